package com.norroria.api.chat

import com.norroria.api.ChatClearType
import com.norroria.api.MessageDeleteType
import com.norroria.api.models.ChatMessage
import java.util.ArrayList

interface MessageEventsListener {
    /** Called when a new message arrives from other user */
    fun onMessageReceived(message: ChatMessage){}

    /** Called to show, update or cancel the notification for a chat */
    fun showOrUpdateOrCancelNotification(jid: String, chatMessage: ChatMessage?)

    /** Called when the busy status is updated */
    fun onUpdateBusyStatus(status: Boolean,message: String?)

    /** Callback for message status updates */
    fun onMessageStatusUpdated(messageId: String) {}

    fun updateGroupReplyNotificationForArchivedSettingsEnabled(chatMessage: ChatMessage){}

    /** Callback for message star status updates */
    fun onUpdateUnStarAllMessages() {}

    /** Callback for message media status updates */
    fun onMediaStatusUpdated(message: ChatMessage) {}

    /** Callback for upload/download progress changes */
    fun onUploadDownloadProgressChanged(messageId: String, progressPercentage: Int) {}

    /** Return edited message object*/
    fun onMessageEdited(editedMessage: ChatMessage){}

    /** Notifies when message/s are deleted*/
    fun onMessageDeleted(toJid: String, messageIds: ArrayList<String>, messageDeleteType: MessageDeleteType) {}

    fun onMessagesClearedOrDeleted(messageIds: ArrayList<String>, jid: String) {}

    /** Notifies when all chats are cleared */
    fun onAllChatsCleared() {}

    /** Callback for update archive settings update */
    fun updateArchivedSettings(archivedSettingsStatus: Boolean) {}

    /** Callback for update archive or unarchive chats update */
    fun updateArchiveUnArchiveChats(toUser: String?, archiveStatus: Boolean) {}

    /** Notifies when chat is cleared */
    fun onChatCleared(toJid: String, chatClearType: ChatClearType) {}

}
