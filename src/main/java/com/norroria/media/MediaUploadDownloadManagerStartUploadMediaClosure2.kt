/*
 * Runnable with the same body as the other start-upload closure: when run, it passes its context,
 * message and compression flag to uploadMedia.
 */
package com.norroria.media

import android.content.Context

import com.norroria.flydatabase.model.Message

class MediaUploadDownloadManagerStartUploadMediaClosure2(private val context: Context, private val message: Message, private val isCompressNeed: Boolean) : Runnable {
    override fun run() {
        MediaUploadDownloadManager.uploadMedia(context, message, isCompressNeed)
    }
}
