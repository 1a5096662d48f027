/*
 * Turns incoming XMPP chat stanzas into local Message records, stores them, and then drives what
 * follows: delivery and read receipts, unread separators, recent-chat rows, notifications, busy
 * auto-replies and media auto-download. The convert methods read a smack packet's timestamp and
 * chatcontent extensions into a fresh Message. They decrypt the body through setMessageDetail, or
 * send edits through setEditMessageDetail, which may block while the original is fetched from the
 * server. handleReceivedMessage and handleReceivedCarbonMessage take such a Message, insert or
 * update it in the FlyDatabaseManager tables, and branch on whether its id is new, edited or
 * already stored. Both entry points are synchronized on this object, so only one message is
 * handled at a time.
 */
package com.norroria.service

import android.Manifest.permission
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils

import com.google.gson.JsonObject
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.FlyMessenger
import com.norroria.api.GroupManager
import com.norroria.api.UserBusyStatusHandler
import com.norroria.api.chat.MessageEventsListener
import com.norroria.api.getMessageDetail
import com.norroria.api.isGroupMessage
import com.norroria.api.getSenderJid
import com.norroria.api.isAutoMessage
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.BusyStatusModel
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.EditMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.OfflineReceipt
import com.norroria.flydatabase.model.ReplyParentMessage
import com.norroria.models.MediaAutoDownloadOption
import com.norroria.models.MediaDownloadSettingsModel
import com.norroria.utils.ChatUserUtils
import com.norroria.utils.ChatUtils
import com.norroria.utils.MediaChecker
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.ChatContentExtension
import com.norroria.xmpp.chat.iqresponse.ResponseGetMessage
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp
import com.norroria.xmpp.chat.models.ReceivedEditData
import com.norroria.xmpp.chat.models.ReceivedEditedData
import com.norroria.xmpp.chat.utils.XmppUtils

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

object ReceivedMessageHandler {
    internal val TAG: String = "ReceivedMessageHandler"
    /**
     * Supervisor job handed out through getJob; under kotlinx semantics a failing child of a
     * SupervisorJob does not cancel its siblings or the job itself.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Plain monitor used only in setEditMessageDetail, where it keeps storing ReceivedEditData and
     * issuing getMessageBy together, so another thread taking the same lock cannot replace the
     * stored edit data between those two steps.
     */
    private val jobLock = Object()

    /**
     * Stores a copy of a message this account exchanged, as delivered to this device. Returns true
     * only when the id was not stored before (deleted rows included) and was inserted now. An edit
     * of a stored message, and a plain duplicate, both return false.
     */
    @Synchronized
    fun handleReceivedCarbonMessage(
        message: Message,
        broadcastMessageId: String?,
        broadcastId: String?
    ): Boolean {
        LogMessage.d(TAG,"#chat#group handleReceivedCarbonMessage() message: "+ Utils.getGSONInstance().toJson(message))

        // The deleted-included check means a message the user already deleted is not brought back
        // when the same carbon arrives again; it goes to the edit or duplicate branch instead.
        if (!FlyDatabaseManager.MESSAGE.isMessageExistWithDeleteIncluded(message.mid)) {
            // TextUtils.isEmpty is true for both null and "", so the roster check runs for every
            // carbon that is not part of a broadcast.
            if (TextUtils.isEmpty(broadcastId))
                checkRosterAvailable(message)
            LogMessage.i(TAG,"insert message from smack carbon-->")
            FlyDatabaseManager.MESSAGE.insertMessage(message)
            // Statuses must be written before updateDBWithBroadcastMID, because that call may
            // overwrite message.mid, chatUser and chatType with the broadcast copy's values; after
            // it, the message object no longer describes the original chat.
            insertStatus(message, message.chatType)
            updateDBWithBroadcastMID(broadcastMessageId, message, broadcastId)
            // Because updateDBWithBroadcastMID may already have changed chatType to "broadcast", a
            // broadcast copy never enters this busy branch; only a one-to-one "chat" carbon does.
            if (SharedPreferenceManager.instance.getBoolean("com.norroria.is_busy_status_enabled") && message.chatType == "chat") {
                LogMessage.e(TAG,"#busy status enabled true-->")
                // Passes today's date to BUSY_STATUS.deleteAll before today's sender list is
                // built; which rows go is decided inside BUSY_STATUS.
                FlyDatabaseManager.BUSY_STATUS.deleteAll(ChatUtils.getCurrentDate())
                val busyStatusModel = BusyStatusModel().apply {
                    busyStatusSentDate = ChatUtils.getCurrentDate()
                    busyStatusSentUsers = listOf(message.chatUser)
                }
                // The model names only this chat user for today; insertBusyMessageDetailsForCarbon
                // stores it only if the carbon is itself an auto message.
                insertBusyMessageDetailsForCarbon(message, busyStatusModel)
            }
            return true
        } else {
            // Edit of a stored message: the old status rows are dropped and rebuilt so every
            // recipient's status starts again from scratch, then the edited text is kept as an
            // EditMessage row keyed by the new editMessageId.
            if (message.isEdited) {
                FlyDatabaseManager.MESSAGE_STATUS.deleteMessageStatusList(message.mid)
                FlyDatabaseManager.MESSAGE.updateMessage(message)
                insertStatus(message, message.chatType)
                // Only reaches the broadcast handling when the original was not available locally;
                // see updateDBWithBroadcastMIDForEditMessage.
                updateDBWithBroadcastMIDForEditMessage(message, broadcastMessageId, broadcastId)
                val editMessage = EditMessage(
                    message.editMessageId,
                    message.mid,
                    message.msgBody.message,
                    message.msgBody.mentionedUsersIds
                )
                FlyDatabaseManager.EDIT_MESSAGE.insertOrUpdateEditMessage(editMessage)
            } else {
                // Plain duplicate: the only change is taking the incoming msgTime, and only for a
                // one-to-one message whose stored row already has a non-empty time; group
                // duplicates and rows with no time stay as they are.
                val existingMessage = FlyDatabaseManager.MESSAGE.getMessage(message.mid)

                if (existingMessage != null) {
                    val isTimeStampEmpty = existingMessage.msgTime.isNullOrEmpty()

                    if (!isTimeStampEmpty && !message.isGroupMessage()) {
                        existingMessage.msgTime = message.msgTime
                        FlyDatabaseManager.MESSAGE.updateMessage(existingMessage)
                    }
                }
            }
        }
        // Reached for both the edit branch and the duplicate branch, so a caller cannot tell those
        // two apart from the result.
        return false
    }
     /**
      * Runs the broadcast bookkeeping for an edit only when the message is flagged edited and its
      * original is not available locally; an edit of a locally stored original skips it.
      */
     private fun updateDBWithBroadcastMIDForEditMessage(
        message: Message,
        broadcastMessageId: String?,
        broadcastId: String?
    ) {
        if (message.isEdited && !message.isOriginalMessageAvailable) {
            updateDBWithBroadcastMID(broadcastMessageId, message, broadcastId)
        }
    }
    /**
     * Records that today's busy auto-reply went to this user, but only when the carbon is itself
     * an auto message. With no busy list yet it inserts one, with a list that lacks this user for
     * today it updates, and otherwise it only logs.
     */
    private fun insertBusyMessageDetailsForCarbon(
        message: Message,
        busyStatusModel: BusyStatusModel
    ) {
        if (message.isAutoMessage()) {
            if (FlyDatabaseManager.BUSY_STATUS.busyStatusListAvailable()) {
                if (!FlyDatabaseManager.BUSY_STATUS.userBusyStatusAlreadyAvailable(
                        message.chatUser,
                        ChatUtils.getCurrentDate()
                    )
                ) {

                    LogMessage.e(
                        TAG,
                        "#busy #carbon update busy message sent user in table--->"
                    )
                    FlyDatabaseManager.BUSY_STATUS.updateBusyStatusSentDetails(busyStatusModel)

                } else {
                    LogMessage.e(
                        TAG,
                        "#busy #carbon already busy message sent user in table--->"
                    )
                }
            } else {
                LogMessage.e(
                    TAG,
                    "#busy #carbon insert busy message sent user in table--->"
                )
                FlyDatabaseManager.BUSY_STATUS.insertBusyStatusSentDetails(busyStatusModel)
            }
        }
    }


