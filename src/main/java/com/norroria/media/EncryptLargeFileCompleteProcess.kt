/*
 * Finishes the large-file encryption step inside a channel producer. When encryption has completed
 * and the task is not cancelled, it stores the output file and key on the helper, then asks the
 * service for an upload URL and forwards the result. Otherwise it deletes the encrypted file and
 * emits UploadResult(taskId, "", "", true). awaitClose keeps the producer suspended until one of
 * these paths calls close().
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

suspend fun ProducerScope<UploadResult>.encryptLargeFileCompleteProcess(
    service: MediaUploadService,
    isEncryptionCompleted: Boolean,
    isTaskCancelled: Boolean,
    mediaUploadHelper: MediaUploadHelper,
    outputFilePath: String,
    keyString: String,
    taskId: String
) {
    try {
        if (isEncryptionCompleted && !isTaskCancelled) {
            // fileToBeUploaded must be set here because the launched block below reads it with !!.
            mediaUploadHelper.fileToBeUploaded = File(outputFilePath)
            mediaUploadHelper.encryptionSuccess(outputFilePath)
            mediaUploadHelper.setFileEncryptKey(keyString)
            mediaUploadHelper.fileKey = keyString
            LogMessage.d(" #FileUploadTask ", "File Encryption Completed..")
            CallLogger.speedTestLog(" #FileUploadTask ", "large File Encryption Completed..")
            // The child coroutine forwards only the first emitted value, because close() follows
            // it; a trySend after close returns a failed result instead of throwing.
            launch {
                service.checkNeedToGetUploadUrlRequest(
                    taskId,
                    mediaUploadHelper.fileToBeUploaded!!,
                    mediaUploadHelper.generateUploadRequestModel(), mediaUploadHelper
                ).collect {
                    trySend(it)
                    close()
                }
            }
        } else {
            // This branch covers both a failed encryption and a cancelled task, so the partial
            // output file is removed in either case.
            service.deleteEncryptedFile(taskId, keyString, outputFilePath)
            trySend(UploadResult(taskId, "", "", true))
            close()
        }

        // Suspends until close() runs in either branch, so the launched child can finish before
        // this function returns.
        awaitClose { LogMessage.d(TAG, "#chat#group#media #encryptLargeFileCompleteProcess awaitClose called") }

    }
    catch (exception: Exception) {
        LogMessage.e(TAG, "encryptLargeFileCompleteProcess exception--$exception")
    }

}
