/*
 * Copies one file to another inside a coroutine, chunk by chunk through FileChannel.transferTo,
 * and reports the outcome to a MediaCopyOperationLister. A storage check runs first; if it fails,
 * only onMemoryError is called and the destination is left untouched. Otherwise the destination is
 * created if absent and the loop checks the scope before each chunk. The finally block then closes
 * the input and calls either onCancel, after deleting the destination, or onCopyCompleted.
 */
package com.norroria.utils

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.media.MediaCopyOperationLister
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Logs an IOException instead of rethrowing it, so closing in a finally block cannot replace the
 * copy result or skip the listener call.
 */
private fun closeStream(stream: Closeable?) {
    try {
        stream?.close()
    } catch (e: IOException) {
        LogMessage.e(e)
    }
}

internal class MediaUtilsCopyClosure2(
    private val src: File?,
    private val listener: MediaCopyOperationLister,
    private val dst: File?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        if (!MemoryInfoHelper.isTransferPossible(src!!.length())) {
            listener.onMemoryError()
            return
        }
        var canceled = false
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        CallLogger.speedTestLog(" #FileUploadTask ", "file copy initiated--->")
        if (!dst!!.exists()) {
            dst.createNewFile()
        }
        try {
            inputStream = FileInputStream(src)
            inChannel = inputStream.channel
            try {
                outputStream = FileOutputStream(dst)
                outChannel = outputStream.channel
                val size = inChannel.size()
                var copied = 0L
                val bufferSize = 1024*1024*1L
                // copy in 1 MB chunks, stopping as soon as the scope is no longer active
                while (copied < size) {
                    if (!scope.isActive) {
                        canceled = true
                        break
                    }
                    // transferTo may move fewer bytes than requested, so copied advances by the
                    // returned count. For example, a 2.5 MB file takes at least three calls: 1 MB,
                    // 1 MB, then 0.5 MB.
                    copied += inChannel.transferTo(copied, min(bufferSize, size - copied), outChannel)
                }
            } finally {
                outputStream?.close()
            }
        } catch (e: Exception) {
            LogMessage.e(e)
            // a failed copy is reported the same way as a cancelled one
            canceled = true
        } finally {
            closeStream(inputStream)
            if (canceled) {
                MediaUtils.deleteFile(dst)
                listener.onCancel()
            } else {
                listener.onCopyCompleted()
            }
        }
    }
}
