package com.norroria.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

/**
 * Blurs bitmaps with RenderScript
 */
public class RSBlurProcessor {

    /**
     * The maximum Radius to use for a blur when using RenderScript.
     */
    private static final int MAX_RADIUS = 25;

    /**
     * Returns true if we can use RenderScript to blur a Bitmap.
     */
    public static final boolean IS_BLUR_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private RSBlurProcessor() {
    }

    /**
     * Perform a blur on a bitmap with RenderScript.
     *
     * @param src the input Bitmap
     * @param rs the RenderScript object
     * @param radius blur radius (1..25)
     * @param iterations number of iterations
     * @return blurred Bitmap
     */
    public static Bitmap blur(Bitmap src, RenderScript rs, float radius, int iterations) {
        if (!IS_BLUR_SUPPORTED) {
            return null;
        }

        if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }

        Allocation allocation;
        Allocation output;

        final int width = src.getWidth();
        final int height = src.getHeight();

        // Allocate memory for Renderscript to work with; separate allocations are used as input and output
        Type.Builder tb = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
        allocation = Allocation.createTyped(rs, tb.setMipmaps(false).create());
        output = Allocation.createTyped(rs, allocation.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        // Copy in and blur
        allocation.copyFrom(src);
        script.setInput(allocation);
        script.forEach(output);

        // Do more blur to achieve a strong blur!
        for(int i = 0; i < iterations; i++) {
            Allocation tmp = allocation;
            allocation = output;
            output = tmp;
            script.setInput(allocation);
            script.forEach(output);
        }
        // Copy out.
        output.copyTo(src);

        allocation.destroy();
        output.destroy();
        script.destroy();

        // Reuse the src bitmap
        return src;
    }
}
