/*
 * A base activity that ties each screen to the chat SDK's event and connection managers across the
 * Android lifecycle. It gives every callback interface an empty or verbose-logging default, so
 * subclasses override only what they need. onCreate adds the connection listener, applies the
 * secure-window flag when a PIN is enabled, starts the network observer and stores the device
 * width. onResume attaches the event listeners and marks the app visible, and onPause clears that
 * mark. onDestroy detaches the listeners. Static keyboard helpers, a recursive touch-listener
 * installer and a lazily created PermissionHelper shared by both permission methods complete the
 * class.
 */
package com.norroria.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.norroria.AppUtils
import com.norroria.SdkLifecycleListener
import com.norroria.TAG
import com.norroria.api.ChatClearType
import com.norroria.api.ChatConnectionListener
import com.norroria.api.ChatConnectionManager
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.MessageDeleteType
import com.norroria.api.chat.ChatEvents
import com.norroria.api.chat.GroupEventsListener
import com.norroria.api.chat.LoginEventsListener
import com.norroria.api.chat.MessageEventsListener
import com.norroria.api.chat.MuteEventsListener
import com.norroria.api.chat.ProfileEventsListener
import com.norroria.api.chat.TypingEventListener
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.helpers.PermissionHelper
import com.norroria.service.OfflineActionServiceHandler
import com.norroria.xmpp.chat.models.Profile
import java.util.ArrayList

/**
 * Declares the activity as the implementation of every chat listener interface, so the same
 * instance is passed to each attach and detach call in the lifecycle methods.
 */
