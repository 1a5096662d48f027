/*
 * Forwards the small-upload flow's results into the producer channel, closing it after the first
 * one.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun ProducerScope<UploadResult>.checkAndUploadFileSmallCollector(
    service: MediaUploadService,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    service.checkAndUploadSmallMediaFile(taskId, mediaUploadHelper).collect {
        trySend(it)
        // Closing ends the channel after one result, and later trySend calls from this flow fail.
        close()
    }
}
