/*
 * Sends a small-media upload's result into a producer channel. A cancelled task gets one result
 * and an immediate close. Otherwise a launched child runs the encrypted or the plain upload,
 * chosen by the media_encryption preference.
 */
package com.norroria.media

import com.norroria.flycommons.Prefs

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun MediaUploadService.produceSmallMediaUpload(
    scope: ProducerScope<UploadResult>,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    if (!isTaskCancelled(taskId)) {
        if (Prefs.getBoolean("media_encryption")) {
            scope.launch {
                collectEncryptedSmallFileUpload(scope, taskId, mediaUploadHelper)
            }
        } else {
            scope.launch {
                collectUnencryptedSmallFileUpload(scope, taskId, mediaUploadHelper)
            }
        }
    } else {
        // Cancelled task: report it and close the channel right away
        scope.trySend(
            UploadResult(
                taskId,
                "", "", true
            )
        )
        scope.close()
    }
    // Suspends until the channel is closed or the collector cancels, so the launched upload can
    // send its result first.
    scope.awaitClose { logSmallMediaAwaitClose(scope) }
}
