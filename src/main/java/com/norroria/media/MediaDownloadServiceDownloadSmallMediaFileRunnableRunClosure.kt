/*
 * Suspend body of the small-file download task. It calls the download API for the message's media
 * URL and, on HTTP 200, writes the body to a file on an IO coroutine. Any other outcome reports a
 * cancel to the completion listener with code 5, then cancels the task through the service. The
 * other outcomes are a non-200 success code, an unsuccessful response, a missing API client, a
 * null response, or a thrown exception.
 */
package com.norroria.media

import com.norroria.api.getMessageDetail
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MediaDownloadServiceDownloadSmallMediaFileRunnableRunClosure(
    private val runnable: MediaDownloadService.DownloadSmallMediaFileRunnable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(runnable) {
            try {
                LogMessage.d(" #FileDownloadTask ", "Small file Download API called...")
                // A null apiCalls or a null call result falls through to the elvis throw, so it
                // ends in the catch path below.
                service.apiCalls
                    ?.downloadMediaCall(message.msgBody.media.fileUrl)
                    ?.let { response ->
                        if(response.isSuccessful) {
                            // isSuccessful accepts any 2xx code, so a 204, for example, reaches
                            // the else branch and counts as a failure.
                            if (response.code() == 200) {
                                // downloadFile runs in a child coroutine launched in the given
                                // scope, so an exception thrown inside it is not caught by this
                                // try.
                                scope.launch(Dispatchers.IO) {
                                    LogMessage.d(" #FileDownloadTask ", "Server Response Success")
                                    service.downloadFile(taskId, response.body(), message)
                                }
                            } else {
                                LogMessage.e(" #FileDownloadTask ", "Small file download Server Response Failure code ${response.code()}")
                                service.mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                                    message,
                                    message.getMessageDetail()!!,
                                    5
                                )
                                // Flags the stored request object as cancelled so later checks of
                                // isCancelled see it. If taskId has no entry, the safe call skips
                                // the flag.
                                val requestObject = service.taskHashMap!!.get(taskId)
                                requestObject?.isCancelled = true
                                service.downloadTaskCancel(message, taskId, 0)
                            }
                        } else {
                            LogMessage.e(" #FileDownloadTask ", "media download onResponse: ${response.code()}")
                            CallLogger.speedTestLog(" #FileDownloadTask ", "media download onResponse: ${response.code()}")

                            service.mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                                message,
                                message.getMessageDetail()!!,
                                5
                            )

                            val requestObject = service.taskHashMap!!.get(taskId)
                            requestObject?.isCancelled = true
                            service.downloadTaskCancel(message, taskId, 0)
                        }
                    } ?: throw NullPointerException()
            } catch (e: Exception) {
                e.printStackTrace()

                // This path cancels the task without setting the isCancelled flag that the
                // response-failure branches set.
                service.mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                    message,
                    message.getMessageDetail()!!,
                    5
                )

                service.downloadTaskCancel(message, taskId, 0)
            }
        }
    }
}
