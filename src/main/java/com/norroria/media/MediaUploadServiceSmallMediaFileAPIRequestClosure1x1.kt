/*
 * Runs as a coroutine body that uploads a small media file in one API call and reports the outcome
 * through a producer scope supplied by the caller. It marks the task as uploading on the service,
 * then calls uploadMediaCallForService with fields from the request model. The response becomes a
 * single UploadResult, and the channel is then closed. A 200 response yields the body string as
 * the file token. Any other response or exception yields a failed result with the given encryption
 * key.
 */
package com.norroria.media

import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.media.MediaUploadModel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

/**
 * Uploads a small media file in a single request and sends the result to the producer scope.
 */
class MediaUploadServiceSmallMediaFileAPIRequestClosure1x1(
    private val self: MediaUploadService,
    private val taskId: String,
    private val encryptionKey: String,
    private val requestBody: MediaUploadModel,
    private val productScope: ProducerScope<UploadResult>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogMessage.d(" #FileUploadTask ", "uploadMediaFile Job Started..")
        self.setServerUploadingStatus(taskId)
        try {
            // The returned progress value is not used here.
            self.getUploadProcessTotalProgressvalue(taskId)
            // Every field except groupId is force-unwrapped, so a missing file, toUser, msgId or
            // type throws NullPointerException. The generic Exception handler turns that into a
            // failed result.
            val uploadResponse = self.apiCalls!!.uploadMediaCallForService(
                requestBody.file!!,
                requestBody.groupId,
                requestBody.toUser!!,
                requestBody.msgId!!,
                requestBody.type!!
            )
            // Both conditions must hold, so for example a 201 counts as successful in HTTP terms
            // but still takes the failure branch.
            if (uploadResponse.isSuccessful && "${uploadResponse.code()}" == "200") {
                self.uploadTaskCancelListener = null
                self.job = null
                LogMessage.d(" #FileUploadTask ", "file upload server response received..")
                // body() is force-unwrapped, so a 200 response with no body throws before anything
                // is sent. The Exception handler then reports the upload as failed.
                productScope.trySend(UploadResult(taskId = taskId, fileToken = uploadResponse.body()!!.string() ?: "", encryptionKey = encryptionKey, isUploadFailed = false))
                productScope.close()

            } else {
                LogMessage.d(" #FileUploadTask ", "File Upload Failure..")
                productScope.trySend(UploadResult(taskId = taskId, fileToken = "", encryptionKey = encryptionKey, isUploadFailed = true))
                productScope.close()
            }
        }catch (ex: CancellationException){
            // On the JVM, coroutine cancellation uses this same exception type, so a cancelled job
            // ends here. Unlike the success and generic-exception paths, this one leaves job and
            // uploadTaskCancelListener set.
            LogMessage.e(" #FileUploadTask ", "Upload Job Cancelled..")
            ex.printStackTrace()
            productScope.trySend(UploadResult(taskId = taskId, fileToken = "", encryptionKey = encryptionKey, isUploadFailed = true))
            productScope.close()
        } catch (ex: Exception) {
            // As on the success path, the service's job and cancel listener are cleared before the
            // failure is reported.
            self.uploadTaskCancelListener = null
            self.job = null
            LogMessage.e(" #FileUploadTask ", "Upload Cancelled With Exception..")
            ex.printStackTrace()
            productScope.trySend(UploadResult(taskId = taskId, fileToken = "", encryptionKey = encryptionKey, isUploadFailed = true))
            productScope.close()
        }
    }
}
