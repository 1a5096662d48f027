/*
 * Launches compressOrUploadMedia as a child of the producer scope, then suspends in awaitClose
 * until that work closes the channel or the collector cancels.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun MediaUploadService.produceCompressionUpload(
    scope: ProducerScope<UploadResult>,
    taskId: String,
    requestObject: MediaUploadService.RequestObject
) {
    scope.launch {
        compressOrUploadMedia(scope, taskId, requestObject)
    }

    scope.awaitClose {
        logCompressionAwaitClose(scope)
    }
}
