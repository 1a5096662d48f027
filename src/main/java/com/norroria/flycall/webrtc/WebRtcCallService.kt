/*
 * Runs an Android call service that keeps the call's connection client, a Handler for delayed
 * work, and a set of Runnables that fire when a call rings out, times out, reconnects or loses
 * camera frames. Each Runnable reads shared call state from GroupCallUtils and CallManager, then
 * either disconnects the call or broadcasts statuses. The timeout paths funnel into
 * handleCallTimeOutUserList, which reports and removes timed-out users and decides between hanging
 * up and reporting the timeout. Clients bind through LocalBinder to reach the service instance
 * directly, and sendIncomingCallMessage starts the service with an intent that carries an incoming
 * call.
 */
package com.norroria.flycall.webrtc

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import com.norroria.FlyExtensions
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

open class WebRtcCallService : Service(), RtcListener {

    companion object {
        /**
         * Delays in milliseconds stored as Int: 20 * 1000 is 20000 ms (20 s) and 30 * 1000 is
         * 30000 ms (30 s).
         */
        const val USER_ACK_DELAY_MILLIS = 20 * 1000
        const val CALL_TIME_OUT_DELAY_MILLIS = 30 * 1000
    }

    /**
     * Elapsed call time, raised by exactly 1000 on each updateTimerThread tick, so it always holds
     * whole seconds expressed in milliseconds.
     */
    var timeInMilliseconds: Long = 0L

    var callDuration:String? =null

    /*******************************  Start of Call Media  Manager  **************************/
    lateinit var cameraFrameListener: CallMediaManager.OnCameraFirstFrameListener


