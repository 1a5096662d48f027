package com.norroria.videocompression;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

/**
 * Wrapper class implementing the AutoCloseable interface to help User to convert easily android's MediaMetadataRetriever.
 * It is used inside a try-with-resources.
 */
public class Mp4MediaMetadataRetriever
        extends MediaMetadataRetriever
        implements AutoCloseable {
    private static final String TAG = Mp4MediaMetadataRetriever.class.getSimpleName();

    @Override
    public void close() {
        try {
            this.release();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
