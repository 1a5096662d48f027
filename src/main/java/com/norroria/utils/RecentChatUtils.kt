package com.norroria.utils

import android.content.Context

import com.google.gson.JsonObject
import com.norroria.R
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

object RecentChatUtils {

    private val context: Context
        get() = ChatManager.applicationContext

    fun updateRecentChats(
        recentChats: List<ChatListData>, isNextSetofData: Boolean, flyCallback: FlyCallback,
        isFromRecentChatFilter: Boolean = false, chatListParams: ChatListParams? = null
    ) {
        val groups = ArrayList<ChatListData>()
        LogMessage.d(" #recentChatHistory ", "#recent updateRecentChats recentChat utils")
        for (recentChat in recentChats) {
            val chatJid = getChatJID(recentChat, groups)
            LogMessage.d(" #recentChatHistory ","RecentChatUtils chat id: $chatJid")
            val lastMessageTime = getLastMessageTime(recentChat)
            val chatType = recentChat.getChatType()!!
            checkAndUpdateRoster(chatJid, chatType, recentChat)
            checkAndUpdateRecent(chatJid, recentChat, lastMessageTime)
            checkAndUpdateLastMessage(chatJid, recentChat, lastMessageTime)
        }
        getBlockerUserList(
            groups, recentChats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
        )
    }

    private fun getLastMessageTime(chat: ChatListData) : Long {
        LogMessage.d(" #recentChatHistory ", "RecentChatUtils message time: " + chat.getMessageTime() + "-----" + "EpochTime---" + chat.getEpochTimestamp())
        return if (chat.getMessageTime() != null && chat.getMessageTime() > 0) {
            chat.getMessageTime() //getting messageTime key
        } else {
            chat.getEpochTimestamp() ?: 0
        }
    }
    private fun getChatJID(recentChat: ChatListData, groups: ArrayList<ChatListData>) : String {
        return if (recentChat.getChatType() == "groupchat") {
            groups.add(recentChat)
            FlyUtils.getGroupJid(recentChat.getParticipant()!!)
        } else {
            if (SharedPreferenceManager.instance.getCurrentUserId() == recentChat.getFromUser()) {
                FlyUtils.getJid(recentChat.getToUser()!!)
            } else {
                FlyUtils.getJid(recentChat.getFromUser()!!)
            }
        }
    }