    /**
     * Only logs the exception message and then drops the exception.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.d(FlyExtensions.getTAG(this), " #avcall  coroutine exception: ${exception.message}")
    }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and
     * Dispatchers.IO keeps the work off the main thread.
     */
    private val serviceScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())


    private var client: JanusClient? = null
    private var groupId: String? = null
    private var socketId: String? = null
    private lateinit var telephonyManager: TelephonyManager
    var phoneStateListener: PhoneStateListener? = null
    var telephonyCallback: TelephonyCallback? = null
    private var mServiceHandler: Handler? = null
    private val isIncomingCalled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Atomic so that checks and updates from Handler callbacks and coroutines on other threads see
     * one consistent value.
     */
    internal val isEndedSent: AtomicBoolean = AtomicBoolean(false)
    private val mBinder: IBinder = LocalBinder()
    private var callInstancesInitiated: AtomicBoolean = AtomicBoolean(false)
    private var isForegroundNotificationLaunched = false
    /**
     * The incomingCallRunnable checks this against "onetoone" and, for one-to-one calls, skips the
     * per-user timeout handling that group calls get.
     */
    private var callMode: String? = "onetoone"
    private var callUsers: ArrayList<String> = ArrayList()
    private var mWakeLock: PowerManager.WakeLock? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mNotificationManager: NotificationManager? = null

    private var isOnRoomCreatedCalled = false

    /**
     * Concurrent maps keyed by a string id, each holding the Runnable scheduled for that key, so
     * several threads can add or remove entries.
     */
    private val attendedCallTimerHashMap = ConcurrentHashMap<String, Runnable>()
    private val inviteTimerHashMap = ConcurrentHashMap<String, Runnable>()

    private var currentIncomingCallRoomId: String = ""


    // Ticks the call timer once a second while the call runs
    private val updateTimerThread: Runnable by lazy {
        // Re-posts itself every 1000 ms through mServiceHandler. After three runs the value has
        // risen by 3000. If the handler is null the safe call skips the re-post and ticking stops
        // after that run.
        object : Runnable {
            override fun run() {
                timeInMilliseconds += 1000L
                mServiceHandler?.postDelayed(this, 1000L)
            }
        }
    }
    /**
     * Runs removeTimeOutUser, which acts only when CallManager has timed-out users.
     */
    private val outgoingCallRunnable: Runnable = object : Runnable {
        override fun run() {
            removeTimeOutUser()
        }
    }


    private var callDirection: String? = null

    private var callInitiatorUserJid: String? = null

    /**
     * Set once a disconnect has begun. The missed-call paths read it so they create no missed-call
     * notification for a call that is already being torn down.
     */
    private val isDisconnectCalled: AtomicBoolean = AtomicBoolean(false)

    private var powerManager: PowerManager? = null

    private var isOnHoldMessageNeeded = true

    private var isOnResumeMessageNeeded = false

    private var mChangingConfiguration = false

    /**
     * Starts true and becomes false in onBind.
     */
    private var unBound: Boolean = true

    /**
     * Bit-flag values. The combined masks are sums of single flags: 192 = 128 + 64, 144 = 128 +
     * 16, and 208 = 128 + 64 + 16, which is the union of the 192 and 144 masks.
     */
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_SHORT_SERVICE = 2048
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE = 2
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_REMOTE_MESSAGING_SERVICE = 512
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q = 208
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE = 128
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CAMERA = 192
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CONNECTED_DEVICE = 144

    private var mCameraManager: CameraManager? = null
    private var mCameraCallback: CameraManager.AvailabilityCallback? = null

    private var networkStateReceiver: NetworkStateReceiver? = null

    private var volumePressReceiver: BroadcastReceiver? = null;

    /**
     * Outside meet-link behaviour, the call hangs up when nobody is connected. Otherwise users
     * whose invite timed out are reported twice under a comma-joined id such as "a,b" and then
     * removed one by one. Both invited-user lists are cleared on every run, whichever branch was
     * taken.
     */
    private val inviteCallRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!GroupCallUtils.isCallLinkBehaviourMeet() && (!GroupCallUtils.isCallConnected() || GroupCallUtils.getCallConnectedUsersList().isEmpty())) {
                CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  disconnectCall called from: inviteCallRunnable #1")
                disconnectCall(disconnectedBySelf = false, isCallEnded = false, "inviteCallRunnable")
                broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "REMOTE_HANGUP")
            } else if (CallManager.inviteTimeOutUsersList.size > 0) {
                val timeOutUserIds = CallManager.inviteTimeOutUsersList.joinToString(",")
                CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow   CALL_TIME_OUT called from inviteCallRunnable #4")
                broadcastCallStatus(timeOutUserIds, "call timeout")
                broadcastCallStatus(timeOutUserIds, "Invite call timeout")
                for (userId in CallManager.inviteTimeOutUsersList) {
                    CallManager.removeTimeoutUser(userId)
                }
            }
            CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  reset invited user list")
            GroupCallUtils.setInvitedUsersList(null)
            GroupCallUtils.setOutgoingInvitedUsersList(null)
        }
    }

    /**
     * Releases the proximity screen-off first. It restores the saved audio mode and posts the
     * missed-call notification only if no disconnect has started, then always disconnects without
     * marking the hang-up as local.
     */
    private val missedCallRunnable: Runnable = object : Runnable {
        override fun run() {
            Logger.d(FlyExtensions.getTAG(this@WebRtcCallService), " #avcall  missedCallRunnable executed")
            CallLogger.callTestingLog("missedCallRunnable executed")
            disableProximityScreenOff()
            if (!isDisconnectCalled.get()) {
                CallAudioManager.getInstance(this@WebRtcCallService).setSavedAudioMode()
                createMissedCallNotification(callInitiatorUserJid, GroupCallUtils.getGroupId(), GroupCallUtils.getCallUsersList(), GroupCallUtils.getCallMode(), GroupCallUtils.getCallType(), GroupCallUtils.getRoomId(), "android", GroupCallUtils.getCallMetaDataAsString())
            }
            CallLogger.callTestingLog("disconnectCall called from: missedCallRunnable #1", true)
            disconnectCall(disconnectedBySelf = false, isCallEnded = false, "missedCallRunnable")
            CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow   disconnectCall called from: missedCallRunnable #1")
        }
    }

    /**
     * Broadcasts "Reconnecting" for the local user. The tone plays only when the stored status for
     * that user reads "Reconnecting" at that moment.
     */
    private val reconnectingRunnable: Runnable = object : Runnable {
        override fun run() {
            CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow   reconnectingRunnable called")
            broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "Reconnecting")
            if (GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid()) == "Reconnecting") {
                CallAudioManager.getInstance(this@WebRtcCallService).playReconnectingTone()
            }
        }
    }

    /**
     * Reports the video as off when the local sink has no frame. For example, isFrameAvailable()
     * false sends true. Nothing is sent when there is no sink, the client is invalid, or the user
     * already muted video.
     */
    private val cameraAvailabilityRunnable: Runnable = object : Runnable {
        override fun run() {
            Logger.d(FlyExtensions.getTAG(this@WebRtcCallService), " #avcall   cameraAvailabilityRunnable called")
            val localProxyVideoSink = CallManager.getLocalProxyVideoSink()
            if (localProxyVideoSink != null) {
                CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow   cameraAvailabilityRunnable : " + localProxyVideoSink.isFrameAvailable())
                if (isValid(client) && !GroupCallUtils.isVideoMuted()) {
                    client!!.sendVideoStatus(!localProxyVideoSink.isFrameAvailable(), GroupCallUtils.getLocalUserJid())
                }
            }
        }
    }

    /**
     * Has four outcomes. Connected with users: group calls clear their timeout users. Connected
     * with nobody: hang up and broadcast REMOTE_HANGUP. Never connected and not attended: missed
     * call, disconnect and timeout statuses. Attended but not connected: group calls clear their
     * timeout users.
     */
    private val incomingCallRunnable: Runnable = object:Runnable {
        override fun run() {
            Logger.d(FlyExtensions.getTAG(this@WebRtcCallService), " #avcall   incomingCallRunnable executed")
            CallLogger.callTestingLog("incomingCallRunnable executed isCallConnected : "+GroupCallUtils.isCallConnected()+" connectedUserListSize : "+GroupCallUtils.getCallConnectedUsersList().size+" callMode: "+callMode)
            if (GroupCallUtils.isCallConnected()) {
                if (GroupCallUtils.getCallConnectedUsersList().isNotEmpty()) {
                    // Call the common method to handle timeouts if it's not a one-to-one call
                    if (callMode != "onetoone") {
                        CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  call connected CALL_TIME_OUT called from incomingCallRunnable to remove timeout users #3")
                        handleCallTimeOutUserList()
                    }
                } else {
                    CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  disconnectCall called from: incomingCallRunnable #1")
                    CallLogger.callTestingLog("disconnectCall called from: incomingCallRunnable #1 isCallConnected : "+GroupCallUtils.isCallConnected(), true)
                    disconnectCall(disconnectedBySelf = false, isCallEnded = false,"incomingCallRunnable")
                    broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),"REMOTE_HANGUP")
                }
            } else {
                if (!GroupCallUtils.isCallAttended()) {
                    disableProximityScreenOff()
                    if (!isDisconnectCalled.get()) {
                        // Skipped once a disconnect has begun, so a call that is already ending
                        // raises no missed-call notification.
                        createMissedCallNotification(callInitiatorUserJid,GroupCallUtils.getGroupId(),GroupCallUtils.getCallUsersList(),GroupCallUtils.getCallMode(),GroupCallUtils.getCallType(),GroupCallUtils.getRoomId(),"android",GroupCallUtils.getCallMetaDataAsString())
                    }
                    disconnectCall(disconnectedBySelf = false, isCallEnded = false,"incomingCallRunnable")
                    CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  call not connected CALL_TIME_OUT called from incomingCallRunnable #4")
                    // The stored status is updated before the two timeout broadcasts go out.
                    GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(),"CALL TIME OUT")
                    broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "CALL TIME OUT")
                    broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "call timeout")
                } else {
                    // Call was attended, handle removing timeout users
                    if (callMode != "onetoone") {
                        CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow  call connected CALL_TIME_OUT called from incomingCallRunnable to remove timeout users #5")
                        handleCallTimeOutUserList()
                    }
                }
            }
        }
    }


    /**
     * The platform calls this when a foreground service of the short type reaches its time limit.
     * Here it only calls super and logs.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        Logger.d(FlyExtensions.getTAG(this), "#startforeground onTimeout Received!!")
    }

    internal fun removeTimeOutUser() {
        Logger.d(FlyExtensions.getTAG(WebRtcCallService@ this), " #avcall  outgoingCallRunnable ---  removeTimeOutUser")
        CallLogger.callTestingLog("removeTimeOutUser-->timoutUserListSize : "+CallManager.timeOutUsersList.size)
        // A cheap guard, because handleCallTimeOutUserList checks the same size again before doing
        // any work.
        if (CallManager.timeOutUsersList.size > 0) {
            CallLogger.callLog(FlyExtensions.getTAG(WebRtcCallService@ this), " #callflow  CALL_TIME_OUT called from outgoingCallRunnable #5")
            // Call the common method to handle call time out user list
            handleCallTimeOutUserList()
        }
    }

    // Common method to handle the call time out user list
    internal fun handleCallTimeOutUserList() {
        Logger.d(FlyExtensions.getTAG(WebRtcCallService@ this), " #avcall  handleCallTimeOutUserList")
        CallLogger.callTestingLog("handleCallTimeOutUserList-->timoutUserListSize : "+CallManager.timeOutUsersList.size+" connectedUserListSize : "+GroupCallUtils.getCallConnectedUsersList().size)
        // Timed-out ids are joined into one string, for example ["u1","u2"] becomes "u1,u2". That
        // string is broadcast as "call timeout", then each user is removed. Outgoing calls hang up
        // only if the call was attended, is not connected, has no connected users and the list is
        // empty after the loop; otherwise they report "Outgoing call timeout". Incoming calls
        // report "CALL TIME OUT".
        if (CallManager.timeOutUsersList.size > 0) {
            val timeOutUserId = CallManager.timeOutUsersList.joinToString(",")
            Logger.d(FlyExtensions.getTAG(WebRtcCallService@ this), " #avcall  handleCallTimeOutUserList timeOutUserId: $timeOutUserId")

            broadcastCallStatus(timeOutUserId, "call timeout")

            for (userId in CallManager.timeOutUsersList) {
                Logger.d(FlyExtensions.getTAG(WebRtcCallService@ this), " #avcall  handleCallTimeOutUserList userId: $userId")
                CallManager.removeTimeoutUser(userId)
            }

            if (callDirection == "outgoing_call") {
                if (GroupCallUtils.isCallAttended() && !GroupCallUtils.isCallConnected() && GroupCallUtils.getCallConnectedUsersList().isEmpty() && CallManager.timeOutUsersList.size == 0){
                    disconnectCall(disconnectedBySelf = false, isCallEnded = false, "handleCallTimeOutUserList")
                    broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "REMOTE_HANGUP")
                }else{
                    broadcastCallStatus(timeOutUserId, "Outgoing call timeout")
                }
            } else {
                broadcastCallStatus(timeOutUserId, "CALL TIME OUT")
            }
        }
    }



    /**
     * Returns the same LocalBinder for every bind and records that a client is bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        // A client is binding to the service with bindService(),
        unBound = false
        return mBinder
    }



    private fun sendIncomingCallMessage(context: Context, sendCallMessageModel: SendCallMessageModel) {
        CallLogger.callTestingLog("#sendIncomingCallMessage roomId: ${sendCallMessageModel.roomId}")
        // Targets this same service class, so the call details arrive through the service's own
        // start path as intent extras.
        val incomingCallIntent = Intent(context, WebRtcCallService::class.java)

        incomingCallIntent.putExtra("extra_action", "SHOW_CALL_UI")

        incomingCallIntent.putExtra("caller_id", sendCallMessageModel.userJid)
        incomingCallIntent.putExtra("extra_call_type", sendCallMessageModel.callType)
        incomingCallIntent.putExtra("call_mode", sendCallMessageModel.callMode)
        // The direction is fixed to "incoming_call" whatever the model holds. The remaining extras
        // are copied from sendCallMessageModel unchanged.
        incomingCallIntent.putExtra("extra_call_direction", "incoming_call")
        incomingCallIntent.putExtra("room_id", sendCallMessageModel.roomId)
        incomingCallIntent.putExtra("group_id", sendCallMessageModel.groupId)
        incomingCallIntent.putExtra("call_users", sendCallMessageModel.userList)
        incomingCallIntent.putExtra("call_status_message", sendCallMessageModel.callStatus)
        incomingCallIntent.putExtra("meta_data", sendCallMessageModel.callMetadata)
        startServiceProcess(context, incomingCallIntent)

    }

    /**
     * Hands back the outer service instance itself. This works only for clients in the same
     * process, because no IPC interface is defined.
     */
    inner class LocalBinder : Binder() {
        // Return this instance of WebRtcCallService so clients can call public methods
        val service: WebRtcCallService
            get() = this@WebRtcCallService
    }

}
