/*
 * ImageUtils: the sizes a composed image/video message announces for web and mobile viewers
 * (the media's own size scaled to fit each viewer's box, keeping its aspect ratio), the base64
 * thumbnail of a video, and the media folder creation.
 */
package com.norroria.api.utils

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtils {

    const val TAG = "ImageUtils"

    // Box sizes: a received message without sizes is shown 250 x 320 on mobile (PushNotificationManager)
    private const val MOBILE_MAX_WIDTH = 250
    private const val MOBILE_MAX_HEIGHT = 320
    private const val WEB_MAX_WIDTH = 400
    private const val WEB_MAX_HEIGHT = 400

    @JvmStatic
    fun getWebWidthAndHeight(width: Int?, height: Int?): Pair<Int, Int> =
        fitInto(width, height, WEB_MAX_WIDTH, WEB_MAX_HEIGHT)

    @JvmStatic
    fun getMobileWidthAndHeight(width: Int?, height: Int?): Pair<Int, Int> =
        fitInto(width, height, MOBILE_MAX_WIDTH, MOBILE_MAX_HEIGHT)

    private fun fitInto(width: Int?, height: Int?, maxWidth: Int, maxHeight: Int): Pair<Int, Int> {
        if (width == null || height == null || width <= 0 || height <= 0) return Pair(maxWidth, maxHeight)
        val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height, 1f)
        return Pair(maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()))
    }

    /** The video's frame scaled to [size], as base64 JPEG; empty when there is no frame. */
    @JvmStatic
    fun getVideoThumbImage(bitmap: Bitmap?, size: Pair<Int, Int>): String {
        if (bitmap == null) return ""
        val scaled = Bitmap.createScaledBitmap(bitmap, size.first, size.second, true)
        val stream = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    @JvmStatic
    fun createFolderIfNotExist(path: String) {
        val folder = File(path)
        if (!folder.exists()) folder.mkdirs()
    }
}