    private fun checkAndUpdateRoster(chatJid: String, chatType: String, chat: ChatListData) {
        val roster = FlyDatabaseManager.ROSTER.getRoster(chatJid)
        if (roster == null || roster.getVcard() == null) {
            if (chatType == "groupchat") {
                LogMessage.d(" #recentChatHistory ", "RecentChatUtils group chat temp roster inserted: $chatJid")
                UserOperations.insertRecentChatTempRoster(
                    chatJid,
                    "groupchat",
                    FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.getParticipantName()),chatJid),
                    Utils.returnEmptyStringIfNull(chat.getParticipantImage()),
                    Utils.returnEmptyStringIfNull(chat.getParticipantThumbImage())
                )

            } else {
                LogMessage.d(" #recentChatHistory ", "RecentChatUtils chat temp roster inserted: $chatJid")
                UserOperations.insertRecentChatTempRoster(
                    chatJid,
                    "chat", FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.getParticipantName()),chatJid),
                    Utils.returnEmptyStringIfNull(chat.getParticipantImage()),
                    Utils.returnEmptyStringIfNull(chat.getParticipantThumbImage())
                )
            }
        }
        if (chatType != "groupchat") {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils get profile called: $chatJid")
            FlyXMPP.getXMPPController().getProfile(chatJid, false, null)
        } else {
            getGroupProfile(chatJid)
        }
    }

    private fun checkAndUpdateRecent(chatJid: String, chat: ChatListData, lastMessageTime: Long) {
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(chatJid)
        CallLogger.unReadLog("checkAndUpdateRecent chatjid: $chatJid -->participant name:${chat.getParticipantName()}->unread count: ${chat.getUnread()} --unreadMessageId-->${chat.getUnreadMessageId()}")
        if (recentChat != null) {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat not null: $chatJid")
            if (recentChat.getMid() == null || recentChat.getMid() != chat.getMessageId()) {
                val messageTime = recentChat.getMsgTime().toLong()
                if (messageTime <= lastMessageTime) {
                    recentChat.setMid(getLastMessageId(chat))
                    recentChat.setMsgTime(lastMessageTime.toString())
                    LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message changed: $chatJid")
                }
            }
            recentChat.setUnReadCount(chat.getUnread()!!)
            recentChat.setUnreadMessageId(chat.getUnreadMessageId())
            recentChat.setServerUnreadMessageCount(chat.getUnread())
            recentChat.setUnread(chat.getUnread() > 0)
            val rosterChat = recentChat.getRoster()
            rosterChat.setIsMute(FlyCore.getChatMuteStatus(chatJid))
            recentChat.setArchive(chat.getArchiveStatus()!! != 0)
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat)
        } else {
            LogMessage.d(" #recentChatHistory ", "RecentChat Upadte : $chatJid")
            val newRecentChat = Recent()
            newRecentChat.setJid(chatJid)
            newRecentChat.setMid(getLastMessageId(chat))
            newRecentChat.setUnReadCount(chat.getUnread()!!)
            newRecentChat.setUnreadMessageId(chat.getUnreadMessageId())
            newRecentChat.setServerUnreadMessageCount(chat.getUnread())
            newRecentChat.setUnread(chat.getUnread() > 0)
            newRecentChat.setArchive(chat.getArchiveStatus()!! != 0)
            newRecentChat.setMsgTime(lastMessageTime.toString())
            FlyDatabaseManager.RECENT_CHAT.insertOrUpdateRecentChat(newRecentChat)

        }
    }

    private fun getLastMessageId(chat: ChatListData): String {
        return if (chat.getDeliveryStatus() == 4) "" else chat.getMessageId()!!
    }

    private fun checkAndUpdateLastMessage(chatJid: String, chat: ChatListData, lastMessageTime: Long) {
        if (chat.getMessageType() != "0" && chat.getMessageType()!!.isNotEmpty()) {
            LogMessage.d(" #recentChatHistory ", "#chat #recent RecentChatUtils recent chat last message not notification message: $chatJid")
            val existingMessage = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(chat.getMessageId())
            if (existingMessage == null) {
                LogMessage.d(" #recentChatHistory ", "#chat #recent RecentChatUtils recent chat last message not available in db: $chatJid")
                val newMessage = Message()
                newMessage.setIsCarbon(chat.getFromUser() == SharedPreferenceManager.instance.getCurrentUserId())
                newMessage.setIsSender(chat.getFromUser() == SharedPreferenceManager.instance.getCurrentUserId())
                newMessage.setIsDeleted(getDeletedMessageStatus(chat))
                newMessage.setTranslated(false)
                if (chat.getChatType() == "groupchat") {
                    newMessage.setChatType("groupchat")
                    newMessage.setGroupChatSender(FlyUtils.getJid(chat.getFromUser()!!))
                } else {
                    newMessage.setChatType("chat")
                }
                newMessage.setChatUser(chatJid)
                newMessage.setMid(chat.getMessageId())
                newMessage.setMsgTime(lastMessageTime.toString())
                newMessage.setBroadcastMid(chat.getMessageId())
                newMessage.setTopicId(chat.getTopicId() ?: "")
                newMessage.setMetaData(chat.getMetaData()?.toString() ?: JsonObject().toString())
                ReceivedMessageHandler.setMessageDetail(getRecentChatMessageDetails(chat), newMessage)
                newMessage.setStatus(getMessageStatus(chat.getDeliveryStatus().toString()))
                newMessage.setRecall(chat.getRecallStatus() == 1)
                LogMessage.d(" #recentChatHistory ","RecentChatUtils recent time: ${newMessage.getMsgTime()}")
                FlyDatabaseManager.MESSAGE.insertLastMessage(newMessage)
                unreadMessageCountChecking(newMessage)
            } else {
                LogMessage.d(" #recentChatHistory ","update existing message ${existingMessage.getMid()}")
                updateExistingMessage(existingMessage, chat, chatJid)
            }
        }
    }

    private fun unreadMessageCountChecking(message: Message) {
        MessageChatUtils.checkAndUpdateUnreadMessageCount(message)
    }

    private fun getDeletedMessageStatus(chat: ChatListData): Boolean {
        return chat.getDeliveryStatus() != null && chat.getDeliveryStatus() == 4
    }

    private fun updateExistingMessage(existingMessage: Message, chat: ChatListData, chatJid: String) {
        LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message is available in db: $chatJid")
        if (existingMessage.getStatus() != getMessageStatus(chat.getDeliveryStatus().toString()) ||
            existingMessage.getRecall() != (chat.getRecallStatus() == 1)) {
            LogMessage.d(" #recentChatHistory ", "RecentChatUtils recent chat last message delivery status or recall changed: $chatJid")
            existingMessage.setStatus(getMessageStatus(chat.getDeliveryStatus().toString()))
            existingMessage.setRecall(chat.getRecallStatus() == 1)
            FlyDatabaseManager.MESSAGE.updateMessage(existingMessage)
        }
    }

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

    private fun getRecentChatMessageDetails(chat: ChatListData): MessageDetail {
        val messageDetail = MessageDetail()
        val messageType = chat.getMessageType()
        if (messageType != null) {
            when (messageType) {
                "text", "auto_text" -> {
                    messageDetail.setMessage(chat.getMessage())
                    messageDetail.setMessageType(chat.getMessageType())
                    messageDetail.setNickName(chat.getFromUserName())
                    messageDetail.setMid(chat.getMessageId())
                    messageDetail.setMentionedUsersIds(chat.getMentionedUsersIds())
                    return messageDetail
                }
                "contact" -> {
                    if (chat.getContact() != null) {
                        val activeStatus = ArrayList<String>()
                        activeStatus.add("0")
                        val contact = chat.getContact()
                        val contactMessage = ContactMessage()
                        contactMessage.setPhoneNumber(contact.getPhoneNumber())
                        contactMessage.setActiveStatus(activeStatus)
                        contactMessage.setName(contact.getName())
                        messageDetail.setContact(contactMessage)
                    }
                    messageDetail.setNickName(chat.getFromUserName())
                    messageDetail.setMessageType(chat.getMessageType())
                    messageDetail.setMid(chat.getMessageId())
                    messageDetail.setMentionedUsersIds(chat.getMentionedUsersIds())
                    return messageDetail
                }
                "location" -> {
                    if (chat.getLocation() != null) {
                        val location = chat.getLocation()
                        val locationMessage = LocationMessage()
                        locationMessage.setLatitude(location.getLatitude()!!)
                        locationMessage.setLongitude(location.getLongitude()!!)
                        messageDetail.setLocation(locationMessage)
                    }
                    messageDetail.setNickName(chat.getFromUserName())
                    messageDetail.setMessageType(chat.getMessageType())
                    messageDetail.setMid(chat.getMessageId())
                    messageDetail.setMentionedUsersIds(chat.getMentionedUsersIds())
                    return messageDetail
                }
                "notification" -> {
                    val messageModel = NotificationMessageModel(chat.getFromUser()!!, chat.getToUser()!!,
                        chat.getFromUserName()!!, chat.getToUserName()!!, chat.getMessage()!!)
                    GroupOperations.setNotificationTypeMessage(context, messageDetail, messageModel)
                    messageDetail.setMessageType(chat.getMessageType())
                    messageDetail.setNickName(chat.getFromUserName())
                    messageDetail.setMid(chat.getMessageId())
                    return messageDetail
                }
                "meet" -> {
                    if (chat.getMeet() != null) {
                        val meetChat = chat.getMeet()
                        val meetingMessage = MeetingMessage()
                        meetingMessage.setMeetLink(meetChat.getLink())
                        meetingMessage.setMeetTitle(meetChat.getTitle())
                        meetingMessage.setMeetScheduledDateTime(meetChat.getScheduledDateTime())
                        messageDetail.setMessage(meetChat.getLink())
                        messageDetail.setMeet(meetingMessage)
                        LogMessage.d(" #recentChatHistory ", "#chat #recent #meet getRecentChatMessageDetails  MeetingMessage: $meetingMessage")
                    }
                    messageDetail.setNickName(chat.getFromUserName())
                    messageDetail.setMessageType(chat.getMessageType())
                    messageDetail.setMid(chat.getMessageId())
                    messageDetail.setMentionedUsersIds(chat.getMentionedUsersIds())
                    return messageDetail
                }
            }
        }
        // Any other (or missing) message type is treated as a media message
        if (chat.getMedia() != null) {
            val media = chat.getMedia()
            val mediaDetail = MediaDetail()
            mediaDetail.setThumbImage(Utils.returnEmptyStringIfNull(media.getThumbImage()))
            mediaDetail.setWebWidth(media.getWebWidth()!!)
            mediaDetail.setWebHeight(media.getWebHeight()!!)
            mediaDetail.setAndroidWidth(media.getAndroidWidth()!!)
            mediaDetail.setAndroidHeight(media.getAndroidHeight()!!)
            mediaDetail.setDuration(media.getDuration()!!.toLong())
            mediaDetail.setAudioType(media.getAudioType())
            mediaDetail.setFileName(Utils.returnEmptyStringIfNull(media.getFileName()))
            mediaDetail.setLocalPath(Utils.returnEmptyStringIfNull(media.getLocalPath()))
            mediaDetail.setCaption(Utils.returnEmptyStringIfNull(media.getCaption()))
            mediaDetail.setFileSize(media.getFileSize())
            mediaDetail.setFileUrl(Utils.returnEmptyStringIfNull(media.getFileUrl()))
            mediaDetail.setFileKey(Utils.returnEmptyStringIfNull(media.getFileKey()))
            mediaDetail.setMediaUploadStatus(2)
            mediaDetail.setMediaDownloadStatus(5)
            mediaDetail.setIsLargeFile(media.isLargeFile()!!)
            messageDetail.setMedia(mediaDetail)
        }
        messageDetail.setNickName(chat.getFromUserName())
        messageDetail.setMessageType(chat.getMessageType())
        messageDetail.setMid(chat.getMessageId())
        messageDetail.setMentionedUsersIds(chat.getMentionedUsersIds())
        return messageDetail
    }

    @JvmStatic
    fun getGroupProfile(groupJid: String) {
        LogMessage.d(" #recentChatHistory ", "#group getGroupProfile groupJid => $groupJid")
        GlobalScope.launch(Dispatchers.IO) {
            FlyXMPP.getXMPPController().getGroupProfile(groupJid, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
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
                    FlyDatabaseManager.ROSTER.disableSyncForThisRoster(groupJid)
                    GroupOperations.enableParticipantsSyncedNeeded(groupJid)
                    FlyXMPP.getXMPPController().getParticipants(groupJid)
                }

                override fun onFailure(message: String) {
                }
            })
        }
    }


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
            getUsersWhoBlockedMe(
                groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams
            )
        }
    }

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
            updateCallBack(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
        }
    }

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
        if (isFromRecentChatFilter) {
            filteredRecentChatDataCallBack(chats, chatListParams, flyCallback)
        } else {
            recentChatDataCallback(chats, isNextSetofData, flyCallback)
        }
    }

    private fun updateGroupRecentChat(groups: java.util.ArrayList<ChatListData>) {
        try {
            LogMessage.d(" #recentChatHistory ", "#recent updateGroupRecentChat ")
            for (group in groups) {
                val groupJid = FlyUtils.getGroupJid(group.getParticipant()!!)
                val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(groupJid)
                recentChat?.let {
                    LogMessage.d(" #recentChatHistory ", "RecentChatUtils Archive chat not null: $groupJid---ArchiveStatus--" + group.getArchiveStatus()!!)
                    it.setUnReadCount(group.getUnread()!!)
                    it.setUnread(group.getUnread() > 0)
                    val rosterChat = it.getRoster()
                    rosterChat.setIsMute(FlyCore.getChatMuteStatus(groupJid))
                    val rosterChatData = it.getRoster()
                    rosterChatData.setRosterType("groupchat")
                    it.setArchive(group.getArchiveStatus() !=0)
                    it.setMid(group.getMessageId())
                    it.setMsgTime(getLastMessageTime(group).toString()) //message time saved here
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(it)
                }
            }
        }catch (e: Exception){
            LogMessage.e(" #recentChatHistory ","Recent_Chat_Pagination---Group_Archive_Error--"+e)
        }
    }

    val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private fun filteredRecentChatDataCallBack(
        chats: List<ChatListData>, chatListParams: ChatListParams? = null,
        flyCallback: FlyCallback?
    ) {
        LogMessage.d("#RecentChatFilter", "#recent recentChatDataCallback ")
        scope.launch {
            try {
                var recentChatData = getFilteredRecentChatFromDB(chatListParams)
                LogMessage.d("#RecentChatFilter",  "filteredRecentChatDataCallback: recentChatData:::${recentChatData.size}")
                LogTime("#RecentChatFilter","recentChatCompleted")
                FlyCallback.post {
                    LogMessage.d("#RecentChatFilter",  "filteredRecentChatDataCallback: recentChatCompleted")
                    var isBlocked = false
                    flyCallback?.let {
                        success(
                            it, FetchedData(
                                GET_RECENT_CHAT, recentChatData.toMutableList() as ArrayList<Recent>, isBlocked
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                LogMessage.e("#RecentChatFilter", e.toString())
            }
        }
    }

    private fun recentChatDataCallback(chats: List<ChatListData>, isNextSetofData: Boolean, flyCallback: FlyCallback?) {
        LogMessage.d(" #recentChatHistory ", "#recent recentChatDataCallback ")
        scope.launch {
            try {
                var recentChatData = getRecentChatFromDB(isNextSetofData)
                LogMessage.d(" #recentChatHistory ",  "recentChatDataCallback: recentChatData:::${recentChatData.size}")
                LogTime("#RecentChatFilter","recentChatCompleted")
                FlyCallback.post {
                    LogMessage.d(" #recentChatHistory ",  "recentChatDataCallback: recentChatCompleted")
                    var isBlocked = false
                    flyCallback?.let {
                        success(
                            it, FetchedData(
                                GET_RECENT_CHAT, recentChatData.toMutableList() as ArrayList<Recent>, isBlocked
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                LogMessage.e(" #recentChatHistory ", e.toString())
            }
        }
    }

    internal fun getFilteredRecentChatFromDB(
        chatListParams: ChatListParams?
    ): List<Recent> {
        return when( chatListParams?.getChatListType()) {
            ChatListType.SingleChat -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredRecentChat(chatListParams.getLimit(), "chat", chatListParams.getLastMessageTime())
            ChatListType.GroupChat -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredRecentChat(chatListParams.getLimit(), "groupchat", chatListParams.getLastMessageTime())
            ChatListType.Archived -> FlyDatabaseManager.RECENT_CHAT.
            getFilteredArchivedChats(chatListParams.getLimit(),chatListParams.getLastMessageTime())
            else -> emptyList()
        }
    }

    internal fun getRecentChatFromDB(isNextSetofData: Boolean): List<Recent> {
        val recentChatData: List<Recent>
        if (!isNextSetofData){
            val firstSetOfArchivedData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithArchive(40) ?: emptyList()
            val lastFetchedTimestamp = if(firstSetOfArchivedData.isNotEmpty()) { firstSetOfArchivedData.last().getMsgTime() }
            else  { "" }
            SharedPreferenceManager.instance.storeString("recentChatLastFetchedTimeStamp", lastFetchedTimestamp)
            recentChatData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithLimits(40) ?: emptyList()
        }
        else {
            val searchTimeStamp = SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp")
            val nextSetofArchivedData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsNextSetOfLimitsWithArchive(40, searchTimeStamp)
            setRecentChatLastFetchedTimestamp(nextSetofArchivedData ?: emptyList())
            recentChatData = FlyDatabaseManager.RECENT_CHAT.getRecentChatsNextSetOfLimits(40, searchTimeStamp)
        }
        return recentChatData
    }

    private fun setRecentChatLastFetchedTimestamp(recentChatData: List<Recent>) {
        if(recentChatData.isNotEmpty()){
            val lastItemTimestamp = recentChatData.last().getMsgTime()
            SharedPreferenceManager.instance.storeString("recentChatLastFetchedTimeStamp", lastItemTimestamp)
        }
    }

}
