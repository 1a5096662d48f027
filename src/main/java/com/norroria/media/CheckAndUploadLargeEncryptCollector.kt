/*
 * Relays the first result of the encrypt-then-upload flow for a large file, then closes the
 * channel.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun ProducerScope<UploadResult>.checkAndUploadLargeEncryptCollector(
    service: MediaUploadService,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    service.encryptLargeFileAndUploadMedia(taskId, mediaUploadHelper).collect {
        trySend(it)
        close()
    }
}
