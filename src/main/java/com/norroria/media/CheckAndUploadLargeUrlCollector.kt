/*
 * Relays the first result of the upload-URL check for a large file into the channel and then
 * closes the channel.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun ProducerScope<UploadResult>.checkAndUploadLargeUrlCollector(
    service: MediaUploadService,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    // fileToBeUploaded must be set already, or the !! throws a NullPointerException before the
    // service flow is created.
    service.checkNeedToGetUploadUrlRequest(
        taskId,
        mediaUploadHelper.fileToBeUploaded!!,
        mediaUploadHelper.generateUploadRequestModel(), mediaUploadHelper
    ).collect {
        trySend(it)
        close()
    }
}
