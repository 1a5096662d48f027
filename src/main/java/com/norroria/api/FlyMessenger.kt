/*
 * The SDK's message calls: turns stored messages into the ChatMessage models the app shows
 * (with their media, location, contact, meet and reply parts), makes message ids, stores and
 * sends outgoing messages, keeps media status in step with uploads and downloads, and answers
 * the questions the message handlers ask (unread count, a group's messages, auto-download
 * settings). The FlyMessenger*Closure classes beside this file are the bodies of its lambdas; the
 * file also holds getSenderJid(message), the plain-argument form of Message.getSenderJid().
 */
package com.norroria.api

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.models.ChatMessage
import com.norroria.api.models.ContactChatMessage
import com.norroria.api.models.LocationChatMessage
import com.norroria.api.models.MediaChatMessage
import com.norroria.api.models.MeetChatMessage
import com.norroria.api.models.ReplyParentChatMessage
import com.norroria.emptyStringFE
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.MessageMetaData
import com.norroria.flycommons.models.MessageType
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.ReplyParentMessage
import com.norroria.media.MediaUploadDownloadManager
import com.norroria.models.MediaAutoDownloadOption
import com.norroria.runOnUiThread
import com.norroria.service.OutgoingMessageHandler
import com.norroria.utils.GroupUtils
import com.norroria.xmpp.FlyXMPP
import java.util.UUID

object FlyMessenger {

    /**
     * Log tag, used when a message's metadata JSON fails to parse in getMetaData.
     */
    private const val TAG = "FlyMessenger"

    /**
     * This is a getter, so it reads ChatManager.applicationContext on each access and returns
     * whatever context ChatManager holds at that moment.
     */
    @JvmStatic
    val context: Context
        get() = ChatManager.applicationContext

