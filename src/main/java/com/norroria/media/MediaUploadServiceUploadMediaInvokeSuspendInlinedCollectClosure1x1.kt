package com.norroria.media

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every upload result on to the downstream collector.
 */
class MediaUploadServiceUploadMediaInvokeSuspendInlinedCollectClosure1x1(
    private val downstream: FlowCollector<UploadResult>
) : FlowCollector<UploadResult> {

    override suspend fun emit(value: UploadResult) {
        downstream.emit(value)
    }
}
