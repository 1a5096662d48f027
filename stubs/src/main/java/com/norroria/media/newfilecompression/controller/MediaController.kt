/*
 * Stand-in for the video converter of the upload flow (re-encodes a video through the native
 * compression libraries NativeLoader loads; not served here): it converts nothing and reports
 * the conversion as failed, so the caller goes on with the original file.
 */
package com.norroria.media.newfilecompression.controller

import com.norroria.media.newfilecompression.VideoConvertorListener
import com.norroria.media.newfilecompression.helper.VideoEditedInfo

class MediaController(
    private val inputPath: String,
    private val outputPath: String,
    private val listener: VideoConvertorListener,
    private val videoEditedInfo: VideoEditedInfo?
) {
    fun processVideo() {
        listener.compressFailed()
    }
}
