/*
 * Either compresses the media and uploads it, or uploads the original file, and sends the first
 * result into a producer channel. Each branch records its file on the request's upload helper
 * before starting its flow. Every branch closes the channel after offering a result.
 */
package com.norroria.media

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.utils.MediaUtils

import java.io.File

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

internal suspend fun MediaUploadService.compressOrUploadMedia(
    scope: ProducerScope<UploadResult>,
    taskId: String,
    requestObject: MediaUploadService.RequestObject
) {
    if (isCompressionNeeded(requestObject)) {
        LogMessage.d(
            " #FileUploadTask ",
            "Compression Needed input Path ${requestObject.inputPath}"
        )
        CallLogger.speedTestLog(
            " #FileUploadTask ",
            "Compression Needed input Path ${requestObject.inputPath}"
        )
        // Only the exact string image takes the image branch; any other media type, including
        // null, is compressed as video.
        if (requestObject.mediaType == "image") {
            // Stores the compressed file's path on the request before compression starts, and the
            // helper is given the same path on the next line.
            requestObject.outputPath = MediaUtils.getImageFilePath(
                requestObject.inputPath!!,
                this
            )
            requestObject.mediaUploadHelper.fileCompressedToBeSaved = requestObject.outputPath
            compressImageAndUploadMedia(
                taskId,
                requestObject.inputPath!!,
                requestObject.outputPath!!,
                requestObject.mediaUploadHelper
            ).collect { result ->
                scope.trySend(result)
                // Closing after the first result ends the producer's awaitClose.
                scope.close()
            }
        } else {
            requestObject.outputPath = MediaUtils.getVideoFilePath(
                requestObject.inputPath!!,
                this
            )
            requestObject.mediaUploadHelper.fileCompressedToBeSaved = requestObject.outputPath
            videoFileCompressAndUploadMedia(
                taskId,
                requestObject.inputPath!!,
                requestObject.outputPath!!,
                requestObject.mediaUploadHelper
            ).collect { result ->
                scope.trySend(result)
                scope.close()
            }
        }
    } else {
        LogMessage.d(" #FileUploadTask ", "No need compression input Path ${requestObject.inputPath}")
        CallLogger.speedTestLog(
            " #FileUploadTask ",
            "No need compression input Path ${requestObject.inputPath}"
        )
        // With no compression, the original input file itself is handed to the helper, and
        // inputPath must be non-null or this throws.
        requestObject.mediaUploadHelper.fileToBeUploaded = File(requestObject.inputPath!!)
        uploadMedia(taskId, requestObject.mediaUploadHelper).collect { result ->
            scope.trySend(result)
            scope.close()
        }
    }
}
