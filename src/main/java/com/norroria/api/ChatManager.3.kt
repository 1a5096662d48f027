/*
 * Gates and starts the XMPP chat connection, holds app-supplied activity and service classes, and
 * serves chat data such as recent chats, per-chat media, document and link messages, and starred
 * and deleted messages. Connecting reads the stored username, password and login flag, then checks
 * network, foreground state and current XMPP state before handing off to ChatConnectionManager.
 * Star, unstar and delete-for-me always change the local database first. They then either send a
 * stanza when XMPP is authenticated or queue an offline action to be replayed later.
 * applicationContext must be assigned before the connect paths and the error branches that read
 * string resources, and setCallService registers call listeners only once the call SDK flag is
 * stored.
 */
package com.norroria.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.SdkLifecycleListener
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.ChatMessage
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallFeatureAvailabilityListener
import com.norroria.flycall.webrtc.api.CallLogListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CallLogDataItem
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Recent
import com.norroria.service.UserOperations
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The object keeps a Context in a static field, which Android lint would otherwise flag as a leak.
 */
@SuppressLint("StaticFieldLeak")
object ChatManager {
    /**
     * The JID of the chat currently open, where an empty string means none is set; it is only
     * written and read through setOnGoingChatUser and getOnGoingChatUser.
     */
    private var ongoingChatUserJid = ""

    /**
     * connect and makeXMPPConnection check isInitialized and throw when this is unset, but
     * getDocsMessages and getLinkMessages read strings from it with no check.
     */
    lateinit var applicationContext: Context
    /**
     * Used only by the coroutine in unFavouriteAllFavouriteMessages, so an exception there is
     * logged and the listener gets no callback.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogMessage.e("ChatManager", throwable.toString())
    }

    /**
     * While this is null, getCallService falls back to WebRtcCallService.
     */
    private var callServiceClass : Class<*>? = null
    private var pinActivityClass: Class<*>? = null
    private var biometricActivity: Class<*>? = null
    private var settingsActivity: Class<*>? = null
    private var mediaActivityClass: Class<*>? = null

