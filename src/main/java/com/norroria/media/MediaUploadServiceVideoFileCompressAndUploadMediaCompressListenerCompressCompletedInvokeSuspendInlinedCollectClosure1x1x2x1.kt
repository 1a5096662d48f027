/*
 * Forwards each collected UploadResult to the producer channel and then closes it, so only the
 * first value is delivered; later trySend calls fail without throwing.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class MediaUploadServiceVideoFileCompressAndUploadMediaCompressListenerCompressCompletedInvokeSuspendInlinedCollectClosure1x1x2x1(private val callbackFlow: ProducerScope<UploadResult>) : FlowCollector<UploadResult> {
    override suspend fun emit(value: UploadResult) {
        callbackFlow.trySend(value)
        callbackFlow.close()
    }
}
