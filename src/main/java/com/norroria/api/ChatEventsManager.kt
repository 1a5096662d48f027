/*
 * Receives callbacks from the XMPP and network layers for rosters, profiles, blocking, messages
 * and receipts, groups, broadcasts, mute and archive settings, call logs and incoming calls. Each
 * handler usually writes the change into local storage through FlyDatabaseManager, then passes a
 * closure to executeOnMainThread, runOnUiThread or serviceScope.launch for the follow-up work.
 * setupChatEventListeners has to run before any events arrive here, because it registers this
 * object with FlyXMPP, ChatManager and ChatConnectionManager. Apps attach and detach one listener
 * of each kind; the object holds a single reference per kind, and every caller shares it. Incoming
 * call messages are checked against the current call state, which decides whether to start the
 * call service, give up a pending outgoing call, or reply with an engaged payload and log a missed
 * call.
 */
package com.norroria.api

import android.app.BackgroundServiceStartNotAllowedException
import android.app.ForegroundServiceStartNotAllowedException
import android.app.ForegroundServiceTypeException
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norroria.emptyString
import com.norroria.emptyStringFE
import com.norroria.isPermissionAllowed
import com.norroria.runOnUiThread
import com.norroria.TAG
import com.norroria.R
import com.norroria.api.broadcast.BroadcastManager
import com.norroria.api.chat.GroupEventsListener
import com.norroria.api.chat.LoginEventsListener
import com.norroria.api.chat.MessageEventsListener
import com.norroria.api.chat.MuteEventsListener
import com.norroria.api.chat.ProfileEventsListener
import com.norroria.api.chat.TypingEventListener
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.ChatListParams
import com.norroria.api.models.RecentChat
import com.norroria.api.network.FlyNetwork
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.SocketIOClient
import com.norroria.flycall.webrtc.api.CallLogManager
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.WebRtcUtils
import com.norroria.flycall.webrtc.models.IncomingCallIntentData
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.TypingStatus
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.MuteStatusModel
import com.norroria.flydatabase.model.Roster
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageListData
import com.norroria.flynetwork.model.recentChat.ChatListData
import com.norroria.service.GroupOperations
import com.norroria.service.OfflineActionServiceHandler
import com.norroria.service.OutgoingMessageHandler
import com.norroria.service.ReceivedMessageHandler
import com.norroria.service.UserOperations
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Presence
import com.norroria.utils.BroadcastUtils
import com.norroria.utils.CallMetaDataUtils
import com.norroria.utils.CommonUtils
import com.norroria.utils.IncomingCallData
import com.norroria.utils.MessageChatUtils
import com.norroria.utils.RecentChatUtils
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails
import com.norroria.xmpp.chat.listener.BroadcastListener
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.LoginListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TimeOffsetListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.ArchivedChatsListModel
import com.norroria.xmpp.chat.models.Broadcast
import com.norroria.xmpp.chat.models.GroupModel
import com.norroria.xmpp.chat.models.Participant
import com.norroria.xmpp.chat.models.Profile
import com.norroria.xmpp.chat.models.RecentChatProfiles
import com.norroria.xmpp.chat.utils.XmppUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Declared as an object, so there is one instance per process and every caller shares each
 * listener field. Because it implements every listener interface itself, setupChatEventListeners
 * can pass the same reference to each registration call, and the getRecentChatListener and
 * getChatMessageListener accessors can return it under a narrower type.
 */
