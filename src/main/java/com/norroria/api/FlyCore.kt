/*
 * The SDK's core calls behind ChatManager, GroupManager and the app: the licence and
 * registration guard, SDK initialisation with the licence key, recent chats and message history
 * (fetched through the REST client into the database, read back as RecentChat models), archive, busy,
 * mute and block state, contact sync state, chat tags, topics and metadata, group chat
 * summaries, web login over the call signalling socket and the local clean-up on logout. The
 * FlyCore*Closure classes beside this file are the bodies of its lambdas.
 */
package com.norroria.api

import android.content.Intent
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.chat.FetchMessageListParams
import com.norroria.api.models.ChatListParams
import com.norroria.api.models.RecentChat
import com.norroria.api.network.FlyNetwork
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.utils.DeviceContactOperation
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.emptyStringFE
import com.norroria.flycall.webrtc.SocketIOClient
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.Result
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.SingleLiveEvent
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.MetaData
import com.norroria.flycommons.models.MessageType
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.Recent
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Status
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequestModel
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.getProfileDetail
import com.norroria.R
import com.norroria.service.ContactSyncService
import com.norroria.shadow.socket.client.Socket
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettingsStatus
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettingsStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.text.BreakIterator
import java.util.concurrent.atomic.AtomicReference

object FlyCore {

    private const val TAG = "FlyCore"

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The state of the running contact sync, watched by ContactSyncService and the app.
     */
    @JvmStatic
    val contactSyncState = SingleLiveEvent<Result<Boolean>>()

    /**
     * Set when the web login request has been sent and cleared by the first reply to it.
     */
    @JvmStatic
    var webLoginSuccess = false

    internal val chatSummaryHashMap = HashMap<String, String>()

    private val chatSummaryJobs = HashMap<String, Job>()

    /**
     * Throws when the SDK has no licence configuration (key and base URL) or no registered user.
     */
    @JvmStatic
    @Throws(FlyException::class)
    fun licenceKeyNotConfiguredAndNotRegisteredException() {
        FlyUtils.validateBuildConfigData()
        FlyUtils.validateRegisteredData()
    }

    @JvmStatic
    @Throws(FlyException::class)
    fun throwNoInternetException() {
        if (!AppUtils.isNetConnected(ChatManager.applicationContext)) throw FlyException(ChatManager.applicationContext.getString(R.string.fly_no_internet_toast_message), 800)
    }

    /**
     * Fetches the licence configuration for [licenseKey]; the result map carries the base URL and
     * the trial flag on success.
     */
    @JvmStatic
    fun initializeSDK(licenseKey: String, flyCallback: FlyCallback) {
        FlyNetwork.initializeSDKWithLicenseKey(
            LicenseDetailRequestModel(licenseKey, licenseKey, Constants.DEFAULT_IV), flyCallback
        )
    }

    @JvmStatic
    fun getConfigurationSettings() {
        FlyNetwork.getConfigurationSettings(FlyCoreGetConfigurationSettingsClosure1x1)
    }

    /**
     * Logs the user out on the server, then clears the local session and goes to the start screen.
     */
    @JvmStatic
    fun logoutInitializedSdk(flyCallback: FlyCallback) {
        FlyNetwork.logout(FlyCoreLogoutInitializedSdkClosure(flyCallback))
    }

    @JvmStatic
    fun getIsProfileBlockedByAdmin(): Boolean = Prefs.getBoolean(SharedPreferenceManager.ADMIN_BLOCKED)

    @JvmStatic
    fun isArchivedSettingsEnabled(): Boolean = Prefs.getBoolean("com.norroria.is_archived_settings_enabled")