    /**
     * Runs the same gate as connect, then calls connect() without a listener and ignores its
     * result. A true return therefore means only that the local checks here passed.
     */
    @JvmStatic
    fun makeXMPPConnection() : Boolean{
        LogMessage.i("ChatManager", "makeXMPPConnection() set IS_LOGOUT -> false")
        if (::applicationContext.isInitialized.not()) {
            throw Exception("ChatManager.init() should be called first")
        }
        // The logout flag is cleared before any check, so it stays false even when the method then
        // returns false.
        SharedPreferenceManager.instance.storeBoolean("is_logout", false)
        val userName = SharedPreferenceManager.instance.getString("username")

        val password = SharedPreferenceManager.instance.getString("password")

        // Checks run in order (network, stored credentials, login flag, then connection state),
        // and the first one that fails returns false.
        if (AppUtils.isNetConnected(applicationContext).not()) {
            LogMessage.e("ChatManager", "makeXMPPConnection: no internet connection")
            return false
        }
        // If user name and password are empty, then don't call for connection
        else if (userName.isEmpty() || password.isEmpty()) {
            LogMessage.e("ChatManager", "makeXMPPConnection: username or password is empty")
            return false
        } else if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e("ChatManager", "makeXMPPConnection: SharedPreferenceManager.IS_LOGGED_IN is false")
            return false
        } else if (!FlyXMPP.isConnectedAndAuthenticated() && SdkLifecycleListener.isForeground()) {
            connect()
            return true
        } else {
            LogMessage.e(
                "ChatManager",
                "makeXMPPConnection: XMPP already connected or app is not in foreground"
            )
            return false
        }
    }

    /**
     * Returns the AI chat summary interval time, or 14400 when none is stored.
     */
    @JvmStatic
    fun getChatSummaryIntervalTime() : Int {
        // A stored zero is treated as absent. For example, a stored 0 returns 14400 and a stored
        // 3600 returns 3600.
        var chatSummaryAiInterval = Prefs.getInt("chatSummaryAiInterval")

        if(chatSummaryAiInterval == 0) {
            chatSummaryAiInterval = 14400
        }

        return  chatSummaryAiInterval
    }

    /**
     * Connect to the XMPP server
     *
     * @param chatConnectionListener listener for the connection state
     */
    @JvmStatic
    @Suppress("unused")
    fun connect(chatConnectionListener: ChatConnectionListener? = null) : Boolean {
        // This runs before the context check, so it happens on every call, including calls that
        // then throw or return false.
        FlyCore.getConfigurationSettings()
        LogMessage.i("ChatManager", "connect() set IS_LOGOUT -> false")
        if (::applicationContext.isInitialized.not()) {
            throw Exception("ChatManager.init() should be called first")
        }
        // As in makeXMPPConnection, the logout flag is cleared even if a later check fails.
        SharedPreferenceManager.instance.storeBoolean("is_logout", false)
        val userName = SharedPreferenceManager.instance.getString("username")

        val password = SharedPreferenceManager.instance.getString("password")

        if (AppUtils.isNetConnected(applicationContext).not()) {
            LogMessage.e("ChatManager", "connect: no internet connection")
            return false
        }
        // If user name and password are empty, then don't call for connection
        else if (userName.isEmpty() || password.isEmpty()) {
            LogMessage.e("ChatManager", "connect: username or password is empty")
            return false
        } else if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e("ChatManager", "connect: SharedPreferenceManager.IS_LOGGED_IN is false")
            return false
        }

        // The listener is passed through here, and true is returned only when the connect request
        // is actually issued.
        if (!FlyXMPP.isConnectedAndAuthenticated() && SdkLifecycleListener.isForeground()) {
            ChatConnectionManager.connect(chatConnectionListener)
            return true
        } else {
            LogMessage.e(
                "ChatManager",
                "connect:  XMPP already connected or app is not in foreground"
            )
        }
        return false
    }

    /**
     * Listen for the response of connection acknowledgements
     * of the current user
     * @param chatConnectionListener the listener for the connections
     */
    @JvmStatic
    @Suppress("unused")
    fun setConnectionListener(chatConnectionListener: ChatConnectionListener) {
        ChatConnectionManager.setConnectionListener(chatConnectionListener)
    }

    /**
     * API to enable or disable the logs of chat sdk
     *
     * @param debugEnabled boolean (true - to enable the logs / false - to disable the logs)
     */
    @JvmStatic
    fun enableDebugLogging(debugEnabled: Boolean) {
        // Both switches are set together so SDK logging and the commons module stay in step.
        LogMessage.enableDebugLogging(debugEnabled)
        FlyCommons.setDebugEnabled(debugEnabled)
    }

    /**
     * This is read from preferences on each call rather than cached in this object.
     */
    fun getCurrentUserJid() : String {
        return SharedPreferenceManager.instance.getCurrentUserJid()
    }

    /**
     * Sets the media activity class.
     */
    @JvmStatic
    fun setMediaActivity(mediaActivityClass: Class<*>?) {
        ChatManager.mediaActivityClass = mediaActivityClass
    }

    /**
     * Sets the settings activity class.
     */
    @JvmStatic
    fun setSettingsActivity(settingsActivity: Class<*>?) {
        ChatManager.settingsActivity = settingsActivity
    }

    /**
     * Returns the class last passed to setBiometricActivty, or null if none was set.
     */
    @JvmStatic
    fun getBiometricActivty(): Class<*>? {
        return biometricActivity
    }

    @JvmStatic
    fun setBiometricActivty(biometricActivity: Class<*>?) {
        ChatManager.biometricActivity = biometricActivity
    }

    @JvmStatic
    fun getPinActivity(): Class<*>? {
        return pinActivityClass
    }

    @JvmStatic
    fun setPinActivity(pinActivity: Class<*>?) {
        this.pinActivityClass = pinActivity
    }

    /**
     * Falls back to the built-in WebRtcCallService when no custom class was set or null was
     * passed.
     */
    @JvmStatic
    fun getCallService(): Class<*> {
        return callServiceClass ?: WebRtcCallService::class.java
    }


    /**
     * Sets CallService.class
     */
    @JvmStatic
    fun setCallService(callService: Class<*>?) {
        // The class is stored first, and then both listeners are registered. Each registration
        // happens only when call_sdk_initialized is true, so calling this before that flag is
        // stored leaves the listeners unset until it is called again.
        callServiceClass = callService
        initCallValidation()
        initCallLogListener()
    }

    /**
     * The call server connection is opened only when one-to-one or group calling is reported
     * enabled. With neither enabled, nothing is done beyond the log line.
     */
    internal fun initCallServerConnection() {
        CallLogger.callTestingLog("initCallServerConnection---initCallServerConnection() called")
        if (getAvailableFeatures().isOneToOneCallEnabled()
            || getAvailableFeatures().isGroupCallEnabled()
        )
            CallManager.makeServerConnection()
    }

    private fun initCallValidation() {
        if (SharedPreferenceManager.instance.getBoolean("call_sdk_initialized")) {
            // Every feature check from the call module is answered by this object's
            // validateFeatureAvailability.
            CallManager.setCallFeatureAvailabilityListener(
                CallFeatureAvailabilityListener { feature -> validateFeatureAvailability(feature) }
            )
        }
    }

    private fun initCallLogListener() {
        if (SharedPreferenceManager.instance.getBoolean("call_sdk_initialized")) {
            CallManager.setCallLogListener(
                CallLogListener { callLogDataItems -> callLogUsersAvailabilityChecking(callLogDataItems) }
            )
        }
    }

    /**
     * Method used for make users as temp for call logDataItems
     *
     * @param callLogDataItems All call log data list
     */
    fun callLogUsersAvailabilityChecking(callLogDataItems: List<CallLogDataItem>) {
        // For each call log entry whose peer has no roster row, a temporary roster entry of type
        // "chat" is inserted. Entries with a null toUser are skipped by the let blocks.
        callLogDataItems.forEach { item ->
            if (!FlyDatabaseManager.ROSTER.isRosterAvailable(item.toUser)) {
                LogMessage.d("ChatManager", "onCallLog: roster not available$item.toUser")
                item.toUser?.let { UserOperations.insertTempRoster(it, "chat") }

                // The profile is requested only while connected, so otherwise the temporary roster
                // entry stays as inserted.
                if (FlyXMPP.isConnected()) {
                    item.toUser?.let { FlyXMPP.getXMPPController().getProfile(it, false, null) }
                }
            }
        }
    }

    /**
     * Sets the ongoing chat user
     * @param userJid jid of the ongoing chat user
     */
    @JvmStatic
    fun setOnGoingChatUser(userJid: String) {
        // No validation is done, so any string, including an empty one, is stored as given.
        ongoingChatUserJid = userJid

    }

    /**
     * Gets the ongoing chat user
     */
    @JvmStatic
    fun getOnGoingChatUser(): String {
        return ongoingChatUserJid
    }

    @JvmStatic
    fun calculateAndStoreDeviceWidth() {
        // Use the Android API to get the device display metrics
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // The width comes from the system resources, which describe the whole display in pixels.
        val screenWidth: Int = displayMetrics.widthPixels

        // Adjust the width to 70% of the full screen width
        val maxWidth = (screenWidth * 0.7).toInt()

        // This overwrites any earlier value stored under DEVICE_WIDTH.
        SharedPreferenceManager.instance.storeInt("DEVICE_WIDTH", maxWidth)

    }
    /**
     * Return the list of recent chats with the recent messages.
     *
     * @return - Possible values of recent chats list or empty list
     */
    @JvmStatic
    fun getRecentChats(): List<Recent> {
        return FlyDatabaseManager.RECENT_CHAT.getRecentChats()
    }

    /**
     * Get the media messages of a particular chat.
     *
     * @param jid - Jid of a particular chat, for which media messages need to be retrieved.
     * @return - Possible values of list of ChatMessages or EmptyList.
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    @Suppress("unused")
    fun getMediaMessages(jid: String): List<ChatMessage> {
        // The feature check throws FlyException before the JID is examined. Only
        // ContactManager-valid JIDs pass, so group JIDs raise JID_INVALID here.
        FlyUtils.validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getMediaMessages(
                    jid
                )
            )
        } else {
            throw FlyUtils.flyErrorException(ErrorType.JID_INVALID)
        }
    }

    /**
     * Return the list of messages of type documents.
     *
     * @param jid - Jid of a particular chat.
     * @return - Returns the list of messages of type documents or empty list
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    fun getDocsMessages(jid: String): List<ChatMessage> {
        // Unlike getMediaMessages, this builds its own FlyException: code 403 when the feature is
        // unavailable and code 803 for an invalid JID. Both messages come from applicationContext
        // resources.
        if (!validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                403
            )
        }
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getDocsMessages(
                    jid
                )
            )
        } else {
            throw FlyException(applicationContext.getString(R.string.fly_error_invalid_jid), 803)
        }
    }

    /**
     * Return the list of messages of type text and links.
     *
     * @param jid - Jid of a particular chat.
     * @return list of messages of type text and links or empty list
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    fun getLinkMessages(jid: String): List<ChatMessage> {
        // The gate and the error codes are the same as in getDocsMessages, and only the database
        // query differs.
        if (!validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                403
            )
        }
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getTextLinkMessages(
                    jid
                )
            )
        } else {
            throw FlyException(applicationContext.getString(R.string.fly_error_invalid_jid), 803)
        }
    }

    /**
     * API to add and remove the mentioned message to favourite chat
     * @param messageId Id of the message
     * @param jid jid of the current chat conversation
     * @param isFavourite boolean (true - to add favourite/ false - to remove favourite)
     */
    @JvmStatic
    fun updateFavouriteStatus(messageId: String, jid: String, isFavourite: Boolean, listener: ChatActionListener ) {
        // Checks run in order: licence and registration, star feature, JID (user or group), then a
        // non-empty messageId. Any FlyException goes to the listener as false and returns before
        // the database is touched.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.STAR_MESSAGE)
            val validJid = (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid))
            if (validJid){
                if(messageId.isEmpty())
                    FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            } else FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        // The local star state changes before any network call and is not reverted if the server
        // later reports failure.
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(listOf(messageId), isFavourite)

        // When authenticated, the listener result follows the server reply. Otherwise the action
        // is queued offline and success is reported at once.
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            val chatAction = object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    listener.onResponse(true, "updateFavouriteStatus success")
                }

                override fun onFailure(message: String) {
                    listener.onResponse(false, "updateFavouriteStatus failure, try again")
                }

            }
            if (isFavourite) {
                FlyXMPP.getXMPPController().setFavouriteMessage(messageId, jid, chatAction)
            } else {
                if (!isFavourite) {
                    FlyXMPP.getXMPPController().updateUnFavouriteMessage(
                        messageId,
                        jid,
                        chatAction
                    )
                }
            }

        } else {
            // The queued action name records whether this was a star or an unstar, so it can be
            // replayed as that action later.
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineStarOrUnstarMessage(
                messageId, jid, if (isFavourite) "com.contus.favourite.messages" else "com.contus.unfavourite.messages")
            listener.onResponse(true, "updateFavouriteStatus success")
        }

    }

    /**
     * API to remove all favourite messages
     */
    @JvmStatic
    fun unFavouriteAllFavouriteMessages(listener: ChatActionListener) {
        LogMessage.v("ChatManager", "#chat #group #settings unFavouriteAllFavouriteMessages")
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.STAR_MESSAGE)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        // No dispatcher is given, so this runs on Dispatchers.Default, and the listener is called
        // from that background thread rather than from the caller's thread.
        GlobalScope.launch(exceptionHandler) {
                val messageIdList = getFavouritesMessage()
                // All favourites are cleared locally in one update before any per-message send or
                // queue.
                FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(messageIdList, false)

                // The connection is checked once per message, so a drop in the middle of the loop
                // sends some IDs and queues the rest. Queued entries carry a null JID.
                messageIdList.forEach {
                    if (FlyXMPP.isConnectedAndAuthenticated()) {
                        FlyXMPP.getXMPPController().updateUnFavouriteMessage(it)
                    } else {
                        FlyDatabaseManager.OFFLINE_ACTION.insertOfflineStarOrUnstarMessage(
                            it,
                            null,
                            "com.contus.unfavourite.messages"
                        )
                    }
                }
                // Success is reported without waiting for server replies, because
                // updateUnFavouriteMessage is called with no response listener here.
                listener.onResponse(true, "unFavouriteAllFavouriteMessages success")
            }
    }

    /**
     * deleteMessagesForMe
     *
     * @param jid             - jid of the current chat conversation
     * @param messageIdList   - Id of the Selected messages
     * @param isMediaDelete   - true or false true for delete messagesForMe also with media false for only for messagesForMe
     * @param deleteChatType  - delete for only me or everyone
     * @param listener        - listener with status
     */
    @JvmStatic
    fun deleteMessagesForMe(jid: String, messageIdList: List<String>, deleteChatType: DeleteChatType, isMediaDelete: Boolean, listener: ChatActionListener) {
        try {
            // Validation failures are passed to the listener as false and stop the delete before
            // anything changes.
            deleteMessageValidation(jid, messageIdList)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        // Group chats are sent as "normal", and every other type uses its enum name. For example,
        // DeleteChatType.groupchat gives "normal".
        val type =
            if (deleteChatType == DeleteChatType.groupchat) "normal" else deleteChatType.toString()
        // The IDs are sent as one comma-joined string. For example, ["a","b"] becomes "a,b".
        val ids = TextUtils.join(",", messageIdList)
        // A send needs both a network connection and an authenticated XMPP session; otherwise the
        // delete is stored as an offline action with the same IDs and type.
        if (AppUtils.isNetConnected(applicationContext) && FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().sendDeleteMessage(jid, ids, type, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    listener.onResponse(true, "deleteMessagesForMe success")
                }

                override fun onFailure(message: String) {
                    listener.onResponse(false, "deleteMessagesForMe failure")
                }
            })

        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteMessages(ids, jid, type, "com.contus.delete.messages")
        }
        // Media files are removed before the message rows because deleteMediaMessageFromStorage
        // looks up each localPath from the database. After deleteMessages those rows would no
        // longer exist.
        if (isMediaDelete) {
            deleteMediaMessageFromStorage(messageIdList)
        }
        FlyDatabaseManager.MESSAGE.deleteMessages(messageIdList)
        // The newest remaining message after the delete is used to refresh the recent-chat row.
        val message = FlyDatabaseManager.MESSAGE.getLastMessage(jid)

        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)

        // When archive settings are disabled, the recent chat is taken out of the archive.
        if (!FlyCore.isArchivedSettingsEnabled() && recentChat !=null){
            recentChat.isArchive = false
        }
        // If no messages remain, mid becomes null while msgTime keeps its previous value.
        recentChat?.mid = message?.mid
        if (message != null) {
            recentChat?.msgTime = message.msgTime
        }
        if (recentChat != null) {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat)
        }

    }
    /**
     * IDs whose message is missing or is not a media message are skipped. A file that does not
     * exist is ignored, and the result of delete() is only logged.
     */
    private fun deleteMediaMessageFromStorage(messageIds: List<String>) {
        messageIds.forEach {messageId ->
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null && message.isMediaMessage()) {
                val filePath = message.getMessageDetail().media.localPath
                val file = File(filePath)
                if (file.exists()) {
                    val deleted = file.delete()
                    Log.d("ChatManager", "File deleted: $deleted")
                }
            }
        }
    }
}
