/*
 * Turns SDK message and API data into database rows: it makes message ids, seeds default
 * preferences and statuses, writes carbon, group and broadcast messages with their per-recipient
 * status rows, reads call-log sync state and checks text for links. insertCarbonMessage decrypts
 * an API payload with getMessageDetail, builds a Message and its typed detail, and hands it to
 * insertMessage. insertMessage stores the message and then branches on chat type to write status
 * rows. For a broadcast, each member also gets a one-to-one copy under a fresh id, linked back to
 * the original id. All writes go through the shared FlyDatabaseManager singletons, and status
 * seeding reads Android string resources.
 */
package com.norroria.flydatabase

import android.content.Context
import android.content.SharedPreferences

import com.norroria.R
import com.norroria.TAG
import com.norroria.emptyStringFE
import com.norroria.returnEmptyIfNull
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.ApiMessageData
import com.norroria.flycommons.models.CallLogDataItem
import com.norroria.flydatabase.dao.CallLogsDao
import com.norroria.flydatabase.model.CallLogs
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.OfflineReceipt
import com.norroria.flydatabase.model.Status

import java.net.URL
import java.util.UUID

import kotlin.jvm.JvmStatic

object DatabaseUtils {

    /**
     * Builds an id from a random UUID with its hyphens replaced by emptyStringFE(), then appends
     * the current epoch time in whole seconds, so ids made in the same second still differ through
     * the UUID part.
     */
    @JvmStatic
    fun getMessageId(): String {
        return UUID.randomUUID().toString().replace("-", emptyStringFE()) + System.currentTimeMillis() / 1000
    }

