/*
 * Acts as the body of a channel-backed flow for an upload whose url request returned an error
 * code. For 403 or 404 it logs the transferred byte and part counts and clears the uploaded data
 * through the service. It then launches a child coroutine that collects the service's
 * regenerated-url flow, sends the first result and closes the channel. Any other code sends one
 * failed result carrying the helper's file key. Both paths end in awaitClose, so the block stays
 * suspended until the channel is closed.
 */
package com.norroria.media

import android.util.Log

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Producer block for an upload whose url request failed: regenerates the url on 403/404,
 * otherwise reports the upload as failed.
 */
class MediaUploadServiceExpireUploadUrlRequestClosure(
    private val self: MediaUploadService,
    private val errorCode: Int,
    private val fileTransferedData: Long,
    private val fileuploadedPartCount: Int,
    private val mediaUploadHelper: MediaUploadHelper,
    private val taskId: String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(productScope: ProducerScope<UploadResult>) {
        when(errorCode){
            403,404 ->{
                Log.d(
                    " #FileUploadTask ", "Upload Url Expired errorCode $errorCode.."
                )
                Log.d(" #FileUploadTask ", "Before Expire Transfer Data..  $fileTransferedData PartCount $fileuploadedPartCount")
                CallLogger.speedTestLog(
                    " #FileUploadTask ", "Before Expire Transfer Data..  $fileTransferedData PartCount $fileuploadedPartCount"
                )
                // This runs before the regeneration is launched, so regenerateUploadUrlRequest
                // always receives a helper that has been through clearUploadedData.
                self.clearUploadedData(mediaUploadHelper)
                // launch does not block invoke, so control moves straight on to awaitClose while
                // the regeneration runs in this producer's scope.
                productScope.launch {
                    self.regenerateUploadUrlRequest(taskId,mediaUploadHelper).collect(object : FlowCollector<UploadResult> {
                        override suspend fun emit(value: UploadResult) {
                            // Only the first emitted value is delivered, because close makes later
                            // trySend calls fail without throwing.
                            productScope.trySend(value)
                            productScope.close()
                        }
                    })
                }
            }
            else -> {
                Log.d(" #FileUploadTask ", "File Upload Failure..")
                CallLogger.speedTestLog(
                    " #FileUploadTask ", "File Upload Failure.."
                )
                // The token is empty on failure, but the helper's file key is still included in
                // the result.
                productScope.trySend(
                    UploadResult(
                        taskId = taskId,
                        fileToken = "",
                        encryptionKey = mediaUploadHelper.fileKey,
                        isUploadFailed = true
                    )
                )
                productScope.close()
            }
        }
        // Suspends until one of the branches closes the channel, so the block cannot return while
        // the launched regeneration is still pending.
        productScope.awaitClose {
            LogMessage.d(" #FileUploadTask ", "FileUpload Expired awaitClose called") }
    }
}
