/*
 * Merges a page of server chat-list entries into the local database and then hands a page of
 * stored recent chats back to the caller. updateRecentChats walks each entry in turn: it resolves
 * the chat JID, makes sure a roster row exists and asks for a fresh profile, then updates or
 * creates the Recent row and stores the last message if it is not yet stored. Group entries are
 * collected along the way. Control then passes through the blocked-list and blocked-me lookups,
 * which run only while XMPP is connected and authenticated, to updateCallBack. updateCallBack
 * patches the group rows again and loads the result page on the shared IO scope. Plain paging
 * keeps its cursor in the shared preference "recentChatLastFetchedTimeStamp", so a first-page load
 * has to run before any next-page load.
 */
package com.norroria.utils

import android.content.Context

import com.google.gson.JsonObject
import com.norroria.R
import com.norroria.addData
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.models.ChatListParams
import com.norroria.api.models.ChatListType
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.Contact
import com.norroria.flycommons.models.NotificationMessageModel
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.Recent
import com.norroria.flynetwork.model.recentChat.ChatListData
import com.norroria.service.GroupOperations
import com.norroria.service.ReceivedMessageHandler
import com.norroria.service.UserOperations
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.GroupModel

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateless apart from the coroutine scope and the preference cursor, so any thread can call in,
 * but every step writes straight to FlyDatabaseManager.
 */
object RecentChatUtils {

    /**
     * Read on each access, so it always reflects the context currently held by ChatManager.
     */
    private val context: Context
        get() = ChatManager.applicationContext

    /**
     * Entry point for a server chat-list page. isNextSetofData picks the first page or the next
     * page from the local database. isFromRecentChatFilter switches to the typed query described
     * by chatListParams. The callback fires once, asynchronously, after the blocked-user steps
     * finish.
     */
    fun updateRecentChats(
        recentChats: List<ChatListData>, isNextSetofData: Boolean, flyCallback: FlyCallback,
        isFromRecentChatFilter: Boolean = false, chatListParams: ChatListParams? = null
    ) {
        // Filled as a side effect of getChatJID, so it holds only the "groupchat" entries, in
        // server order, for updateGroupRecentChat later.
        val groups = ArrayList<ChatListData>()
        LogMessage.d(" #recentChatHistory ", "#recent updateRecentChats recentChat utils")
        for (recentChat in recentChats) {
            val chatJid = getChatJID(recentChat, groups)
            LogMessage.d(" #recentChatHistory ","RecentChatUtils chat id: $chatJid")
            val lastMessageTime = getLastMessageTime(recentChat)
            // chatType must be present. A null would throw here and abort the remaining entries of
            // the page.
            val chatType = recentChat.chatType!!
            // Order per entry is roster, then Recent, then message. Each step looks up rows by the
            // same JID computed above.
            checkAndUpdateRoster(chatJid, chatType, recentChat)
            checkAndUpdateRecent(chatJid, recentChat, lastMessageTime)
            checkAndUpdateLastMessage(chatJid, recentChat, lastMessageTime)
        }
        // Runs only after every entry is merged, so the final database read sees this page's
        // writes.
        getBlockerUserList(
            groups, recentChats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
        )
    }

    /**
     * Prefers messageTime when it is positive and otherwise falls back to epochTimestamp, then to
     * 0. For example, messageTime 0 with epochTimestamp 1700 gives 1700, and both null gives 0.
     */
    private fun getLastMessageTime(chat: ChatListData) : Long {
        LogMessage.d(" #recentChatHistory ", "RecentChatUtils message time: " + chat.messageTime + "-----" + "EpochTime---" + chat.epochTimestamp)
        return if (chat.messageTime != null && chat.messageTime > 0) {
            chat.messageTime //getting messageTime key
        } else {
            chat.epochTimestamp ?: 0
        }
    }
    /**
     * Groups resolve through participant, which is the group id here. One-to-one chats resolve to
     * the peer: when the current user sent the last message, the JID comes from toUser, otherwise
     * from fromUser.
     */
    private fun getChatJID(recentChat: ChatListData, groups: ArrayList<ChatListData>) : String {
        return if (recentChat.chatType == "groupchat") {
            // Side effect: the entry is queued for the later group pass, so callers must pass the
            // same list to getBlockerUserList.
            groups.add(recentChat)
            FlyUtils.getGroupJid(recentChat.participant!!)
        } else {
            if (SharedPreferenceManager.instance.getCurrentUserId() == recentChat.fromUser) {
                FlyUtils.getJid(recentChat.toUser!!)
            } else {
                FlyUtils.getJid(recentChat.fromUser!!)
            }
        }
    }

