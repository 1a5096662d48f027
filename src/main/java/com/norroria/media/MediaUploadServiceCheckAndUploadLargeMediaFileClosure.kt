/*
 * Sends a large file's upload task down one of two paths. One path encrypts the file and then
 * uploads it. The other starts with the upload-URL check. A cancelled task skips both and gets a
 * result at once. The chosen collector runs in a launched child coroutine, sends one result and
 * closes the channel, while invoke stays suspended in awaitClose.
 */
package com.norroria.media

import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

/**
 * Producer block that uploads a large media file, encrypting it first when
 * media encryption is enabled and applies to the task.
 */
internal class MediaUploadServiceCheckAndUploadLargeMediaFileClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        with(scope) {
            if (service.isTaskCancelled(taskId).not()) {
                // Encryption is chosen only when all three checks hold. Example: with the
                // preference on and encryption needed, an m4a audio file still takes the
                // unencrypted URL path.
                if (Prefs.getBoolean("media_encryption") &&
                    service.isEncryptionNeed(taskId) && !service.ism4aAudioFile(taskId)
                ) launch {
                    checkAndUploadLargeEncryptCollector(
                        service,
                        taskId,
                        mediaUploadHelper
                    )
                } else {
                    LogMessage.d(" #FileUploadTask ", "No Need Encryption..")
                    // The URL collector handles every case that fails the encryption test.
                    launch { checkAndUploadLargeUrlCollector(service, taskId, mediaUploadHelper) }
                }
            } else {
                // This is the same cancelled result as in the general upload producer. Closing the
                // channel keeps awaitClose from waiting.
                trySend(UploadResult(taskId, "", "", true))
                close()
            }
            // Keeps this block suspended until one branch closes the channel.
            awaitClose { checkAndUploadLargeAwaitClose() }
        }
    }
}
