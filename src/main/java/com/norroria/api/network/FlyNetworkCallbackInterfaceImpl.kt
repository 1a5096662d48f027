/*
 * Receives the results of network calls through the FlyNetworkCallbackInterface methods, turns
 * each response into local state and answers the caller's FlyCallback. Most handlers take a
 * CommonDTO, cast its data to a HashMap, read the payload with getData or getParams, write to the
 * roster, call-log, mute or feature tables or to preferences, and then report success or failure
 * with that same map. Contact sync and user listing are suspend functions that move the callback
 * onto the main thread. Contact sync may hold back its answer until a registered-users fetch
 * completes, which runs on this object's own CoroutineScope.
 */
package com.norroria.api.network

import com.norroria.SdkLifecycleListener
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.getData
import com.norroria.getParams
import com.norroria.getPermissionStatus
import com.norroria.getProfileDetail
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.MuteRecentChat
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.models.ChatListParams
import com.norroria.api.models.ChatListType
import com.norroria.flycall.webrtc.api.CallLogManager
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.ApiMessageData
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.FileUploadResponse
import com.norroria.flydatabase.DatabaseUtils
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.CallLogs
import com.norroria.flydatabase.model.MuteStatusModel
import com.norroria.flynetwork.FlyNetworkCallbackInterface
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.calllog.CallLogResponse
import com.norroria.flynetwork.model.calllog.Data
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactsync.ContactSyncResponse
import com.norroria.flynetwork.model.contactsync.DeleteContactsItem
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageChatListResponse
import com.norroria.flynetwork.model.muteUser.MuteUsersData
import com.norroria.flynetwork.model.recentChat.ChatListData
import com.norroria.flynetwork.model.recentChat.RecentChatListResponse
import com.norroria.utils.Utils

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

/**
 * A Kotlin object, so every handler runs on the one shared instance, and its coroutine scope
 * outlives any single call.
 */
