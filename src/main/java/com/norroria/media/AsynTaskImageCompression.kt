/*
 * Compresses an image file into a JPEG at the given quality on a background thread, scaling it
 * down to at most 1280 px a side, and reports the output path or the failure to its listener.
 */
package com.norroria.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.norroria.flycommons.LogMessage
import java.io.FileOutputStream
import java.util.concurrent.Executors

object AsynTaskImageCompression {

    private const val TAG = "AsynTaskImageCompression"
    private const val MAX_SIZE = 1280
    /**
     * A single worker thread runs compressions one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set on the caller's thread before the job is queued, so getCompressionQuality gives the
     * latest request's quality, not that of the job now running.
     */
    private var compressionQuality = 100

    interface ImageCompressionListener {
        fun onCompressed(taskID: Int, compressedPath: String)
        fun onCompressionFailed(taskID: Int)
    }

    @JvmStatic
    fun getCompressionQuality(): Int = compressionQuality

    @JvmStatic
    fun compress(inputPath: String?, outputPath: String, quality: Int, listener: ImageCompressionListener) {
        compressionQuality = quality
        executor.execute {
            // The id is the output path's hash, so two calls with the same outputPath report the
            // same taskID.
            val taskId = outputPath.hashCode()
            try {
                // This first decode reads only the dimensions. If the file can't be decoded,
                // outWidth is -1, the loop below ends at 1, and the real decode returns null,
                // which leads to a failure report.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(inputPath, bounds)
                var sampleSize = 1
                // Doubles until both sides fit within MAX_SIZE. For a 4000x3000 image, 4000/2=2000
                // is still too large, while 4000/4=1000 and 3000/4=750 fit, so sampleSize is 4.
                while (bounds.outWidth / sampleSize > MAX_SIZE || bounds.outHeight / sampleSize > MAX_SIZE) sampleSize *= 2
                val bitmap = BitmapFactory.decodeFile(inputPath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                if (bitmap == null) {
                    listener.onCompressionFailed(taskId)
                    return@execute
                }
                FileOutputStream(outputPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                // Frees the pixel memory before the listener runs.
                bitmap.recycle()
                listener.onCompressed(taskId, outputPath)
            } catch (e: Exception) {
                LogMessage.e(TAG, e)
                listener.onCompressionFailed(taskId)
            }
        }
    }
}
