/*
 * Acts as the body of a channel-backed flow that requests a fresh upload url for a task. A task
 * that the service reports as cancelled gets one failed result with an empty token and key.
 * Otherwise a child coroutine collects uploadUrlRequestToServer for the helper's file and request
 * model, sends its first result and closes the channel. An IOException thrown before the launch
 * becomes a failed result with the helper's file key. awaitClose then holds the block until the
 * channel is closed.
 */
package com.norroria.media

import android.util.Log

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage

import java.io.IOException

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Producer block that requests a fresh upload url for the task unless it was cancelled.
 */
class MediaUploadServiceRegenerateUploadUrlRequestClosure(
    private val self: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(productScope: ProducerScope<UploadResult>) {
        try {

            // This check comes before any request is built, so a cancelled task never contacts the
            // server and ends with isUploadFailed true.
            if(self.isTaskCancelled(taskId)){
                productScope.trySend(UploadResult(taskId = taskId, fileToken = "", encryptionKey =  "", isUploadFailed = true))
                productScope.close()
            }else{
                Log.d(" #FileUploadTask ", "Regenerate Upload Request Url File Token ${mediaUploadHelper.fileUploadedUrl}")
                CallLogger.speedTestLog(" #FileUploadTask ", "Regenerate Upload Request Url File Token ${mediaUploadHelper.fileUploadedUrl}")
                productScope.launch {
                    // Exceptions thrown inside this launched coroutine do not reach the
                    // surrounding IOException handler, because the try block has already moved
                    // past the launch call.
                    self.uploadUrlRequestToServer(taskId,
                        mediaUploadHelper.fileToBeUploaded!!, mediaUploadHelper.generateUploadRequestModel(),mediaUploadHelper).collect(object : FlowCollector<UploadResult> {
                        override suspend fun emit(value: UploadResult) {
                            // Only the first value reaches the collector, because after close any
                            // later trySend fails without throwing.
                            productScope.trySend(value)
                            productScope.close()
                        }
                    })

                }
            }




        }catch (ex:IOException){
            ex.printStackTrace()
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
        // Keeps the block suspended until the channel is closed by one of the paths above.
        productScope.awaitClose {
            LogMessage.d(" #FileUploadTask ", "FileUpload Regenerate Request awaitClose called") }

    }
}
