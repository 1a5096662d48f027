/*
 * Runs the plain small-file upload for a task through uploadMediaFileToApi and forwards its result
 * into a producer channel, then closes the channel.
 */
package com.norroria.media

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun MediaUploadService.collectUnencryptedSmallFileUpload(
    scope: ProducerScope<UploadResult>,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    uploadMediaFileToApi(taskId, "", mediaUploadHelper).collect { result ->
        scope.trySend(result)
        scope.close()
    }
}
