/*
 * Stores a page of a conversation's message history fetched from the REST server: each message
 * is inserted (or its status, recall, star and edit state updated), the conversation's total
 * message count is kept on its roster, and the caller is answered on the main thread. The
 * MessageChatUtils*Closure classes beside this file are the bodies of its lambdas.
 */
package com.norroria.utils

import com.google.gson.JsonObject
import com.norroria.api.ChatManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageListData
import com.norroria.service.ReceivedMessageHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Work runs on an IO scope with a SupervisorJob, so one failing store does not cancel later ones.
 * updateChatMessage launches the storing closure and attaches the answering closure to the job's
 * completion, so the caller is answered whether the job finishes, fails or is cancelled. For each
 * message, insertAndUpdateMessage either refreshes a stored row or builds a new Message with its
 * detail and unread separator. The object-level fields are shared state that the closures set and
 * setTotalRecordMessageCount reads, so every call sees the same values.
 */
object MessageChatUtils {

    private const val TAG = "MessageChatUtils"

    internal val jobLock = Any()

    internal val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal var limit = 0

    /**
     * Written to the roster by setTotalRecordMessageCount.
     */
    internal var totalMessageCount = 0

    internal var unreadMessageId = ""

    internal var chatJid = ""

    /**
     * Stores [messageChats] in the background, then answers [flyCallback].
     */
    @JvmStatic
    fun updateChatMessage(
        messageChats: List<MessageListData>, totalRecord: Int, model: ChatMessageRequestModel, flyCallback: FlyCallback
    ) {
        // invokeOnCompletion runs the answering closure after the launched job ends for any
        // reason, on the thread that completes it.
        coroutineScope.launch(block = MessageChatUtilsUpdateChatMessageClosure(model, totalRecord, messageChats))
            .invokeOnCompletion(MessageChatUtilsUpdateChatMessageClosure2(messageChats, model, flyCallback))
    }

    /**
     * Anything but groupchat, e.g. broadcast or an empty string, is treated as a one-to-one chat.
     */
    internal fun getChatType(chatType: String): String = if (chatType == "groupchat") "groupchat" else "chat"

    internal fun getUserChatJID(chatType: String, participant: String): String =
        if (chatType == "groupchat") FlyUtils.getGroupJid(participant) else FlyUtils.getJid(participant)

    /**
     * Writes the shared totalMessageCount, not a value passed to this call, onto the roster of the
     * given jid.
     */
    internal fun setTotalRecordMessageCount(chatJid: String) {
        FlyDatabaseManager.ROSTER.updateMessageCountRoster(chatJid, totalMessageCount)
    }

    internal fun messageDataCallback(messageChats: List<MessageListData>, direction: String, flyCallback: FlyCallback) {
        LogMessage.d(TAG, "#chat #fetchmsg messageDataCallback ${messageChats.size} messages direction: $direction")
        // The callback is answered on the main thread with a fresh empty map; the fetched list is
        // only logged.
        coroutineScope.launch(Dispatchers.Main, block = MessageChatUtilsMessageDataCallbackClosure2(flyCallback, HashMap<String, Any>()))
    }

