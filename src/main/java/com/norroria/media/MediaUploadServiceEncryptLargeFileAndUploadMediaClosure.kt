/*
 * Encrypts the file to be uploaded into a separate output file in fixed-size chunks, then passes
 * the outcome to `service.encryptLargeFileCompleteProcess` and forwards that step's first result
 * to the channel. Before encrypting, it resets the task's progress totals and uploaded data. Local
 * flags and the output path are written by the encryption coroutine and read by the completion
 * launch in its `finally` block. `awaitClose` keeps the producer suspended until that forwarding
 * closes the channel.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FileCryptLib
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.io.FileOutputStream

internal class MediaUploadServiceEncryptLargeFileAndUploadMediaClosure(
    val service: MediaUploadService,
    val taskId: String,
    val mediaUploadHelper: MediaUploadHelper
) : suspend ProducerScope<UploadResult>.() -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<UploadResult>) {
        LogMessage.d(" #FileUploadTask ", "File Encryption Started..")
        CallLogger.speedTestLog(" #FileUploadTask ", "File Encryption Started..")
        service.uploadProcessTotalValueRecalculate(taskId)
        service.getUploadProcessTotalProgressvalue(taskId)
        service.clearUploadedData(mediaUploadHelper)
        // The same random 32-character string is hashed to build the cipher and is also passed to
        // the completion step.
        val keyString = FlyUtils.getRandomString(32)
        var isEncryptionCompleted = false
        var isTaskCancelled = false
        var fileInput: FileInputStream? = null
        var fileOutput: FileOutputStream? = null
        var outputFilePath = ""
        // Runs as a child of `producerScope`, so this block returns immediately and goes on to
        // `awaitClose`.
        producerScope.launch {
            try {
                // A null file throws here, which the catch below turns into `isTaskCancelled =
                // true`.
                val fileToBeUploaded = mediaUploadHelper.fileToBeUploaded!!
                outputFilePath = service.getEncryptFilePath(
                    mediaUploadHelper.type ?: "image",
                    fileToBeUploaded.absolutePath
                )
                val fileCryptLib = FileCryptLib()
                val encryptor =
                    fileCryptLib.encryptFile(
                        fileCryptLib.getSHA256(keyString, 32),
                        Prefs.getString("i_vector")
                    )!!
                // The buffer holds 5,242,880 bytes (5 MiB). A 12 MiB file takes reads of 5, 5 and
                // 2 MiB, followed by a read that returns -1.
                val inputBuffer = ByteArray(5242880)
                fileInput = FileInputStream(fileToBeUploaded)
                fileOutput = FileOutputStream(outputFilePath)
                var count: Long = 0
                var length = 0
                // Cancellation is checked before every chunk is read
                while (length != -1) {
                    if (service.isTaskCancelled(taskId)) {
                        // Cancellation leaves the loop through the catch, so
                        // `isEncryptionCompleted` stays false.
                        throw ConversionCanceledException()
                    }
                    length = fileInput!!.read(inputBuffer)
                    if (length != -1) {
                        val output = encryptor.update(inputBuffer, 0, length)
                        fileOutput?.write(output)
                        count += length.toLong()
                        // In the 12 MiB example, progress is reported after the second chunk as
                        // 10485760 of 12582912 bytes.
                        mediaUploadHelper.fileEncryptionProgressChange(
                            count,
                            fileToBeUploaded.length()
                        )
                    }
                }
                // Writes whatever output the cipher still holds after the last update.
                val fileData = encryptor.doFinal()
                fileOutput?.write(fileData)
                isEncryptionCompleted = true
            } catch (e: Exception) {
                LogMessage.e(" #FileUploadTask ", "File Encryption Exception.." + e)
                CallLogger.speedTestLog(" #FileUploadTask ", "File Encryption Exception.." + e)
                // Every exception, including a cancellation or a failed cipher setup, is reported
                // to the completion step in the same way.
                isTaskCancelled = true
            } finally {
                // Errors while closing the streams are only logged and do not change either flag.
                try {
                    fileInput?.close()
                    fileOutput?.flush()
                    fileOutput?.close()
                } catch (e: Exception) {
                    LogMessage.e(
                        " #FileUploadTask ",
                        "fileInputOutput close,flush File Encryption Exception.." + e
                    )
                    CallLogger.speedTestLog(
                        " #FileUploadTask ",
                        "fileInputOutput File Encryption Exception.." + e
                    )
                }
                // Hands the encryption outcome on and forwards the first upload result
                launch {
                    // Because this is called from `finally`, it runs after success, failure and
                    // cancellation alike, using whatever `outputFilePath` was set before the
                    // exception.
                    service.encryptLargeFileCompleteProcess(
                        taskId,
                        mediaUploadHelper,
                        isEncryptionCompleted,
                        isTaskCancelled,
                        outputFilePath,
                        keyString
                    ).collect { result ->
                        producerScope.trySend(result)
                        // Closing after the first item means only one result is forwarded, and
                        // closing also ends the `awaitClose` below.
                        producerScope.close()
                    }
                }
            }
        }
        producerScope.awaitClose {
            LogMessage.d(
                producerScope.TAG,
                "#chat#group#media #encryption awaitClose called"
            )
        }
    }
}