    /**
     * Reads the SDK's private preference file, named by the fly_title_app_name resource, but
     * writes through SharedPreferenceManager. The contains checks let a user's saved choice
     * survive later calls.
     */
    fun setDefaultValues(context: Context) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            context.resources.getString(R.string.fly_title_app_name),
            Context.MODE_PRIVATE
        )
        if (!sharedPreferences.contains("com.norroria.notification_sound")) {
            SharedPreferenceManager.instance.storeBoolean(
                "com.norroria.notification_sound",
                true
            )
            // This check is nested, so the vibration and change-flag defaults are written only on
            // a run where the notification sound key was also absent.
            if (!sharedPreferences.contains("com.norroria.vibration")) {
                SharedPreferenceManager.instance.storeBoolean(
                    "com.norroria.vibration",
                    false
                )
                SharedPreferenceManager.instance.storeBoolean(
                    "com.norroria.change.flag",
                    false
                )
            }
        }
    }

    /**
     * Seeds both status lists. Each seeding step does nothing once rows of its type exist, so
     * calling this on every start is harmless.
     */
    fun insertUserAndBusyDefaultStatuses(context: Context) {
        insertDefaultStatus(context)
        insertDefaultBusyStatus(context)
    }

    private fun insertDefaultStatus(context: Context) {
        // Zero rows of type user_status means nothing has been seeded yet. Any existing row,
        // including a user-added one, skips seeding entirely.
        val statusCount: Long = FlyDatabaseManager.STATUS.getStatusCount("user_status")
        if (statusCount == 0L) {
            val statuses = context.resources.getStringArray(R.array.fly_default_status_values)
            for (statusText in statuses) {
                val userStatus = Status()
                userStatus.statusText = statusText
                userStatus.type = "user_status"
                FlyDatabaseManager.STATUS.insertStatus(userStatus)
            }
            // The first resource entry becomes the current status saved in Prefs under the same
            // key as the row type.
            Prefs.save("user_status", statuses.first())
        }
    }

    @JvmStatic
    private fun insertDefaultBusyStatus(context: Context) {
        // Works the same way as insertDefaultStatus, but for the user_busy_status type and the
        // busy-status resource array.
        val userBusyStatusCount: Long =
            FlyDatabaseManager.STATUS.getStatusCount("user_busy_status")
        if (userBusyStatusCount == 0L) {
            val statuses = context.resources.getStringArray(R.array.fly_default_busy_status_values)
            for (statusText in statuses) {
                val userBusystatus = Status()
                userBusystatus.statusText = statusText
                userBusystatus.type = "user_busy_status"
                FlyDatabaseManager.STATUS.insertStatus(userBusystatus)
            }
            Prefs.save("user_busy_status", statuses.first())
        }
    }

    @JvmStatic
    fun getMessageSenderJid(chatMessage: Message): String {
        // In a group the conversation jid is the group, so the person who sent it is kept in
        // groupChatSender. In a one-to-one chat the conversation jid is that sender.
        return if ("groupchat" == chatMessage.chatType) chatMessage.groupChatSender else chatMessage.chatUser
    }

    /**
     * Only copies its arguments into a new OfflineReceipt. The two flags record whether the
     * delivered and seen receipts for messageId were already acknowledged to userJid.
     */
    @JvmStatic
    fun getOfflineReceipt(
        messageId: String?,
        doesReceivedReceiptAcknowledged: Boolean,
        doesSeenReceiptAcknowledged: Boolean,
        userJid: String?
    ): OfflineReceipt {
        val offLineReceipt = OfflineReceipt()
        offLineReceipt.mid = messageId
        offLineReceipt.doesReceivedReceiptAcknowledged = doesReceivedReceiptAcknowledged
        offLineReceipt.doesSeenReceiptAcknowledged = doesSeenReceiptAcknowledged
        offLineReceipt.toJid = userJid
        return offLineReceipt
    }

    /**
     * Makes a local, incoming notification-type message in a group. Its id is the current
     * millisecond time followed by the group jid, and the same id keys the MessageDetail.
     */
    @JvmStatic
    fun getNotificationMessage(groupJid: String, messageData: String?, msgTime: String?): Message {
        val message = Message()
        val newMessageId = System.currentTimeMillis().toString() + groupJid
        message.mid = newMessageId
        message.isSender = false
        if (msgTime != null) {
            // A time containing a colon is treated as formatted text and converted with
            // FlyUtils.getEpochTime. Any other value is stored as given, and a null time becomes
            // the current time.
            message.msgTime = if (msgTime.contains(":")) FlyUtils.getEpochTime(msgTime) else msgTime
        } else message.msgTime = FlyUtils.getCurrentTime()
        message.chatUser = groupJid
        message.msgType = "notification"
        val messageDetail = MessageDetail(newMessageId)
        messageDetail.messageType = "notification"
        messageDetail.message = messageData
        message.msgBody = messageDetail
        return message
    }

    @JvmStatic
    fun getMessageDetail(messageId: String, messageBody: String): MessageDetail? {
        val objectString = FlyUtils.getUtfDecodedText(FlyUtils.decryptString(messageBody, messageId))
        return FlyUtils.getGSONInstance().fromJson(objectString, MessageDetail::class.java)
    }

    /**
     * Copies only the text, type and reply id into a fresh detail. A missing type defaults to
     * text, so the later when branches always have a type to test.
     */
    private fun convertDBMessageDetails(messageDetailObj: MessageDetail): MessageDetail {
        val messageDetail = MessageDetail()
        messageDetail.message = messageDetailObj.message
        messageDetail.messageType = messageDetailObj.messageType ?: "text"
        messageDetail.replyTo = messageDetailObj.replyTo
        return messageDetail
    }

    /**
     * Stores a copy of a message the logged-in user sent from another device. That is why isSender
     * and isCarbon are both true.
     */
    fun insertCarbonMessage(apiMessageData: ApiMessageData) {
        val apiMessageId: String = apiMessageData.messageId
        val messageContent: String = apiMessageData.messageContent

        val messageDetail: MessageDetail? = getMessageDetail(apiMessageId, messageContent)
        if (messageDetail != null) {

            val message = Message()
            // Any chat type other than chat is treated as a group. There the conversation is
            // messageFrom and the sender is sentFrom. In a one-to-one carbon the conversation is
            // the recipient, messageTo.
            if (apiMessageData.chatType != "chat") {
                message.chatType = "groupchat"
                message.chatUser = apiMessageData.messageFrom
                message.groupChatSender = apiMessageData.sentFrom
            } else {
                message.chatType = "chat"
                message.chatUser = apiMessageData.messageTo
            }
            message.mid = apiMessageData.messageId
            val detail = convertDBMessageDetails(messageDetail)
            detail.mid = apiMessageData.messageId
            message.msgType = messageDetail.messageType
            message.msgTime = apiMessageData.messageTime
            message.recall = false
            message.favourite = false
            message.translated = false
            message.status = "A"
            message.isSender = true
            message.isCarbon = true
            message.isDeleted = false
            message.replyTo = messageDetail.replyTo.returnEmptyIfNull()

            val messageType: String = messageDetail.messageType

            when {
                FlyUtils.isMediaType(messageType) -> {
                    // A received body holds its parts in the *FromJson fields
                    messageDetail.media = messageDetail.mediaFromJson
                    val mediaDetail = MediaDetail(apiMessageData.messageId)
                    // The upload and progress counters start at zero because this device has not
                    // transferred the file.
                    mediaDetail.mediaDownloadStatus = 5
                    mediaDetail.mediaUploadStatus = 0
                    mediaDetail.dataTransferred = 0L
                    mediaDetail.progressStatus = 0L
                    mediaDetail.duration = messageDetail.media.duration
                    mediaDetail.audioType = messageDetail.media.audioType
                    mediaDetail.webWidth = messageDetail.media.webWidth
                    mediaDetail.webHeight = messageDetail.media.webHeight
                    val defaultHeight = getDefaultHeight(messageDetail)
                    val defaultWidth = getDefaultWidth(messageDetail)
                    // An Android size of zero falls back to the payload's width or height. If that
                    // is also zero, the defaults are used, for example width 0 and width 0 give
                    // 250, while width 0 and width 480 give 480.
                    mediaDetail.androidWidth = if (messageDetail.media == null || messageDetail.media.androidWidth != 0) messageDetail.media.androidWidth else defaultWidth
                    mediaDetail.androidHeight = if(messageDetail.media.androidHeight != 0) messageDetail.media.androidHeight else defaultHeight
                    mediaDetail.caption = FlyUtils.returnEmptyStringIfNull(messageDetail.media.caption)
                    mediaDetail.fileName = FlyUtils.returnEmptyStringIfNull(messageDetail.media.fileName)
                    mediaDetail.fileSize = messageDetail.media.fileSize
                    mediaDetail.fileType = FlyUtils.returnEmptyStringIfNull(messageDetail.media.fileType)
                    mediaDetail.fileKey = FlyUtils.returnEmptyStringIfNull(messageDetail.media.fileKey)
                    mediaDetail.fileUrl = FlyUtils.returnEmptyStringIfNull(messageDetail.media.fileUrl)
                    mediaDetail.thumbImage = FlyUtils.returnEmptyStringIfNull(messageDetail.media.thumbImage)

                    detail.media = mediaDetail
                }
                detail.messageType == "contact" -> {
                    messageDetail.contact = messageDetail.contactFromJson
                    val contactMessage = ContactMessage(apiMessageData.messageId)
                    contactMessage.name = messageDetail.contact.name
                    contactMessage.phoneNumber = messageDetail.contact.phoneNumber
                    contactMessage.activeStatus = messageDetail.contact.activeStatus
                    detail.contact = contactMessage
                }
                detail.messageType == "location" -> {
                    messageDetail.location = messageDetail.locationFromJson
                    val locationMessage = LocationMessage(apiMessageData.messageId)
                    locationMessage.latitude = messageDetail.location.latitude
                    locationMessage.longitude = messageDetail.location.longitude
                    detail.location = locationMessage
                }
                detail.messageType == "meet" -> {
                    val meetingMessage = MeetingMessage(apiMessageData.messageId)
                    meetingMessage.meetTitle = messageDetail.meetingFromJson.meetTitle
                    meetingMessage.meetScheduledDateTime = messageDetail.meetingFromJson.meetScheduledDateTime
                    meetingMessage.meetLink = messageDetail.meetingFromJson.meetLink
                    detail.meet = meetingMessage
                    // For a meeting the visible message text is replaced by the meeting link, so
                    // link detection and previews see the URL.
                    detail.message = messageDetail.meetingFromJson.meetLink
                }
            }
            // Every message gets its detail attached and is stored here. insertMessage also writes
            // the status rows for the chat type.
            message.msgBody = detail
            FlyDatabaseManager.MESSAGE.insertMessage(message)
            insertMessage(message, message.chatType)

            // The recent-chat entry is keyed by the conversation jid, chosen the same way as
            // chatUser above. Only the one-to-one update also passes metadata and the topic id.
            if (apiMessageData.chatType != "chat") {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    apiMessageId,
                    apiMessageData.messageTime,
                    apiMessageData.messageFrom,
                    0,
                )
            } else {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    apiMessageId,
                    apiMessageData.messageTime,
                    apiMessageData.messageTo,
                    0,
                    apiMessageMetaData(apiMessageData)!!,
                    topicId = apiMessageData.topicId
                )
            }

        }
    }

    private fun apiMessageMetaData(apiMessageData: ApiMessageData): String? {
        // A null metaData becomes an empty string. Otherwise the object's toString form is stored.
        return if (apiMessageData.metaData == null) "" else apiMessageData.metaData?.toString()
    }

    /**
     * Media width, or 250 when the payload width is zero.
     */
    private fun getDefaultWidth(messageDetailObj: MessageDetail): Int {
        return if (messageDetailObj.media.width == 0) 250 else messageDetailObj.media.width
    }

    /**
     * Media height, or 320 when the payload height is zero.
     */
    private fun getDefaultHeight(messageDetailObj: MessageDetail): Int {
        return if (messageDetailObj.media.height == 0) 320 else messageDetailObj.media.height
    }

    /**
     * Writes the message, then its delivery-status rows. chat gets one row for chatUser. groupchat
     * gets one per member except the logged-in user. broadcast goes through
     * validateAndInsertMessage. Any other chat type gets no status rows.
     */
    fun insertMessage(message: Message, chatType: String) {
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        if ("chat" == chatType) {
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                message.mid,
                message.chatUser,
                chatType
            )
        } else if ("groupchat" == chatType) {
            insertGroupMessageStatus(message, chatType)
        } else if ("broadcast" == chatType) {
            validateAndInsertMessage(message, chatType)
        }
    }

    private fun insertGroupMessageStatus(message: Message, chatType: String) {
        // Members come from the group stored under chatUser, leaving out the logged-in user, since
        // no receipt is tracked for oneself. An empty member list writes no status rows.
        val groupUsers = FlyDatabaseManager.GROUP_USER.getGroupUsersExcludeLoginUser(message.chatUser)
        val groupUsersSize = groupUsers.size
        for (groupUserIndex in 0 until groupUsersSize) {
            val groupUser: GroupUser = groupUsers[groupUserIndex]
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                message.mid,
                groupUser.userJid,
                chatType
            )
        }
    }

    private fun validateAndInsertMessage(
        message: Message,
        chatType: String
    ) {
        LogMessage.d(
            "Insertingmessage",
            "AppUtils validateAndInsertMessage -> "
        )
        val messageType: String = message.msgBody.messageType
        // Media broadcasts are skipped here, so only non-media broadcasts get per-member copies
        // and status rows from this path.
        if (!FlyUtils.isMediaType(messageType)) {
            insertBroadcastMessageStatus(message, chatType)
        }
    }

    /**
     * Expands one broadcast into per-member one-to-one messages. For a list of 3 members, this
     * writes 3 new messages with fresh ids, 3 status rows and 3 recent-chat updates, while the
     * original message stays stored under its own id.
     */
    private fun insertBroadcastMessageStatus(
        message: Message,
        chatType: String
    ) {
        val groupUsers = FlyDatabaseManager.GROUP_USER.getGroupUsers(message.chatUser)
        val oldBroadcastMessageId = message.mid
        val groupUsersSize = groupUsers.size
        for (groupUserIndex in 0 until groupUsersSize) {
            val groupUser: GroupUser = groupUsers[groupUserIndex]
            // Each member needs its own id, because every copy is a separate row in that member's
            // one-to-one chat.
            val newBroadcastMessageId = getMessageId()
            FlyDatabaseManager.MESSAGE.insertMessage(
                createBroadcastMessageWithNewMessageId(
                    message,
                    newBroadcastMessageId,
                    groupUser
                )
            )
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                newBroadcastMessageId,
                groupUser.userJid,
                chatType,
                broadcastMessageId = oldBroadcastMessageId
            )
            // Updates the member's own chat entry, so the copy shows in that member's conversation
            // rather than under the broadcast list.
            FlyDatabaseManager.RECENT_CHAT.updateRecentBroadcastChat(
                newBroadcastMessageId,
                message.msgTime,
                groupUser.userJid,
                0
            )
        }
    }

    /**
     * Clones the broadcast into a one-to-one chat message addressed to groupUser. Every nested
     * detail object is rebuilt under the new id so that no row shares the original message id.
     */
    private fun createBroadcastMessageWithNewMessageId(
        message: Message,
        newBroadcastMessageId: String,
        groupUser: GroupUser
    ): Message {
        val newMessage = Message()
        newMessage.mid = newBroadcastMessageId
        newMessage.broadcastMid = message.broadcastMid
        newMessage.chatType = "chat"
        newMessage.chatUser = groupUser.userJid
        newMessage.favourite = message.favourite
        newMessage.groupChatSender = message.groupChatSender
        newMessage.isCarbon = message.isCarbon
        newMessage.isDeleted = message.isDeleted
        newMessage.isSender = message.isSender
        newMessage.messageInfo = message.messageInfo
        newMessage.msgTime = message.msgTime
        newMessage.msgType = message.msgType
        newMessage.recall = message.recall
        newMessage.replyTo = message.replyTo
        newMessage.isSkipMediaCheck = message.isSkipMediaCheck

        newMessage.status = message.status
        newMessage.translated = message.translated
        newMessage.translatedString = message.translatedString

        val messageDetailObj: MessageDetail = message.msgBody
        val messageDetail = MessageDetail(newBroadcastMessageId)
        messageDetail.message = messageDetailObj.message
        messageDetail.messageType = messageDetailObj.messageType
        messageDetail.replyTo = messageDetailObj.replyTo

        // Media, contact and location are chosen by msgType, but meet is chosen by the detail's
        // messageType. Both come from the source message.
        if (FlyUtils.isMediaType(message.msgType)) {
            val newMediaDetail = MediaDetail(newBroadcastMessageId)
            val oldMediaDetail: MediaDetail = messageDetailObj.media
            newMediaDetail.caption = oldMediaDetail.caption
            newMediaDetail.dataTransferred = oldMediaDetail.dataTransferred
            newMediaDetail.duration = oldMediaDetail.duration
            newMediaDetail.audioType = oldMediaDetail.audioType
            newMediaDetail.fileName = oldMediaDetail.fileName
            newMediaDetail.fileSize = oldMediaDetail.fileSize
            newMediaDetail.fileType = oldMediaDetail.fileType
            newMediaDetail.fileKey = oldMediaDetail.fileKey
            newMediaDetail.fileUrl = oldMediaDetail.fileUrl
            newMediaDetail.mediaDownloadStatus = oldMediaDetail.mediaDownloadStatus
            newMediaDetail.mediaUploadStatus = oldMediaDetail.mediaUploadStatus
            newMediaDetail.webWidth = oldMediaDetail.webWidth
            newMediaDetail.webHeight = oldMediaDetail.webHeight
            // Zero Android sizes fall back through getDefaultWidth and getDefaultHeight, in the
            // same way as for carbon media.
            newMediaDetail.androidWidth = if (messageDetailObj.media.androidWidth == 0) getDefaultWidth(messageDetailObj) else messageDetailObj.media.androidWidth
            newMediaDetail.androidHeight = if(messageDetailObj.media.androidHeight == 0) getDefaultHeight(messageDetailObj) else messageDetailObj.media.androidHeight
            newMediaDetail.localPath = oldMediaDetail.localPath
            newMediaDetail.isMultipleShare = oldMediaDetail.isMultipleShare
            newMediaDetail.progressStatus = oldMediaDetail.progressStatus
            newMediaDetail.thumbImage = oldMediaDetail.thumbImage
            newMediaDetail.usersJIDForShare = oldMediaDetail.usersJIDForShare
            messageDetail.media = newMediaDetail
        } else if (message.msgType == "contact") {
            val contactMessage = ContactMessage(newBroadcastMessageId)
            contactMessage.name = messageDetailObj.contact.name
            contactMessage.activeStatus = messageDetailObj.contact.activeStatus
            contactMessage.phoneNumber = messageDetailObj.contact.phoneNumber
            messageDetail.contact = contactMessage
        } else if (message.msgType == "location") {
            val locationMessage = LocationMessage(newBroadcastMessageId)
            locationMessage.latitude = messageDetailObj.location.latitude
            locationMessage.longitude = messageDetailObj.location.longitude
            messageDetail.location = locationMessage
        } else if (messageDetail.messageType == "meet") {
            val meetingMessage = MeetingMessage(newBroadcastMessageId)
            meetingMessage.meetTitle = messageDetailObj.meetingFromJson.meetTitle
            meetingMessage.meetScheduledDateTime = messageDetailObj.meetingFromJson.meetScheduledDateTime
            meetingMessage.meetLink = messageDetailObj.meetingFromJson.meetLink
            messageDetail.meet = meetingMessage
            messageDetail.message = messageDetailObj.meetingFromJson.meetLink
        }
        newMessage.msgBody = messageDetail
        return newMessage
    }

    fun processCallLogs(callLogDataItems: List<CallLogDataItem>) {
            LogMessage.i("FlyDatabase","Call logs list size: ${callLogDataItems.size}")
    }

    fun getLastSyncedCallLogTime(): Long {
        // Loads every synced call log, newest call first, and takes the head. The result is the
        // most recent synced call time, or 0 when nothing has been synced yet.
        val syncedCallLogs = FlyDatabase.getDaoSession().queryBuilder(CallLogs::class.java)
            .where(CallLogsDao.Properties.IsSynced.eq(true))
            .orderDesc(CallLogsDao.Properties.CallTime)
            .list()
        return if(syncedCallLogs == null || syncedCallLogs.isEmpty()) 0 else syncedCallLogs[0].callTime
    }

    /**
     * Returns logs not yet marked synced, newest first. The query returns an empty list when there
     * are none.
     */
    fun getUnSyncedCallLogs(): List<CallLogs> {
        return FlyDatabase.getDaoSession().queryBuilder(CallLogs::class.java)
            .where(CallLogsDao.Properties.IsSynced.eq(false))
            .orderDesc(CallLogsDao.Properties.CallTime)
            .list()
    }

    @JvmStatic
    fun isTextContainLink(text: String): Boolean {
        LogMessage.d(TAG, "isTextContainLink text: $text")
        var isLink = false
        // Splits on runs of whitespace, so each token is tested as a whole word. Leading
        // whitespace yields an empty first token, which simply fails the URL test.
        val splitText: List<String> = text.split(Regex("\\s+"))
        for (splitString in splitText) {
            LogMessage.d(
                TAG,
                "isTextContainLink splitString: $splitString"
            )
            try {
                URL(splitString)
                isLink = true
            } catch (e: Exception) {
                // Not a valid URL, check the next word
            }
            // Stops at the first token that parses, so the result is true as soon as one word is a
            // link.
            if (isLink)
                break
        }
        return isLink
    }

    @JvmStatic
    fun isMessageContainLink(msgType: String, messageDetail: MessageDetail): Boolean {
        // Text checks the body, image and video check a non-empty caption, and meet checks the
        // meeting link. All other types never count as containing a link.
        return when (msgType) {
            "text" -> isTextContainLink(messageDetail.message)
            "image", "video" ->
                if (messageDetail.media.caption.isNotEmpty()) isTextContainLink(
                    messageDetail.media.caption
                ) else false

            "meet" -> isTextContainLink(messageDetail.meet.meetLink)

            else -> false
        }
    }
}
