/*
 * Encrypts a small media file in memory and uploads it, emitting the upload result through the
 * producer channel. If the task is not cancelled, it recalculates progress totals and generates a
 * random key. A child coroutine then reads the whole file, encrypts it and writes it to the file
 * from getUploadFile. On success the helper points at the encrypted file and uploadMediaFileToApi
 * is collected; any failure, or a cancelled task, emits UploadResult(taskId, "", "", true)
 * instead.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FileEncryptDecryptLib
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.utils.MediaUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

suspend fun ProducerScope<UploadResult>.encryptSmallFileAndUploadMedia(
    service: MediaUploadService,
    taskId: String,
    mediaUploadHelper: MediaUploadHelper
) {
    if(!service.isTaskCancelled(taskId)) {

        LogMessage.d(" #FileUploadTask ", "File Encryption Started..")
        CallLogger.speedTestLog(" #FileUploadTask ", "small File Encryption Started.. ..")
        service.uploadProcessTotalValueRecalculate(taskId)
        service.getUploadProcessTotalProgressvalue(taskId)
        // This raw 32-character key is what is stored as fileKey and passed to the upload, while
        // encryption uses a SHA-256 value derived from it.
        val keyString: String = FlyUtils.getRandomString(32)
        launch {

            var isEncryptionCompleted = false
            try {
                val mediaFile: File = mediaUploadHelper.fileToBeUploaded!!
                // getDotExtension's result is lowercased, and getUploadFile receives it together
                // with the media type, which falls back to "image" when type is null.
                val fileName = MediaUtils.getDotExtension(mediaFile.path).lowercase()
                val encryptedFile =
                    service.getUploadFile(mediaUploadHelper.type ?: "image", fileName)

                mediaUploadHelper.fileKey = keyString

                val fileEncryptDecryptLib = FileEncryptDecryptLib()
                // The whole file is loaded into one array sized from its length, so this path
                // holds the complete plaintext and ciphertext in memory together.
                val inputData = ByteArray(mediaFile.length().toInt())
                val fileInputStream = FileInputStream(mediaFile)
                fileInputStream.use { it.read(inputData) }
                val sha256Key: String = fileEncryptDecryptLib.getSHA256(keyString, 32)
                val encryptedData: ByteArray =
                    fileEncryptDecryptLib.encryptFile(
                        inputData,
                        sha256Key,
                        Prefs.getString("i_vector")
                    )
                val fos = FileOutputStream(encryptedFile)
                fos.use { it.write(encryptedData) }
                fileInputStream.close()
                fos.close()
                mediaUploadHelper.fileToBeUploaded = encryptedFile
                // The flag is set only after the write and the helper update, so an exception at
                // any earlier step leaves it false.
                isEncryptionCompleted = true

            }
            catch (exception: Exception)
            {
                LogMessage.e(TAG, "#chat#group#media exception occurred on encryption: $exception")
                CallLogger.speedTestLog(" #FileUploadTask ", "#chat#group#media exception occurred on encryption: $exception")
            } finally {
                // finally runs on both success and exception, so exactly one of these branches
                // emits a result and closes the channel.
                if (isEncryptionCompleted) {
                    launch {
                        // Only the first upload result is forwarded, since close() follows the
                        // first trySend.
                        service.uploadMediaFileToApi(taskId, keyString, mediaUploadHelper).collect {
                            trySend(it)
                            close()
                        }
                    }
                } else {
                    trySend(UploadResult(taskId, "", "", true))
                    close()
                }
            }
        }
    }
    else {
        // A task that was cancelled before encryption started gets the fallback result without
        // touching the file.
        trySend(UploadResult(taskId, "", "", true))
        close()
    }
    // Keeps the producer suspended until a close() call in either branch ends the channel.
    awaitClose { LogMessage.d(TAG, "#chat#group#media #encryption awaitClose called") }
}
