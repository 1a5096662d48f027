/*
 * Runs the encrypted small-file upload for a task and forwards its result into a producer channel,
 * closing the channel after the first result.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun MediaUploadService.collectEncryptedSmallFileUpload(
    scope: ProducerScope<UploadResult>,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    encryptSmallFileAndUploadMedia(taskId, mediaUploadHelper).collect { result ->
        scope.trySend(result)
        scope.close()
    }
}