    /**
     * Creates a temporary roster row only when none exists or it lacks a vCard, using the
     * decrypted participant name and image fields, with nulls replaced by empty strings. A profile
     * request is then issued for every entry, whether or not a row was inserted.
     */
    private fun checkAndUpdateRoster(chatJid: String, chatType: String, chat: ChatListData) {
        val roster = FlyDatabaseManager.ROSTER.getRoster(chatJid)
        if (roster == null || roster.getVcard() == null) {
            if (chatType == "groupchat") {
                LogMessage.d(" #recentChatHistory ", "RecentChatUtils group chat temp roster inserted: $chatJid")
                UserOperations.insertRecentChatTempRoster(
                    chatJid,
                    "groupchat",
                    FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.participantName),chatJid),
                    Utils.returnEmptyStringIfNull(chat.participantImage),
                    Utils.returnEmptyStringIfNull(chat.participantThumbImage)
                )

            } else {
                LogMessage.d(" #recentChatHistory ", "RecentChatUtils chat temp roster inserted: $chatJid")
                UserOperations.insertRecentChatTempRoster(
                    chatJid,
                    "chat", FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.participantName),chatJid),
                    Utils.returnEmptyStringIfNull(chat.participantImage),
                    Utils.returnEmptyStringIfNull(chat.participantThumbImage)
                )
            }
        }
        // One-to-one chats fetch the profile over XMPP. Groups go through getGroupProfile, which
        // fills the roster asynchronously.
        if (chatType != "groupchat") {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils get profile called: $chatJid")
            FlyXMPP.getXMPPController().getProfile(chatJid, false, null)
        } else {
            getGroupProfile(chatJid)
        }
    }

    /**
     * Updates an existing Recent row or inserts a new one. Unread count, unread message id, the
     * server unread count and the archive flag always take the server values. The last message id
     * and time only move forward.
     */
    private fun checkAndUpdateRecent(chatJid: String, chat: ChatListData, lastMessageTime: Long) {
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(chatJid)
        CallLogger.unReadLog("checkAndUpdateRecent chatjid: $chatJid -->participant name:${chat.participantName}->unread count: ${chat.unread} --unreadMessageId-->${chat.unreadMessageId}")
        if (recentChat != null) {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat not null: $chatJid")
            // The stored time is compared only when the message id differs or is missing. Stored
            // 500 with incoming 700 updates the id and time; stored 900 with incoming 700 keeps
            // the newer local values.
            if (recentChat.getMid() == null || recentChat.getMid() != chat.messageId) {
                val messageTime = recentChat.getMsgTime().toLong()
                if (messageTime <= lastMessageTime) {
                    recentChat.setMid(getLastMessageId(chat))
                    recentChat.setMsgTime(lastMessageTime.toString())
                    LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message changed: $chatJid")
                }
            }
            // unread and archiveStatus must be non-null for both branches. archiveStatus 0 means
            // not archived, and any other value means archived.
            recentChat.setUnReadCount(chat.unread!!)
            recentChat.setUnreadMessageId(chat.unreadMessageId)
            recentChat.setServerUnreadMessageCount(chat.unread)
            recentChat.setUnread(chat.unread > 0)
            val rosterChat = recentChat.getRoster()
            rosterChat.setIsMute(FlyCore.getChatMuteStatus(chatJid))
            recentChat.setArchive(chat.archiveStatus!! != 0)
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat)
        } else {
            LogMessage.d(" #recentChatHistory ", "RecentChat Upadte : $chatJid")
            // The mute state is not set on a new row, unlike the update branch above.
            val newRecentChat = Recent()
            newRecentChat.setJid(chatJid)
            newRecentChat.setMid(getLastMessageId(chat))
            newRecentChat.setUnReadCount(chat.unread!!)
            newRecentChat.setUnreadMessageId(chat.unreadMessageId)
            newRecentChat.setServerUnreadMessageCount(chat.unread)
            newRecentChat.setUnread(chat.unread > 0)
            newRecentChat.setArchive(chat.archiveStatus!! != 0)
            newRecentChat.setMsgTime(lastMessageTime.toString())
            FlyDatabaseManager.RECENT_CHAT.insertOrUpdateRecentChat(newRecentChat)

        }
    }

    /**
     * Delivery status 4 gives an empty id instead of messageId. getDeletedMessageStatus treats the
     * same status as deleted.
     */
    private fun getLastMessageId(chat: ChatListData): String {
        return if (chat.deliveryStatus == 4) "" else chat.messageId!!
    }

    /**
     * Skips entries whose messageType is "0" or empty. A null messageType passes the first check
     * and then throws at the !!.
     */
    private fun checkAndUpdateLastMessage(chatJid: String, chat: ChatListData, lastMessageTime: Long) {
        if (chat.messageType != "0" && chat.messageType!!.isNotEmpty()) {
            LogMessage.d(" #recentChatHistory ", "#chat #recent RecentChatUtils recent chat last message not notification message: $chatJid")
            val existingMessage = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(chat.messageId)
            if (existingMessage == null) {
                LogMessage.d(" #recentChatHistory ", "#chat #recent RecentChatUtils recent chat last message not available in db: $chatJid")
                val newMessage = Message()
                // Both the carbon flag and the sender flag are true exactly when the current user
                // sent the message.
                newMessage.setIsCarbon(chat.fromUser == SharedPreferenceManager.instance.getCurrentUserId())
                newMessage.setIsSender(chat.fromUser == SharedPreferenceManager.instance.getCurrentUserId())
                newMessage.setIsDeleted(getDeletedMessageStatus(chat))
                newMessage.setTranslated(false)
                if (chat.chatType == "groupchat") {
                    newMessage.setChatType("groupchat")
                    newMessage.setGroupChatSender(FlyUtils.getJid(chat.fromUser!!))
                } else {
                    newMessage.setChatType("chat")
                }
                newMessage.setChatUser(chatJid)
                newMessage.setMid(chat.messageId)
                newMessage.setMsgTime(lastMessageTime.toString())
                newMessage.setBroadcastMid(chat.messageId)
                newMessage.setTopicId(chat.topicId ?: "")
                // Missing metadata is stored as a serialized empty JSON object, so the column is
                // never null.
                newMessage.setMetaData(chat.metaData?.toString() ?: JsonObject().toString())
                // The detail object is built from the message type, and its fields are copied onto
                // the message by ReceivedMessageHandler before the row is written.
                ReceivedMessageHandler.setMessageDetail(getRecentChatMessageDetails(chat), newMessage)
                // deliveryStatus.toString() yields "null" for a missing value, which maps to "A"
                // like any other unmatched status.
                newMessage.setStatus(getMessageStatus(chat.deliveryStatus.toString()))
                newMessage.setRecall(chat.recallStatus == 1)
                LogMessage.d(" #recentChatHistory ","RecentChatUtils recent time: ${newMessage.getMsgTime()}")
                FlyDatabaseManager.MESSAGE.insertLastMessage(newMessage)
                // Runs only after the insert, so the unread check sees the stored message.
                unreadMessageCountChecking(newMessage)
            } else {
                LogMessage.d(" #recentChatHistory ","update existing message ${existingMessage.getMid()}")
                // An already stored message keeps its content. Only delivery status and recall are
                // compared and written back.
                updateExistingMessage(existingMessage, chat, chatJid)
            }
        }
    }

    /**
     * Thin wrapper used only for newly inserted last messages. Existing messages never reach it.
     */
    private fun unreadMessageCountChecking(message: Message) {
        MessageChatUtils.checkAndUpdateUnreadMessageCount(message)
    }

    /**
     * True only for delivery status 4. null and any other value give false.
     */
    private fun getDeletedMessageStatus(chat: ChatListData): Boolean {
        return chat.deliveryStatus != null && chat.deliveryStatus == 4
    }

    /**
     * Writes to the database only when the mapped status or the recall flag differs from the
     * stored one, which avoids an update when nothing changed.
     */
    private fun updateExistingMessage(existingMessage: Message, chat: ChatListData, chatJid: String) {
        LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message is available in db: $chatJid")
        if (existingMessage.getStatus() != getMessageStatus(chat.deliveryStatus.toString()) ||
            existingMessage.getRecall() != (chat.recallStatus == 1)) {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message delivery status or recall changed: $chatJid")
            existingMessage.setStatus(getMessageStatus(chat.deliveryStatus.toString()))
            existingMessage.setRecall(chat.recallStatus == 1)
            FlyDatabaseManager.MESSAGE.updateMessage(existingMessage)
        }
    }

    /**
     * Maps the server delivery status text to the stored status code: "1" gives "D", "2" gives
     * "S", and anything else, including "4" or "null", gives "A".
     */
    private fun getMessageStatus(status: String): String {
        return when (status) {
            "1" -> {
                "D"
            }
            "2" -> {
                "S"
            }
            else -> {
                "A"
            }
        }
    }

    /**
     * Builds a MessageDetail for each message type. text and auto_text, contact, location,
     * notification and meet each return early. Every other type, including a null one, falls
     * through to the media handling below.
     */
    private fun getRecentChatMessageDetails(chat: ChatListData): MessageDetail {
        val messageDetail = MessageDetail()
        val messageType = chat.messageType
        if (messageType != null) {
            when (messageType) {
                "text", "auto_text" -> {
                    messageDetail.setMessage(chat.message)
                    messageDetail.setMessageType(chat.messageType)
                    messageDetail.setNickName(chat.fromUserName)
                    messageDetail.setMid(chat.messageId)
                    messageDetail.setMentionedUsersIds(chat.mentionedUsersIds)
                    return messageDetail
                }
                "contact" -> {
                    if (chat.contact != null) {
                        // A contact from the chat list always gets a single active status of "0".
                        val activeStatus = ArrayList<String>()
                        activeStatus.add("0")
                        val contact = chat.contact
                        val contactMessage = ContactMessage()
                        contactMessage.setPhoneNumber(contact.phoneNumber)
                        contactMessage.setActiveStatus(activeStatus)
                        contactMessage.setName(contact.name)
                        messageDetail.setContact(contactMessage)
                    }
                    messageDetail.setNickName(chat.fromUserName)
                    messageDetail.setMessageType(chat.messageType)
                    messageDetail.setMid(chat.messageId)
                    messageDetail.setMentionedUsersIds(chat.mentionedUsersIds)
                    return messageDetail
                }
                "location" -> {
                    if (chat.location != null) {
                        val location = chat.location
                        val locationMessage = LocationMessage()
                        // Latitude and longitude must both be present when a location object is
                        // sent, otherwise the !! throws.
                        locationMessage.setLatitude(location.latitude!!)
                        locationMessage.setLongitude(location.longitude!!)
                        messageDetail.setLocation(locationMessage)
                    }
                    messageDetail.setNickName(chat.fromUserName)
                    messageDetail.setMessageType(chat.messageType)
                    messageDetail.setMid(chat.messageId)
                    messageDetail.setMentionedUsersIds(chat.mentionedUsersIds)
                    return messageDetail
                }
                "notification" -> {
                    // All five fields must be non-null. This branch also leaves mentioned user ids
                    // unset, unlike the other branches.
                    val messageModel = NotificationMessageModel(chat.fromUser!!, chat.toUser!!,
                        chat.fromUserName!!, chat.toUserName!!, chat.message!!)
                    GroupOperations.setNotificationTypeMessage(context, messageDetail, messageModel)
                    messageDetail.setMessageType(chat.messageType)
                    messageDetail.setNickName(chat.fromUserName)
                    messageDetail.setMid(chat.messageId)
                    return messageDetail
                }
                "meet" -> {
                    if (chat.meet != null) {
                        val meetChat = chat.meet
                        val meetingMessage = MeetingMessage()
                        meetingMessage.setMeetLink(meetChat.link)
                        meetingMessage.setMeetTitle(meetChat.title)
                        meetingMessage.setMeetScheduledDateTime(meetChat.scheduledDateTime)
                        // The meet link also becomes the message text, so the text shown for a
                        // meet entry is the link itself.
                        messageDetail.setMessage(meetChat.link)
                        messageDetail.setMeet(meetingMessage)
                        LogMessage.d(" #recentChatHistory ", "#chat #recent #meet getRecentChatMessageDetails  MeetingMessage: $meetingMessage")
                    }
                    messageDetail.setNickName(chat.fromUserName)
                    messageDetail.setMessageType(chat.messageType)
                    messageDetail.setMid(chat.messageId)
                    messageDetail.setMentionedUsersIds(chat.mentionedUsersIds)
                    return messageDetail
                }
            }
        }
        // Any other (or missing) message type is treated as a media message
        if (chat.media != null) {
            // Width, height, duration and isLargeFile must be present. String fields default to
            // empty strings.
            val media = chat.media
            val mediaDetail = MediaDetail()
            mediaDetail.setThumbImage(Utils.returnEmptyStringIfNull(media.thumbImage))
            mediaDetail.setWebWidth(media.webWidth!!)
            mediaDetail.setWebHeight(media.webHeight!!)
            mediaDetail.setAndroidWidth(media.androidWidth!!)
            mediaDetail.setAndroidHeight(media.androidHeight!!)
            mediaDetail.setDuration(media.duration!!.toLong())
            mediaDetail.setAudioType(media.audioType)
            mediaDetail.setFileName(Utils.returnEmptyStringIfNull(media.fileName))
            mediaDetail.setLocalPath(Utils.returnEmptyStringIfNull(media.localPath))
            mediaDetail.setCaption(Utils.returnEmptyStringIfNull(media.caption))
            mediaDetail.setFileSize(media.fileSize)
            mediaDetail.setFileUrl(Utils.returnEmptyStringIfNull(media.fileUrl))
            mediaDetail.setFileKey(Utils.returnEmptyStringIfNull(media.fileKey))
            // Upload status 2 and download status 5 are fixed values for every media message built
            // from the chat list, whatever the server reports.
            mediaDetail.setMediaUploadStatus(2)
            mediaDetail.setMediaDownloadStatus(5)
            mediaDetail.setIsLargeFile(media.isLargeFile!!)
            messageDetail.setMedia(mediaDetail)
        }
        messageDetail.setNickName(chat.fromUserName)
        messageDetail.setMessageType(chat.messageType)
        messageDetail.setMid(chat.messageId)
        messageDetail.setMentionedUsersIds(chat.mentionedUsersIds)
        return messageDetail
    }

    /**
     * Fire-and-forget: it returns at once, and the roster update happens on an IO coroutine in
     * GlobalScope when the XMPP reply arrives.
     */
    @JvmStatic
    fun getGroupProfile(groupJid: String) {
        LogMessage.d(" #recentChatHistory ", "#group getGroupProfile groupJid => $groupJid")
        // GlobalScope means this request is not tied to the cancellable job below, so cancelling
        // job does not stop it.
        GlobalScope.launch(Dispatchers.IO) {
            FlyXMPP.getXMPPController().getGroupProfile(groupJid, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    // The result is cast straight to GroupModel. A null result throws inside the
                    // listener.
                    val groupModel = resultData!! as GroupModel
                    val group = Contact()
                    group.setJid(groupModel.getGroupId())
                    group.setCreated_at(groupModel.getGroupCreatedTime())
                    group.setNickName(groupModel.getGroupName())
                    group.setImage(groupModel.getGroupImage())
                    group.setStatus(ChatManager.applicationContext.getString(R.string.fly_live))
                    group.setMessageMode(Utils.returnZeroIfStringEmpty(groupModel.getMessageMode()))
                    group.setAccessMode(Utils.returnZeroIfStringEmpty(groupModel.getAccessMode()))
                    group.setHistory(Utils.returnZeroIfStringEmpty(groupModel.getHistory()))
                    group.setCustomFeatures(groupModel.getCustomFeatures())
                    group.setDescription(groupModel.getDescription())
                    group.setChannelStatus(Utils.returnOneIfStringEmpty(groupModel.getChannelStatus()))
                    group.setInviteUri(Utils.returnEmptyStringIfNull(groupModel.getInviteUri()))
                    FlyDatabaseManager.ROSTER.insertOrUpdateRoster(group, "groupchat", true)
                    // After the roster write, sync is disabled for the group and participant sync
                    // is flagged as needed before participants are requested. Each group in a page
                    // triggers its own participants request.
                    FlyDatabaseManager.ROSTER.disableSyncForThisRoster(groupJid)
                    GroupOperations.enableParticipantsSyncedNeeded(groupJid)
                    FlyXMPP.getXMPPController().getParticipants(groupJid)
                }

                // Failures are ignored, so a group keeps whatever temporary roster row
                // checkAndUpdateRoster inserted.
                override fun onFailure(message: String) {
                }
            })
        }
    }


    /**
     * First step of the blocked-user chain. When connected, the fresh blockedUser list and all
     * state travel inside the listener. When offline, it goes straight on to the blocked-me step.
     */
    private fun getBlockerUserList(
        groups: ArrayList<ChatListData>,
        chats: List<ChatListData>,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback,
        isFromRecentChatFilter: Boolean = false,
        chatListParams: ChatListParams? = null
    ) {
        val blockedUser = ArrayList<ChatListData>()
        LogMessage.d(" #recentChatHistory ", "#recent getBlockerUserList xmppConnection : ${FlyXMPP.isConnectedAndAuthenticated()}")
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().blockedList(
                BlockedListResponseListener(
                    blockedUser, groups, chats,
                    isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
                )
            )
        } else {
            // Offline path: skips the blocked-list request and continues the chain with the same
            // arguments.
            getUsersWhoBlockedMe(
                groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
            )
        }
    }

    /**
     * Second step of the chain, made internal so it can be invoked outside this object. It mirrors
     * getBlockerUserList and falls through to updateCallBack when XMPP is not connected and
     * authenticated.
     */
    internal fun getUsersWhoBlockedMe(
        groups: ArrayList<ChatListData>,
        chats: List<ChatListData>,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback,
        isFromRecentChatFilter: Boolean = false,
        chatListParams: ChatListParams? = null
    ) {
        LogMessage.d(" #recentChatHistory ", "#recent getUsersWhoBlockedMe xmppConnection : ${FlyXMPP.isConnectedAndAuthenticated()}")
        val blockedMe = ArrayList<ChatListData>()
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().blockedMeList(
                BlockedMeResponseListener(
                    blockedMe, groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
                )
            )
        } else {
            // Offline, both lookups are skipped and the local data is returned as it is.
            updateCallBack(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
        }
    }

    /**
     * Final step of the chain. It patches the group rows first, so the page read afterwards
     * includes the group changes.
     */
    internal fun updateCallBack(
        groups: ArrayList<ChatListData>,
        chats: List<ChatListData>,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback,
        isFromRecentChatFilter: Boolean = false,
        chatListParams: ChatListParams? = null
    ) {
        LogMessage.d(" #recentChatHistory ","#recent updateCallBack ")
        updateGroupRecentChat(groups)
        // The filter flag takes priority: when true, isNextSetofData is ignored and paging comes
        // from chatListParams instead.
        if (isFromRecentChatFilter) {
            filteredRecentChatDataCallBack(chats, chatListParams, flyCallback)
        } else {
            recentChatDataCallback(chats, isNextSetofData, flyCallback)
        }
    }

    /**
     * Rewrites each known group's Recent row with server values, overwriting the last message id
     * and time without the forward-only check used in checkAndUpdateRecent. Groups without a row
     * are skipped.
     */
    private fun updateGroupRecentChat(groups: java.util.ArrayList<ChatListData>) {
        try {
            LogMessage.d(" #recentChatHistory ", "#recent updateGroupRecentChat ")
            for (group in groups) {
                val groupJid = FlyUtils.getGroupJid(group.participant!!)
                val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(groupJid)
                // getRecentChatOfUser can return null, so only existing rows are updated and no
                // new rows are created here.
                recentChat?.let {
                    LogMessage.d(" #recentChatHistory ", "RecentChatUtils Archive chat not null: $groupJid---ArchiveStatus--" + group.archiveStatus!!)
                    it.setUnReadCount(group.unread!!)
                    it.setUnread(group.unread > 0)
                    val rosterChat = it.getRoster()
                    rosterChat.setIsMute(FlyCore.getChatMuteStatus(groupJid))
                    val rosterChatData = it.getRoster()
                    rosterChatData.setRosterType("groupchat")
                    // A null archiveStatus compares as not equal to 0 here, but the !! in the log
                    // line above would already have thrown and been caught by the surrounding try.
                    it.setArchive(group.archiveStatus !=0)
                    it.setMid(group.messageId)
                    it.setMsgTime(getLastMessageTime(group).toString()) //message time saved here
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(it)
                }
            }
        }catch (e: Exception){
            // Any exception, such as a null unread count, stops the remaining groups but is only
            // logged, and updateCallBack still delivers the page.
            LogMessage.e(" #recentChatHistory ","Recent_Chat_Pagination---Group_Archive_Error--"+e)
        }
    }

    /**
     * Shared by both result callbacks. Because it is a SupervisorJob, one failing load does not
     * cancel the others. Once cancelled, new launches on the scope no longer run.
     */
    val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Loads the typed page on IO, converts each Recent through FlyCore.getRecentModel and drops
     * nulls. The callback then runs on the main thread with success true. If an exception occurs,
     * it is only logged and the callback is not invoked.
     */
    private fun filteredRecentChatDataCallBack(
        chats: List<ChatListData>, chatListParams: ChatListParams? = null,
        flyCallback: FlyCallback?
    ) {
        LogMessage.d("#RecentChatFilter", "#recent recentChatDataCallback ")
        scope.launch {
            try {
                var recentChatData = getFilteredRecentChatFromDB(chatListParams)
                LogMessage.d("#RecentChatFilter",  "filteredRecentChatDataCallback: recentChatData:::${recentChatData.size}")
                LogMessage.d("#RecentChatFilter","recentChatCompleted")
                // Main.immediate runs the callback without re-dispatching when the code is already
                // on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    LogMessage.d("#RecentChatFilter",  "filteredRecentChatDataCallback: recentChatCompleted")
                    // isBlocked is never set to anything else, so the first argument to
                    // flyResponse is always true.
                    var isBlocked = false
                    flyCallback?.let {
                        val data = HashMap<String, Any>()
                        data.addData(ArrayList(recentChatData.mapNotNull { recent -> FlyCore.getRecentModel(recent) }))
                        it.flyResponse(!isBlocked, null, data)
                    }
                }
            } catch (e: Exception) {
                LogMessage.e("#RecentChatFilter", e.toString())
            }
        }
    }

    /**
     * Same flow as the filtered variant, but reads the default paged list chosen by
     * isNextSetofData.
     */
    private fun recentChatDataCallback(chats: List<ChatListData>, isNextSetofData: Boolean, flyCallback: FlyCallback?) {
        LogMessage.d(" #recentChatHistory ", "#recent recentChatDataCallback ")
        scope.launch {
            try {
                var recentChatData = getRecentChatFromDB(isNextSetofData)
                LogMessage.d(" #recentChatHistory ",  "recentChatDataCallback: recentChatData:::${recentChatData.size}")
                LogMessage.d("#RecentChatFilter","recentChatCompleted")
                withContext(Dispatchers.Main.immediate) {
                    LogMessage.d(" #recentChatHistory ",  "recentChatDataCallback: recentChatCompleted")
                    var isBlocked = false
                    flyCallback?.let {
                        val data = HashMap<String, Any>()
                        data.addData(ArrayList(recentChatData.mapNotNull { recent -> FlyCore.getRecentModel(recent) }))
                        it.flyResponse(!isBlocked, null, data)
                    }
                }
            } catch (e: Exception) {
                LogMessage.e(" #recentChatHistory ", e.toString())
            }
        }
    }

    /**
     * A null chatListParams, or any chat list type other than the three listed, gives an empty
     * list. Inside each branch chatListParams is smart-cast to non-null.
     */
    internal fun getFilteredRecentChatFromDB(
        chatListParams: ChatListParams?
    ): List<Recent> {
        return when( chatListParams?.chatListType) {
            ChatListType.SingleChat -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredRecentChat(chatListParams.limit, "chat", chatListParams.lastMessageTime)
            ChatListType.GroupChat -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredRecentChat(chatListParams.limit, "groupchat", chatListParams.lastMessageTime)
            ChatListType.Archived -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredArchivedChats(chatListParams.limit,chatListParams.lastMessageTime)
            else -> emptyList()
        }
    }

    /**
     * Pages in fixed blocks of 40. The cursor stored in preferences comes from the
     * archive-inclusive query, while the returned list comes from the separate limit queries.
     */
    internal fun getRecentChatFromDB(isNextSetofData: Boolean): List<Recent> {
        val recentChatData: List<Recent>
        if (!isNextSetofData){
            // A null result from the DAO is treated as empty.
            val firstSetOfArchivedData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithArchive(40) ?: emptyList()
            // The cursor is the message time of the last row in the first archive-inclusive block,
            // or an empty string when that block has no rows.
            val lastFetchedTimestamp = if(firstSetOfArchivedData.isNotEmpty()) { firstSetOfArchivedData.last().getMsgTime() }
            else  { "" }
            // A first-page load always resets the cursor, so the next call with isNextSetofData
            // set continues from this point.
            SharedPreferenceManager.instance.storeString("recentChatLastFetchedTimeStamp", lastFetchedTimestamp)
            recentChatData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithLimits(40) ?: emptyList()
        }
        else {
            // Reads the cursor stored by the previous load, so next-page calls depend on an
            // earlier first-page call.
            val searchTimeStamp = SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp")
            val nextSetofArchivedData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsNextSetOfLimitsWithArchive(40, searchTimeStamp)
            // The cursor advances only when the next block has rows. At the end of the data it
            // stays unchanged, and repeated calls query from the same point.
            setRecentChatLastFetchedTimestamp(nextSetofArchivedData ?: emptyList())
            // The returned rows come from a query separate from the one that moved the cursor.
            recentChatData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsNextSetOfLimits(40, searchTimeStamp)
        }
        return recentChatData
    }

    /**
     * Keeps the old cursor when the list is empty. Otherwise it stores the message time of the
     * last row.
     */
    private fun setRecentChatLastFetchedTimestamp(recentChatData: List<Recent>) {
        if(recentChatData.isNotEmpty()){
            val lastItemTimestamp = recentChatData.last().getMsgTime()
            SharedPreferenceManager.instance.storeString("recentChatLastFetchedTimeStamp", lastItemTimestamp)
        }
    }

}
