/*
 * An Android Service that runs one call at a time and is driven by intents. handleIntent reads the
 * "extra_action" extra and sends it to a branch that sets up, answers, denies, hangs up, invites
 * to or re-dials a call. It then hands the action to showCallOnFlutter. Call state lives in two
 * places: fields on this service (mode, users, direction) and shared static fields on
 * GroupCallUtils, which other classes also read. SHOW_CALL_UI has to arrive first, because it
 * fills in that state and posts the timeout runnables that later actions depend on.
 */
package com.norroria.flycall.webrtc

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.FlyExtensions.isPermissionAllowed
import com.norroria.api.ChatManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyUtils.returnEmptyStringIfNull
import com.norroria.flycommons.LogMessage
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.webrtc.EglBase

class WebRtcCallService : Service(), RtcListener {

    /**
     * Every use is guarded by isValid, so when the client is null the video-capture action only
     * logs and does nothing.
     */
    private var client: JanusClient? = null

    /**
     * This must be non-null before an incoming SHOW_CALL_UI arrives. The timeout runnables are
     * posted through it with !!, so a null handler throws.
     */
    var mServiceHandler: Handler? = null

    private var callDirection: String? = null
    private var callDuration: String? = null
    private var callInitiatorUserJid: String? = null
    private var groupId: String? = null
    /**
     * SHOW_CALL_UI sets this back to false after its setup, so each new call starts with the flag
     * cleared.
     */
    private val isDisconnectCalled = AtomicBoolean(false)
    /**
     * SHOW_CALL_UI overwrites the "onetoone" default, and a missing extra gives an empty string.
     * handleReceivedInviteUsers switches it to "onetomany".
     */
    private var callMode: String = "onetoone"
    /**
     * This list is replaced from the "call_users" extra and then gets the caller added. For an
     * incoming call from A with users [B, C] it becomes [A, B, C]. For an outgoing call the local
     * JID is appended at the end instead.
     */
    private var callUsers: ArrayList<String> = arrayListOf()

    /**
     * Set only after startForeground returns without throwing, so it stays false when the
     * foreground start fails.
     */
    private var isForegroundNotificationLaunched = false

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
                    intent.getStringExtra("caller_id").returnEmptyStringIfNull()
                val roomId: String =
                    intent.getStringExtra("room_id").returnEmptyStringIfNull()
                groupId = intent.getStringExtra("group_id").returnEmptyStringIfNull()
                // The "call_users" extra is required. The !! throws if the list is absent.
                callUsers = intent.getStringArrayListExtra("call_users")!!
                GroupCallUtils.callDirection = callDirection
                GroupCallUtils.callType = callType
                GroupCallUtils.actualCallType = callType
                GroupCallUtils.callMode = callMode
                // Audio calls start with video muted. Video calls start with it unmuted.
                GroupCallUtils.videoMuted = callType == "audio"
                if (callDirection == "incoming_call") {
                    checkAndHandleCallMetaData(intent.getStringExtra("meta_data"))
                    callUsers.add(0, callInitiatorUserJid!!)
                    GroupCallUtils.callerJid = callInitiatorUserJid
                    GroupCallUtils.groupId = groupId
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
                    GroupCallUtils.callerJid = GroupCallUtils.localUserJid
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
                        GroupCallUtils.roomId
                    )
                }
                disconnectCall(reason = "ACTION_LOCAL_HANGUP")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_LOCAL_HANGUP #1")
                broadcastCallActionMessage(GroupCallUtils.localUserJid, "LOCAL_HANGUP")
            }

            "ANSWER_CALL" -> {
                CallLogger.callTestingLog(
                    "ACTION_ANSWER_CALL Received handleIntent isCallAlreadyAttended: " +
                        "${GroupCallUtils.isCallAttended}"
                )
                // A second answer is ignored. The return also skips showCallOnFlutter.
                if (GroupCallUtils.isCallAttended) {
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
                    GroupCallUtils.roomId
                )
                disconnectCall(notifyPeers = false, reason = "ACTION_DENY_CALL")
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
                if (CallManager.isOneToOneCall) {
                    val callerId: String =
                        intent.getStringExtra("caller_id").returnEmptyStringIfNull()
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
                    GroupCallUtils.roomId
                )
                disconnectCall(reason = "ACTION_PERMISSION_DENIED")
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: ACTION_PERMISSION_DENIED #1")
                broadcastCallActionMessage(GroupCallUtils.localUserJid, "PERMISSION_DENIED")
            }

            "CALL_AGAIN" -> {
                handleCallAgain()
            }

            "CANCEL_CALL_AGAIN" -> {
                CallLogger.callTestingLog("ACTION_CANCEL_CALL_AGAIN Received---->isIncomingCallReceived : ${CallManager.isIncomingCallPayloadReceived}")
                // If an incoming call payload has already arrived, the cancel is dropped so that
                // call is not disconnected.
                if (CallManager.isIncomingCallPayloadReceived) return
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
            GroupCallUtils.roomId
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
        val incomingCallData = CallManager.incomingCallIntentData!!
        val serviceIntent = Intent(applicationContext, ChatManager.callService)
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
        val roomId: String = intent.getStringExtra("room_id").returnEmptyStringIfNull()
        val extraInviteUsers = intent.getStringArrayListExtra("call_invite_users") ?: arrayListOf()

        CallParticipantUtils.addParticipants(
            extraInviteUsers, GroupCallUtils.actualCallType == "video", CallManager.currentUserId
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
        if (GroupCallUtils.callType == "audio" &&
            isPermissionAllowed(this@WebRtcCallService, Manifest.permission.RECORD_AUDIO) ||
            GroupCallUtils.callType == "video" &&
            isPermissionAllowed(
                this@WebRtcCallService,
                Manifest.permission.RECORD_AUDIO
            ) &&
            isPermissionAllowed(this@WebRtcCallService, Manifest.permission.CAMERA)
        ) {
            CallLogger.callLog(TAG, " #callflow  handleAnswerCall ")
            GroupCallUtils.setIsCallAttended(true)
            CallLogUtils.updateAttendStatus(GroupCallUtils.roomId)
            answer(GroupCallUtils.localUserJid, GroupCallUtils.roomId)
            // With call-link meet behaviour the call counts as connected as soon as it is
            // answered.
            if (GroupCallUtils.isCallLinkBehaviourMeet) GroupCallUtils.setIsCallConnected(true)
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
                        CallNotificationHelper.ongoingCallNotificationId,
                        CallNotificationHelper.getOngoingCallNotification(
                            this, GroupCallUtils.callType, GroupCallUtils.callDirection,
                            callMode, callDuration ?: "", callUsers
                        ),
                        getForeGroundServiceType()
                    )
                    isForegroundNotificationLaunched = true
                } else {
                    startForeground(
                        CallNotificationHelper.ongoingCallNotificationId,
                        CallNotificationHelper.getOngoingCallNotification(
                            this, GroupCallUtils.callType, GroupCallUtils.callDirection,
                            callMode, callDuration ?: "", callUsers
                        )
                    )
                    isForegroundNotificationLaunched = true
                }
            } else {
                LogMessage.d(TAG, "#startForeground  handleStartForeGroundPermissionForCallAnswered app background")
                startForeground(
                    CallNotificationHelper.ongoingCallNotificationId,
                    CallNotificationHelper.getOngoingCallNotification(
                        this, GroupCallUtils.callType, GroupCallUtils.callDirection,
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
}
