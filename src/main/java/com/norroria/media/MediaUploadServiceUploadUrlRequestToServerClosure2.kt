/*
 * Asks the server for upload URLs, stores the returned file token on the helper, then hands off to
 * the cancellation-checked upload and forwards its first result. A non-200 reply, missing data, an
 * empty URL list or an IOException each send one UploadResult carrying fileKey and close the
 * channel. awaitClose then holds the producer until the channel is closed.
 */
package com.norroria.media

import android.util.Log
import com.google.gson.Gson
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.media.MediaUploadRequestModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// Network failures inside the request/upload flow are routed to an *error*
// UploadResult (and the channel closed) instead of cancelling it.
internal class MediaUploadServiceUploadUrlRequestToServerClosure2(
    private val service: MediaUploadService,
    private val requestModel: MediaUploadRequestModel,
    private val mediaUploadHelper: MediaUploadHelper,
    private val uploadingFile: File,
    private val taskId: String
) : suspend (ProducerScope<UploadResult>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        with(scope) {
            try {
                Log.d(" #FileUploadTask ","File Upload Requested Url sent to Server..")
                CallLogger.speedTestLog(" #FileUploadTask ","File Upload Requested Url sent to Server..")
                // apiCalls must be set before invoke; a null value throws NullPointerException,
                // which the IOException handler below does not catch.
                val response = service.apiCalls!!.getMediaUploadRequestUrl(requestModel)
                // Both checks must pass: a 201 reply counts as successful but still takes the
                // error branch, because its code string is not "200".
                if (response.isSuccessful && response.code().toString() == "200") {
                    val data = (response.body()!!).data
                    // uploadUrls must be non-null whenever data is present; an empty list, size 0,
                    // goes to the error result below.
                    if (data != null && data.uploadUrls!!.size>0) {
                        // The whole body is serialized, not only data, so both helper setters and
                        // the chunk upload receive the same JSON.
                        val uploadResponse = Gson().toJson(response.body())
                        val fileToken: String = data.fileToken!!
                        // The token and JSON are stored on the helper before the launch, so they
                        // are set before the upload flow starts.
                        mediaUploadHelper.setFileUplodingToken(fileToken, uploadResponse)
                        mediaUploadHelper.setUploadedFileTokenAndRequestUrl(fileToken, uploadResponse)

                        launch {
                            service.uploadStartbeforeFileCancelledChecked(
                                response.body()!!,
                                uploadingFile,
                                taskId,
                                uploadResponse,
                                mediaUploadHelper
                            ).collect {
                                trySend(it)
                                // Closing after the first forwarded result ends the producer and
                                // lets awaitClose return.
                                close()
                            }
                        }
                    }else{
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
                } else {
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
                LogMessage.d(" #FileUploadTask ", "File Upload Url Request awaitClose called")
            }
        }
    }
}
