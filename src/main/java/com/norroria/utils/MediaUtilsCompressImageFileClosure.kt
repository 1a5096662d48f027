/*
 * Turns image-compression results into CompressCallback responses. Success reports true with the
 * compressed path and an empty message. Failure reports false with no path and then deletes the
 * file at outputPath.
 */
package com.norroria.utils

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.media.AsynTaskImageCompression
import java.io.File

class MediaUtilsCompressImageFileClosure internal constructor(
    private val compressCallback: CompressCallback,
    private val outputPath: String
) : AsynTaskImageCompression.ImageCompressionListener {

    override fun onCompressed(taskID: Int, compressedPath: String) {
        LogMessage.d(TAG, "#CompressTask Image File Compress Completed..")
        LogMessage.e(TAG, "#CompressTask Compress Image Path : $compressedPath")
        CallLogger.speedTestLog(TAG, "#CompressTask Image File Compress Completed..")
        compressCallback.response(true, compressedPath,"")
    }

    override fun onCompressionFailed(taskID: Int) {
        LogMessage.e(TAG, "#CompressTask Image File Compress Failed..")
        compressCallback.response(false, null,"compression failed")
        // The partial output is removed only after the callback has been told of the failure.
        MediaUtils.deleteFile(File(outputPath))
    }

}
