/*
 * Stand-in for the quality-based video converter of MediaUtils.compressVideoFile (re-encodes a
 * video through the native compression libraries NativeLoader loads; not served here): it
 * passes the input through as the output, reporting its size as written and the conversion as
 * completed (or failed when the caller has cancelled it).
 */
package com.norroria.media.newfilecompression.controller

import com.norroria.flycommons.MediaCompressQuality
import com.norroria.media.newfilecompression.VideoConvertorListener
import com.norroria.media.newfilecompression.helper.VideoEditedInfo

class CompressMediaController(
    private val inputPath: String,
    private val outputPath: String,
    private val listener: VideoConvertorListener,
    private val videoEditedInfo: VideoEditedInfo,
    private val mediaCompressQuality: MediaCompressQuality
) {
    fun processVideo() {
        if (listener.checkConversionCanceled()) {
            listener.compressFailed()
            return
        }
        val output = java.io.File(outputPath)
        java.io.File(inputPath).copyTo(output, overwrite = true)
        listener.didWriteData(output.length(), 1f)
        listener.compressCompleted()
    }
}
