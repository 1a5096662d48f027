/*
 * Runs one WebRTC call as an Android bound service: it creates a JanusClient for the room, handles
 * call actions such as mute, camera switch, invite and hang-up, and tears everything down in
 * disconnectCall. Most call state lives in GroupCallUtils and is read and written from here. The
 * service keeps its own copies of the participants, the call direction and the call initiator.
 * Timeouts are Runnables posted on mServiceHandler: one for the outgoing ring and one per invited
 * user, kept in inviteTimerHashMap so each can be removed later. disconnectCall is guarded by
 * isDisconnectCalled, so teardown runs once per instance and later hang-up paths return early.
 */
package com.norroria.flycall.webrtc

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import com.norroria.SdkLifecycleListener
import com.norroria.TAG
import com.norroria.isPermissionAllowed
import com.norroria.runOnUiThread
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger.callLog
import com.norroria.flycall.webrtc.CallLogger.callTestingLog
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.LogMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the RtcListener for its own JanusClient: handleCallAgain passes this to initJanusClient,
 * which hands it to the new client as janusRTCInterface.
 */
class WebRtcCallService : Service(), RtcListener {

    /**
     * The posting helpers dereference this with !!, so they throw while it is still null.
     * disconnectCall uses safe calls instead, so it does not throw here.
     */
    private var mServiceHandler: Handler? = null
    private var mNotificationManager: NotificationManager? = null
    /**
     * Reset to false both when a call is started again and on disconnect.
     */
    private var isOnRoomCreatedCalled = false
    private var client: JanusClient? = null
    /**
     * Participant JIDs handed to the JanusClient and to the call screen. disconnectCall also reads
     * them to build the JID-to-device map for the local hang-up.
     */
    private var callUsers = arrayListOf<String>()
    /**
     * Compared against GroupCallUtils.callerJid to decide whether a remote hang-up counts as a
     * missed call. It is also the target of one-to-one broadcasts.
     */
    private var callInitiatorUserJid: String? = null
    /**
     * Starts as "onetoone" and becomes "onetomany" once users are invited; handleCallAgain writes
     * it into the outgoing call log.
     */
    private var callMode = "onetoone"
    private var groupId: String? = null
    private var mBinder: LocalBinder = LocalBinder()
    private var callDirection: String? = null
    /**
     * Set to true by the first disconnectCall, and nothing in this class sets it back to false.
     * Any later disconnectCall returns at once, and the incoming-notification and missed-call
     * paths are skipped after teardown.
     */
    private val isDisconnectCalled = AtomicBoolean(false)

    /**
     * Maps an invited user's JID to its pending timeout Runnable. If a key is present, a timer is
     * already posted for that user, which is how duplicate invites are detected.
     */
    private val inviteTimerHashMap = ConcurrentHashMap<String, Runnable>()
    /**
     * A single instance, so removeCallbacks can always find and cancel the pending outgoing
     * timeout.
     */
    private val outgoingCallRunnable: Runnable = OutgoingCallRunnable(this)

    /**
     * Assigned just before it is registered in the video-unmute handlers. Reading it before the
     * first unmute throws UninitializedPropertyAccessException.
     */
    lateinit var cameraFrameListener : CallMediaManager.OnCameraFirstFrameListener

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

    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_REMOTE_MESSAGING_SERVICE: Int
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q: Int
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE: Int
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE: Int
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CAMERA: Int
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MICROPHONE_CONNECTED_DEVICE: Int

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
        if (!isDisconnectCalled.get() && GroupCallUtils.callType == "audio"
            && isPermissionAllowed(this, Manifest.permission.RECORD_AUDIO) || (GroupCallUtils.callType == "video"
                    && isPermissionAllowed(this, Manifest.permission.RECORD_AUDIO) && isPermissionAllowed(
                this, Manifest.permission.CAMERA))
        ) {
            // Any earlier incoming notification and its vibration are cleared before a new one is
            // posted, so only one shows at a time.
            cancelIncomingCallNotification()
            createIncomingCallNotification()
        } else if (!isDisconnectCalled.get()) {
            callTestingLog("Call Permission is not enabled so Incoming call going on Local hangup callType: ${GroupCallUtils.callType}", true)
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
                putExtra("extra_call_type", GroupCallUtils.callType)
                putExtra("call_users", callUsers)
                putExtra("room_id", GroupCallUtils.roomId)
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
            if (GroupCallUtils.callType == "audio" && callDirection == "outgoing_call") {
                enableProximityScreenOff()
            }
        }
        if (GroupCallUtils.callType == "audio") {
            GroupCallUtils.setIsOnGoingAudioCall(true)
        } else if (GroupCallUtils.callType == "video") {
            GroupCallUtils.setIsOnGoingVideoCall(true)
        }

