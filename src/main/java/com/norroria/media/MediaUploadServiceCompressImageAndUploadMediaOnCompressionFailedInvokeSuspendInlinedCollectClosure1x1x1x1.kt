/*
 * Collects upload results by passing each one into the producer channel and then closing it, so
 * only the first result gets through.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class MediaUploadServiceCompressImageAndUploadMediaOnCompressionFailedInvokeSuspendInlinedCollectClosure1x1x1x1(private val scope: ProducerScope<UploadResult>) :
    FlowCollector<UploadResult> {
    override suspend fun emit(value: UploadResult) {
        scope.trySend(value)
        scope.close()
    }
}
