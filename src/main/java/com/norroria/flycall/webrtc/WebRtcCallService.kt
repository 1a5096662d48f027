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

import android.Manifest
import android.annotation.SuppressLint
import android.app.BackgroundServiceStartNotAllowedException
import android.app.ForegroundServiceStartNotAllowedException
import android.app.ForegroundServiceTypeException
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.getTAG
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.R
import com.norroria.SdkLifecycleListener
import com.norroria.TAG
import com.norroria.api.ChatManager
import com.norroria.api.contacts.ContactManager
import com.norroria.emptyString
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.database.CallLogUtils.insertOutgoingCallLog
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.CameraPosition
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.GroupCallUtils.getEndCallerJid
import com.norroria.flycall.call.utils.GroupCallUtils.getActualCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getAvailableCallUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getCallLink
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMetaData
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMetaDataAsString
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMode
import com.norroria.flycall.call.utils.GroupCallUtils.getCallStartTime
import com.norroria.flycall.call.utils.GroupCallUtils.getCallStatus
import com.norroria.flycall.call.utils.GroupCallUtils.getCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getCallUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getEngagedCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getGroupId
import com.norroria.flycall.call.utils.GroupCallUtils.getIsCallAgain
import com.norroria.flycall.call.utils.GroupCallUtils.getIsCurrentUserConnectedToJanusServer
import com.norroria.flycall.call.utils.GroupCallUtils.getLocalUserConnectedFirst
import com.norroria.flycall.call.utils.GroupCallUtils.getLocalUserJid
import com.norroria.flycall.call.utils.GroupCallUtils.outgoingInvitedUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getRoomId
import com.norroria.flycall.call.utils.GroupCallUtils.getUserJidAsString
import com.norroria.flycall.call.utils.GroupCallUtils.getUserListByStatus
import com.norroria.flycall.call.utils.GroupCallUtils.getUserProfileName
import com.norroria.flycall.call.utils.GroupCallUtils.isAudioMuted
import com.norroria.flycall.call.utils.GroupCallUtils.isCallConnected
import com.norroria.flycall.call.utils.GroupCallUtils.isCallLinkBehaviourMeet
import com.norroria.flycall.call.utils.GroupCallUtils.isOnGoingAudioCall
import com.norroria.flycall.call.utils.GroupCallUtils.isOnGoingVideoCall
import com.norroria.flycall.call.utils.GroupCallUtils.isOneToOneCall
import com.norroria.flycall.call.utils.GroupCallUtils.isValidMetaData
import com.norroria.flycall.call.utils.GroupCallUtils.isVideoMuted
import com.norroria.flycall.call.utils.GroupCallUtils.localUserJid
import com.norroria.flycall.call.utils.GroupCallUtils.getLocalUserOldSocketId
import com.norroria.flycall.call.utils.GroupCallUtils.removeUserFromInvitedUserList
import com.norroria.flycall.call.utils.GroupCallUtils.setCallStartTime
import com.norroria.flycall.call.utils.GroupCallUtils.setCallStatus
import com.norroria.flycall.call.utils.GroupCallUtils.setRemoteCallerDevice
import com.norroria.flycall.webrtc.CallLogger.callLog
import com.norroria.flycall.webrtc.CallLogger.callTestingLog
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.CallManager.checkWhetherUserInJoinCallClient
import com.norroria.flycall.webrtc.api.CallManager.isOnJoinCallViaLink
import com.norroria.flycall.webrtc.api.CallManager.isOnTelephonyCall
import com.norroria.flycall.webrtc.api.CallNameHelper
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycall.webrtc.api.WebRtcUtils
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.FlyUtils.returnEmptyStringIfNull
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.PendingIntentHelper
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.isPermissionAllowed
import com.norroria.runOnUiThread
import com.norroria.utils.CallMetaDataUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Enumeration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.VideoTrack

open class WebRtcCallService : Service(), RtcListener {

    companion object {

        /**
         * Delays in milliseconds stored as Int: 20 * 1000 is 20000 ms (20 s) and 30 * 1000 is
         * 30000 ms (30 s).
         */
        const val USER_ACK_DELAY_MILLIS = 20 * 1000
        const val CALL_TIME_OUT_DELAY_MILLIS = 30 * 1000

        /**
         * Only builds the intent, targeting the given class with intentType as its action and
         * using CallManager's context; starting it is left to the caller.
         */
        fun getWebRTCServiceCallIntent(intentType: String, activityClass: Class<out Any>): Intent {
            callTestingLog("getWebRTCServiceCallIntent: SDK Call Service getWebRTCServiceCallIntent called from:$intentType")

            val serviceIntent = Intent(CallManager.applicationContext, activityClass)
            serviceIntent.action = intentType
            callTestingLog("getWebRTCServiceCallIntent: SDK Call Service getWebRTCServiceCallIntent")
            return serviceIntent
        }

        @JvmStatic
        fun sendCallAction(context: Context, action: String?, userJid: String = emptyString()) {
            try {

                Logger.d(TAG, " #avcall   sendCallAction: $action")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", action)
                intent.putExtra("caller_id", userJid)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "$e")
            }
        }

