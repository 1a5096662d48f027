/*
 * Forwards the large-upload flow's results into the producer channel, closing it after the first
 * one.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun ProducerScope<UploadResult>.checkAndUploadFileLargeCollector(
    service: MediaUploadService,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    service.checkAndUploadLargeMediaFile(taskId, mediaUploadHelper).collect {
        trySend(it)
        // Once the channel is closed, trySend fails for any later item from this flow, so those
        // items are dropped.
        close()
    }
}
