/*
 * Runnable that starts one message's media download. It builds a MediaOperation bound to the
 * manager's shared completion listener, registers it under the message id, then starts the server
 * download.
 */
package com.norroria.media

import android.content.Context

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.model.Message

class MediaUploadDownloadManagerDownloadMediaClosure(private val message: Message, private val context: Context?) : Runnable {

    override fun run() {
        LogMessage.d(" #FileDownloadTask ", "#chat#group#media downloadMedia mid: ${message.mid}")
        CallLogger.speedTestLog(" #FileDownloadTask ", "#chat#group#media downloadMedia mid: ${message.mid}")
        val mediaOperation = MediaOperation(
            context,
            message,
            MediaUploadDownloadManager.mediaCompletionListener
        )
        // Registering before the download starts lets the map return this operation while it runs.
        // Running again for the same mid replaces the earlier entry.
        MediaUploadDownloadManager.getMediaOperationsMap()[message.mid] = mediaOperation
        mediaOperation.downloadFileFromServer(message)
    }
}
