/*
 * Builds a MediaCopyOperationLister that turns copy outcomes into CompressCallback responses, then
 * passes it to MediaUtils.copy with the source and destination files. Completion reports true with
 * outputPath. A storage shortfall reports false with a user-facing message. A cancel is only
 * logged, so in that case the callback gets no response.
 */
package com.norroria.utils

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.media.MediaCopyOperationLister
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class MediaUtilsCopyFilePathClosure(
    private val inputPath: String?,
    private val outputPath: String?,
    private val compressCallback: CompressCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both paths must be non-null; a null throws here before any callback response is sent.
        val srcFile = File(inputPath!!)
        val dstFile = File(outputPath!!)
        val copyOperationLister = object : MediaCopyOperationLister {
            override fun onCopyCompleted() {
                LogMessage.i(TAG, "#CompressTask default copied to local compressedPath $outputPath")
                LogMessage.d(" #FileUploadTask ", "File Copy Completed..")
                CallLogger.speedTestLog(" #FileUploadTask ", "File Copy Completed..--->")
                compressCallback.response(true, outputPath,"")
            }

            override fun onMemoryError() {
                LogMessage.e(" #FileUploadTask ", "Not enough storage space on your device. Please free up space in your phone's memory.")
                compressCallback.response(false, null, "Not enough storage space on your device. Please free up space in your phone's memory.")
            }

            override fun onCancel() {
                LogMessage.e(" #FileUploadTask ", "File Copy cancel..")
            }
        }
        MediaUtils.copy(srcFile, dstFile, copyOperationLister)
    }
}
