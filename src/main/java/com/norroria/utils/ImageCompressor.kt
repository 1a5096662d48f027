/*
 * Shrinks an image file so that neither side exceeds 1280 px, turns it upright using its EXIF
 * orientation, and overwrites the same file as a JPEG. A bounds-only decode gives the original
 * size, which sets the target size and a sample size. The sampled decode is then drawn scaled into
 * a new bitmap of the target size, rotated, and compressed with the quality taken from
 * AsynTaskImageCompression. Running out of memory while decoding or allocating, an EXIF read error
 * or a missing file returns null.
 */
package com.norroria.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import com.norroria.FlyExtensions.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.media.AsynTaskImageCompression
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToLong

internal object ImageCompressor {

    private const val MAX_WIDTH = 1280.0f
    private const val MAX_HEIGHT = 1280.0f

    fun resizeImageFile(imageFile: File, context: Context): File? {
        val filePath = imageFile.absolutePath
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        var actualHeight = options.outHeight.toFloat()
        var actualWidth = options.outWidth.toFloat()
        val bmp: Bitmap?
        var scaledBitmap: Bitmap?

        val imgRatio = actualWidth / actualHeight

        // The aspect ratio is kept and the longer side is set to 1280, using MAX_WIDTH for both
        // sides since the limits are equal. For example, 4000x3000 becomes 1280x960, and 3000x4000
        // becomes 960x1280. Images that already fit keep their size.
        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            if (imgRatio < 1) {
                actualWidth = MAX_WIDTH / actualHeight * actualWidth
                actualHeight = MAX_WIDTH
            } else if (imgRatio > 1) {
                actualHeight = MAX_WIDTH / actualWidth * actualHeight
                actualWidth = MAX_WIDTH
            } else {
                actualHeight = MAX_WIDTH
                actualWidth = MAX_WIDTH
            }
        }

        // inJustDecodeBounds must be reset here, or the next decodeFile would again return only
        // the dimensions and no pixels.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options)
        } catch (exception: OutOfMemoryError) {
            LogMessage.e(TAG, exception)
            return null
        }

        try {
            scaledBitmap =
                Bitmap.createBitmap(actualWidth.toInt(), actualHeight.toInt(), Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            LogMessage.e(exception)
            return null
        }

        // After the real decode, outWidth and outHeight hold the sampled bitmap's size. The ratios
        // therefore scale that bitmap to the target: with 4000x3000 and sample 3, about 1333x1000
        // is scaled to 1280x960.
        val ratioX = actualWidth / options.outWidth
        val ratioY = actualHeight / options.outHeight
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        // Drawing the bitmap centred on the middle point, while the canvas scales about that same
        // point, makes the decoded image fill the target bitmap.
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bmp!!,
            middleX - bmp.width / 2.0f,
            middleY - bmp.height / 2.0f,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )

        //check the rotation of the image and display it properly
        var exif: ExifInterface?

        try {
            exif = ExifInterface(filePath)
            // Only EXIF orientations 3, 6 and 8 add a rotation. Any other value, including the
            // default 0, leaves an identity matrix, so the copy below keeps the bitmap as it is.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            val matrix = Matrix()
            when (orientation) {
                3 -> {
                    matrix.postRotate(180f)
                }
                6 -> {
                    matrix.postRotate(90f)
                }
                8 -> {
                    matrix.postRotate(270f)
                }
            }
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true
            )
        } catch (exception: IOException) {
            LogMessage.e(exception)
            return null
        }

        // The result is written back to the original path, replacing the source image.
        val imageFileNew = File(filePath)
        var out: FileOutputStream? = null
        try {
            imageFileNew.createNewFile()
            out = FileOutputStream(imageFileNew)
            scaledBitmap!!.compress(
                Bitmap.CompressFormat.JPEG,
                AsynTaskImageCompression.getCompressionQuality(),
                out
            )
            return imageFileNew
        } catch (e: FileNotFoundException) {
            LogMessage.e(TAG, e)
            return null
        } finally {
            // The stream is closed in every outcome, and a close failure is only logged.
            try {
                out?.close()
            } catch (e: IOException) {
                LogMessage.e(TAG, e)
            }
        }
    }

    /**
     * The sample size starts at the rounded smaller of the two side ratios and is raised until the
     * sampled pixel count is at most twice the target area. For example, with 4000x3000 and a
     * target of 1280x960, both ratios round to 3. 12,000,000 / 9 ≈ 1.33 million is below the cap
     * of 2,457,600, so 3 is returned. Images within the target get 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Float, reqHeight: Float
    ): Int {
        // Raw height and width of image
        val height = options.outHeight.toFloat()
        val width = options.outWidth.toFloat()

        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = (height / reqHeight).roundToLong()
            val widthRatio = (width / reqWidth).roundToLong()
            inSampleSize = min(heightRatio, widthRatio).toInt()
        }
        val totalPixels: Float = width * height
        val totalReqPixelsCap = reqWidth * reqHeight * 2
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }
        return inSampleSize
    }
}
