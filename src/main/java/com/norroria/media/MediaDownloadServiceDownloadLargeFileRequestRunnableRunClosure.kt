/*
 * Body of MediaDownloadService.DownloadLargeFileRequestRunnable: downloads a large file from its
 * download url in byte ranges from startByte on, appending each chunk to the output file and
 * recording the bytes done (so a paused download resumes there), then hands the file to
 * downloadedFileSave, which decrypts and saves it.
 */
package com.norroria.media

import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

internal class MediaDownloadServiceDownloadLargeFileRequestRunnableRunClosure(
    private val runnable: MediaDownloadService.DownloadLargeFileRequestRunnable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Inside with, startByte, endByte, response and errorCode are the runnable's own fields,
        // updated in place, so a later run resumes from the startByte left here.
        with(runnable) {
            try {
                service.downloadOutputValueChecking(downloadoutput, taskId, message)
                // A missing size counts as 0, which skips the loop and goes straight to closing
                // and saving the file.
                val fileSize: Long = message.msgBody.media.fileSize ?: 0L
                while (startByte < fileSize) {
                    // Cancellation is checked only between chunks, so a chunk already requested is
                    // written first.
                    if (service.checkDownloadCancelled(taskId)) {
                        LogMessage.d(" #FileDownloadTask ", "Large file download cancelled at $startByte")
                        service.downloadTaskCancel(message, taskId, errorCode)
                        return
                    }
                    // The Range end is inclusive, hence the -1. CHUNK_SIZE is 5242880, so a
                    // 12,000,000-byte file takes bytes=0-5242879, bytes=5242880-10485759 and
                    // bytes=10485760-11999999.
                    endByte = minOf(startByte + CHUNK_SIZE, fileSize) - 1
                    response = service.apiCalls!!.downloadChunkFromPreAuthenticationUrl(downloadUrl, "bytes=$startByte-$endByte")
                    // A failed chunk stops the download with that HTTP code. startByte still
                    // points at the failed chunk, so a retry fetches it again.
                    if (!response!!.isSuccessful) {
                        errorCode = response!!.code()
                        service.downloadAPIFailure(message, downloadUrl, response)
                        service.exceptionTask(message, taskId, errorCode)
                        return
                    }
                    downloadoutput.first!!.write(service.getChunkData(response))
                    val listener = service.mediaOperationsInterface!!.mediaCompletionListener
                    listener.onMediaDownloadDataTransfered(message, endByte)
                    listener.onMediaDownloadProgressChanged(message, endByte + 1, fileSize)
                    // Advanced only after the chunk is written and reported, so the stored
                    // position never runs ahead of the file contents.
                    startByte = endByte + 1
                }
                downloadoutput.first!!.close()
                service.downloadedFileSave(message, taskId, downloadoutput.second!!, cipher)
            } catch (e: Exception) {
                LogMessage.e(" #FileDownloadTask ", "Large file download exception $e")
                service.exceptionTask(message, taskId, errorCode)
            }
        }
    }

    private companion object {
        const val CHUNK_SIZE = 5L * 1024 * 1024
    }
}
