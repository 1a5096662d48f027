/*
 * Runs a large-file upload as the producer of a flow of UploadResult values. invoke launches
 * uploadChunk on a detached IO scope, stores that job on the service, and cancels it once the
 * channel closes. uploadChunk puts a listener on the service that records the error code and
 * progress reported during FileUploadTask, then runs the upload. On success or on a thrown
 * exception it sends one result and closes the channel; when uploadFile returns false it forwards
 * the first emission of expireUploadUrlRequest instead.
 */
package com.norroria.media

import android.util.Log
import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.media.MediaUploadResponseModel
import com.norroria.media.MediaUploadService.MediaUploadTaskListener
import com.norroria.media.fileUpload.FileUploadTask
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MediaUploadServiceUploadChunkFiletoServerClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper,
    private val model: MediaUploadResponseModel,
    private val uploadingFile: File,
    private val uploadResponse:String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(
        callbackFlow: ProducerScope<UploadResult>,
    ) {
        // uploadChunk is an extension on this launch's scope, so the coroutine launched in its
        // failure branch is a child of uploadJob and is cancelled along with it.
        val uploadJob = CoroutineScope(Dispatchers.IO).launch {
            uploadChunk( callbackFlow)
        }
        service.job = uploadJob
        callbackFlow.awaitClose {
            LogMessage.d(" #FileUploadTask ", "FileUpload awaitClose called")
            uploadJob.cancel()
        }
    }

    private suspend fun CoroutineScope.uploadChunk(
        callbackFlow: ProducerScope<UploadResult>,
    ) {
        // The listener callbacks write these locals; they are read only in the failure branch, to
        // tell expireUploadUrlRequest where the transfer stopped.
        var errorCode = 0
        var fileTransferedData = 0L
        var fileuploadedPartCount = 0
        try {
            // The listener is published on the service only for the duration of this upload; all
            // four exit paths below reset it to null together with service.job.
            service.largeFilecancelListener = object : MediaUploadTaskListener {
                override fun errorCode(errorCodes: Int) {
                    errorCode = errorCodes
                }

                override fun fileTransferedData(tranferedData: Long, uploadedPartCount: Int) {
                    fileTransferedData = tranferedData
                    fileuploadedPartCount = uploadedPartCount
                }

                override fun uploadTaskCancel(taskId: String): Boolean {
                    return service.isTaskCancelled(taskId)
                }

                // This checks the taskId captured by this class, so it cancels only when the
                // service reports this upload as cancelled.
                override fun cancelJob() {
                    if (service.job != null && service.isTaskCancelled(taskId)) {
                        service.job?.cancel()
                    }
                }

            }

            CallLogger.speedTestLog(" #FileUploadTask ","Media file url ${mediaUploadHelper.fileUploadedUrl}")
            Log.d(" #FileUploadTask ","Media file url ${mediaUploadHelper.fileUploadedUrl}")

            // If model.data is null, the !! throws, and the generic catch below turns that into a
            // failure result.
            Log.d(" #FileUploadTask ","File Upload started type ${
                model.data!!.storage
            }..")

            service.setServerUploadingStatus(taskId)
            service.getUploadProcessTotalProgressvalue(taskId)
            // FileUploadTask receives the listener that was just assigned, so the !! cannot fail
            // here unless something else clears the field concurrently.
            val uploadResult = FileUploadTask(
                service.apiCalls!!,
                uploadingFile, model, mediaUploadHelper, service.largeFilecancelListener!!, taskId
            ).uploadFile()

            if (uploadResult) {
                Log.d(" #FileUploadTask ","File Upload Completed..")
                CallLogger.speedTestLog(" #FileUploadTask ","File Upload Completed..")
                service.largeFilecancelListener = null
                service.job = null

                // The last argument is false on this path and true in both catch paths.
                callbackFlow.trySend(
                    UploadResult(
                        taskId, uploadResponse, mediaUploadHelper.fileKey, false
                    )
                )
                callbackFlow.close()
            } else {
                service.largeFilecancelListener = null
                service.job = null
                // Because trySend on a closed channel fails instead of throwing, the first
                // emission closes the channel and any later emissions are dropped.
                launch {
                    service.expireUploadUrlRequest(
                        taskId,
                        mediaUploadHelper,
                        errorCode,
                        fileTransferedData,
                        fileuploadedPartCount
                    ).collect {
                        callbackFlow.trySend(it)
                        callbackFlow.close()
                    }
                }
            }

        } catch (e: CancellationException) {
            Log.e(" #FileUploadTask ","File Upload Exception...$e")
            CallLogger.speedTestLog(" #FileUploadTask ","File Upload Exception...$e")
            LogMessage.e(TAG, e.toString())
            service.largeFilecancelListener = null
            service.job = null
            callbackFlow.trySend(UploadResult(taskId, "", mediaUploadHelper.fileKey, true))
            callbackFlow.close()
        } catch (e: Exception) {
            Log.e(" #FileUploadTask ","File Upload Exception...$e")
            CallLogger.speedTestLog(" #FileUploadTask ","File Upload Exception...$e")
            LogMessage.e(TAG, e.toString())
            service.largeFilecancelListener = null
            service.job = null
            callbackFlow.trySend(UploadResult(taskId, "", mediaUploadHelper.fileKey, true))
            callbackFlow.close()
        }
    }

}
