/*
 * Sends one upload result for a small media file into a channel and then closes it. A task that is
 * already cancelled gets an immediate result. Otherwise a cancel listener is installed, a
 * multipart body is built, and a child coroutine forwards the API request's first result.
 * awaitClose keeps this producer suspended until the channel is closed.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage

import java.io.IOException

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector

/**
 * Uploads a small media file through the API and sends the single result into the channel.
 */
internal class MediaUploadServiceUploadMediaFileToApiClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper,
    private val encryptionKey: String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        if (!service.isTaskCancelled(taskId)) {
            LogMessage.d(" #FileUploadTask ", "uploadMediaFileToApi getting Started..")
            CallLogger.speedTestLog(" #FileUploadTask ", "(uploadMediaFileToApi)uploadMediaFileToApi getting Started..")
            try {
                // The listener is stored on the shared service, so it replaces any listener set
                // earlier, and it delegates its check to the service for this task id.
                service.uploadTaskCancelListener = object : MediaUploadService.MediaUploadTaskCancelListener {
                    override fun checkConversionCanceled(): Boolean {
                        LogMessage.d(" #FileUploadTask ", "Upload cancellation checking..")
                        CallLogger.speedTestLog(" #FileUploadTask ", "Upload cancellation checking..")
                        return service.smallMediaFileApiUploadCancelChecking(taskId)
                    }
                }
                val requestBody = mediaUploadHelper.generateMultiPartRequestBody(taskId)
                // The request runs in a child coroutine, so control reaches awaitClose at once.
                // The body is built before the launch, so an IOException from building it is
                // caught below.
                scope.launch {
                    service.smallMediaFileAPIRequest(requestBody, taskId, encryptionKey).collect(object : FlowCollector<UploadResult> {
                        override suspend fun emit(value: UploadResult) {
                            scope.trySend(value)
                            // Once the channel is closed, any later trySend fails, so at most one
                            // result reaches the channel.
                            scope.close()
                        }
                    })
                }
            } catch (e: IOException) {
                // Unlike the cancelled path, this failure path clears the shared listener and job
                // and keeps the encryption key in its result.
                service.uploadTaskCancelListener = null
                service.job = null
                e.printStackTrace()
                scope.trySend(UploadResult(taskId, "", encryptionKey, true))
                scope.close()
            }
        } else {
            scope.trySend(UploadResult(taskId, "", "", true))
            scope.close()
        }

        scope.awaitClose {
            LogMessage.d(scope.TAG, "#chat#group#media awaitClose called")
        }
    }
}