    @JvmStatic
    fun isUserArchived(jid: String): Boolean =
        FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)?.isArchive == true

    @JvmStatic
    fun isUserUnArchived(jid: String): Boolean = !isUserArchived(jid)

    /**
     * Archives or unarchives a chat: on the server when connected, else as an offline action, and
     * in the recent chat table either way.
     */
    @JvmStatic
    fun updateArchiveUnArchiveChat(jid: String, isArchived: Boolean, flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)?.let { recent ->
            recent.isArchive = isArchived
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recent)
        }
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().setArchiveUnArchiveChat(jid, isArchived, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    flyCallback.flyResponse(true, null, data)
                }

                override fun onFailure(message: String) {
                    flyCallback.flyResponse(false, FlyException(message, 799), data)
                }
            })
        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineUnArchiveChats(jid,
                if (isArchived) "com.contus.archive.chats" else "com.contus.unarchive.chats")
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * True when [message] replies to a message the current user sent.
     */
    @JvmStatic
    fun isReplyMessageOfSender(message: Message): Boolean {
        val replyTo = message.replyTo
        if (replyTo.isNullOrEmpty()) return false
        return FlyDatabaseManager.MESSAGE.getMessage(replyTo)?.isSender == true
    }

    @JvmStatic
    fun getChatMuteStatus(jid: String): Boolean = FlyDatabaseManager.MUTE_STATUS.getMuteStatus(jid)

    @JvmStatic
    fun getRoster(jid: String): Roster = FlyDatabaseManager.ROSTER.getRoster(jid)!!

    @JvmStatic
    fun getUserProfile(jid: String): ProfileDetails? = ContactManager.getProfileDetails(jid)

    /**
     * The live contacts, each as a ProfileDetails; rosters without a vcard are left out.
     */
    @JvmStatic
    fun getRosterListAsProfileDetailsList(): List<ProfileDetails> =
        FlyDatabaseManager.ROSTER.getRosters("chat", "live_contact").mapNotNull { it?.getProfileDetail() }

    /**
     * Reports the registered users: fetched from the server roster first when [fetchFromServer].
     */
    @JvmStatic
    fun getRegisteredUsers(fetchFromServer: Boolean, flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        if (fetchFromServer && FlyXMPP.isConnectedAndAuthenticated()) {
            scope.launch(block = FlyCoreGetRegisteredUsersClosure(data, flyCallback))
        } else {
            data.addData(getRosterListAsProfileDetailsList())
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * Reports the current user's friends (the server roster, stored as live contacts) as
     * profiles; fetched from the server first when [fetchFromServer] and connected.
     */
    @JvmStatic
    fun getFriendsList(fetchFromServer: Boolean, flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        if (fetchFromServer && FlyXMPP.isConnectedAndAuthenticated()) {
            scope.launch(block = FlyCoreGetFriendsListClosure(data, flyCallback))
        } else {
            getRosterSuccess(data, flyCallback)
        }
    }

    /**
     * Blocks [jid] on the chat server; on success the stored profile is marked blocked (fetched
     * first when it isn't stored). Reports on the main thread.
     */
    @JvmStatic
    fun blockUser(jid: String, flyCallback: FlyCallback) = blockOrUnblock(jid, true, flyCallback)

    /** Unblocks [jid] on the chat server; on success the stored profile is marked unblocked. */
    @JvmStatic
    fun unblockUser(jid: String, flyCallback: FlyCallback) = blockOrUnblock(jid, false, flyCallback)

    private fun blockOrUnblock(jid: String, block: Boolean, flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        try {
            licenceKeyNotConfiguredAndNotRegisteredException()
            if (!ContactManager.isValidJid(jid)) throw FlyException(ChatManager.applicationContext.getString(R.string.fly_error_invalid_jid), 803)
            throwNoInternetException()
            if (!ChatManager.checkXmppConnectivity()) throw FlyException(ChatManager.applicationContext.getString(R.string.fly_chat_server_not_connected), 900)
        } catch (e: FlyException) {
            data.addMessage(e.message.orEmpty())
            flyCallback.flyResponse(false, e, data)
            return
        }
        val listener = object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                if (!FlyDatabaseManager.ROSTER.isRosterAvailable(jid))
                    ContactManager.getUserProfile(jid, true, false,
                        if (block) FlyCoreBlockUserOnSuccessClosure1x2 else FlyCoreUnblockUserOnSuccessClosure1x2)
                FlyDatabaseManager.ROSTER.updateUserThatIBlockedOrUnblocked(jid, block)
                data.addData(jid)
                com.norroria.runOnUiThread { flyCallback.flyResponse(true, null, data) }
            }

            override fun onFailure(message: String) {
                data.addMessage(message)
                com.norroria.runOnUiThread { flyCallback.flyResponse(false, FlyException(message, 801), data) }
            }
        }
        if (block) FlyXMPP.getXMPPController().blockContact(jid, listener)
        else FlyXMPP.getXMPPController().unBlockContact(jid, listener)
    }

    /**
     * Deletes the current user's account on the server with the given reason and feedback; on
     * success the local data and preferences are cleared and the profile listener hears of the
     * logout.
     */
    @JvmStatic
    fun deleteAccount(reason: String, feedback: String, flyCallback: FlyCallback) {
        try {
            licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            flyCallback.flyResponse(false, e, HashMap<String, Any>().apply { addMessage(e.message.orEmpty()) })
            return
        }
        FlyNetwork.deleteAccount(reason, feedback) { isSuccess, throwable, data ->
            if (isSuccess) {
                ChatManager.disconnect()
                clearAllLocalDataAndLogoutFromChatSDK()
                scope.launch(Dispatchers.Main, block = FlyCoreDeleteAccountClosure1x1())
            }
            flyCallback.flyResponse(isSuccess, throwable, data)
        }
    }

    internal fun getRosterSuccess(resultMap: HashMap<String, Any>, flyCallback: FlyCallback) {
        resultMap.addData(getRosterListAsProfileDetailsList())
        flyCallback.flyResponse(true, null, resultMap)
    }

    /**
     * Reports the users the current user blocked (their jids), from the server when
     * [fetchFromServer] and connected, else from the stored rosters.
     */
    @JvmStatic
    fun getUsersIBlocked(fetchFromServer: Boolean, flyCallback: FlyCallback) {
        val blockedUsers = ArrayList<String>()
        val data = HashMap<String, Any>()
        data.addData(blockedUsers)
        if (fetchFromServer && FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().blockedList(FlyCoreGetUsersIBlockedClosure(blockedUsers, flyCallback, data))
        } else {
            FlyDatabaseManager.ROSTER.getBlockedRosters().forEach { roster -> roster?.jid?.let { blockedUsers.add(it) } }
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * Reports the profiles of the users who blocked the current user, from the server when
     * [fetchFromServer] and connected, else from the stored rosters.
     */
    @JvmStatic
    fun getUsersWhoBlockedMe(fetchFromServer: Boolean, flyCallback: FlyCallback) {
        val blockedProfiles = ArrayList<ProfileDetails>()
        val data = HashMap<String, Any>()
        data.addData(blockedProfiles)
        if (fetchFromServer && FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().blockedMeList(FlyCoreGetUsersWhoBlockedMeClosure(blockedProfiles, flyCallback, data))
        } else {
            FlyDatabaseManager.ROSTER.getAllRosters().filter { it?.isBlockedMe == true }
                .mapNotNullTo(blockedProfiles) { ContactManager.getProfileDetails(it!!.jid) }
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * Adds the profile of a user the current user blocked to [blockedProfiles], fetching it from
     * the server when it isn't stored yet.
     */
    internal fun handleBlockedListItem(blockedUserJid: String, blockedProfiles: ArrayList<String>) {
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(blockedUserJid))
            ContactManager.getUserProfile(blockedUserJid, true, false, FlyCoreHandleBlockedListItemClosure)
        blockedProfiles.add(blockedUserJid)
    }

    /**
     * Clears a deleted user's profile and the chat data kept for them.
     */
    @JvmStatic
    fun updateDeletedProfile(jid: String) {
        FlyDatabaseManager.ROSTER.updateDeletedRoster(jid)
    }

    /**
     * Makes [busyStatusMessage] the current busy status and keeps it in the list of busy statuses.
     */
    @JvmStatic
    fun updateBusyStatusMessageInDb(busyStatusMessage: String) {
        Prefs.save("user_busy_status", busyStatusMessage)
        if (busyStatusMessage.isNotEmpty() && !FlyDatabaseManager.STATUS.isStatusAvailable(busyStatusMessage, "user_busy_status")) {
            FlyDatabaseManager.STATUS.insertStatus(Status().apply {
                statusText = busyStatusMessage
                type = "user_busy_status"
            })
        }
    }

    @JvmStatic
    fun isBusyStatusEnabled(): Boolean = Prefs.getBoolean("com.norroria.is_busy_status_enabled")

    @JvmStatic
    fun getMyBusyStatus(): String = Prefs.getString("user_busy_status")

    /** The busy status messages kept on the device: the defaults and those the user set. */
    @JvmStatic
    fun getBusyStatusList(): List<Status> = FlyDatabaseManager.STATUS.getStatusList("user_busy_status")

    /** Turns the busy status (the automatic reply to one-to-one messages) on or off on the chat server. */
    @JvmStatic
    fun enableDisableBusyStatus(enable: Boolean, flyCallback: FlyCallback) =
        setBusySettings(enable, getMyBusyStatus(), flyCallback)

    /** Makes [busyStatus] the busy status message, on the chat server and in the device's list. */
    @JvmStatic
    fun setMyBusyStatus(busyStatus: String, flyCallback: FlyCallback) =
        setBusySettings(isBusyStatusEnabled(), busyStatus, flyCallback)

    private fun setBusySettings(enable: Boolean, busyStatus: String, flyCallback: FlyCallback) {
        licenceKeyNotConfiguredAndNotRegisteredException()
        throwNoInternetException()
        FlyXMPP.getXMPPController().setBusySettings(enable, busyStatus, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                Prefs.save("com.norroria.is_busy_status_enabled", enable)
                updateBusyStatusMessageInDb(busyStatus)
                flyCallback.flyResponse(true, null, HashMap())
            }

            override fun onFailure(message: String) = flyCallback.flyResponse(false, FlyException(message, 801), HashMap())
        })
    }

    /** Reads the busy status and its message from the chat server into the device. */
    @JvmStatic
    fun getBusySettingsStatusFromServer() {
        FlyXMPP.getXMPPController().busySettingsStatus(object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                val reply = resultData as ResponseBusySettingsStatus
                val data = hashMapOf("busy_status" to reply.busySettingsStatus, "busy_message" to reply.busyMessage)
                scope.launch(block = FlyCoreGetBusySettingsStatusFromServerOnSuccessClosure1x1(data))
            }

            override fun onFailure(message: String) = LogMessage.e(TAG, "Busy settings status: $message")
        })
    }

    /** Turns the archive setting (archived chats stay archived when new messages come) on or off on the chat server. */
    @JvmStatic
    fun enableDisableArchivedSettings(enable: Boolean, flyCallback: FlyCallback) {
        licenceKeyNotConfiguredAndNotRegisteredException()
        throwNoInternetException()
        FlyXMPP.getXMPPController().setArchivedSettings(enable, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                Prefs.save("com.norroria.is_archived_settings_enabled", enable)
                flyCallback.flyResponse(true, null, HashMap())
            }

            override fun onFailure(message: String) = flyCallback.flyResponse(false, FlyException(message, 801), HashMap())
        })
    }

    /** Reads the archive setting from the chat server into the device. */
    @JvmStatic
    fun getArchivedSettingsStatusFromServer() {
        FlyXMPP.getXMPPController().archivedSettingsStatus(object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                val status = (resultData as ResponseArchivedSettingsStatus).archivedSettingsStatus
                scope.launch(block = FlyCoreGetArchivedSettingsStatusFromServerOnSuccessClosure1x1(status))
            }

            override fun onFailure(message: String) = LogMessage.e(TAG, "Archived settings status: $message")
        })
    }

    @JvmStatic
    fun syncContacts(isFirstTime: Boolean) {
        contactSyncState.postValue(Result.InProgress)
        ContactSyncService.start(isFirstTime)
    }

    /**
     * Revokes the contact sync: the device drops its synced phone contacts and the server forgets
     * them (queued as an offline action without internet); ProfileEventsListener.onContactSyncComplete
     * tells the outcome. Bodies: FlyCoreRevokeContactSyncClosure1x1 / 1x2x1.
     */
    @JvmStatic
    fun revokeContactSync() {
        scope.launch {
            DeviceContactOperation.removeSyncedContacts()
            if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineRevokeContactSync("com.contus.revoke.contact.sync")
                FlyExtensions.runOnUiThread(FlyCoreRevokeContactSyncClosure1x1)
            } else {
                val request = ContactSyncRequest().apply { forceDelete = true; contactPermission = false }
                FlyNetwork.contactSync(request, true, contactSyncState) { isSuccess, _, _ ->
                    FlyExtensions.runOnUiThread(FlyCoreRevokeContactSyncClosure1x2x1(isSuccess))
                }
            }
        }
    }

    /**
     * After login: fetches the server roster, the groups and the users who blocked the current
     * user, so that the local profiles and group members are up to date.
     */
    @JvmStatic
    fun startProfileAndParticipantsSync() {
        getRegisteredUsers(true, FlyCoreStartProfileAndParticipantsSyncClosure)
        GroupManager.getAllGroups(true, FlyCoreStartProfileAndParticipantsSyncClosure2)
        getUsersWhoBlockedMe(true, FlyCoreStartProfileAndParticipantsSyncClosure3)
    }

    @JvmStatic
    fun getRecentModel(recent: Recent): RecentChat? {
        val roster = FlyDatabaseManager.ROSTER.getRoster(recent.jid) ?: return null
        val profile = roster.getProfileDetail()
        val message = recent.mid?.let { FlyDatabaseManager.MESSAGE.getMessage(it) }
        return RecentChat().apply {
            jid = recent.jid
            profileName = profile?.name ?: emptyStringFE()
            nickName = profile?.nickName ?: emptyStringFE()
            profileImage = profile?.image
            thumbImage = profile?.thumbImage
            isGroup = roster.rosterType == "groupchat"
            isBroadCast = roster.rosterType == "broadcast"
            isSingleChat = roster.rosterType == "chat"
            isItSavedContact = profile?.itSavedContact ?: false
            contactType = roster.isActiveType
            isMuted = roster.isMute
            isBlocked = roster.isBlock
            isBlockedMe = roster.isBlockedMe
            isAdminBlocked = roster.isAdminBlocked
            isGroupInOfflineMode = profile?.groupInOfflineMode ?: false
            lastMessageId = recent.mid
            lastMessageTime = recent.msgTime?.toLongOrNull() ?: 0L
            unreadMessageCount = recent.unReadCount
            unreadMessageId = recent.unreadMessageId
            isConversationUnRead = recent.isUnread
            isPinned = recent.isPinned
            isChatArchived = recent.isArchive
            isChatLocked = recent.isChatLocked
            topicId = recent.topicId ?: emptyStringFE()
            if (message != null) {
                val chatMessage = FlyMessenger.convertMessageToChatMessageModel(message)
                lastMessageType = chatMessage.messageType
                lastMessageContent = chatMessage.messageTextContent ?: emptyStringFE()
                lastMessageStatus = chatMessage.messageStatus
                isLastMessageSentByMe = message.isSender
                isLastMessageRecalledByUser = message.recall
                lastMessageSenderJid = chatMessage.senderUserJid ?: emptyStringFE()
            }
        }
    }

    @JvmStatic
    fun getRecentChatOf(jid: String): RecentChat? =
        FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)?.let { getRecentModel(it) }

    /**
     * Fetches a page of recent chats from the server into the database; the listener stores them
     * and answers [flyCallback].
     */
    @JvmStatic
    fun getRecentChatHistory(limit: Int, isLoadMore: Boolean, flyCallback: FlyCallback) {
        FlyNetwork.getRecentChat(ChatEventsManager.getRecentChatListener(), limit, isLoadMore, flyCallback)
    }

    @JvmStatic
    fun getRecentChatHistoryByFilter(chatListParams: ChatListParams, flyCallback: FlyCallback) {
        FlyNetwork.getRecentChatFilterBased(chatListParams, ChatEventsManager.getRecentChatListener(), flyCallback)
    }

    /**
     * Fetches a page of a conversation's messages from the server into the database.
     */
    @JvmStatic
    fun getChatHistory(
        fetchMessageListParams: FetchMessageListParams, participantId: String, messageId: String,
        chatType: String, direction: String, flyCallback: FlyCallback
    ) {
        val model = ChatMessageRequestModel(
            chatType, participantId, messageId, direction, fetchMessageListParams.limit,
            topicId = fetchMessageListParams.topicId
        )
        FlyNetwork.getChatMessageHistory(model, ChatEventsManager.getChatMessageListener(), flyCallback)
    }

    /**
     * Asks the server for a summary of a group's unread conversation ("sender:text" lines); the
     * answer is kept in chatSummaryHashMap. One request runs per group at a time.
     */
    @JvmStatic
    fun getChatSummaryForGroupJid(jid: String, conversationMsgs: List<String>) {
        synchronized(chatSummaryJobs) {
            if (chatSummaryJobs.containsKey(jid)) return
            chatSummaryJobs[jid] = scope.launch(block = FlyCoreGetChatSummaryForGroupJidChatSummaryJobClosure(conversationMsgs, jid))
        }
    }

    @JvmStatic
    fun getChatSummaryForGroupJid(groupJid: String): String = chatSummaryHashMap[groupJid] ?: emptyStringFE()

    internal fun removeChatSummaryJob(jid: String) {
        synchronized(chatSummaryJobs) {
            chatSummaryJobs.remove(jid)
        }
    }

    @JvmStatic
    fun createOrUpdateChatTagdata(model: ChatTagModel, callback: FlyCallback) {
        scope.launch(block = FlyCoreCreateOrUpdateChatTagdataClosure(model, callback))
    }

    @JvmStatic
    fun reorderChatTags(chatTags: List<ChatTagModel>, callback: FlyCallback) {
        scope.launch(block = FlyCoreReorderChatTagsClosure(chatTags, callback))
    }

    @JvmStatic
    fun getChatTagdata(callback: FlyCallback, isGetFromRecentChatPage: Boolean) {
        scope.launch(block = FlyCoreGetChatTagdataClosure(isGetFromRecentChatPage, callback, HashMap()))
    }

    /**
     * Answers when no chat tag is stored yet: an empty list marked as the recommended one.
     */
    internal fun getRecommendedChatTags(flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        data.addData(emptyList<ChatTagModel>())
        data.addParams("1", "isRecommended")
        flyCallback.flyResponse(true, null, data)
    }

    @JvmStatic
    fun deleteChatTag(deleteTagIdList: ArrayList<String>, callback: FlyCallback) {
        scope.launch {
            deleteTagIdList.forEach { FlyDatabaseManager.CHAT_TAG.deleteChatTag(it) }
            callback.flyResponse(true, null, HashMap())
        }
    }

    @JvmStatic
    fun getMetaData(flyCallback: FlyCallback) = FlyNetwork.getMetaData(flyCallback)

    @JvmStatic
    fun updateMetaData(metaData: List<MetaData>, flyCallback: FlyCallback) = FlyNetwork.updateMetaData(metaData, flyCallback)

    @JvmStatic
    fun createTopic(topicName: String, metaData: List<MetaData>, flyCallback: FlyCallback) =
        FlyNetwork.createTopic(topicName, metaData, flyCallback)

    @JvmStatic
    fun getTopics(topicIds: ArrayList<String>, flyCallback: FlyCallback) = FlyNetwork.getTopics(topicIds, flyCallback)

    @JvmStatic
    fun createMeetLink(flyCallback: FlyCallback) = FlyNetwork.createMeetLink(flyCallback)

    /**
     * The number of characters the user sees in [text], an emoji counting as one.
     */
    @JvmStatic
    fun getLengthWithEmoji(text: String): Int {
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text)
        var count = 0
        while (iterator.next() != BreakIterator.DONE) count++
        return count
    }

    /**
     * Logs out every web session of the current user.
     */
    @JvmStatic
    fun sessionLogout(flyCallback: FlyCallback) {
        val socketIds = ArrayList(FlyDatabaseManager.WEBLOGIN_INSTANCE.getLoginDetailsList().map { it.qrUniqeToken })
        FlyNetwork.sessionLogout(socketIds) { isSuccess, throwable, data ->
            if (isSuccess) WebLoginDataManager.webLoginDetailsCleared()
            flyCallback.flyResponse(isSuccess, throwable, data)
        }
    }

    /**
     * Logs in the web chat whose QR code was scanned ([barcodeResult]) over the call signalling
     * socket; the call socket, if any, is closed meanwhile and connected again afterwards.
     */
    @JvmStatic
    fun loginWebChatViaQRCode(barcodeResult: String, flyCallback: FlyCallback) {
        licenceKeyNotConfiguredAndNotRegisteredException()
        throwNoInternetException()
        val existingClient = AtomicReference(SocketIOClient.getInstance())
        existingClient.get()?.disconnect()
        WebLoginQrRunnable(AtomicReference(), barcodeResult, flyCallback, HashMap(), existingClient).run()
    }

    /**
     * The signalling socket is connected for a scanned web login QR code: sends the login request
     * when the code is new, else reports it as invalid.
     */
    internal fun handleSocketConnectionSuccess(socket: Socket?, barcodeResult: String, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        try {
            val webLogin = WebLoginDataManager.getBarcodeResult(barcodeResult)
            if (!WebLoginDataManager.isWebLoginDetailsAvailable(webLogin)) {
                WebLoginDataManager.insertWebLoginDetails(webLogin)
                webLoginSuccess = true
                WebLoginDataManager.webLoginProcess(socket, webLogin)
            } else {
                disconnectSocket(socket)
                SocketIOClient.getInstance()?.connectAfterWebLogin()
                com.norroria.runOnUiThread(FlyCoreHandleSocketConnectionSuccessClosure2(flyCallback, resultMap))
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            disconnectSocket(socket)
            com.norroria.runOnUiThread(FlyCoreHandleSocketConnectionSuccessClosure2(flyCallback, resultMap))
        }
    }

    internal fun removeWebLoginDetails(barcodeResult: String) {
        try {
            FlyDatabaseManager.WEBLOGIN_INSTANCE.deleteSingleLoginDetails(
                WebLoginDataManager.getBarcodeResult(barcodeResult).qrUniqeToken
            )
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    internal fun disconnectSocket(socket: Socket?) {
        socket?.off()
        socket?.disconnect()
    }

    @JvmStatic
    fun disconnectFromCall() {
        if (CallManager.isOnGoingCall()) CallManager.disconnectCall()
    }

    @JvmStatic
    fun disconnectFromCallAndCloseServerConnection() {
        disconnectFromCall()
        CallManager.closeServerConnection()
    }

    /**
     * Clears the signed-in user's preferences; the licence and app settings stay.
     */
    @JvmStatic
    fun clearUserPreferenceFromChatSDK() {
        SharedPreferenceManager.instance.clearAllPreference()
    }

    /**
     * Clears the database and the user's preferences.
     */
    @JvmStatic
    fun clearAllLocalDataAndLogoutFromChatSDK() {
        FlyDatabaseManager.databaseManager?.deleteAll()
        clearUserPreferenceFromChatSDK()
    }

    /**
     * Opens the app's start screen as a new task, as after a logout.
     */
    @JvmStatic
    fun redirectToStartActivity() {
        val startActivity = ChatManager.getStartActivity() ?: return
        val intent = Intent(ChatManager.applicationContext, startActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ChatManager.applicationContext.startActivity(intent)
    }
}