        @JvmStatic
        fun sendCallAction(context: Context, action: String?, extraBoolean: Boolean) {
            try {

                Logger.d(TAG, " #avcall   sendCallAction: $action extraBoolean: $extraBoolean")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", action)
                intent.putExtra("extra_boolean_value", extraBoolean)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "$e")
            }
        }

        @JvmStatic
        fun sendCallAudioMuteAction(context: Context, value: Boolean) {
            try {
                // The shared mute flag is set before the intent is sent, so it still changes even
                // if starting the service fails and the exception is only logged.
                GroupCallUtils.setAudioMuted(value)
                Logger.d(TAG, " #avcall   sendCallAudioMuteAction: $value")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_MUTE_AUDIO")
                intent.putExtra("extra_boolean_value", value)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#AudioMutexception e")
            }
        }

        @JvmStatic
        fun sendCallVideoMuteAction(context: Context, value: Boolean, userJid: String) {
            try {
                // As with audio, the video-muted state is updated first; caller_id identifies
                // whose video is being muted.
                GroupCallUtils.setVideoMuted(value)
                Logger.d(TAG, " #avcall    #calldebug  sendCallVideoMuteAction: $value")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_MUTE_VIDEO")
                intent.putExtra("extra_boolean_value", value)
                intent.putExtra("caller_id", userJid)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#MuteAction exception $e")
            }
        }

        @JvmStatic
        fun setupVideoCapture(context: Context, stopVideo: Boolean) {
            try {
                Logger.d(TAG, " #avcall   setupVideoCapture stopVideo: $stopVideo")
                CallLogger.callTestingLog("  #callflow  setupVideoCapture  stopVideo: $stopVideo")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_VIDEO_CAPTURE")
                // The stopVideo flag is sent in extra_boolean_value under the SET_VIDEO_CAPTURE
                // action.
                intent.putExtra("extra_boolean_value", stopVideo)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#sendCallAudioMuteActionException e")
            }
        }

        fun sendCallMessage(context: Context, sendCallMessageModel: SendCallMessageModel) {
            Logger.d(TAG,
                    " #avcall    #joinCall  sendCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType} callStatus: ${sendCallMessageModel.callStatus} roomId: ${sendCallMessageModel.roomId} callMode: ${sendCallMessageModel.callMode} groupId: ${sendCallMessageModel.groupId} userList: ${sendCallMessageModel.userList}")

            val intent = Intent(context, WebRtcCallService::class.java)
            // Builds an incoming-call intent with the direction fixed to incoming_call and
            // is_carbon to false. Unlike the other helpers this one has no try/catch, but the
            // start helper it calls catches start failures.
            intent.putExtra("extra_action", "MEDIA_CALL_MESSAGE_RECEIVED")
            intent.putExtra("caller_id", sendCallMessageModel.userJid)
            intent.putExtra("call_users", sendCallMessageModel.userList)
            intent.putExtra("room_id", sendCallMessageModel.roomId)
            intent.putExtra("group_id", sendCallMessageModel.groupId)
            intent.putExtra("call_status_message", sendCallMessageModel.callStatus)
            intent.putExtra("extra_call_type", sendCallMessageModel.callType)
            intent.putExtra("call_mode", sendCallMessageModel.callMode)
            intent.putExtra("extra_call_direction", "incoming_call")
            intent.putExtra("validate_call", sendCallMessageModel.validateCall)
            intent.putExtra("call_time", sendCallMessageModel.callTime)
            intent.putExtra("meta_data", sendCallMessageModel.callMetadata)
            intent.putExtra("is_carbon", false)
            // Uses the foreground start path, because this message can arrive while no call is
            // active.
            startForegroundServiceProcess(context, intent)
        }

        fun startForegroundServiceProcess(context: Context, intent: Intent) {
            try {
                // A foreground start is used only on Android O and later when neither an audio nor
                // a video call is ongoing. During a call the service is already running, so a
                // plain start is enough. The platform expects a service started with
                // startForegroundService to call startForeground soon after starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Logger.e(TAG, " #avcall   $e")
                CallLogger.callTestingLog("#webrtc #sendCallMessage ForegroundServiceStartNotAllowedException::$e")
            } catch (e: ForegroundServiceTypeException) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage ForegroundServiceTypeException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: BackgroundServiceStartNotAllowedException) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage BackgroundServiceStartNotAllowedException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: Exception) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage Exception::$e")
                Logger.e(TAG, " #avcall   $e")
            }
        }

        fun startServiceProcess(context: Context, intent: Intent) {
            try {
                // Always a plain start, so callers should use this path only when the service may
                // run without first being promoted to the foreground.
                context.startService(intent)
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Logger.e(TAG, " #avcall   $e")
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage ForegroundServiceStartNotAllowedException::$e")
            } catch (e: ForegroundServiceTypeException) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage ForegroundServiceTypeException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: BackgroundServiceStartNotAllowedException) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage BackgroundServiceStartNotAllowedException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: Exception) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage Exception::$e")
                Logger.e(TAG, " #avcall   $e")
            }
        }

        /**
         * Sends an invite to an ongoing call with the invitee list in call_invite_users; like
         * sendCallMessage, it goes through the foreground start path.
         */
        fun sendInviteCallMessage(context: Context, sendCallMessageModel: SendCallMessageModel) {
            Logger.d(TAG,
                    " #avcall   sendInviteCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType} callStatus: ${sendCallMessageModel.callStatus} roomId: ${sendCallMessageModel.roomId} callMode: ${sendCallMessageModel.callMode} groupId: ${sendCallMessageModel.groupId} inviteUserList ${sendCallMessageModel.inviteUserList}")
            CallLogger.callTestingLog("sendInviteCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType}")
            val intent = Intent(context, WebRtcCallService::class.java)
            intent.putExtra("extra_action", "ACTION_INVITE_CALL_MESSAGE_RECEIVED")
            intent.putExtra("room_id", sendCallMessageModel.roomId)
            intent.putExtra("group_id", sendCallMessageModel.groupId)
            intent.putExtra("call_mode", sendCallMessageModel.callMode)
            intent.putExtra("extra_call_type", sendCallMessageModel.callType)
            intent.putExtra("caller_id", sendCallMessageModel.userJid)
            intent.putExtra("call_invite_users", sendCallMessageModel.inviteUserList)
            intent.putExtra("meta_data", sendCallMessageModel.callMetadata)
            startForegroundServiceProcess(context, intent)
        }

        @JvmStatic
        fun startOutgoingCall(
                context: Context,
                userList: ArrayList<String>,
                callType: String?,
                groupId: String,
                userJid: String,
                callMode: String,
        ) {
            Logger.d(TAG, " #avcall   startOutgoingCall: userJid: $userJid callType: $callType groupId: $groupId userList: $userList")
            val intent = Intent(context, WebRtcCallService::class.java)
            intent.putExtra("extra_action", "SHOW_CALL_UI")
            intent.putExtra("call_users", userList)
            intent.putExtra("caller_id", userJid)
            // No room has been created yet for an outgoing call, so room_id is put as an empty
            // string and the direction is outgoing_call.
            intent.putExtra("room_id", "")
            intent.putExtra("group_id", groupId)
            intent.putExtra("extra_call_type", callType)
            intent.putExtra("call_mode", callMode)
            intent.putExtra("extra_call_direction", "outgoing_call")
            // The outgoing call UI action uses a plain start, not the foreground path.
            startServiceProcess(context, intent)
        }

        fun inviteUsersInOnGoingCall(context: Context) {
            Logger.d(TAG, " #avcall   inviteUsersInOnGoingCall")
            val intent = Intent(context, WebRtcCallService::class.java)
            // Sends only the action; the service works out the users to invite from its own state.
            intent.putExtra("extra_action", "INVITE_USERS")
            startServiceProcess(context, intent)
        }

        fun startVideoCapture(context: Context) {
            Logger.d(TAG, " #avcall   startVideoCapture")
            val intent = Intent(context, WebRtcCallService::class.java)
            // Sends only the action; no flag or JID is attached.
            intent.putExtra("extra_action", "ACTION_START_VIDEO_CAPTURE")
            startServiceProcess(context, intent)
        }
    }

    /**
     * Elapsed call time, raised by exactly 1000 on each updateTimerThread tick, so it always holds
     * whole seconds expressed in milliseconds.
     */
    var timeInMilliseconds: Long = 0L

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
    private val isIncomingCalled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Atomic so that checks and updates from Handler callbacks and coroutines on other threads see
     * one consistent value.
     */
    internal val isEndedSent: AtomicBoolean = AtomicBoolean(false)
    private val mBinder: IBinder = LocalBinder()
    private var callInstancesInitiated: AtomicBoolean = AtomicBoolean(false)
    private var isForegroundNotificationLaunched = false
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
                disconnectCall(reason = "inviteCallRunnable")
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
            disconnectCall(reason = "missedCallRunnable")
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
                CallLogger.callLog(FlyExtensions.getTAG(this@WebRtcCallService), " #callflow   cameraAvailabilityRunnable : " + localProxyVideoSink.isFrameAvailable)
                if (isValid(client) && !GroupCallUtils.isVideoMuted()) {
                    client!!.sendVideoStatus(!localProxyVideoSink.isFrameAvailable, GroupCallUtils.getLocalUserJid())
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
                    disconnectCall(reason = "incomingCallRunnable")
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
                    disconnectCall(reason = "incomingCallRunnable")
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
                    disconnectCall(reason = "handleCallTimeOutUserList")
                    broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "REMOTE_HANGUP")
                }else{
                    broadcastCallStatus(timeOutUserId, "Outgoing call timeout")
                }
            } else {
                broadcastCallStatus(timeOutUserId, "CALL TIME OUT")
            }
        }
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

    private var callDuration: String? = null
    /**
     * SHOW_CALL_UI sets this back to false after its setup, so each new call starts with the flag
     * cleared.
     */
    private val isDisconnectCalled = AtomicBoolean(false)

    private fun isValid(o: JanusClient?): Boolean {
        return if (o != null) {
            true
        } else {
            Logger.e(TAG, " #avcall  Janus client is null")
            false
        }
    }

    /**
     * Every branch falls through to showCallOnFlutter except two early returns: ANSWER_CALL when
     * the call is already attended, and CANCEL_CALL_AGAIN when an incoming payload has arrived.
     * Unknown actions go to handleOtherCallActions.
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.getStringExtra("extra_action")
        Logger.d(TAG, " #avcall   handleIntent action:$action")
        CallLogger.callTestingLog("handleIntent action:$action")
        when (action) {
            "SHOW_CALL_UI" -> {
                val callType =
                    intent.getStringExtra("extra_call_type") ?: ""
                Logger.d(TAG, " #avcall  call type assigned: $callType")

                // A missing "call_mode" extra gives an empty string here, not the "onetoone"
                // default.
                callMode = intent.getStringExtra("call_mode") ?: ""
                Logger.d(TAG, " #avcall  call mode assigned: $callMode")

                callDirection = intent.getStringExtra("extra_call_direction")
                callInitiatorUserJid =
                    returnEmptyStringIfNull(intent.getStringExtra("caller_id"))
                val roomId: String =
                    returnEmptyStringIfNull(intent.getStringExtra("room_id"))
                groupId = returnEmptyStringIfNull(intent.getStringExtra("group_id"))
                // The "call_users" extra is required. The !! throws if the list is absent.
                callUsers = intent.getStringArrayListExtra("call_users")!!
                GroupCallUtils.setCallDirection(callDirection)
                GroupCallUtils.setCallType(callType)
                GroupCallUtils.actualCallType = callType
                GroupCallUtils.setCallMode(callMode)
                // Audio calls start with video muted. Video calls start with it unmuted.
                GroupCallUtils.setVideoMuted(callType == "audio")
                if (callDirection == "incoming_call") {
                    checkAndHandleCallMetaData(intent.getStringExtra("meta_data"))
                    callUsers.add(0, callInitiatorUserJid!!)
                    GroupCallUtils.setCallerJid(callInitiatorUserJid)
                    GroupCallUtils.setGroupId(groupId)
                    // timeouts for an incoming call that is not handled in time
                    mServiceHandler!!.postDelayed(missedCallRunnable, 20000)
                    // Both runnables are timed from the moment SHOW_CALL_UI is handled. The
                    // missed-call runnable fires at 20 s and the incoming-call runnable ten
                    // seconds later, at 30 s.
                    mServiceHandler!!.postDelayed(incomingCallRunnable, 30000)
                    initJanusClient(this, roomId, callDirection!!, callUsers)
                } else {
                    // For an outgoing call the local user is the caller. The Janus client is
                    // initialised before setupCall, so setup runs against the new client.
                    GroupCallUtils.setCallerJid(GroupCallUtils.localUserJid)
                    callUsers.add(GroupCallUtils.localUserJid)
                    postOutGoingCallRunnable()
                    initJanusClient(this, roomId, callDirection!!, callUsers)
                    setupCall()
                }
                isDisconnectCalled.set(false)
            }

            "ACTION_INVITE_CALL_MESSAGE_RECEIVED" -> {
                handleReceivedInviteUsers(intent)
            }

            "LOCAL_HANGUP" -> {
                // The ENDED status goes out only when the device is online. Disconnect and the
                // local broadcast run either way, so the call ends locally even offline.
                if (FlyExtensions.isInternetAvailable(this)) {
                    sendCallStatusToSocketId(
                        "ENDED",
                        GroupCallUtils.localUserJid,
                        GroupCallUtils.actualCallType,
                        GroupCallUtils.getRoomId()
                    )
                }
                disconnectCall(reason = "ACTION_LOCAL_HANGUP")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_LOCAL_HANGUP #1")
                broadcastCallActionMessage(GroupCallUtils.localUserJid, "LOCAL_HANGUP")
            }

            "ANSWER_CALL" -> {
                CallLogger.callTestingLog(
                    "ACTION_ANSWER_CALL Received handleIntent isCallAlreadyAttended: " +
                        "${GroupCallUtils.isCallAttended()}"
                )
                // A second answer is ignored. The return also skips showCallOnFlutter.
                if (GroupCallUtils.isCallAttended()) {
                    return
                }

                handleAnswerCall()
                showIncomingCallUI()
            }

            "DENY_CALL" -> {
                // Unlike LOCAL_HANGUP, BUSY is sent without a connectivity check. The disconnect
                // that follows is told not to notify peers.
                sendCallStatusToSocketId(
                    "BUSY", GroupCallUtils.localUserJid, GroupCallUtils.actualCallType,
                    GroupCallUtils.getRoomId()
                )
                disconnectCall(needToSendOfflineDisconnect = false, reason = "ACTION_DENY_CALL")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_DENY_CALL #1")
                broadcastCallActionMessage(GroupCallUtils.localUserJid, "DENY_CALL")
            }

            "ACTION_START_VIDEO_CAPTURE" -> {
                if (isValid(client)) {
                    CallLogger.callTestingLog("ACTION_START_VIDEO_CAPTURE startVideoCapture")
                    client!!.startVideoCapture()
                }
            }

            "hangup_out_going_call_process_incoming_call" -> {
                // The outgoing call is torn down first. The stored incoming call is then replayed
                // as a fresh intent to the call service.
                CallLogger.callLog(TAG, " #callsametime  disconnectCall called from: HANGUP_OUT_GOING_CALL_PROCESS_INCOMING_CALL")
                LogMessage.e(TAG, "hangup---> OUT_GOING_CALL_HANGUP")
                hangupOutgoingCall()
                processIncomingCall(this)
            }

            "INVITE_USERS" -> {
                handleInviteUsers()
            }

            "INVITE_USERS_SUCCESS" -> {
                handleInviteUsersSuccess()
            }

            "MEDIA_CALL_MESSAGE_RECEIVED" -> {
                handleCallMessages(intent)
            }

            "REMOTE_HANGUP" -> {
                handleRemoteHangUp()
            }

            "REMOTE_BUSY" -> {
                // Busy is handled only for one-to-one calls. In a group call this action changes
                // nothing here.
                if (CallManager.isOneToOneCall()) {
                    val callerId: String =
                        returnEmptyStringIfNull(intent.getStringExtra("caller_id"))
                    // The busy tone starts before the disconnect. The broadcast carries the remote
                    // caller's JID, not the local one.
                    CallAudioManager.getInstance(this).playBusyTone()
                    disconnectCall(reason = "ACTION_REMOTE_BUSY")
                    broadcastCallActionMessage(callerId, "REMOTE_BUSY")
                    CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_REMOTE_BUSY #1")
                }
            }

            "PERMISSION_DENIED" -> {
                sendCallStatusToSocketId(
                    "BUSY", GroupCallUtils.localUserJid, GroupCallUtils.actualCallType,
                    GroupCallUtils.getRoomId()
                )
                disconnectCall(reason = "ACTION_PERMISSION_DENIED")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_PERMISSION_DENIED #1")
                broadcastCallActionMessage(GroupCallUtils.localUserJid, "PERMISSION_DENIED")
            }

            "CALL_AGAIN" -> {
                handleCallAgain()
            }

            "CANCEL_CALL_AGAIN" -> {
                CallLogger.callTestingLog("ACTION_CANCEL_CALL_AGAIN Received---->isIncomingCallReceived : ${CallManager.isIncomingCallPayloadReceived()}")
                // If an incoming call payload has already arrived, the cancel is dropped so that
                // call is not disconnected.
                if (CallManager.isIncomingCallPayloadReceived()) return
                disconnectCall(reason = "ACTION_CANCEL_CALL_AGAIN")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_CANCEL_CALL_AGAIN #1")
            }

            else -> handleOtherCallActions(action, intent)
        }

        // The raw action is passed on, and it can be null when the intent had no "extra_action".
        showCallOnFlutter(action)
    }

    /**
     * Sends ENDED with no connectivity check and disconnects with false as the first argument. It
     * then broadcasts LOCAL_HANGUP, the same message a user hangup produces.
     */
    private fun hangupOutgoingCall() {
        sendCallStatusToSocketId(
            "ENDED",
            GroupCallUtils.localUserJid,GroupCallUtils.actualCallType,
            GroupCallUtils.getRoomId()
        )
        disconnectCall(false, reason = "hangupOutgoingCall")
        broadcastCallActionMessage(GroupCallUtils.localUserJid, "LOCAL_HANGUP")
    }

    /**
     * Needs CallManager.incomingCallIntentData to be non-null, or the !! throws. It copies the
     * stored fields into a MEDIA_CALL_MESSAGE_RECEIVED intent marked "incoming_call" and starts
     * ChatManager.callService with it. The new action is delivered through the service start, not
     * handled inside this call.
     */
    private fun processIncomingCall(context: Context) {
        val incomingCallData = CallManager.getIncomingCallIntentData()!!
        val serviceIntent = Intent(applicationContext, ChatManager.getCallService())
        serviceIntent.putExtra("extra_action", "MEDIA_CALL_MESSAGE_RECEIVED")
        serviceIntent.putExtra("call_status_message", incomingCallData.callStatus)
        serviceIntent.putExtra("room_id", incomingCallData.roomId)
        serviceIntent.putExtra("group_id", incomingCallData.groupId)
        serviceIntent.putExtra("call_mode", incomingCallData.callMode)
        serviceIntent.putExtra("call_time", incomingCallData.callTime)
        serviceIntent.putExtra("extra_call_type", incomingCallData.callType)
        serviceIntent.putExtra("caller_id", incomingCallData.callerJid)
        serviceIntent.putExtra("extra_session_status", incomingCallData.sessionStatus)
        serviceIntent.putExtra("extra_call_direction", "incoming_call")
        serviceIntent.putExtra("is_carbon", incomingCallData.isCarbon)
        serviceIntent.putExtra("call_users", incomingCallData.users as Serializable)
        runBlocking {
            context.startService(serviceIntent)
        }

    }

    @SuppressLint("MissingPermission")
    private fun initiateCallInstances() {
        // All setup runs on the UI thread, in order: it resets the add-users flag and closed
        // counts, then registers camera, audio, telephony and media-session handling.
        FlyExtensions.runOnUiThread {
            Logger.d(TAG, " #avcall   #joinCall  init() -- initiateCallInstances ")
            GroupCallUtils.setIsAddUsersToTheCall(false)
            GroupCallUtils.resetClosedCounts()
            setupCameraAvailabilityListener()
            setupCallAudioManager()
            registerTelephonyCallListener()
            setupMediaSession()

            // A single EglBase is created once and reused by later calls while CallManager still
            // holds it.
            if (CallManager.rootEglBase == null) {
                CallLogger.callLog(TAG, " #callflow  initiateCallInstances setRootEglBase EglBase")
                CallManager.rootEglBase = EglBase.create()
            }
        }
    }

    /**
     * Switches the call to "onetomany", and a missing invite list becomes empty. Participants are
     * added as video when the actual call type is video. The invited list is recorded,
     * INVITE_USERS is broadcast, the invite runnable is posted, and the call log for the room ID
     * is updated.
     */
    private fun handleReceivedInviteUsers(intent: Intent) {
        CallLogger.callTestingLog("handleReceivedInviteUsers received..")
        callMode = "onetomany"
        val roomId: String = returnEmptyStringIfNull(intent.getStringExtra("room_id"))
        val extraInviteUsers = intent.getStringArrayListExtra("call_invite_users") ?: arrayListOf()

        CallParticipantUtils.addParticipants(
            extraInviteUsers, GroupCallUtils.actualCallType == "video", CallManager.getCurrentUserId()
        )
        CallLogger.callLog(TAG, " #callflow  handleReceivedInviteUsers extraInviteUsers:$extraInviteUsers")
        GroupCallUtils.setInvitedUsersList(extraInviteUsers, true)
        broadcastCallActionMessage(GroupCallUtils.localUserJid, "INVITE_USERS")
        postInviteUsersRunnable(invitedUserJidList = extraInviteUsers)
        CallLogUtils.updateInviteUserList(roomId, extraInviteUsers)
    }

    /**
     * Because && binds tighter than ||, the check passes for an audio call with microphone
     * permission, or a video call with both microphone and camera permission. For example, a video
     * call with the microphone granted but the camera denied fails the check. The call is then not
     * marked attended, and ANSWER_CALL still goes on to showIncomingCallUI.
     */
    private fun handleAnswerCall() {
        CallLogger.callTestingLog("handleAnswerCall called..")
        if (GroupCallUtils.getCallType() == "audio" &&
            isPermissionAllowed(this@WebRtcCallService, Manifest.permission.RECORD_AUDIO) ||
            GroupCallUtils.getCallType() == "video" &&
            isPermissionAllowed(
                this@WebRtcCallService,
                Manifest.permission.RECORD_AUDIO
            ) &&
            isPermissionAllowed(this@WebRtcCallService, Manifest.permission.CAMERA)
        ) {
            CallLogger.callLog(TAG, " #callflow  handleAnswerCall ")
            GroupCallUtils.setIsCallAttended(true)
            CallLogUtils.updateAttendStatus(GroupCallUtils.getRoomId())
            answer(GroupCallUtils.localUserJid, GroupCallUtils.getRoomId())
            // With call-link meet behaviour the call counts as connected as soon as it is
            // answered.
            if (GroupCallUtils.isCallLinkBehaviourMeet()) GroupCallUtils.setIsCallConnected(true)
            cancelIncomingCallNotification()
        }
    }

    /**
     * Picks how to start the foreground service. An app in the foreground, or any device below
     * Android 14, takes the first branch. There, Q and above pass a service type and older devices
     * use the two-argument form. A background app on Android 14 or later takes the else branch
     * with a service type. For example, background on API 34 goes to the else branch, background
     * on API 33 uses the typed call, and API 28 uses the untyped call.
     */
    private fun handleStartForeGroundPermissionForCallAnswered() {
        try {
            LogMessage.d(TAG, "#startForeground_initiated_isForeground ${CallLifecycleListener.isForeground()}")
            if (CallLifecycleListener.isForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LogMessage.d(TAG, "#startForeground  handleStartForeGroundPermissionForCallAnswered")
                    startForeground(
                        CallNotificationHelper.getOngoingCallNotificationId(),
                        CallNotificationHelper.getOngoingCallNotification(
                            this, GroupCallUtils.getCallType(), GroupCallUtils.getCallDirection(),
                            callMode, callDuration ?: "", callUsers
                        ),
                        getForeGroundServiceType()
                    )
                    isForegroundNotificationLaunched = true
                } else {
                    startForeground(
                        CallNotificationHelper.getOngoingCallNotificationId(),
                        CallNotificationHelper.getOngoingCallNotification(
                            this, GroupCallUtils.getCallType(), GroupCallUtils.getCallDirection(),
                            callMode, callDuration ?: "", callUsers
                        )
                    )
                    isForegroundNotificationLaunched = true
                }
            } else {
                LogMessage.d(TAG, "#startForeground  handleStartForeGroundPermissionForCallAnswered app background")
                startForeground(
                    CallNotificationHelper.getOngoingCallNotificationId(),
                    CallNotificationHelper.getOngoingCallNotification(
                        this, GroupCallUtils.getCallType(), GroupCallUtils.getCallDirection(),
                        callMode, callDuration ?: "", callUsers
                    ),
                    getForeGroundServiceType()
                )
                isForegroundNotificationLaunched = true
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#startForeground exception while trying to start foreground handleStartForeGroundPermissionForCallAnswered \n ${e.localizedMessage}")
            CallLogger.callTestingLog("#startForeground exception while trying to start foreground handleStartForeGroundPermissionForCallAnswered \n ${e.localizedMessage}", true)
        }
    }

    /**
     * Picks the foreground service type from the call kind, the connection state and the granted
     * permissions. Example: a connected audio call with Bluetooth permission gets the microphone
     * plus connected-device type. A call that is neither an ongoing audio call nor an ongoing
     * video call with permissions falls back to the remote-messaging type.
     */
    private fun getForeGroundServiceType(): Int {
        Logger.d(TAG, " #avcall   #startforeground getForeGroundServiceType!!")
        return if (GroupCallUtils.isOnGoingAudioCall() && CallManager.isAudioCallPermissionsGranted(false)) {
            Logger.d(TAG, " #avcall   #startforeground isOnGoingAudioCall isBluetoothPermissionsGranted: ${CallManager.isBluetoothPermissionsGranted()}")
            // Until the call connects, audio and video calls both use the media-playback type.
            // Microphone, camera and connected-device types are chosen only after connection.
            if (GroupCallUtils.isCallConnected().not()) {
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
            } else if (CallManager.isBluetoothPermissionsGranted()) {
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CONNECTED_DEVICE
            } else {
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE
            }
        } else if (GroupCallUtils.isOnGoingVideoCall() && CallManager.isVideoCallPermissionsGranted(false)) {
            Logger.d(TAG, " #avcall   #startforeground isOnGoingVideoCall isBluetoothPermissionsGranted: ${CallManager.isBluetoothPermissionsGranted()}")
            if (GroupCallUtils.isCallConnected().not()) {
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
            } else if (CallManager.isBluetoothPermissionsGranted()) {
                // A connected video call with Bluetooth permission gets the widest mask. Without
                // that permission it gets microphone plus camera only.
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q
            } else {
                FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CAMERA
            }
        } else {
            Logger.d(TAG, " #avcall   #startforeground getForeGroundServiceType FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_REMOTE_MESSAGING_SERVICE")
            FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_REMOTE_MESSAGING_SERVICE
        }
    }

    /**
     * Chooses how to present an incoming call. If the device is not locked-and-authenticated and
     * the app is in the foreground, the call screen opens directly. If the call is neither
     * attended nor connected, it goes to the notification path. Otherwise it opens the screen in
     * the foreground or defers to the foreground-permission handler in the background. Exceptions
     * are logged and not rethrown.
     */
    private fun showIncomingCallUI() {
        try {
            if (!GroupCallUtils.isDeviceLockAndAuthenticated(this) && SdkLifecycleListener.isForeground()) {
                showCallUi()
            } else if (!GroupCallUtils.isCallAttended() && !GroupCallUtils.isCallConnected()) {
                incomingCallStatusChecking()
            } else {
                if (SdkLifecycleListener.isForeground()) {
                    showCallUi()
                } else {
                    LogMessage.d(TAG, "#startForeground 1")
                    handleStartForeGroundPermissionForCallAnswered()
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    private fun incomingCallStatusChecking() {
        // Skip the incoming notification once the call has already been disconnected
        if (!isDisconnectCalled.get() && (GroupCallUtils.getCallType() == "audio"
            && isPermissionAllowed(this, Manifest.permission.RECORD_AUDIO) || (GroupCallUtils.getCallType() == "video"
                    && isPermissionAllowed(this, Manifest.permission.RECORD_AUDIO) && isPermissionAllowed(
                this, Manifest.permission.CAMERA)))
        ) {
            // Any earlier incoming notification and its vibration are cleared before a new one is
            // posted, so only one shows at a time.
            cancelIncomingCallNotification()
            createIncomingCallNotification()
        } else if (!isDisconnectCalled.get()) {
            callTestingLog("Call Permission is not enabled so Incoming call going on Local hangup callType: ${GroupCallUtils.getCallType()}", true)
            // Hangs up locally instead of ringing. This branch is reached only while teardown has
            // not yet run.
            sendCallAction(this, "LOCAL_HANGUP")
        }
    }

    /**
     * Stops the foreground state, cancels the incoming-call notification by its fixed id, then
     * stops vibration. If an earlier step throws, for example through the !! on a null
     * mNotificationManager, the later steps are skipped and the error is only logged.
     */
    private fun cancelIncomingCallNotification() {
        callTestingLog("SDK---->cancelIncomingCallNotification called")
        try {
            stopForegroundNotification()
            mNotificationManager!!.cancel(CallNotificationHelper.getIncomingCallNotificationId())
            CallAudioManager.getInstance(this).vibrationStop()
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
            callTestingLog("cancelIncomingCallNotification exception $e", true)
        }
    }

    /**
     * Does nothing when no activity class is registered with CallManager; showCallOnFlutter covers
     * that case. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
     * context.
     */
    private fun showCallUi() {
        callLog(TAG, " #callflow  showCallUi")
        val activityClass = CallManager.getCallActivityClass()
        if (activityClass != null){
            val activityIntent = Intent(this, activityClass)
            activityIntent.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("extra_call_type", GroupCallUtils.getCallType())
                putExtra("call_users", callUsers)
                putExtra("room_id", GroupCallUtils.getRoomId())
                putExtra("group_id", groupId)
                putExtra("extra_call_direction", callDirection)
            }
            startActivity(activityIntent)
            callLog(TAG, " #callflow  showCallUi launch")
        }
    }

    /**
     * The counterpart of showCallUi. It forwards the call to CallEventsManager only when no native
     * call activity is registered.
     */
    private fun showCallOnFlutter(callAction: String? = null) {
        if (CallManager.getCallActivityClass() == null) {
            CallEventsManager.receivingCall(callAction)
        }
    }

    /**
     * Restarts an outgoing call on the same service. It clears the mute and call-again flags,
     * restarts audio on the UI thread and marks the call ongoing by type. It then writes a new
     * outgoing log entry, drops the old room, restarts the ring timeout and builds a fresh
     * JanusClient.
     */
    private fun handleCallAgain() {
        GroupCallUtils.setAudioMuted(false)
        GroupCallUtils.setIsCallAgain(false)
        runOnUiThread {
            CallAudioManager.getInstance(this).reStart()
            if (GroupCallUtils.getCallType() == "audio" && callDirection == "outgoing_call") {
                enableProximityScreenOff()
            }
        }
        if (GroupCallUtils.getCallType() == "audio") {
            GroupCallUtils.setIsOnGoingAudioCall(true)
        } else if (GroupCallUtils.getCallType() == "video") {
            GroupCallUtils.setIsOnGoingVideoCall(true)
        }

        CallLogUtils.insertOutgoingCallLog(GroupCallUtils.getUserJidAsString(GroupCallUtils.getCallUsersList()),
            GroupCallUtils.getGroupId(), GroupCallUtils.actualCallType, callMode)
        isOnRoomCreatedCalled = false
        // Must run before the next line, because it uses the old room id that the next line
        // clears.
        CallLogUtils.updateCallLogToDisplay(GroupCallUtils.getRoomId())
        GroupCallUtils.setRoomId(null)
        GroupCallUtils.setLocalUserSocketId("")

        postOutGoingCallRunnable()
        callTestingLog("handleCallAgain called callUsers size : ${callUsers.size}")
        // roomId is null at this point; with the instances flag lowered, the existing client
        // takes the new call's info and creates a new room.
        callInstancesInitiated.set(false)
        initJanusClient(this, GroupCallUtils.getRoomId(), "outgoing_call", callUsers)
    }

    /**
     * A missed-call notification is raised only when three things hold: the call never connected,
     * the caller is the one who started it, and teardown has not run yet. This check must come
     * before disconnectCall, which sets isDisconnectCalled. After teardown the local user's
     * REMOTE_HANGUP is broadcast and incoming-call processing is cleared.
     */
    private fun handleRemoteHangUp() {
        Logger.d(TAG, " #avcall  #disconnect ACTION_REMOTE_HANGUP")
        if (!GroupCallUtils.isCallConnected() && GroupCallUtils.getCallerJid() == callInitiatorUserJid && !isDisconnectCalled.get()) {
            val callAudioManager: CallAudioManager = CallAudioManager.getInstance(this)
            // Restores the audio mode that was saved earlier, before the missed-call notification
            // is shown.
            callAudioManager.setSavedAudioMode()
            createMissedCallNotification(
                callInitiatorUserJid,
                GroupCallUtils.getGroupId(),
                GroupCallUtils.getCallUsersList(),
                GroupCallUtils.getCallMode(),
                GroupCallUtils.getCallType(),
                GroupCallUtils.getRoomId(),
                "android",
                GroupCallUtils.getCallMetaDataAsString()
            )
        }

        callTestingLog("disconnectCall called from: handleRemoteHangUp #1", true)
        disconnectCall(reason = "handleRemoteHangUp")
        callLog(TAG, " #callflow  disconnectCall called from: handleRemoteHangUp #1")

        broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "REMOTE_HANGUP")
        CallManager.setIsIncomingCallProcessing(false)
    }

    /**
     * Switches the call to group mode and adds the invited users as participants, as video
     * participants when the actual call type is video. It then announces the invite both as a
     * group message and as an INVITE_USERS broadcast.
     */
    private fun handleInviteUsers() {
        callMode = "onetomany"
        CallParticipantUtils.addParticipants(GroupCallUtils.outgoingInvitedUsersList, GroupCallUtils.actualCallType == "video",currentUserJid = CallManager.getCurrentUserId())
        sendGroupCallMessage("INVITEUSERS")
        broadcastCallActionMessage(
            GroupCallUtils.getLocalUserJid(),
            "INVITE_USERS"
        )
    }

    /**
     * On a connected call, each invited user gets an individual 30-second timer. Before
     * connection, the single outgoing timeout is restarted instead.
     */
    private fun handleInviteUsersSuccess() {
        callLog(TAG, " #callflow  handleInviteUsersSuccess")
        if (GroupCallUtils.isCallConnected()) {
            callLog(TAG, " #callflow  handleInviteUsersSuccess posting inviteCallRunnable outgoingInvitedUserList--->size::${GroupCallUtils.outgoingInvitedUsersList.size}")
            postInviteUsersRunnable(GroupCallUtils.outgoingInvitedUsersList)
        } else {
            mServiceHandler!!.removeCallbacks(outgoingCallRunnable)
            callLog(TAG, " #callflow  handleInviteUsersSuccess posting outgoingCallRunnable")
            postOutGoingCallRunnable()
        }
    }

    /**
     * Posts a 30000 ms timeout for each JID that has no timer yet. Re-inviting a user does not
     * extend their timer. Example: for [a, b] with a already pending, only b gets a new Runnable.
     * An empty list posts nothing.
     */
    private fun postInviteUsersRunnable(invitedUserJidList: List<String> = ArrayList()) {
        callLog(TAG, " #callflow   postInviteUsersRunnable called-->invitedUserList size-->" + invitedUserJidList.size+" ")
        if (invitedUserJidList.isNotEmpty()) {
            invitedUserJidList.forEach { invitedUserJid ->
                    if (!inviteTimerHashMap.containsKey(invitedUserJid)){
                        val invitedRunnable = createInvitedRunnable(invitedUserJid)
                        callLog(TAG, " #callflow   post inviteUsers for Jid: $invitedUserJid")
                        mServiceHandler!!.postDelayed(invitedRunnable, 30000L)
                        inviteTimerHashMap[invitedUserJid] = invitedRunnable

                } else {
                    callLog(TAG, " #callflow   already posted invitedRunnable for Jid: $invitedUserJid")
                }
            }
        }
    }

    /**
     * Only removes the map entry and does not cancel a posted Runnable; here it is called from the
     * Runnable after it has already fired.
     */
    private fun clearInviteRunnable(invitedUserJid: String) {
        inviteTimerHashMap.remove(invitedUserJid)
    }

    private fun removeOutGoingCallRunnable() {
        mServiceHandler!!.removeCallbacks(outgoingCallRunnable)
    }

    /**
     * Removing before posting leaves at most one pending timeout, and each call restarts the
     * 30-second window. Example: posts at 0 s and 10 s mean it fires at 40 s.
     */
    private fun postOutGoingCallRunnable() {
        removeOutGoingCallRunnable()
        callLog(TAG, " #callflow    postOutGoingCallRunnable")
        mServiceHandler!!.postDelayed(outgoingCallRunnable, 30000L)
    }

    /**
     * Dispatches mute, camera and video actions. Any other action goes to
     * handleVideoRequestActions, and every exception is logged rather than propagated.
     */
    private fun handleOtherCallActions(action: String?, intent: Intent) {
        try {
            when (action) {
                "SET_MUTE_AUDIO" -> {
                    val muteAudio = intent.getBooleanExtra("extra_boolean_value", false)
                    // toggleMic receives the negation of the extra, so an extra of true passes
                    // false.
                    if (isValid(client)) {
                        client!!.toggleMic(!muteAudio, GroupCallUtils.getLocalUserJid())
                    }
                }

                "SET_MUTE_VIDEO" -> {
                    val muteVideo = intent.getBooleanExtra("extra_boolean_value", false)
                    val callerId = intent.getStringExtra("caller_id") ?: ""
                    Logger.d(TAG, " #avcall    #calldebug  muteVideo: $muteVideo")
                    Logger.d(
                        TAG,
                        " #avcall    #calldebug  isCallLinkBehaviourMeet: ${GroupCallUtils.isCallLinkBehaviourMeet()}"
                    )
                    Logger.d(
                        TAG,
                        " #avcall    #calldebug  isOneToOneCall: ${GroupCallUtils.isOneToOneCall()}"
                    )
                    // One-to-one calls that are not meet-link calls use the one-to-one path.
                    // Meet-link calls and group calls use the group path.
                    if (!GroupCallUtils.isCallLinkBehaviourMeet() && GroupCallUtils.isOneToOneCall()) {
                        handleOneToOneCallVideoMuteActions(muteVideo, callerId)
                    } else {
                        handleGroupCallVideoMuteActions(muteVideo, callerId)
                    }
                }

                "SWITCH_CAMERA" -> {
                    if (isValid(client)) {
                        client!!.switchCamera()
                    }
                }

                else -> {
                    handleVideoRequestActions(action, intent)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, " #avcall  : $e")
        }
    }

    private fun handleOneToOneCallVideoMuteActions(muteVideo: Boolean, userJid: String) {
        Logger.d(
            TAG,
            "#callUI  #avcall   #callswitch  handleOneToOneCallVideoMuteActions getCallType():" + GroupCallUtils.getCallType()
        )
        Logger.d(
            TAG,
            " #avcall    #calldebug  handleOneToOneCallVideoMuteActions: muteVideo:" + muteVideo + " userJid:" + userJid + " getCallType():" + GroupCallUtils.getCallType()
        )
        // A video call goes to the video handler. An audio call reaches the audio handler only
        // once connected; before that the action is ignored.
        if (GroupCallUtils.getCallType() == "video") {
            handleVideoCallVideoMuteActions(muteVideo, userJid)
        } else {
            if (GroupCallUtils.isCallConnected()) {
                handleAudioCallVideoMuteActions(muteVideo, userJid)
            }
        }
    }

    private fun handleGroupCallVideoMuteActions(muteVideo: Boolean, userJid: String) {
        Logger.d(
            TAG,
            "#callUI   #avcall   #callswitch  handleGroupCallVideoMuteActions muteVideo:$muteVideo"
        )
        // Muting signals video off, disables local video and takes the proximity wake lock.
        // Unmuting routes audio to the speaker, enables video and releases the lock.
        if (muteVideo) {
            if (isValid(client)) {
                client!!.toggleVideoMute(false, userJid)
            }
            client!!.disableVideo()
            enableProximityScreenOff()
        } else {
            // toggleVideoMute(true) is sent from the first-frame callback rather than right away,
            // so it follows an actual camera frame. The listener removes itself so it fires only
            // once.
            cameraFrameListener = object : CallMediaManager.OnCameraFirstFrameListener{
                override fun onCameraFirstFrameAvailable() {
                    Logger.d(this@WebRtcCallService.TAG, " #avcall   #video  onCameraFirstFrameAvailable")
                    if (isValid(client)) {
                        client!!.toggleVideoMute(true, userJid)
                    }
                    CallMediaManager.getInstance()
                        .removeCameraFrameListener(this)
                }
            }
            CallMediaManager.getInstance().addCameraFrameListener(cameraFrameListener)

            runOnUiThread {
                callLog(TAG, " #callflow   #callaudiodevice  handleGroupCallVideoMuteActions setDefaultAudioDevice SPEAKER_PHONE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice(
                    "Speaker Phone"
                )
            }
            client!!.enableVideo()
            disableProximityScreenOff()
        }
    }

    /**
     * Holds the most recent proximity wake lock. enableProximityScreenOff replaces this reference
     * on every call.
     */
    private var m_wakeLock: PowerManager.WakeLock? = null

    /**
     * Writes the outgoing call's duration in whole seconds, counted from the pick time. Example:
     * picked 65400 ms ago gives 65. Incoming calls, a zero pick time, and durations under one
     * second are not written.
     */
    private fun updateCallLogOnDisconnect() {
        if (GroupCallUtils.getCallDirection() == KEY_EXTRA_CALL_OUT_GOING && (GroupCallUtils.outGoingCallPickDuration != 0L)) {
            val duration = ((System.currentTimeMillis() - GroupCallUtils.outGoingCallPickDuration) / 1000).toInt()
            CallLogger.callLog(TAG, " #recall  duration $duration")
            if (duration > 0){
                callLog(TAG, " #callflow   #outcallduration $duration ")
                CallLogUtils.updateDurationInCallLog(duration, GroupCallUtils.getRoomId())
            }
        }
    }

    /**
     * Forwards the outgoing-call progress text to CallMediaManager.
     */
    private fun updateOutGoingCallProgressTextView(progress: String) {
        CallMediaManager.getInstance().updateOutGoingCallProgress(progress)
    }

    /**
     * Room id of the incoming call that claimed isIncomingCalled; it starts empty and is compared
     * in nextIncomingcallProcessing to tell a repeated message from a different call.
     */
    private var currentIncomingCallRoomId = ""

    /**
     * Used when the local user toggles video during a video call. The flag is inverted for
     * toggleVideoMute (muteVideo true sends false), and then capture is enabled or disabled to
     * match. If the end caller's video is already muted, both sides now have video off, so the
     * call becomes audio and a conversion message carrying !muteVideo is sent.
     */
    private fun handleVideoCallVideoMuteActions(muteVideo: Boolean, userJid: String) {
        Logger.d(
            FlyExtensions.getTAG(this),
            "#callUI  #avcall   #callswitch  handleVideoCallVideoMuteActions muteVideo:$muteVideo userJid:$userJid"
        )
        if (isValid(client)) {
            client!!.toggleVideoMute(!muteVideo, userJid)
        }
        if (!muteVideo) {
            client!!.enableVideo()
        } else {
            client!!.disableVideo()
        }
        // Example: the local user mutes (muteVideo true) while the remote video is muted, so
        // changeToAudioCall runs first and then sendCallConversion(false, localJid) goes out.
        if (CallManager.isRemoteVideoMuted(GroupCallUtils.getEndCallerJid())) {
            changeToAudioCall()
            client!!.sendCallConversion(!muteVideo, GroupCallUtils.getLocalUserJid())
        }
    }

    /**
     * Used when the call is marked as audio. If the call is still flagged as on video, it behaves
     * like the video handler but clears the remote muted flag before switching to audio. Otherwise
     * no local capture is changed and only a conversion request with !muteVideo is sent, so
     * unmuting (muteVideo false) asks the peer with true.
     */
    private fun handleAudioCallVideoMuteActions(muteVideo: Boolean, userJid: String) {
        Logger.d(FlyExtensions.getTAG(this), " #avcall   #callswitch  handleAudioCallVideoMuteActions")
        Logger.d(FlyExtensions.getTAG(this), " #avcall    #calldebug  handleAudioCallVideoMuteActions: muteVideo:$muteVideo userJid:$userJid isOnVideoCall():${GroupCallUtils.isOnVideoCall()}")
        if (GroupCallUtils.isOnVideoCall()) {
            Logger.d(FlyExtensions.getTAG(this), " #avcall   #callswitch  handleAudioCallVideoMuteActions isOnVideoCall:true")
            if (isValid(client)) {
                client!!.toggleVideoMute(!muteVideo, userJid)
            }
            if (!muteVideo) {
                client!!.enableVideo()
            } else {
                client!!.disableVideo()
            }
            if (CallManager.isRemoteVideoMuted(GroupCallUtils.getEndCallerJid())) {
                // Resets the remote muted flag before the switch, so the audio call starts without
                // the end caller marked as video-muted.
                GroupCallUtils.setRemoteVideoMuted(GroupCallUtils.getEndCallerJid(), false)
                changeToAudioCall()
            }
        } else {
            Logger.d(FlyExtensions.getTAG(this), " #avcall   #callswitch  handleAudioCallVideoMuteActions send call conversion request")
            client!!.sendCallConversion(!muteVideo, GroupCallUtils.getLocalUserJid())
        }
    }

    /**
     * Switches local state to audio in a fixed order. The call flags and the "audio" type are set
     * first, then audio is routed to the earpiece on the UI thread, proximity screen-off is turned
     * on, and CHANGE_TO_AUDIO_CALL is broadcast for the local user.
     */
    private fun changeToAudioCall() {
        Logger.d(FlyExtensions.getTAG(this), "#callUI  #avcall   #callswitch  changeToAudioCall")
        GroupCallUtils.setIsOnVideoCall(false)
        GroupCallUtils.setVideoMuted(true)
        GroupCallUtils.setCallType("audio")
        // The device change is posted to the UI thread, so the flags above are already set when it
        // runs.
        FlyExtensions.runOnUiThread {
            CallLogger.callLog(
                FlyExtensions.getTAG(this),
                " #callflow   #callaudiodevice  changeToAudioCall setDefaultAudioDevice EARPIECE"
            )
            CallAudioManager.getInstance(this).setDefaultAudioDevice("Earpiece")
        }
        enableProximityScreenOff()
        broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(), "CHANGE_TO_AUDIO_CALL")
    }

    /**
     * Dispatches the video-related actions and forwards any other action, including null, to
     * handleServerConnectionActions. Exceptions from either path are logged and swallowed, so they
     * never reach the caller.
     */
    private fun handleVideoRequestActions(action: String?, intent: Intent) {
        try {
            when (action) {
                "SET_VIDEO_CAPTURE" -> {
                    // True stops capture. False does not enable capture here: it only sends a
                    // video status of false, and only when the call is connected, local video is
                    // not muted and the call is not on hold.
                    val stopVideo = intent.getBooleanExtra("extra_boolean_value", false)
                    if (isValid(client)) {
                        CallLogger.callTestingLog(" #callflow  handleVideoRequestAction valid client  stopVideo: $stopVideo")
                        if (stopVideo) {
                            client!!.disableVideo()
                        } else {
                            if (GroupCallUtils.isCallConnected() && !GroupCallUtils.isVideoMuted() && !GroupCallUtils.isCallOnHold()) {
                                client!!.sendVideoStatus(false, GroupCallUtils.getLocalUserJid())
                            }
                        }
                    }
                }
                "CALL_REQUEST_RESPONSE" -> {
                    //response from call conversion
                    CallAudioManager.getInstance(this).stopIncomingRequestTone()
                    // True accepts the peer's conversion request: video is enabled, an accepting
                    // response is sent, proximity screen-off is turned off and a local video
                    // unmute is announced. False disables video and sends a rejection. The request
                    // tone stops in both cases, even when the client is not valid.
                    val isCallConversion = intent.getBooleanExtra("extra_boolean_value", false)
                    if (isValid(client)) {
                        if (isCallConversion) {
                            client!!.enableVideo()
                            client!!.sendCallConversionResponse(true, GroupCallUtils.getLocalUserJid())
                            disableProximityScreenOff()
                            Logger.v(
                                FlyExtensions.getTAG(this),
                                " #avcall   #callswitch   #joinCall  CALL_REQUEST_RESPONSE send Video UnMute: ${GroupCallUtils.getLocalUserJid()}"
                            )
                            client!!.toggleVideoMute(true, GroupCallUtils.getLocalUserJid())
                        } else {
                            client!!.disableVideo()
                            client!!.sendCallConversionResponse(false, GroupCallUtils.getLocalUserJid())
                        }
                    }
                }
                else -> handleServerConnectionActions(action)
            }
        } catch (e: Exception) {
            Logger.e(FlyExtensions.getTAG(this), " #avcall  : $e")
        }
    }

    /**
     * Opens or closes the signalling connection while no call is running; an action that matches
     * neither case does nothing.
     */
    private fun handleServerConnectionActions(action: String?) {
        try {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   handleServerConnectionAction  action:$action")
            when (action) {
                "ACTION_CLOSE_SERVER_CONNECTION" -> {
                    CallLogger.callTestingLog("ACTION_CLOSE_SERVER_CONNECTION received isOnGoingCall: ${CallManager.isOnGoingCall()} isIncomingCallPayloadReceived: ${CallManager.isIncomingCallPayloadReceived()}")
                    // Closes only when no call is ongoing and no incoming call payload is waiting,
                    // so a call about to ring keeps its connection. The order is fixed: call data
                    // is cleared, the client is closed, the service is unbound, and then the
                    // service stops itself.
                    if (!CallManager.isOnGoingCall() && !CallManager.isIncomingCallPayloadReceived()) {
                        CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   CLOSE_SERVER_CONNECTION")
                        CallLogger.callTestingLog("CLOSE_SERVER_CONNECTION RECEIVED.")
                        GroupCallUtils.clearCallData()
                        closeClient("CLOSE_SERVER_CONNECTION", true)
                        CallManager.unbindCallService()
                        this.stopSelf()
                    }
                }
                "ACTION_MAKE_SERVER_CONNECTION" -> {
                    CallLogger.callTestingLog("initCallServerConnection---MAKE_SERVER_CONNECTION")
                    CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   handleServerConnectionAction  isOnGoingVideoCall():${GroupCallUtils.isOnGoingVideoCall()}")
                    CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   handleServerConnectionAction  isOnGoingAudioCall():${GroupCallUtils.isOnGoingAudioCall()}")
                    CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   handleServerConnectionAction  isOnJoinCallViaLink():${CallManager.isOnJoinCallViaLink()}")
                    // Connects only when no call is ongoing. An empty room, an outgoing direction
                    // and an empty user list are passed because no call exists yet, and
                    // makeFromServerConnection marks where the setup came from.
                    if (!CallManager.isOnGoingCall()) {
                        CallLogger.callLog(FlyExtensions.getTAG(this), " #makeconnection   MAKE_SERVER_CONNECTION")
                        CallLogger.callTestingLog("initCallServerConnection---MAKE_SERVER_CONNECTION START--")
                        callInstancesInitiated.set(false)
                        initJanusClient(
                            webRtcListener = this,
                            roomId = "",
                            callDirection = "outgoing_call",
                            callUsers = ArrayList(),
                            makeFromServerConnection = true
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(FlyExtensions.getTAG(this), " #avcall  : $e")
        }
    }

    /**
     * Entry point for incoming call signalling. currentUserDetails runs before the permission
     * check. Without notification permissions the message is only logged, so nothing rings; the
     * service enters and leaves the foreground, as its start requires, on every path.
     * Missing string extras become empty strings and a missing user list becomes an empty list.
     * callDirection and callStatusMessage stay nullable, so a null or other status matches neither
     * branch and is otherwise ignored.
     */
    private fun handleCallMessages(intent: Intent) {
        CallLogger.callTestingLog("Incoming Call Received WebrtcCallService..")

        CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  ACTION_MEDIA_CALL_MESSAGE_RECEIVED--->")

        currentUserDetails()
        //stop ringing/call if notification permissions are not provided
        if (CallManager.isNotificationPermissionsGranted()) {
            val callDirection = intent.getStringExtra("extra_call_direction")
            @Suppress("SENSELESS_COMPARISON") val userJid: String = intent.getStringExtra("caller_id") ?: ""
            val roomId = FlyUtils.returnEmptyStringIfNull(intent.getStringExtra("room_id"))
            val groupId = FlyUtils.returnEmptyStringIfNull(intent.getStringExtra("group_id"))
            val callMode = FlyUtils.returnEmptyStringIfNull(intent.getStringExtra("call_mode"))

            val callStatusMessage: String? = intent.getStringExtra("call_status_message")

            @Suppress("SENSELESS_COMPARISON") val callType: String = intent.getStringExtra("extra_call_type") ?: ""

            @Suppress("SENSELESS_COMPARISON") val callUsers: ArrayList<String> = (intent.getStringArrayListExtra("call_users") ?: ArrayList())
            @Suppress("SENSELESS_COMPARISON") val metaData: String = intent.getStringExtra("meta_data") ?: ""
            CallLogger.callLog(
                FlyExtensions.getTAG(this), " #callflow  message from intent:\n" +
                        "                ************************************\n" +
                        "                end user jid:$userJid\n                 " +
                        "room id:$roomId\n                 " +
                        "user list:${GroupCallUtils.getUserJidAsString(callUsers)}\n                 " +
                        "call mode:$callMode\n                 " +
                        "call type:$callType\n                 " +
                        "Call Direction:$callDirection\n                 " +
                        "Call Status:$callStatusMessage\n                 " +
                        "isOngoingAudioCall: ${GroupCallUtils.isOnGoingAudioCall()}\n                 " +
                        "isOnGoingVideoCall: ${GroupCallUtils.isOnGoingVideoCall()}\n                 " +
                        "extraUsers: $callUsers\n                " +
                        "************************************"
            )
            when (callStatusMessage) {
                "CALLING" -> {
                    if (callDirection == "incoming_call") {
                        // start the foreground notification while the call message is processed
                        val isCallOngoing = !GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()
                        if (isCallOngoing) {
                            LogMessage.d(FlyExtensions.getTAG(this),"#startForeground 3 ")
                            startForegroundNotificationForCallMessageProcessed(callType)
                        }
                        // Metadata is checked before handleCallingMessage chooses between ringing,
                        // engage and invite handling.
                        checkAndHandleCallMetaData(metaData)
                        handleCallingMessage(callType, userJid, callStatusMessage, roomId, callMode, callUsers, groupId, metaData)
                    }
                }
                "ENDED" -> {
                    startForegroundForCallMessageIfNeeded(callType)
                    handleOnCallEndedMessage(roomId, userJid)
                }
                else -> startForegroundForCallMessageIfNeeded(callType)
            }
        } else {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  handleIntent action:----->Notification Permission Denied")
            startForegroundForCallMessageIfNeeded(intent.getStringExtra("extra_call_type") ?: "")
        }
    }

    /**
     * With no ongoing call, briefly enters the foreground with the validation notification, and
     * leaves it again unless an incoming call is being processed.
     */
    private fun startForegroundForCallMessageIfNeeded(callType: String) {
        if (!GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()) {
            startForegroundNotificationForCallMessageProcessed(callType)
            if (!isIncomingCalled.get()) {
                cancelCallValidationNotification()
            }
        }
    }

    /**
     * Puts the service in the foreground with the call validation notification while the message
     * is processed. On API 34 or higher with the app in the background, and on API 29 or higher,
     * the three-argument startForeground with a service type is used. Below API 29 the
     * two-argument form is used, since the typed overload exists only from Q. Failures are logged
     * and not rethrown, so processing continues.
     */
    private fun startForegroundNotificationForCallMessageProcessed(extraCallType: String) {
        try {
            if (!CallLifecycleListener.isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                LogMessage.d(FlyExtensions.getTAG(this), "#startForeground startForegroundNotificationForCallMessageProcessed UPSIDE_DOWN_CAKE background state")
                startForeground(
                    CallNotificationHelper.getCallValidationNotificationId(), CallNotificationHelper.getCallValidationNotification(this, extraCallType),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_SHORT_SERVICE
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogMessage.d(FlyExtensions.getTAG(this), "#startForeground startForegroundNotificationForCallMessageProcessed")
                startForeground(
                    CallNotificationHelper.getCallValidationNotificationId(), CallNotificationHelper.getCallValidationNotification(this, extraCallType),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_SHORT_SERVICE
                )
            } else {
                startForeground(
                    CallNotificationHelper.getCallValidationNotificationId(),
                    CallNotificationHelper.getCallValidationNotification(this, extraCallType)
                )
            }
        } catch (e: RemoteException) {
            CallLogger.callTestingLog("startForegroundNotificationForCallMessageProcessed RemoteException exception-->$e")
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
        } catch (e: Exception) {
            LogMessage.e(
                FlyExtensions.getTAG(this),
                "#startForeground Exception while trying to startForegroundNotificationForCallMessageProcessed \n$e \n${e.message}"
            )
            CallLogger.callTestingLog("startForegroundNotificationForCallMessageProcessed exceptioon-->$e")
        }
    }

    /**
     * Acts only when both the room id and the caller match the current call, so an ENDED message
     * for another room or from another user is ignored. The user is marked disconnected, the
     * reconnect timer is removed if nobody is still reconnecting, and then REMOTE_HANGUP is sent.
     */
    private fun handleOnCallEndedMessage(tempRoomId: String, tempUserJid: String) {
        if (GroupCallUtils.getRoomId() == tempRoomId && GroupCallUtils.getCallerJid() == tempUserJid) {
            Logger.d(FlyExtensions.getTAG(this), " #avcall   handleOnCallEndedMessage called")
            updateDisconnectedUserStatus(tempUserJid)
            if (GroupCallUtils.reconnectingUsersList.isEmpty()) {
                mServiceHandler!!.removeCallbacks(reconnectingRunnable)
            }
            sendCallAction(this, "REMOTE_HANGUP")
        }
    }

    /**
     * Calls handleEngage only when the message's room differs from the current call's room in
     * GroupCallUtils; a repeat for the current room is only logged.
     */
    private fun checkRoomIdAndSendEngage(extraCallType: String, extraUserJid: String, extraCallStatusMessage: String, extraRoomId: String, extraCallMode: String, extraUsers: ArrayList<String>, groupId: String, extraCallMetaData: String) {
        CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  #incoming checkRoomIdAndSendEngage extraRoomId:" + extraRoomId + " roomId:" + GroupCallUtils.getRoomId())
        if (extraRoomId != GroupCallUtils.getRoomId()) {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  checkRoomIdAndSendEngage room id seems different!!")
            handleEngage(extraCallType, extraUserJid, extraCallStatusMessage, extraRoomId, extraCallMode, extraUsers, groupId, extraCallMetaData)
        } else {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  checkRoomIdAndSendEngage received same call message with same room id!")
        }
    }

    /**
     * Routes an incoming CALLING message. When there is no app audio or video call, no telephony
     * call, and checkWhetherUserInJoinCallClient passes, the first message claims
     * isIncomingCalled. It then either joins via link or is packed into a SendCallMessageModel and
     * sent on as an incoming call. While the flag is held, later messages go to
     * nextIncomingcallProcessing. In any other state the message goes to inviteCallProcessing.
     */
    private fun handleCallingMessage(
        extraCallType: String,
        extraUserJid: String,
        extraCallStatusMessage: String,
        extraRoomId: String,
        extraCallMode: String,
        extraUsers: ArrayList<String>,
        groupId: String,
        extraCallMetaData: String
    ) {
        val isOnGoingVideoCall = GroupCallUtils.isOnGoingVideoCall()
        val isOnGoingAudioCall = GroupCallUtils.isOnGoingAudioCall()
        val isOnTelephonyCall = CallManager.isOnTelephonyCall(this)
        CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  handleCallingMessage isOnTelephonyCall: $isOnTelephonyCall ")
        if (!isOnGoingVideoCall && !isOnGoingAudioCall && !isOnTelephonyCall && CallManager.checkWhetherUserInJoinCallClient()) {

            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  handleCallingMessage isIncomingCalled: $isIncomingCalled ")

            // Example: CALLING messages arrive for rooms A and B. A sets the flag and records A; B
            // finds the flag already set and reaches the room comparison.
            if (isIncomingCalled.compareAndSet(false, true)) {
                currentIncomingCallRoomId = extraRoomId
                // The link-join path receives neither callMode nor the status message.
                if (GroupCallUtils.isCallJoinedViaLink()) {
                    handleJoinCallViaLink(extraUserJid, extraCallType, extraRoomId, extraUsers, groupId, extraCallMetaData)
                } else {
                    val sendCallMessageModel = SendCallMessageModel()
                    sendCallMessageModel.userJid = extraUserJid
                    sendCallMessageModel.callType = extraCallType
                    sendCallMessageModel.callMode = extraCallMode
                    sendCallMessageModel.callStatus = extraCallStatusMessage
                    sendCallMessageModel.roomId = extraRoomId
                    sendCallMessageModel.userList = extraUsers
                    sendCallMessageModel.groupId = groupId
                    sendCallMessageModel.callMetadata = extraCallMetaData
                    sendIncomingCallMessage(this, sendCallMessageModel)
                }
            } else {
                nextIncomingcallProcessing(extraCallType, extraUserJid, extraCallStatusMessage, extraRoomId, extraCallMode, extraUsers, groupId, extraCallMetaData)
            }
        } else {
            inviteCallProcessing(extraCallType, extraUserJid, extraCallStatusMessage, extraRoomId, extraCallMode, extraUsers, groupId, extraCallMetaData)
        }
    }

    /**
     * Handles a CALLING message that arrives after an incoming call has been claimed. A message
     * for the claimed room is only logged, which drops repeated deliveries. A different room goes
     * to checkRoomIdAndSendEngage, which also compares it with GroupCallUtils.getRoomId(). Example:
     * with room A claimed and a message for B, both checks differ, so handleEngage runs.
     */
    private fun nextIncomingcallProcessing(
        extraCallType: String,
        extraUserJid: String,
        extraCallStatusMessage: String,
        extraRoomId: String,
        extraCallMode: String,
        extraUsers: ArrayList<String>,
        groupId: String,
        extraCallMetaData: String
    ) {
        CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  isIncomingCalled is already set currentIncomingCallRoomId:$currentIncomingCallRoomId")
        //send engage!!
        if (currentIncomingCallRoomId != extraRoomId) {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  isIncomingCalled is already set!! send engage!!")
            checkRoomIdAndSendEngage(extraCallType, extraUserJid, extraCallStatusMessage, extraRoomId, extraCallMode, extraUsers, groupId, extraCallMetaData)
        } else {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  isIncomingCalled is already set!! same callid $extraRoomId currentIncomingCallRoomId:$currentIncomingCallRoomId")
        }
    }

    /**
     * Replaced outright by handleJoinCallViaLink with the list it is given, so it is the caller's
     * list object, not a copy.
     */
    private var callUsers = ArrayList<String>()
    /**
     * Stays "onetoone" unless a link join sets it to "onetomany".
     */
    private var callMode = "onetoone"
    /**
     * Registered on the application context in onCreate for volume change and screen-off
     * broadcasts.
     */
    private var volumePressReceiver: BroadcastReceiver? = null

    /**
     * Service Handler
     * */
    internal var mServiceHandler: Handler? = null
    /**
     * Runs on the looper of the HandlerThread made in onCreate; every message's obj must be an
     * Intent, or the cast throws.
     */
    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            handleIntent(msg.obj as Intent)
        }
    }

    /**
     * Compares the invite's room with the current room. For example, if the current room is "r1",
     * an invite for "r1" is rebuilt as a SendCallMessageModel and sent on, while an invite for
     * "r2" means the user is busy in another call and goes to handleEngage.
     */
    private fun inviteCallProcessing(extraCallType : String, extraUserJid : String, extraCallStatusMessage : String, extraRoomId : String, extraCallMode : String, extraUsers : ArrayList<String>, groupId: String, extraCallMetaData : String) {
        val currentCallRoomId = GroupCallUtils.getRoomId()
        CallLogger.callTestingLog("inviteCallProcessing currentCallRoomId: $currentCallRoomId incomingCallRoomId: $extraRoomId")
        if(extraRoomId == GroupCallUtils.getRoomId()) {
            CallLogger.callLog(TAG, " #callflow  received invite while processing call with  currentCallRoomId:$currentCallRoomId extraRoomId:$extraRoomId")
            // Every field is copied from the invite unchanged, including the status message and
            // the metadata string.
            val model = SendCallMessageModel()
            model.userJid = extraUserJid
            model.callType = extraCallType
            model.callMode = extraCallMode
            model.callStatus = extraCallStatusMessage
            model.roomId = extraRoomId
            model.userList = extraUsers
            model.groupId = groupId
            model.callMetadata = extraCallMetaData
            sendInviteCallMessage(this, model)
        } else {
            CallLogger.callLog(TAG, " #callflow  user is in another call currentCallRoomId:$currentCallRoomId extraRoomId:$extraRoomId")
            handleEngage(extraCallType,extraUserJid,extraCallStatusMessage,extraRoomId,extraCallMode,extraUsers,groupId, extraCallMetaData)
        }
    }

    private fun handleEngage(extraCallType: String, extraUserJid: String, extraCallStatusMessage: String, extraRoomId: String, extraCallMode: String, extraUsers: ArrayList<String>, groupId: String, extraCallMetaData : String) {
        CallLogger.callTestingLog("handle Engage isSignalServerConnected : "+GroupCallUtils.getIsCurrentUserConnectedToSignalServer() + " isOngoingCall : "+CallManager.isOnGoingCall() +" isBackground: "+ !CallLifecycleListener.isForeground())
        // Sends the engage reply and the missed call record at once if the user is connected to
        // the signal server, has no ongoing call, or has the app in the background. Only when all
        // three are false (not connected, ongoing call, foreground) is the message retried.
        if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer() || !CallManager.isOnGoingCall() || !CallLifecycleListener.isForeground()) {
            sendEngageAndCreateMissedCallNotification(
                extraRoomId,
                extraCallMetaData,
                extraUserJid,
                groupId,
                extraUsers,
                extraCallMode,
                extraCallType,
                "android"
            )
        } else {
            CallLogger.callLog(TAG, " #callflow  handleCallingMessage with delay!!")
            // Needs onCreate to have run; the retry runs on the service thread and passes the same
            // arguments to handleCallingMessage.
            mServiceHandler!!.postDelayed({
                handleCallingMessage(extraCallType,extraUserJid,extraCallStatusMessage,extraRoomId,extraCallMode,extraUsers,groupId,extraCallMetaData)
            }, 500)
        }
    }

    /**
     * Sets up a group call joined by link as an incoming call. The caller fields and
     * GroupCallUtils values are assigned before initJanusClient and insertIncomingCallLog, because
     * the call log reads groupId, callUsersList, actualCallType and callMetaDataAsString from
     * GroupCallUtils.
     */
    private fun handleJoinCallViaLink(
        extraUserJid: String,
        extraCallType: String,
        roomId: String,
        extraUsers: ArrayList<String>,
        groupId: String,
        extraCallMetaData: String
    ) {
        Logger.d(
            TAG,
            " #avcall   #joinCall  handleJoinCallViaLink With roomId:$roomId "
        )
        callInitiatorUserJid = extraUserJid
        callUsers = extraUsers
        callDirection = "incoming_call"
        callMode = "onetomany"
        GroupCallUtils.setCallDirection(callDirection!!)
        GroupCallUtils.setCallType(extraCallType)
        GroupCallUtils.actualCallType = extraCallType
        GroupCallUtils.setCallMode(callMode)
        // True only for "audio"; "video" or any other type leaves video unmuted.
        GroupCallUtils.setVideoMuted(extraCallType == "audio")
        GroupCallUtils.setCallerJid(callInitiatorUserJid)
        GroupCallUtils.setGroupId(groupId)
        GroupCallUtils.setLocalUserSocketId("")
        // Appends the initiator to the passed-in list itself, so the caller's list grows too;
        // nothing checks whether the initiator is already in it.
        callUsers.add(callInitiatorUserJid!!)
        checkAndHandleCallMetaData(extraCallMetaData)
        initJanusClient(
            this@WebRtcCallService,
            roomId,
            callDirection!!,
            callUsers
        )
        CallLogUtils.insertIncomingCallLog(
            callInitiatorUserJid,
            GroupCallUtils.getGroupId(),
            GroupCallUtils.getCallUsersList(),
            GroupCallUtils.getActualCallType(),
            callMode,
            "android",
            GroupCallUtils.getCallMetaDataAsString()
        )
        // Runs after the call log is written, so the incoming entry exists before the call is
        // answered.
        handleAnswerCall()
        isDisconnectCalled.set(false)
    }

    /**
     * createMissedCallNotification() will create a missed call push notification for end users
     */
    private fun createMissedCallNotification(
        userJid: String?,
        groupId: String,
        userList: ArrayList<String>,
        callMode: String,
        callType: String?,
        roomId: String?,
        callerDevice: String,
        missedCallMetaData: String? = ""
    ) {
        try {
            Logger.d(
                TAG,
                " #avcall  #callflow createMissedCallNotification missedCallMetaData:$missedCallMetaData"
            )
            // A null userJid is compared as "", and a call from the current user never produces a
            // missed call entry.
            if ((userJid ?: "") == CallManager.currentUserId) return
            // A null roomId throws here; the catch below logs it, so nothing is inserted and no
            // listener is called. A stored log for the room with isDisplay set also ends the
            // method without recording anything.
            CallLogRoomDatabaseManager.getCallLog(roomId!!)?.let { callLog ->
                if (callLog.isDisplay) {
                    Logger.i(
                        TAG,
                        " #avcall  call log no need to show push::room id->" + roomId
                    )
                    CallLogger.callLog(TAG, " #avcall  call log no need to show push::room id->$roomId")
                    return
                }
            }

            CallLogger.callLog(TAG, " #avcall  insertMissedCallLog room id->$roomId userJid: $userJid callType: $callType ")
            // Converted only when non-null; the default "" still goes through the conversion.
            val callMetaDataJsonString = if (missedCallMetaData != null) CallMetaDataUtils.convertMetaDataStringToArray(
                missedCallMetaData
            ) else arrayOf()

            CallLogUtils.insertMissedCallLog(userJid ?: "",groupId,userList,callMode,callType,roomId,callerDevice,missedCallMetaData)
            // The first argument is true when there are fewer than two users: a list of 1 gives
            // true, a list of 3 gives false. A null callType throws here after the log was
            // inserted, and the catch swallows it; a null listener skips the callback.
            CallManager.getMissedCallListener()?.onMissedCall(userList.size < 2, userJid ?: "", groupId, callType!!, userList, callMetaDataJsonString)
            CallLogger.callTestingLog(" missed call notification posted")
        } catch (e: Exception) {
            Logger.v(TAG, e.toString())
        }
    }

    /**
     * Chooses the default audio device from the call type, "Speaker Phone" for video and
     * "Earpiece" for audio; any other type sets neither. Both are set on the UI thread.
     */
    private fun setupCall() {
        GroupCallUtils.setIsCallAgain(false)
        if (GroupCallUtils.getCallType() == "video") {
            GroupCallUtils.setIsOnGoingVideoCall(true)
            FlyExtensions.runOnUiThread {
                CallLogger.callLog(TAG, " #callflow   #callaudiodevice  setupCall setDefaultAudioDevice SPEAKER_PHONE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice("Speaker Phone")
            }
        } else if (GroupCallUtils.getCallType() == "audio") {
            GroupCallUtils.setIsOnGoingAudioCall(true)
            // The proximity screen-off is enabled only for outgoing audio calls.
            if(callDirection == "outgoing_call") enableProximityScreenOff()
            FlyExtensions.runOnUiThread {
                CallLogger.callLog(TAG, " #callflow   #callaudiodevice  setupCall setDefaultAudioDevice EARPIECE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice("Earpiece")
            }
        }
        LogMessage.d(TAG," #avcall   incomingCall notification appForegroundState:: "+CallLifecycleListener.isForeground())
        // An incoming call on API 29+ while the app is in the background gets the full-screen
        // foreground notification at once. Any other case shows the call UI; for incoming calls on
        // API 29+ it also schedules a recheck one second later. On API 28 an incoming call just
        // shows the UI.
        if (callDirection == "incoming_call" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !CallLifecycleListener.isForeground()) {
            CallLogger.callLog(TAG, " #callflow  creating incoming call notification-->")
            LogMessage.d(TAG, "#startForeground 5 ")
            CallLogger.callTestingLog("setupCall() VIA createIncomingCallNotification() initiate.")
            createIncomingCallNotification()
        } else {
            createNotificationForIncomingCallInBackgroundState()
            showCallUi()
        }
    }

    /**
     * For an incoming call, checks again after a second and posts the incoming call
     * notification if the app has gone to the background meanwhile.
     */
    private fun createNotificationForIncomingCallInBackgroundState() {
        // Does nothing below API 29 or for calls that are not incoming.
        if (callDirection == "incoming_call" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Posted to the main looper; after 1000 ms it checks the foreground state again and
            // posts the notification only if the app is now in the background.
            Handler(Looper.getMainLooper()).postDelayed({
                LogMessage.e(
                    TAG,
                    " #avcall  create notification for incoming call in BackgroundState::${!CallLifecycleListener.isForeground()}"
                )
                if (!CallLifecycleListener.isForeground()) {
                    LogMessage.d(TAG, "#startForeground 6 ")
                    createIncomingCallNotification()
                }
            }, 1000)
        }
    }

    /**
     * Promotes the service to the foreground with the incoming call notification built from
     * callType and callUsers. API 29+ passes the service type constant; older versions use the
     * two-argument call.
     */
    private fun handleForegroundPermissionForIncomingCallNotification(isFullScreenIntent : Boolean) {
        try {
            LogMessage.d(TAG,"#startForeground handleForegroundPermissionForIncomingCallNotification isForeground: ${!CallLifecycleListener.isForeground()}")
            // Taken for a background app on API 34+ with a full-screen intent; it passes the same
            // arguments as the API 29+ branch and differs only in its log line.
            if(!CallLifecycleListener.isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isFullScreenIntent) {
                LogMessage.d(TAG,"#startForeground handleForegroundPermissionForIncomingCallNotification UPSIDE_DOWN_CAKE background state")
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(
                        this,
                        GroupCallUtils.getCallType(),
                        isFullScreenIntent,
                        callUsers
                    ),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
                )

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogMessage.d(TAG,"#startForeground  handleForegroundPermissionForIncomingCallNotification")
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(this,GroupCallUtils.getCallType(),isFullScreenIntent,callUsers),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
                )
            } else {
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(this,GroupCallUtils.getCallType(),isFullScreenIntent,callUsers)
                )
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#startForeground Exception while trying to start foreground handleForegroundPermissionForIncomingCallNotification!! \n ${e.localizedMessage} \n ${e.message}")
        }
    }

    /**
     * createIncomingCallNotification() will create a call notification for users device
     */
    private fun createIncomingCallNotification() {
        CallLogger.callTestingLog("createIncomingCallNotification() called")
        // Needs onCreate to have set mNotificationManager; the validation notification is
        // cancelled before the full-screen incoming notification is posted.
        mNotificationManager!!.cancel(CallNotificationHelper.getCallValidationNotificationId())
        handleForegroundPermissionForIncomingCallNotification(true)
    }

    /**
     * Drops foreground state and removes its notification, then cancels the validation
     * notification by id. API 24+ uses the flag form and older versions the boolean form. Errors
     * are logged and not rethrown.
     */
    private fun cancelCallValidationNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            mNotificationManager!!.cancel(CallNotificationHelper.getCallValidationNotificationId())
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    /**
     * The order matters: the thread must start before its looper is given to ServiceHandler, and
     * mNotificationManager must be set before the channels are created and before later calls that
     * dereference it with !!.
     */
    override fun onCreate() {
        val thread = HandlerThread(TAG)
        thread.start()
        mServiceHandler = ServiceHandler(thread.looper)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        CallNotificationHelper.createNotificationChannels(mNotificationManager!!)
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        filter.addAction("android.intent.action.SCREEN_OFF")
        volumePressReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Receives volume change and screen-off broadcasts
            }
        }
        // Registered on the application context, not the service context, so it is tied to the
        // application.
        applicationContext.registerReceiver(volumePressReceiver, filter)
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        networkStateReceiver = NetworkStateReceiver()
        applicationContext.registerReceiver(networkStateReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    /**
     * Starts the audio manager first, then installs the listener that relays device and focus
     * changes.
     */
    private fun setupCallAudioManager() {
        Logger.d(TAG, " #avcall   #joinCall  setupCallAudioManager")
        CallAudioManager.getInstance(this).start()
        CallAudioManager.getInstance(this).setAudioEventsListener(object : CallAudioManager.AudioManagerEvents {
            override fun onAudioDeviceChanged(
                selectedAudioDevice: String,
                availableAudioDevices: Set<String>
            ) {
                // Every device change is broadcast as "AUDIO_DEVICE_CHANGED" for the local user,
                // whatever device was chosen.
                broadcastCallActionMessage(
                    GroupCallUtils.localUserJid, "AUDIO_DEVICE_CHANGED"
                )
            }

            override fun onAudioFocusChanged(hasFocus: Boolean) {
                Logger.d(
                    TAG,
                    " #avcall   #joinCall  onAudioFocusChanged hasFocus: $hasFocus"
                )
                CallLogger.callTestingLog("onAudioFocusChanged hasFocus: $hasFocus isOnHoldMessageNeeded: $isOnHoldMessageNeeded")
                // Losing focus sends a hold message only when a client exists and
                // isOnHoldMessageNeeded is true. Regaining focus resumes only when
                // isOnResumeMessageNeeded is true.
                if (!hasFocus) {
                    if (client != null && isOnHoldMessageNeeded)
                        sendCallOnHoldMessageForAudioFocusChanged()

                } else if (client != null && isOnResumeMessageNeeded) {
                    // Cleared before sending, so a second focus gain does not send another resume.
                    isOnResumeMessageNeeded = false
                    // Sends onHold=false with the current audio and video mute states, then
                    // restarts video capture, marks the local user "Connected" and broadcasts
                    // "ON_RESUME".
                    client!!.sendOnHoldCallMessage(
                        isOnHold = false,
                        audioMuted = GroupCallUtils.isAudioMuted(),
                        videoMuted = GroupCallUtils.isVideoMuted(),
                        userJid = GroupCallUtils.localUserJid
                    )
                    CallLogger.callTestingLog(" #callflow  onAudioFocusChanged  setupVideoCapture ")
                    setupVideoCapture(this@WebRtcCallService, false)
                    GroupCallUtils.setCallStatus(GroupCallUtils.localUserJid, "Connected")
                    broadcastCallStatus(GroupCallUtils.localUserJid, "ON_RESUME")
                }
            }
        })

    }

    /**
     * If the call is neither attended nor connected, it is still ringing; for an ongoing audio,
     * video or join-by-link call the service reports ENGAGED, posts a missed-call notification,
     * disconnects and broadcasts LOCAL_HANGUP. If the call is attended or connected, it is put on
     * hold instead: a hold message carrying the current mute states is sent and "Call on hold" is
     * stored and broadcast for the local user. The hold branch needs a non-null client.
     */
    private fun sendCallOnHoldMessageForAudioFocusChanged(){
        CallLogger.callTestingLog("sendCallOnHoldMessageForAudioFocusChanged()---isCallAttended: ${GroupCallUtils.isCallAttended()} isCallConnected: ${GroupCallUtils.isCallConnected()} callDirection: ${callDirection} isOngoingCall : ${CallManager.isOnGoingCall()}")
        if (!GroupCallUtils.isCallAttended()&&!GroupCallUtils.isCallConnected()){
            if (GroupCallUtils.isOnGoingAudioCall() ||
                GroupCallUtils.isOnGoingVideoCall()||CallManager.isOnJoinCallViaLink()) {
                sendCallStatusToSocketId(
                    "ENGAGED", GroupCallUtils.getLocalUserJid(), GroupCallUtils.getEngagedCallType(),
                    GroupCallUtils.getRoomId()
                )
                createMissedCallNotification(
                    callInitiatorUserJid, GroupCallUtils.getGroupId(), GroupCallUtils.getCallUsersList(),
                    GroupCallUtils.getCallMode(), GroupCallUtils.getCallType(), GroupCallUtils.getRoomId(),
                    "android", GroupCallUtils.getCallMetaDataAsString()
                )
                Logger.d(
                    TAG,
                    " #avcall  disconnectCall called from: onAudioFocusChanged"
                )
                CallLogger.callTestingLog("disconnectCall called from: onAudioFocusChanged",true)
                disconnectCall(reason = "handleRemoteHangUp")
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
            GroupCallUtils.setRoomId(roomId)
        }
    }
    /**
     * A user on the join-by-link preview, not yet joined, who receives a non-empty roomId joins
     * that room at once as a second incoming call. initJanusClient calls this only after the
     * client is assigned, because handleSecondIncomingCall needs it.
     */
    private fun checkAndHandleSecondIncomingForJoinCall(roomId: String){
        if (CallManager.isOnJoinCallViaLink() && !GroupCallUtils.isCallJoinedViaLink() && roomId.isNotEmpty()){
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
        webRtcListener: RtcListener,
        roomId: String,
        callDirection: String,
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
                " #callflow  initJanusClient isCallJoinedViaLink: ${GroupCallUtils.isCallJoinedViaLink()} "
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
                GroupCallUtils.setRoomId(roomId)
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
        mNotificationManager!!.cancel(CallNotificationHelper.getIncomingCallNotificationId())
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
                mNotificationManager!!.cancel(CallNotificationHelper.getCallValidationNotificationId())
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
        mServiceHandler!!.looper.quitSafely()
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

    /**
     * isCarbonDisconnect reaches only updateCallLogToDisplay for calls that never connected.
     * needToSendOfflineDisconnect is handed to checkAndSendOfflineDisconnectMessage, and
     * reason is used only for logging.
     */
    private fun disconnectCall(
        isCarbonDisconnect: Boolean = false,
        needToSendOfflineDisconnect: Boolean = true,
        reason: String = ""
    ) {
        CallLogger.callTestingLog(
            "disconnectCall() called..." +
                "isDisconnectCalled: $isDisconnectCalled disconnectComingFrom: $reason",
            true
        )

        // Only the caller that flips the flag from false to true performs the teardown, so racing
        // sources such as timers, listeners and client events end the call exactly once.
        if (isDisconnectCalled.compareAndSet(false, true)) {
            CallLogger.callLog(TAG,
                " #callsametime  disconnect call progress-->")
            // Marked as in progress for the whole teardown and cleared after the notification is
            // cancelled further down.
            CallManager.setIsCallDisconnectingInProgress(true)
            CallManager.setIsOutgoingCallPayloadSent(false)
            CallManager.setIsIncomingCallPayloadReceived(false)
            CallManager.setOutgoingCallMakeStatus(false)

            // Runs before clearCallData below, while GroupCallUtils still holds the room and user
            // data of this call.
            checkAndSendOfflineDisconnectMessage(needToSendOfflineDisconnect)
            Logger.d(TAG, " #avcall   #joinCall  disconnectCall() called")
            Logger.d(TAG, " #avcall  #disconnect disconnectCall start")

            // Releasing the media session stops media button events from reaching
            // MediaSessionCallback once the call is over.
            mediaSession?.run {
                release()
            }
            isOnRoomCreatedCalled = false
            isIncomingCalled.set(false)

            currentIncomingCallRoomId = ""

            // Audio tones are stopped on the UI thread. The disconnected tone is skipped when
            // GroupCallUtils reports a call-again, and stop() then ends all call audio.
            runOnUiThread {
                CallAudioManager.getInstance(this).stopCallerTone()
                CallAudioManager.getInstance(this).stopRingTone()

                if (!GroupCallUtils.getIsCallAgain())
                    CallAudioManager.getInstance(this).playDisconnectedTone()
                CallAudioManager.getInstance(this).stop()
            }

            // A connected call only gets its end time stamped. A call that never connected has its
            // log entry made displayable, with the carbon flag marking whether the disconnect came
            // from another device of the same user.
            if (GroupCallUtils.isCallConnected()) {
                CallLogUtils.updateCallEndTime(GroupCallUtils.getRoomId())
            } else {
                CallLogger.callLog(
                    TAG,
                    " #avcall  disconnectCall updateCallLogToDisplay call log not connected!! "
                )
                CallLogUtils.updateCallLogToDisplay(
                    GroupCallUtils.getRoomId(),
                    isCarbonDisconnect
                )
            }

            // Call data is cleared only after both call log paths above have read the room id.
            GroupCallUtils.clearCallData(GroupCallUtils.getCallLinkBehaviour())
            unRegisterTelephonyCallListener()
            unRegisterCameraAvailabilityListener()
            closeClient("disconnectCall() client close called!!")
            // Every runnable that could still fire is removed. Because removal matches by
            // instance, getUpdateTimerThread must return the same Runnable object that was posted.
            mServiceHandler!!.removeCallbacks(reconnectingRunnable)
            mServiceHandler!!.removeCallbacks(updateTimerThread)
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            mServiceHandler!!.removeCallbacks(incomingCallRunnable)
            mServiceHandler!!.removeCallbacks(outgoingCallRunnable)
            mServiceHandler!!.removeCallbacks(inviteCallRunnable)
            mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
            removeAttendedRunnable()
            removeInvitedRunnable()
            // A call joined through a link keeps its link behaviour, its target views and its
            // local proxy sink; every other call clears all three.
            if (!CallManager.isOnJoinCallViaLink()) {
                Logger.d(TAG, " #avcall   #joinCall  not join call clear target view and local proxy video sink!!")
                GroupCallUtils.setCallLinkBehaviour("")
                CallManager.clearTargetViewForVideoSinks()
                CallManager.clearLocalProxyVideoSink()
            }

            CallManager.unbindCallService()

            disableProximityScreenOff()
            callInstancesInitiated.set(false)
            CallAudioManager.getInstance(this).vibrationStop()

            cancelIncomingCallNotification()

            // The in-progress flag is lowered only after every cleanup step. The camera is reset
            // to the front one so the next call starts from a known position.
            CallManager.setIsCallDisconnectingInProgress(false)
            CallManager.setCurrentCameraPosition(CameraPosition.FrontCamera)
            CallManager.sendCallActionMessage(
                com.norroria.getString(R.string.fly_info_action_disconnect_call_success),
                true,
                100500,
                false
            )
            Logger.d(TAG, " #avcall  #disconnect #callflow disconnectCall done")
        }
    }

    /**
     * Acts only when there is no internet. It stores a disconnect payload of socket id, room id,
     * call type and local jid in the offline action table for later delivery.
     */
    private fun insertOfflineCallDisconnectPayload() {
        if (!isInternetAvailable(this)) {
            CallLogger.callLog(
                TAG,
                " #callflow  socketid::" + GroupCallUtils.getLocalUserSocketId() + "::" +
                    "roomid::" + GroupCallUtils.getRoomId() + "::calltype::" +
                    GroupCallUtils.getActualCallType() + "::getlocaluserjid:" +
                    GroupCallUtils.getLocalUserJid()
            )
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCallPayload(
                GroupCallUtils.getLocalUserSocketId(),
                GroupCallUtils.getRoomId(),
                GroupCallUtils.getActualCallType(),
                GroupCallUtils.getLocalUserJid(),
                "com.contus.call.disconnect"
            )
        }
    }

    /**
     * Unlike the disconnect variant, this stores a busy payload whether or not the device is
     * online.
     */
    private fun insertOfflineCallBusyPayload() {
        CallLogger.callLog(
            TAG,
            " #callflow  insertOfflineCallBusyPayload socketid::" + GroupCallUtils.getLocalUserSocketId() + "::" +
                "roomid::" + GroupCallUtils.getRoomId() + "::calltype::" +
                GroupCallUtils.getActualCallType() + "::getlocaluserjid:" +
                GroupCallUtils.getLocalUserJid()
        )
        FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCallPayload(
            GroupCallUtils.getLocalUserSocketId(),
            GroupCallUtils.getRoomId(),
            GroupCallUtils.getActualCallType(),
            GroupCallUtils.getLocalUserJid(),
            "com.contus.call.busy"
        )
    }

    /**
     * On Android 12 and later a TelephonyCallback is used, and it is registered only if
     * READ_PHONE_STATE is granted; without the permission no phone state is observed. Older
     * versions use PhoneStateListener. Both paths route to the same three handlers.
     */
    private fun registerTelephonyCallListener() {
        Logger.v(TAG, " #avcall   #telephony  registerTelephonyCallListener()")
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (isPermissionAllowed(this, Manifest.permission.READ_PHONE_STATE)) {
                telephonyCallback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                    override fun onCallStateChanged(state: Int) {
                        Logger.v(TAG, " #avcall  #telephony  android12 registerTelephonyCallListener()")
                        when (state) {
                            TelephonyManager.CALL_STATE_RINGING -> handleCallStateRinging()
                            TelephonyManager.CALL_STATE_IDLE -> handleCallStateIdle()
                            TelephonyManager.CALL_STATE_OFFHOOK -> handleCallStateOffHook()
                        }
                    }
                }
                // Callbacks are delivered on the main executor, so the handlers run on the main
                // thread.
                telephonyManager.registerTelephonyCallback(this.mainExecutor, telephonyCallback!!)
            } else {
                Logger.w(TAG, " #avcall  #telephony  READ_PHONE_STATE is not granted")
            }
        } else {
            phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    when (state) {
                        TelephonyManager.CALL_STATE_RINGING -> handleCallStateRinging()
                        TelephonyManager.CALL_STATE_IDLE -> handleCallStateIdle()
                        TelephonyManager.CALL_STATE_OFFHOOK -> handleCallStateOffHook()
                    }
                }
            }

            // Register the listener with the telephony manager
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * An incoming phone call ringing clears isOnHoldMessageNeeded.
     */
    private fun handleCallStateRinging() {
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_RINGING")
        isOnHoldMessageNeeded = false
    }

    private fun handleCallStateIdle() {
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_IDLE")
        // The property is copied into a local value so the null check smart-casts and cannot
        // change between the check and the send.
        val client = client
        if (client != null && isOnResumeMessageNeeded) {
            isOnResumeMessageNeeded = false
            // First argument false marks a resume rather than a hold. The current audio and video
            // mute states are resent so peers restore the right media.
            client.sendOnHoldCallMessage(
                false, GroupCallUtils.isAudioMuted(),
                GroupCallUtils.isVideoMuted(),
                GroupCallUtils.getLocalUserJid()
            )
            CallLogger.callTestingLog(" #callflow  handleCallStateIdle  setupVideoCapture ")
            // After the resume message, video capture is set up again and the local user is marked
            // Connected, then broadcast as ON_RESUME.
            setupVideoCapture(this, false)
            GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(), "Connected")
            broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "ON_RESUME")
        } else {
            Logger.d(TAG, " #avcall  #telephony  Skipping telephony onResume message")
        }
    }

    /**
     * Going off hook, whether answering or dialling a phone call, puts this call on hold through
     * the audio focus path, but only while a client exists.
     */
    private fun handleCallStateOffHook() {
        CallLogger.callTestingLog(" #callflow  handleCallStateOffHook() called..")
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_OFF HOOK")
        client?.let {
            sendCallOnHoldMessageForAudioFocusChanged()
        } ?: run {
            Logger.d(TAG, " #avcall  #telephony  Skipping telephony onHold message")
        }
    }

    /**
     * The media button intent is aimed explicitly at MediaButtonIntentReceiver and wrapped in a
     * broadcast PendingIntent with request code 0. Session events go to MediaSessionCallback, and
     * the session must be active to receive buttons. disconnectCall releases it.
     */
    private fun setupMediaSession() {
        val mediaButtonReceiver = ComponentName(
            applicationContext,
            MediaButtonIntentReceiver::class.java
        )
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = mediaButtonReceiver
        val buttonReceiverPendingIntent = PendingIntentHelper.getBroadcast(
            applicationContext, 0, mediaButtonIntent
        )
        mediaSession = MediaSessionCompat(
            this, TAG, mediaButtonReceiver,
            buttonReceiverPendingIntent
        )
        val mediaSessionCallback = MediaSessionCallback(applicationContext)
        mediaSession!!.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mediaSession!!.setCallback(mediaSessionCallback)
        mediaSession!!.isActive = true
        mediaSession!!.setMediaButtonReceiver(buttonReceiverPendingIntent)
    }

    /**
     * Both callbacks act only when the call screen is in the background or in picture-in-picture
     * mode and a local proxy sink exists. They flip isFrameAvailable and debounce
     * cameraAvailabilityRunnable: for example, unavailable then available 300 ms apart leaves one
     * run, 1000 ms after the second event.
     */
    private fun setupCameraAvailabilityListener() {
        mCameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        mCameraCallback = object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) {
                super.onCameraAvailable(cameraId)
                CallLogger.callLog(TAG, " #callflow  mCameraManager onCameraAvailable cameraId: $cameraId")
                if (!CallLifecycleListener.isForeground() || GroupCallUtils.getPIPMode()) {
                    val localProxyVideoSink = CallManager.getLocalProxyVideoSink()
                    if (localProxyVideoSink != null) {
                        localProxyVideoSink.isFrameAvailable = true
                        mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
                        mServiceHandler!!.postDelayed(cameraAvailabilityRunnable, 1000)
                        CallLogger.callLog(
                            TAG,
                            " #callflow  mCameraManager onCameraAvailable getLocalProxyVideoSink: isFrameAvailable" +
                                localProxyVideoSink.isFrameAvailable
                        )
                    }
                }
            }

            override fun onCameraUnavailable(cameraId: String) {
                super.onCameraUnavailable(cameraId)
                CallLogger.callLog(TAG, " #callflow  mCameraManager onCameraUnavailable cameraId: $cameraId")
                if (!CallLifecycleListener.isForeground() || GroupCallUtils.getPIPMode()) {
                    val localProxyVideoSink = CallManager.getLocalProxyVideoSink()
                    if (localProxyVideoSink != null) {
                        localProxyVideoSink.isFrameAvailable = false
                        mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
                        mServiceHandler!!.postDelayed(cameraAvailabilityRunnable, 1000)
                        CallLogger.callLog(
                            TAG,
                            " #callflow  mCameraManager onCameraUnavailable getLocalProxyVideoSink: isFrameAvailable" +
                                localProxyVideoSink.isFrameAvailable
                        )
                    }
                }
            }
        }
        // Passing mServiceHandler delivers camera events on the same handler that runs
        // cameraAvailabilityRunnable.
        mCameraManager!!.registerAvailabilityCallback(mCameraCallback!!, mServiceHandler)
    }

    private fun unRegisterTelephonyCallListener() {
        Logger.d(TAG, " #avcall   #telephony  unRegisterTelephonyCallListener")
        // Returns early when no listener was ever registered, because the lateinit manager is then
        // unset.
        if (!this::telephonyManager.isInitialized) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later there is nothing to remove when registration was skipped for
            // lack of permission, since telephonyCallback then stays null.
            telephonyCallback?.let {
                telephonyManager.unregisterTelephonyCallback(it)
            }
        } else {
            // LISTEN_NONE stops all updates to the old-style listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    private fun unRegisterCameraAvailabilityListener() {
        // Does nothing when setupCameraAvailabilityListener never ran and the manager is still
        // null.
        mCameraManager?.run {
            if (mCameraCallback != null) {
                unregisterAvailabilityCallback(mCameraCallback!!)
            }
        }
    }
    fun updateNotification() {
        // When the service is unbound or the foreground notification has been launched, the
        // ongoing-call notification is rebuilt from call type, direction, mode, duration (empty
        // until set) and users. Otherwise that notification id is cancelled.
        if (unBound || isForegroundNotificationLaunched) {
            mNotificationManager!!.notify(
                CallNotificationHelper.getOngoingCallNotificationId(),
                CallNotificationHelper.getOngoingCallNotification(
                    this@WebRtcCallService,
                    GroupCallUtils.getCallType(),
                    GroupCallUtils.getCallDirection(),
                    callMode,
                    callDuration ?: "",
                    callUsers
                )
            )
        } else {
            mNotificationManager!!.cancel(CallNotificationHelper.getOngoingCallNotificationId())
        }
    }

    /**
     * A room is expected only on the caller's side. For an incoming call this logs an error and
     * sends nothing, but the flag is still set.
     */
    override fun onRoomCreated(roomId: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall  onRoomCreated called: $roomId isOnRoomCreatedCalled:$isOnRoomCreatedCalled"
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow   onRoomCreated called: $roomId isOnRoomCreatedCalled:$isOnRoomCreatedCalled"
        )

        if (!isOnRoomCreatedCalled) {
            isOnRoomCreatedCalled = true
            if (callDirection == "outgoing_call") {
                // The call log is written before the UI-thread block is posted, so the log entry
                // exists before the CALLING message is sent.
                insertOutgoingCallLog(getUserJidAsString(getCallUsersList()), getGroupId(), getActualCallType(), callMode)
                // The message, status and broadcast run together on the UI thread.
                // sendCallingMessage may show a Toast, which needs a Looper thread.
                runOnUiThread {
                    CallLogger.callLog(getTAG(this), " #callsametime  outgoing call make done on room created")
                    sendCallingMessage()
                    GroupCallUtils.setCallStatus(
                        getLocalUserJid(),
                        "Calling..."
                    )
                    broadcastCallStatus(getLocalUserJid(), "Calling...")
                }
            } else {
                Logger.e(
                    getTAG(this),
                    " #avcall   #joinCall  Room shouldn't be created for incoming call"
                )
            }
        }
    }

    /**
     * All three broadcast helpers move to the UI thread before calling their *Action counterpart,
     * so Janus and handler callbacks can call them directly. Note that broadcastCallStatusAction
     * takes the status first and the jid second.
     */
    fun broadcastCallStatus(userJid: String, callStatus: String) = runOnUiThread {
        CallEventsManager.sendCallStatus(callStatus, userJid)
    }

    private fun broadcastCallActionMessage(
        userJid: String,
        callAction: String,
        extraValue: String = ""
    ) = runOnUiThread {
        CallEventsManager.sendCallAction(callAction, userJid, extraValue)
    }

    private fun broadcastMuteEventsMessage(userJid: String, muteEvent: String) = runOnUiThread {
        CallEventsManager.sendMuteEvent(userJid, muteEvent)
    }

    /**
     * Without internet, only the CALLING message is skipped and a toast is shown. The caller tone
     * still starts and the local status is still set to "Calling...".
     */
    private fun sendCallingMessage() {
        if (isInternetAvailable(this)) {
            CallLogger.callLog(getTAG(this), " #callflow   send CallMessage in XMPP")
            CallLogger.callTestingLog("Send CallMessage in XMPP")
            sendGroupCallMessage("CALLING")
        } else {
            Toast.makeText(
                this,
                getString(R.string.fly_call_error_msg_no_internet),
                Toast.LENGTH_LONG
            ).show()
        }
        CallAudioManager.getInstance(this).startCallerTone()
        CallLogger.callLog(getTAG(this), " #callflow   starting outgoingCallRunnable!!")
        GroupCallUtils.setCallStatus(getLocalUserJid(), "Calling...")
    }

    /**
     * Builds the call details for the current room and group and sends them through ChatManager.
     * The recipients are the users whose status matches callStatus, plus the outgoing invited list
     * and the call metadata.
     */
    private fun sendGroupCallMessage(callStatus: String) {
        CallLogger.callLog(getTAG(this), " #callflow  sending call message", false)

        val groupCallDetails = GroupCallDetails()
        val profileDetails = getUserProfileName()

        // When the metadata string is longer than two characters, the caller name sent is the
        // fixed label rather than the local profile name.
        val callGroupName = if (getCallMetaDataAsString().length > 2) {
            "VIP User"
        } else {
            profileDetails
        }

        // The message id is reused as the details id, so both carry the same value.
        groupCallDetails.id = groupCallDetails.messageId
        groupCallDetails.roomId = getRoomId()
        groupCallDetails.groupId = getGroupId()
        groupCallDetails.callMode = callMode
        groupCallDetails.callType = getCallType()
        groupCallDetails.callTime = FlyUtils.getCurrentTime()
        // Start and end times are "0" because nothing has connected yet. The real start time is
        // set later by startTimer.
        groupCallDetails.startTime = "0"
        groupCallDetails.endTime = "0"
        groupCallDetails.callFrom = CallManager.getCurrentUserId()
        groupCallDetails.callStatus = callStatus
        groupCallDetails.callLink = getCallLink()
        groupCallDetails.callerName = callGroupName

        ChatManager.sendCallMessage(
            groupCallDetails, getUserListByStatus(callStatus), outgoingInvitedUsersList,
            getCallMetaData()
        )
        // Runs after the send, so a failure while logging the profile cannot stop the message.
        currentUserDetails()
    }

    /**
     * Any exception from the profile lookup or string building is caught and logged, so callers
     * never see it.
     */
    private fun currentUserDetails() {
        try {
            val profileDetails = ContactManager.getMyProfileData()
            val currentUserDetails = "#currentUserDetails-->" +
                    "userJid: " + profileDetails.jid + "---" +
                    "utelMobileNumber: " + profileDetails.mobileNumber + "---" +
                    "name: " + profileDetails.name + "---" +
                    "nickname: " + profileDetails.nickName
            CallLogger.callTestingLog(currentUserDetails, false)
        } catch (e: Exception) {
            CallLogger.callTestingLog("#currentUserDetails exception--$e", true)
        }
    }

    /**
     * Answers the call: joins the Janus video room and sends ATTENDED to the caller.
     */
    private fun answer(userJid: String, roomId: String) {
        CallLogger.callTestingLog("call Answer isForeground : ${CallLifecycleListener.isForeground()} isJanusServerConnect: ${getIsCurrentUserConnectedToJanusServer()}")
        // The room is joined directly only when the app is in the foreground and already connected
        // to the Janus server. Otherwise a new Janus connection is started first. In both cases
        // the local status becomes "Connecting" and ATTENDED is sent right away, without waiting
        // for the room.
        if (isValid(client)) {

            if (CallLifecycleListener.isForeground() && getIsCurrentUserConnectedToJanusServer()) {
                client?.sendCreateOrJoinJanusVideoRoom()
            } else {
                client?.initiateJanusConnection()
            }

            GroupCallUtils.setCallStatus(getLocalUserJid(), "Connecting")
            CallLogger.callTestingLog("call Answer ATTENDED payload sent Signal server Via.")
            sendCallStatusToSocketId(
                "ATTENDED",
                userJid,
                getActualCallType(),
                roomId
            )
            postAttendedRunnable(userJid,"answer")
            CallLogger.callLog(getTAG(this), " #callflow  answer() callerId -> $socketId - roomId -> $roomId")
            CallAudioManager.getInstance(this).stopRingTone()
        }
    }

    /**
     * The local status is read only for the log. The remote user is always set to "Reconnecting"
     * and broadcast.
     */
    private fun checkAndUpdateUserReconnectingStatus(userJid: String) {
        val localUserCallStatus = getCallStatus(getLocalUserJid())
        CallLogger.callLog(
            getTAG(this), " #callflow  onStatusChanged: localUserCallStatus for jid: " +
                    localUserCallStatus
        )
        GroupCallUtils.setCallStatus(userJid, "Reconnecting")
        broadcastCallStatus(userJid, "Reconnecting")
    }

    /**
     * Only codes 0, 1, 3 and 4 are handled; any other value is logged and ignored.
     */
    override fun onStatusChanged(userJid: String, newStatus: Int) {
        CallLogger.callTestingLog("Call onStatusChanged id: $userJid CALL_STATUS: $newStatus")
        when (newStatus) {
            // connecting
            0 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CONNECTING")
                GroupCallUtils.setCallStatus(userJid, "Connecting")
                broadcastCallStatus(userJid, "Connecting")
            }
            // connected
            1 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CONNECTED")
                handleJanusConnected(userJid)
            }
            // disconnected
            4 -> {
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  onStatusChanged:DISCONNECTED for jid: " + userJid
                )
                // The local user's status changes to "Reconnecting" without a broadcast. The
                // reconnecting runnable is scheduled only if the call had already connected, so a
                // drop during setup schedules nothing.
                if (userJid == getLocalUserJid()) {
                    GroupCallUtils.setCallStatus(userJid, "Reconnecting")
                    if (isCallConnected()) {
                        mServiceHandler!!.postDelayed(reconnectingRunnable, 100L)
                    }
                } else {
                    mServiceHandler!!.postDelayed({
                        checkAndUpdateUserReconnectingStatus(userJid)
                    }, 100L)
                }
            }
            // closed
            3 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CLOSED")
                // Close handling is delayed by 100 ms on the handler thread. handleClosed then
                // reads statuses as they stand at that moment.
                mServiceHandler!!.postDelayed({
                    handleClosed(userJid)
                }, 100L)
            }
        }
    }

    /**
     * Users already marked "Disconnected" are never removed twice. In meet-link calls a closed
     * peer is only removed as an attendee. Otherwise a one-to-one call ends completely: for
     * example, a remote peer in "Connected" closing leads to onCallDisConnected. The same close in
     * a group call only removes that user. In every case the status is then updated and any
     * pending reconnecting runnable is cancelled.
     */
    private fun handleClosed(userJid: String) {
        CallLogger.callLog(
            getTAG(this), " #callflow  handleClosed userJid: $userJid " +
                    "isOneToOneCall: ${isOneToOneCall()} " +
                    "callStatus : ${getCallStatus(userJid)} " +
                    "availableCallUsersListSize : ${getAvailableCallUsersList()}"
        )
        if (isCallLinkBehaviourMeet()) {
            if (getCallStatus(userJid) != "Disconnected") {
                CallLogger.callLog(getTAG(this), " #callflow  removeAttendUser JanusClient.CLOSED case 1 userJid:$userJid", true)
                removeAttendUser(userJid)
            }
        } else {
            if (getCallStatus(userJid) != "Disconnected" && isOneToOneCall()) {
                onCallDisConnected(userJid)
            } else {
                if (getCallStatus(userJid) != "Disconnected") {
                    CallLogger.callLog(getTAG(this), " #callflow  removeAttendUser JanusClient.CLOSED case 1 userJid:$userJid", true)
                    removeAttendUser(userJid)
                }
            }
        }
        if (userJid == getLocalUserJid()) {
            CallAudioManager.getInstance(this).stopReconnectingTone()
        }
        updateDisconnectedUserStatus(userJid)
        mServiceHandler!!.removeCallbacks(reconnectingRunnable)
    }

    /**
     * The attended and invited timers are cancelled first. This happens even for a remote user
     * still in "Reconnecting", who then returns early with that status unchanged.
     */
    private fun handleJanusConnected(userJid: String) {
        val localStatusUserJid = CallManager.getCallStatus(userJid)
        CallLogger.callLog(
            getTAG(this), " #callflow  handleJanusConnected id: $userJid " +
                    "localStatusUserJid:$localStatusUserJid"
        )
        // Handle when user join the room successfully
        cancelAttendedTimer(userJid)
        cancelInvitedTimer(userJid)

        if (userJid != getLocalUserJid() && localStatusUserJid == "Reconnecting") {
            CallLogger.callLog(
                getTAG(this),
                " #callflow  userJid $userJid is in reconnecting state!!"
            )
            return
        }
        CallLogger.callTestingLog("handleJanusConnected called userJid: $userJid localUserJid : ${getLocalUserJid()}")
        // For the local user, the reconnect tone and vibration stop. For a remote user, the video
        // constraints are adjusted instead.
        if (userJid == (getLocalUserJid())) {
            mServiceHandler!!.removeCallbacks(reconnectingRunnable)
            (CallAudioManager.getInstance(this)).stopReconnectingTone()
            (CallAudioManager.getInstance(this)).vibrationStop()
        } else {
            changeVideoConstraints()
        }
        mServiceHandler!!.removeCallbacks(reconnectingRunnable)
        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected id: $userJid ")
        // The first remote connection of the call goes through onCallConnected; the local user's
        // own connection and later ones only refresh status. Example: the caller's own Janus
        // connect arrives first, takes the else branch, and setCallStatus flags
        // local-connected-first. The callee's connect then arrives and calls onCallConnected.
        if (!isCallConnected() && userJid != CallManager.getCurrentUserId()) {
            onCallConnected(userJid)
        } else {
            checkLocalUserIsInGsmCallAndSendHold(userJid)
            setCallStatus(userJid)
            if (isCallConnected()) {
                // Once the call is connected, the local user reporting connected again means a
                // rejoin, so it is broadcast as "Reconnected".
                if (userJid == CallManager.getCurrentUserId()) {
                    broadcastCallStatus(userJid, "Reconnected")
                } else {
                    broadcastCallStatus(userJid, "Connected")
                }

                if (isCallLinkBehaviourMeet()) {
                    cancelCallValidationNotification()
                }
            }
        }
    }

    /**
     * A user on hold keeps "Call on hold". Before the call connects, the local user gets no status
     * write, only the connected-first flag, and only when not "Ringing". onCallConnected later
     * uses that flag to promote the local "Connecting" to "Connected".
     */
    private fun setCallStatus(userJid: String) {
        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus userJid: $userJid ")
        if (getCallStatus(userJid) == "Call on hold") {
            CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus ON_HOLD  userJid: $userJid")
            GroupCallUtils.setCallStatus(userJid, "Call on hold")

        } else {
            if (userJid == getLocalUserJid()) {
                val localUserStatus = getCallStatus(getLocalUserJid())
                CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus localUserStatus:$localUserStatus ")
                if (isCallConnected()) {
                    CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus getLocalUserJid ")
                    GroupCallUtils.setCallStatus(userJid, "Connected")
                } else {
                    if (localUserStatus != "Ringing") {
                        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus CONNECTING for local user")
                        GroupCallUtils.setLocalUserConnectedFirst(true)
                    }
                }
            } else {
                CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus CONNECTED for  userJid:$userJid")
                GroupCallUtils.setCallStatus(userJid, "Connected")
            }
        }
    }

    /**
     * Only the local user's connection can trigger the telephony hold.
     */
    private fun checkLocalUserIsInGsmCallAndSendHold(userJid: String) {
        val userCallStatus = getCallStatus(userJid)
        val localUserJid = getLocalUserJid()
        CallLogger.callLog(getTAG(this), " #callflow  checkAndSendCallHoldAfterConnection  localUserJid:$localUserJid userJid:$userJid userCallStatus:$userCallStatus")
        if (localUserJid == userJid) {
            checkAndSendCallHoldAfterConnection()
        }
    }

    /**
     * When the device is on a telephony call, this sends a hold message with the current audio and
     * video mute states. It then marks and broadcasts the local user as "Call on hold".
     */
    private fun checkAndSendCallHoldAfterConnection(){
        if (client != null && CallManager.isOnTelephonyCall(this)) {
            CallLogger.callLog(getTAG(this), " #callflow  checkAndSendCallHoldAfterConnection user is on telephony call")
            client!!.sendOnHoldCallMessage(true, isAudioMuted(), isVideoMuted(), getLocalUserJid())
            GroupCallUtils.setCallStatus(getLocalUserJid(), "Call on hold")
            broadcastCallStatus(getLocalUserJid(), "Call on hold")
        }
    }

    /**
     * Called once per call, on the first remote Janus connection, before the connected flag is
     * set.
     */
    private fun onCallConnected(userJid: String) {
        CallLogger.callLog(getTAG(this), " #callflow  Call connected userJid:$userJid")
        if (getCallType() == "audio" && mWakeLock == null) {
            runOnUiThread {
                enableProximityScreenOff()
            }
        }
        // Meet-link calls do not start the call timer here.
        if (!isCallLinkBehaviourMeet()) {
            startTimer()
        }
        val callAudioManager = CallAudioManager.getInstance(this)
        callAudioManager.enableCallMode()
        // Checked before setIsCallConnected(true) flips the flag, so the direction is written to
        // the call log once per call.
        if (!isCallConnected()) {
            CallLogUtils.updateCallDirection(callDirection!!)
        }
        GroupCallUtils.setIsCallConnected(true)

        if (getCallStatus(userJid) == "Call on hold") {
            Logger.i(
                getTAG(this),
                " #avcall  setCallStatus() jid:$userJid, CallStatus: " + "Call on hold2"
            )
            GroupCallUtils.setCallStatus(userJid, "Call on hold")
            broadcastCallStatus(userJid, "Call on hold")
        } else {
            GroupCallUtils.setCallStatus(userJid, "Connected")
            broadcastCallStatus(userJid, "Connected")
            // If the local user connected first and is still "Connecting", it is promoted to
            // "Connected" together with the remote user.
            if (getLocalUserConnectedFirst()
                && getCallStatus(getLocalUserJid()) == "Connecting"
            ) {
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  Call connected local userJid:$userJid"
                )
                GroupCallUtils.setCallStatus(getLocalUserJid(), "Connected")
                broadcastCallStatus(getLocalUserJid(), "Connected")
            }
        }
        // Runs after the status broadcast, so an active telephony call replaces the "Connected"
        // just sent with "Call on hold".
        checkAndSendCallHoldAfterConnection()
        if (callDirection == "incoming_call") {

        } else if (callDirection == "outgoing_call") {
            // Only the caller stops its tone here. The outgoing-call runnable is removed only for
            // one-to-one calls that are not meet links.
            callAudioManager.stopCallerTone()
            if (mServiceHandler != null) {
                checkAndRemoveOutgoingCallRunnable()
            }
        }
    }

    private fun checkAndRemoveOutgoingCallRunnable(){
        if (CallManager.isOneToOneCall() && !isCallLinkBehaviourMeet()) {
            Logger.d(getTAG(this), " #avcall  removing outgoing call runnable if its one to one call!!")
            removeOutGoingCallRunnable()
        }
    }

    /**
     * The whole call is ended before the user's status is updated and "Disconnected" is broadcast.
     */
    private fun onCallDisConnected(userJid: String) {
        CallLogger.callLog(
            getTAG(this),
            " #callflow  disconnectCall called from: onCallDisConnected #1"
        )
        disconnectCall(reason = "onCallDisConnected")
        updateDisconnectedUserStatus(userJid)
        broadcastCallStatus(userJid, "Disconnected")
    }

    /**
     * A start time of 0 means the timer has not started. A later call, such as after a reconnect,
     * keeps the first start time and does not post a second timer runnable.
     * SystemClock.uptimeMillis stops counting during deep sleep.
     */
    private fun startTimer() {
        CallLogger.callLog(getTAG(this), " #callflow   Call timer starts")
        if (getCallStartTime() == 0L) {
            setCallStartTime(SystemClock.uptimeMillis())
            mServiceHandler!!.postDelayed(updateTimerThread, 0L)
        }
    }

    /**
     * Sends ENGAGED to the room of the incoming call, records a missed-call notification for it,
     * and clears the incoming-call notification only when no other call is ongoing.
     */
    private fun sendEngageAndCreateMissedCallNotification(
            incomingCallRoomId: String,
            incomingCallMetaData: String = "",
            userJidLocal: String?,
            calledGroupId: String,
            userListLocal: ArrayList<String>,
            callModeLocal: String,
            callTypeLocal: String,
            callerDeviceLocal: String
    ) {
        CallLogger.callLog(TAG, " #callflow  sendEngageAndCreateMissedCallNotification incomingCallRoomId:$incomingCallRoomId")
        // The ENGAGED status names the local user and the engaged call type, not the caller passed
        // in.
        sendCallStatusToSocketId(
                "ENGAGED",
                GroupCallUtils.getLocalUserJid(),
                GroupCallUtils.getEngagedCallType(),
                incomingCallRoomId
        )
        CallLogger.callTestingLog("sendEngageAndCreateMissedCallNotification incomingCallRoomId:$incomingCallRoomId", true)

        createMissedCallNotification(
                userJidLocal,
                calledGroupId,
                userListLocal,
                callModeLocal,
                callTypeLocal,
                incomingCallRoomId,
                callerDeviceLocal,
                incomingCallMetaData
        )
        // While a call is ongoing, the incoming-call notification is left in place.
        if (!CallManager.isOnGoingCall()) {
            cancelIncomingCallNotification()
        }
    }

    /**
     * Maps a status string to one client message; a status not listed in the when block sends
     * nothing.
     */
    private fun sendCallStatusToSocketId(callStatus: String, fromJid: String?, callType: String?, roomId: String?) {
        CallLogger.callTestingLog("sendCallStatusToSocketId callStatus: $callStatus")
        CallLogger.callLog(TAG, " #callsametime  sendCallStatusToSocketId- valid client->${isValid(client)}::clinet is $client")
        // ENGAGED is the only status with a fallback when the client is unusable; the return stops
        // it from reaching the branch below.
        if (callStatus == "ENGAGED" && !isValid(client)) {
            WebRtcUtils.sendEngagedPayload(roomId, fromJid, callType)
            return
        }
        // Apart from ENGAGED, every status is dropped silently when the client is not valid.
        if (isValid(client)) {
            Logger.d(TAG, " #avcall  sendCallStatusToSocketId -- $callStatus")
            when (callStatus) {
                "BUSY" -> {
                    // When the user is not connected to the signal server, BUSY is stored as an
                    // offline payload instead of being sent.
                    if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                        client!!.sendCallBusyMessage(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty())
                    } else {
                        insertOfflineCallBusyPayload()
                    }
                }
                "RECEIVED" -> client!!.sendCallReceivedMessage(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty())
                "ENGAGED" -> client!!.sendCallEngagedMessage(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty())
                "ENDED" -> client!!.sendCallEndedMessage(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty())
                "RECONNECT" -> client!!.sendLastConnectionState(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty(), "")
                "ATTENDED" -> client!!.sendCallAttendedMessage(roomId.orEmpty(), fromJid.orEmpty(), callType.orEmpty())
            }
        }
    }

    override fun onLocalStream(localStream: VideoTrack?) {
        // A null track is ignored; enabling a non-null track is posted to the UI thread.
        if (localStream != null) {
            Logger.d(TAG, " #avcall  onLocalStream()")
            CallLogger.callLog(TAG, " #callflow  onLocalStream available")
            CallLogger.callTestingLog(" #callflow  onLocalStream available $localStream")
            runOnUiThread {
                localStream.setEnabled(true)
            }
        }
    }

    override fun onCameraSwitchDone(isSuccess: Boolean) {
        // The local user's jid is reported with either the success or the failure action.
        if (isSuccess) broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),
                "CAMERA_SWITCH_SUCCESS") else broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),
                "CAMERA_SWITCH_FAILURE")
    }

    override fun onError(message: String) {
        CallLogger.callLog(TAG, " #callflow  disconnectCall called from onError : $message")
        // Disconnects before broadcasting, so listeners of "Disconnected" see a call that is
        // already torn down.
        disconnectCall(reason = "onError")
        broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "Disconnected")
    }

    override fun onUserJoinedViaLink(jsonObject: JSONObject) {
        Logger.d(TAG, " #avcall  #joinCall onUserJoinedViaLink : $jsonObject")
        Logger.d(TAG, " #callflow  onUserJoinedViaLink : $jsonObject")
        // Proceeds when the call is connected or the link behaves as a meet; for example, a call
        // that is not yet connected with a non-meet link is skipped.
        if (!GroupCallUtils.isCallConnected() && !GroupCallUtils.isCallLinkBehaviourMeet()) {
            Logger.i(TAG, " #avcall  #joinCall skip onUserJoinedViaLink : $jsonObject")
            return
        }
        // org.json getString throws when "jid" or "room" is missing, so a malformed payload stops
        // here before any state changes.
        val userJid: String = jsonObject.getString("jid")
        val userList: ArrayList<String> = ArrayList()
        userList.add(userJid)

        val roomId: String = jsonObject.getString("room")
        // The joined user is added to the room's invite list as a one-element list.
        CallLogUtils.updateInviteUserList(roomId, userList)
        Logger.d(TAG, " #callflow  userJid : $userJid")
        Logger.d(TAG, " #callflow  roomId : $roomId")
        broadcastCallStatus(userJid, "User_Joined")
    }

    override fun onUserSpeaking(userJid: String, audioLevel: Double) {
        val callNameHelper: CallNameHelper? = CallManager.getCallNameHelper()
        callNameHelper?.getDisplayName(userJid)
        // toInt truncates toward zero: 20.9 becomes 20, which falls in the top band.
        val value: Int = audioLevel.toInt()
        // Map the audio level onto a 0..10 speaking indicator
        val volume: Int = if (value in 0..20) {
            10
        } else if (value in 21..25) {
            9
        } else if (value in 26..30) {
            8
        } else if (value in 31..35) {
            7
        } else if (value in 36..40) {
            6
        } else if (value in 41..45) {
            5
        } else if (value in 46..50) {
            4
        } else if (value in 51..55) {
            3
        } else if (value in 56..58) {
            2
        } else if (value == 59) {
            1
        } else {
            0
        }
        val callACtion: String
        // Users who are reconnecting get no speaking broadcast, although the volume is still
        // computed.
        if (GroupCallUtils.getCallStatus(userJid) != "Reconnecting") {
            callACtion = "USER_SPEAKING"
            broadcastCallActionMessage(userJid, callACtion, volume.toString())
        }
    }

    override fun onUserStoppedSpeaking(userJid: String) {
        CallManager.getCallNameHelper()?.getDisplayName(userJid)
        if (GroupCallUtils.getCallStatus(userJid) != "Reconnecting") {
            broadcastCallActionMessage(userJid, "USER_STOPPED_SPEAKING")
        }
    }

    /**
     * The status is marked first, so the call type and the broadcast are worked out with this user
     * already disconnected; capture size is adjusted last.
     */
    private fun removeAttendUser(userJidRemoved: String) {
        Logger.d(TAG, " #avcall   #joinCall  removeAttendUser: userJid:$userJidRemoved")
        updateDisconnectedUserStatus(userJidRemoved)
        GroupCallUtils.updateCallType()
        broadcastCallStatus(userJidRemoved, "User_Left")
        changeVideoConstraints()
    }

    /**
     * Clearing the participant's sink stops it from holding a video sink for a user who has left.
     */
    private fun updateDisconnectedUserStatus(userJidRemoved: String) {
        GroupCallUtils.setCallStatus(userJidRemoved, "Disconnected")
        val participant = CallParticipantUtils.getRemoteParticipant(userJidRemoved)
        if (participant != null) {
            participant.remoteVideoSink = null
        }
    }

    private fun changeVideoConstraints() {
        if (client != null) {
            // Adds one for the local user: two connected remote users give a count of 3.
            val call_connected_users_count: Int = GroupCallUtils.getCallConnectedUsersList().size + 1
            Logger.d(TAG, " #avcall  changeVideoConstraints() for users: $call_connected_users_count")
            LogMessage.d("Call_Quality", "changeVideoConstraints() for users: $call_connected_users_count")
            // Capture width and height both come from the same adjuster for that count.
            client!!.changeCaptureFormat(CallManager.getVideoWidthHeightAdjuster().getVideoWidthConstraint(call_connected_users_count),
                    CallManager.getVideoWidthHeightAdjuster().getVideoHeightConstraint(call_connected_users_count))
        }
    }

    override fun onRemoteStreamAdded(userJid: String, videoTrack: VideoTrack?) {
        Logger.d(TAG, " #avcall  onAddRemoteStream() Called user id: $userJid")
        val videoMuted = CallManager.isRemoteVideoMuted(userJid)
        Logger.d(TAG, " #avcall  onAddRemoteStream() Called isRemoteVideoMuted: $videoMuted userJid:$userJid")

        // Tracks that arrive after disconnect has begun are dropped, as are null tracks.
        if (videoTrack != null && !isDisconnectCalled.get()) {
            CallLogger.callLog(TAG, " #callflow   onRemoteStreamAdded for userJid:$userJid")
            // Every track gets a new sink; the participant's old sink is detached from its target
            // before the new one replaces it, so it no longer feeds whatever it was rendering to.
            val proxyVideoSink = ProxyVideoSink()
            videoTrack.addSink(proxyVideoSink)
            val webRtcParticipant = CallParticipantUtils.getRemoteParticipant(userJid)
            if (webRtcParticipant != null) {
                val proxyVideoSinkP: ProxyVideoSink? = webRtcParticipant.remoteVideoSink
                if (proxyVideoSinkP != null) {
                    proxyVideoSinkP.setTarget(null)
                }
                webRtcParticipant.remoteVideoSink = proxyVideoSink
            } else {
                CallLogger.callLog(TAG, " #avcall  onAddRemoteStream Call Participant is null: $userJid")
            }
            CallLogger.callLog(TAG, " #callflow   broadcastCallAction onRemoteStreamAdded for userJid:$userJid")
            // Only clears the muted flag; a user already marked muted stays muted.
            if (!videoMuted) {
                CallLogger.callLog(TAG, " #callflow   change remote video muted for userJid:$userJid")
                GroupCallUtils.setRemoteVideoMuted(userJid, false)
            }
            // Broadcast whether or not video is muted, so the UI can attach the new sink either
            // way.
            broadcastCallActionMessage(userJid, "REMOTE_VIDEO_ADDED")
        }
    }

    override fun onAudioMuted(userJid: String) {
        Logger.v(TAG, " #avcall   #joinCall onAudioMuted: $userJid")
        // The flag is set before the broadcast so receivers reading GroupCallUtils see the new
        // state.
        GroupCallUtils.setRemoteAudioMuted(userJid, true)
        broadcastMuteEventsMessage(userJid, "REMOTE_AUDIO_MUTE")
    }

    override fun onAudioUnMuted(userJid: String) {
        Logger.v(TAG, " #avcall   onAudioUnMuted: $userJid")
        GroupCallUtils.setRemoteAudioMuted(userJid, false)
        broadcastMuteEventsMessage(userJid, "REMOTE_AUDIO_UN_MUTE")
    }

    override fun onVideoMuted(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoMuted: $userJid")
        CallLogger.callLog(TAG, " #callflow  onVideoMuted: $userJid")
        GroupCallUtils.setRemoteVideoMuted(userJid, true)
        broadcastMuteEventsMessage(userJid, "REMOTE_VIDEO_MUTE")
        // A one-to-one call with no meet link drops to audio only when
        // GroupCallUtils.isVideoMuted() is also true.
        if (CallManager.isOneToOneCall() && !GroupCallUtils.isCallLinkBehaviourMeet() && GroupCallUtils.isVideoMuted()) {
            Logger.v(TAG, " #avcall   isOneToOneCall onVideoMuted: $userJid lets change to audioCall")
            changeToAudioCall()
        }
    }

    override fun onVideoPaused(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoPaused: $userJid")
        // Pause is tracked apart from mute; pause and resume share one action, so receivers must
        // read the flag to tell them apart.
        GroupCallUtils.setRemoteVideoPaused(userJid, true)
        broadcastCallActionMessage(userJid, "REMOTE_VIDEO_STATUS")
    }

    override fun onVideoResumed(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoResumed: $userJid")
        GroupCallUtils.setRemoteVideoPaused(userJid, false)
        broadcastCallActionMessage(userJid, "REMOTE_VIDEO_STATUS")
    }

    override fun onCallConversionRequest(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   onCallConversionRequest: $userJid")
        CallLogger.callTestingLog("received onCallConversionRequest userJid: $userJid")
        // The flag is set before the call UI is shown so the UI can present the conversion
        // request.
        GroupCallUtils.setInComingConversionRequest(true)
        showCallUi()
        showCallOnFlutter()
    }

    override fun onCallConversionCancelRequest(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   onCallConversionCancelRequest: $userJid")
        // Cancelling also leaves the local side off video.
        GroupCallUtils.setInComingConversionRequest(false)
        GroupCallUtils.setIsOnVideoCall(false)
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CANCEL_CONVERSION")
    }

    override fun onCallConversionAcceptResponse(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   #joinCall  onCallConversionAcceptResponse: $userJid")
        // Enables local video before the flags switch to video mode.
        client!!.enableVideo()
        GroupCallUtils.setIsOnVideoCall(true)
        GroupCallUtils.setVideoMuted(false)
        GroupCallUtils.setRemoteVideoMuted(userJid, false)
        GroupCallUtils.setOutgoingConversionRequest(false)
        Logger.v(TAG, " #avcall   #callswitch   #joinCall   #calldebug  setRemoteVideoMuted for both users")
        // The speaker-phone default is set on the UI thread.
        runOnUiThread {
            CallLogger.callLog(TAG, " #callflow   #callaudiodevice  onCallConversionAcceptResponse setDefaultAudioDevice SPEAKER_PHONE")
            CallAudioManager.getInstance(this@WebRtcCallService)
                .setDefaultAudioDevice("Speaker Phone")
        }
        GroupCallUtils.setCallType("video")
        Logger.v(TAG, " #avcall   #callswitch   #joinCall   #calldebug  change call type to  video")
        // Proximity screen-off is disabled once the call is video.
        disableProximityScreenOff()
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CONVERSION_ACCEPTED")
        // The local video unmute is sent to the others only after every local flag has switched to
        // video.
        if (isValid(client)) {
            Logger.v(TAG, " #avcall   #callswitch   #joinCall  onCallConversionAcceptResponse send Video UnMute: $userJid")
            client!!.toggleVideoMute(true, GroupCallUtils.getLocalUserJid())
        }
    }

    override fun onCallConversionRejectResponse(userJid: String) {
        Logger.v(TAG, " #avcall  #callswitch   onCallConversionRejectResponse: $userJid")
        // Reverses the accept path: video off, local and remote video muted, and no outgoing
        // request pending.
        GroupCallUtils.setIsOnVideoCall(false)
        GroupCallUtils.setVideoMuted(true)
        GroupCallUtils.setRemoteVideoMuted(userJid, true)
        GroupCallUtils.setOutgoingConversionRequest(false)
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CONVERSION_REJECTED")
    }

    override fun onVideoUnMuted(userJid: String) {
        Logger.v(TAG, " #avcall   #joinCall onVideoUnMuted: $userJid")
        GroupCallUtils.setRemoteVideoMuted(userJid, false)
        broadcastMuteEventsMessage(userJid, "REMOTE_VIDEO_UN_MUTE")
    }

    override fun onHoldCall(userJid: String, socketId: String) {
        Logger.v(TAG, " #avcall  onHoldCall: $userJid socketId: $socketId")
        // The same string is stored as the user's status and broadcast.
        GroupCallUtils.setCallStatus(userJid, "Call on hold")
        broadcastCallStatus(userJid, "Call on hold")
    }

    override fun onResumeCall(userJid: String, socketId: String) {
        Logger.v(TAG, " #avcall  onResumeCall: $userJid socketId : $socketId")
        // Resume stores "Connected" but broadcasts "ON_RESUME", so receivers see a different value
        // from the one stored.
        GroupCallUtils.setCallStatus(userJid, "Connected")
        broadcastCallStatus(userJid, "ON_RESUME")
    }

    /**
     * The branches are checked in order, so muted notifications win over a telephony call, and
     * both win over an ongoing app call. Only the last branch makes the phone ring.
     */
    override fun onUserAvailable(jsonObject: JSONObject, roomId: String, socketId: String) {
        CallLogger.callLog(
            TAG,
            " #callflow  onUserAvailable: roomId $roomId socketId : $socketId data: $jsonObject"
        )
        // Muted notifications only count while the app is in the background; in the foreground the
        // call falls through to the other checks.
        if (CallManager.isCallNotificationMuted() && !CallLifecycleListener.isForeground()) {
            // Drops any pending missed-call runnable before replying ENGAGED and disconnecting, so
            // it cannot fire for a call already reported as missed.
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            CallLogger.callLog(
                TAG, " #callflow  sending ENGAGED since notifications are muted for calls"
            )
            sendEngageAndCreateMissedCallNotification(
                roomId,
                getCallMetaDataAsString(),
                callInitiatorUserJid,
                groupId.orEmpty(),
                getCallUsersList(), getCallMode(), getCallType(), "android"
            )
            CallLogger.callLog(
                TAG, " #callflow  disconnectCall called from: onUserAvailable#1"
            )
            disconnectCall(reason = "onUserAvailable")
        } else if (canSendEngageDuringTelephonyCall()) {
            CallLogger.callLog(
                TAG, " #callflow  sending ENGAGED since user is in telephony call"
            )
            sendEngageAndCreateMissedCallNotification(
                roomId,
                getCallMetaDataAsString(),
                callInitiatorUserJid,
                groupId.orEmpty(),
                getCallUsersList(), getCallMode(), getCallType(), "android"
            )
            if (isDisconnectCalled.get()) {
                cancelIncomingCallNotification()
            }
            disconnectCall(reason = "onUserAvailable -canSendEngageDuringTelephonyCall")
        } else if (isOnGoingVideoCall() || isOnGoingAudioCall() ||
            isOnTelephonyCall(this) || !checkWhetherUserInJoinCallClient()
        ) {
            // A same-room offer while already in an app call, or not joined via a link, is the
            // current call coming back on a new socket. For example, room "r1" with an ongoing
            // audio call in "r1" takes this branch, while an offer for "r2" gets ENGAGED.
            if (roomId == GroupCallUtils.getRoomId() && (isOnGoingAudioCall() || isOnGoingVideoCall() || !GroupCallUtils.isCallJoinedViaLink())) {
                CallLogger.callLog(
                    TAG,
                    " #callsametime  room id same:$roomId::getroom id::${GroupCallUtils.getRoomId()} reconnect message"
                )
                LogMessage.e(TAG, "room id same--> on user available")
                // Sends the old socket id with the new one so the room can map this user onto the
                // new socket.
                client!!.sendSocketReconnectionMessage(
                    GroupCallUtils.getRoomId(), localUserJid, socketId,
                    getLocalUserOldSocketId(), getActualCallType()
                )
                // Replays the current mute flags as enabled states: with isAudioMuted true,
                // toggleMic receives false, so peers see the same mic and camera state after
                // reconnecting.
                client!!.toggleMic(!isAudioMuted(), localUserJid)
                client!!.toggleVideoMute(!isVideoMuted(), localUserJid)
            } else {
                // Busy with another call, so the second caller gets ENGAGED with the type of the
                // call already in progress, not the type being offered.
                sendCallStatusToSocketId(
                    "ENGAGED",
                    localUserJid, getEngagedCallType(), roomId
                )

                Logger.d(TAG, " #avcall  second incoming call isOnGoingAudioCall:${isOnGoingAudioCall()}")
                Logger.d(TAG, " #avcall  second incoming call isOnGoingVideoCall:${isOnGoingVideoCall()}")
                Logger.d(TAG, " #avcall  second incoming call isOnTelephonyCall:${isOnTelephonyCall(this)}")
                Logger.d(TAG, " #avcall  second incoming call isOnJoinCallViaLink:${isOnJoinCallViaLink()}")

                // The telephony rule is evaluated again after the ENGAGED reply; the call is
                // disconnected only if that rule holds now.
                if (canSendEngageDuringTelephonyCall()) {
                    Logger.d(TAG, " #avcall  disconnectCall called from: onUserAvailable#2")
                    disconnectCall(reason = "onUserAvailable-canSendEngageDuringTelephonyCall")
                }
            }
        } else {
            CallLogger.callLog(TAG, " #callflow  there is no ongoing audio/video/telephony calls")
            // Both runnables are cleared before the 30-second one is posted, so a repeated offer
            // restarts the timeout instead of stacking a second one.
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            mServiceHandler!!.removeCallbacks(incomingCallRunnable)
            // Incoming call is treated as unanswered after 30 seconds
            mServiceHandler!!.postDelayed(incomingCallRunnable, 30000)
            CallLogger.callLog(TAG, " #callflow  posting incomingCallRunnable")
            CallLogger.callTestingLog("onUserAvailable sendCallStatusToSocketId RECEIVED triger.")
            sendCallStatusToSocketId(
                "RECEIVED",
                localUserJid, getActualCallType(), roomId
            )
            // Stored only now, after RECEIVED is sent, so later room checks such as the one in
            // handleSocketEngagedMessage match this call.
            GroupCallUtils.setRoomId(roomId)
            CallAudioManager.getInstance(this).startRingTone()
            CallAudioManager.getInstance(this).vibrateStart(callDirection)
            CallLogger.callTestingLog("onUserAvailable VIA setupCall() initiate.")
            setupCall()
            // The log uses the field callMode, not getCallMode(), unlike the ENGAGED replies
            // above.
            CallLogUtils.insertIncomingCallLog(
                callInitiatorUserJid, groupId, getCallUsersList(), getActualCallType(), callMode,
                "android", getCallMetaDataAsString())
        }
    }

    // Engaged is sent while on a telephony call, unless an app call is already ongoing and not joined via link
    private fun canSendEngageDuringTelephonyCall(): Boolean {
        // Examples: a telephony call with no app call gives true; telephony plus an ongoing audio
        // call not joined via link gives false; telephony plus a video call joined via link gives
        // true.
        return (isOnTelephonyCall(this) &&
                ((!isOnGoingAudioCall() && !isOnGoingVideoCall()) || isOnJoinCallViaLink()))
    }

    /**
     * The metadata is written to the log only when it is valid; setupCall runs either way.
     */
    override fun onJoinRoomSuccess() {
        Logger.i(TAG, " #avcall  #joinCall  onJoinRoomSuccess")
        if (isValidMetaData()) {
            CallLogger.callLog(
                TAG, " #callflow  onJoinRoomSuccess isValidMetaData: update metaData"
            )
            CallLogUtils.updateCallMetaData(GroupCallUtils.getRoomId(), getCallMetaDataAsString())
        }
        setupCall()
    }

    override fun onCallQualityChanged(userJid: String, connectionQuality: ConnectionQuality) {
        CallLogger.callLog(
            TAG,
            " #callflow  onCallQualityChanged connectionQuality: $connectionQuality userJid:$userJid"
        )
        // The quality is always stored, even when no UI update follows.
        GroupCallUtils.setCurrentUserConnectionQuality(connectionQuality)
        // The UI task is posted only while a call is connected and the local user is not
        // "Reconnecting", so quality changes during setup or reconnection are never shown.
        if (GroupCallUtils.isCallConnected()) {
            val callStatus = getCallStatus(localUserJid)
            if (callStatus != "Reconnecting") {
                runOnUiThread(
                    CallQualityChangedTask(
                        userJid,
                        connectionQuality
                    )
                )
            }
        }
    }

    /**
     * A missing payload, callerDevice or userJid throws JSONException. It is caught and logged,
     * and no status changes.
     */
    override fun onCallAcknowledged(jsonObject: JSONObject) {
        Logger.i(TAG, " #avcall  onCallAcknowledged data: $jsonObject ")
        CallLogger.callLog(TAG, " #callflow  onCallAcknowledged data: $jsonObject")
        try {
            val payloadObj = jsonObject.getJSONObject("payload")
            val callerDevice = payloadObj.getString("callerDevice")
            val userId = payloadObj.getString("userJid")
            val localUserStatus = getCallStatus(userId)
            CallLogger.callLog(
                TAG, " #callflow  onCallAcknowledged data: $jsonObject localUserStatus:$localUserStatus callStatus:${getCallStatus(userId)}")
                // An acknowledge never pulls a "Connected" user back to "Ringing", which matters
                // when it arrives late.
                if (getCallStatus(userId) != "Connected") {
                    CallLogger.callTestingLog("onCallAcknowledged() userJid: ${userId} callStatus is not Connected , Set Call status RINGING")
                    setCallStatus(userId, "Ringing")
                    setRemoteCallerDevice(userId, callerDevice)
                    // An outgoing caller shows "Ringing" too until the call connects; an incoming
                    // callee's own status is left alone.
                    if (callDirection == "outgoing_call" && !isCallConnected()) {
                        setCallStatus(localUserJid, "Ringing")
                    }
                    broadcastCallStatus(userId, "Ringing")
                }

        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  onCallAcknowledged exception : $e")
        }
    }

    override fun onCallAnswered(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallAnswered: $jsonObject")
        handleSocketAttendMessage(jsonObject)
    }

    /**
     * Answered, ended and busy carbon events all run the same teardown: disconnect with the flag
     * set, then broadcast LOCAL_HANGUP for the local user.
     */
    override fun onCarbonCallAnswered(jsonObject: JSONObject?) {
        Logger.v(TAG, " #avcall   onCarbonCallAnswered: $jsonObject")
        disconnectCall(true, reason = "onCarbonCallAnswered")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallAnswered #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallEnded(jsonObject: JSONObject, room: String?) {
        Logger.v(TAG, " #avcall    #joinCall  received onCallEnded: $jsonObject room: $room")
        CallLogger.callTestingLog("received onCallEnded: $jsonObject room: $room")
        // While the call-again screen is up, ENDED is ignored so that screen is not torn down.
        if (getIsCallAgain()) {
            Logger.i(TAG, " #avcall  skip processing ENDED since we are in call again screen")
            CallLogger.callTestingLog("skip processing ENDED since we are in call again screen")
            return
        }
        handleSocketEndedMessage(jsonObject, room)
    }

    override fun onCarbonCallEnded(jsonObject: JSONObject?, room: String?) {
        Logger.v(TAG, " #avcall   onCarbonCallEnded: $jsonObject room: $room")
        disconnectCall(true, reason = "onCarbonCallEnded")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallEnded #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallEngaged(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallEngaged: $jsonObject ")
        handleSocketEngagedMessage(jsonObject)

    }

    override fun onCallBusy(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallBusy: $jsonObject ")
        handleSocketBusyMessage(jsonObject)
    }

    override fun onCarbonCallBusy(jsonObject: JSONObject?) {
        Logger.v(TAG, " #avcall   onCarbonCallBusy: $jsonObject ")
        disconnectCall(true, reason = "onCarbonCallBusy")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallBusy #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallDestroyed() {
        Logger.d(TAG, " #avcall   onCallDestroyed")
        CallLogger.callLog(TAG, " #callflow   onCallDestroyed!!")
        // A connected call ignores this event; only a call that never connected reports
        // REMOTE_HANGUP.
        if (isCallConnected()) {
            Logger.i(
                TAG,
                " #avcall  skip processing onCallDestroyed since there is a connected call"
            )
            return
        }
        sendCallAction(this, "REMOTE_HANGUP")
    }

    /**
     * All six fields are read before any state changes, so a message missing any of them changes
     * nothing.
     */
    private fun handleSocketEngagedMessage(jobj: JSONObject) {
        try {
            val from = jobj.getString("from")
            val roomId = jobj.getString("room")
            val payloadObj = jobj.getJSONObject("payload")
            val userJid = payloadObj.getString("userJid")
            val callType = payloadObj.getString("callType")
            val callerDevice = payloadObj.getString("callerDevice")
            CallLogger.callTestingLog("handleSocketEngagedMessage jsonObject: $jobj")
            CallLogger.callLog(
                TAG, " #callflow   handleSocketEngagedMessage $jobj")
                // ENGAGED from a room other than the current one is dropped, for example a late
                // reply for an earlier call.
                if (GroupCallUtils.getRoomId() != roomId) {
                    CallLogger.callTestingLog("skip processing engaged room: $roomId user: $userJid")
                    Logger.i(
                        TAG,
                        " #avcall  skip processing engaged from room: $roomId user: $userJid"
                    )
                    return
                }
                Logger.i(
                    TAG,
                    java.lang.String.format(
                        " #avcall  Engaged from :%s Cal type : %s CallerDevice : %s",
                        from,
                        callType,
                        callerDevice
                    )
                )
                updateDisconnectedUserStatus(userJid)
                CallLogger.callTestingLog("handleSocketEngagedMessage received AvailableCallUsersListSize : " + GroupCallUtils.getAvailableCallUsersList().size)
                // The whole call ends only when the link does not use meet behaviour, no available
                // users remain and the engaged user was not still invited. Example: in a
                // one-to-one outgoing call, the peer replies ENGAGED, the available list is empty
                // and the peer is not invited, so the end signal is sent and the call is
                // disconnected.
                if (!isCallLinkBehaviourMeet() && GroupCallUtils.getAvailableCallUsersList().size < 1 && !GroupCallUtils.invitedUsersList.contains(userJid)) {
                    sendSignalEndMessage()
                    disconnectCall(reason = "disconnectCall called from: handleSocketEngagedMessage #1")
                    CallLogger.callLog(
                        TAG, " #callflow  disconnectCall called from: handleSocketEngagedMessage #1"
                    )

                }
                // The caller-status update, invite cleanup and REMOTE_ENGAGED broadcast still run
                // after a disconnect above.
                checkAndUpdateCallerStatusBasedOnCallConnectedState()
                removeUserFromInvitedUserList(userJid)
                cancelInvitedTimer(userJid)
                broadcastCallActionMessage(userJid, "REMOTE_ENGAGED")

        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }

    }

    /**
     * A missing payload or userJid throws JSONException, which is caught and logged, and then none
     * of the status updates run.
     */
    private fun handleSocketBusyMessage(jobj: JSONObject) {
        try {
            val payloadObj = jobj.getJSONObject("payload")
            val userJid = payloadObj.getString("userJid")
            // Meet links and group calls report busy per user with a broadcast, so the call goes
            // on for the others; a one-to-one call sends REMOTE_BUSY as a service-level call
            // action.
            if (isCallLinkBehaviourMeet() || !isOneToOneCall()) {
                broadcastCallActionMessage(userJid, "REMOTE_BUSY")
            } else {
                sendCallAction(this, "REMOTE_BUSY", userJid)
            }
            removeUserFromInvitedUserList(userJid)
            cancelInvitedTimer(userJid)
            updateDisconnectedUserStatus(userJid)
            checkAndUpdateCallerStatusBasedOnCallConnectedState()
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }

    }

    /**
     * Acts only while an outgoing call is still unconnected; once connected or incoming, the local
     * status is left alone.
     */
    private fun checkAndUpdateCallerStatusBasedOnCallConnectedState() {
        if (callDirection == "outgoing_call" && !isCallConnected()) {
            val localUserJid = localUserJid
            val localUserJidStatus = getCallStatus(localUserJid)
            CallLogger.callLog(
                TAG,
                " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState localUserJid:$localUserJid localUserJidStatus:$localUserJidStatus"
            )
            if (isOneToOneCall()) {
                val endUserJid = getEndCallerJid()
                val endUserStatus = getCallStatus(endUserJid)
                // In one-to-one calls the caller copies the callee's status. For example, with the
                // end user at "Ringing", the local user is set to "Ringing".
                setCallStatus(localUserJid, endUserStatus)
                CallLogger.callLog(
                    TAG, " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState isOneToOneCall endUserJid:$endUserJid endUserStatus:$endUserStatus"
                )

            } else {
                // Group calls take their caller status from groupCallerStatusUpdate rather than
                // from any one user.
                groupCallerStatusUpdate()
            }
        }
    }

    /**
     * Sets the local status to "Ringing" when at least one available user reports "Ringing", and
     * to "Calling..." otherwise. Example: with A "Ringing" and B "Connecting" the status is
     * "Ringing"; with an empty list it is "Calling...".
     */
    private fun groupCallerStatusUpdate() {
        val availableCallUsers = GroupCallUtils.getAvailableCallUsersList()
        // none stops at the first user in "Ringing", so only the statuses checked up to that user
        // are logged.
        val userCallingOtherUsers =
            availableCallUsers.isEmpty() || availableCallUsers.none { callUsers: String ->
                GroupCallUtils.getCallStatus(callUsers).also { userStatus ->
                    CallLogger.callLog(
                        TAG,
                        " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState  userJid:$callUsers userStatus:$userStatus"
                    )

                } == "Ringing"
            }

        val callerStatus = if (userCallingOtherUsers) {
            "Calling..."
        } else {
            "Ringing"
        }
        CallLogger.callLog(
            TAG,
            " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState  setting local user status:$callerStatus "
        )
        GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(), callerStatus)
    }

    /**
     * Reads payload.callerDevice and payload.userJid. If a key is missing, the JSONException is
     * logged and the remaining steps are skipped, while the steps already done stay in effect.
     */
    private fun handleSocketAttendMessage(socketCallMsg: JSONObject) {
        try {
            CallLogger.callTestingLog("handleSocketAttendMessage called--->data: $socketCallMsg")
            val participantDetails = socketCallMsg.getJSONObject("payload")
            val remoteCallerDevice = participantDetails.getString("callerDevice")
            val connectedUserJid = participantDetails.getString("userJid")

            GroupCallUtils.setRemoteCallerDevice(connectedUserJid, remoteCallerDevice)
            GroupCallUtils.setCallStatus(connectedUserJid, "Connecting")
            // Gives the attending user 30 seconds to connect before createAttendedRunnable ends
            // the call or drops them.
            postAttendedRunnable(connectedUserJid, "handleSocketAttendMessage")
            // In a one-to-one call an attend means the call was answered: the outgoing-call timer
            // is removed and both the local status and a broadcast move to "Connecting".
            if (CallManager.isOneToOneCall()) {
                removeOutGoingCallRunnable()
                GroupCallUtils.setIsCallAttended(true)
                GroupCallUtils.setCallStatus(
                    GroupCallUtils.getLocalUserJid(),
                    "Connecting"
                )
                broadcastCallStatus(
                    userJid = connectedUserJid,
                    callStatus = "Connecting"
                )
            }
            // Checked separately from the call mode, so an outgoing group call also stops its
            // caller tone on the first attend.
            if (callDirection == "outgoing_call") {
                CallAudioManager.getInstance(this).stopCallerTone()
                GroupCallUtils.setIsCallAttended(true)
                GroupCallUtils.setCallStatus(
                    GroupCallUtils.getLocalUserJid(),
                    "Connecting"
                )
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }
    }

    /**
     * Routes an ended message for one user. Only messages for the current room change the invite
     * list or the call state.
     */
    private fun handleSocketEndedMessage(socketCallMsg: JSONObject, room: String?) {
        Logger.d(
            TAG,
            " #avcall   #joinCall  handleSocketEndedMessage received room:$room"
        )

        CallLogger.callTestingLog("handleSocketEndedMessage received room:$room")
        try {
            val participantDetails = socketCallMsg.getJSONObject("payload")
            val tempCallerDevice = participantDetails.getString("callerDevice")
            val tempUserJid = participantDetails.getString("userJid")
            val tempClient = client
            Logger.d(
                TAG,
                " #avcall   #joinCall  handleSocketEndedMessage room:$room"
            )
            // Runs before the room check, so an ended message from any room still cancels that
            // jid's attend timer.
            cancelAttendedTimer(tempUserJid)
            if (room == GroupCallUtils.getRoomId()) {
                GroupCallUtils.removeUserFromInvitedUserList(tempUserJid)
                cancelInvitedTimer(tempUserJid)
                // The caller left before the local user connected: the call ends unless someone
                // else is connected or the call was attended.
                if (GroupCallUtils.getCallerJid() == tempUserJid && !GroupCallUtils.isCallConnected()) {
                    handleEndedCallBeforeCallConnected(tempUserJid)
                } else if (GroupCallUtils.getLocalUserJid() == tempUserJid || !GroupCallUtils.isRemoteHangUpAvailable(
                        tempUserJid,
                        tempCallerDevice
                    )
                ) {
                    // Reached when the message names the local user, or when
                    // isRemoteHangUpAvailable is false for this jid and device. Nothing changes;
                    // the mismatch is only logged.
                    handleEndedCallForUnKnownUser(tempUserJid, tempCallerDevice)
                } else if (GroupCallUtils.isCallLinkBehaviourMeet() || !GroupCallUtils.isOneToOneCall()) {
                    // Meet-link calls and group calls drop only the leaving user, unless nobody
                    // else would be left in the call.
                    removeAttendUserCallStatusChecking(tempUserJid)
                } else {
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall  having only one user : hence the call Remote Hangup"
                    )
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall  $tempUserJid:is remote user available::${
                            GroupCallUtils.getAvailableCallUsersList().contains(tempUserJid)
                        }"
                    )
                    CallLogger.callTestingLog("having only one user : hence the call Remote Hangup")
                    // In a one-to-one call the other side leaving ends the call.
                    sendActionRemoteHangup(tempUserJid)
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Decides between ending the call and dropping one user, judging the lists as they would be
     * without the leaving jid.
     */
    private fun removeAttendUserCallStatusChecking(tempUserJid: String) {
        val connectedUserList =
            GroupCallUtils.getCallConnectedUsersList().filter { it != tempUserJid }
        val availableUserList =
            GroupCallUtils.getAvailableCallUsersList().filter { it != tempUserJid }
        CallLogger.callTestingLog(
            "removeAttendUserCallStatusChecking--> Connected Userlist Size :" + connectedUserList.size + " Caller Jid : " + GroupCallUtils.getCallerJid() + " CallerCallStatus : " + GroupCallUtils.getCallStatus(
                GroupCallUtils.getCallerJid()
            ) + " getAvailableCallUsersList: " + availableUserList.size + " isLocalUserCallConnected: " + GroupCallUtils.isCallConnected()
        )
        // Example: connected list [A] with A leaving gives an empty list; the local user is not
        // connected; available [A, B] without A leaves [B], size 1. That means REMOTE_HANGUP. Any
        // other combination only removes A.
        if (connectedUserList.isEmpty() && !GroupCallUtils.isCallConnected() && availableUserList.size == 1) {
            CallLogger.callTestingLog("connected users empty and Caller Status DISCONNECTED  Or Available User list size is 2 and Local user not connected so REMOTE HANGUP")
            sendCallAction(this, "REMOTE_HANGUP")
        } else {
            Logger.i(
                TAG,
                " #avcall  removeAttendUser handleSocketEndedMessage case 2 tempUserJid:$tempUserJid"
            )
            CallLogger.callTestingLog("removeAttendUser handleSocketEndedMessage case 2 tempUserJid:$tempUserJid")
            removeAttendUser(tempUserJid)
        }
    }

    /**
     * A jid that is no longer in the available list causes no action, so an ended message for a
     * user who is already gone does not hang up the call.
     */
    private fun sendActionRemoteHangup(tempUserJid: String) {
        CallLogger.callTestingLog("sendActionRemoteHangup received..")
        val availableUserList = GroupCallUtils.getAvailableCallUsersList()
        if (availableUserList.contains(tempUserJid)) {
            // Broadcast remote hangup
            sendCallAction(this, "REMOTE_HANGUP")
        }
    }

    /**
     * Logs the known and reported caller devices for comparison; call state is left unchanged.
     */
    private fun handleEndedCallForUnKnownUser(tempUserJid: String, tempCallerDevice: String) {
        CallLogger.callTestingLog("received handleEndedCallForUnKnownUser tempUserJid:$tempUserJid")
        val beforeRemoteParticipant = CallParticipantUtils.getRemoteParticipant(tempUserJid)
        if (beforeRemoteParticipant != null) {
            Logger.i(
                TAG, " #avcall   #joinCall  unknown user send the call ended message " +
                        "actual caller device : ${beforeRemoteParticipant.remoteCallerDevice} " +
                        "temp caller device :$tempCallerDevice"
            )
        } else {
            Logger.e(TAG, " #avcall   #joinCall  remoteParticipant not found jid : $tempUserJid ")
        }
    }

    private fun handleEndedCallBeforeCallConnected(tempUserJid: String) {
        val connectedUserList =
            GroupCallUtils.getCallConnectedUsersList().filter { it != tempUserJid }

        Logger.i(TAG, " #avcall  connected users: ${connectedUserList.size}")

        CallLogger.callLog(
            TAG, " #avcall  received handleEndedCallBeforeCallConnected tempUserJid:"
                    + tempUserJid + " connected users: " + connectedUserList.size + " localUserCallStatus: " +
                    GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid()) + " callerJid: " + GroupCallUtils.getCallerJid()
        )
        // Ends the call only if no other user is connected and the call was never attended;
        // otherwise only the caller is removed.
        if (connectedUserList.isEmpty() && !GroupCallUtils.isCallAttended()) {
            CallLogger.callLog(
                TAG,
                " #avcall  handleEndedCallBeforeCallConnected connected users empty: Remote Hangup"
            )
            sendCallAction(this, "REMOTE_HANGUP")
        } else {
            CallLogger.callLog(
                TAG,
                " #avcall  removeAttendUser handleEndedCallBeforeCallConnected case 3 tempUserJid:$tempUserJid"
            )
            removeAttendUser(tempUserJid)
        }
    }

    /**
     * Handles a peer whose socket id changed. "from" is the new socket id and payload.oldSocketId
     * is the previous one.
     */
    override fun onSocketReconnected(jsonObject: JSONObject) {
        Logger.d( TAG, " #avcall  onSocketReconnected: $jsonObject")
        try {
            val from = jsonObject.getString("from")
            val payload = jsonObject.getJSONObject("payload")
            val tempUserJid = payload.getString("userJid")
            val oldSocketId = payload.getString("oldSocketId")
            if(GroupCallUtils.isRemoteUserAvailable(tempUserJid)) {
                Logger.i(
                    TAG, ( " #avcall  End user socket id changed from: %s to : %s").format(
                        oldSocketId, from
                    )
                )
                // The status is forwarded only for a remote user who is available and marked for
                // reconnection.
                if (isValid(client) && GroupCallUtils.getUserAvailableForReconnection(tempUserJid)) {
                    client!!.sendUpdatedCallStatus(oldSocketId, from, payload)
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }
    }

    /**
     * Null or empty metadata leaves the stored metadata unchanged. A parse failure is printed and
     * swallowed, so the call continues without metadata.
     */
    private fun checkAndHandleCallMetaData(callMetaData: String?) {
        try {
            LogMessage.d(TAG, "#call checkAndHandleCallMetaData : $callMetaData")
            if (callMetaData != null && callMetaData.isNotEmpty()) {
                val callMetaDataArray: Array<CallMetaData> = CallMetaDataUtils.convertMetaDataStringToArray(callMetaData)
                GroupCallUtils.setCallMetaData(callMetaDataArray)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty jid is ignored. A jid that already has a pending timer keeps it, so a repeated
     * attend does not restart the 30-second window.
     */
    private fun postAttendedRunnable(attendedUserJid : String, postRunnablestartfrom : String = "") {
        CallLogger.callTestingLog("postAttendedRunnable startfrom : $postRunnablestartfrom attendedUserJid: $attendedUserJid hashmapContains: ${attendedCallTimerHashMap.containsKey(attendedUserJid)}", true)
        if(attendedUserJid.isNotEmpty()) {
            if(!attendedCallTimerHashMap.containsKey(attendedUserJid)) {
                val attendedRunnable = createAttendedRunnable(attendedUserJid)
                CallLogger.callLog(TAG," #callflow   post attendedRunnable for Jid: $attendedUserJid")
                // 30000 ms is the time an attended user has to reach the connected state.
                mServiceHandler!!.postDelayed(attendedRunnable, 30000)
                attendedCallTimerHashMap.put(attendedUserJid, attendedRunnable)
            } else {
                CallLogger.callTestingLog(" already posted attendedRunnable for Jid: $attendedUserJid")
                CallLogger.callLog(TAG," #callflow    already posted attendedRunnable for Jid: $attendedUserJid")
            }
        }
    }

    // Runs when an attended user has not connected in time: ends the call or drops that user.
    private fun createAttendedRunnable(attendedUserJid : String) : Runnable {
        return object : Runnable {
            /**
             * The run checks the state when the timer fires, not when it was posted, so a
             * connection made in the meantime changes the outcome.
             */
            override fun run() {
                CallLogger.callTestingLog(
                    "createAttendedRunnable executed attendedUserJid: $attendedUserJid isCallConnected: ${
                        GroupCallUtils.isCallConnected()
                    }", true
                )
                // The local user's own timer does nothing if the call is connected by then.
                // Otherwise it sends the end signal, disconnects and broadcasts LOCAL_HANGUP.
                if(attendedUserJid == GroupCallUtils.getLocalUserJid()) {
                    if (GroupCallUtils.isCallConnected()) {
                        return
                    }
                    CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")

                    CallLogger.callTestingLog("-------createAttendedRunnable executed--------")
                    sendSignalEndMessage()
                    disconnectCall(reason = "disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")
                    broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),"LOCAL_HANGUP")
                } else {

                    CallLogger.callTestingLog("-------createAttendedRunnable executed--------isCallConnected: ${
                        GroupCallUtils.isCallConnected()
                    } connectedUserListSize: ${GroupCallUtils.getCallConnectedUsersList().size}")

                    // For a remote user: if the local user is connected and someone is still
                    // connected, only this user is timed out. Otherwise the whole call is
                    // disconnected and REMOTE_HANGUP is broadcast for this jid.
                    if(GroupCallUtils.isCallConnected() && GroupCallUtils.getCallConnectedUsersList().isNotEmpty()) {
                        CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  removeTimeOutUserAfterAttend attendedUserJid:$attendedUserJid ")
                        removeTimeOutUserAfterAttend(attendedUserJid)
                    } else {
                        CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")
                        disconnectCall(
                            reason = "disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1"
                        )
                        broadcastCallActionMessage(attendedUserJid,"REMOTE_HANGUP")
                    }
                }
            }
        }
    }

    /**
     * In "onetoone" mode nothing happens here, including the map removal.
     */
    private fun removeTimeOutUserAfterAttend(attendedUserJid : String) {
        CallLogger.callTestingLog("removeTimeOutUserAfterAttend called : attendedUserJid: $attendedUserJid", true)
        if(callMode != "onetoone") {
            CallLogger.callLog(TAG," #callflow  call connected CALL_TIME_OUT called from attendedRunnable to remove timeout attendedUserJid:$attendedUserJid #1")
            broadcastCallStatus(attendedUserJid, "call timeout")
            // The direction chooses the timeout status text broadcast after "call timeout".
            if(callDirection == "incoming_call") {
                broadcastCallStatus(attendedUserJid, "CALL TIME OUT")
            } else {
                broadcastCallStatus(
                    attendedUserJid,
                    "Outgoing call timeout"
                )
            }
            // The user is removed from the call before the map entry goes, so a later attend for
            // the same jid can post a new timer.
            CallManager.removeTimeoutUser(attendedUserJid)
            attendedCallTimerHashMap.remove(attendedUserJid)
        }
    }

    /**
     * Removes the pending callback so the 30-second check never runs for this jid. An unknown jid
     * is only logged.
     */
    private fun cancelAttendedTimer(connectedUserJid: String) {
        CallLogger.callTestingLog("cancelAttendedTimer for Jid:$connectedUserJid attendedCallTimerHashMap:${attendedCallTimerHashMap.size}",
            true
        )
        CallLogger.callLog(TAG,
            " #callflow    cancelAttendedTimer for Jid:$connectedUserJid attendedCallTimerHashMap:${attendedCallTimerHashMap.size}")
        if(attendedCallTimerHashMap.containsKey(connectedUserJid)) {
            CallLogger.callLog(TAG, " #callflow    cancelled for Jid:$connectedUserJid")
            attendedCallTimerHashMap[connectedUserJid]?.let { mServiceHandler!!.removeCallbacks(it) }
            attendedCallTimerHashMap.remove(connectedUserJid)
        }
    }

    /**
     * Cancels every pending attend timer. The map is cleared even when it is already empty.
     */
    private fun removeAttendedRunnable() {
        CallLogger.callLog(TAG," #callflow    removeAttendedRunnable")
        if(attendedCallTimerHashMap.isNotEmpty()) {
            val entrySet: Enumeration<Runnable> =
                attendedCallTimerHashMap.elements()
            for (hashMapNumber in entrySet) {
                val runnable: Runnable = hashMapNumber
                mServiceHandler!!.removeCallbacks(runnable)
            }
        }
        attendedCallTimerHashMap.clear()
    }

    /**
     * Created lazily so the block can refer to itself by the same instance: the runnable reposts
     * updateTimerThread, and removeCallbacks with that same reference is what stops the loop.
     */
    internal val updateTimerThread: Runnable by lazy {
        Runnable {
            if (GroupCallUtils.isCallConnected()) {
                // Any counter value outside 0..36000000, including a negative one, resets the call
                // stats instead of incrementing. For example, a value of 120 becomes 121, but a
                // value of -1 is reset.
                if (GroupCallUtils.callConnectTimer in 0..36000000) {
                    GroupCallUtils.incCallConnectTimerCount()
                } else {
                    GroupCallUtils.resetCallStatsParameter()
                }

                Logger.v(TAG, " #avcall call connect timer: ${GroupCallUtils.callConnectTimer}")
                // Broadcasts only while connected, so the duration display never ticks during
                // ringing or reconnecting.
                broadcastTimerUpdate(GroupCallUtils.getFormattedCallConnectedDuration())
            }

            // Reposts unconditionally, so each run schedules the next one and the loop only ends
            // when the runnable is removed from mServiceHandler.
            mServiceHandler!!.postDelayed(updateTimerThread,AppConstants.CALL_CONNECTED_DURATION_UPDATE_DELAY)
        }
    }

    /**
     * Keeps the latest connected-call duration text, which the ongoing-call notification shows
     * the next time it is built.
     */
    private fun broadcastTimerUpdate(duration: String) {
        callDuration = duration
    }

    /**
     * Creates and returns an invitation timeout runnable to handle scenarios where user does not
     * join or respond to call invites.
     *
     * @param invitedUserJid The unique identifier of the user that was invited to the call.
     * @return A runnable that executes the appropriate timeout logic.
     */
    private fun createInvitedRunnable(invitedUserJid: String): Runnable {
        // The returned runnable only holds the timeout logic; it does nothing until it is posted
        // on mServiceHandler, and cancelInvitedTimer or removeInvitedRunnable can still withdraw
        // it.
        return Runnable {
            // The condition reduces to meet-link behaviour, or a connected call with at least one
            // connected user. For example, if the call is connected with two users, only this
            // invitee is dropped; if nobody ever connected and the call is not meet-style, the
            // whole call is ended in the else branch.
            if (GroupCallUtils.isCallLinkBehaviourMeet() || GroupCallUtils.isCallConnected() && (!GroupCallUtils.isCallConnected() || GroupCallUtils.getCallConnectedUsersList().isNotEmpty())) {
                CallLogger.callLog(TAG, " #callflow   CALL_TIME_OUT called from inviteCallRunnable #4--invitedUserJid:$invitedUserJid")
                CallLogger.callTestingLog("CALL_TIME_OUT called from inviteCallRunnable #4--invitedUserJid:$invitedUserJid")
                broadcastCallStatus(invitedUserJid, "call timeout")
                broadcastCallStatus(invitedUserJid,"Invite call timeout")
                // The user is removed from the timeout list, the invited list and this service's
                // timer map, so a later cancelInvitedTimer for the same JID finds nothing to
                // remove.
                CallManager.removeTimeoutUser(invitedUserJid)
                GroupCallUtils.removeUserFromInvitedUserList(invitedUserJid)
                inviteTimerHashMap.remove(invitedUserJid)
            }else{
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: inviteCallRunnable #1")
                CallLogger.callTestingLog("disconnectCall called from: inviteCallRunnable #1")
                disconnectCall()
                // After a local disconnect, the REMOTE_HANGUP action is broadcast with the local
                // user's JID.
                broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),"REMOTE_HANGUP")
            }

            // This runs on both branches: once CallManager has no invitees waiting on a timeout,
            // both invited lists are cleared by passing null.
            if(CallManager.inviteTimeOutUsersList.size==0) {
                CallLogger.callLog(TAG, " #callflow  reset invited user list")
                GroupCallUtils.setInvitedUsersList(null)
                GroupCallUtils.setOutgoingInvitedUsersList(null)
            }
        }
    }

    /**
     * Cancels and removes a pending timeout timer associated with the specified user.
     *
     * @param connectedUserJid The unique identifier of the user whose timer should be cancelled.
     */
    private fun cancelInvitedTimer(connectedUserJid: String) {
        // Every failure is caught and only logged, so a missing handler or a race on the map
        // cannot throw to the caller; the timer would then simply stay scheduled.
        try {
            CallLogger.callTestingLog("cancelInvitedTimer for Jid:$connectedUserJid cancelInvitedTimerHashMap:${inviteTimerHashMap.size}", true)
            CallLogger.callLog(TAG, " #callflow    cancelInvitedTimer for Jid:$connectedUserJid cancelInvitedTimerHashMap:${inviteTimerHashMap.size}")
            // A JID with no pending timer is a no-op, so calling this for an already-cancelled or
            // already-fired user does nothing.
            if (inviteTimerHashMap.containsKey(connectedUserJid)) {
                CallLogger.callLog(TAG, " #callflow    cancelled for Jid:$connectedUserJid")
                val timerRunnable = inviteTimerHashMap[connectedUserJid]
                timerRunnable?.let { mServiceHandler!!.removeCallbacks(it) }
                inviteTimerHashMap.remove(connectedUserJid)
            }
        }catch (e:Exception){
            CallLogger.callTestingLog("#cancelInvitedTimer exception $e", true)
        }

    }

    /**
     * Stops all pending invitation timeout timers and clears the timer collection.
     */
    private fun removeInvitedRunnable() {
        CallLogger.callLog(TAG, " #callflow    removeInvitedRunnable")
        if (inviteTimerHashMap.isNotEmpty()) {
            // elements() walks the map's values, which are the posted runnables; each is removed
            // from the handler before the map is emptied.
            for (timer in inviteTimerHashMap.elements()) {
                mServiceHandler!!.removeCallbacks(timer)
            }
        }
        // The map is cleared whether or not it held entries, so afterwards no JID is tracked.
        inviteTimerHashMap.clear()
    }
    /**
     * Sends a call end status to the socket connection.
     */
    internal fun sendSignalEndMessage() {
        CallLogger.callLog(TAG, " #callflow    sendSignalEndMessage")
        // The room id is read from GroupCallUtils at send time, so this must run before that state
        // is reset.
        sendCallStatusToSocketId("ENDED", GroupCallUtils.getLocalUserJid(), GroupCallUtils.getActualCallType(),
                GroupCallUtils.getRoomId())
    }

    /**
     * Monitors changes in network connectivity state and notifies the call service accordingly.
     */
    inner class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null active network yields false, so having no network is reported as
                // disconnected, not skipped.
                val isInternetConnected = connManager.activeNetworkInfo?.isConnected == true

                Logger.d(TAG, " #avcall  isInternetConnected: $isInternetConnected")

                // The connectivity result is passed on as a plain boolean for every broadcast
                // received, including repeats of the same state.
                updateNetworkStateChange(isInternetConnected)
            } catch (e: RuntimeException) {
                CallLogger.callTestingLog("#NetworkStateReceiver RuntimeException $e", true)
            }catch (e:Exception){
                CallLogger.callTestingLog("#NetworkStateReceiver exception $e", true)
            }
        }
    }

}
