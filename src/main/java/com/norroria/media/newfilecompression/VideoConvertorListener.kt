/*
 * Callbacks of a video conversion (MediaController, CompressMediaController): progress, the end
 * states, and the check whether the conversion was cancelled.
 */
package com.norroria.media.newfilecompression

interface VideoConvertorListener {
    fun checkConversionCanceled(): Boolean
    fun didWriteData(availableSize: Long, progress: Float)
    fun compressFailed()
    fun compressCompleted()
    fun onCompressedFile()
}
