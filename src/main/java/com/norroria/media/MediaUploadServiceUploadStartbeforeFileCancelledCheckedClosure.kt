/*
 * Runs inside a channel producer: unless the task is already cancelled, it starts the chunk upload
 * in a child coroutine and forwards that upload's first result; otherwise it sends a result right
 * away. Each path closes the channel after sending, and awaitClose keeps the producer suspended
 * until that close, so downstream receives at most one UploadResult.
 */
package com.norroria.media

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flynetwork.model.media.MediaUploadResponseModel
import com.norroria.flycommons.LogMessage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// Starts the chunk upload unless the task was cancelled; the first result is
// re-offered to the outer channel, then the channel is closed.
internal class MediaUploadServiceUploadStartbeforeFileCancelledCheckedClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val model: MediaUploadResponseModel,
    private val uploadingFile: File,
    private val uploadResponse: String,
    private val mediaUploadHelper: MediaUploadHelper
) : suspend (ProducerScope<UploadResult>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        with(scope) {
            try {
                if (!service.isTaskCancelled(taskId)) {
                    // The child coroutine runs in the producer's scope, so awaitClose below keeps
                    // that scope alive while the upload flow is collected.
                    launch {
                        service.uploadChunkFiletoServer(
                            model,
                            uploadingFile,
                            taskId,
                            uploadResponse,
                            mediaUploadHelper
                        ).collect {
                            trySend(it)
                            // After this close, any later emission fails in trySend, which reports
                            // a closed channel instead of throwing, so only the first value is
                            // delivered.
                            close()
                        }
                    }
                } else {
                    // A cancelled task gets a result with an empty third field, unlike the
                    // IOException path, which passes mediaUploadHelper.fileKey.
                    trySend(UploadResult(taskId, "", "", true))
                    close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                trySend(
                    UploadResult(
                        taskId,
                        "",
                        mediaUploadHelper.fileKey,
                        true
                    )
                )
                close()
            }
            awaitClose {
                LogMessage.d(" #FileUploadTask ", "File Upload cancelled awaitClose called")
                CallLogger.speedTestLog(" #FileUploadTask ", "File Upload cancelled awaitClose called")
            }
        }
    }
}
