/*
 * Stand-in for the quality-based video converter of MediaUtils.compressVideoFile (re-encodes a
 * video through the native compression libraries NativeLoader loads; not served here): it
 * converts nothing and reports the conversion as failed.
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
        listener.compressFailed()
    }
}
