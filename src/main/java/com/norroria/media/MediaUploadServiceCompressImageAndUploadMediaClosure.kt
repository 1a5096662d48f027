/*
 * Compresses the source image before upload and sends upload results into the producer scope from
 * whichever branch the compression listener reports. On success, the compressed file replaces the
 * original as the helper's upload target and as the task entry's input path, and a further block
 * is launched on the same producer scope. On failure, the partial output is deleted and the task
 * goes through checkAndUploadFile instead. awaitClose suspends invoke until the channel is closed,
 * so the producer stays open while the listener callbacks run.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal class MediaUploadServiceCompressImageAndUploadMediaClosure(
    private val service: MediaUploadService,
    private val inputPath: String,
    private val outputPath: String,
    private val mediaUploadHelper: MediaUploadHelper,
    private val taskId: String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(producerScope: ProducerScope<UploadResult>) {
        AsynTaskImageCompression.compress(inputPath, outputPath, 95, object : AsynTaskImageCompression.ImageCompressionListener {

            override fun onCompressed(taskID: Int, compressedPath: String) {
                LogMessage.d(" #FileUploadTask ", "Image File Compress Completed..")
                CallLogger.speedTestLog(" #FileUploadTask ", "Image File Compress Completed..")
                mediaUploadHelper.compressionSuccess(compressedPath, inputPath)
                mediaUploadHelper.fileToBeUploaded = File(compressedPath)
                // The ?. chain leaves the task map unchanged when the map is null or has no entry
                // for taskId, while the helper still switches to the compressed file.
                service.taskHashMap?.get(taskId)?.inputPath = compressedPath
                producerScope.launch(block = MediaUploadServiceCompressImageAndUploadMediaOnCompressedClosure1x1x2(service, producerScope, taskId, mediaUploadHelper))
            }

            override fun onCompressionFailed(taskID: Int) {
                LogMessage.e(" #FileUploadTask ", "Image File Compress Failed..")
                // Only the compression target at outputPath is deleted; inputPath and the helper's
                // upload target are left unchanged on this path.
                service.deleteFile(File(outputPath))
                producerScope.launch {
                    service.checkAndUploadFile(taskId, mediaUploadHelper)
                        .collect(MediaUploadServiceCompressImageAndUploadMediaOnCompressionFailedInvokeSuspendInlinedCollectClosure1x1x1x1(producerScope))
                }
            }

        })

        producerScope.awaitClose {
            LogMessage.d(producerScope.TAG, "#chat#group#media #image#compression awaitClose called")

        }
    }
}
