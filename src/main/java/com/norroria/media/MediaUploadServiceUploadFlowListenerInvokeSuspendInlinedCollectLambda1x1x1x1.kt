package com.norroria.media

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each upload result to the wrapped collector. */
class MediaUploadServiceUploadFlowListenerInvokeSuspendInlinedCollectLambda1x1x1x1(
    private val collector: FlowCollector<UploadResult>,
) : FlowCollector<UploadResult> {
    override suspend fun emit(value: UploadResult) {
        collector.emit(value)
    }

}
