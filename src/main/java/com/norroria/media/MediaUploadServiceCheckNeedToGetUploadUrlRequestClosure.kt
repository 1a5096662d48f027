/*
 * Starts or resumes an upload for one task and reports the outcome through a producer channel of
 * UploadResult values. If the task is cancelled, it sends one cancelled result at once. Otherwise
 * it either resumes with the upload response stored in MediaUploadHelper, or asks the server for a
 * new upload URL. Each path launches a child coroutine that forwards the first result from the
 * service's flow and then closes the channel. The block then suspends in awaitClose until that
 * close happens.
 */
package com.norroria.media

import android.util.Log
import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.media.MediaUploadRequestModel
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * File Upload procedure started
 * Check the Need to Get RequestUrl Again
 * if needed it will get from server, otherwise use that stored data
 */
internal class MediaUploadServiceCheckNeedToGetUploadUrlRequestClosure(
    private val mediaUploadService: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper,
    private val uploadingFile: File,
    private val mediaUploadRequestModel: MediaUploadRequestModel,
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        // Cancellation is checked first, so a cancelled task does no upload or URL request at all.
        if (mediaUploadService.isTaskCancelled(taskId).not()) {
            // Resuming needs both a non-empty uploaded URL and a stored response that is non-null
            // and non-empty. If either is missing, the last branch requests a new URL using the
            // constructor's file and request model.
            if (mediaUploadHelper.fileUploadedUrl.isNotEmpty() && (mediaUploadHelper.uploadRequestResponse != null
                        && mediaUploadHelper.uploadRequestResponse
                    .isNotEmpty())
            ) {
                Log.d(" #FileUploadTask ", "onResume File Upload started..")
                val uploadRequestResponse =
                    mediaUploadService.getMediaUploadResponseModel(mediaUploadHelper.uploadRequestResponse)
                // A null result means the stored response text gave no model. In that case a new
                // URL is requested with the helper's own file and a freshly generated request
                // model. fileToBeUploaded must be non-null there, because !! throws otherwise.
                if (uploadRequestResponse != null) {
                    scope.launch {
                        mediaUploadService.uploadStartbeforeFileCancelledChecked(
                            uploadRequestResponse,
                            uploadingFile,
                            taskId,
                            mediaUploadHelper.uploadRequestResponse,
                            mediaUploadHelper
                        ).collect { result ->
                            scope.trySend(result)
                            // Closing after the first result means only that result reaches the
                            // consumer, since later trySend calls on a closed channel fail rather
                            // than throw. Closing also lets awaitClose below return.
                            scope.close()
                        }
                    }
                } else {
                    Log.d(" #FileUploadTask ", "File Upload Requested Url getting Process..")
                    CallLogger.speedTestLog(" #FileUploadTask ","File Upload Requested Url getting Process..")
                    scope.launch {
                        mediaUploadService.uploadUrlRequestToServer(
                            taskId,
                            mediaUploadHelper.fileToBeUploaded!!,
                            mediaUploadHelper.generateUploadRequestModel(),
                            mediaUploadHelper
                        ).collect { result ->
                            scope.trySend(result)
                            scope.close()
                        }
                    }
                }
            } else {
                Log.d(" #FileUploadTask ", "File Upload Requested Url getting Process..")
                scope.launch {
                    mediaUploadService.uploadUrlRequestToServer(
                        taskId, uploadingFile,
                        mediaUploadRequestModel, mediaUploadHelper
                    )
                        .collect { result ->
                            scope.trySend(result)
                            scope.close()
                        }
                }
            }
        } else {
            // The cancelled result carries empty strings and the flag set to true. It is sent and
            // the channel closed straight away, with no coroutine launched.
            scope.trySend(UploadResult(taskId, "", "", true))
            scope.close()
        }
        // Suspends until one of the branches closes the channel or the consumer cancels, then
        // logs.
        scope.awaitClose {
            LogMessage.d(
                scope.TAG,
                "File Upload onResume Or RequestUrl awaitClose called"
            )}
    }
}
