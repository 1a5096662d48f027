/*
 * Decides whether there is enough free space for a file operation by comparing free bytes with a
 * multiple of the file size. Both checks get the free space from
 * getAvailableInternalAndExternalStorage, which counts only the data directory. Both return false
 * for a zero or negative size.
 */
package com.norroria.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.norroria.flycommons.LogMessage
import java.io.File
import kotlin.math.roundToLong

object MemoryInfoHelper {

    fun isTransferPossible(fileSize: Long): Boolean {
        val deviceStorage = getAvailableInternalAndExternalStorage()
        var originalSrcFileSize = fileSize
        LogMessage.d(" #FileUploadTask ", "Original Src File Size $originalSrcFileSize")
        // a transfer needs twice the file size to be free
        if (originalSrcFileSize > 0) {
            // For example, a 100 MB file passes only if more than 200 MB are free. A size of 0
            // stays 0, so the return below is false.
            originalSrcFileSize *= 2
        }
        LogMessage.d(" #FileUploadTask ", "Device Storage $deviceStorage Src File Size $originalSrcFileSize")
        return originalSrcFileSize > 0 && deviceStorage > originalSrcFileSize
    }

    fun isDownloadStorageAvailable(fileSize: Long): Boolean {
        val deviceStorage = getAvailableInternalAndExternalStorage()
        var originalSrcFileSize = fileSize
        LogMessage.d(" #FileDownloadTask ", "Original Src File Size $originalSrcFileSize")
        // a download needs one and a half times the file size to be free
        if (originalSrcFileSize > 0) {
            // roundToLong rounds halves up. For example, 3 bytes becomes 4.5 and then 5, so more
            // than 5 bytes must be free.
            originalSrcFileSize = (originalSrcFileSize * 1.5).roundToLong()
        }
        LogMessage.d(" #FileDownloadTask ", "Device Download Storage $deviceStorage src file size $originalSrcFileSize")
        return originalSrcFileSize > 0 && deviceStorage > originalSrcFileSize
    }

    private fun getFileSize(filePath: String): Long {
        return File(filePath).length()
    }

    private fun getAvailableInternalAndExternalStorage(): Long {
        return getAvailableInternalStorage()
    }

    private fun getAvailableInternalStorage(): Long {
        return getAvailableStorageSize(Environment.getDataDirectory())
    }

    private fun getAvailableExternalStorage(context: Context): Long {
        return if (isExternalStorageAvailable()) {
            val path = context.getExternalFilesDir(null)
            getAvailableStorageSize(path)
        }else{
            0L
        }
    }

    private fun isExternalStorageAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Free space is the number of available blocks times the block size; path must be non-null.
     */
    private fun getAvailableStorageSize(path: File?): Long {
        val stat = StatFs(path!!.absolutePath)
        // The Long getters exist from API 18; older versions fall back to the Int getters, widened
        // to Long.
        val blockSize: Long = if (Build.VERSION.SDK_INT >= 18) {
            stat.blockSizeLong
        } else {
            stat.blockSize.toLong()
        }
        val availableBlocks: Long = if (Build.VERSION.SDK_INT >= 18) {
            stat.availableBlocksLong
        } else {
            stat.availableBlocks.toLong()
        }
        return availableBlocks * blockSize
    }

}