        CallLogUtils.insertOutgoingCallLog(GroupCallUtils.getUserJidAsString(GroupCallUtils.callUsersList),
            GroupCallUtils.groupId, GroupCallUtils.actualCallType, callMode)
        isOnRoomCreatedCalled = false
        // Must run before the next line, because it uses the old room id that the next line
        // clears.
        CallLogUtils.updateCallLogToDisplay(GroupCallUtils.roomId)
        GroupCallUtils.roomId = null
        GroupCallUtils.localUserSocketId = ""

        postOutGoingCallRunnable()
        callTestingLog("handleCallAgain called callUsers size : ${callUsers.size}")
        // roomId is null at this point, and with isReconnect false the existing client is always
        // replaced, as long as the user is logged in.
        initJanusClient(this, GroupCallUtils.roomId, "outgoing_call", callUsers)
    }

    /**
     * A missed-call notification is raised only when three things hold: the call never connected,
     * the caller is the one who started it, and teardown has not run yet. This check must come
     * before disconnectCall, which sets isDisconnectCalled. After teardown the local user's
     * REMOTE_HANGUP is broadcast and incoming-call processing is cleared.
     */
    private fun handleRemoteHangUp() {
        Logger.d(TAG, " #avcall  #disconnect ACTION_REMOTE_HANGUP")
        if (!GroupCallUtils.isCallConnected() && GroupCallUtils.callerJid == callInitiatorUserJid && !isDisconnectCalled.get()) {
            val callAudioManager: CallAudioManager = CallAudioManager.getInstance(this)
            // Restores the audio mode that was saved earlier, before the missed-call notification
            // is shown.
            callAudioManager.setSavedAudioMode()
            createMissedCallNotification(
                callInitiatorUserJid,
                GroupCallUtils.groupId,
                GroupCallUtils.callUsersList,
                GroupCallUtils.callMode,
                GroupCallUtils.callType,
                GroupCallUtils.roomId,
                "android",
                GroupCallUtils.callMetaDataAsString
            )
        }


        callTestingLog("disconnectCall called from: handleRemoteHangUp #1", true)
        disconnectCall(context = "handleRemoteHangUp")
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
        CallParticipantUtils.addParticipants(GroupCallUtils.outgoingInvitedUsersList, GroupCallUtils.actualCallType == "video",currentUserId = CallManager.currentUserId)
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
     * When it fires, it sends a local hang-up to the invited user and drops that user's map entry.
     * If no users are online afterwards, it unsubscribes from the group's call-events topic and
     * disconnects with hangUp set. It does nothing if the client is no longer valid.
     */
    private fun createInvitedRunnable(invitedUserJid: String): Runnable {
        return (Runnable {
            callLog(TAG, " #callflow   Invited user has expired and Local hangup for: $invitedUserJid")
            if (!isValid(client)) {
                callTestingLog("handleInviteUsersSuccess isValid client invalid")
                return@Runnable
            }
            // Multi-device users get their device id from the MQTT manager. Single-device users,
            // or a lookup that returns null, fall back to "web".
            val localHangupDeviceId = if (CallManager.isUserHavingMultiDevice(invitedUserJid)) {
                CallManager.getFlyMessenger()?.getCoreMqttManager()?.getDeviceId(invitedUserJid) ?: "web"
            } else {
                "web"
            }
            checkNotNull(client).sendLocalHangupRemoteMessage(invitedUserJid, getGroupId(), localHangupDeviceId)
            clearInviteRunnable(invitedUserJid)

            if (client?.getOnlineUsersList().isNullOrEmpty()) {
                callTestingLog("InviteUsersRunnable", "onlineUsers is zero so disconnect call")
                CallManager.getFlyMessenger()?.getCoreMqttManager()?.unsubscribeCallEventsTopic(GroupCallUtils.groupId)
                disconnectCall(hangUp = true, forceCleanup = false, context = "InviteUser_Runnable")
            }
        })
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
                        " #avcall    #calldebug  isCallLinkBehaviourMeet: ${GroupCallUtils.isCallLinkBehaviourMeet}"
                    )
                    Logger.d(
                        TAG,
                        " #avcall    #calldebug  isOneToOneCall: ${GroupCallUtils.isOneToOneCall}"
                    )
                    // One-to-one calls that are not meet-link calls use the one-to-one path.
                    // Meet-link calls and group calls use the group path.
                    if (!GroupCallUtils.isCallLinkBehaviourMeet && GroupCallUtils.isOneToOneCall) {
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
            "#callUI  #avcall   #callswitch  handleOneToOneCallVideoMuteActions getCallType():" + GroupCallUtils.callType
        )
        Logger.d(
            TAG,
            " #avcall    #calldebug  handleOneToOneCallVideoMuteActions: muteVideo:" + muteVideo + " userJid:" + userJid + " getCallType():" + GroupCallUtils.callType
        )
        // A video call goes to the video handler. An audio call reaches the audio handler only
        // once connected; before that the action is ignored.
        if (GroupCallUtils.callType == "video") {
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
                        .removeCameraFrameListener(cameraFrameListener)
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

    private fun handleAudioCallVideoMuteActions(muteVideo: Boolean, userJid: String) {
        Logger.d(
            TAG,
            "#callUI   #avcall   #callswitch  handleAudioCallVideoMuteActions: isOnGoingAudioCall: " + GroupCallUtils.isOnGoingAudioCall()
        )
        // Audio-call variant. On mute it also removes the permission title when the call is an
        // ongoing audio call and removes the speaker container before disabling video.
        if (muteVideo) {
            if (GroupCallUtils.isOnGoingAudioCall()) {
                removeCallPermissionAndTitle()
            }
            removeSpeakerContainer()
            if (isValid(client)) {
                checkNotNull(client).toggleVideoMute(false, userJid)
            }
            checkNotNull(client).disableVideo()
            enableProximityScreenOff()
        }
        else {
            cameraFrameListener = object : CallMediaManager.OnCameraFirstFrameListener{
                override fun onCameraFirstFrameAvailable() {
                    Logger.d(this@WebRtcCallService.TAG, " #avcall   #video  onCameraFirstFrameAvailable")
                    if (isValid(client)) {
                        checkNotNull(client).toggleVideoMute(true, userJid)
                    }
                    CallMediaManager.getInstance()
                        .removeCameraFrameListener(cameraFrameListener)
                }
            }
            CallMediaManager.getInstance().addCameraFrameListener(cameraFrameListener)

            runOnUiThread {
                callLog(TAG, " #callflow   #callaudiodevice  handleAudioCallVideoMuteActions setDefaultAudioDevice SPEAKER_PHONE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice(
                    "Speaker Phone"
                )
            }

            checkNotNull(client).enableVideo()

            if (GroupCallUtils.isOnGoingAudioCall()) {
                // After 3000 ms on the main looper, the speaker view and name are checked. For
                // incoming calls only, this may show the name with the add-call layout.
                Handler(Looper.getMainLooper()).postDelayed({

                    if ((speakerView?.visibility == View.GONE) || (speakerView == null && speakerName.text.toString() == getCallDisplayNameForCallLog(
                            GroupCallUtils.callerJid ?: "", this@WebRtcCallService
                        ))
                    ) {
                        /*The below statement is now working only for Incoming Audio call need to make it work for Outgoing also*/
                        if (callDirection == KEY_EXTRA_CALL_IN_COMING) {
                            showNameWithAddCallLayout()
                        }
                    }
                }, 3000)
            }

            disableProximityScreenOff()
        }
    }

    /**
     * Does nothing when the user is not logged in or the intent type is the start-service key. A
     * valid client is kept only on a reconnect. Example: isReconnect true with a valid client
     * keeps it, while isReconnect false always builds a new JanusClient.
     */
    private fun initJanusClient(janusRTCInterface: RtcListener, roomId: String?, callIntentType: String, callUsers: ArrayList<String>, isReconnect: Boolean = false) {
        callTestingLog("---initJanusClient---isReconnect: $isReconnect")
        callLog(TAG, " #callflow initJanusClient called from:$callIntentType")
        if (CallManager.isUserLoggedIn() && callIntentType != KEY_EXTRA_CALL_START_SERVICE) {
            Logger.d("Reconnectivity", "initJanusClient called------>")
            if (!isValid(client) || !isReconnect) {
                Logger.d("initJanusClient", "Client invalid")
                client = JanusClient(janusRTCInterface, this, callUsers)
                callTestingLog("---initJanusClient---janusClient: $client")
            }
        }
    }

    /**
     * stopForeground(true) also removes the foreground notification; failures are logged.
     */
    fun stopForegroundNotification() {
        try {
            stopForeground(true)
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }



    /**
     * Holds the most recent proximity wake lock. enableProximityScreenOff replaces this reference
     * on every call.
     */
    private var m_wakeLock: PowerManager.WakeLock? = null
    /**
     * Creates a new proximity lock on each call and acquires it without a timeout when not held,
     * so it stays held until disableProximityScreenOff releases it.
     */
    private fun enableProximityScreenOff() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        m_wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "callLog:A")
        try {
            if (!checkNotNull(m_wakeLock).isHeld) {
                m_wakeLock!!.acquire()
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "Called enableProximityScreenOff  " + e.message)
        }
    }


    /**
     * Releases only a held lock, then clears the reference so the next enable starts fresh.
     */
    fun disableProximityScreenOff() {
        if (m_wakeLock != null && checkNotNull(m_wakeLock).isHeld) {
            m_wakeLock!!.release()
            m_wakeLock = null
        }
    }

    /**
     * Tears down the call once: it stops timers, notifications and the stopwatch, hangs up through
     * the client, stops the service and resets media.
     */
    fun disconnectCall(toSingleUser: Boolean = false, hangUp: Boolean = false, context:String ?=null) {
        CallLogger.callLog(TAG, " #callflow  disconnectCall called from: "+context)
        // The atomic flag makes repeated or concurrent hang-up paths return here without repeating
        // teardown.
        if (isDisconnectCalled.get()){
            return
        }else {
            isDisconnectCalled.set(true)
        }
        isOnRoomCreatedCalled = false
        GroupCallUtils.outGoingCallPickDuration = 0L
        updateCallLogOnDisconnect()
        GroupCallUtils.setIsOnGoingAudioCall(false)
        GroupCallUtils.setIsOnGoingVideoCall(false)
        // Cancels the outgoing timeout and every invite timeout, then clears the map so no timer
        // fires against a finished call.
        mServiceHandler?.removeCallbacks(outgoingCallRunnable)
        inviteTimerHashMap.forEach { (t, u) -> mServiceHandler?.removeCallbacks(u) }
        inviteTimerHashMap.clear()
        stopForegroundNotification()
        stopStopwatch()

        // Keeps the current client reference for the hangUp branch.
        val juniClient = client
        // A valid client hangs up with a JID-to-device map, using "web" when no device id is
        // found. It is then cleared and released.
        if (isValid(client)) {
            val localHangupCallUsers = mutableMapOf<String, String>()
            callUsers?.forEach {
                val userJid = it
                val deviceId = if (CallManager.isUserHavingMultiDevice(userJid)) {
                    CallManager.getFlyMessenger()?.getCoreMqttManager()?.getDeviceId(userJid) ?: "web"
                } else "web"
                localHangupCallUsers[userJid] = deviceId
            }
            checkNotNull(client).localHangUp(toSingleUser, hangUp, localHangupCallUsers)
            checkNotNull(client).clear()
            client = null
        } else if (hangUp) {
            juniClient?.let {
                val userJid = mutableListOf<String>()
                if (juniClient.callUsers.isNotEmpty()) {
                    // callerJid becomes the client's first participant, or the initiator when the
                    // client has no users, before HANGUP is sent to them.
                    GroupCallUtils.callerJid = juniClient.callUsers.first()
                    userJid.addAll(juniClient.callUsers)
                } else {
                    GroupCallUtils.callerJid = callInitiatorUserJid
                    userJid.add(callInitiatorUserJid!!)
                }
                sendVideoRequestParamsFormat(JANUS_PLUGIN_VIDEO_ROOM,true, "",
                    userJid, HANGUP, GroupCallUtils.groupId, 5,true)
            }
            checkNotNull(client).clear()
            client = null
        }



        enableProximityScreenOff()

        disableMediaProjectionHandler()

        CallLogger.callLog(TAG, " #callflow  stoppingSelf")
        stopMessageReceiverTimer()
        
        cancelProcessingNotification()

        // stopSelf only asks the system to stop the service. The remaining cleanup below still
        // runs in this call.
        stopSelf()
        isOnRoomCreatedCalled = false
        GroupCallUtils.isCallAttended = false
        callTestingLog("disconnectCall", "stopSelf")
        callDirection = null
        callLog(TAG, " #callflow  disconnectCall")
        try {
            checkNotNull(mNotificationManager).cancel(CallNotificationHelper.getIncomingCallNotificationId())
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
        // The missed-call notification is cancelled only when nobody is left in a call.
        if (CallManager.isAnyoneInCall.not()) {
            cancelMissedCallNotification()
        }
        // Unregisters this instance from CallManager so it is no longer handed out.
        CallManager.setWebRtcCallService(null)

        callLog(TAG, " #callflow  disconnectCall CallMediaManager.reset()")
        try {
            // Media reset runs last; a failure here is logged and does not affect the steps above.
            CallMediaManager.getInstance().reset()
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())

        }

    }

    /**
     * Writes the outgoing call's duration in whole seconds, counted from the pick time. Example:
     * picked 65400 ms ago gives 65. Incoming calls, a zero pick time, and durations under one
     * second are not written.
     */
    private fun updateCallLogOnDisconnect() {
        if (GroupCallUtils.callDirection == KEY_EXTRA_CALL_OUT_GOING && (GroupCallUtils.outGoingCallPickDuration != 0L)) {
            val duration = ((System.currentTimeMillis() - GroupCallUtils.outGoingCallPickDuration) / 1000).toInt()
            CallLogger.callLog(TAG, " #recall  duration $duration")
            if (duration > 0){
                callLog(TAG, " #callflow   #outcallduration $duration ")
                CallLogUtils.updateDurationInCallLog(duration, GroupCallUtils.roomId)
            }
        }
    }


    /**
     * With toUserBouncy in a one-to-one call, only that user is messaged and the method returns
     * early, skipping the ACCEPT bookkeeping. Otherwise one-to-one calls message the initiator and
     * group calls send a group message, where a null action throws. On ACCEPT the local user is
     * recorded with the local stream's hash code, or "" and 0 when there is no stream.
     */
    fun broadcastCallActionMessage(
        userJid: String?,
        action: String?,
        toUserBouncy: String? = null
    ) {
        callLog(TAG, " #callflow  broadcastCallActionMessage  action: $action")
        if (toUserBouncy != null && GroupCallUtils.isOneToOneCall) {
            sendVideoRequestParamsFormat(
                JANUS_PLUGIN_VIDEO_ROOM,
                true,
                toUserBouncy,
                mutableListOf(),
                action,
                GroupCallUtils.groupId,
                5,
                true
            )
            return
        }
        if (GroupCallUtils.isOneToOneCall) {
            sendVideoRequestParamsFormat(
                JANUS_PLUGIN_VIDEO_ROOM,
                true,
                callInitiatorUserJid,
                mutableListOf(),
                action,
                GroupCallUtils.groupId,
                5,
                true
            )
        } else {
            sendGroupCallMessage(
                action!!
            )
        }
        if (action == CallBroadCastAction.ACCEPT.action) {
            onlineLeftUsers.put(GroupCallUtils.getLocalUserJid(), client?.getLocalStream()?.hashCode()?.toString() ?: "" )
            GroupCallUtils.onlineLeftUsersList.put(
                GroupCallUtils.getLocalUserJid(), client?.getLocalStream()?.hashCode()?: 0
            )
        }

    }

    /**
     * checkNotNull throws IllegalStateException when there is no client, so callers need a live
     * client.
     */
    private fun sendGroupCallMessage(callStatus: String) {
        checkNotNull(client).sendGroupCallMessage(callStatus,userDeviceIdMap)

    }

    /**
     * Returned to bound clients so they can call the outer service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): WebRtcCallService {
            return this@WebRtcCallService
        }
    }

    companion object{
        /**
         * Only builds the intent, targeting the given class with intentType as its action and
         * using CallManager's context; starting it is left to the caller.
         */
        fun getWebRTCServiceCallIntent(intentType: String, activityClass: Class<out Any>): Intent {
            callTestingLog("getWebRTCServiceCallIntent: SDK Call Service getWebRTCServiceCallIntent called from:$intentType")

            val serviceIntent = Intent(CallManager.getContext(), activityClass)
            serviceIntent.action = intentType
            callTestingLog("getWebRTCServiceCallIntent: SDK Call Service getWebRTCServiceCallIntent")
            return serviceIntent
        }
    }


    /**
     * Forwards the outgoing-call progress text to CallMediaManager.
     */
    private fun updateOutGoingCallProgressTextView(progress: String) {
        CallMediaManager.getInstance().updateOutGoingCallProgress(progress)
    }


}
