package com.norroria.flycall.call.janusvideoroom

import android.content.Context
import android.os.Handler
import com.norroria.getTAG
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.LogMessage
import org.webrtc.CameraVideoCapturer
import java.util.concurrent.ConcurrentHashMap

class JanusClient(
    private var rtcListener: RtcListener?,
    private val isVideoCall: Boolean,
    private val context: Context,
    private val webRtcEvents: JanusRtcEvents
) :
    PeerConnectionEvents, JanusRTCEventsListener {

    private lateinit var janusWebSocketClient: JanusWebSocketClient
    private var messagingClient: MessagingClient? = null
    private var peerConnectionClient: PeerConnectionClient? = null
    private var socketId: String? = null
    private var userInCall: Boolean = false
    private var callMediaManager: CallMediaManager? = null
    private var roomId: String? = null
    private val currentUserJid = CurrentUserUtils.getUserJid().orEmpty()

    private val handler = Handler()
    private val reconnectionTimeOutRunnable = Runnable {
        rtcListener?.onDisconnected()
        if(GroupCallUtils.isSingleCall()) webRtcEvents.onFail()
        else webRtcEvents.onDisconnected()
        WebRtcCallService.clearNotification()
        LogMessage.e(getTAG(this), "onfail call: client")
        WebRtcCall.stopTimer()
    }

    private val increasePublisherBitrateRunnable = Runnable {
        try {
            if (GroupCallUtils.getVideoBitrateIncreasingSkipCount() > 0) {
                GroupCallUtils.setVideoBitrateIncreasingSkipCount(GroupCallUtils.getVideoBitrateIncreasingSkipCount() - 1)
                handler.postDelayed(increasePublisherBitrateRunnable, 25000)
                LogMessage.i(getTAG(this), "#slowLink2 bitrate is skipped")
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  bitrate is skipped"
                )
            } else {
                currentSlowLinkResolutionType = -1
                GroupCallUtils.setVideoBitrateIncreasingSkipCount(0)
                LogMessage.i(getTAG(this), "#slowLink2 bitrate resetting Type to $currentSlowLinkResolutionType")
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  bitrate resetting Type to $currentSlowLinkResolutionType"
                )
            }
        } catch (ex: java.lang.Exception) {
            LogMessage.e(getTAG(this), "icon_error_exception_1 : ${ex.message}")
            CallLogger.callLog(
                "CallException",
                "icon_error_exception_1 : ${ex.message}"
            )
            CallLogger.callTestingLog("icon_error_exception_1 : ${ex.message}", true);
        }
    }

    private var isRejoined = false
    private var currentSlowLinkResolutionType = -1
    private var lastReceivedSlowLinkTimeStamp: Long = 0
    private val subscriberTimerHashMap = ConcurrentHashMap<String, Runnable>()
    private var publisherSlowLinkCount = 0

    fun close() {
        CallLogger.callTestingLog("Close all socket connections!! AND Janus Connection..Process Start..")
        CallLogger.callLog(getTAG(this), " #callflow  close all socket connections!!")
        Logger.d(getTAG(this), " #avcall   #makeconnection  #disconnect close socket")
        messagingClient?.exitFromRoom(
            roomId,
            socketId,
            CallManager.getCurrentUserId()
        )
        messagingClient?.close()
        try {
            peerConnectionClient?.close()
        } catch (ex: java.lang.Exception) {
            LogMessage.e(getTAG(this), "Exception while closing peer connection!!")
            CallLogger.callTestingLog("Exception while closing peer connection!! $ex", true);
        }
        if (!CallManager.isOnJoinCallViaLink()) {
            Logger.d(getTAG(this), " #avcall   #joinCall   #Janus  not on join call!!")
            callMediaManager?.close()
        }
        janusWebSocketClient.leaveRoom()
        lastReceivedSlowLinkTimeStamp = 0
        publisherSlowLinkCount = 0
        currentSlowLinkResolutionType = 0
        handler.removeCallbacks(reconnectionTimeOutRunnable)
        handler.removeCallbacks(increasePublisherBitrateRunnable)
        janusWebSocketClient.setJanusRTCEventsListener(null)
        janusWebSocketClient.close()
        isRejoined = false
        peerConnectionClient = null
        CallParticipantUtils.clearData()
        if (null != rtcListener) {
            rtcListener = null
        }
        subscriberTimerHashMap.clear()
    }

    fun sendOnHoldCallMessage(
        isOnHold: Boolean,
        audioMuted: Boolean,
        videoMuted: Boolean,
        userJid: String
    ) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Janus  sendOnHoldCallMessage isOnHold: $isOnHold audioMuted:$audioMuted videMuted:$videoMuted userJid: $userJid"
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendOnHoldCallMessage isOnHold: $isOnHold audioMuted:$audioMuted videMuted:$videoMuted userJid: $userJid"
        )
        CallLogger.callTestingLog("sendOnHoldCallMessage isOnHold: $isOnHold audioMuted:$audioMuted videMuted:$videoMuted userJid: $userJid")
        try {
            if (messagingClient != null) {
                if (isOnHold) {
                    GroupCallUtils.setCallOnHold(true)
                    messagingClient?.sendOnCallHoldMessage(roomId, userJid)
                    callMediaManager!!.setAudioEnabled(false)
                    callMediaManager!!.setVideoEnabled(false)
                    peerConnectionClient?.peerConnectionMap?.let {
                        callMediaManager!!.setRemoteTracksEnabled(
                            false,
                            it
                        )
                    }
                } else {
                    GroupCallUtils.setCallOnHold(false)
                    messagingClient?.sendOnCallResumeMessage(roomId, userJid)
                    if (!audioMuted) {
                        callMediaManager!!.setAudioEnabled(true)
                    }
                    if (!videoMuted) {
                        callMediaManager!!.setVideoEnabled(true)
                    }
                    if(peerConnectionClient != null){
                        peerConnectionClient?.peerConnectionMap?.let {
                            callMediaManager!!.setRemoteTracksEnabled(
                                true,
                                it
                            )
                        }
                    }else{
                        LogMessage.e(getTAG(this), "peer connection client null when setting remote track")
                        CallLogger.callTestingLog("peer connection client null when setting remote track",true);
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(getTAG(this), e.message)
        }
    }

    fun createAndJoinRoom(roomId: String, userJid: String) {
        CallLogger.callTestingLog("createAndJoinRoom called " + "signal server roomId: "+roomId+ " isJanusReconnecting: "+janusWebSocketClient.isJanusWebSocketReconnecting)
        CallLogger.callLog(getTAG(this), " #callsametime  create and join room-->")
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Janus  createAndJoinRoom roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  createAndJoinRoom for signal server with roomId : $roomId userJid:$userJid isJanusWebSocketReconnecting: ${janusWebSocketClient.isJanusWebSocketReconnecting}"
        )
        val callMedium = if (GroupCallUtils.isVideoMuted()) "audio" else "video"
        messagingClient?.createAndJoinRoom(roomId, userJid, callMedium)
        GroupCallUtils.setLocalUserInReconnectionState(false)
        if (janusWebSocketClient.isJanusWebSocketReconnecting) {
            CallLogger.callLog(
                getTAG(this),
                " #callflow  Janus websocket also in reconnection state so lets connect it!!"
            )
            initiateJanusConnection()
        }
    }

    fun sendCallAttendedMessage(roomId: String, userJid: String, callType: String) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendCallAttendedMessage roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendCallAttendedMessage roomId : $roomId userJid:$userJid"
        )
        userInCall = true
        messagingClient?.sendCallAttendedMessage(roomId, userJid, callType)
    }

    fun sendCallEndedMessage(roomId: String, userJid: String, callType: String) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendCallEndedMessage roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendCallEndedMessage roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendCallEndedMessage(roomId, userJid, callType)
    }

    fun sendCallBusyMessage(roomId: String, userJid: String, callType: String) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendCallBusyMessage roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendCallBusyMessage roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendCallBusyMessage(roomId, userJid, callType)
    }

    fun sendCallEngagedMessage(roomId: String, userJid: String, callType: String) {
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendCallEngagedMessage roomId : $roomId userJid:$userJid "
        )
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendCallEngagedMessage roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendCallEngagedMessage(roomId, userJid, callType)
        messagingClient?.exitFromRoom(roomId, socketId, CallManager.getCurrentUserId())
    }

    fun sendCallReceivedMessage(roomId: String, userJid: String, callType: String) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendCallReceivedMessage roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendCallReceivedMessage roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendCallReceivedMessage(roomId, userJid, callType)

    }

    fun sendSocketReconnectionMessage(
        roomId: String,
        userJid: String,
        newSocketId: String?,
        oldSocketId: String?,
        callType: String
    ) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendSocketReconnectionMessage roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendSocketReconnectionMessage roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendSocketReconnectionMessage(
            roomId,
            userJid,
            newSocketId,
            oldSocketId,
            callType
        )

    }

    fun sendLastConnectionState(
        roomId: String,
        userJid: String,
        callType: String,
        toUser: String
    ) {
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Signal  sendLastConnectionState roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendLastConnectionState roomId : $roomId userJid:$userJid "
        )
        messagingClient?.sendLastConnectionState(roomId, userJid, callType, toUser)
    }

    fun toggleMic(enabled: Boolean, userJid: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Signal  toggleMic enabled: $enabled userJid: $userJid"
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  sendLastConnectionState roomId : $roomId userJid:$userJid "
        )
        callMediaManager?.setAudioEnabled(enabled)
        if (!enabled) {
            messagingClient?.sendAudioMuteMessage(roomId, userJid)
        } else {
            messagingClient?.sendAudioUnMuteMessage(roomId, userJid)
        }
    }


    fun toggleVideoMute(enable: Boolean, userJid: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Signal   #calldebug  toggleVideoMute enabled: $enable userJid: $userJid"
        )
        callMediaManager?.setVideoEnabled(enable)
        if (!enable) {
            messagingClient?.sendVideoMuteMessage(roomId, userJid)
        } else {
            messagingClient?.sendVideoUnMuteMessage(roomId, userJid)
        }
    }

    fun sendVideoStatus(isPaused: Boolean, userJid: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Signal  toggleVideoPause: isPaused: $isPaused jid: $userJid"
        )
        messagingClient?.sendVideoStatusMessage(roomId, userJid, isPaused)
        if (isPaused) {
            callMediaManager?.stopVideoSource()
        } else {
            callMediaManager?.startVideoSource()
        }
    }

    fun sendCallConversion(enable: Boolean, userJid: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Signal   #callswitch   #calldebug  sendCallConversion: enable: $enable jid: $userJid"
        )
        callMediaManager?.setVideoEnabled(enable)
        if (enable) {
            GroupCallUtils.setOutgoingConversionRequest(true)
            messagingClient?.sendCallConversionMessage(roomId, userJid)
            GroupCallUtils.setVideoMuted(true)
            Logger.d(
                getTAG(this),
                " #avcall   #joinCall   #Signal   #callswitch   #calldebug  setVideoMuted for local user"
            )
        } else {
            GroupCallUtils.setOutgoingConversionRequest(false)
            messagingClient?.sendCallConversionCancelMessage(roomId, userJid)
        }
    }

    fun sendCallConversionResponse(enable: Boolean, userJid: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall   #Signal   #callswitch  sendCallConversionResponse: enable: $enable jid: $userJid"
        )
        callMediaManager!!.setVideoEnabled(enable)
        if (enable) {
            messagingClient?.sendCallConversionAcceptResponseMessage(
                roomId,
                userJid
            )
        } else {
            messagingClient?.sendCallConversionRejectResponseMessage(
                roomId,
                userJid
            )
        }
    }

    fun switchCamera() {
        Logger.d(getTAG(this), " #avcall   #joinCall   #Signal  switchCamera")
        callMediaManager?.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                rtcListener?.onCameraSwitchDone(true)
            }

            override fun onCameraSwitchError(errorDescription: String?) {
                rtcListener?.onCameraSwitchDone(false)
            }
        })
    }

    fun addJoinedUser(joinedUser: String, isVideoCall: Boolean) {
        Logger.v(
            getTAG(this),
            " #avcall   #joinCall   #Signal  addJoinedUser: $joinedUser isVideoCall:$isVideoCall"
        )
        CallParticipantUtils.addParticipants(listOf(joinedUser), isVideoCall, currentUserJid)
    }

}
