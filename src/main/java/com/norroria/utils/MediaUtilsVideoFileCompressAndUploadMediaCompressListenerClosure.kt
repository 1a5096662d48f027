/*
 * Translates video-converter events into CompressCallback responses. A completed conversion
 * reports outputPath. A failure deletes outputPath first and then reports false. onCompressedFile
 * reports inputPath instead of outputPath. Elapsed times are measured as SystemClock.uptimeMillis
 * minus startTime, so startTime must come from that same clock for the logged durations to make
 * sense.
 */
package com.norroria.utils

import android.os.SystemClock
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.media.newfilecompression.VideoConvertorListener
import java.io.File

class MediaUtilsVideoFileCompressAndUploadMediaCompressListenerClosure internal constructor(
    private val outputPath: String,
    private val compressCallback: CompressCallback,
    private val startTime: Long,
    private val inputPath: String
) : VideoConvertorListener {

    /**
     * Holds only the latest size passed to didWriteData, and it is read only for logging.
     */
    private var lastAvailableSize: Long = 0L
    override fun didWriteData(availableSize: Long, progress: Float) {
        lastAvailableSize = availableSize
        LogMessage.d(" #FileUploadTask ", "FileCompression_compressInprogress---available_size---$lastAvailableSize---progres----$progress")
    }

    override fun compressFailed() {
        LogMessage.e(" #FileUploadTask ", "FileCompression_Failed----")
        CallLogger.speedTestLog(" #FileUploadTask ", "video FileCompression failed----")
        MediaUtils.deleteFile(File(outputPath))
        compressCallback.response(false, null,"video File Compression failed")
    }

    override fun compressCompleted() {
        LogMessage.d(" #FileUploadTask ", "FileCompression_Completed----${SystemClock.uptimeMillis() - startTime}ms")
        CallLogger.speedTestLog(" #FileUploadTask ", "video FileCompression_Completed----")
        compressCallback.response(true, outputPath,"")
    }

    /**
     * Always false, so this listener never asks the converter to stop.
     */
    override fun checkConversionCanceled(): Boolean = false

    override fun onCompressedFile() {
        LogMessage.d(" #FileUploadTask ", "Is Already Compressed File---${SystemClock.uptimeMillis() - startTime}ms")
        CallLogger.speedTestLog(" #FileUploadTask ", "Is Already Compressed File---${SystemClock.uptimeMillis() - startTime}ms")
        compressCallback.response(true, inputPath,"")
    }
}
