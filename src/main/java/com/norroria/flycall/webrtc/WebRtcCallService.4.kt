/*
 * Handles the intents a call service receives: turning video on or off, answering call-conversion
 * requests, opening or closing the server connection, and incoming call signalling. Call messages
 * enter at handleCallMessages, which reads the intent extras and sends "CALLING" to
 * handleCallingMessage and "ENDED" to handleOnCallEndedMessage. The first incoming call claims
 * isIncomingCalled and records its room, and later calls for other rooms go down the engage path.
 * Video mute actions toggle the Janus client's video and, when the remote side's video is also
 * muted, switch the call to audio through changeToAudioCall. State is shared through the client
 * field, the atomic flags and the GroupCallUtils and CallManager singletons.
 */
package com.norroria.flycall.webrtc

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import com.norroria.FlyExtensions
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs as an Android Service and is also the RtcListener handed to initJanusClient when a server
 * connection is made.
 */
open class WebRtcCallService : Service(), RtcListener {

    /**
     * Claims the first incoming call: compareAndSet in handleCallingMessage lets only one message
     * flip it from false to true, so a repeated or concurrent CALLING message takes the
     * next-incoming path instead.
     */
    private val isIncomingCalled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Janus client for the current session; every video, mute and conversion action below is sent
     * through it, and the video handlers dereference it with !!, so they expect it to be set.
     */
    private var client: JanusClient? = null
    /**
     * Handler that holds reconnectingRunnable; handleOnCallEndedMessage dereferences it with !!,
     * so it must be assigned before an ENDED message can match the current call.
     */
    var mServiceHandler: Handler? = null
    /**
     * Cleared to false right before initJanusClient is called for a server connection.
     */
    var callInstancesInitiated = AtomicBoolean(false)
    /**
     * Room id of the incoming call that claimed isIncomingCalled; it starts empty and is compared
     * in nextIncomingcallProcessing to tell a repeated message from a different call.
     */
    private var currentIncomingCallRoomId = ""
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_SHORT_SERVICE: Int = 0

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
        if (CallManager.isRemoteVideoMuted(GroupCallUtils.endCallerJid)) {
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
            if (CallManager.isRemoteVideoMuted(GroupCallUtils.endCallerJid)) {
                // Resets the remote muted flag before the switch, so the audio call starts without
                // the end caller marked as video-muted.
                GroupCallUtils.setRemoteVideoMuted(GroupCallUtils.endCallerJid, false)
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
        GroupCallUtils.isVideoMuted = true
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
                            if (GroupCallUtils.isCallConnected() && !GroupCallUtils.isVideoMuted && !GroupCallUtils.isCallOnHold()) {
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
     * check. Without notification permissions the message is only logged, so nothing rings.
     * Missing string extras become empty strings and a missing user list becomes an empty list.
     * callDirection and callStatusMessage stay nullable, so a null status matches neither branch
     * and is ignored.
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
                    handleOnCallEndedMessage(roomId, userJid)
                }
            }
        } else {
            CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  handleIntent action:----->Notification Permission Denied")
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
            if (!CallLifecycleListener.isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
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
        if (GroupCallUtils.roomId == tempRoomId && GroupCallUtils.callerJid == tempUserJid) {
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
        CallLogger.callLog(FlyExtensions.getTAG(this), " #callflow  #incoming checkRoomIdAndSendEngage extraRoomId:" + extraRoomId + " roomId:" + GroupCallUtils.roomId)
        if (extraRoomId != GroupCallUtils.roomId) {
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
                if (GroupCallUtils.isCallJoinedViaLink) {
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
     * to checkRoomIdAndSendEngage, which also compares it with GroupCallUtils.roomId. Example:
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
}