abstract class FlyBaseActivity : AppCompatActivity(),ChatEvents, GroupEventsListener,
    ProfileEventsListener, ChatConnectionListener , MessageEventsListener,
    LoginEventsListener, TypingEventListener, MuteEventsListener {

    /**
     * Built on first use by requestPermissions or locationPermissionRequest and then reused, so
     * each later call replaces the callback stored by the one before.
     */
    private var mPermissionHelper: PermissionHelper? = null
    /**
     * Kotlin's lazy builds this on first access only, synchronized by default; nothing in this
     * class reads it.
     */
    private val offlineActionServiceHandler: OfflineActionServiceHandler by lazy(
        FlyBaseActivityOfflineActionServiceHandlerClosure2
    )
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread for activities, so onChange and onContactChange run there. Subclasses may replace the
     * observer.
     */
    protected open val mObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Only react to changes not caused by this observer itself
            if (!selfChange) {
                onContactChange()
            }
        }
    }
    /**
     * Assigned in onCreate to the application context, not the activity; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Assigned to this in onCreate, with the same rule about reading it earlier.
     */
    lateinit var activity: Activity

    companion object {

        @JvmStatic
        fun hideSoftKeyboard(activity: Activity) {
            // With no focused view there is no window token to pass, so the call is skipped.
            if (activity.currentFocus != null) {
                val inputMethodManager = activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, 0
                )
            }
        }

        @JvmStatic
        fun showSoftKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // This toggles rather than only shows, so calling it while the keyboard is already up
            // can hide it.
            inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY
            )
        }

        @JvmStatic
        fun showKeyboard(activity: Activity,view: View) {
            // The keyboard is requested only if the view accepted focus; otherwise nothing
            // happens.
            if (view.requestFocus()) {
                val imm = activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Empty hook, called with each value the network observer delivers; subclasses override it to
     * react to connectivity.
     */
    protected open fun updateNetworkStateChange(isConnected : Boolean) {

    }

    private fun observeNetworkListener(){
        // If networkConnection is null, no observer is registered and updateNetworkStateChange is
        // never called. The observation is scoped to this activity as lifecycle owner.
        ChatManager.networkConnection?.observe(this) {
            updateNetworkStateChange(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the application context, so holding it does not keep this activity alive.
        context = applicationContext
        // Paired with removeChatConnectionListener in onDestroy, so the listener lives for the
        // whole life of the activity.
        ChatConnectionManager.addChatConnectionListener(this)
        // FLAG_SECURE blocks screenshots and hides the content in the recents screen. The PIN
        // setting is read once here, so changing it later does not affect screens already created.
        if (SdkLifecycleListener.isPinEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        activity = this
        observeNetworkListener()
        ChatManager.calculateAndStoreDeviceWidth()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners attached in onResume are removed only here, so a paused but living activity
        // still receives these callbacks.
        ChatEventsManager.detachProfileEventsListener(this)
        ChatEventsManager.detachGroupEventsListener(this)
        ChatEventsManager.detachLoginEventsListener(this)
        ChatEventsManager.detachTypingEventListener(this)
        // The message and mute listeners are single slots, so they are cleared only while they
        // still point at this activity. Example: A opens B, B's onResume takes the slot, and A
        // destroyed later leaves B's registration intact.
        if (ChatEventsManager.messageEventListener === this) ChatEventsManager.messageEventListener = null
        if (ChatEventsManager.muteEventsListener === this) ChatEventsManager.muteEventsListener = null
        ChatConnectionManager.removeChatConnectionListener(this)
    }

    override fun onResume() {
        super.onResume()
        LogMessage.d("TAG", "onResume: #contact #forward ${this.localClassName}")
        // Runs on every resume, so the most recently resumed screen takes over the single message
        // and mute slots that onDestroy guards.
        ChatEventsManager.setupMessageEventListener(this)
        ChatEventsManager.attachProfileEventsListener(this)
        ChatEventsManager.attachGroupEventsListener(this)
        ChatEventsManager.attachLoginEventsListener(this)
        ChatEventsManager.attachTypingEventListener(this)
        ChatEventsManager.attachMuteEventsListener(this)
        // When A opens B, A's onPause sets this to false and B's onResume then sets it to true, so
        // the flag ends as true during the switch.
        AppUtils.setApplicationVisible(true)
        // Every resumed screen resets the stored logout flag to false.
        SharedPreferenceManager.instance.storeBoolean("is_logout", false)
    }

    override fun onPause() {
        super.onPause()
        AppUtils.setApplicationVisible(false)
    }

    /**
     * Helper method to request and check for runtime permissions
     */
    fun requestPermissions(
        permissionModelMap: Map<Int, PermissionHelper.PermissionModel>,
        callback: PermissionHelper.PermissionCallback
    ) {
        //initialise helper, if not already initilised
        if (mPermissionHelper == null) mPermissionHelper = PermissionHelper(this)
        // Each call replaces both the permission map and the callback, then starts a new check.
        mPermissionHelper?.let {
            it.setPermissionMap(permissionModelMap)
            it.setCallback(callback)
            it.startCheckingPermission()
        }
    }

    fun locationPermissionRequest(callback: PermissionHelper.PermissionCallback){
        //initialise helper, if not already initilised
        if (mPermissionHelper == null) mPermissionHelper = PermissionHelper(this)
        // Only the callback is replaced; no check is started, so results from a check started by
        // requestPermissions go to this callback.
        mPermissionHelper?.setCallback(callback)
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * Walks the view tree depth first. Every view except EditText gets the touch listener,
     * containers included, and any touch listener already set is replaced. Example: a LinearLayout
     * holding a TextView and an EditText gives the listener to the layout and the TextView only.
     */
    fun setupUI(view: View, context: Activity) {
        //Set up touch listener for non-text box views.
        if (view !is EditText) {
            view.setOnTouchListener(FlyBaseActivitySetupUIClosure(context))
        }
        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            // Each child is handled with the same activity, so nested containers are covered to
            // any depth.
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView, context)
            }
        }
    }

    protected open fun restoreCompleted() {}

    /**
     * Empty hook, run by mObserver only for changes it did not cause itself.
     */
    protected open fun onContactChange() {}


    /**
     * Group chat methods
     */


    override fun onGroupProfileFetched(groupJid: String) {
        // The group callbacks that follow only log at verbose level; subclasses override them to
        // act on the events.
        LogMessage.v(TAG, "#group #callback groupProfileFetched  groupJid => $groupJid")
    }

    override fun onNewGroupCreated(groupJid: String) {
        LogMessage.v(TAG, "#group #callback newGroupCreated  groupJid => $groupJid")
    }

    override fun onGroupProfileUpdated(groupJid: String) {
        LogMessage.v(TAG, "#group #callback groupProfileUpdated groupJid =>  $groupJid")
    }

    override fun onNewMemberAddedToGroup(groupJid: String, newMemberJid: String, addedByMemberJid: String) {
        LogMessage.v(TAG, "#group #callback newMemberAddedToGroup groupJid =>  $groupJid newMemberJid => $newMemberJid addedByJid => $addedByMemberJid")
    }

    override fun onMemberRemovedFromGroup(groupJid: String, removedMemberJid: String, removedByMemberJid: String) {
        LogMessage.v(TAG, "#group #callback memberRemovedFromGroup groupJid =>  $groupJid removedMemberJid => $removedMemberJid removedByJid => $removedByMemberJid")
    }

    override fun onFetchingGroupMembersCompleted(groupJid: String) {
        LogMessage.v(TAG, "#group #callback fetchingGroupMembersCompleted groupJid => $groupJid")
    }

    override fun onFetchingGroupListCompleted(noOfGroups: Int) {
        LogMessage.v(TAG, "#group #callback fetchingGroupListCompleted noOfGroups => $noOfGroups")
    }

    override fun onMemberMadeAsAdmin(groupJid: String, newAdminMemberJid: String, madeByMemberJid: String) {
        LogMessage.v(TAG, "#group #callback onMemberMadeAsAdmin groupJid => $groupJid newAdminMemberJid =>  $newAdminMemberJid madeByMemberJid => $madeByMemberJid")
    }

    override fun onRevokedAdminAccess(groupJid: String, revokedAdminMemberJid: String, revokedByMemberJid: String) {
        LogMessage.v(TAG, "#group #callback onRevokedAdminAccess groupJid => $groupJid revokedAdminMemberJid =>  $revokedAdminMemberJid revokedByMemberJid => $revokedByMemberJid")
    }

    override fun onLeftFromGroup(groupJid: String, leftUserJid: String) {
        LogMessage.v(TAG, "#group #callback leftFromGroup groupJid => $groupJid leftUserJid =>  $leftUserJid")
    }

    override fun onDeleteGroup(groupJid: String) {
        LogMessage.v(TAG, "#group #callback groupDeletedWeb groupJid => $groupJid")
    }

    override fun onSuperAdminDeleteGroup(groupJid: String, groupName: String) {
        // Only groupJid is logged; groupName is ignored here.
        LogMessage.v(TAG, "#group #callback onDeleteGroupBySuperAdmin groupJid => $groupJid")
    }

    override fun onGroupDeletedLocally(groupJid: String) {
        LogMessage.v(TAG, "#group #callback groupDeletedLocally groupJid => $groupJid")
    }

    override fun onGroupNotificationMessage(message: ChatMessage) {
        LogMessage.v(TAG, "#group #callback onGroupNotificationMessage")
    }

    /**
     * The connection-monitoring callbacks here are empty by default.
     */
    override fun upstreamCheck(msgTimeStamp: Double, packetSendingTime: Long, upstreamTimeDiff: Long) {}

    override fun reconnecting() {}

    override fun onContactSyncComplete(isSuccess: Boolean) {}


    /**
     * User Profile call back
     */
    override fun usersProfilesFetched() {
        // The profile callbacks that follow log the event and the user jid only.
        LogMessage.v(TAG, "#singlechat usersProfilesFetched")
    }

    override fun userBlockedMe(jid: String) {
        LogMessage.v(TAG, "#singlechat userBlockedMe userJid => $jid")
    }

    override fun userUnBlockedMe(jid: String) {
        LogMessage.v(TAG, "#singlechat userUnBlockedMe userJid => $jid")
    }

    override fun userUpdatedHisProfile(jid: String) {
        LogMessage.v(TAG, "#singlechat userUpdatedHisProfile userJid => $jid")
    }

    override fun userDeletedHisProfile(jid: String) {
        LogMessage.v(TAG, "#singlechat userDeletedHisProfile userJid => $jid")
    }

    override fun myProfileUpdated(isSuccess: Boolean) {
        LogMessage.v(TAG, "#singlechat myProfileUpdated isSuccess => $isSuccess")
    }

    override fun userCameOnline(jid: String) {
        LogMessage.v(TAG, "#singlechat userCameOnline userJid => $jid")
    }

    override fun userWentOffline(jid: String) {
        LogMessage.v(TAG, "#singlechat userWentOffline userJid => $jid")
    }

    override fun usersWhoBlockedMeListFetched(jidList: List<String>) {
        LogMessage.v(TAG, "#singlechat usersWhoBlockedMeListFetched jidList => $jidList")
    }

    override fun usersIBlockedListFetched(jidList: List<String>) {
        LogMessage.v(TAG, "#singlechat usersIBlockedListFetched jidList => $jidList")
    }

    /**
     * profileDetails is not logged, only the jid.
     */
    override fun userProfileFetched(jid: String, profileDetails: ProfileDetails) {
        LogMessage.v(TAG, "#singlechat userProfileFetched userJid => $jid")
    }

    override fun blockedThisUser(jid: String) {
        LogMessage.v(TAG, "#singlechat blockedThisUser userJid => $jid")
    }

    override fun unblockedThisUser(jid: String) {
        LogMessage.v(TAG, "#singlechat unblockedThisUser userJid => $jid")
    }

    override fun notifyShareUploadStatus(intent: Intent) {}

    /**
     * Login Event callback
     */

    override fun profileCallback(profile: Profile) {}

    /**
     * The message-event and login callbacks from here on are empty unless a subclass overrides
     * them.
     */
    override fun onMessageStatusUpdated(packetId: String) {}

    override fun onLoggedOut() {
      LogMessage.v(TAG, "#chat loggedOut")
    }

    override fun connectionSuccess() {}

    override fun connectionFailed(message: String) {}

    override fun handleLoggedIn() {}

    override fun chatConnectionErrorResponse() {}

    override fun onGroupUserRemoved(groupId: String) {}

    override fun onGroupNewUserAdded(groupId: String, userId: String) {}

    override fun onUserBlockedOrUnblockedBySomeone(userJid: String, blockType: Boolean) {}

    override fun onUpdateUnStarAllMessages() {}

    override fun onProfileUpdatedCallback() {}

    /**
     * Overload of the callback above that also receives the jid of the updated profile.
     */
    override fun onProfileUpdatedCallback(jid: String) {}

    override fun onMessageEdited(editMessage: ChatMessage) {

    }

    override fun onGroupUpdatedResponse(groupId: String) {}

    override fun onUpdateBusyStatus(status: Boolean, message: String?) {
    }

    override fun onGetGroupParticipants(status: Boolean, groupId: String) {

    }

    override fun onGroupParticipantsAdded(status: Boolean, message: String, groupId: String) {

    }
    /**
     * Receives a message id and a progress value, and does nothing by default.
     */
    override fun onUploadDownloadProgressChanged(messageId: String, progressPercentage: Int) {}

    override fun setTypingStatus(singleOrGroupJid: String, userId: String, composing: String) {}

    override fun onMessageReceived(message: ChatMessage) {}

    /**
     * Receives the chat jid, the ids of the deleted messages and the delete type, and ignores them
     * by default.
     */
    override fun onMessageDeleted(
        toJid: String,
        messageIds: ArrayList<String>,
        messageDeleteType: MessageDeleteType
    ) {}

    override fun onWebChatPasswordChanged(isSuccess: Boolean) {}

    override fun onLogoutWeb(socketId: List<String>?) {}

    override fun onChatCleared(toJid: String, chatClearType: ChatClearType) {}

    override fun updateArchiveUnArchiveChats(toJid: String?, isChatArchived: Boolean) {}

    override fun updateArchivedSettings(isArchivedSettings: Boolean) {}

    override fun onMediaStatusUpdated(chatMessage: ChatMessage) {}

    override fun showOrUpdateOrCancelNotification(jid : String,
        chatMessage: ChatMessage?
    ) {

    }

    override fun onMessagesClearedOrDeleted(messageIds: ArrayList<String>, jid: String) {

    }

    override fun onAllChatsCleared() {

    }

    /**
     * The server connection callbacks log state changes only; none of them retries or changes the
     * UI.
     */
    override fun onConnected() {
        LogMessage.v(TAG, "#chatServer SDK has connected to the server successfully.")
    }

    override fun onDisconnected() {
        LogMessage.v(TAG, "#chatServer SDK has disconnected and lost the session. Reconnection was automatically called by the SDK.")
    }

    override fun onReconnecting() {
        LogMessage.v(TAG, "#chatServer SDK has started reconnecting to the server.")
    }

    /**
     * The error is not logged, so subclasses must override this to see why the connection failed.
     */
    override fun onConnectionFailed(error: FlyException) {
        LogMessage.v(TAG, "#chatServer SDK has failed to connect to the server")
    }

    /**
     * Logs the jid and the admin block status for this user; nothing else is done.
     */
    override fun onAdminBlockedUser(jid: String, status: Boolean) {
        LogMessage.v(TAG,"#adminBlocked own user = $jid status = $status")
    }

    /**
     * Logs the target jid, its type and the block status for another user.
     */
    override fun onAdminBlockedOtherUser(jid: String, type: String, status: Boolean) {
        LogMessage.v(TAG,"#adminBlocked other user = $jid type = $type status = $status")
    }


    override fun setAvailability(lastSeen: Long, isOnline: Boolean) {}

    /**
     * Logs fixed text only; the success flag, message, jid list and mute status are not recorded.
     */
    override fun onMuteStatusUpdated(
        isSuccess: Boolean,
        message: String,
        jid: List<String>,
        muteStatus: Boolean
    ) {
        LogMessage.v(TAG, "#chat Mute/Unmute users jidlist")
    }

    /**
     * Logs fixed text only; the new mute setting value is not recorded.
     */
    override fun updateMuteSettings(isSuccess: Boolean, message: String, newValue: Boolean) {
        LogMessage.v(TAG, "#settings #mute update")
    }
}
