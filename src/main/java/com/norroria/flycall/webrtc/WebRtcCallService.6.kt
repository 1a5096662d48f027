/*
 * Hosts a voice or video call as an Android Service: it owns one JanusClient and drives it from
 * start intents, network changes and audio focus loss. Every start intent goes onto
 * mServiceHandler, which must be set before onStartCommand, initJanusClient or onDestroy run,
 * because each of them dereferences it with !!. Binding and unbinding switch between an in-app UI
 * and a foreground notification. They use callDirection, the GroupCallUtils call state and
 * mChangingConfiguration to pick which notification to show. A proximity wake lock is held during
 * audio calls, and onDestroy clears queued messages, the coroutine scope, the receivers and the
 * lock.
 */
package com.norroria.flycall.webrtc

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import com.norroria.TAG
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.LogMessage
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Open service that is also the RtcListener. Binding returns a LocalBinder, so callers in the same
 * process talk to it directly.
 */
open class WebRtcCallService : Service(), RtcListener {

    /**
     * IO-bound scope with a SupervisorJob, so one failing child coroutine does not cancel the
     * others. onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Null until initJanusClient builds it. closeClient sets it back to null on a full close, so
     * the next initJanusClient creates a new client.
     */
    private var client: JanusClient? = null

    private var mediaSession: MediaSessionCompat? = null


    private var mNotificationManager: NotificationManager? = null

    internal var mServiceHandler: Handler? = null

    private var networkStateReceiver: NetworkStateReceiver? = null
    private var volumePressReceiver: BroadcastReceiver? = null
    private var powerManager: PowerManager? = null
    private var mWakeLock: PowerManager.WakeLock? = null

    /**
     * Set on a configuration change and cleared on bind or rebind. Below Android Q, a pending
     * change keeps onUnbind from starting the incoming-call foreground notification.
     */
    private var mChangingConfiguration = false

    private val mBinder: IBinder = LocalBinder()


    /**
     * Compared against the literal strings "incoming_call" and "outgoing_call" throughout the
     * class.
     */
    private var callDirection:String?=null
    private var callInitiatorUserJid: String? = null
    private var isOnResumeMessageNeeded = false

    /**
     * Makes initiateCallInstances run once per client. A new client sets it directly; an existing
     * client claims it with compareAndSet, so only the first caller gets through.
     */
    internal val callInstancesInitiated = AtomicBoolean()

