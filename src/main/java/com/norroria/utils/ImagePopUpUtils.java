package com.norroria.utils;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePopUpUtils {

    ImagePopUpUtils()
    {
        //intentionally left for clients to not access the constructor directly
    }
    //This method is to display bitmap images. This returns the sampled size of the images to be displayed.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth  = Math.round((float) width  / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        final float totalPixels = (float) width * height;
        final float totalReqPixelsCap = (float) reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    //This function performs the copying of the streams between the input and the output.
    public static void copyStream(final InputStream input, final OutputStream output)
            throws IOException {

        final byte[] buffer = new byte[1024];
        int octetsRead;
        while ((octetsRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, octetsRead);
        }
    }
}