object FlyNetworkCallbackInterfaceImpl : FlyNetworkCallbackInterface, CoroutineScope {
    /**
     * A SupervisorJob lets one launched child fail without cancelling the scope or the other
     * children, such as the callbacks launched from updateFriendsListSuccessData.
     */
    private val job = SupervisorJob()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogMessage.e(TAG, throwable)
    }

    /**
     * Rebuilt on each access, but always Dispatchers.Default plus the same job. A bare launch
     * therefore runs off the main thread unless it names its own dispatcher, as the launches below
     * do.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default+ job

    const val TAG = "FlyNetworkCallbackInterfaceImpl"
    /**
     * Hands this singleton to FlyNetwork through setNetworkInterceptor. Since there is one
     * instance, repeated calls pass the same reference.
     */
    fun initialize(){
        FlyNetwork.setNetworkInterceptor(this)
    }

    /**
     * After a successful registration the chat connection is opened first and the call-server
     * connection second. The commonDTO is not read.
     */
    override fun registerSuccess(commonDTO: CommonDTO) {
        LogMessage.d("REGIS_CONFIG", "registerSuccess")
        ChatManager.connect()
        ChatManager.initCallServerConnection()
    }

    /**
     * Passes commonDTO.data through unchanged and unwrapped, unlike the handlers below that cast
     * it to a HashMap.
     */
    override fun configSuccess(commonDTO: CommonDTO) {
        LogMessage.d("REGIS_CONFIG", "configSuccess")
        val callback = commonDTO.flyCallback
        callback.flyResponse(true, null,commonDTO.data , )
    }

    /**
     * The map is cast before any check, so a non-map payload or a payload of the wrong type ends
     * in the catch and a failure with an empty map.
     */
    override fun  deliveryStatusApiSuccess(commonDTO: CommonDTO) {
        try {
            val hashMap = commonDTO.data as HashMap<String, Any>
            val callback = commonDTO.flyCallback
            val messageObject: ApiMessageData = hashMap.getData() as ApiMessageData
            // Both messageContent and messageId must be non-empty. Otherwise the code falls
            // through to the failure response after the if block.
            if (!messageObject.messageContent.isNullOrEmpty() && !messageObject.messageId.isNullOrEmpty()) {
                val fromUserId = messageObject.messageFrom
                val toUserId = messageObject.messageTo

                // A message whose sender equals its recipient, and whose recipient is the current
                // user's JID, is treated as a carbon copy. Only this branch writes to the database
                // here.
                if (fromUserId == toUserId && FlyUtils.isItMyJID(toUserId)) {
                    DatabaseUtils.insertCarbonMessage(messageObject)
                    hashMap.addMessage("Message Inserted to DB as carbon")
                } else {
                    hashMap.addMessage("Message Inserted to DB")
                }

                callback.flyResponse(true, null, hashMap)
                return
            }
            hashMap.addMessage("Message ID or MessageContent is Null or Empty")
            callback.flyResponse(false, FlyException("Invalid Data", 799), hashMap)
        } catch (e: Exception) {
            LogMessage.e(e)
            commonDTO.flyCallback.flyResponse(false, e, HashMap())
        }
    }

    /**
     * Forwards the response map as a success without inspecting it.
     */
    override fun createCallLogSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        callback.flyResponse(true, null, hashMap)
    }

    /**
     * The cast sits outside the try, so a non-map payload throws to the caller instead of reaching
     * the failure callback.
     */
    override fun deleteCallLog(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        try {
            // Both keys are read before the branch. A missing or mistyped entry for either one
            // ends in the catch, even when delete_all alone would decide the path.
            val isAll = hashMap["delete_all"] as Boolean
            val callIds = hashMap["call_ids"] as List<String>
            // With delete_all true the whole call-log table is cleared and call_ids is ignored.
            // With false, only the listed entries are removed.
            if (isAll) {
                FlyDatabaseManager.CALL_LOGS.deleteAllCallLog()
            } else {
                FlyDatabaseManager.CALL_LOGS.deleteCallLogEntry(callIds)
            }
            hashMap.addMessage("Call Log deleted Successfully")
            callback.flyResponse(true, null, hashMap)
        } catch (e: Exception) {
            LogMessage.e(e)
            hashMap.addMessage(e.localizedMessage)
            callback.flyResponse(false, e, hashMap)
        }
    }

    /**
     * A null data section still counts as success. Nothing is stored, but the "inserted" message
     * and a true response are still sent.
     */
    override fun getCallLogSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        try {
            val result = hashMap.getData() as CallLogResponse
            val callLogData: Data? = result.data
            if (callLogData!= null){
                DatabaseUtils.processCallLogs(callLogData.callLogs)
            }
            hashMap.addMessage("Call logs inserted to DB")
            callback.flyResponse(true, null, hashMap)
        } catch (e: Exception) {
            LogMessage.e(e)
            hashMap.addMessage(e.localizedMessage)
            callback.flyResponse(false, e, hashMap)
        }
    }

    /**
     * Runs as a suspend function. Every callback path here switches to Dispatchers.Main.immediate,
     * so the caller is always answered on the main thread. The work before that switch runs on the
     * caller's context.
     */
    override suspend fun contactSyncSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        LogMessage.d(
            "FLyNetwork",
            "#apicall #contact contactSyncSuccess "
        )
        try {
            // getData holds the server reply, and getParams holds the request that was sent. The
            // request drives local roster edits, and the reply drives the live-contact updates.
            val result = hashMap.getData() as ContactSyncResponse
            val contacts = hashMap.getParams() as ContactSyncRequest
            // Local add and delete changes are applied before the live-contact pass. A contact
            // marked local here can then be raised to live by updateLiveContact.
            updateLocalDBContacts(contacts)

            updateLiveContact(result)

            // The flag is compared with true, so a missing key or a non-Boolean value skips the
            // roster notification.
            if (hashMap.get(FlyConstants.IS_FIRST_TIME) == true) {
                ContactManager.sendNotifyAllRosters()
            }

            withContext(Dispatchers.Main.immediate, FlyNetworkCallbackInterfaceImplContactSyncSuccessClosure2())
            // The answer is deferred to the registered-users fetch only when the app is in the
            // foreground, the XMPP connection is up and READ_CONTACTS is granted. In every other
            // case the map is returned at once.
            if (SdkLifecycleListener.isForeground() && ChatManager.checkXmppConnectivity() &&
                getPermissionStatus(android.Manifest.permission.READ_CONTACTS)) {
                updateFriendsListSuccessData(contacts, hashMap, callback)
            }
            else {
                withContext(Dispatchers.Main.immediate) {
                    callback.flyResponse(true, null, hashMap)
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null mobileNumber hit by the !! operators in the helpers,
            // lands here and is reported on the main thread with the original map.
            e.printStackTrace()
            LogMessage.e(e)
            withContext(Dispatchers.Main.immediate){
                callback.flyResponse(false, e, hashMap)
            }
        }
    }

    /**
     * Applies the sent request to the roster. Each deleted number becomes an unknown contact.
     * Added numbers become local contacts only when email login is off.
     */
    private fun updateLocalDBContacts(contacts: ContactSyncRequest) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall #contact contactSyncSuccess deleteContacts: ${contacts.deleteContacts.size}"
        )
        contacts.deleteContacts.forEach {
            if (ChatManager.isEmailLoginEnabled()) {
                // Under email login the JID comes from a roster lookup by mobile number. An
                // unmatched number falls back to an empty JID, which is still passed on.
                val userJid = FlyDatabaseManager.ROSTER.getRosterFromMobileNumber(it.mobileNumber!!.trim()+"")?.jid ?: ""
                FlyDatabaseManager.ROSTER.changeRosterToUnknownContact(userJid)
            } else{
                // Without email login the JID is built from the trimmed number and the stored
                // countryCode preference.
                FlyDatabaseManager.ROSTER.changeRosterToUnknownContact(
                    Utils.getJidFromPhoneNumber(
                        ChatManager.applicationContext,
                        it.mobileNumber!!.trim() + "",
                        SharedPreferenceManager.instance.getString("countryCode")
                    )
                )

            }
        }
        LogMessage.d(
            "FLyNetwork",
            "#apicall #contact contactSyncSuccess addContacts: ${contacts.addContacts.size}"
        )
        // Email login skips additions entirely, since those contacts are handled through
        // updateLiveContact with the server-supplied JID.
        if (!ChatManager.isEmailLoginEnabled()) {
            contacts.addContacts.forEach {
                FlyDatabaseManager.ROSTER.changeRosterToLocalContact(
                    Utils.getJidFromPhoneNumber(
                        ChatManager.applicationContext,
                        it.mobileNumber!!.trim() + "",
                        SharedPreferenceManager.instance.getString("countryCode")
                    )
                )
            }
        }
    }

    /**
     * A null data section or a null liveContacts list makes the forEach a no-op.
     */
    private fun updateLiveContact(result: ContactSyncResponse) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall #contact contactSyncSuccess liveContacts: ${result.data?.liveContacts?.size}"
        )
        result.data?.liveContacts?.forEach {
            // Under email login the server JID is used directly. A profile is built with the
            // contact name as both nickName and name, a null name becoming empty. The profile is
            // stored, then fetched as a live user, and finally the roster entry is switched to
            // live.
            if (ChatManager.isEmailLoginEnabled()) {
                val userProfile = ProfileDetails().apply {
                    this.jid = it.jid.toString()
                    this.mobileNumber= it.mobileNumber
                    this.nickName = it.name.orEmpty()
                    this.name = it.name.orEmpty()
                }
                FlyDatabaseManager.ROSTER.insertLocalContactAfterServerSyncup(it.jid,userProfile)
                ContactManager.getProfileAsLiveUser(it.jid!!)
                FlyDatabaseManager.ROSTER.changeRosterToLiveContact( it.jid ,userProfile)
            }
            else{
            // Without email login the JID is derived twice from the phone number and countryCode.
            // The !! on the first derivation throws if it returns null, which aborts the sync
            // through the caller's catch.
            ContactManager.getProfileAsLiveUser(
                Utils.getJidFromPhoneNumber(ChatManager.applicationContext,
                    it.mobileNumber!!.trim() + "", SharedPreferenceManager.instance.getString(
                        "countryCode"))!!)
                FlyDatabaseManager.ROSTER.changeRosterToLiveContact(
                    Utils.getJidFromPhoneNumber(ChatManager.applicationContext,
                        it.mobileNumber!!.trim() + "", SharedPreferenceManager.instance.getString(
                            "countryCode"))
                )
            }
        }
    }

    /**
     * The caller's callback fires only inside the getRegisteredUsers completion. Whether it
     * succeeds or fails is taken from that fetch, but the original sync map is always returned as
     * data.
     */
    private fun updateFriendsListSuccessData(contacts: ContactSyncRequest, data: HashMap<String, Any>, flyCallback: FlyCallback) {
        try {
            LogMessage.d("FLyNetwork", "#apicall #contact contactSyncSuccess updateFriendsListSuccessData")
            FlyCore.getRegisteredUsers(true) { isSuccess, throwable, _ ->
                launch(Dispatchers.Main.immediate) {
                    flyCallback.flyResponse(isSuccess, throwable, data)
                }
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall #contact contactSyncSuccess updateFriendsListSuccessData exception")
            launch(Dispatchers.Main.immediate) {
                flyCallback.flyResponse(false, null, data)
            }
        }
    }

    /**
     * Resolves a deleted contact to a JID. Under email login it looks up the roster by the
     * formatted phone number and returns an empty string when no entry matches. Otherwise it
     * derives the JID from the trimmed number and countryCode.
     */
    internal fun getJIdFromContact(item: DeleteContactsItem): String {
        return if (ChatManager.isEmailLoginEnabled()){
            FlyDatabaseManager.ROSTER.getRosterFromMobileNumber(Utils.getFormattedPhoneNumber(item.mobileNumber!!.trim()+""))?.jid ?: ""
        }else{
            Utils.getJidFromPhoneNumber(
            ChatManager.applicationContext,
            item.mobileNumber!!.trim()+ "",
            SharedPreferenceManager.instance.getString("countryCode"))
        }
    }

    override fun callLogSyncSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        try {
            // A missing or wrongly typed unSyncedCallLogs entry becomes an empty list, so the
            // transaction updates nothing and still reports success.
            val callLogList : List<CallLogs> = hashMap["unSyncedCallLogs"] as? List<CallLogs> ?: emptyList()
            // updateInTx writes all the given rows in one database transaction.
            FlyDatabase.getDaoSession().callLogsDao.updateInTx(callLogList)
            hashMap.addMessage("Call logs synced successfully")
            callback.flyResponse(true, null, hashMap)
        } catch (e: Exception) {
            LogMessage.e(e)
            hashMap.addMessage(e.localizedMessage)
            callback.flyResponse(false, e, hashMap)
        }
    }

    override fun feedBackMediaUploadSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        // The cast throws if the payload is not a FileUploadResponse, and no catch surrounds it
        // here.
        val result = hashMap.getData() as FileUploadResponse
        val fileToken = result.data.fileToken
        commonDTO.flyCallback.flyResponse(true, null, hashMap)
    }

    override suspend fun getUserListSuccess(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        val callback = commonDTO.flyCallback
        try {
            LogMessage.d(TAG,"#apicall getUserList getUserListSuccess")
            // Each server user model is converted with getProfileDetail, keeping the server order.
            var profileDetails = ArrayList<ProfileDetails>()
            val data: com.norroria.flynetwork.model.userlist.Data = hashMap.getData() as com.norroria.flynetwork.model.userlist.Data
            for (model in data.userList) {
                profileDetails.add(model.getProfileDetail())
            }
            LogMessage.d(TAG,"#apicall getUserList User List fetched successfully")
            // Success builds a fresh map holding the message, the profile list and total_pages as
            // a parameter. Only the failure path returns the raw response map.
            val public = HashMap<String, Any>()
            public.addMessage("User List fetched successfully")
            public.addData(profileDetails)
            public.addParams(data.totalPages,"total_pages")
            executeCodeInMainThread {
                callback.flyResponse(true, null, public)
            }
        } catch (e: Exception) {
            LogMessage.d(TAG,"#apicall getUserList getUserListSuccess: $e")
            LogMessage.e(e)
            hashMap.addMessage(e.localizedMessage)
            executeCodeInMainThread {
                callback.flyResponse(false, e, hashMap)
            }
        }
    }

    /**
     * Uses Dispatchers.Main rather than Main.immediate, so the block is always posted to the main
     * thread and the caller suspends until it finishes.
     */
    private suspend fun executeCodeInMainThread(function: () -> Unit) {
        withContext(Dispatchers.Main) {
            function()
        }
    }

    /**
     * Decides whether a login response belongs to the user already stored on the device.
     */
    override fun checkAndClearLocalData(commonDTO: CommonDTO) {
        val hashMap = commonDTO.data as HashMap<String, Any>
        // Local data is kept only when the response belongs to the stored user
        val isSameUser = hashMap.containsKey("username") && hashMap.get(
            "username") == SharedPreferenceManager.instance.getString("username")
        if (!isSameUser) {
            // Credentials, server settings, profile fields, tokens and sync markers are reset to
            // empty, zero or false, and is_logout is set to true.
            Prefs.save("username", "")
            Prefs.save("password", "")
            Prefs.save("xmppDomain", "")
            Prefs.save("xmppHost", "")
            Prefs.save("xmppPort", 0)
            Prefs.save(
                "sender_user_jid",
                ""
            )
            Prefs.save("is_profile_logged", false)
            Prefs.save("is_logout", true)
            Prefs.save("is_logged_in", false)
            Prefs.save("profileSyncedDate", "")
            Prefs.save("profile_name", "")
            Prefs.save("mobile_number", "")
            Prefs.save("profile_image", "")
            Prefs.save("profile_thumb_image", "")
            Prefs.save("user_status", "")
            Prefs.save("email", "")
            Prefs.save("authToken", "")
            Prefs.save("countryCode", "")
            Prefs.save("auto_backup", false)
            Prefs.save("recentChatLastFetchedTimeStamp", "")
            Prefs.save("sdkVersion", "")
            Prefs.save("com.norroria.is_busy_status_enabled", false)
            // The database manager may be null. In that case no tables are deleted, but the
            // preferences above are already reset.
            val databaseManager = FlyDatabaseManager.databaseManager
            databaseManager?.deleteAll()
            // Call logs are cleared only when the call SDK has recorded that it was initialized.
            if(SharedPreferenceManager.instance.getBoolean("call_sdk_initialized")) {
                CallLogManager.clearCallLogs()
            }
        }
    }

    /**
     * Serializes the feature flags to JSON, adds a fixed prefix, encrypts the result and stores it
     * as the available-feature record.
     */
    override fun updateAvailableFeatureList(featureData: Features) {
        val featureContent = Utils.getGSONInstance().toJson(featureData)
        val featureMessage = "featureContentfeatureContentfeatureContentfeatureContent:$featureContent"
        val licenseKey = Prefs.getString("licenseKey")
        // Encryption key is built from the first three characters of the reversed and the plain license key
        val reversedLicense = licenseKey.reversed().substring(0,3)
        val forwardLicense = licenseKey.substring(0,3)
        val encryptedFeatureData = FlyUtils.encryptString(featureMessage, "$reversedLicense!@#$#@!$forwardLicense")
        FlyDatabaseManager.AVAILABLE_FEATURE.insertOrUpdateAvailableFeatureList(encryptedFeatureData)
    }

    override fun getRecentChatFilterSuccess(
        chatListParams: ChatListParams,
        listener: RecentChatListener,
        data: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) {
        // A payload that is not recent-chat Data becomes null through the safe cast, and the
        // caller gets a success with a no-records message.
        val response = data.getData()
        val recentChatData: com.norroria.flynetwork.model.recentChat.Data? =
            response as? com.norroria.flynetwork.model.recentChat.Data
        if(recentChatData!=null){
            val recentChatEntities: List<ChatListData> =
                recentChatData.chatList

            // More data is assumed whenever the page size differs from totalRecords. For example,
            // 20 chats against a total of 45 gives true, and 45 against 45 gives false.
            val isNextDateAvailable = !(recentChatEntities.size == recentChatData.totalRecords)
            // Each filter type keeps its own paging flag. Any other chat list type stores nothing,
            // but the list is still delivered.
            when (chatListParams.chatListType) {
                ChatListType.SingleChat -> {
                    SharedPreferenceManager.instance.storeBoolean(
                        "nextSingleRecentDataAvailable",
                        isNextDateAvailable)
                }

                ChatListType.GroupChat -> {
                    SharedPreferenceManager.instance.storeBoolean(
                        "nextGroupRecentDataAvailable",
                        isNextDateAvailable)
                }

                ChatListType.Archived -> {
                    SharedPreferenceManager.instance.storeBoolean(
                        "nextArchivedRecentDataAvailable",
                        isNextDateAvailable)
                }
                else -> {}
            }
            // Unlike the unfiltered path, the listener gets false for the next-set argument, true
            // for the fourth argument and the filter params.
            listener.onRecentChatListFetched(recentChatEntities, false, flyCallback, true, chatListParams)
        }else{
            data.addMessage("no records found!!")
            flyCallback.flyResponse(true, null, data)
        }
    }

    override fun getRecentChatListSuccess(
        listener: RecentChatListener,
        data: HashMap<String, Any>,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback
    ) {
        // The cast is unchecked by a safe cast, so a different payload type throws to the caller.
        val result = data.getData() as RecentChatListResponse
        if (result.data!=null){
            val recentChatData = result.data
            val recentChatEntities: List<ChatListData> = recentChatData.chatList
            // An empty page always stores false. For example, 0 chats against a total of 5 stops
            // paging, while 20 against 45 stores true.
            val isNextRecentDataAvailable = recentChatEntities.isNotEmpty() &&
                recentChatEntities.size != recentChatData.totalRecords

            SharedPreferenceManager.instance.storeBoolean(
                "nextRecentDataAvailable",
                isNextRecentDataAvailable
            )
            // Whether this was a follow-up page is passed through from the caller. No filter
            // params are sent.
            listener.onRecentChatListFetched(recentChatEntities, isNextSetofData, flyCallback, false,null)
        } else {
            data.addMessage("no records found!!")
            flyCallback.flyResponse(true, null, data)
        }

    }

    /**
     * Forwards the conversation page and the server's totalRecords to the listener, which receives
     * the original request model and callback. A null data section is answered as a success with a
     * no-records message.
     */
    override fun getChatMessageListSuccess(listener: ChatMessageListener, data: HashMap<String, Any>, model: ChatMessageRequestModel,
        flyCallback: FlyCallback) {
        LogMessage.d("TAG","#chat #fetchmsg getChatMessageListSuccess")
        val result = data.getData() as MessageChatListResponse
        if (result.data!=null){
            val chatMessageData = result.data
            val conversationMessages = chatMessageData.chatList
            val totalRecords: Int = chatMessageData.totalRecords
            listener.onChatMessageListFetched(conversationMessages, totalRecords, model, flyCallback)
        } else {
            data.addMessage("no records found!!")
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * Stores the server's mute list locally after first applying the global mute setting. The
     * success flag is raised only once every entry has been stored.
     */
    override fun getMuteChatUserListSuccess(
        muteChatUserList: List<MuteUsersData>,
        muteSettingsStatus: Boolean
    ) {
        LogMessage.d("TAG","#chat #getMuteChatUserListSuccess")
        try {
            ChatManager.updateMuteNotification(muteSettingsStatus)
            val muteStatusList: MutableList<MuteStatusModel> = ArrayList()
            val muteStatusUserId: MutableList<String> = ArrayList()
            for (muteUserData in muteChatUserList) {
                val muteStatusModel =
                    MuteStatusModel()
                // Any chatType other than "singlechat" takes the group JID path, while isGroupChat
                // is true only for the exact value "groupchat". A null chatId throws and ends in
                // the catch.
                val jid: String = if (muteUserData.chatType == "singlechat")
                    FlyUtils.getJid(muteUserData.chatId!!) else FlyUtils.getGroupJid(muteUserData.chatId!!)
                muteStatusModel.userJId = jid
                muteStatusModel.isGroupChat =
                    (muteUserData.chatType == "groupchat")
                muteStatusModel.muteUpdateTime = muteUserData.mutedOn
                muteStatusList.add(muteStatusModel)
                muteStatusUserId.add(muteStatusModel.userJId!!)
            }
            // All rows are inserted in one call after the loop, so an exception in any entry
            // stores none of them.
            FlyDatabaseManager.MUTE_STATUS.insertMuteStatusList(muteStatusList)
            SharedPreferenceManager.instance.storeBoolean(
                "mute_status_api_success",
                true
            )
            // Receives the JIDs collected in list order once the insert has completed.
            MuteRecentChat.checkingIsAlredayFetchedRecentChatData(muteStatusUserId)
        } catch (e: Exception) {
            LogMessage.e(TAG, "#Mute UsersList process Exception $e")
            // Records the failure so the mute-status success flag stays false after any exception
            // in the loop or the insert.
            SharedPreferenceManager.instance.storeBoolean(
                "mute_status_api_success",
                false
            )
        }
    }

}