    /**
     * Non-broadcast messages only refresh the recent chat with 0 as the count argument, where
     * insertOrUpdateCountSeparator passes 1. Broadcast messages get a status row linking this mid
     * to the broadcast id, and the first time that broadcast id is seen a broadcast copy is
     * stored. Media of the four handled types is then auto-downloaded in every case.
     */
    private fun updateDBWithBroadcastMID(
        broadcastMessageId: String?,
        message: Message,
        broadcastId: String?
    ) {
        if (broadcastMessageId == null) {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                message.mid,
                message.msgTime,
                message.chatUser,
                0,
                message.metaData, message.topicId
            )
        }
        if (broadcastMessageId != null) {
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                message.mid,
                message.chatUser,
                "broadcast",
                broadcastMessageId
            )
        }
        // Only the first carbon carrying a given broadcastMessageId creates the broadcast copy;
        // later ones for other recipients find it via isMessageExist and skip this block.
        if (broadcastMessageId != null && !FlyDatabaseManager.MESSAGE.isMessageExist(
                broadcastMessageId
            )
        ) {
            // Mutates the caller's Message in place, so after this call the object is the
            // broadcast copy. For example, broadcastId "b9" turns chatUser into "b9@" plus the
            // configured domain, with mid set to the broadcast message id.
            message.chatUser = broadcastId + "@" + Constants.getDomain()
            message.mid = broadcastMessageId
            message.chatType = "broadcast"
            FlyDatabaseManager.MESSAGE.insertMessage(message)
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                message.mid,
                message.msgTime,
                broadcastId + "@" + Constants.getDomain(),
                0,
                message.metaData, message.topicId
            )
            // The copy's status is marked "A" with the current time, the same call insertStatus
            // uses for chat and group messages.
            FlyDatabaseManager.MESSAGE_STATUS.updateGroupMsgAckStatus(
                broadcastMessageId,
                "A",
                Utils.getCurrentTime()
            )
        }
        // Calls ChatUserUtils.mediaAutoDownload directly, without the network type, notification
        // permission and per-type settings that downloadMediaTypeMessage checks first; the message
        // may already be the broadcast copy here.
        if (message.msgBody.messageType == "image" || message.msgBody.messageType == "video" || message.msgBody.messageType == "audio" || message.msgBody.messageType == "file") ChatUserUtils.mediaAutoDownload(
            message
        )
    }
      /**
       * Makes sure the sender or group is known locally before its message is stored. An unknown
       * group gets a "group created" notice plus profile and participant requests. An unknown
       * user, or one without a vcard, gets a temporary roster entry named from the message.
       */
      private fun checkRosterAvailable(message: Message) {
        val roster = FlyDatabaseManager.ROSTER.getRoster(message.chatUser)
        //Now if any one insert the user to Group and Message receives without any vcard or roster info about the group and user.
        if (message.chatType == "groupchat" && roster == null) {
            // The notice text is read from app resources, so it follows the device language.
            val notificationMessage = ChatManager.applicationContext
                .resources.getString(R.string.fly_info_group_created)
            // The notice is built with the incoming message's own id, user and time, and is
            // inserted only if no message with that id exists yet.
            if (!FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                FlyDatabaseManager.MESSAGE.insertMessage(
                    Utils.getNotificationMessage(
                        message.mid, message.chatUser,
                        notificationMessage, message.msgTime
                    )
                )
            }
            // Group profile request goes through GroupManager with the closure below; the
            // participants list is requested separately over XMPP right after.
            GroupManager.getGroupProfile(
                message.chatUser,
                true,
                ReceivedMessageHandlerCheckRosterAvailableClosure
            )

            FlyXMPP.getXMPPController().getParticipants(message.chatUser)
        } else if (roster == null || roster.vcard == null) {
            LogMessage.i(
                TAG,
                "#chat Temp Roster inserted for unknown user: " + message.chatUser
            )
            var messageChatUserName: String
            // One-to-one nicknames are decrypted with the chat user's jid as key, while other chat
            // types use the nickname as sent.
            messageChatUserName = if (message.chatType == "chat") {
                FlyUtils.decryptProfileString(message.msgBody.nickName, message.chatUser)
            } else {
                message.msgBody.nickName
            }
            // A blank name falls back to what ChatUtils.getUserFromJid takes from the jid, so the
            // temp roster never gets a blank name from this path.
            if (messageChatUserName.isBlank()) {
                messageChatUserName = ChatUtils.getUserFromJid(message.chatUser)
            }
            UserOperations.insertTempRoster(
                message.chatUser,
                messageChatUserName,
                message.chatType
            )
            // The profile is only requested while XMPP is connected; offline, the temporary roster
            // stays until something else refreshes it.
            if (FlyXMPP.isConnected()) {
                FlyXMPP.getXMPPController().getProfile(message.chatUser, false, null)
            }
        }
    }
     /**
      * Writes per-recipient status rows and marks them "A" with the current time. "chat" gets one
      * row for the peer, "groupchat" one row per member other than the login user, and any other
      * chat type, such as "broadcast", gets nothing.
      */
     private fun insertStatus(message: Message, chatType: String) {
        LogMessage.v(TAG,"#chat#group insertStatus() for message: " + message.mid)
        val currentTime = Utils.getCurrentTime()
        if ("chat" == chatType) {
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                message.mid,
                message.chatUser,
                chatType
            )
            FlyDatabaseManager.MESSAGE_STATUS.updateGroupMsgAckStatus(
                message.mid,
                "A",
                currentTime
            )
        } else if ("groupchat" == chatType) {
            insertGroupMessageStatus(message, chatType)
            FlyDatabaseManager.MESSAGE_STATUS.updateGroupMsgAckStatus(
                message.mid,
                "A",
                currentTime
            )
        }
    }

     /**
      * Adds one status row per group member except the login user; a group with four members
      * including this user gives three rows, and an empty member list gives none.
      */
     private fun insertGroupMessageStatus(message: Message, chatType: String) {
        LogMessage.v(TAG,"#chat#group insertGroupMessageStatus() for message: " + message.mid)
        val groupUserList = FlyDatabaseManager.GROUP_USER.getGroupUsersExcludeLoginUser(message.chatUser)
        for (i in groupUserList.indices) {
            val groupUser = groupUserList[i]
            FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                message.mid,
                groupUser.userJid,
                chatType
            )
        }
    }
    
    private fun doesGroupCreatedInfoExists(
        groupJid: String,
        notificationMessage: String?
    ): Boolean {
        val messages = FlyDatabaseManager.MESSAGE.getMessagesForUser(groupJid)
        for (msg in messages) {
            if (msg.msgBody != null && msg.msgBody.message == notificationMessage) {
                return true
            }
        }
        return false
    }
    
    /**
     * Main entry for a newly received (non-carbon) message. Returns true when the message was new
     * and inserted, or was an edit of a stored message and updated. Returns false for a duplicate,
     * where only a self-chat message gets its delivery status sent again.
     */
    @Synchronized
    fun handleReceivedMessage(message: Message, messageEventListener: MessageEventsListener? = null): Boolean {

        LogMessage.d(TAG,"#chat#group handleReceivedMessage() message: "+ Utils.getGSONInstance().toJson(message))

        // Deleted rows count as existing, so a message the user deleted is not re-inserted when it
        // is delivered again.
        val isNewMessage = !FlyDatabaseManager.MESSAGE.isMessageExistWithDeleteIncluded(message.mid)
        // Uses the same existence check, so isNewMessage and isEdited can never both be true: an
        // edit only counts when its original id is already stored.
        val isEdited: Boolean = updateEditedMessage(message)

        if (isNewMessage) {
            checkRosterAvailable(message)
            // A one-to-one auto_text message is placed 100 ms after the last entry returned for
            // its sender, e.g. a last msgTime of "5000" gives "5100", so it sorts after that
            // entry; with no earlier entry its own time is kept.
            if (!message.isGroupMessage() && message.msgType.equals("auto_text")) {
                val lastMsgTime = FlyDatabaseManager.MESSAGE.getMessagesForUser(message.getSenderJid())
                    .lastOrNull()?.msgTime?.toLong()
                if (lastMsgTime != null) message.msgTime = (lastMsgTime + 100).toString()
            }
            LogMessage.i(TAG,"insert message from smack-->")
            FlyDatabaseManager.MESSAGE.insertMessage(message)
            // Must follow insertMessage, because sendMessageDeliveredStatus reads the stored
            // message back through FlyMessenger.getMessageOfId to get its status.
            sendMessageDeliveredStatus(message)

            val isAutoDownloadMedia =
                SharedPreferenceManager.instance.getBoolean("com.norroria.media_auto_download")
            // Media auto-download is skipped for private chats and when the global auto-download
            // preference is off; all four media types take the same path, and other types are
            // ignored here.
            if (!ChatManager.isPrivateChat(message.chatUser) && isAutoDownloadMedia) {
                when (message.msgBody.messageType) {
                    "image" -> {
                        downloadMediaTypeMessage(message)
                    }
                    "video" -> {
                        downloadMediaTypeMessage(message)
                    }
                    "audio" -> {
                        downloadMediaTypeMessage(message)
                    }
                    "file" -> {
                        downloadMediaTypeMessage(message)
                    }
                }
            }
            // Busy handling runs only for one-to-one chats while busy status is enabled; group
            // messages never trigger a busy reply.
            if (SharedPreferenceManager.instance
                    .getBoolean("com.norroria.is_busy_status_enabled") && message.chatType == "chat"
            ) {
                LogMessage.e(TAG,"#busy status enabled true-->")
                FlyDatabaseManager.BUSY_STATUS.deleteAll(ChatUtils.getCurrentDate())
                val busyStatusModel = BusyStatusModel()
                busyStatusModel.busyStatusSentDate = ChatUtils.getCurrentDate()
                busyStatusModel.busyStatusSentUsers = listOf(message.chatUser)
                sendAutoMessage(message, busyStatusModel, messageEventListener)
            }
            return true
        } else if (isEdited) {
            FlyDatabaseManager.MESSAGE.updateMessage(message)
            val editMessage = EditMessage(
                message.editMessageId,
                message.mid,
                message.msgBody.message,
                message.msgBody.mentionedUsersIds
            )
            FlyDatabaseManager.EDIT_MESSAGE.insertOrUpdateEditMessage(editMessage)
            sendMessageDeliveredStatus(message)
            return true
        } else {
            LogMessage.e(" #messagedelivery ","#handleReceivedMessage message already there--->")
            // Only a message whose chat user is the login user's own jid gets its delivery status
            // sent again; other duplicates are left as they are.
            sendDeliveryStatusForOwnMessage(message)
            return false
        }
    }

    /**
     * Despite its name this only checks and writes nothing: true when the message is flagged as
     * edited and its id is already stored, deleted rows included.
     */
    private fun updateEditedMessage(message: Message): Boolean {
        return message.isEdited && FlyDatabaseManager.MESSAGE.isMessageExistWithDeleteIncluded(message.mid)
    }

    /**
     * Sends the busy auto-reply to the sender of a non-auto message. Incoming auto messages never
     * trigger one, so two users who are both busy cannot keep answering each other. Whether a
     * second message from the same user today gets another reply depends on
     * userBusyStatusAlreadyAvailable.
     */
    private fun sendAutoMessage(
        message: Message,
        busyStatusModel: BusyStatusModel,
        messageEventListener: MessageEventsListener? = null,
    ) {
        if (!message.isAutoMessage()) {
            if (FlyDatabaseManager.BUSY_STATUS.busyStatusListAvailable()) {
                if (!FlyDatabaseManager.BUSY_STATUS.userBusyStatusAlreadyAvailable(
                        message.chatUser,
                        ChatUtils.getCurrentDate()
                    )
                ) {
                    // The sent-list is updated before the reply is sent, so a message handled
                    // right after this one already sees this user as answered.
                    FlyDatabaseManager.BUSY_STATUS.updateBusyStatusSentDetails(busyStatusModel)
                    LogMessage.e(
                        TAG,
                        "#busy update busy message sent user in table--->"
                    )
                    sendAutomatedMessage(message.chatUser, message.msgTime, messageEventListener)
                } else {
                    LogMessage.e(
                        TAG,
                        "#busy already busy message sent user in table--->"
                    )
                }
            } else {
                FlyDatabaseManager.BUSY_STATUS.insertBusyStatusSentDetails(busyStatusModel)
                LogMessage.e(
                    TAG,
                    "#busy insert busy message sent user in table--->"
                )
                sendAutomatedMessage(message.chatUser, message.msgTime, messageEventListener)
            }
        }
    }

    /**
     * Self-chat case: the chat user equals the login user's jid, so the delivered status is sent
     * again even for a duplicate.
     */
    private fun sendDeliveryStatusForOwnMessage(message: Message) {
        if (message.chatUser == Prefs.getUserJID()) {
            sendMessageDeliveredStatus(message)
        }
    }
    /**
     * For an edit whose receipt row already exists, reuses that row with both acknowledged flags
     * reset to false, so receipts for the edited version go out again. In every other case it
     * builds a new receipt through ChatUserUtils.getOfflineReceipt with both flags false.
     */
    private fun updateReceipt(message: Message, sender: String?): OfflineReceipt? {
        val offlineReceipts: OfflineReceipt?
        offlineReceipts = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipt(message.mid)
        if (!(message.isEdited && offlineReceipts != null)) {
            return ChatUserUtils.getOfflineReceipt(
                message.mid,
                false,
                false,
                sender
            )
        } else {
            offlineReceipts.doesReceivedReceiptAcknowledged = false
            offlineReceipts.doesSeenReceiptAcknowledged = false
        }
        return offlineReceipts
    }
    /**
     * Adds one to the unread separator and the recent chat count, except for an edit whose
     * original is stored locally, so editing a message does not count as a new unread one.
     */
    private fun insertOrUpdateCountSeparator(message: Message) {
        if (!(message.isEdited && message.isOriginalMessageAvailable)) {
            FlyDatabaseManager.MESSAGE.insertUnreadMessageSeparator(
                ChatManager.applicationContext,
                message.chatUser,
                message.msgTime, 1, message.mid
            )
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                message.mid,
                message.msgTime,
                message.chatUser,
                1,
                message.metaData,
                message.topicId
            )
        }
    }
    /**
     * Non-edits always notify. An edit notifies only if its original is stored, the chat's unread
     * separator (id "M" plus chat user jid) exists, and the separator's time is not after the
     * edit's time. The times compare as text, which agrees with number order when both have the
     * same digit count, e.g. "1200" and "1300".
     */
    private fun showNotificationOrNotForEditedMessage(message: Message): Boolean {
        if (!message.isEdited) return true
        val originalMessage = FlyDatabaseManager.MESSAGE.getMessage(message.mid)
        val countSeparatorMessage =
            FlyDatabaseManager.MESSAGE.getMessage("M" + message.chatUser)
        return (originalMessage != null && countSeparatorMessage != null && countSeparatorMessage.msgTime <= message.msgTime)
    }
    /**
     * Runs after a message is stored or updated. It sends the delivered receipt unless the stored
     * status is already "D" or "S", then moves the status to "D" unless it is "S". If the chat is
     * not the ongoing one it updates the unread count and notifies; if it is, it sends a read
     * receipt. Last, it may unarchive the sender's chat.
     */
    private fun sendMessageDeliveredStatus(message: Message) {

        val sender: String=ChatUtils.getMessageSenderJid(message)
        val offlineReceipts = updateReceipt(message, sender)

        // The message must already be stored under this mid, since its current status is read back
        // here.
        val messageSent=FlyMessenger.getMessageOfId(message.mid)!!.messageStatus.status
        // For example, a message stored as "D" gets no second delivered receipt, while one with
        // any other status except "S" gets its receipt stored as offline receipt and sent.
        if(messageSent != "D" && messageSent != "S") {
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(offlineReceipts!!)
            FlyXMPP.getXMPPController().sendMessageDeliveredReceipt(
                message.mid,
                sender,
                if ("groupchat" == message.chatType) Constants.getGroupId(
                    message.chatUser
                ) else "",
                null
            )
            LogMessage.v(
                " #messagedelivery ",
                "send delivery via xmpp"
            )
        }
        // "S" is never moved back to "D"; any other status, "D" included, is set to "D".
        if (messageSent != "S") FlyDatabaseManager.MESSAGE.updateMessageStatus(
            message.mid, "D"
        )


        // Read before insertOrUpdateCountSeparator and sendMessageReadReceipt rewrite the
        // recent-chat row, so the archive check at the end uses the row as it was before this
        // message.
        val recentChatUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(message.chatUser)
        val ongoingChatPerson = ChatManager.getOnGoingChatUser()
        LogMessage.d(TAG,"#chat#group handleReceivedMessage() ongoingChatPerson: $ongoingChatPerson, messageChatUser:"
                + message.chatUser)

        // Message for a chat other than the one ChatManager reports as ongoing: it counts as
        // unread and may raise a notification.
        if (ongoingChatPerson != message.chatUser) {
            insertOrUpdateCountSeparator(message)

            // A notification needs all of: the profile is not blocked by admin, the chat is
            // unarchived, the chat user is not the login user, and the edit rule in
            // showNotificationOrNotForEditedMessage passes.
            if (!FlyCore.getIsProfileBlockedByAdmin() && FlyCore.isUserUnArchived(message.chatUser) && message.chatUser != Prefs.getUserJID() && showNotificationOrNotForEditedMessage(
                    message
                )) {
                createNotification(message)
            } else {
                // No notification, but a reply to the sender's own message still reaches the
                // listener as a chat message model.
                if (FlyCore.isReplyMessageOfSender(message)) {
                    ChatEventsManager.messageEventListener?.updateGroupReplyNotificationForArchivedSettingsEnabled(
                        FlyMessenger.convertMessageToChatMessageModel(
                            message
                        )
                    )
                }
            }
        } else {
            // The ongoing chat: the separator is refreshed if one exists, the seen acknowledgement
            // is reset so it is sent again, and a read receipt is sent.
            processNewUnreadMessages(message)
            val offlineReceipt = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipt(message.mid)
            offlineReceipt?.doesSeenReceiptAcknowledged = false
            offlineReceipt?.let { FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(it) }
            sendMessageReadReceipt(message,sender)
        }

        //Auto unarchive a chat user if he has sent a msg
        if (recentChatUser != null && recentChatUser.isArchive && !FlyCore.isArchivedSettingsEnabled() && !message.isEdited) {
            FlyCore.updateArchiveUnArchiveChat(
                recentChatUser.jid,
                false,
                ReceivedMessageHandlerSendMessageDeliveredStatusClosure2
            )
        }
    }
    /**
     * Sends a read receipt only when the recent chat exists, has no unread marker, and its roster
     * says messages were already fetched from the server. Otherwise it only refreshes the recent
     * chat with count 1 and returns without changing the status.
     */
    private fun sendMessageReadReceipt(message: Message, sender: String) {
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(message.chatUser)
        if (recentChat == null || recentChat.unreadMessageId != null
            || !recentChat.roster.isMessageFetchedFromServer
        ) {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                message.mid,
                message.msgTime,
                message.chatUser,
                1,
                message.metaData,
                message.topicId
            )
            return
        }
        // Count 0 here, because the message is being read right away in the open chat.
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
            message.mid,
            message.msgTime,
            message.chatUser,
            0,
            message.metaData,
            message.topicId
        )
        // The status becomes "S" before the receipt is sent; sendMessageDeliveredStatus then never
        // moves this message back to "D" or sends another delivered receipt for it.
        FlyDatabaseManager.MESSAGE.updateMessageStatus(
            message.mid,
            "S"
        )
        FlyXMPP.getXMPPController().sendMessageReadReceipt(
            message.mid,
            sender,
           if ("groupchat" == message.chatType) Constants.getGroupId(
                message.chatUser
            ) else "",
            null
        )
    }

    /**
     * Creates a new UserBusyStatusHandler for each call and passes the chat jid, the triggering
     * message's time and the optional listener through.
     */
    private fun sendAutomatedMessage(
        chatJid: String,
        messageTime: String,
        messageEventListener: MessageEventsListener? = null,
    ) {
        UserBusyStatusHandler().sendUserBusyStatus(chatJid, messageTime, messageEventListener)
    }

    /**
     * Builds a one-to-one Message from a smack stanza. Both the messagetime and chatcontent
     * extensions must be present, since the casts have no null handling. For an edit it returns
     * whatever setEditMessageDetail returns, which may be a stored message rather than the object
     * built here.
     */
    fun convertSingleChatSmackMessage(
        smackMessage: com.norroria.shadow.xmpp.smack.packet.Message,
        isCarbon: Boolean,
        isSender: Boolean
    ): Message? {
        val timeStamp: String
        val editMessageId: String?
        var metaData = ""

        val timeStampExtension =
            smackMessage.getExtensionElement("timestamp", "urn:xmpp:messagetime") as ResponseTimeStamp
        timeStamp = timeStampExtension.timeStamp
        val respExtension = smackMessage.getExtensionElement(
            "chatcontent",
            "urn:xmpp:content"
        ) as ChatContentExtension

        val singleChatMessage = Message()
        singleChatMessage.setIsCarbon(isCarbon)
        singleChatMessage.setIsSender(isSender)
        singleChatMessage.setIsDeleted(false)
        singleChatMessage.setTranslated(false)
        singleChatMessage.setChatType("chat")
        // For messages this account sent, the chat partner is the recipient, otherwise the sender;
        // the resource part is dropped in both cases.
        if (isSender) {
            singleChatMessage.setChatUser(
                XmppUtils.getJidWithoutResource(smackMessage.to.toString())
            )
        } else {
            singleChatMessage.setChatUser(
                XmppUtils.getJidWithoutResource(smackMessage.from.toString())
            )
        }
        // The stanza id becomes the message id, so status, receipt and edit lookups all use it.
        singleChatMessage.setMid(smackMessage.stanzaId)
        singleChatMessage.broadcastMid = respExtension.broadcastMsgId

        // A missing topic id is stored as "", never null.
        singleChatMessage.setTopicId(
            if (respExtension.topicId != null) respExtension.topicId else ""
        )

        // Missing metadata is stored as the text of an empty Gson JsonObject, "{}".
        metaData = if (respExtension.metaData != null) {
            respExtension.metaData.toString()
        } else {
            JsonObject().toString()
        }

        singleChatMessage.setMetaData(metaData)

        singleChatMessage.setEditMessageId(respExtension.editMessageId)
        editMessageId = respExtension.editMessageId
        // It is an edit when editMessageId is non-empty and differs from the stanza id. For
        // example, mid "a1" with editMessageId "e7" is an edit, while an empty editMessageId or
        // one equal to "a1" is parsed as a normal message.
        if (!TextUtils.isEmpty(editMessageId) && singleChatMessage.mid != editMessageId) {
            return setEditMessageDetail(smackMessage.body, singleChatMessage)
        } else {
            // Normal messages get their time through the offset adjustment; edits keep the stored
            // message's time.
            singleChatMessage.msgTime = setMessageTimeWithOffsetForReceivedMessage(timeStamp)
            setMessageDetail(smackMessage.body, singleChatMessage, isCarbon)
            return singleChatMessage
        }
    }
    /**
     * Group form of the conversion. The message id comes in as a parameter, the chat user is
     * always the group's bare jid from the stanza's from, and the member who sent it goes into
     * groupChatSender. chatcontent is optional here, but the timestamp extension is still
     * required.
     */
    fun convertGroupSmackMessage(
        messageId: String?,
        sentFrom: String?,
        isCarbon: Boolean,
        isSender: Boolean,
        smackMessage: com.norroria.shadow.xmpp.smack.packet.Message
    ): Message? {
        val timeStamp: String
        val timeStampExtension = smackMessage.getExtensionElement(
            "timestamp", "urn:xmpp:messagetime"
        )
        val respExtension = smackMessage.getExtensionElement(
            "chatcontent",
            "urn:xmpp:content"
        ) as? ChatContentExtension
        // A missing timestamp extension fails here, because the cast has no null handling.
        timeStamp = (timeStampExtension as ResponseTimeStamp).timeStamp
        val groupMessage = Message()
        groupMessage.setIsCarbon(isCarbon)
        groupMessage.setIsSender(isSender)
        groupMessage.setIsDeleted(false)
        groupMessage.setTranslated(false)
        // Group messages start explicitly as not recalled, in addition to the flags both convert
        // methods set.
        groupMessage.recall = false
        groupMessage.setChatType("groupchat")
        groupMessage.groupChatSender = sentFrom
        groupMessage.setChatUser(
            XmppUtils.getJidWithoutResource(smackMessage.from.toString())
        )
        groupMessage.setMid(messageId)
        groupMessage.editMessageId = respExtension?.editMessageId
        // With no chatcontent extension, editMessageId stays null and metadata becomes "{}", so
        // the message is parsed as a normal one below.
        groupMessage.metaData = if (respExtension?.metaData != null) {
            respExtension.metaData.toString()
        } else {
            JsonObject().toString()
        }
        // Same edit rule as one-to-one messages; TextUtils.isEmpty treats a null editMessageId
        // like "", so such a message is never an edit.
        if (!TextUtils.isEmpty(respExtension?.editMessageId) && groupMessage.mid != respExtension?.editMessageId) {
            return setEditMessageDetail(smackMessage.body, groupMessage)
        } else {
            groupMessage.msgTime = setMessageTimeWithOffsetForReceivedMessage(timeStamp)
            setMessageDetail(smackMessage.body, groupMessage, isCarbon)
            return groupMessage
        }
    }

    /**
     * Applies an edit. The body is decrypted with the message id as key and parsed as a
     * MessageDetail. If the original is stored, its previous text or caption is saved to
     * EDIT_MESSAGE and the new text, caption and mentions go into the stored detail. If not, the
     * original is requested from the server and the call blocks until the runBlocking block
     * returns. Only the EDIT_MESSAGE row is written here; the returned message is not saved.
     */
    private fun setEditMessageDetail(
        messageString: String,
        messageModel: Message
    ): Message? {
        // Starts as an empty Message and is handed to the runBlocking block together with the
        // deferred.
        val messageReference = AtomicReference<Message?>(Message())
        val body = Utils.getUtfDecodedText(
            FlyUtils.decryptString(
                messageString,
                messageModel.mid
            )
        )
        LogMessage.v(TAG,"#chat setEditMessageDetail: " + body + " messageID: " + messageModel.mid + " editMessageId: " + messageModel.editMessageId)
        CallLogger.speedTestLog(
            "#MSG", "#chat setEditMessageDetail: " + body
                    + " messageID: " + messageModel.mid + " editMessageId: " + messageModel.editMessageId
        )
        val messageDetail = Utils.getGSONInstance().fromJson(body, MessageDetail::class.java)
        var existingMessage = FlyDatabaseManager.MESSAGE.getMessage(messageModel.mid)
        val existingMessageDetail =
            FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(messageModel.mid)
        LogMessage.i(TAG,"existingMessageDetail is not null->" + (existingMessageDetail != null))
        if (existingMessage != null) {
            existingMessage.isOriginalMessageAvailable = true
            // Media edits change the caption, other edits change the text; the previous value is
            // kept, or "" when the stored detail has none.
            val originalCaption = if (MediaChecker.isMediaType(messageDetail.messageType)) {
                existingMessageDetail?.media?.caption
            } else {
                existingMessageDetail?.message
            }
            val editMessage = EditMessage(
                existingMessage.editMessageId, existingMessage.mid,
                originalCaption ?: "", existingMessageDetail?.mentionedUsersIds
            )
            // The previous version is stored under the old editMessageId before that id is
            // replaced, so each edit keeps the text it replaced.
            FlyDatabaseManager.EDIT_MESSAGE.insertEditMessage(editMessage)
            existingMessage.editMessageId = messageModel.editMessageId
            existingMessage.isEdited = true
            if (existingMessageDetail != null) {
                if (MediaChecker.isMediaType(messageDetail.messageType)) {
                    // For a media edit the new caption is read from mediaFromJson, so a media edit
                    // body needs that object.
                    existingMessageDetail.media.caption = messageDetail.mediaFromJson.caption
                }
                existingMessageDetail.message = messageDetail.message
                // Mentions are replaced only when the edit carries a list; a null list keeps the
                // old mentions.
                if (messageDetail.mentionedUsersIds != null) {
                    existingMessageDetail.mentionedUsersIds = messageDetail.mentionedUsersIds
                }
            }
            existingMessage.setStatus("A")
            // The stored detail, now edited, becomes the body of the returned message; with no
            // stored detail the body is set to null.
            existingMessage.msgBody = existingMessageDetail
        } else {
            // Original message is not stored locally, so fetch it from the server and wait for the result
            val messageDeferred: CompletableDeferred<Message?> = CompletableDeferred()
            // Storing the edit data and sending the fetch request happen under one lock; the
            // deferred is handed to the request callback.
            synchronized(jobLock) {
                ReceivedEditData.setReceivedEditedData(
                    ReceivedEditedData(
                        messageModel,
                        body
                    )
                )
                FlyXMPP.getXMPPController().getMessageBy(
                    messageModel.mid,
                    messageModel.chatType,
                    ReceivedMessageHandlerSetEditMessageDetailInlinedSynchronizedLambda1(
                        messageModel,
                        body,
                        messageDeferred
                    )
                )
            }
            // runBlocking holds the calling thread until the block finishes; the result replaces
            // existingMessage and is returned as it is.
            existingMessage = runBlocking(
                block = ReceivedMessageHandlerSetEditMessageDetailClosure3(messageDeferred, messageReference)
            )
        }
        return existingMessage
    }

    /**
     * Same edit step as the stored-original branch of setEditMessageDetail, for a message given by
     * the caller: it saves the previous text or caption, sets the new editMessageId, marks the
     * message edited and applies the new text, caption and mentions. A null message does nothing,
     * and nothing is saved to MESSAGE here.
     */
    internal fun updateExistingMessage(
        existingMessage: Message? = null,
        receivedMessageDetail: MessageDetail,
        editMessageId: String?
    ) {
        if (existingMessage != null) {
            val existingMessageDetail = existingMessage.getMessageDetail()
            val originalCaption = if (MediaChecker.isMediaType(receivedMessageDetail.messageType)) {
                existingMessageDetail?.media?.caption
            } else {
                existingMessageDetail?.message
            }
            val editMessage = EditMessage(
                existingMessage.editMessageId, existingMessage.mid,
                originalCaption ?: "", existingMessageDetail?.mentionedUsersIds
            )
            FlyDatabaseManager.EDIT_MESSAGE.insertEditMessage(editMessage)
            existingMessage.editMessageId = editMessageId
            existingMessage.isEdited = true
            if (existingMessageDetail != null) {
                if (MediaChecker.isMediaType(receivedMessageDetail.messageType)) {
                    existingMessageDetail.media.caption = receivedMessageDetail.mediaFromJson.caption
                }
                existingMessageDetail.message = receivedMessageDetail.message
                if (receivedMessageDetail.mentionedUsersIds != null) {
                    existingMessageDetail.mentionedUsersIds = receivedMessageDetail.mentionedUsersIds
                }
            }
            existingMessage.setStatus("A")
            existingMessage.msgBody = existingMessageDetail
        }
    }

    /**
     * Copies metadata from a server get-message response, using "{}" when the response has none.
     */
    internal fun insertMetaData(message: Message, getMessage: ResponseGetMessage) {
        message.metaData =
            if (getMessage.messageModel.metaData == null) JsonObject().toString() else getMessage.messageModel.metaData.toString()
    }
    /**
     * Decrypts and parses an encrypted body and fills the matching sub-object: media, contact,
     * location or meet. Zero media sizes fall back to height 320 and width 250, and zero Android
     * sizes fall back to those. For example, width 0, height 480 and both Android sizes 0 give
     * androidWidth 250 and androidHeight 480. The message status becomes "A".
     */
    fun setMessageDetail(messageString: String, message: Message, isCarbon: Boolean) {

        val body =
            Utils.getUtfDecodedText(FlyUtils.decryptString(messageString, message.mid))

        LogMessage.v(TAG,"#chat setMessageDetail: " + body + " messageId:: " + message.mid)

        CallLogger.speedTestLog(
            "#MSG", "#chat setMessageDetail: " + body + " messageId:: " + message.mid
        )

        val messageDetail = Utils.getGSONInstance().fromJson(body, MessageDetail::class.java)
        // The detail carries the message id so its sub-rows point at the same message.
        messageDetail.mid = message.mid

        message.msgType = messageDetail.messageType

        // Media details start with nothing transferred and no local file.
        if (MediaChecker.isMediaType(messageDetail.messageType)) {
            val media = MediaDetail(message.mid)
            // Carbons and normal messages get the same download status and differ only in upload
            // status.
            setCarbonMessageDownloadStatus(isCarbon, media)
            media.dataTransferred = 0L
            media.downloadedDataTransferred = 0L
            media.progressStatus = (0).toLong()
            media.localPath = ""
            media.duration = messageDetail.mediaFromJson.duration
            media.audioType = messageDetail.mediaFromJson.audioType
            media.webWidth = messageDetail.mediaFromJson.webWidth
            media.webHeight = messageDetail.mediaFromJson.webHeight
            val heightModify =
                if (messageDetail.mediaFromJson.height == 0) 320 else messageDetail.mediaFromJson.height
            val widthModify =
                if (messageDetail.mediaFromJson.width == 0) 250 else messageDetail.mediaFromJson.width
            media.androidWidth =
                if (messageDetail.mediaFromJson.androidWidth == 0) widthModify else messageDetail.mediaFromJson.androidWidth
            media.androidHeight =
                if (messageDetail.mediaFromJson.androidHeight == 0) heightModify else messageDetail.mediaFromJson.androidHeight
            media.caption =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.caption)
            media.fileName =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileName)
            media.fileSize = messageDetail.mediaFromJson.fileSize
            media.fileType =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileType)
            media.fileKey =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileKey)
            media.fileUrl =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileUrl)
            media.thumbImage =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.thumbImage)
            media.isLargeFile = messageDetail.mediaFromJson.isLargeFile
            messageDetail.media = media
        } else if (messageDetail.messageType == "contact") {
            val contactMessage = ContactMessage(message.mid)
            contactMessage.name = messageDetail.contactFromJson.name
            contactMessage.phoneNumber = messageDetail.contactFromJson.phoneNumber
            contactMessage.activeStatus = messageDetail.contactFromJson.activeStatus
            messageDetail.contact = contactMessage

            // A contact message also asks for the profile of its first contact marked active, when
            // that profile is missing locally.
            processContactMessage(messageDetail.contact)
        } else if (messageDetail.messageType == "location") {
            val locationMessage = LocationMessage(message.mid)
            locationMessage.latitude = messageDetail.locationFromJson.latitude
            locationMessage.longitude = messageDetail.locationFromJson.longitude
            messageDetail.location = locationMessage
        } else if (messageDetail.messageType == "meet") {
            val meetingMessage = MeetingMessage(message.mid)
            // Each meet field is null when the body has no meeting object; the message text
            // becomes the meet link, or null.
            meetingMessage.meetTitle = if(messageDetail.meetingFromJson!=null) messageDetail.meetingFromJson.meetTitle else null
            meetingMessage.meetScheduledDateTime = if(messageDetail.meetingFromJson!=null) messageDetail.meetingFromJson.meetScheduledDateTime else null
            meetingMessage.meetLink = if(messageDetail.meetingFromJson!=null) messageDetail.meetingFromJson.meetLink else null
            messageDetail.message =if(messageDetail.meetingFromJson!=null) messageDetail.meetingFromJson.meetLink else null
            messageDetail.meet = meetingMessage
        }

        message.msgBody = messageDetail
        message.setStatus("A")
        message.replyTo = Utils.returnEmptyStringIfNull(messageDetail.replyTo)
        // msgBody was just set to messageDetail, so this keeps a non-empty mention list and adds
        // temporary rosters for the mentioned users; a null or empty list becomes an empty list.
        if (null != message.msgBody?.mentionedUsersIds
            && message.msgBody.mentionedUsersIds.size > 0
        ) {
            messageDetail.mentionedUsersIds = message.msgBody.mentionedUsersIds
            LogMessage.d(
                TAG,
                "#chat#group handleReceivedMessage() message: " + Utils.getGSONInstance().toJson(message.msgBody.mentionedUsersIds)
            )
            ChatUtils.insertTempRoster(messageDetail.mentionedUsersIds)
        } else {
            messageDetail.mentionedUsersIds = emptyList()
        }
    }
    /**
     * Download status is 5 in both cases; upload status is 2 for carbons and 0 otherwise.
     */
    private fun setCarbonMessageDownloadStatus(isCarbon: Boolean, media: MediaDetail)
    {
        if(isCarbon)
        {
            media.setMediaDownloadStatus(5)
            media.setMediaUploadStatus(2)
        }
        else
        {
            media.setMediaDownloadStatus(5)
            media.setMediaUploadStatus(0)
        }
    }
    /**
     * Same filling as the string form, for an already parsed detail. Each branch also needs its
     * FromJson object; for example, a "contact" detail without contactFromJson gets no contact
     * sub-object. Media always gets upload status 2, whether or not the message is a carbon.
     */
    fun setMessageDetail(messageDetail: MessageDetail, message: Message) {

        message.msgType = messageDetail.messageType

        if (MediaChecker.isMediaType(messageDetail.messageType) && messageDetail.mediaFromJson != null) {
            val media = MediaDetail(message.mid)
            media.setMediaDownloadStatus(5)
            media.setMediaUploadStatus(2)

            media.dataTransferred = 0L
            media.downloadedDataTransferred = 0L
            media.progressStatus = (0).toLong()
            media.localPath = ""
            media.duration = messageDetail.mediaFromJson.duration
            media.audioType = messageDetail.mediaFromJson.audioType
            media.webWidth = messageDetail.mediaFromJson.webWidth
            media.webHeight = messageDetail.mediaFromJson.webHeight


            val heightModify = getDefaultHeight(messageDetail.mediaFromJson)
            val widthModify = getDefaultWidth(messageDetail.mediaFromJson)

            media.androidWidth = getAndroidWidth(widthModify, messageDetail.mediaFromJson)
            media.androidHeight = getAndroidHeight(heightModify, messageDetail.mediaFromJson)
            media.caption =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.caption)
            media.fileName =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileName)
            media.fileSize = messageDetail.mediaFromJson.fileSize
            media.fileType =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileType)
            media.fileKey =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileKey)
            media.fileUrl =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileUrl)
            media.thumbImage =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.thumbImage)

            media.isLargeFile = messageDetail.mediaFromJson.isLargeFile
            messageDetail.media = media

        } else if ((messageDetail.messageType == "contact") && messageDetail.contactFromJson != null) {
            val contactMessage = ContactMessage(message.mid)

            contactMessage.name = messageDetail.contactFromJson.name
            contactMessage.phoneNumber = messageDetail.contactFromJson.phoneNumber
            contactMessage.activeStatus = messageDetail.contactFromJson.activeStatus
            messageDetail.contact = contactMessage

            processContactMessage(messageDetail.contact)
        } else if ((messageDetail.messageType == "location") && messageDetail.locationFromJson != null) {
            val locationMessage = LocationMessage(message.mid)
            locationMessage.latitude = messageDetail.locationFromJson.latitude
            locationMessage.longitude = messageDetail.locationFromJson.longitude
            messageDetail.location = locationMessage
        } else if ((messageDetail.messageType == "meet") && messageDetail.meetingFromJson != null) {
            val meetingMessage = MeetingMessage(message.mid)
            meetingMessage.meetTitle = messageDetail.meetingFromJson.meetTitle
            meetingMessage.meetScheduledDateTime = messageDetail.meetingFromJson.meetScheduledDateTime
            meetingMessage.meetLink = messageDetail.meetingFromJson.meetLink
            // The meet link also becomes the message text, the same as the string form does.
            messageDetail.message =messageDetail.meetingFromJson.meetLink
            messageDetail.meet = meetingMessage
        }

        message.msgBody = messageDetail
        message.setStatus("A")
        message.replyTo = Utils.returnEmptyStringIfNull(messageDetail.replyTo)
        if (null != message.msgBody?.mentionedUsersIds
            && message.msgBody.mentionedUsersIds.size > 0
        ) {
            messageDetail.mentionedUsersIds = message.msgBody.mentionedUsersIds
            LogMessage.d(
                TAG,
                                "#chat#group handleReceivedMessage() message: " + Utils.getGSONInstance().toJson(message.msgBody.mentionedUsersIds)
            )
             ChatUtils.insertTempRoster(messageDetail.mentionedUsersIds)
        } else {
            messageDetail.mentionedUsersIds = emptyList()
        }
    }

    /**
     * Fills a reply's parent message from its detail with the same rules as setMessageDetail,
     * writing into the parent fields of ReplyParentMessage. Sub-objects are keyed by
     * parentMessageMid, the parent status becomes "A", and a missing replyTo becomes "".
     */
    fun setParentMessageDetail(messageDetail: MessageDetail, message: ReplyParentMessage) {

        message.parentMessageMsgType = messageDetail.messageType

        if (MediaChecker.isMediaType(messageDetail.messageType) && messageDetail.mediaFromJson != null) {
            val media = MediaDetail(message.parentMessageMid)
            media.duration = messageDetail.mediaFromJson.duration
            media.audioType = messageDetail.mediaFromJson.audioType
            media.webWidth = messageDetail.mediaFromJson.webWidth
            media.webHeight = messageDetail.mediaFromJson.webHeight
            media.setMediaDownloadStatus(5)
            media.setMediaUploadStatus(2)

            media.dataTransferred = 0L
            media.downloadedDataTransferred = 0L
            media.progressStatus = (0).toLong()

            media.localPath = ""
            media.fileType =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileType)
            media.fileKey =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileKey)
            media.fileUrl =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileUrl)
            media.thumbImage =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.thumbImage)

            val heightModify = getDefaultHeight(messageDetail.mediaFromJson)
            val widthModify = getDefaultWidth(messageDetail.mediaFromJson)

            media.androidWidth = getAndroidWidth(widthModify, messageDetail.mediaFromJson)
            media.androidHeight = getAndroidHeight(heightModify, messageDetail.mediaFromJson)
            media.caption =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.caption)
            media.fileName =
                Utils.returnEmptyStringIfNull(messageDetail.mediaFromJson.fileName)
            media.fileSize = messageDetail.mediaFromJson.fileSize
            media.isLargeFile = messageDetail.mediaFromJson.isLargeFile
            messageDetail.media = media

        } else if ((messageDetail.messageType == "contact") && messageDetail.contactFromJson != null) {
            val contactMessage = ContactMessage(message.parentMessageMid)
            contactMessage.phoneNumber = messageDetail.contactFromJson.phoneNumber
            contactMessage.activeStatus = messageDetail.contactFromJson.activeStatus
            contactMessage.name = messageDetail.contactFromJson.name
            messageDetail.contact = contactMessage

            processContactMessage(messageDetail.contact)
        } else if ((messageDetail.messageType == "location") && messageDetail.locationFromJson != null) {
            val locationMessage = LocationMessage(message.parentMessageMid)
            locationMessage.longitude = messageDetail.locationFromJson.longitude
            locationMessage.latitude = messageDetail.locationFromJson.latitude
            messageDetail.location = locationMessage
        }
        else if ((messageDetail.messageType == "meet") && messageDetail.meetingFromJson != null) {
            val meetingMessage = MeetingMessage(message.parentMessageMid)
            meetingMessage.meetTitle = messageDetail.meetingFromJson.meetTitle
            meetingMessage.meetLink = messageDetail.meetingFromJson.meetLink
            meetingMessage.meetScheduledDateTime = messageDetail.meetingFromJson.meetScheduledDateTime
            messageDetail.meet = meetingMessage
            messageDetail.message =  messageDetail.meetingFromJson.meetLink
        }

        message.parentMessageMsgBody = messageDetail
        message.parentMessageStatus = "A"

        message.parentMessageReplyTo =Utils.returnEmptyStringIfNull(messageDetail.replyTo)

        // Non-empty parent mentions are kept and get temporary rosters; null or empty becomes an
        // empty list.
        if (null != message.parentMessageMsgBody?.mentionedUsersIds
            && message.parentMessageMsgBody.mentionedUsersIds.size > 0
        ) {
            messageDetail.mentionedUsersIds = message.parentMessageMsgBody.mentionedUsersIds
            ChatUtils.insertTempRoster(messageDetail.mentionedUsersIds)
        } else {
            messageDetail.mentionedUsersIds = emptyList()
        }
    }

    /**
     * Height 0 means unknown and becomes 320; any other value, including a negative one, is kept.
     */
    private fun getDefaultHeight(messageDetail: MediaDetail): Int {
        val heightModify =
            if (messageDetail.height == 0) 320 else messageDetail.height
        return heightModify
    }
    /**
     * Width 0 becomes 250; e.g. width 0 gives 250 and width 640 stays 640.
     */
    private fun getDefaultWidth(messageDetail: MediaDetail): Int {
        val widthModify =
            if (messageDetail.width == 0) 250 else messageDetail.width
        return widthModify
    }
    /**
     * Android height 0 takes the already defaulted height; e.g. height 0 and androidHeight 0 give
     * 320.
     */
    private fun getAndroidHeight(
        heightModify: Int,
        messageDetail: MediaDetail
    ) = if (messageDetail.androidHeight == 0) heightModify else messageDetail.androidHeight
    /**
     * Android width 0 takes the already defaulted width; a non-zero androidWidth always wins.
     */
    private fun getAndroidWidth(
        widthModify: Int,
        messageDetail: MediaDetail
    ) = if (messageDetail.androidWidth == 0) widthModify else messageDetail.androidWidth

    /**
     * activeStatus and phoneNumber are parallel lists. Only the first index whose status is "1" is
     * used: its number is turned into a jid with the stored country code and the profile is
     * fetched if missing. For example, ["0","1","1"] looks up only the number at index 1. A null
     * or empty status list does nothing.
     */
    private fun processContactMessage(contactMessage: ContactMessage) {

        LogMessage.d(TAG,"#chat#group processContactMessage()")

        if (contactMessage.activeStatus == null || contactMessage.activeStatus.isEmpty()
        ) return

        for (i in contactMessage.activeStatus.indices) {
            if ("1" == contactMessage.activeStatus[i]) {
                getUserRosterInfo(
                    Utils.getJidFromPhoneNumber(
                        ChatManager.applicationContext,
                        contactMessage.phoneNumber[i],
                        SharedPreferenceManager.instance
                            .getString("countryCode")
                    )
                )
                break
            }
        }
    }

    /**
     * A null jid, e.g. when the phone number could not be turned into one, does nothing; otherwise
     * the profile is requested only when the roster row or its vcard is missing.
     */
    private fun getUserRosterInfo(userJid: String?) {

        if (userJid == null)
            return


        val rosterJid = FlyDatabaseManager.ROSTER.getRoster(userJid)
        if (rosterJid == null || rosterJid.vcard == null) {
            FlyXMPP.getXMPPController().getProfile(userJid, false, null)
        }
    }

    /**
     * Refreshes the unread separator only if one already exists for the chat, so an open chat
     * without a separator does not get a new one; unlike insertOrUpdateCountSeparator, no message
     * id is passed.
     */
    private fun processNewUnreadMessages(chatMessage: Message) {
        LogMessage.d(TAG,"#chat#group processNewUnreadMessages() user: "+ chatMessage.chatUser)

        if (FlyDatabaseManager.MESSAGE.getMessage("M" + chatMessage.chatUser) != null) {
            FlyDatabaseManager.MESSAGE.insertUnreadMessageSeparator(
                ChatManager.applicationContext,
                chatMessage.chatUser, chatMessage.msgTime, 1
            )
        }
    }

    /**
     * Exposes the shared SupervisorJob so callers can attach to or cancel work tied to this
     * handler.
     */
    fun getJob(): CompletableJob {
        return job
    }

    /**
     * Shows a notification only when both the roster row and the vcard exist. Otherwise it
     * requests group participants or the user profile instead, and this message raises no
     * notification here. The notification itself is posted to the UI thread.
     */
    fun createNotification(message: Message) {

        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(message.chatUser)
            ||
            !FlyDatabaseManager.VCARD.isVcardAvailable(message.chatUser)
        ) {

            if ("groupchat" == message.chatType) {
                FlyXMPP.getXMPPController().getParticipants(message.chatUser)
            } else {
                FlyXMPP.getXMPPController().getProfile(message.chatUser, false, null)
            }
        } else
            FlyExtensions.runOnUiThread(ReceivedMessageHandlerCreateNotificationClosure(message))
    }

    fun downloadMediaTypeMessage(message: Message) {
        // On Android 13 and later, auto-download is skipped entirely unless the POST_NOTIFICATIONS
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !FlyExtensions.isPermissionAllowed(
                ChatManager.applicationContext, permission.POST_NOTIFICATIONS
            )
        ) return
        val connectivityManager =
            ChatManager.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // No active network, or one not connected or connecting, skips the download.
        val isConnected = activeNetwork?.isConnectedOrConnecting == true
        if (isConnected) {
            val mediaDownloadSettingsModel = MediaDownloadSettingsModel()
            val mediaDownloadSettings: MediaAutoDownloadOption =
                FlyMessenger.getMediaAutoDownloadOptions()
            // Only TYPE_MOBILE uses the mobile-data settings; Wi-Fi and any other network type use
            // the Wi-Fi settings.
            if (activeNetwork!!.type == ConnectivityManager.TYPE_MOBILE) {
                mediaDownloadSettingsModel.isShouldAutoDownloadPhotos =
                    mediaDownloadSettings.downloadPhotosOnMobileData
                mediaDownloadSettingsModel.isShouldAutoDownloadVideos =
                    mediaDownloadSettings.downloadVideosOnMobileData
                mediaDownloadSettingsModel.isShouldAutoDownloadAudios =
                    mediaDownloadSettings.downloadAudiosOnMobileData
                mediaDownloadSettingsModel.isShouldAutoDownloadDocuments =
                    mediaDownloadSettings.downloadDocumentsOnMobileData
            } else {
                mediaDownloadSettingsModel.isShouldAutoDownloadPhotos =
                    mediaDownloadSettings.downloadPhotosOnWifiData
                mediaDownloadSettingsModel.isShouldAutoDownloadVideos =
                    mediaDownloadSettings.downloadVideosOnWifiData
                mediaDownloadSettingsModel.isShouldAutoDownloadAudios =
                    mediaDownloadSettings.downloadAudiosOnWifiData
                mediaDownloadSettingsModel.isShouldAutoDownloadDocuments =
                    mediaDownloadSettings.downloadDocumentsOnWifiData
            }
            updateMediaAutoDownloadStatus(mediaDownloadSettingsModel, message)
        }
    }

    /**
     * Maps message type to its setting flag: image to photos, video to videos, file to documents
     * and audio to audios. && binds tighter than ||, so each type is checked only against its own
     * flag. A null settings model downloads nothing.
     */
    private fun updateMediaAutoDownloadStatus(
        mediaDownloadSettingsModel: MediaDownloadSettingsModel?,
        message: Message
    ) {
        val messageDetail: MessageDetail = message.msgBody
        if (mediaDownloadSettingsModel != null) {
            if (messageDetail.messageType == "image" && mediaDownloadSettingsModel.isShouldAutoDownloadPhotos
                || messageDetail.messageType == "video" && mediaDownloadSettingsModel.isShouldAutoDownloadVideos
                || messageDetail.messageType == "file" && mediaDownloadSettingsModel.isShouldAutoDownloadDocuments
                || messageDetail.messageType == "audio" && mediaDownloadSettingsModel.isShouldAutoDownloadAudios
            ) {
                ChatUserUtils.mediaAutoDownload(message)
            }
        }
    }

    // Applies the stored negative server time offset (in seconds) to the received timestamp
    private fun setMessageTimeWithOffsetForReceivedMessage(messageTime: String): String {
        // The received time is taken as milliseconds, and integer division drops the sub-second
        // part; e.g. "1234567" gives 1234 seconds.
        val messageTimeInSeconds = messageTime.toLong() / 1000
        val timeOffset = SharedPreferenceManager.instance.getString("time_offset")
        val timeOffsetValue = SharedPreferenceManager.instance.getInt("time_offset_value").toLong()
        // Only a stored offset containing "-" changes the time. For example, 1234 seconds with
        // offset value 30 gives (1234 + 30 − 250) × 1000 = 1014000, so the millisecond part is
        // lost. Any other offset returns the original milliseconds unchanged.
        val adjustedTime = if (timeOffset.contains("-")) {
            (messageTimeInSeconds + timeOffsetValue - 250) * 1000
        } else {
            messageTime.toLong()
        }
        LogMessage.d(TAG, "[TIME_OFFSET] inside setMessageTimeWithOffsetForReceivedMessage $timeOffset $timeOffsetValue")
        return adjustedTime.toString()
    }
}