object ChatEventsManager : RosterCallbackListener, MessageListener, GroupListener, BroadcastListener,
    LoginListener, TimeOffsetListener, TypingStatusListener, ChatConnectionListener, GroupCallListener, RecentChatListener, ChatMessageListener {

    /**
     * Action values stored under EXTRA_ACTION. incomingCallPost uses the media action, and
     * onCallInviteMessageReceived uses the invite action. Whatever handles the call service intent
     * tells the two cases apart by these exact strings.
     */
    private const val ACTION_INVITE_CALL_MESSAGE_RECEIVED = "ACTION_INVITE_CALL_MESSAGE_RECEIVED"
    private const val ACTION_MEDIA_CALL_MESSAGE_RECEIVED = "MEDIA_CALL_MESSAGE_RECEIVED"
    /**
     * Intent extra keys for the call service intent. Extras are looked up by key, so any code that
     * reads these intents has to use the same strings.
     */
    private const val EXTRA_ACTION = "extra_action"
    /**
     * These keys are public, unlike most of the others, so other classes can refer to them. This
     * object does not put this key, EXTRA_CALL_ID or EXTRA_SOCKET_ID into any intent.
     */
    const val EXTRA_CALLER_DEVICE = "caller_device"
    private const val EXTRA_CALL_DIRECTION = "extra_call_direction"
    const val EXTRA_CALL_ID = "call_id"
    private const val EXTRA_CALL_META_DATA = "meta_data"
    private const val EXTRA_CALL_MODE = "call_mode"
    private const val EXTRA_CALL_STATUS_MESSAGE = "call_status_message"
    private const val EXTRA_CALL_TIME = "call_time"
    private const val EXTRA_CALL_TYPE = "extra_call_type"
    private const val EXTRA_GROUP_ID = "group_id"
    private const val EXTRA_INVITE_USERS = "call_invite_users"
    private const val EXTRA_IS_CARBON = "is_carbon"
    private const val EXTRA_ROOM_ID = "room_id"
    private const val EXTRA_SESSION_STATUS = "extra_session_status"
    const val EXTRA_SOCKET_ID = "socket_id"
    private const val EXTRA_USERS = "call_users"
    private const val EXTRA_USER_JID = "caller_id"
    /**
     * Label prefixes joined with the jid, message id and timestamp to build the receipt log lines
     * in the delivery and seen handlers.
     */
    private const val JABBER_ID = "JabberId: "
    private const val MESSAGE_ID = "MessageId: "
    private const val TIMESTAMP = "Timestamp: "

    /**
     * Log tag passed to every LogMessage and CallLogger call in this object.
     */
    internal val TAG = "ChatEventsManager"

    /**
     * Each event kind has one nullable slot. Attaching a listener replaces whatever was there
     * before, and handlers that use the slot skip the callback when it is null.
     */
    internal var profileEventsListener: ProfileEventsListener? = null

    internal var groupEventsListener: GroupEventsListener? = null

    internal var typingEventListener: TypingEventListener? = null

    internal var loginEventsListener: LoginEventsListener? = null

    @JvmStatic
    var messageEventListener: MessageEventsListener? = null
        internal set

    internal var muteEventsListener: MuteEventsListener? = null

    /**
     * A handler bound to the main looper. disconnectOutgoingCallAndProcessIncomingCall posts
     * incomingCallProcessingRunnable on it, so the runnable always runs on the main thread.
     */
    val incomingCallProcessHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Created lazily the first time it is read, by the closure object passed as the lazy
     * initializer. The readers are onGroupUpdated, the broadcast create, update and delete
     * responses, and sendOffline.
     */
    internal val offlineActionServiceHandler: OfflineActionServiceHandler by lazy(ChatEventsManagerOfflineActionServiceHandlerClosure2)

    /**
     * A SupervisorJob, so one child coroutine failing does not cancel its siblings or the scope.
     * The job is public; if it is cancelled, coroutines already launched in serviceScope are
     * cancelled and later launches in that scope do not run their blocks.
     */
    val job: CompletableJob = SupervisorJob()

    /**
     * Runs on Dispatchers.IO by default. Launches that pass Dispatchers.Main.immediate, such as
     * executeOnMainThread, replace only the dispatcher and keep the shared job.
     */
    internal val serviceScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Resets the incoming-call-processing flag. disconnectOutgoingCallAndProcessIncomingCall
     * schedules it 5000 ms after setting the flag to true, so the flag is cleared after five
     * seconds whether or not the incoming call was handled.
     */
    private val incomingCallProcessingRunnable: Runnable = Runnable {
        LogMessage.e(TAG, "incoming call process runnable--->false")
        CallManager.setIsIncomingCallProcessing(false)
    }

    /**
     * Every intent, notification lookup and broadcast here uses this context, so
     * ChatManager.applicationContext must be set before any handler runs.
     */
    internal fun getContext(): Context {
        return ChatManager.applicationContext
    }

    @JvmStatic
    fun setupMessageEventListener(listener: MessageEventsListener) {
        this.messageEventListener = listener
    }

    @JvmStatic
    fun getRecentChatListener() : RecentChatListener {
        return this
    }

    @JvmStatic
    fun getChatMessageListener() : ChatMessageListener {
        return this
    }

    /**
     * Attach listener to listen for getting callbacks
     *
     * @param listener Any activity or view can attach and listen for profile callbacks
     */
    @JvmStatic
    fun attachProfileEventsListener(listener: ProfileEventsListener) {
        // Overwrites the previous profile listener without asking. The log records the listener's
        // class name so it can later be compared in detachProfileEventsListener.
        this.profileEventsListener = listener
        LogMessage.d(TAG, "attachProfileEventsListener called from class " + listener.javaClass.name)
    }

    /**
     * Attach listener to listen for getting callbacks
     *
     * @param listener Any activity or view can attach and listen for group callbacks
     */
    @JvmStatic
    fun attachGroupEventsListener(listener: GroupEventsListener) {
        // Same single-slot replacement as the profile listener. onGroupUpdated reads this field
        // directly.
        this.groupEventsListener = listener
        LogMessage.d(TAG, "attachGroupEventsListener called from class " + listener.javaClass.name)
    }

    /**
     * Attach listener to listen for getting callbacks
     *
     * @param listener Any activity or view can attach and listen for login callbacks
     */
    @JvmStatic
    fun attachLoginEventsListener(listener: LoginEventsListener) {
        // Single-slot replacement. onWebLogout calls this listener directly on the caller's
        // thread.
        this.loginEventsListener = listener
        LogMessage.d(TAG, "attachLoginEventsListener called from class " + listener.javaClass.name)
    }

    /**
     * Attach listener to listen for getting callbacks
     *
     * @param listener Any activity or view can attach and listen for typing callbacks
     */
    @JvmStatic
    fun attachTypingEventListener(listener: TypingEventListener) {
        // Single-slot replacement for typing callbacks.
        this.typingEventListener = listener
        LogMessage.d(TAG, "attachTypingEventListener called from class " + listener.javaClass.name)
    }

    /**
     * Attach listener to listen for getting callbacks
     *
     * @param listener Any activity or view can attach and listen for mute callbacks
     */
    @JvmStatic
    fun attachMuteEventsListener(listener: MuteEventsListener) {
        // Single-slot replacement for mute callbacks. There is no matching detach method in this
        // object.
        this.muteEventsListener = listener
        LogMessage.d(TAG, "attachMuteEventsListener called from class " + listener.javaClass.name)
    }

    /**
     * Initializes the event listener to listen events related to chat.
     */
    fun setupChatEventListeners() {

        // Registers this object for every event source. Events that arrive before this call are
        // never routed here.
        LogMessage.d(TAG, "#chat#group setupChatEventListeners")
        FlyXMPP.setRosterListener(this)
        FlyXMPP.setMessageListener(this)
        // The typing status listener is registered through ChatManager, not FlyXMPP, and
        // connection state through ChatConnectionManager. All the other listeners go through
        // FlyXMPP.
        ChatManager.setTypingStatusListener(this)
        FlyXMPP.setGroupListener(this)
        FlyXMPP.setBroadcastListener(this)
        FlyXMPP.setLoginListener(this)
        FlyXMPP.setTimeOffsetListener(this)
        FlyXMPP.setGroupCallListener(this)
        ChatConnectionManager.addChatConnectionListener(this)
    }

    override fun onLogOutCalled(socketIds: MutableList<String>?, to: String?) {
        // Both the early return and the else branch below depend on the stored resource_old value.
        LogMessage.d(TAG, "onLogOutCalled-->socketId size:" + socketIds?.size + " --to: " + to + "--->pref: " + SharedPreferenceManager.instance.getString("resource_old"))
        // Nothing happens when there are no socket ids and the target resource does not end with
        // the stored resource_old. For example, with an empty socket list, a target whose resource
        // ends with the stored value falls through to the full logout in the else branch, while a
        // null target returns here.
        if (socketIds.isNullOrEmpty() && (to == null || !to.endsWith(
                SharedPreferenceManager.instance.getString(
                    "resource_old"
                )))
        ) {
            LogMessage.d(TAG, "onLogoutCalled return ")
            return
        }
        // When socket ids are present, only those web sessions are cleared from storage; the
        // device session stays connected.
        if (!socketIds.isNullOrEmpty()) {
            LogMessage.d(TAG, "#onLogoutCalled socketIds cleared in db ")
            socketIds.forEach {
                // Clears the stored web login details for each socket id before the main-thread
                // closure runs.
                WebLoginDataManager.webLoginDetailsCleared(it)
            }
            executeOnMainThread(ChatEventsManagerOnLogOutCalledClosure(socketIds))
        } else {
            LogMessage.v(TAG, "#settings onLogOutCalled")
            // Full logout: the call and server connection are closed and the chat connection is
            // disconnected before the SDK preferences are cleared. The main-thread closure runs
            // last.
            FlyCore.disconnectFromCallAndCloseServerConnection()
            ChatManager.disconnect()
            FlyCore.clearUserPreferenceFromChatSDK()
            executeOnMainThread(ChatEventsManagerOnLogOutCalledClosure2)
        }

    }

    override fun onUserBlockedOrUnblocked(jid: String, type: String) {
        LogMessage.v(TAG, "#chat #profile onUserBlockedOrUnblocked jid => $jid")
        // Normalises the incoming jid to the user form used as the roster key.
        val jidFromUser = CommonUtils.getJidFromUser(jid)
        // Inserts a temporary chat roster if none exists, so the block-status update below has a
        // row to change.
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(jidFromUser)) {
            UserOperations.insertTempRoster(jidFromUser, "chat")
        }
        // Reuses the name type for a Boolean, shadowing the parameter. The comparison ignores
        // case, so BLOCK_USER and block_user both give true, and any other value counts as an
        // unblock.
        val type = type.lowercase(Locale.ROOT) == "block_user"
        FlyDatabaseManager.ROSTER.updateUserBlockedOrUnblockedMeStatus(jidFromUser, type)
        executeOnMainThread(ChatEventsManagerOnUserBlockedOrUnblockedClosure(type, jidFromUser))
    }

    private fun sendBroadcastIntent(intent: Intent) {
        // Sends through LocalBroadcastManager, which delivers only to receivers registered inside
        // this app process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent)
    }

    override fun onRosterCallback(contacts: List<Contact>, listener: StanzaResponseListener?) {
        LogMessage.v(TAG, "#chat #profile #contacts onRosterCallback listSize => " + contacts.size)
        // Stores the roster data before telling the stanza listener it succeeded, so by the time
        // the responder runs the contacts are already saved.
        UserOperations.handleRosterCallback(contacts)
        listener?.onSuccess()
        executeOnMainThread(ChatEventsManagerOnRosterCallbackClosure)
    }

    override fun onProfileListener(updated: Boolean) {
        LogMessage.v(TAG, "#profile onProfileListener")
        // Nothing is written here; the updated flag is only passed on to the main-thread closure.
        executeOnMainThread(ChatEventsManagerOnProfileListenerClosure(updated))
    }

    override fun onProfileCallback(profile: Profile, isLiveUser: Boolean, listener: StanzaResponseListener?, isDeletedContact: Boolean) {
        LogMessage.v(TAG, "#profile onProfileCallback for: ${profile.jid} isLiveUser: $isLiveUser")
        // Saves the profile and then turns off roster sync for this jid, so it is not fetched
        // again until something turns sync back on.
        UserOperations.updateUserProfile(profile, isLiveUser, isDeletedContact)
        FlyDatabaseManager.ROSTER.disableSyncForThisRoster(profile.jid)
        // The stanza listener is told of success only after the database writes.
        listener?.onSuccess()
        executeOnMainThread(ChatEventsManagerOnProfileCallbackClosure(profile))
    }

    override fun onProfileUpdated(userName: String, contact: Contact) {
        LogMessage.v(TAG, "#userprofile onProfileUpdated for: $userName")
        val userJid = Prefs.getUserJID()
        // Decrypts name, nickname, mobile number and email in place on the passed contact, each
        // using the contact's jid as the second argument. The closure therefore receives the
        // decrypted values.
        contact.name = FlyUtils.decryptProfileString(contact.name, contact.jid)
        contact.nickName = FlyUtils.decryptProfileString(contact.nickName, contact.jid)
        contact.mobileNumber = FlyUtils.decryptProfileString(contact.mobileNumber, contact.jid)
        contact.email = FlyUtils.decryptProfileString(contact.email, contact.jid)
        // Only another user's profile is stored as a VCard and has its roster sync turned off. An
        // update to the signed-in user's own profile goes straight to the closure.
        if (userName != userJid) {
            FlyDatabaseManager.VCARD.insertVCard(contact)
            UserOperations.disableRosterSync(contact.jid)
        }
        executeOnMainThread(ChatEventsManagerOnProfileUpdatedClosure(userName, userJid, contact))
    }

    override fun onProfileDeleted(jid: String) {
        LogMessage.v(TAG, "#profile onProfileDeleted for jid: $jid")
        // When the deleted profile is the signed-in user's own, the call and server connection are
        // closed, chat is disconnected, web login details are cleared and all local SDK data is
        // wiped, in that order, before the closure runs.
        if (jid == Prefs.getUserJID()) {
            LogMessage.v(TAG, "#profile own profile deleted")
            FlyCore.disconnectFromCallAndCloseServerConnection()
            ChatManager.disconnect()
            WebLoginDataManager.webLoginDetailsCleared()
            FlyCore.clearAllLocalDataAndLogoutFromChatSDK()
            executeOnMainThread(ChatEventsManagerOnProfileDeletedClosure)
        } else {
            // For any other jid, only that profile is marked as deleted.
            FlyCore.updateDeletedProfile(jid)
            executeOnMainThread(ChatEventsManagerOnProfileDeletedClosure2(jid))
        }
    }

    override fun onRecentChatProfileFetched(recentChatProfiles: MutableList<RecentChatProfiles>) {
        LogMessage.d(TAG, "#userprofile onRecentChatProfileFetched: ${recentChatProfiles.size}")
        // Stores the current day as a yyyy-MM-dd string under profileSyncedDate. sendOffline sends
        // this value to getRecentChatProfiles, so the next request starts from this day.
        val c = Calendar.getInstance()
        val date = c.time
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val lastChatSyncTime = sdf.format(date)
        SharedPreferenceManager.instance.storeString("profileSyncedDate", lastChatSyncTime)
        for (profile in recentChatProfiles) {
            // A null username becomes an empty string before the jid is built, and each null
            // profile field becomes an empty string before it is decrypted.
            val jid = FlyUtils.getJid(profile.username ?: emptyString())
            // Profiles with no roster row, no VCard, or a group-chat roster are skipped, so this
            // only refreshes one-to-one contacts that are already stored.
            val roster = FlyDatabaseManager.ROSTER.getRoster(jid) ?: continue
            val vCard = FlyDatabaseManager.VCARD.getVcard(jid)
            if (vCard == null || roster.isGroupChat()) continue
            val serverUserName = FlyUtils.decryptProfileString(profile.nickName ?: emptyString(), profile.username ?: emptyString())
            val image = FlyUtils.decryptProfileString(profile.image ?: emptyString(), profile.username ?: emptyString())
            val status = FlyUtils.decryptProfileString(profile.status ?: emptyString(), profile.username ?: emptyString())
            val mobileNo = FlyUtils.decryptProfileString(profile.mobileNumber ?: emptyString(), profile.username ?: emptyString())
            val email = FlyUtils.decryptProfileString(profile.email ?: emptyString(), profile.username ?: emptyString())
            val thumbImage = FlyUtils.decryptProfileString(profile.thumbImage ?: emptyString(), profile.username ?: emptyString())
            vCard.image = image
            vCard.status = status
            vCard.mobileNo = mobileNo
            vCard.email = email
            vCard.serverUserName = serverUserName
            vCard.thumbImage = thumbImage
            // Writes the refreshed VCard and posts one main-thread closure for each updated jid,
            // so a list of n updated profiles produces n closures.
            FlyDatabaseManager.VCARD.insertVcardContact(vCard)
            executeOnMainThread(ChatEventsManagerOnRecentChatProfileFetchedClosure1x2(jid))
        }
    }

    override fun onRosterPresenceChanged(presence: Presence) {

        // Drops the resource part of the sender address, so the closure receives the bare jid that
        // rosters are stored under.
        val jid = XmppUtils.getJidWithoutResource(presence.from.toString())
        executeOnMainThread(ChatEventsManagerOnRosterPresenceChangedClosure(jid, presence))
    }

    override fun onAdminBlockedStatus(status: String?, jid: String?, type: String?) {
        LogMessage.v(TAG, "#onAdminBlockedStatus Jid => $jid Status => $status type => $type")
        // A null or empty jid is ignored. A status of exactly 1 means blocked; any other value,
        // including null, means unblocked.
        if (jid.isNullOrEmpty()) return
        val isBlocked = (status == "1")
        // The signed-in user's own status is never written to the recent chat or roster tables.
        // Being unblocked only posts a closure.
        if (Prefs.getUserJID() == jid) {
            if (!isBlocked) {
                runOnUiThread(ChatEventsManagerOnAdminBlockedStatusClosure(jid, isBlocked))
            } else {
                // When the user's own account is blocked, the teardown runs only if a profile name
                // is stored. With a blank name, nothing happens at all.
                if (Prefs.getString("profile_name").isNotBlank()) {
                    FlyCore.disconnectFromCallAndCloseServerConnection()
                    ChatManager.disconnect()
                    FlyCore.clearUserPreferenceFromChatSDK()
                    runOnUiThread(ChatEventsManagerOnAdminBlockedStatusClosure2(jid, isBlocked))
                }
            }
        } else {
            // For other users, the database is updated before the UI closure runs.
            updateAdminBlockedStatusInDB(jid, type, isBlocked)
            runOnUiThread(ChatEventsManagerOnAdminBlockedStatusClosure3(jid, type, isBlocked))
        }

    }

    private fun updateAdminBlockedStatusInDB(jid: String, type: String?, isBlocked: Boolean) {
        LogMessage.v(TAG, "#onAdminBlockedStatusDBUpdate Jid => $jid Status => $isBlocked type => $type")
        // The recent chat row is changed only if one exists. The roster flag below is updated
        // either way.
        val recent = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
        recent?.let {
            it.isAdminBlocked = isBlocked
            it.update()
        }
        FlyDatabaseManager.ROSTER.updateAdminBlockedUsers(jid, isBlocked)
    }

    override fun onBlockContact(isError: Boolean, jid: String) {
        LogMessage.v(TAG, "#profile onBlockContact jid => $jid")
        if (!isError) { //request for blocklist has been made when API success.
            // After a successful block, the full block list is requested again so it can be
            // resynced. An error response causes no request and no callback.
            FlyXMPP.getXMPPController().blockedList(null)
            executeOnMainThread(ChatEventsManagerOnBlockContactClosure(jid))
        }
    }

    override fun onUnBlockContact(isError: Boolean, jid: String) {
        LogMessage.v(TAG, "#profile onUnBlockContact jid => $jid")
        if (!isError) { //request for blocklist has been made when API success.
            // Mirrors onBlockContact: on success, the block list is requested again and the
            // closure runs.
            FlyXMPP.getXMPPController().blockedList(null)
            executeOnMainThread(ChatEventsManagerOnUnBlockContactClosure(jid))
        }
    }

    override fun onBlockedUsersListCallback(blockedUsersJid: MutableList<String>) {
        LogMessage.v(TAG, "#profile onBlockedUsersListCallback listSize  => ${blockedUsersJid.size}")
        // Clears every blocked flag first, so users missing from the new list count as unblocked.
        // The list from the server fully replaces the stored state.
        FlyDatabaseManager.ROSTER.resetBlockedContactList()
        // If the blocked user not existing in local database, store it as temp roster
        blockedUsersJid.forEach {
            // Each blocked user needs a roster row before updateBlockedContactList can flag it.
            if (FlyDatabaseManager.ROSTER.getRoster(it) == null) {
                UserOperations.insertTempRoster(it, "chat")
            }
        }
        FlyDatabaseManager.ROSTER.updateBlockedContactList(blockedUsersJid)
        executeOnMainThread(ChatEventsManagerOnBlockedUsersListCallbackClosure2(blockedUsersJid))
    }

    override fun onBlockedContactListCallback(blockedContacts: MutableList<String>) {
        LogMessage.v(TAG, "#profile onBlockedContactListCallback listSize  => ${blockedContacts.size}")
        val userJid = mutableListOf<String>()
        blockedContacts.forEach {
            // Normalises each entry to the user jid form before the blocked-me flags are reset and
            // set again.
            userJid.add(CommonUtils.getJidFromUser(it))
        }
        // Reset comes before update, so users no longer in the list lose the flag.
        FlyDatabaseManager.ROSTER.resetBlockUserContactList()
        FlyDatabaseManager.ROSTER.updateBlockingUsersContactList(userJid)
        executeOnMainThread(ChatEventsManagerOnBlockedContactListCallbackClosure(blockedContacts))
    }

    override fun onMessageReceived(chatMessage: Message) {
        LogMessage.v(TAG, "#chat onMessageReceived")
        val singleMessageModel =
            ReceivedMessageHandler.convertSingleChatSmackMessage(chatMessage, false, false) ?: return

        // Closure 1 (the first main-thread closure class for this handler) is posted only when
        // handleReceivedMessage returns true. The message listener is passed so the handler can
        // call it directly.
        if (ReceivedMessageHandler.handleReceivedMessage(singleMessageModel, messageEventListener)) {
            runOnUiThread(ChatEventsManagerOnMessageReceivedClosure(singleMessageModel))
        }
    }

    override fun onGroupMessageReceived(
        messageId: String,
        sentFrom: String,
        chatMessage: Message,
    ) {
        LogMessage.v(TAG, "#group onGroupMessageReceived")
        val groupSmackMessage =
            ReceivedMessageHandler.convertGroupSmackMessage(
                messageId,
                sentFrom,
                false,
                false,
                chatMessage
            ) ?: return
        // Unlike the one-to-one path, no message listener is passed here; only a true return posts
        // the closure.
        if (ReceivedMessageHandler.handleReceivedMessage(groupSmackMessage)) {
            runOnUiThread(ChatEventsManagerOnGroupMessageReceivedClosure(groupSmackMessage))
        }
    }

    override fun onCarbonMessageReceived(
        chatMessage: Message,
        isSender: Boolean,
        broadcastMessageId: String?,
        broadcastId: String?,
    ) {
        LogMessage.v(TAG, "#chat onCarbonMessageReceived")
        // isSender means this copy came from another of the user's own devices. Otherwise the
        // stanza is handled exactly like a new incoming message through onMessageReceived.
        if (isSender) {
            val carbonMessage =
                ReceivedMessageHandler.convertSingleChatSmackMessage(chatMessage, true, isSender) ?: return
            // The first closure runs when the carbon handler returns false and the message is
            // either not an edit or its original is stored. Otherwise the second runs. For
            // example, an edit whose original message is not stored always goes to the second
            // closure.
            if (!ReceivedMessageHandler.handleReceivedCarbonMessage(
                    carbonMessage,
                    broadcastMessageId,
                    broadcastId
                ) && (!carbonMessage.isEdited() || carbonMessage.isOriginalMessageAvailable())
            ) {
                runOnUiThread(ChatEventsManagerOnCarbonMessageReceivedClosure(carbonMessage))
            } else {
                runOnUiThread(ChatEventsManagerOnCarbonMessageReceivedClosure2(carbonMessage))
            }
        } else onMessageReceived(chatMessage)

    }

    internal fun isValidEditMessage(message: com.norroria.flydatabase.model.Message): Boolean {
        // True only when the message is an edit and its original is stored. This is the pair of
        // conditions that the carbon branches above check inline.
        return message.isEdited() &&
                message.isOriginalMessageAvailable()
    }

    override fun onCarbonGroupMessageReceived(
        messageId: String,
        sentFrom: String,
        chatMessage: Message,
    ) {
        LogMessage.v(TAG, "#group onCarbonGroupMessageReceived")
        val groupSmackMessage =
            ReceivedMessageHandler.convertGroupSmackMessage(messageId, sentFrom, true, true, chatMessage) ?: return
        // Uses the same closure choice as onCarbonMessageReceived, with no broadcast ids.
        if (!ReceivedMessageHandler.handleReceivedCarbonMessage(groupSmackMessage, null, null)
            && (!groupSmackMessage.isEdited() || groupSmackMessage.isOriginalMessageAvailable())
        ) {
            runOnUiThread(ChatEventsManagerOnCarbonGroupMessageReceivedClosure(groupSmackMessage))
        } else {
            runOnUiThread(ChatEventsManagerOnCarbonGroupMessageReceivedClosure2(groupSmackMessage))

        }
    }

    override fun onMsgAcknowledgementReceived(
        msgId: String,
        type: String,
        sendTo: String,
        receivedFrom: String?,
        chatType: String,
    ) {
        LogMessage.v(TAG, "#chat#group onMsgAcknowledgementReceived() messageId: $msgId type: $type")
        CallLogger.speedTestLog("#MSG", "#chat#group onMsgAcknowledgementReceived() messageId: $msgId type: $type")
        // Any type other than delivered, seen or acknowledge is only logged as an error.
        when (type) {
            "delivered" -> {
                // Acts only when the receipt came from another user. The check is a substring test
                // against the current user's jid, and a null sender is skipped.
                if (receivedFrom != null && !receivedFrom.contains(SharedPreferenceManager.instance.getCurrentUserJid())) {
                    sendReceivedReceiptAcknowledgedSeenReceipt(msgId, sendTo)
                }
            }
            "seen" -> {
                if (receivedFrom != null && !receivedFrom.contains(SharedPreferenceManager.instance.getCurrentUserJid())) {
                    // Once the seen receipt has been confirmed, its queued offline entry is no
                    // longer needed.
                    FlyDatabaseManager.OFFLINE_RECEIPTS.deleteOfflineReceiptEntry(msgId)
                }
            }
            "acknowledge" -> {
                // Acknowledge updates the stored status, posts the per-message closure, then
                // checks whether this id releases the next batch of offline messages. Status is
                // saved before the UI is told.
                updateMessageAcknowledgementStatus(sendTo, msgId, chatType)
                notifyMessageStatusListener(msgId)
                sendPendingOfflineMessages(msgId)
            }
            else -> LogMessage.e(TAG, "#chat#group onMsgAcknowledgementReceived - Unknown type")
        }

    }

    private fun sendReceivedReceiptAcknowledgedSeenReceipt(messageId: String, userJid: String) {
        try {
            // Both the queued receipt and the stored message are looked up by the same message id.
            val offlineReceipt = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipt(messageId)
            val chatMessage = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            // The read receipt is sent only when the message is in status S and its seen receipt
            // has not yet been acknowledged. If there is no offline receipt row, a
            // NullPointerException is thrown here; the catch below logs it and nothing is sent.
            if (chatMessage != null && chatMessage.status == "S" && !offlineReceipt?.doesSeenReceiptAcknowledged!!) {
                // Marks the received receipt as acknowledged and saves it before sending, so the
                // entry is updated even if sending fails.
                offlineReceipt!!.doesReceivedReceiptAcknowledged = true
                FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(offlineReceipt)
                // The group id is derived only for groupchat messages. Any other chat type sends
                // an empty group id.
                val groupId = if ("groupchat" == chatMessage.chatType) Constants.getGroupId(chatMessage.chatUser) else ""
                FlyXMPP.getXMPPController().sendMessageReadReceipt(
                    messageId,
                    userJid,
                    groupId,
                    null
                )
            }
        } catch (e: NullPointerException) {
            LogMessage.e("message_queue", "sendReceivedReceiptAcknowledgedSeenReceipt exception $e")
        }
    }

    private fun updateMessageAcknowledgementStatus(
        jid: String,
        messageId: String,
        chatType: String,
    ) {
        LogMessage.d(
            TAG,
            "#chat#group updateMessageAcknowledgementStatus() jId = $jid messageId = $messageId chatType = $chatType"
        )
        // The acknowledgement time is the local current time, not a server timestamp.
        val dateTime = Utils.getCurrentTime()
        // Chat type chat updates status A for the given jid and message. Every other type, such as
        // groupchat, updates by message id alone.
        if ("chat" == chatType) {
            FlyDatabaseManager.MESSAGE_STATUS.updateMessageStatus(
                jid,
                messageId,
                "A",
                dateTime
            )
        } else {
            FlyDatabaseManager.MESSAGE_STATUS.updateGroupMsgAckStatus(
                messageId,
                "A",
                dateTime
            )
        }
    }

    override fun onMsgDeliveryReceived(
        jId: String,
        msgId: String,
        timestamp: String,
        stanzaId: String,
    ) {
        LogMessage.v(
            TAG,
            "#chat#group Delivery Receipt#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp
        )
        CallLogger.speedTestLog("#MSG","#chat#group Delivery Receipt#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp)
        // Stores status D with the server timestamp before notifying, then acknowledges the
        // receipt stanza back to the server.
        FlyDatabaseManager.MESSAGE_STATUS.updateMessageStatus(
            jId,
            msgId,
            "D",
            timestamp
        )
        notifyMessageStatusListener(msgId)
        // The acknowledgement reuses the receipt's stanza id with type delivered and passes the
        // trimmed form of the jid as the second argument.
        FlyXMPP.getXMPPController().sendAckForMessageReceipt(
                stanzaId,
                Utils.getTrimmedPhoneNumber(jId),
                "delivered",
                timestamp,
                jId
            )
    }

    override fun onMsgDeliveryOnWeb(jId: String, msgId: String, timestamp: String) {
        LogMessage.v(
            TAG,
            "#chat#group Delivery Receipt from web#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp
        )
        CallLogger.speedTestLog("#MSG","#chat#group Delivery Receipt from web#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp)
        // Same status update as onMsgDeliveryReceived. No acknowledgement stanza is sent for a
        // receipt that comes from the web session.
        FlyDatabaseManager.MESSAGE_STATUS.updateMessageStatus(
            jId,
            msgId,
            "D",
            timestamp
        )
        notifyMessageStatusListener(msgId)
    }

    override fun onMsgSeenReceived(jId: String, msgId: String, timestamp: String, stanzaId: String) {
        LogMessage.v(TAG, "#chat#group Seen Receipt#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp)
        CallLogger.speedTestLog("#MSG", "#chat#group Seen Receipt#" + JABBER_ID + jId + MESSAGE_ID + msgId + TIMESTAMP + timestamp)
        // Stores status S, posts the per-message closure, then acknowledges with type seen.
        FlyDatabaseManager.MESSAGE_STATUS.updateMessageStatus(jId, msgId, "S", timestamp)
        notifyMessageStatusListener(msgId)
        FlyXMPP.getXMPPController().sendAckForMessageReceipt(stanzaId, Utils.getTrimmedPhoneNumber(jId), "seen", timestamp, jId)
    }

    override fun onMsgSeenOnWeb(jId: String, msgId: String, timestamp: String) {
        LogMessage.d(TAG, "#chat#Message Seen On Web#" + JABBER_ID + jId + MESSAGE_ID + msgId)
        CallLogger.speedTestLog("#MSG", "#chat#Message Seen On Web#" + JABBER_ID + jId + MESSAGE_ID + msgId)
        try {
            // Starts from the given jid and replaces it with the stored message's chat user when
            // the message exists and has one.
            var userJID = jId
            val message = FlyDatabaseManager.MESSAGE.getMessage(msgId)
            message?.let {
                it.chatUser?.let { chatId -> userJID = chatId }
            }
            // Messages the user sent are skipped, as is an empty jid. Only incoming messages read
            // on the web session reach the updates below.
            val isSender = (message?.isSender ?: false)
            if (userJID.isNotEmpty() && !isSender) {
                FlyDatabaseManager.MESSAGE_STATUS.updateMessageStatus(userJID, msgId, "S", timestamp)
                // Clears unseen messages for the chat, then sets unreadMessageId to this message
                // when unread messages remain and to null otherwise. The stored recent chat is
                // re-saved either way.
                FlyDatabaseManager.RECENT_CHAT.clearUnseenMsgByUnreadMessageId(userJID)
                FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(userJID)?.let { recent ->
                    if (recent.unReadCount > 0) recent.unreadMessageId = msgId else recent.unreadMessageId = null
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recent)
                }
                FlyMessenger.deleteUnreadMessageSeparatorOfAConversation(userJID) // To delete unread separator on recent chat
                notifyMessageStatusListener(msgId)
                // The conversation notification id is the jid's hash code. Widening to Long and
                // narrowing back to Int gives the same value, so it matches any notification
                // posted under the plain hash.
                NotificationManagerCompat.from(getContext())
                    .cancel(userJID.hashCode().toLong().toInt())
                val notificationManager = getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val activeNotifications = notificationManager.activeNotifications
                // Notification 0 is cancelled when it is the only active notification or when no
                // unread messages remain.
                if ((activeNotifications.size == 1 && activeNotifications[0].id == 0)
                    || FlyMessenger.getUnreadMessagesCount() <= 0
                    ) {
                    NotificationManagerCompat.from(getContext()).cancel(0)
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#chat#Message Seen On Web Exception-->$e")
        }

    }

    override fun onChatTypingStatus(fromUserJid: String, status: TypingStatus) {
        // Typing status is not stored; it goes straight to runOnUiThread.
        runOnUiThread(ChatEventsManagerOnChatTypingStatusClosure(fromUserJid, status))
    }

    override fun onGroupTypingStatus(
        groupJid: String,
        groupUserJid: String,
        status: TypingStatus,
    ) {
        // Group typing carries both the group and the member who is typing.
        runOnUiThread(ChatEventsManagerOnGroupTypingStatusClosure(groupJid, groupUserJid, status))
    }

    override fun onNotifyUserRegister(fromUser: String) {
        val roster = FlyDatabaseManager.ROSTER.getRoster(fromUser)

        // A deleted contact who registers again becomes an unknown contact, but only outside trial
        // mode and with mobile-number or email login enabled. All other cases fetch the profile
        // instead.
        if (roster?.isActiveType == "deleted_contact"
            && !Prefs.getBoolean("is_trial_licence_key") && (ChatManager.isMobileNumberLoginEnabled() || ChatManager.isEmailLoginEnabled())
        ) {
            roster.isActiveType = "unknown_contact"
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            executeOnMainThread(ChatEventsManagerOnNotifyUserRegisterClosure)
        } else {
            // The second argument is true when there is no roster row, or when the row is neither
            // an unknown nor a deleted contact. For example, a missing roster gives true, and a
            // deleted contact under a trial key gives false.
            FlyXMPP.getXMPPController().getProfile(
                fromUser,
                (roster == null || !roster.isUnknownContact()) && roster?.isActiveType != "deleted_contact",
                null
            )
        }
    }

    /**
     * send pending Offline message.
     */
    private fun sendPendingOfflineMessages(messageId: String?) {
        LogMessage.v(
            TAG,
            "#chat#group Inside sendPendingOfflineMessages() "
        )
        // A when with one branch works as an equality test. Only an acknowledged id equal to the
        // stored offline message id releases the queue.
        when (messageId) {
            SharedPreferenceManager.instance.getString("com.norroria.offline_message_id") -> {
                // The stored id is cleared and the next send starts only while connected and
                // authenticated. Otherwise the id stays stored, and a later acknowledgement can
                // match it.
                if (FlyXMPP.isConnectedAndAuthenticated()) {
                    FlyDatabaseManager.MESSAGE.deleteOfflineMessage(messageId)
                    SharedPreferenceManager.instance.storeString("com.norroria.offline_message_id", null)
                    LogMessage.d(
                        TAG,
                        " #chat#group sendOfflineMessages() is called from sendPendingOfflineMessages()"
                    )
                    OutgoingMessageHandler.sendOfflineMessages()
                }
            }
        }
    }

    private fun notifyMessageStatusListener(messageId: String) {
        // One closure per message id. The receipt, favourite and recall handlers share it.
        runOnUiThread(ChatEventsManagerNotifyMessageStatusListenerClosure(messageId))

    }

    /**
     * Group list callback
     *
     * @param groupModels - Groups list from server
     */
    @Synchronized
    override fun onGroupGetGroupsCallback(stanzaId: String, groupModels: MutableList<GroupModel>, stanzaResponseListener: StanzaResponseListener?) {
        // @Synchronized locks this object, so two group-list callbacks cannot run their loops at
        // the same time.
        LogMessage.d(TAG, "#group onGroupGetGroupsCallback groupsListSize => " + groupModels.size)
        for (group in groupModels) {
            // Each group id is turned into a full group jid in place. The closure below therefore
            // sees the converted ids.
            group.groupId = FlyUtils.getGroupJid(group.groupId)
            // Only groups that still need a roster sync are written. Groups already synced are
            // skipped, but they are still passed to the closure.
            if (UserOperations.doesRosterNeedSync(group.groupId)) {
                val groupInfo = Contact().apply {
                    nickName = group.groupName
                    name = group.groupName
                    image = group.groupImage
                    created_at = group.groupCreatedTime
                    jid = group.groupId
                    isAdminBlocked = group.isAdminBlocked
                    status = ChatManager.applicationContext.getString(R.string.fly_live)
                    accessMode = Utils.returnZeroIfStringEmpty(group.accessMode)
                    messageMode = Utils.returnZeroIfStringEmpty(group.messageMode)
                    history = Utils.returnZeroIfStringEmpty(group.history)
                    description = group.description
                    customFeatures = group.customFeatures
                    channelStatus = Utils.returnOneIfStringEmpty(group.channelStatus)
                    inviteUri = group.inviteUri
                }
                // Order: store the roster row, add the group-created message, turn off roster
                // sync, record the signed-in user's membership, mark participants as needing sync,
                // then request the participants.
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupInfo, "groupchat", true)
                GroupOperations.insertGroupCreatedMessage(group.groupId, group.groupCreatedTime, false)
                FlyDatabaseManager.ROSTER.disableSyncForThisRoster(group.groupId)
                FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(
                    group.groupId,
                    Prefs.getUserJID(),
                    group.groupAffiliation,
                    group.groupItemId
                )
                GroupOperations.enableParticipantsSyncedNeeded(group.groupId)
                FlyXMPP.getXMPPController().getParticipants(group.groupId)
            }
        }
        // The closure runs on Main.immediate with the whole list and the stanza listener, after
        // every group has been processed.
        serviceScope.launch(Dispatchers.Main.immediate, block = ChatEventsManagerOnGroupGetGroupsCallbackClosure(groupModels, stanzaResponseListener))
    }

    /**
     * Group profile updated callback
     *
     * @param groupId   - Group primary key
     * @param updatedBy - User who updated the group
     * @param groupInfo - Group model with Group details
     */
    @Synchronized
    override fun onGroupProfileUpdated(stanzaId: String, groupId: String, updatedBy: String, timestamp: String, groupInfo: Contact) {
        LogMessage.v(TAG, "#group onGroupProfileUpdated  groupJid => $groupId")
        // @Synchronized holds the lock only while launch is called. The launched IO coroutine runs
        // later and is not covered by it.
        serviceScope.launch(block = ChatEventsManagerOnGroupProfileUpdatedClosure(groupInfo, groupId, timestamp, stanzaId, updatedBy))
    }

    /**
     * Group update callback
     *
     * @param jid - Group primary key
     */
    override fun onGroupUpdated(isError: Boolean, jid: String, successMessage: String) {
        LogMessage.v(TAG, "#group onGroupUpdated groupJId => $jid")
        // Matches against the group being created, stored in group_creating.
        val currentlyCreatingGroupJid = SharedPreferenceManager.instance.getString("group_creating")
        // For that group, the recent chat entry is moved to the last stored message with a count
        // of 0, and the group listener is called directly on the current thread.
        if (jid.isNotEmpty() && jid == currentlyCreatingGroupJid) {
            val message = FlyDatabaseManager.MESSAGE.getLastMessage(jid)
            if (message != null) {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    message.mid,
                    message.msgTime, jid, 0)
            }
            groupEventsListener?.onGroupProfileUpdated(jid)
        }
        // Every update result is forwarded to the offline action handler, whether or not it
        // matched the group being created.
        offlineActionServiceHandler.onGroupUpdated(isError, jid)
    }

    @Synchronized
    override fun onGroupNewUser(stanzaId: String, groupJid: String, participants: List<Participant>, timestamp: String, sentFrom: String, contact: Contact?) {
        LogMessage.v(TAG, "#group onGroupNewUser() groupJId => $groupJid SentFrom => $sentFrom Participant Added => ${participants.first().jid}" + "stanza id: $stanzaId: timestamp=>$timestamp")

        try {
            // For a group that still needs a sync, a temporary roster named after the first
            // participant's group name is inserted if none exists, then the profile is fetched and
            // the created message added.
            if (UserOperations.doesRosterNeedSync(groupJid)) {
                if (FlyDatabaseManager.ROSTER.getRoster(groupJid) == null) {
                    UserOperations.insertTempRoster(groupJid, participants.first().groupName, "groupchat")
                    GroupOperations.enableParticipantsSyncedNeeded(groupJid)
                }
                GroupManager.getGroupProfile(groupJid, true) { _, _, _ -> }
                GroupOperations.insertGroupCreatedMessage(groupJid, timestamp, true, sentFrom)
            }
            // A stanza id already stored as a message means this add event was handled before, so
            // it is not applied again.
            if (!FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId)) {
                updateGroupNewUserData(stanzaId, groupJid, participants, timestamp, sentFrom)
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    private fun updateGroupNewUserData(
        stanzaId: String,
        groupJid: String,
        participants: List<Participant>,
        timestamp: String,
        sentFrom: String,
    ) {
        val myJid = Prefs.getUserJID()
        // Read before onNewUserAddProcessing changes the group's members, so it shows whether the
        // user belonged to the group before this event.
        val isPreviousUser = FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, myJid)
        // The participant list needs at least two entries: index 0 is the added member and index 1
        // is the member who added them.
        val newParticipantJid = participants[0].jid // we are using zero because newly added participant will be in 0 position in array.
        val sentUserJid = participants[1].jid // user position here contains who sent users new
        LogMessage.d(TAG, "#group onGroupNewUser() newParticipantJid: $newParticipantJid--sentUserJid: $sentUserJid--myJid:$myJid")
        GroupOperations.onNewUserAddProcessing(groupJid, participants[0], participants[1], stanzaId, timestamp, sentFrom)
        // When the added member is the signed-in user, participant sync is turned on. If the user
        // also added themselves, closure 1 (the first main-thread closure for this method) runs
        // too.
        if (newParticipantJid == myJid) {
            GroupOperations.enableParticipantsSyncedNeeded(groupJid)
            if (sentUserJid == newParticipantJid) { // when new user added (which is own user) to the group
                serviceScope.launch(Dispatchers.Main.immediate, block = ChatEventsManagerUpdateGroupNewUserDataClosure(groupJid))
            }
        }
        // Closure 2 runs for every new-user event, with the group, the added member and the adder.
        serviceScope.launch(Dispatchers.Main.immediate, block = ChatEventsManagerUpdateGroupNewUserDataClosure2(groupJid, newParticipantJid, sentUserJid))
        // Closure 3 runs only when someone else added the signed-in user and the user was not
        // already a member. It receives the stored message for this stanza, which may be null.
        if (sentUserJid != myJid && newParticipantJid == myJid && !isPreviousUser) {
            val gPMessage = FlyDatabaseManager.MESSAGE.getMessage(stanzaId)
            serviceScope.launch(Dispatchers.Main.immediate, block = ChatEventsManagerUpdateGroupNewUserDataClosure3(groupJid, gPMessage))
        }

        // The participant list is requested only when connected, when the group still needs
        // participant sync, and when the new member is the signed-in user.
        if (FlyXMPP.isConnected() && GroupOperations.doesRosterNeedParticipantSync(groupJid) && newParticipantJid == myJid) {
            FlyXMPP.getXMPPController().getParticipants(groupJid)
        }
    }

    @Synchronized
    override fun onGroupRemoveUser(stanzaId: String, groupId: String, participants: List<Participant>, timestamp: String, sentFrom: String, adminUser: String?) {
        LogMessage.v(TAG, "#group onGroupRemoveUser groupjid  => $groupId removed user::${participants.first().jid}::participants list::${participants.size}")
        // All the removal work runs in an IO coroutine. The lock held here covers only the launch.
        serviceScope.launch(block = ChatEventsManagerOnGroupRemoveUserClosure(stanzaId, participants, groupId, adminUser, sentFrom, timestamp))
    }

    internal suspend fun updateGroupRemoveUserDetails(
        groupId: String,
        sentFrom: String,
        removedParticipant: Participant,
    ) {
        // When the signed-in user is the one removed, participant sync and roster sync for the
        // group are both turned off before the main-thread step.
        if (removedParticipant.jid == Prefs.getUserJID()) {
            GroupOperations.disableParticipantsSyncedNeeded(groupId)
            UserOperations.disableRosterSync(groupId)
        }
        // withContext suspends the caller until the main-thread closure finishes.
        withContext(Dispatchers.Main.immediate, ChatEventsManagerUpdateGroupRemoveUserDetailsClosure2(groupId, removedParticipant, sentFrom))
    }

    internal fun makeParticipantAsAdmin(
        groupUsers: List<GroupUser>,
        adminUser: String?,
        groupId: String,
    ) {
        for (groupUser in groupUsers) {
            // Compares the part of each member jid before the @ with adminUser. The first member
            // that matches gets affiliation o, and the loop stops there.
            if (groupUser.userJid.split("@")[0] == adminUser) {
                FlyDatabaseManager.GROUP_USER.makeParticipantAsAdmin(
                    groupId,
                    groupUser.userJid,
                    "o"
                )
                break
            }
        }
    }

    /**
     * User delete group callback
     *
     * @param groupJid - Group primary key
     */
    override fun onUserDeleteGroup(stanzaId: String?, groupJid: String?) {
        LogMessage.v(TAG, "#chat #group onUserDeleteGroup groupJid=> $groupJid")
        // A null group jid returns before anything is launched.
        serviceScope.launch(block = ChatEventsManagerOnUserDeleteGroupClosure(groupJid ?: return))
    }

    /**
     * Super admin delete group callback
     *
     * @param response - Body
     */
    override fun onSuperAdminDeleteGroup(response: ResponseDeleteGroupBySuperAdmin) {
        LogMessage.v(TAG, "#chat #group onSuperAdminDeleteGroup groupId=> ${response.deletedGroupId}")
        // Deleting the group runs in an IO coroutine.
        serviceScope.launch(block = ChatEventsManagerOnSuperAdminDeleteGroupClosure(response))
    }

    internal fun deleteMediaMessageFromStorage(messageIds: List<String>) {
        try {
            // For each stored media message that has media details, any upload or download is
            // cancelled before its local file is deleted.
            for (id in messageIds) {
                val message = FlyDatabaseManager.MESSAGE.getMessage(id)
                if (message != null && message.isMediaMessage()) {
                    if (message.getMessageDetail()?.media != null) {
                        FlyMessenger.cancelMediaUploadOrDownload(id)
                        val mediaLocalPath = message.getMessageDetail()!!.media.localPath
                        val file = File(mediaLocalPath)
                        // A missing file is skipped. The result of delete is only logged.
                        if (file.exists()) {
                            val isFileDeleted = file.delete()
                            Log.d(ChatManager.TAG, "superAdmin delete the group -File deleted: $isFileDeleted")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "Exception on super admin deleteMediaMessageFromStorage ->$e")
        }
    }

    internal fun checkAndDisconnectDeletedGroupCall(groupJid: String) {
        // The current call is disconnected only when a call is ongoing and its group id equals the
        // deleted group.
        if (CallManager.isOnGoingCall() && CallManager.getGroupID() == groupJid) {
            FlyCore.disconnectFromCall()
        }
    }

    /**
     * Messages deleted callback
     *
     * @param messageIds - List of message id to be deleted.
     */
    override fun onMessagesDeleted(messageIds: String, lastMessageId: String) {
        LogMessage.v(TAG, "#chat #group onMessagesDeleted onMessagesDeleted => $messageIds")
        val deletedMessageIds = ArrayList<String>()
        var chatId: String = emptyString()

        // An empty id string deletes nothing. The closure still runs, with an empty list and an
        // empty chat id.
        if (messageIds.isNotEmpty()) {
            // The ids arrive comma-separated. Each one has its single quotes removed before it is
            // deleted and recorded.
            val messageRawIds = TextUtils.split(messageIds, ",")

            // The chat user is looked up from the first raw id before the loop deletes the
            // messages, because a deleted row can no longer be read.
            val chatUser = FlyDatabaseManager.MESSAGE.getMessage(messageRawIds[0])?.chatUser ?: emptyStringFE()

            for (messageId in messageRawIds) {
                val deleteMessageId = messageId.replace("'", "")

                FlyDatabaseManager.MESSAGE.deleteMessage(deleteMessageId)
                deletedMessageIds.add(deleteMessageId)
            }

            // The recent chat entry is repointed only when a chat user was found.
            if (chatUser.isNotEmpty()) {
                chatId = chatUser
                deleteRecentChatMessage(lastMessageId, chatUser)
            }
        }

        // The chat id is wrapped in an AtomicReference for the closure. It is empty when no chat
        // user was found.
        runOnUiThread(ChatEventsManagerOnMessagesDeletedClosure(deletedMessageIds, AtomicReference(chatId)))
    }

    /**
     * Delete recent chat message.
     */
    private fun deleteRecentChatMessage(lastMessageId: String, jid: String) {
        var message: com.norroria.flydatabase.model.Message? = null
        // An empty lastMessageId leaves message null, which clears the recent chat's message id
        // below.
        if (lastMessageId.isNotEmpty()) {
            message = FlyDatabaseManager.MESSAGE.getMessage(lastMessageId)
        }

        val recent = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
        // With archive settings turned off, any change here also unarchives the chat.
        if (!FlyCore.isArchivedSettingsEnabled()) {
            recent?.isArchive = false
        }
        recent?.mid = message?.mid
        // The message time is copied only when both the message and the recent row exist. The row
        // is saved whenever it exists.
        if (message != null && recent != null) {
            recent.msgTime = message.msgTime
        }
        if (recent != null) {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recent)
        }
    }

    override fun onMessagesCleared(jid: String, lastmsgId: String, isFavourite: String) {
        LogMessage.v(TAG, "#chat #group onMessagesCleared jid  => $jid")
        // Uses the user-form jid when the message table returns a non-empty result for it.
        // Otherwise the group-form jid is used.
        val userJid =
            if (!FlyDatabaseManager.MESSAGE.isJidExist(Utils.getJidFromUser(jid)).isNullOrEmpty()) Utils.getJidFromUser(
                jid
            ) else Utils.getJidFromGroupUser(jid)
        val message = FlyDatabaseManager.MESSAGE.getMessage(lastmsgId)
        // The cut-off time is the stored time of lastmsgId, or empty when that message is not
        // stored.
        val timeStamp = if (message != null) message.msgTime else ""
        if (timeStamp.isNotEmpty()) {
            val recent = FlyCore.getRecentChatOf(userJid)
            // The recent chat preview is cleared only when its last message is not newer than the
            // cut-off. Messages before the cut-off are then deleted with the isFavourite value
            // passed along.
            if (recent?.lastMessageId != null && recent.lastMessageTime <= timeStamp.toLong()) {
                FlyDatabaseManager.RECENT_CHAT.clearRecentChatMessage(userJid)
            }
            FlyDatabaseManager.MESSAGE.deleteMessagesBeforeTime(timeStamp, userJid, isFavourite)
        } else {
            // With no cut-off, every message for the jid and the preview are removed.
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(userJid)
            FlyDatabaseManager.RECENT_CHAT.clearRecentChatMessage(userJid)
        }
        runOnUiThread(ChatEventsManagerOnMessagesClearedClosure(userJid))
    }

    override fun onDeleteCallLog(deleteType: String, callLogId: String) {
        LogMessage.v(
            TAG,
            "#DeleteCallLog onDeleteCallLog calllogId  => $callLogId DeleteType  => $deleteType"
        )
        var isDeleteAll = false
        val uniqueCallIDList = ArrayList<String>()
        try {
            // clear_message deletes one id or a comma-separated list. clear_all deletes by the
            // call time of the given log and then clears the call log session.
            if (deleteType == "clear_message") {
                // For example, 'a,b' deletes the entries a and b and records both ids, while 'a'
                // goes through the single-entry delete.
                if (callLogId.contains(",")) {
                    val callLogIDs = callLogId.split(",").toList()
                    CallLogRoomDatabaseManager.deleteCallLogEntry(callLogIDs)
                    uniqueCallIDList.addAll(callLogIDs)
                    LogMessage.v("CALL_LOG", "Call Log Deleted Success..")
                } else {
                    CallLogRoomDatabaseManager.deleteCallLog(callLogId)
                    uniqueCallIDList.add(callLogId)
                    LogMessage.v("CALL_LOG", "Call Log Deleted Success..")
                }
            } else if (deleteType == "clear_all") {
                isDeleteAll = true
                uniqueCallIDList.add(callLogId)
                val callLog = CallLogRoomDatabaseManager.getCallLog(callLogId)
                LogMessage.v(
                    TAG,
                    "#DeleteCallLog onDeleteCallLog Timestamp  => ${callLog?.callTime}"
                )
                // When the referenced call log is not stored, nothing is deleted, but the session
                // is still cleared and the closure still runs.
                callLog?.callTime?.let {
                    CallLogRoomDatabaseManager.deleteCallLogByTimestamp(it)
                }
                LogMessage.v("CALL_LOG", "Call Log Deleted Success..${callLog?.callTime}")
                CallLogManager.clearCallLogsSession()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        runOnUiThread(ChatEventsManagerOnDeleteCallLogClosure2(AtomicReference<Boolean?>(isDeleteAll), uniqueCallIDList))
    }

    override fun onMuteStatusReceived(responseMuteStatus: ResponseMuteDetails?, timeStamp: String, stanzaId: String, isCarbon: Boolean) {

            LogMessage.v(" #muteStatus ", "#mute #status #Xmpp onMuteStatusReceived isCarbon : $isCarbon stanzaId: $stanzaId")

            try {
                // A mute settings value of false means the packet mutes or unmutes particular
                // chats; any other value is the global notification setting. A null response
                // throws here, and the catch below logs it.
                if (responseMuteStatus?.muteSettings!! == "false") {

                    val muteEnableUsersList = mutableListOf<MuteStatusModel>()
                    val muteDisableUsersList = mutableListOf<MuteStatusModel>()
                    val userJidList = ArrayList<String>()
                    var isAction = false
                    // The user ids are split on commas and trimmed. Action 1 sets isMute to true
                    // on every stored roster; any other value sets it to false.
                    userJidList.addAll(responseMuteStatus!!.userIds.split(",").map { it.trim() })

                    // Returning here also skips the acknowledgement at the end.
                    if (userJidList.isEmpty()) {
                        return
                    }
                    val roster = ArrayList<Roster>()
                    userJidList.forEach { userJid ->
                        val rosterExist = FlyDatabaseManager.ROSTER.getRoster(userJid)
                        isAction = responseMuteStatus.muteAction.equals("1")
                        LogMessage.d(
                            " #muteStatus ",
                            "#mute #status #Xmpp existing roster mute:${rosterExist?.isMute} mute action received status mute:$isAction "
                        )
                        // Only users with stored rosters are added to the roster update list.
                        // Every user is still passed to updatemutedUsersList.
                        if (rosterExist != null) {
                            rosterExist.isMute = isAction
                            roster.add(rosterExist)
                        }
                        updatemutedUsersList(
                            responseMuteStatus,
                            userJid,
                            rosterExist,
                            muteEnableUsersList,
                            muteDisableUsersList,
                            timeStamp
                        )
                    }

                    // All roster changes, new mute rows and removed mute rows are written in three
                    // batch calls after the loop.
                    FlyDatabaseManager.ROSTER.updateUserMuteOption(roster)
                    FlyDatabaseManager.MUTE_STATUS.insertMuteStatusList(muteEnableUsersList)
                    FlyDatabaseManager.MUTE_STATUS.deleteMuteStatusList(muteDisableUsersList)
                    LogMessage.d(
                        " #muteStatus ",
                        "#mute #status #Xmpp roster update list size :${roster.size}"
                    )

                    // The closure receives the changed rosters, all user ids, and the last action
                    // flag.
                    runOnUiThread(ChatEventsManagerOnMuteStatusReceivedClosure(roster, userJidList, AtomicReference<Boolean?>(isAction)))
                } else {
                   updateMuteSettingStatus(responseMuteStatus) //setting Mute_unmute notification
                }
                // The acknowledgement is sent after either branch, but not when an exception was
                // thrown.
                sentMuteUnMuteAcknowledgement(stanzaId) // Ack for Mute/UnMute packet
            } catch (e: Exception) {
                LogMessage.e(" #muteStatus ","#mute #status #Xmpp onMuteStatusReceived exception $e")
            }
    }

    private fun updateMuteSettingStatus(responseMuteStatus: ResponseMuteDetails?) {
        // Action 1 turns mute notification on, and any other value, including a null response,
        // turns it off.
        ChatManager.updateMuteNotification(responseMuteStatus?.muteAction == "1")
        runOnUiThread(ChatEventsManagerUpdateMuteSettingStatusClosure(responseMuteStatus))
    }

    private fun sentMuteUnMuteAcknowledgement(stanzaId: String) {
        // Acknowledges the mute packet by its stanza id.
        FlyXMPP.getXMPPController().sendAckForMuteUnMuteAction(stanzaId)
    }
    private fun updatemutedUsersList(
        responseMuteStatus: ResponseMuteDetails?,
        userJid: String,
        rosterExist: Roster?,
        muteEnableUsersList: MutableList<MuteStatusModel>,
        muteDisableUsersList: MutableList<MuteStatusModel>,
        timeStamp: String
    ) {
        // Reads whether the user already has a mute row.
        val isUserMuted = FlyDatabaseManager.MUTE_STATUS.getMuteStatus(userJid)
        // Action 1 adds a row only for users not yet muted. Action 0 removes an existing row. For
        // example, action 1 for a user who is already muted falls to the else branch, fails the
        // action 0 check, and changes nothing.
        if (responseMuteStatus?.muteAction == "1" && !isUserMuted) {
            muteEnableUsersList.add(
                MuteStatusModel().apply {
                    this.userJId = userJid
                    this.isGroupChat = rosterExist?.isGroupChat() ?: false
                    this.muteUpdateTime = timeStamp
                }
            )
        } else {
            val muteStatusModel =
                FlyDatabaseManager.MUTE_STATUS.getMuteStatusModel(userJid)
            if (muteStatusModel != null && responseMuteStatus?.muteAction == "0") {
                muteDisableUsersList.add(muteStatusModel)
            }
        }
    }

    /**
     * User recent chatting deleted callback
     *
     * @param jid - User whom recent chat is deleted
     */
    override fun onRecentChatDeleted(jid: String, lastmsgId: String) {
        LogMessage.v(TAG, "#chat #group onRecentChatDeleted jid  => $jid")
        var recentChatJid = jid
        // A jid without the domain gets @domain appended. For example, a bare user name becomes
        // name@domain, and a jid that already contains the domain is left as it is.
        if (!recentChatJid.contains(Constants.getDomain())) {
            recentChatJid += "@${Constants.getDomain()}"
        }

        val recentChat = FlyCore.getRecentChatOf(recentChatJid)

        // The messages are deleted only when a recent chat exists. The closure below runs in every
        // case.
        recentChat?.let { recentChatDeleted(it,lastmsgId, recentChatJid) }
        runOnUiThread(ChatEventsManagerOnRecentChatDeletedClosure(AtomicReference(recentChatJid)))
    }

    private fun recentChatDeleted(recent:RecentChat, lastmsgId:String, jid: String){
        // Deletes only when lastmsgId is empty or matches the recent chat's last message, so a
        // chat that has received newer messages is kept.
        if(recent.lastMessageId == lastmsgId || lastmsgId.isEmpty()) {
            // Messages are unfavourited before they are deleted, then the recent chat row is
            // removed.
            FlyDatabaseManager.MESSAGE.unFavouriteAllMessagesOfUser(jid)
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(jid)
            FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(jid)
            runOnUiThread(ChatEventsManagerRecentChatDeletedClosure(jid))
        }
    }

    /**
     * All messages cleared callback
     *
     */
    override fun onAllMessagesCleared() {
        LogMessage.v(TAG, "#chat #group onAllMessagesCleared")
        // databaseManager may be null, in which case nothing is deleted, but the closure still
        // runs.
        FlyDatabaseManager.databaseManager?.deleteAllMessages()
        runOnUiThread(ChatEventsManagerOnAllMessagesClearedClosure)
    }

    /**
     * All conversations deleted callback
     *
     */
    override fun onDeleteAllConversation() {
        try {
            LogMessage.v(TAG, "#chat #group #settings onDeleteAllConversation")
            // After everything is deleted, the admin user's profile and the broadcast list are
            // requested again.
            FlyDatabaseManager.databaseManager?.deleteAll()
            val adminJid = SharedPreferenceManager.instance.getString("adminUser")
            ContactManager.getUnknownProfile(adminJid)
            BroadcastManager.getBroadcasts()
            runOnUiThread(ChatEventsManagerOnDeleteAllConversationClosure)
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Set or update favourite message callback
     *
     * @param fromUser      - From user jid
     * @param msgId         - message id
     * @param favouriteType - action type
     */
    override fun onSetOrUpdateFavouriteMessage(fromUser: String, msgId: String?, favouriteType: String) {
        LogMessage.v(
            TAG,
            "#chat #group onSetOrUpdateFavouriteMessage fromUserJid => $fromUser messageId => $msgId favouriteType => $favouriteType"
        )
        val messageIds: MutableList<String> = ArrayList()

        // A null or empty message id leaves the list empty.
        if (!msgId.isNullOrEmpty()) {
            messageIds.add(msgId)
        }

        // set_favourite_message marks the listed messages true and update_favourite_message marks
        // them false. delete_favourite_message unstars every message and ignores the id. Any other
        // type changes nothing.
        when (favouriteType) {
            "set_favourite_message" -> {
                FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(
                    messageIds,
                    true
                )
            }

            "update_favourite_message" -> {
                FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(
                    messageIds,
                    false
                )
            }

            "delete_favourite_message" -> {
                FlyDatabaseManager.MESSAGE.unStarAllMessage()
            }
        }
        // A message id posts the per-message closure. Without one, the unstar-all closure runs,
        // whatever the favourite type.
        if (!msgId.isNullOrEmpty()) {
            notifyMessageStatusListener(msgId)
        } else {
            notifiyUnStarAllMessages()
        }
    }

    private fun notifiyUnStarAllMessages() {
        runOnUiThread(ChatEventsManagerNotifiyUnStarAllMessagesClosure)
    }

    override fun onArchivedSettings(archivedSettingsStatus: String, type: String) {
        LogMessage.v(TAG, "#ArchivedSettings  type => $type , Status => $archivedSettingsStatus")
        // Only a status of exactly 1 turns archive settings on. deleteRecentChatMessage reads this
        // setting through FlyCore.
        val isEnabled = archivedSettingsStatus == "1"
        Prefs.save("com.norroria.is_archived_settings_enabled", isEnabled)
        runOnUiThread(ChatEventsManagerOnArchivedSettingsClosure(isEnabled))
    }

    override fun onChannelStatus(channelStatus: String, type: String, channelId: String) {
        LogMessage.v(TAG, "#channelStatus action=>$channelStatus, type=> $type, channelId=> $channelId")
        // Turns the channel id into a group jid before the roster lookup.
        val jid = FlyUtils.getGroupJid(channelId)
        val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
        LogMessage.d(TAG, "#channelStatus roster available status-->${roster != null}")
        roster?.let {
            // An empty status stores 1. Any other value is parsed as an integer.
            roster.channelStatus =
                if (channelStatus.isEmpty()) 1 else channelStatus.toInt()
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            // Nothing is stored and no closure runs when the channel has no roster row.
            serviceScope.launch(Dispatchers.Main.immediate, block = ChatEventsManagerOnChannelStatusClosure(jid))
        }
    }

    override fun onBusySettings(busySettingsStatus: String?, type: String?, busyMessage: String?) {
        LogMessage.v(
            TAG,
            "#BusySettings  type => $type , Status => $busySettingsStatus , BusyMessage=> $busyMessage"
        )
        // Only a status of 1 turns busy status on. A null message leaves the stored busy message
        // unchanged.
        val isEnabled = busySettingsStatus == "1"
        Prefs.save("com.norroria.is_busy_status_enabled", isEnabled)
        busyMessage?.let {
            FlyCore.updateBusyStatusMessageInDb(it)
        }
        runOnUiThread(ChatEventsManagerOnBusySettingsClosure2(isEnabled, busyMessage))
    }


    override fun onClearUnseenMessage(toUser: String?) {
        LogMessage.v(TAG, "#onClearUnseenMessage toUser => $toUser")
        // A null user is ignored, with no database change and no closure.
        toUser?.let {
            FlyDatabaseManager.RECENT_CHAT.clearUnseenMsg(it)
            runOnUiThread(ChatEventsManagerOnClearUnseenMessageClosure1x1(it))
        }

    }

    override fun onArchivedChatsListCallback(archivedChatsListModel: MutableList<ArchivedChatsListModel>) {
        LogMessage.v(TAG, "#profile onArchivedChatsListCallback listSize  => ${archivedChatsListModel.size}")
        if (archivedChatsListModel.isNotEmpty()) {
            archivedChatsListModel.forEach {
                val jid = it.archivedJid
                // Chat type normal uses the mix subdomain. For example, archived jid abc of type
                // normal becomes abc@mix.<domain>, and any other type becomes abc@<domain>.
                val fullJid = if (it.archivedChatType == "normal") {
                    "$jid@mix.${Constants.getDomain()}"
                } else {
                    "$jid@${Constants.getDomain()}"
                }
                checkAndInsertRoster(fullJid)
                // Each chat gets a roster row if it lacks one, then its archive entry is updated
                // with the current time.
                FlyDatabaseManager.RECENT_CHAT.updateAllArchivedChats(
                    fullJid,
                    Utils.getCurrentTime()
                )
            }
        }
    }

    private fun checkAndInsertRoster(jidString: String) {
        // Inserts a temp roster for an unknown jid and syncs its profile
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(jidString)) {
            if (jidString.contains("@mix.xmpp")) {
                UserOperations.insertTempRoster(jidString, "groupchat")
            } else UserOperations.insertTempRoster(jidString, "chat")

            // Profiles are requested only while connected. Offline, only the temporary roster row
            // is written.
            if (FlyXMPP.isConnected()) {
                if (jidString.contains("@mix.xmpp")) {
                    GroupManager.getGroupProfile(jidString, true) { _, _, _ -> }
                } else {
                    FlyXMPP.getXMPPController().getProfile(jidString, false, null)
                }
            }
        }
    }

    /** To check the archive or unarchive the chat from multiple device
     * If archived value is 1, chat want to archive
     * Otherwise, chat want to un archive
     *
     * @param toUser - User to whom is archived
     * @param archiveStatus - Status of archive
     * @param statusType - Status of type of archive chat
     **/
    override fun onArchiveOrUnArchiveChat(toUser: String, archiveStatus: String?, statusType: String?) {
        LogMessage.v(TAG, "#chat #ArchiveUnArchiveChat jid => $toUser")
        // Only a status of 1 means archive. Any other value, including null, means unarchive.
        val isArchive = archiveStatus == "1"
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(toUser)
        if (recentChat != null) {
            when (isArchive) {
                true -> {
                    // Archiving also unpins the chat. Unarchiving leaves the pin state unchanged.
                    recentChat.isArchive = true
                    recentChat.isPinned = false
                }

                false -> {
                    recentChat.isArchive = false
                }
            }
            recentChat.update()
            runOnUiThread(ChatEventsManagerOnArchiveOrUnArchiveChatClosure(toUser, isArchive))
        } else if (FlyDatabaseManager.ROSTER.isRosterAvailable(toUser) && !ChatManager.chatHistoryEnabled()) {
            FlyDatabaseManager.RECENT_CHAT.updateAllArchivedChats(
                toUser,
                Utils.getCurrentTime()
            )
            runOnUiThread(ChatEventsManagerOnArchiveOrUnArchiveChatClosure2(toUser, isArchive))
        }
    }

    /**
     * Message recall message response callback
     *
     * @param fromUser: From user jid
     * @param msgId: Recall message id
     */
    override fun onMsgRecall(fromUser: String, msgId: String) {
        LogMessage.v(TAG, "#chat#group On recall::$msgId")
        // Recall ids arrive comma-separated with single quotes around them, which are removed.
        val msgIds = TextUtils.split(msgId, ",")
        for (messageId in msgIds) {
            val deleteMessageId = messageId.replace("'", "")
            val message = FlyDatabaseManager.MESSAGE.getMessage(deleteMessageId)
            // Ids that are not stored are skipped. For each stored message, any transfer is
            // cancelled and its content is replaced.
            message?.let {
                FlyMessenger.cancelMediaUploadOrDownload(deleteMessageId)
                val recallMessageIds = arrayListOf<String>()
                recallMessageIds.add(deleteMessageId)
                FlyDatabaseManager.MESSAGE.updateRecallMessageContent(recallMessageIds)
                // The notification is rebuilt only when someone other than the signed-in user
                // recalled the message.
                if (fromUser != Prefs.getUserJID())
                    updateMessageRecallNotification(deleteMessageId, message)
                notifyMessageStatusListener(deleteMessageId)
            }
        }
        // The closure receives the raw comma-separated id string.
        runOnUiThread(ChatEventsManagerOnMsgRecallClosure(fromUser, msgId))
    }

    private fun updateMessageRecallNotification(mid: String, message: com.norroria.flydatabase.model.Message) {
        LogMessage.d(TAG, "#chat#group recall notification: ")
        val recallMessage = FlyDatabaseManager.MESSAGE.getMessage(mid)
        // Looks up the message stored under M followed by the chat user.
        val recentChatMessageId = "M" + message.chatUser
        val recentChatMessage = FlyDatabaseManager.MESSAGE.getMessage(recentChatMessageId)
        if (recallMessage != null && recentChatMessage != null) {
            // The times are compared as strings. A new notification is created only when that
            // message is not newer than the recalled one.
            if (recentChatMessage.msgTime.compareTo(message.msgTime) <= 0) {
                ReceivedMessageHandler.createNotification(recallMessage)
            }
        }
        // A recall in an archived chat unarchives it. The callback result is ignored.
        if(FlyCore.isUserArchived(message.chatUser))
            FlyCore.updateArchiveUnArchiveChat(message.chatUser, false) { _, _, _ -> }
    }

    /**
     * New group admin callback
     *
     * @param groupJid  - Group primary key
     * @param doneBy    - User who made the new admin
     * @param newAdmin  - New admin participant
     * @param timestamp
     */
    @Synchronized
    override fun onGroupNewAdmin(stanzaId: String, groupJid: String, doneBy: String, newAdmin: Participant, timestamp: String) {
        LogMessage.v(TAG, "#group onGroupNewAdmin::$groupJid")
        // The admin change runs in an IO coroutine, using the stanza id, group, new admin,
        // timestamp and the member who made the change.
        serviceScope.launch(block = ChatEventsManagerOnGroupNewAdminClosure(stanzaId, groupJid, newAdmin, timestamp, doneBy))
    }

    override fun onGroupRevokeAdminAccess(stanzaId: String, groupJid: String, doneBy: String, removeAdmin: Participant, timestamp: String) {
        LogMessage.v(TAG, "#group onGroupRevokeAdmin::$groupJid")
        // Revoking admin rights runs the same way, without @Synchronized.
        serviceScope.launch(block = ChatEventsManagerOnGroupRevokeAdminAccessClosure(stanzaId, groupJid, removeAdmin, timestamp, doneBy))
    }

    /**
     * New participant added callback
     *
     * @param groupJid - Group primary key
     */
    override fun onGroupParticipantAdded(groupJid: String, successMessage: String) {
        // Only logged. No state changes.
        LogMessage.v(TAG, "#group onGroupParticipantAdded groupJid => $groupJid")
    }

    /**
     * Participant removed callback
     *
     * @param groupJid - Group primary key
     */
    override fun onGroupParticipantRemoved(groupJid: String, successMessage: String) {
        // Only logged. No state changes.
        LogMessage.v(TAG, "#group onGroupParticipantRemoved groupJid => $groupJid")
    }

    /**
     * User exit from the group
     *
     * @param groupJid - Group primary key
     */
    override fun onGroupUserExit(groupJid: String, successMessage: String) {
        // Only logged. No state changes.
        LogMessage.v(TAG, "#group onGroupUserExit groupJid => $groupJid")
    }

    /**
     * Group participants list callback
     *
     * @param groupJid     - Group primary key
     * @param participants - Group members list
     * @param groupDetails - Group details
     */
    @Synchronized
    override fun onGroupGetParticipants(groupJid: String, participants: List<Participant>, groupDetails: Contact?, stanzaResponseListener: StanzaResponseListener?) {
        LogMessage.v(
            TAG,
            "#group onGroupGetParticipants groupJid => $groupJid membersListSize => ${participants.size}"
        )
        // Stores the participants in an IO coroutine. The stanza listener is passed into the
        // closure, not called here.
        serviceScope.launch(block = ChatEventsManagerOnGroupGetParticipantsClosure(groupJid, participants, groupDetails, stanzaResponseListener))
    }

    /**
     * Broadcast created response
     *
     * @param isError - Is error.
     * @param jid     - Broadcast jid.
     */
    override fun onCreateBroadcastResponse(isError: Boolean, jid: String, successMessage: String) {
        LogMessage.v(TAG, "#broadcast broadcast created::$jid")
        // Broadcast creation results are forwarded to the offline action handler.
        offlineActionServiceHandler.onCreateBroadcastResponse(isError, jid)
    }

    override fun onGetBroadcastResponse(isError: Boolean, broadcasts: List<Broadcast>) {
        LogMessage.v(TAG, "#broadcast broadcasts list::$broadcasts")
        broadcasts.forEach { broadcast ->
            if (!broadcast.name.isNullOrEmpty() && !FlyDatabaseManager.ROSTER.isRosterAvailable(broadcast.jid)) {
                BroadcastUtils.insertBroadcast(
                    getContext(),
                    broadcast.jid,
                    broadcast.name,
                    broadcast.participants
                )

            }
        }
    }

    /**
     * Broadcast users remove response
     *
     * @param isError - Is error.
     * @param jid     - Broadcast jid.
     */
    override fun onBroadcastUsersRemoveResponse(isError: Boolean, jid: String, successMessage: String) {
        // Only logged.
        LogMessage.v("#broadcast broadcast user removed", "::$jid")
    }

    /**
     * Broadcast users add response
     *
     * @param isError - Is error.
     * @param jid     - Broadcast jid.
     */
    override fun onBroadcastUsersAddResponse(isError: Boolean, jid: String, successMessage: String) {
        // Only logged.
        LogMessage.v("#broadcast broadcast user added", "::$jid")
    }

    /**
     * Broadcast updated response
     *
     * @param isError - Is error.
     * @param jid     - Broadcast jid.
     */
    override fun onBroadcastUpdateResponse(isError: Boolean, jid: String, successMessage: String) {
        LogMessage.v("#broadcast broadcast updated", "::$jid")
        // Forwarded to the offline action handler.
        offlineActionServiceHandler.onBroadcastUpdateResponse(isError, jid)
    }

    /**
     * Broadcast deleted response
     *
     * @param isError - Is error.
     * @param jid     - Broadcast jid.
     */
    override fun onBroadcastDeleteResponse(isError: Boolean, jid: String, successMessage: String) {
        LogMessage.v("broadcast deleted", "::$jid")
        // Forwarded to the offline action handler.
        offlineActionServiceHandler.onBroadcastDeleteResponse(isError, jid)
    }

    override fun onUserSessionExists() {
        // Only logged.
        LogMessage.d(TAG, "onUserSessionExists")
    }

    /***
     * [WEB] - called when the web password changed
     */
    override fun onWebPasswordChanged(isError: Boolean) {
        // No state is stored. The error flag goes straight to the closure.
        runOnUiThread(ChatEventsManagerOnWebPasswordChangedClosure(isError))
    }

    override fun onWebLogout(socketId: MutableList<String>?) {
        // Called directly on the caller's thread, with no thread switch, and skipped when no login
        // listener is attached.
        loginEventsListener?.onLogoutWeb(socketId)
    }

    override fun onTimeOffsetCallback(serverTime: String, deviceTime: String) {
        // Only logged. No offset is stored.
        LogMessage.d(TAG, "TIME_OFFSET: serverTime: $serverTime deviceTime: $deviceTime")
    }

    override fun onConnected() {
        // Each new connection sends all queued work.
        sendOffline()

    }

    private fun sendOffline() {
        LogMessage.d(TAG, "#chat #group #userprofile sendOffline() is called from connected()")
        // Order: offline receipts, then offline messages, then offline actions, then the
        // block-list and profile syncs, then the mute check.
        UserOperations.sendOfflineReceipts()
        OutgoingMessageHandler.sendOfflineMessages()
        offlineActionServiceHandler.sendOfflineActions()
        // The syncs run only when a recent chat fetch timestamp is stored or chat history is
        // turned off.
        if (SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp")
                .isNotEmpty() || !ChatManager.chatHistoryEnabled()
        ) {
            /* Get Blocked Users List and Blocking Users List to sync and send sync packet only
             * if the recent chat first page data is synced or chat history is disabled*/
            LogMessage.d(TAG, "get blocked list called from connected()")
            FlyXMPP.getXMPPController().blockedList(null)
            FlyXMPP.getXMPPController().blockedMeList(null)
            // Requests recent chat profiles starting from the stored profileSyncedDate.
            FlyXMPP.getXMPPController().getRecentChatProfiles(
                SharedPreferenceManager.instance.getString(
                    "profileSyncedDate"
                ), null
            )
        }
        getMutedChatUserDetailsChecking()
    }

    private fun getMutedChatUserDetailsChecking() {
        // The mute details API is called on each connect until mute_status_api_success is stored
        // as true.
        if (!Prefs.getBoolean("mute_status_api_success")) {
            FlyNetwork.getMuteChatUserDetails()
        }
    }

    /**
     * Disconnect events are ignored.
     */
    override fun onDisconnected() {}

    /**
     * Reconnect events are ignored.
     */
    override fun onReconnecting() {}

    /**
     * Favourite list results are ignored.
     */
    override fun onFavouriteMessageListReceived(isError: Boolean, messageIds: String) {}

    override fun onConnectionFailed(e: FlyException) {
        LogMessage.v(TAG, "#chat onConnectionFailed")
        // A failed connection logs out from the network layer, and the result is ignored.
        FlyNetwork.logout { _, _, _ -> }
    }

    internal fun executeOnMainThread(code: () -> Unit) {
        // Main.immediate runs the block at once when the caller is already on the main thread, and
        // otherwise posts it there. It uses serviceScope, so cancelling job stops it.
        serviceScope.launch(Dispatchers.Main.immediate) {
            code()
        }
    }

    /**
     * Clear profile events listener if needed.
     *
     * @param listener Listener which has attached in activity or view
     */
    @JvmStatic
    fun detachProfileEventsListener(listener: ProfileEventsListener) {

        // Compares classes, not instances, so any instance of the attached class clears the slot.
        if (this.profileEventsListener != null) {
            val listenerClass = this.profileEventsListener!!.javaClass
            if (listenerClass === listener.javaClass) {
                this.profileEventsListener = null
                LogMessage.d(TAG, "detachProfileEventsListener called from class ${listenerClass.name}")
            } else {
                LogMessage.e(TAG, "detachProfileEventsListener called from class which doesn't call attachProfileEventsListener")
            }
        } else {
            LogMessage.e(TAG, "listener for RosterEventsListener is already null")
        }
    }

    /**
     * Clear group events listener if needed.
     *
     * @param listener Listener which has attached in activity or view
     */
    @JvmStatic
    fun detachGroupEventsListener(listener: GroupEventsListener) {

        // Same class-based check as the profile detach.
        if (this.groupEventsListener != null) {
            val listenerClass = this.groupEventsListener!!.javaClass
            if (listenerClass === listener.javaClass) {
                this.groupEventsListener = null
                LogMessage.d(TAG, "detachGroupEventsListener called from class ${listenerClass.name}")
            } else {
                LogMessage.e(TAG, "detachGroupEventsListener called from class which doesn't call attachProfileEventsListener")
            }
        } else {
            LogMessage.e(TAG, "listener for detachGroupEventsListener is already null")
        }
    }

    /**
     * Clear login events listener if needed.
     *
     * @param listener Listener which has attached
     */
    @JvmStatic
    fun detachLoginEventsListener(listener: LoginEventsListener) {

        // Same class-based check for the login listener.
        if (this.loginEventsListener != null) {
            val listenerClass = this.loginEventsListener!!.javaClass
            if (listenerClass === listener.javaClass) {
                this.loginEventsListener = null
                LogMessage.d(TAG, "detachLoginEventsListener called from class ${listenerClass.name}")
            } else {
                LogMessage.e(TAG, "detachLoginEventsListener called from class which doesn't call detachLoginEventsListener")
            }
        } else {
            LogMessage.e(TAG, "listener for detachLoginEventsListener is already null")
        }
    }

    /**
     * Clear typing events listener if needed.
     *
     * @param listener Listener which has attached
     */
    @JvmStatic
    fun detachTypingEventListener(listener: TypingEventListener) {

        // Same class-based check for the typing listener.
        if (this.typingEventListener != null) {
            val listenerClass = this.typingEventListener!!.javaClass
            if (listenerClass === listener.javaClass) {
                this.typingEventListener = null
                LogMessage.d(TAG, "detachTypingEventListener called from class ${listenerClass.name}")
            } else {
                LogMessage.e(TAG, "detachTypingEventListener called from class which doesn't call detachTypingEventListener")
            }
        } else {
            LogMessage.e(TAG, "listener for detachTypingEventListener is already null")
        }
    }

    /**
     * Call message received callback
     *
     * @param roomId        - Call room id
     * @param groupId       - Group id
     * @param callMode      - Call make
     * @param callTime      - Call time
     * @param callType      - Call type
     * @param callStatus    - Call send payload negotiation status
     * @param sessionStatus - Call session status
     * @param callerJid     - Caller JID
     * @param users         - Group call users
     */
    override fun onCallMessageReceived(
        roomId: String?,
        groupId: String?,
        callMode: String?,
        callTime: String?,
        callType: String?,
        callStatus: String?,
        sessionStatus: String?,
        callerJid: String,
        isCarbon: Boolean,
        users: ArrayList<String>?,
        invitedUsers: ArrayList<String>?,
        callerName: String?,
        callMetaData: String?,
    ) {
        // Logs the caller and, in the next line, the metadata, before any checks run.
        CallLogger.callLog(TAG," #callflow  SDK call received from xmpp sender---$callerJid----Current UserId---${Prefs.getUserJID()}", false)
        CallLogger.callLog(TAG," #callflow  SDK call received from xmpp callMetaData:$callMetaData", false)
        // On Android 13 and later, without the notification permission, the call is logged and
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isPermissionAllowed(ChatManager.applicationContext, "android.permission.POST_NOTIFICATIONS")) {
            Logger.d(TAG, " #avcall  handleIntent action:----->Notification Permission Denied")
            CallLogger.callLog(TAG," #callflow  SDK received Notification Permission Denied---$callerJid----Current UserId---${Prefs.getUserJID()}",true)
            CallLogger.callTestingLog("SDK received call Notification Permission Denied---$callerJid----Current UserId---${Prefs.getUserJID()} call can't process",true)
            return
        }
        // A profile blocked by the admin ignores all incoming call messages.
        if (FlyCore.getIsProfileBlockedByAdmin())
            return
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(callerJid)) {
            LogMessage.d(TAG, "onCallMessageReceived: roster not available::callerJid-$callerJid::callerName-$callerName")
            // An unknown caller gets a temporary roster, named with the caller name when one was
            // sent. Its profile is requested only while connected.
            if (!callerName.isNullOrEmpty()) {
                UserOperations.insertTempRoster(callerJid, callerName, "chat")
            } else {
                UserOperations.insertTempRoster(callerJid, "chat")
            }
            if (FlyXMPP.isConnected()) {
                FlyXMPP.getXMPPController().getProfile(
                    callerJid, false,
                    null
                )
            }
        }
        // Invited users are appended to the passed users list in place, and only when both lists
        // are non-null.
        if (invitedUsers != null && users != null) {
            users.addAll(invitedUsers)
        }
        checkAndGetProfile(users)
        var incomingData: IncomingCallData?  = null
        // Without a session status no IncomingCallData is built and nothing is posted.
        if (sessionStatus != null) {
            incomingData = IncomingCallData(callStatus, roomId, groupId, callMode, callTime, callType, callerJid, sessionStatus, isCarbon, users, callMetaData)
        }
        if(incomingData != null){
            incomingCallPost(incomingData)
        }
    }

    private fun checkAndGetProfile(users: ArrayList<String>?) {
        // If the incoming 1-1 call/group call received incoming user from not in local database, store it as temp roster and fetch user details
        if (users != null) {
            // Every user missing from the roster gets a temporary chat roster, plus a profile
            // request when connected.
            for (user in users) {
                if (!FlyDatabaseManager.ROSTER.isRosterAvailable(user)) {
                    LogMessage.d(TAG, "onCallMessageReceived: roster not available" + user)
                    UserOperations.insertTempRoster(user, "chat")
                    if (FlyXMPP.isConnected()) {
                        FlyXMPP.getXMPPController().getProfile(
                            user, false,
                            null
                        )
                    }
                }
            }
        }
    }

    /** Post to call service
     *
     * @param model - Collect all the parameters to process the call
     */
    private fun incomingCallPost(model: IncomingCallData) {
        // Builds the call service intent first. The call state then chooses one of three paths.
        LogMessage.d(TAG, "onCallMessageReceived called")
        val intent = Intent(getContext(), ChatManager.getCallService())
        intent.putExtra(EXTRA_ACTION, ACTION_MEDIA_CALL_MESSAGE_RECEIVED)
        intent.putExtra(EXTRA_CALL_STATUS_MESSAGE, model.callStatus)
        intent.putExtra(EXTRA_ROOM_ID, model.roomId)
        intent.putExtra(EXTRA_GROUP_ID, model.groupId)
        intent.putExtra(EXTRA_CALL_MODE, model.callMode)
        intent.putExtra(EXTRA_CALL_TIME, model.callTime)
        intent.putExtra(EXTRA_CALL_TYPE, model.callType)
        intent.putExtra(EXTRA_USER_JID, model.callerJid)
        intent.putExtra(EXTRA_SESSION_STATUS, model.sessionStatus)
        intent.putExtra(EXTRA_CALL_DIRECTION, "incoming_call")
        intent.putExtra(EXTRA_IS_CARBON, model.isCarbon)
        intent.putExtra(EXTRA_USERS, model.users)
        intent.putExtra(EXTRA_CALL_META_DATA, model.callMetadata)
        // An incoming payload is marked as received only when the user's own outgoing payload has
        // not been sent.
        if(!CallManager.isOutgoingCallPayloadSent()) CallManager.setIsIncomingCallPayloadReceived(true)
        CallLogger.callLog(TAG," #callsametime  receives incoming call--> EXTRA_CALL_META_DATA"+model.callMetadata)
        CallLogger.callLog(TAG," #callsametime  receives incoming call--> already incoming call is in progress->"+CallManager.isIncomingCallProcessing())
        CallLogger.callLog(TAG," #callsametime  is ongoing call-->"+(GroupCallUtils.isOnGoingAudioCall() || GroupCallUtils.isOnGoingVideoCall()))
        CallLogger.callLog(TAG," #callsametime  outgoing call make status-->"+CallManager.getOutgoingCallMakeStatus())
        CallLogger.callLog(TAG," #callsametime  is callpayload  not sent :"+!CallManager.isOutgoingCallPayloadSent()+"::isoutgoing call::"+ GroupCallUtils.getCallDirection()+":: is valid to disconnect outgoing call for process incoming call::"+ checkOutgoingCallPayloadNotSent())
        // When an outgoing call is being made but its payload is not sent yet, the intent's action
        // is changed to end that call and the incoming call is queued. For example, with make
        // status true, payload not sent and no incoming call in progress, this branch runs.
        if(checkOutgoingCallPayloadNotSent()) {
            LogMessage.e(TAG, "incoming receives disconnecting.. outgoing call::-->")
            intent.putExtra(EXTRA_ACTION, "hangup_out_going_call_process_incoming_call")
            disconnectOutgoingCallAndProcessIncomingCall(model)
        } else if (canSendEngageForIncomingCall() || CallManager.isIncomingCallProcessing()) {
            LogMessage.e(TAG, "incoming receives going to send engage::")
            // Records the engage payload as an offline call action under the local socket id, room
            // and call type.
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCallPayload(
                GroupCallUtils.getLocalUserSocketId(),
                model.roomId!!,
                model.callType!!,
                GroupCallUtils.getLocalUserJid(),
                "com.contus.call.engage"
            )
            val callMetaDataArray = model.callMetadata?.let { CallMetaDataUtils.convertMetaDataStringToArray(it) }
            sendEngage(model)
            CallLogger.callLog(TAG," #callsametime  incoming receives-> going to send engage::--> callMetaDataArray:"+callMetaDataArray?.size)
            // The missed call users list holds the caller and every user except the local user.
            // Its size decides below whether the missed call counts as one-to-one.
            val usersList = arrayListOf<String>()
            model.callerJid?.let { usersList.add(it) }
            model.users?.forEach {
                if (it != GroupCallUtils.getLocalUserJid()) {
                    usersList.add(it)
                }
            }
            insertAndNotifyMissedCallNotification(model.callerJid,model.groupId,usersList,model.callMode,model.callType,model.roomId,"ANDROID",callMetaDataArray)
            return
        }
        // Starts the service from a new main-dispatcher scope that is not tied to serviceScope's
        // job.
        CoroutineScope(Dispatchers.Main).launch {
            startForegroundServiceProcess(intent)
        }
    }

    fun startForegroundServiceProcess(intent: Intent) {
        try {
            // Uses startForegroundService on Android O and later only when no audio or video call
            // is ongoing. Otherwise startService is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()) {
                CallLogger.callLog(TAG, " #callsametime  startForegroundService::-->")
                getContext().startForegroundService(intent)
            } else {
                CallLogger.callLog(TAG, " #callsametime  start service::-->")
                getContext().startService(intent)
            }
        }
        catch (e: ForegroundServiceStartNotAllowedException) {
            Logger.e(TAG, " #avcall   $e")
            CallLogger.callLog(TAG, "#ChatEventmanager #sendCallMessage ForegroundServiceStartNotAllowedException::$e")
        } catch (e: ForegroundServiceTypeException) {
            CallLogger.callLog(TAG, "#ChatEventmanager #sendCallMessage ForegroundServiceTypeException::$e")
            Logger.e(TAG, " #avcall   $e")
        }  catch (e: BackgroundServiceStartNotAllowedException) {
            CallLogger.callLog(TAG, "#ChatEventmanager #sendCallMessage BackgroundServiceStartNotAllowedException::$e")
            Logger.e(TAG, " #avcall   $e")
        } catch (e: Exception) {
            CallLogger.callLog(TAG, "#ChatEventmanager #sendCallMessage Exception::$e")
            Logger.e(TAG, " #avcall   $e")
        }
    }

    private fun disconnectOutgoingCallAndProcessIncomingCall(model: IncomingCallData) {
        CallLogger.callLog(TAG," #callsametime  incoming receives disconnecting.. outgoing call::-->")
        try {
            // Every field except the carbon flag and metadata is unwrapped with !!. A null field
            // throws, the catch logs it, and the processing flag is left unset.
            val incomingCallIntentData = IncomingCallIntentData(
                model.callStatus!!,
                model.roomId!!,
                model.groupId!!,
                model.callMode!!,
                model.callTime!!,
                model.callType!!,
                model.callerJid!!,
                model.sessionStatus!!,
                model.isCarbon,
                model.users!!,
                model.callMetadata
            )
            CallManager.setIncomingCallIntentData(incomingCallIntentData)
            LogMessage.e(TAG, "set incoming call process --->true")
            // Stores the incoming call, sets the processing flag, and schedules its reset in five
            // seconds.
            CallManager.setIsIncomingCallProcessing(true)
            incomingCallProcessHandler.postDelayed(incomingCallProcessingRunnable, 5000)
        } catch (e: Exception) {
            LogMessage.e(TAG, "Exception while disconnectOutgoingCallAndProcessIncomingCall")
            e.printStackTrace()
        }
    }

    private fun insertAndNotifyMissedCallNotification(
        userJid: String?,
        groupId: String?,
        userList: ArrayList<String>,
        callMode: String?,
        callType: String?,
        roomId: String?,
        callerDevice: String,
        callMetaDataArray: Array<CallMetaData>?
    ) {
        try {
            Logger.d(TAG, " #avcall  createMissedCallNotification callMetaDataArray:$callMetaDataArray")
            // With a null caller the check compares an empty string. A call from the signed-in
            // user is never logged as missed.
            if (userJid ?: "" == CallManager.getCurrentUserId()) {
                return
            }
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId!!)
            // A call log for this room that is already shown gets no missed call notification.
            if (callLog != null && callLog.isDisplay) {
                Logger.i(TAG, " #avcall  call log no need to show push::room id->$roomId")
                CallLogger.callLog(TAG, " #avcall  call log no need to show push::room id->$roomId")
                return
            }
            // The caller is passed as endUserJid, using an empty string when it is null.
            notifyInsertMissedCallLog(
                groupId,
                userList,
                callMode,
                callType,
                roomId,
                callerDevice,
                userJid ?: "",
                callMetaDataArray
            )
        } catch (e: Exception) {
            Logger.v(TAG,"$e")
        }
    }

    private fun notifyInsertMissedCallLog(
        groupId: String?,
        userList: ArrayList<String>,
        callMode: String?,
        callType: String?,
        roomId: String?,
        callerDevice: String,
        endUserJid: String,
        callMetaDataArray: Array<CallMetaData>?
    ) {
        Logger.d(TAG, " #callflow  notifyInsertMissedCallLog callMetaDataArray:$callMetaDataArray")
        // Converts the metadata array into the form the call log stores.
        val missedCallMetadata = CallMetaDataUtils.convertMetaDataArray(callMetaDataArray)
        Logger.d(TAG, " #callflow  notifyInsertMissedCallLog missedCallMetadata:$missedCallMetadata")
        CallLogUtils.insertMissedCallLog(
            endUserJid,
            groupId,
            userList,
            callMode,
            callType,
            roomId!!,
            callerDevice,
            missedCallMetadata
        )
        // The first argument is true when fewer than two users are listed. For example, a caller
        // alone gives size 1, so true. A null group id becomes an empty string and null metadata
        // becomes an empty array.
        val callback = CallManager.getMissedCallListener()
        callback?.onMissedCall(
            userList.size < 2,
            endUserJid,
            groupId ?: "",
            callType!!,
            userList,
            callMetaDataArray ?: arrayOf()
        )
        Logger.i(TAG, " #avcall   missed call notification posted")
    }

    private fun sendEngage(model: IncomingCallData) {
        CallLogger.callLog(TAG," #callsametime   SocketIOClient isConnected() :-->"+SocketIOClient.getInstance()?.isConnected())
        // With a connected socket, an ENGAGED message carrying call type, local jid and caller
        // device is sent to the room directly. A null room id sends nothing.
        if (SocketIOClient.getInstance() != null && SocketIOClient.getInstance()!!.isConnected()) {
            CallLogger.callLog(TAG, " #callsametime   sendEngagedPayload directly from chat event:-->")
            val payload = JSONObject()
            payload.put("callType", model.callType)
            payload.put("userJid", GroupCallUtils.getLocalUserJid())
            payload.put("callerDevice", "android")
            model.roomId?.let { SocketIOClient.getInstance()?.sendMessage(it, "ENGAGED", payload, null) }
        }  else {
            CallLogger.callLog(TAG," #callsametime   sendEngagedPayload from WebRtcUtils.:-->")
            // Otherwise the same data is handed to WebRtcUtils.
            WebRtcUtils.sendEngagedPayload(model.roomId, GroupCallUtils.getLocalUserJid(), model.callType)
        }
    }

    private fun checkOutgoingCallPayloadNotSent(): Boolean {
        // True only while an outgoing call is being made, its payload is not yet sent, and no
        // incoming call is being processed.
        return CallManager.getOutgoingCallMakeStatus() && !CallManager.isOutgoingCallPayloadSent() && !CallManager.isIncomingCallProcessing()
    }

    private fun canSendEngageForIncomingCall(): Boolean {
       // True only for an ongoing audio or video call in the outgoing direction whose payload has
       // been sent.
       return GroupCallUtils.getCallDirection() == "outgoing_call" && (GroupCallUtils.isOnGoingVideoCall() || GroupCallUtils.isOnGoingAudioCall()) && CallManager.isOutgoingCallPayloadSent()
    }

    /**
     * Call invite message received callback
     *
     * @param roomId        - Call room id
     * @param groupId       - Group id
     * @param callMode      - Call make
     * @param callTime      - Call time
     * @param callType      - Call type
     * @param callStatus    - Call send payload negotiation status
     * @param sessionStatus - Call session status
     * @param callerJid     - Caller JID
     * @param users         - Group call users
     * @param inviteUsers   - Invite users
     */
    override fun onCallInviteMessageReceived(
        roomId: String?,
        groupId: String?,
        callMode: String?,
        callTime: String?,
        callType: String?,
        callStatus: String?,
        sessionStatus: String?,
        callerJid: String?,
        isCarbon: Boolean,
        users: ArrayList<String>?,
        inviteUsers: ArrayList<String>?,
        callMetaData: String?
    ) {

        // Unlike onCallMessageReceived, this path does not check the notification permission.
        CallLogger.callLog(TAG, " #callflow  #incoming SDK onCallInviteMessageReceived----Current UserId---${Prefs.getUserJID()}", false)
        LogMessage.d(TAG, "onCallInviteMessageReceived called")
        // A profile blocked by the admin ignores invites.
        if (FlyCore.getIsProfileBlockedByAdmin())
            return
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(callerJid)) {
            LogMessage.d(TAG, "onCallInviteMessageReceived: roster not available$callerJid")
            // A null caller jid skips the roster insert and the profile request.
            callerJid?.let { UserOperations.insertTempRoster(it, "chat") }
            if (FlyXMPP.isConnected()) callerJid?.let {
                FlyXMPP.getXMPPController().getProfile(it, false, null)
            }
        }
        // Only invited users are checked against the roster, not the users list.
        checkAndGetProfile(inviteUsers)
        val intent = Intent(getContext(), ChatManager.getCallService())
        intent.putExtra(EXTRA_ACTION, ACTION_INVITE_CALL_MESSAGE_RECEIVED)
        intent.putExtra(EXTRA_ROOM_ID, roomId)
        intent.putExtra(EXTRA_GROUP_ID, groupId)
        intent.putExtra(EXTRA_CALL_MODE, callMode)
        intent.putExtra(EXTRA_CALL_TYPE, callType)
        intent.putExtra(EXTRA_USER_JID, callerJid)
        intent.putExtra(EXTRA_IS_CARBON, isCarbon)
        intent.putExtra(EXTRA_INVITE_USERS, inviteUsers)
        // Always uses startService, not the foreground start, and does not catch start exceptions.
        getContext().startService(intent)
    }

    override fun onRecentChatListFetched(recentChats: List<ChatListData>, isNextSetofData: Boolean, flyCallback: FlyCallback, isFromRecentFilter: Boolean, chatListParams: ChatListParams?) {
        // Hands the fetched page and its flags straight to RecentChatUtils, which calls the
        // callback.
        RecentChatUtils.updateRecentChats(recentChats,isNextSetofData,flyCallback,isFromRecentFilter, chatListParams)
    }

    override fun onChatMessageListFetched(recentChats: List<MessageListData>, totalRecord: Int, model: ChatMessageRequestModel, flyCallback: FlyCallback) {
        //updating chat message to db from chat message
        LogMessage.d("TAG", "#chat #fetchmsg onChatMessageListFetched")
        // Hands the page, total count and request to MessageChatUtils, which saves them and calls
        // the callback.
        MessageChatUtils.updateChatMessage(
            recentChats,
            totalRecord,
            model,
            flyCallback
        )
    }

}
