/*
 * Lets MediaMetadataRetriever be used with Kotlin use: close() calls release() and prints, rather
 * than rethrows, any IOException it raises.
 */
package com.norroria.utils

import android.media.MediaMetadataRetriever
import java.io.IOException

class CustomMediaMetadataRetriever : MediaMetadataRetriever(), AutoCloseable {
    override fun close() {
        try {
            release()
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

}