    /**
     * A new message id: a random UUID without its dashes.
     */
    @JvmStatic
    fun generateMessageId(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Stores an outgoing message, puts it at the top of its recent chat and sends it when the XMPP
     * connection is up; otherwise it waits with status "N" for the offline send.
     */
    @JvmStatic
    fun sendMessage(message: Message) {
        // The message is stored and its recent chat moved before any send attempt, so it appears
        // in the list even when the connection is down and nothing is sent here.
        insertMessage(message, message.chatType)
        // The message is sent only on a connected and authenticated link; otherwise this call
        // leaves the stored row as it is.
        if (FlyXMPP.isConnectedAndAuthenticated())
            OutgoingMessageHandler.sendUserMessageToServer(message)
    }

    /**
     * A forwarded message is stored and sent like a new one; media is uploaded first.
     */
    @JvmStatic
    fun sendForwardMessage(context: Context, message: Message, chatType: String) {
        // The given chatType replaces the one the message carried, so insertMessage and the later
        // send both use the target conversation's type.
        message.chatType = chatType
        insertMessage(message, chatType)
        val media = message.msgBody?.media
        // Media without a file URL takes the upload path instead of a direct send; in this file, a
        // sender's media message is sent by handleMediaOperationCompletion on status 2. For
        // example, a forwarded image with a null or empty fileUrl is uploaded, one with a URL set
        // is sent at once if connected, and a text message (media null) is sent at once if
        // connected.
        if (media != null && media.fileUrl.isNullOrEmpty()) {
            MediaUploadDownloadManager.startUploadMedia(context, message, false)
        } else if (FlyXMPP.isConnectedAndAuthenticated()) {
            OutgoingMessageHandler.sendUserMessageToServer(message)
        }
    }

    /**
     * Stores [message] and makes it the last message of its conversation's recent chat.
     */
    @JvmStatic
    fun insertMessage(message: Message, chatType: String) {
        // The insert is skipped when the mid is already stored, so a repeated call keeps one row;
        // the recent chat update below still runs either way.
        if (!FlyDatabaseManager.MESSAGE.isMessageExist(message.mid))
            FlyDatabaseManager.MESSAGE.insertMessage(message)
        // Only the exact string "broadcast" updates the broadcast recent list; any other chatType
        // updates the ordinary recent chat.
        if (chatType == "broadcast")
            FlyDatabaseManager.RECENT_CHAT.updateRecentBroadcastChat(message.mid, message.msgTime, message.chatUser, 0)
        else
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(message.mid, message.msgTime, message.chatUser, 0)
    }

    /**
     * Returns null when no message has this id; otherwise returns the full model, including the
     * roster and reply-parent lookups that convertMessageToChatMessageModel does.
     */
    @JvmStatic
    fun getMessageOfId(messageId: String): ChatMessage? =
        FlyDatabaseManager.MESSAGE.getMessage(messageId)?.let { convertMessageToChatMessageModel(it) }

    /**
     * Converts each stored message of the jid, keeping the order getMessageList returns.
     */
    @JvmStatic
    fun getMessagesOfGroup(groupJid: String): List<ChatMessage> =
        convertListOfMessagesToListOfChatMessages(FlyDatabaseManager.MESSAGE.getMessageList(groupJid))

    /**
     * The replies whose parent is the edited message [editMessageId], as reloaded models.
     */
    @JvmStatic
    fun getRepliedMessagesOfEditedParentMessage(editMessageId: String?): List<ChatMessage> {
        // A null or empty id returns an empty list without touching the database.
        if (editMessageId.isNullOrEmpty()) return emptyList()
        // The parent row is only needed for its conversation jid; without it there is no
        // conversation to scan, so the result is empty.
        val parent = FlyDatabaseManager.MESSAGE.getMessage(editMessageId) ?: return emptyList()
        // Scans the whole conversation and keeps messages whose replyTo equals the id, so the cost
        // grows with the conversation's length. Each match is converted afresh, which re-reads its
        // reply parent.
        return FlyDatabaseManager.MESSAGE.getMessageList(parent.chatUser)
            .filter { it.msgBody?.replyTo == editMessageId }
            .map { convertMessageToChatMessageModel(it) }
    }

    @JvmStatic
    fun deleteUnreadMessageSeparatorOfAConversation(jid: String) {
        FlyDatabaseManager.MESSAGE.deleteUnreadMessageSeparator(jid)
    }

    /**
     * The number of unread messages over all recent chats.
     */
    @JvmStatic
    fun getUnreadMessagesCount(): Int = FlyDatabaseManager.RECENT_CHAT.getRecentChats().sumOf { it.unReadCount }

    /**
     * Clears the blocked flags of a user or group that can no longer be reached.
     */
    @JvmStatic
    fun removeBlockStatusOfUser(jid: String) {
        // Both directions are cleared: the block this user set and the block the other side set.
        FlyDatabaseManager.ROSTER.updateUserThatIBlockedOrUnblocked(jid, false)
        FlyDatabaseManager.ROSTER.updateUserBlockedOrUnblockedMeStatus(jid, false)
    }

    /**
     * Pauses the running uploads and downloads when the network goes, so they resume with it.
     */
    @JvmStatic
    fun isNetworkDisconnected(isDisconnected: Boolean) {
        // Only a disconnect (true) acts; false returns at once.
        if (!isDisconnected) return
        // The keys are copied into a list first, so the loop walks a fixed snapshot and is not
        // affected by changes cancelMediaOperation may make to the map.
        MediaUploadDownloadManager.getMediaOperationsMap().keys.toList().forEach {
            // Passing true here and false in cancelMediaUploadOrDownload is the only difference,
            // in this file, between a network pause and cancelling a single message.
            MediaUploadDownloadManager.cancelMediaOperation(it, true)
        }
    }

    @JvmStatic
    fun cancelMediaUploadOrDownload(messageId: String) {
        MediaUploadDownloadManager.cancelMediaOperation(messageId, false)
    }

    /**
     * A media upload or download ended with [status]: stores it and tells the app.
     */
    @JvmStatic
    fun handleMediaOperationCompletion(message: Message, messageDetail: MessageDetail, status: Int) {
        // A message without media has nothing to update, so the call ends with no store, notify or
        // send.
        val media = messageDetail.media ?: return
        // An outgoing message records its upload status and an incoming one its download status;
        // the other status is left as it was.
        if (message.isSender) media.mediaUploadStatus = status else media.mediaDownloadStatus = status
        // The status is stored and pushed to the listener before any send, so the app sees the
        // finished transfer first.
        updateAndNotifyMediaStatus(message, messageDetail)
        // Only an outgoing message reaching status 2 on a live connection is sent. For example,
        // status 2 while offline only stores the status, and any other status sends nothing.
        if (message.isSender && status == 2 && FlyXMPP.isConnectedAndAuthenticated())
            OutgoingMessageHandler.sendUserMessageToServer(message)
    }

    @JvmStatic
    fun updateAndNotifyMediaStatus(message: Message, messageDetail: MessageDetail) {
        // Media details are saved, then msgBody is set to the same detail, so the message handed
        // to the listener carries the new status.
        messageDetail.media?.let { FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(it) }
        message.msgBody = messageDetail
        // With no listener registered, only the database changes. Otherwise the callback is posted
        // to the UI thread through FlyMessengerUpdateAndNotifyMediaStatusClosure.
        if (ChatEventsManager.messageEventListener != null)
            runOnUiThread(FlyMessengerUpdateAndNotifyMediaStatusClosure(message))
    }

    /**
     * The media auto-download settings the user chose, per kind of media and network.
     */
    @JvmStatic
    fun getMediaAutoDownloadOptions(): MediaAutoDownloadOption {
        val preferences = SharedPreferenceManager.instance
        // Each flag is read from shared preferences on every call, so the object returned is a
        // snapshot that later preference changes do not alter.
        return MediaAutoDownloadOption().apply {
            autoDownloadEnabled = preferences.getBoolean(SharedPreferenceManager.MEDIA_AUTO_DOWNLOAD)
            downloadPhotosOnMobileData = preferences.getBoolean(SharedPreferenceManager.PHOTO_AUTO_DOWNLOAD_MOBILE_DATA)
            downloadVideosOnMobileData = preferences.getBoolean(SharedPreferenceManager.VIDEO_AUTO_DOWNLOAD_MOBILE_DATA)
            downloadAudiosOnMobileData = preferences.getBoolean(SharedPreferenceManager.AUDIO_AUTO_DOWNLOAD_MOBILE_DATA)
            downloadDocumentsOnMobileData = preferences.getBoolean(SharedPreferenceManager.DOCUMENT_AUTO_DOWNLOAD_MOBILE_DATA)
            downloadPhotosOnWifiData = preferences.getBoolean(SharedPreferenceManager.PHOTO_AUTO_DOWNLOAD_WIFI_DATA)
            downloadVideosOnWifiData = preferences.getBoolean(SharedPreferenceManager.VIDEO_AUTO_DOWNLOAD_WIFI_DATA)
            downloadAudiosOnWifiData = preferences.getBoolean(SharedPreferenceManager.AUDIO_AUTO_DOWNLOAD_WIFI_DATA)
            downloadDocumentsOnWifiData = preferences.getBoolean(SharedPreferenceManager.DOCUMENT_AUTO_DOWNLOAD_WIFI_DATA)
        }
    }

    /**
     * The output matches the input in order and size; each entry goes through the full conversion,
     * including its roster and reply-parent lookups.
     */
    @JvmStatic
    fun convertListOfMessagesToListOfChatMessages(messages: List<Message>): List<ChatMessage> =
        messages.map { convertMessageToChatMessageModel(it) }

    /**
     * The app's model of a stored message.
     */
    @JvmStatic
    fun convertMessageToChatMessageModel(message: Message): ChatMessage {
        // msgBody may be null; then the text, nickname, mentions and all attached parts keep their
        // defaults.
        val messageDetail = message.msgBody
        val chatMessage = ChatMessage()
        chatMessage.messageId = message.mid
        // Nullable stored text falls back to emptyStringFE() here and below, so these model fields
        // are not set to null.
        chatMessage.topicId = message.topicId ?: emptyStringFE()
        chatMessage.chatUserJid = message.chatUser
        chatMessage.senderUserJid = message.getSenderJid()
        chatMessage.senderUserName = message.getSenderName()
        chatMessage.senderNickName = messageDetail?.nickName ?: emptyStringFE()
        // msgTime is stored as text: "12345" becomes 12345L, while null or "abc" becomes 0.
        chatMessage.messageSentTime = message.msgTime?.toLongOrNull() ?: 0L
        // The media is passed so that an audio message can be mapped to recorded or plain audio.
        chatMessage.messageType = getMessageType(message.msgType, messageDetail?.media)
        chatMessage.messageChatType = getChatType(message.chatType)
        chatMessage.messageStatus = getMessageStatus(message.status)
        chatMessage.isMessageSentByMe = message.isSender
        chatMessage.isItCarbonMessage = message.isCarbon
        chatMessage.isMessageStarred = message.favourite
        chatMessage.isMessageDeleted = message.isDeleted
        chatMessage.isMessageRecalled = message.recall
        chatMessage.isEdited = message.isEdited
        chatMessage.messageTextContent = messageDetail?.message ?: emptyStringFE()
        chatMessage.metaData = getMetaData(message.metaData)
        // The profile is looked up by the sender jid, not the chat jid, so in a group each message
        // shows its own sender. With no roster row, the image, contact type and saved flag keep
        // their defaults.
        FlyDatabaseManager.ROSTER.getRoster(chatMessage.senderUserJid)?.let { roster ->
            chatMessage.senderProfileImage = roster.getImage()
            chatMessage.contactType = roster.isActiveType
            chatMessage.isItSavedContact = roster.isItSavedContact()
        }
        if (messageDetail != null) {
            chatMessage.mentionedUsersIds = getMentionedUsers(messageDetail.mentionedUsersIds)
            // The media part takes the message type already mapped above, so the part and the
            // message report the same type.
            messageDetail.media?.let { chatMessage.mediaChatMessage = getMediaChatMessage(message.mid, chatMessage.messageType, it) }
            messageDetail.location?.let { chatMessage.locationChatMessage = getLocationChatMessage(message.mid, it.latitude, it.longitude) }
            messageDetail.contact?.let { contact ->
                chatMessage.contactChatMessage = ContactChatMessage().apply {
                    messageId = message.mid
                    contactName = contact.name
                    contactPhoneNumbers = contact.phoneNumber
                    // Each status string maps to one boolean, true only for "1": ["1","0"] gives
                    // [true,false], and a null list stays null.
                    isChatAppUser = contact.activeStatus?.map { it == "1" }
                }
            }
            messageDetail.meet?.let { chatMessage.meetingChatMessage = getMeetChatMessage(message.mid, it.meetTitle, it.meetLink, it.meetScheduledDateTime) }
            // A non-empty replyTo marks the message as a reply even when no parent row is found;
            // in that case replyParentChatMessage stays unset.
            if (!messageDetail.replyTo.isNullOrEmpty()) {
                chatMessage.isThisAReplyMessage = true
                // Because the lookup includes deleted parents, a reply still gets its parent
                // preview after the parent is deleted, with isMessageDeleted set from that row.
                FlyDatabaseManager.PARENTMESSAGE.getParentMessageIncludingDeleted(messageDetail.replyTo)?.let {
                    chatMessage.replyParentChatMessage = getReplyParentChatMessage(it)
                }
            }
        }
        return chatMessage
    }

    /**
     * Builds the preview from the stored parent-message row, not the live message, using the same
     * part builders as convertMessageToChatMessageModel but with no mentions or metadata.
     */
    private fun getReplyParentChatMessage(parent: ReplyParentMessage): ReplyParentChatMessage {
        val detail = parent.getMessageDetail()
        return ReplyParentChatMessage().apply {
            messageId = parent.parentMessageMid
            chatUserJid = parent.parentMessageChatUser
            senderUserJid = parent.getSenderJid()
            // The user's own parent message is labelled with the literal "You"; any other sender's
            // name comes from GroupUtils for the sender jid.
            senderUserName = if (parent.parentMessageIsSender) "You" else GroupUtils().getGroupOrParticipantName(senderUserJid)
            senderNickName = detail?.nickName ?: emptyStringFE()
            messageType = getMessageType(parent.parentMessageMsgType, detail?.media)
            messageTextContent = detail?.message ?: emptyStringFE()
            messageSentTime = parent.parentMessageMsgTime?.toLongOrNull() ?: 0L
            isMessageSentByMe = parent.parentMessageIsSender
            isMessageDeleted = parent.isParentMessageDeleted
            isMessageRecalled = parent.isRecalled()
            isMessageStarred = parent.isStarred()
            topicId = parent.parentMessageTopicId ?: emptyStringFE()
            // messageId and messageType here are the fields set earlier in this apply block, so
            // each part carries the parent's id and type.
            detail?.media?.let { mediaChatMessage = getMediaChatMessage(messageId, messageType, it) }
            detail?.location?.let { locationChatMessage = getLocationChatMessage(messageId, it.latitude, it.longitude) }
            detail?.contact?.let { contact ->
                contactChatMessage = ContactChatMessage().apply {
                    // Inside this nested apply, messageId is the contact part's own field, so the
                    // parent's mid is set on it explicitly.
                    messageId = parent.parentMessageMid
                    contactName = contact.name
                    contactPhoneNumbers = contact.phoneNumber
                    isChatAppUser = contact.activeStatus?.map { it == "1" }
                }
            }
            detail?.meet?.let { meetChatMessage = getMeetChatMessage(messageId, it.meetTitle, it.meetLink, it.meetScheduledDateTime) }
        }
    }

    /**
     * Null size, duration and progress become 0 and null text fields become emptyStringFE(); the
     * upload and download statuses, width and height are copied as stored.
     */
    private fun getMediaChatMessage(messageId: String, type: MessageType?, media: MediaDetail) = MediaChatMessage().apply {
        this.messageId = messageId
        messageType = type
        mediaFileName = media.fileName
        mediaFileSize = media.fileSize ?: 0L
        mediaFileType = media.fileType
        mediaDuration = media.duration ?: 0L
        mediaFileUrl = media.fileUrl ?: emptyStringFE()
        mediaLocalStoragePath = media.localPath ?: emptyStringFE()
        mediaThumbImage = media.thumbImage ?: emptyStringFE()
        mediaCaptionText = media.caption ?: emptyStringFE()
        mediaUploadStatus = media.mediaUploadStatus
        mediaDownloadStatus = media.mediaDownloadStatus
        mediaProgressStatus = media.progressStatus ?: 0L
        mediaFileWidth = media.width
        mediaFileHeight = media.height
        isAudioRecorded = media.isAudioRecorded()
    }

    private fun getLocationChatMessage(messageId: String, latitude: Double, longitude: Double) = LocationChatMessage().apply {
        this.messageId = messageId
        this.latitude = latitude
        this.longitude = longitude
        // The map link is built by putting the two coordinates, comma-separated, into its q
        // parameter; latitude 12.5 and longitude 80.25 give q=12.5,80.25.
        mapLocationUrl = "https://maps.google.com/maps?q=$latitude,$longitude"
    }

    /**
     * A null scheduled time becomes 0; the title and link stay nullable.
     */
    private fun getMeetChatMessage(messageId: String, meetTitle: String?, meetLink: String?, scheduledTime: Long?) =
        MeetChatMessage().apply {
            this.messageId = messageId
            title = meetTitle
            link = meetLink
            scheduledDateTime = scheduledTime ?: 0L
        }

    /**
     * Each id is passed through FlyUtils.getJid before the profile lookup. Ids with no profile are
     * dropped, so the list can be shorter than the input; null input gives an empty list.
     */
    private fun getMentionedUsers(userIds: List<String>?): List<ProfileDetails> =
        userIds.orEmpty().mapNotNull { ContactManager.getProfileDetails(FlyUtils.getJid(it)) }

    /**
     * Metadata is stored as a JSON array of MessageMetaData; a null or empty string gives an empty
     * list without parsing.
     */
    private fun getMetaData(metaData: String?): List<MessageMetaData> {
        if (metaData.isNullOrEmpty()) return emptyList()
        // Malformed JSON is logged and yields an empty list, so one bad row does not fail the
        // whole message conversion.
        return try {
            FlyUtils.getGSONInstance().fromJson(metaData, object : TypeToken<List<MessageMetaData>>() {}.type)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            emptyList()
        }
    }

    /**
     * Null or unknown types fall back to TEXT. "audio" becomes AUDIO_RECORDED only when the media
     * reports a recording, so audio without media is plain AUDIO.
     */
    private fun getMessageType(msgType: String?, media: MediaDetail?): MessageType = when (msgType) {
        "image" -> MessageType.IMAGE
        "video" -> MessageType.VIDEO
        "audio" -> if (media?.isAudioRecorded() == true) MessageType.AUDIO_RECORDED else MessageType.AUDIO
        "file" -> MessageType.DOCUMENT
        "contact" -> MessageType.CONTACT
        "location" -> MessageType.LOCATION
        "notification" -> MessageType.NOTIFICATION
        "meet" -> MessageType.MEET
        "auto_text" -> MessageType.AUTO_TEXT
        "chat_summary" -> MessageType.CHAT_SUMMARY
        else -> MessageType.TEXT
    }

    /**
     * Matches the enum constant's name exactly, case included; null or any other value falls back
     * to ChatTypeEnum.chat.
     */
    private fun getChatType(chatType: String?): ChatTypeEnum =
        ChatTypeEnum.values().firstOrNull { it.name == chatType } ?: ChatTypeEnum.chat

    /**
     * The single-letter stored codes map to MessageStatus; null or any unlisted code is treated as
     * SENT.
     */
    private fun getMessageStatus(status: String?): MessageStatus = when (status) {
        "A" -> MessageStatus.ACKNOWLEDGED
        "D" -> MessageStatus.DELIVERED
        "S" -> MessageStatus.SEEN
        "R" -> MessageStatus.RECEIVED
        else -> MessageStatus.SENT
    }
}

/**
 * The jid of the user who sent [message], in the plain-argument form the receipt senders call.
 */
internal fun getSenderJid(message: Message): String = message.getSenderJid()
