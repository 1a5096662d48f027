/*
 * Compresses the video at inputPath into outputPath, uploads through the service, and sends one
 * upload outcome into the producer scope. Each outcome callback of the anonymous listener launches
 * checkAndUploadFile in the scope and forwards its result. On failure the partial output is
 * deleted, on success the helper and task are pointed at the output file, and an
 * already-compressed file is uploaded unchanged. An exception sends a failed result instead, and
 * the method then waits for the channel to close.
 */
package com.norroria.media

import android.os.SystemClock
import android.util.Log
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.media.newfilecompression.VideoConvertorListener
import com.norroria.media.newfilecompression.controller.MediaController
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Compresses the video at [inputPath] into [outputPath] and then uploads it,
 * sending the upload result to the producer scope.
 */
internal class MediaUploadServiceVideoFileCompressAndUploadMediaClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper,
    private val outputPath: String,
    private val inputPath: String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        try {
            val startTime = SystemClock.uptimeMillis()

            val compressListener: VideoConvertorListener = object : VideoConvertorListener {

                // Holds the latest size reported by didWriteData, so each progress report carries
                // it.
                private var lastAvailableSize: Long = 0
                override fun checkConversionCanceled(): Boolean {
                    val infoObject = service.getVideoEditedInfo()
                    // Conversion stops only when the shared edit info is flagged canceled and the
                    // service also reports this task cancelled; a null edit info throws here.
                    return infoObject!!.canceled && service.isTaskCancelled(taskId)
                }

                override fun didWriteData(availableSize: Long, progress: Float) {
                    lastAvailableSize = availableSize
                    mediaUploadHelper.fileCompressProgressChange(progress, lastAvailableSize)
                    LogMessage.d(" #FileUploadTask ", "FileCompression_compressInprogress---available_size---$lastAvailableSize---progres----$progress")
                }

                override fun compressFailed() {
                    LogMessage.e(" #FileUploadTask ", "FileCompression_Failed----")
                    CallLogger.speedTestLog(" #FileUploadTask ", "video FileCompression failed----")
                    // Removes the partial output before the upload is started without updating the
                    // helper or the task entry.
                    service.deleteFile(File(outputPath))
                    scope.launch {
                        service.checkAndUploadFile(
                            taskId,
                            mediaUploadHelper
                        ).collect {
                            // The channel is closed after the first emitted result, so only one
                            // upload outcome reaches the consumer.
                            scope.trySend(it)
                            scope.close()
                        }
                    }
                }

                override fun compressCompleted() {
                    val endTime = SystemClock.uptimeMillis()
                    LogMessage.d(" #FileUploadTask ", "FileCompression_Completed----${endTime - startTime}ms")
                    CallLogger.speedTestLog(" #FileUploadTask ", "video FileCompression_Completed----")
                    mediaUploadHelper.compressionSuccess(outputPath, inputPath)
                    // Both updates happen before the upload is launched below; a missing task map
                    // or entry skips the second update without error.
                    mediaUploadHelper.fileToBeUploaded = File(outputPath)
                    service.taskHashMap?.get(taskId)?.inputPath = outputPath
                    scope.launch {
                        service.checkAndUploadFile(
                            taskId,
                            mediaUploadHelper
                        ).collect(MediaUploadServiceVideoFileCompressAndUploadMediaCompressListenerCompressCompletedInvokeSuspendInlinedCollectClosure1x1x2x1(scope))
                    }
                }

                override fun onCompressedFile() {
                    LogMessage.d(" #FileUploadTask ", "Is Already Compressed File---${SystemClock.uptimeMillis() - startTime}ms")
                    CallLogger.speedTestLog(" #FileUploadTask ", "Is Already Compressed File---${SystemClock.uptimeMillis() - startTime}ms")
                    scope.launch {
                        service.checkAndUploadFile(
                            taskId,
                            mediaUploadHelper
                        ).collect {
                            scope.trySend(it)
                            scope.close()
                        }
                    }
                }

            }

            val infoObject = service.getVideoEditedInfo()
            // Clears any leftover cancel flag before conversion starts, so checkConversionCanceled
            // cannot stop this job at once; a null edit info throws into the catch block.
            infoObject!!.canceled = false
            val convertVideo = MediaController(inputPath, outputPath, compressListener, service.getVideoEditedInfo())
            convertVideo.processVideo()
        }
        catch (e: Exception){
            Log.e(" #FileUploadTask ", "Compress Exception $e")
            // Any exception, including one from the !! checks, yields one failed result with empty
            // token and key, then closes the channel.
            scope.trySend(UploadResult(taskId, "", "", true))
            scope.close()
        }
        // Suspends until the channel is closed, which keeps the producer alive while the uploads
        // launched by the listener deliver their result.
        scope.awaitClose(MediaUploadServiceVideoFileCompressAndUploadMediaClosure1x1(scope))
    }
}
