/*
 * Stand-in for the SDK's native library loader: the native compression libraries it loads are not part
 * of the source, so there is nothing to load here and the SDK starts without them.
 */
package com.norroria.media.newfilecompression.systemlibLoader

import android.content.Context

object NativeLoader {

    /** Loads the native compression libraries; none ship with this build. */
    @JvmStatic
    fun initNativeLibs(context: Context) {
    }
}