    /**
     * Inserts a fetched message, or brings a stored one up to the server's state.
     */
    internal fun insertAndUpdateMessage(chatJid: String, chat: MessageListData, chatType: String) {
        // Looking up deleted rows too keeps a message the user deleted from being inserted again
        // as a new row.
        val existingMessage = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(chat.messageId)
        // A stored message only takes the server's status, recall, star, delete and edit flags.
        // Its body stays as it is and no unread separator is added.
        if (existingMessage != null) {
            existingMessage.status = getMessageStatus(chat.deliveryStatus)
            existingMessage.recall = chat.recallStatus == 1
            existingMessage.favourite = chat.starredStatus == 1
            existingMessage.isDeleted = chat.deletedStatus == 1
            existingMessage.editMessageId = chat.editMessageId
            existingMessage.isEdited = chat.editStatus == 1
            FlyDatabaseManager.MESSAGE.updateMessage(existingMessage)
            return
        }
        val currentUserId = SharedPreferenceManager.instance.getCurrentUserId()
        val message = Message()
        message.mid = chat.messageId
        message.chatUser = chatJid
        message.chatType = chatType
        // A message whose sender is the current user id is marked as both sender and carbon.
        message.isSender = chat.fromUser == currentUserId
        message.isCarbon = message.isSender
        // Group messages must carry fromUser; a null sender throws here.
        if (chatType == "groupchat") message.groupChatSender = FlyUtils.getJid(chat.fromUser!!)
        // A missing timestamp is stored as "0".
        message.msgTime = (chat.epochTimestamp ?: 0L).toString()
        message.status = getMessageStatus(chat.deliveryStatus)
        message.recall = chat.recallStatus == 1
        message.favourite = chat.starredStatus == 1
        message.isDeleted = chat.deletedStatus == 1
        message.topicId = chat.topicId ?: ""
        // Missing metadata is stored as an empty JSON object, {}.
        message.metaData = chat.metaData?.toString() ?: JsonObject().toString()
        message.editMessageId = chat.editMessageId
        message.isEdited = chat.editStatus == 1
        ReceivedMessageHandler.setMessageDetail(getMessageDetail(chat), message)
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        checkAndUpdateUnreadMessageCount(message)
    }

    /**
     * A received message the user hasn't seen yet moves the conversation's unread separator.
     */
    internal fun checkAndUpdateUnreadMessageCount(message: Message) {
        // For example, a received text with status A or D adds a separator at its time. One
        // already seen (S), one sent by this user, or a notification adds none.
        if (!message.isSender && message.status != "S" && message.msgType != "notification")
            FlyDatabaseManager.MESSAGE.insertUnreadMessageSeparator(
                ChatManager.applicationContext, message.chatUser, message.msgTime, 0, message.mid
            )
    }

    /**
     * Server codes map to stored letters: 1 gives D, 2 gives S, and null or any other code, e.g.
     * 0, gives A.
     */
    private fun getMessageStatus(deliveryStatus: Int?): String = when (deliveryStatus) {
        1 -> "D"
        2 -> "S"
        else -> "A"
    }

    private fun getMessageDetail(chat: MessageListData): MessageDetail {
        val messageDetail = MessageDetail()
        messageDetail.mid = chat.messageId
        messageDetail.messageType = chat.messageType
        messageDetail.message = chat.message
        messageDetail.nickName = chat.fromUserName
        messageDetail.replyTo = chat.replyTo
        messageDetail.mentionedUsersIds = chat.mentionedUsersIds
        chat.contact?.let { contact ->
            messageDetail.contact = ContactMessage().apply {
                name = contact.name
                phoneNumber = contact.phoneNumber
                // One "0" per phone number, e.g. two numbers give ["0", "0"]. A null number list
                // leaves the field null.
                activeStatus = contact.phoneNumber?.map { "0" }
            }
        }
        chat.location?.let { location ->
            messageDetail.location = LocationMessage().apply {
                // Missing coordinates default to 0.0.
                latitude = location.latitude ?: 0.0
                longitude = location.longitude ?: 0.0
            }
        }
        chat.meet?.let { meet ->
            messageDetail.meet = MeetingMessage().apply {
                meetLink = meet.link
                meetTitle = meet.title
                meetScheduledDateTime = meet.scheduledDateTime
            }
        }
        chat.media?.let { media ->
            messageDetail.media = MediaDetail().apply {
                // Null strings become empty ones, so these stored media fields are never null.
                thumbImage = Utils.returnEmptyStringIfNull(media.thumbImage)
                fileName = Utils.returnEmptyStringIfNull(media.fileName)
                fileUrl = Utils.returnEmptyStringIfNull(media.fileUrl)
                fileKey = Utils.returnEmptyStringIfNull(media.fileKey)
                caption = Utils.returnEmptyStringIfNull(media.caption)
                fileSize = media.fileSize
                // The duration is widened from Int to Long; a null duration stays null.
                duration = media.duration?.toLong()
                audioType = media.audioType
                // Fixed states for fetched media. Download status 5 is neither 3 nor 4, the two
                // values that ChatUserUtils.mediaAutoDownload skips.
                mediaUploadStatus = 2
                mediaDownloadStatus = 5
            }
        }
        return messageDetail
    }
}