    /**
     * Set true once the answered-call foreground notification starts in onUnbind. Set false
     * whenever stopForegroundNotification actually removes it.
     */
    private var isForegroundNotificationLaunched = false
    private var callUsers: java.util.ArrayList<String> = ArrayList()
    /**
     * If the call is neither attended nor connected, it is still ringing; for an ongoing audio,
     * video or join-by-link call the service reports ENGAGED, posts a missed-call notification,
     * disconnects and broadcasts LOCAL_HANGUP. If the call is attended or connected, it is put on
     * hold instead: a hold message carrying the current mute states is sent and "Call on hold" is
     * stored and broadcast for the local user. The hold branch needs a non-null client.
     */
    private fun sendCallOnHoldMessageForAudioFocusChanged(){
        CallLogger.callTestingLog("sendCallOnHoldMessageForAudioFocusChanged()---isCallAttended: ${GroupCallUtils.isCallAttended()} isCallConnected: ${GroupCallUtils.isCallConnected()} callDirection: ${callDirection} isOngoingCall : ${CallManager.isOnGoingCall}")
        if (!GroupCallUtils.isCallAttended()&&!GroupCallUtils.isCallConnected()){
            if (GroupCallUtils.isOnGoingAudioCall() ||
                GroupCallUtils.isOnGoingVideoCall()||CallManager.isOnJoinCallViaLink()) {
                sendCallStatusToSocketId(
                    "ENGAGED", GroupCallUtils.getLocalUserJid(), GroupCallUtils.getEngagedCallType(),
                    GroupCallUtils.roomId
                )
                createMissedCallNotification(
                    callInitiatorUserJid, GroupCallUtils.groupId, GroupCallUtils.callUsersList,
                    GroupCallUtils.getCallMode(), GroupCallUtils.getCallType(), GroupCallUtils.roomId,
                    "android", GroupCallUtils.getCallMetaDataAsString()
                )
                Logger.d(
                    TAG,
                    " #avcall  disconnectCall called from: onAudioFocusChanged"
                )
                CallLogger.callTestingLog("disconnectCall called from: onAudioFocusChanged",true)
                disconnectCall(disconnectComingFrom = "handleRemoteHangUp")
                broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "LOCAL_HANGUP")
            }
        }else {
            // Records that this path sent a hold message.
            isOnResumeMessageNeeded = true
            client!!.sendOnHoldCallMessage(
                true,
                GroupCallUtils.isAudioMuted(),
                GroupCallUtils.isVideoMuted(),
                GroupCallUtils.getLocalUserJid()
            )
            GroupCallUtils.setCallStatus(
                GroupCallUtils.getLocalUserJid(),
                "Call on hold"
            )
            broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "Call on hold")
        }
    }
    /**
     * When online, an existing client resumes through handleNetworkReconnected; with no client, a
     * fresh server connection is made. When offline, nothing happens while the call is connected.
     * With no ongoing call, call data is cleared and the client is closed. An ongoing but
     * unconnected call is left alone.
     */
    private fun updateNetworkStateChange(isConnectedToInternet:Boolean){
        CallLogger.callTestingLog("updateNetworkStateChange: isConnectedToInternet: $isConnectedToInternet",false)
        if (isConnectedToInternet) {
            if (isValid(client)) {
                client!!.handleNetworkReconnected()
            } else {
                CallLogger.callLog(
                    TAG,
                    " #callflow  updateNetworkStateChange makeServerConnection"
                )
                CallManager.makeServerConnection()
            }
        } else {
            if (!GroupCallUtils.isCallConnected()) {
                Logger.d(TAG, " #avcall  updateNetworkStateChange: not connected to internet!!")
                if (!GroupCallUtils.isOnGoingVideoCall() &&
                    !GroupCallUtils.isOnGoingAudioCall()&&!CallManager.isOnJoinCallViaLink()
                ) {
                    Logger.d(
                        TAG,
                        " #avcall  close client updateNetworkStateChange"
                    )
                    GroupCallUtils.clearCallData()
                    // With serverConnectionClose false, the client is fully closed only while the
                    // app is in the background. Otherwise it only exits.
                    closeClient("updateNetworkStateChange close", false)
                } else {
                    Logger.d(
                        TAG,
                        " #avcall  updateNetworkStateChange: skip network change for ongoing  call wait for reconnection timer to close the call!!"
                    )
                }
            }
        }
    }
    /**
     * The roomId is overwritten only when the user is in the join-call client, so other flows keep
     * their existing room.
     */
    private fun checkAndUpdateRoomIdForJoinCall(roomId: String){
        if (CallManager.checkWhetherUserInJoinCallClient()){
            CallLogger.callLog(
                TAG,
                " #callflow  initJanusClient checkAndUpdateRoomIdForJoinCall setRoomId:${roomId}"
            )
            GroupCallUtils.roomId = roomId
        }
    }
    /**
     * A user on the join-by-link preview, not yet joined, who receives a non-empty roomId joins
     * that room at once as a second incoming call. initJanusClient calls this only after the
     * client is assigned, because handleSecondIncomingCall needs it.
     */
    private fun checkAndHandleSecondIncomingForJoinCall(roomId: String){
        if (CallManager.isOnJoinCallViaLink() && !GroupCallUtils.isCallJoinedViaLink && roomId.isNotEmpty()){
            CallLogger.callLog(
                TAG,
                " #callflow  initJanusClient received Incoming Call while user is in preview screen!! "
            )
            handleSecondIncomingCall(roomId)
        }
    }
    /**
     * With no client, it builds one, first starting call instances unless makeFromServerConnection
     * is true. With an existing client, the first non-server request wins the compareAndSet and
     * updates the room and call info. Example: a client created by a server connection leaves the
     * flag false, so a later outgoing call succeeds at compareAndSet, sets roomId and calls
     * updateCallInfo. After that, an "incoming_call" request falls through to
     * handleSecondIncomingCall.
     */
    private fun initJanusClient(
        webRtcListener: RtcListener?,
        roomId: String,
        callDirection: String?,
        callUsers: java.util.ArrayList<String>,
        makeFromServerConnection: Boolean = false
    ) {
        CallLogger.callLog(
            TAG,
            " #callflow  initJanusClient with roomId: $roomId client: ${isValid(client)}"
        )
        CallLogger.callTestingLog("initJanusClient with roomId: $roomId client: ${isValid(client)}")
        if (client == null) {
            CallLogger.callLog(
                TAG,
                " #callflow  initJanusClient isCallJoinedViaLink(): ${GroupCallUtils.isCallJoinedViaLink} "
            )
            checkAndUpdateRoomIdForJoinCall(roomId)
            if (!makeFromServerConnection) {
                // The flag is set before initiateCallInstances, so a later request for the same
                // client fails compareAndSet and does not start the instances again.
                callInstancesInitiated.set(true)
                initiateCallInstances()
            }
            CallLogger.callTestingLog("Client Connection initialization CurrentUserJid: ${CallManager.getCurrentUserId()}")
            // Reads the server URLs, ICE servers and current user from CallManager at build time.
            // The client is given mServiceHandler, which must already exist.
            client = JanusClient(applicationContext, webRtcListener, CallManager.getSignalServerUrl(),
                CallManager.getJanusWebSocketServerUrl(), callDirection, roomId,
                PeerConnectionParameters.getDefaultParameters(), CallManager.getIceServers(),
                CallManager.getCurrentUserId(), callUsers, mServiceHandler!!
            )
            checkAndHandleSecondIncomingForJoinCall(roomId)
        } else {
            if (!makeFromServerConnection && callInstancesInitiated.compareAndSet(false, true)) {
                CallLogger.callTestingLog("Janus Client Already Intialized..")
                CallLogger.callLog(
                    TAG,
                    " #callflow  client is not null setRoomId: $roomId "
                )
                CallLogger.callLog(
                    TAG,
                    " #callflow  client is getIsCurrentUserConnectedToSignalServer: ${GroupCallUtils.getIsCurrentUserConnectedToSignalServer()} "
                )
                CallLogger.callLog(
                    TAG,
                    " #callflow  client is not null getIsCurrentUserConnectedToJanusServer: ${GroupCallUtils.getIsCurrentUserConnectedToJanusServer()} "
                )
                GroupCallUtils.roomId = roomId
                initiateCallInstances()
                client!!.updateCallInfo(
                    callDirection,roomId,callUsers, GroupCallUtils.getCallType() == "video"
                )
            } else if (callDirection == "incoming_call") {
                CallLogger.callTestingLog("Second Incoming Call Checking..")
                CallLogger.callLog(
                    TAG,
                    " #callflow  initJanusClient client is not null and we seem to have second call!!"
                )
                handleSecondIncomingCall(roomId)
            } else if (client != null && CallManager.isOnJoinCallViaLink()){
                CallLogger.callLog(
                    TAG,
                    " #callflow  initJanusClient client  janus isOnJoinCallViaLink:${CallManager.isOnJoinCallViaLink()}"
                )
                if (!GroupCallUtils.getIsCurrentUserConnectedToJanusServer()){
                    CallLogger.callLog(
                        TAG,
                        " #callflow  initJanusClient client is not null janus not connected"
                    )
                    client?.initiateJanusConnection()
                }
            }
        }
    }
    /**
     * Creates and joins the given room as the current user on the existing client. It requires
     * client to be non-null.
     */
    private fun handleSecondIncomingCall(roomId: String) {
        CallLogger.callLog(TAG,
            " #callflow  second incoming call received room id::$roomId createAndJoinRoom")
        client!!.createAndJoinRoom(
            roomId,
            CallManager.getCurrentUserId()
        )
    }
    /**
     * Every intent, including a null one, is passed to the handler as the message obj, with
     * startId in arg1. Exceptions are logged so a bad start does not crash the service.
     * START_NOT_STICKY tells the system not to recreate the service after it kills it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (intent == null){
                CallLogger.callLog(TAG,"onStartCommand received null intent")
            }
            Logger.v(TAG, " #avcall  onStartCommand action:" + intent?.getStringExtra("extra_action"))
            val msg = mServiceHandler!!.obtainMessage()
            msg.arg1 = startId
            msg.obj = intent
            mServiceHandler!!.sendMessage(msg)
        } catch (e: Exception) {
            LogMessage.e(
                TAG, "Exception in onStartCommand: $e"
            )
        }
        return START_NOT_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    /**
     * True at start and after onUnbind. False while a client is bound.
     */
    internal var unBound = true
    /**
     * A bound UI replaces the foreground notification, but stopForegroundNotification keeps it
     * while a call is connected.
     */
    override fun onBind(intent: Intent): IBinder {
        unBound = false
        Logger.i(TAG, " #avcall   in onBind()")
        stopForegroundNotification()
        mChangingConfiguration = false
        return mBinder
    }

    /**
     * Runs because onUnbind returns true. It cancels the incoming-call notification and stops
     * vibration once the call is attended, connected or outgoing. It re-broadcasts "Outgoing call
     * timeout" so the returning UI sees it. It restores the proximity lock for outgoing or
     * connected audio calls.
     */
    override fun onRebind(intent: Intent) {
        unBound = false
        Logger.i(TAG, " #avcall   in onRebind()")
        CallLogger.callTestingLog("SDK---->onRebind called")
        stopForegroundNotification()
        mNotificationManager!!.cancel(CallNotificationHelper.incomingCallNotificationId)
        if (GroupCallUtils.isCallAttended() || GroupCallUtils.isCallConnected() || callDirection == "outgoing_call") {
            CallAudioManager.getInstance(this).vibrationStop()
        }
        mChangingConfiguration = false
        if (GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid())
            == "Outgoing call timeout"
        ) broadcastCallStatus(
            GroupCallUtils.getLocalUserJid(),
            "Outgoing call timeout"
        )
        if (GroupCallUtils.getCallType() == "audio" &&
            (callDirection == "outgoing_call" || GroupCallUtils.isCallConnected())
        ) enableProximityScreenOff()
        super.onRebind(intent)
    }

    /**
     * Acts only during an ongoing audio or video call. An unanswered incoming call swaps the
     * validation notification for the incoming-call foreground notification, except during a
     * configuration change below Android Q. An attended, connected or outgoing call gets the
     * answered-call foreground notification. The proximity lock is always released here, since no
     * UI is bound.
     */
    override fun onUnbind(intent: Intent): Boolean {
        unBound = true
        Logger.i(TAG, " #avcall   Last client unbound from service")
        CallLogger.callTestingLog("SDK---->Unbind called..isNotificationNeeded: ${isNotificationNeeded()} isCallAttended: ${GroupCallUtils.isCallAttended()} mChangingConfiguration: $mChangingConfiguration")
        if (isNotificationNeeded()) {
            disableProximityScreenOff()
            if (callDirection == "incoming_call" &&
                !GroupCallUtils.isCallAttended() && (!mChangingConfiguration || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                LogMessage.d(
                    TAG,
                    "#startForeground 7 onUnbind"
                )
                mNotificationManager!!.cancel(CallNotificationHelper.callValidationNotificationId)
                handleForegroundPermissionForIncomingCallNotification(false)
            } else if (GroupCallUtils.isCallAttended() || GroupCallUtils.isCallConnected() || callDirection == "outgoing_call" ) {
                LogMessage.d(
                    TAG,
                    "#startForeground 2  onUnbind"
                )
                cancelIncomingCallNotification()
                handleStartForeGroundPermissionForCallAnswered()
                isForegroundNotificationLaunched = true
            }
        } else {
            Logger.d(TAG, " #avcall  is notification needed false")
        }
        // Ensures onRebind() is called when a client re-binds.
        return true
    }

    /**
     * Removes the foreground notification only when the call is not connected. It uses
     * STOP_FOREGROUND_REMOVE on API 24 and later and the boolean overload before that. Failures
     * are logged, not thrown.
     */
    internal fun stopForegroundNotification() {
        CallLogger.callTestingLog("SDK---->stopForegroundNotification called isCallConnected: ${GroupCallUtils.isCallConnected()}")
        try {
            if (!GroupCallUtils.isCallConnected()){
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    stopForeground(true)
                }
                isForegroundNotificationLaunched = false
            }
        } catch (e: Exception) {
            LogMessage.e(
                TAG, " #avcall  stop foreground Exception $e"
            )
            CallLogger.callTestingLog(" stop foreground Exception $e",true)

        }
    }
    private fun isNotificationNeeded():Boolean{
        return GroupCallUtils.isOnGoingVideoCall()||GroupCallUtils.isOnGoingAudioCall()
    }

    override fun onDestroy() {
        Logger.d(
            TAG,
            " #avcall  onDestroy called"
        )
        CallLogger.callTestingLog("#service Destroyed...")

        // Queued start intents are dropped first, so none of them runs against a half-destroyed
        // service.
        mServiceHandler!!.removeCallbacksAndMessages(null)
        serviceScope.cancel(CancellationException("service destroyed"))
        mediaSession?.isActive = false
        applicationContext.unregisterReceiver(volumePressReceiver)
        if (networkStateReceiver != null) {
            applicationContext.unregisterReceiver(networkStateReceiver)
        }
        disableProximityScreenOff()
        GroupCallUtils.incrementClosedCount()
    }

    /**
     * Creates at most one lock. Its 10-minute timeout means the lock ends even if
     * disableProximityScreenOff is never called.
     */
    private fun enableProximityScreenOff() {
        if (mWakeLock == null) {
            Logger.d(
                TAG,
                " #avcall  PROXIMITY_SCREEN_OFF_WAKE_LOCK acquired"
            )
            mWakeLock = powerManager!!.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "com.norroria:turn_off_screen_tag"
            )
            mWakeLock!!.acquire(10 * 60 * 1000L /*10 minutes*/)
        }
    }

    /**
     * Releases the lock only while it is still held. It then clears the field, so
     * enableProximityScreenOff can create a new lock.
     */
    internal fun disableProximityScreenOff() {
        if (mWakeLock != null && mWakeLock!!.isHeld) {
            mWakeLock!!.release()
            mWakeLock = null
            Logger.d(
                TAG,
                " #avcall  PROXIMITY_SCREEN_OFF_WAKE_LOCK released"
            )
        }
    }

    /**
     * A forced close, or any close while the app is in the background, shuts the client, clears
     * socket details, drops the client and stops the service. With the app in the foreground and
     * no forced close, only exit() is called, and the client object is kept.
     */
    private fun closeClient(logMessage: String,serverConnectionClose:Boolean = false) {
        CallLogger.callTestingLog("CloseClient Called serverConnectionClose: $serverConnectionClose logMessage: $logMessage",true)
        if ((client!=null&&serverConnectionClose)|| (client!=null && !CallLifecycleListener.isForeground())) {
            Logger.d(TAG, " #avcall   #callflow  $logMessage")
            client!!.close()
            GroupCallUtils.clearSocketDetails()
            client = null
            stopSelf()
        } else if (client != null) {
            if (client != null) client!!.exit()
        }
    }
    /**
     * The offline disconnect payload is inserted only when the caller passes true.
     */
    internal fun checkAndSendOfflineDisconnectMessage(needToSendOfflineDisconnect:Boolean) {
        if (needToSendOfflineDisconnect)
            insertOfflineCallDisconnectPayload()
    }
}
