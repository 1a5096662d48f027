/*
 * Helpers the received-message handlers share for a chat user's messages: the offline receipt
 * kept until the server acknowledges delivery or seen status, and the automatic download of a
 * received media message.
 */
package com.norroria.utils

import com.norroria.api.ChatManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.OfflineReceipt
import com.norroria.media.MediaUploadDownloadManager

object ChatUserUtils {

    /**
     * The receipt row for message [messageId] from [sender], with the two acknowledged flags.
     */
    @JvmStatic
    fun getOfflineReceipt(
        messageId: String, isReceivedReceiptAcknowledged: Boolean, isSeenReceiptAcknowledged: Boolean, sender: String?
    ): OfflineReceipt = OfflineReceipt(null, messageId, isReceivedReceiptAcknowledged, isSeenReceiptAcknowledged, sender)

    /**
     * Starts the download of a received media message that isn't downloaded yet.
     */
    @JvmStatic
    fun mediaAutoDownload(message: Message) {
        val media = message.msgBody?.media ?: return
        if (!message.isSender && media.mediaDownloadStatus != 4 && media.mediaDownloadStatus != 3)
            MediaUploadDownloadManager.downloadMedia(ChatManager.applicationContext, message)
    }
}
