package com.norroria.flycall.call.janusvideoroom

import android.os.Handler
import android.os.Looper
import com.norroria.TAG
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.SlowLinkResolutionUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycommons.LogMessage
import java.math.BigInteger
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SurfaceViewRenderer

// Client for a Janus video room call: handles participants leaving, slow link bitrate
// adjustment, call quality updates, speaking state, remote ICE candidates and room exit.
class JanusClient(
    private var messagingClient: MessagingClient?, client: String, private var socketId: String, userJid: String,
    webSocketClient: WebSocketClient, privateKey: String, private var rtcListener: RtcListener?,
    isGuestMode: Boolean, mRemoteRenderer1: SurfaceViewRenderer?, mRemoteRenderer2: SurfaceViewRenderer?,
    mRemoteRenderer3: SurfaceViewRenderer?, isParticipantVideoOff: Boolean,
    private var callMediaManager: CallMediaManager?, isParticipantMicOn: Boolean, videoDevice: String,
    isBackCameraPinned: Boolean, jsepFromServer: String, callType: CallType, audioDevice: String
) : PeerConnectionEvents, JanusRTCEventsListener {

    private val currentUserJid = userJid
    private var peerConnectionClient: PeerConnectionClient? = null

    private val slowLinkCountThreshold = SlowLinkResolutionUtils.getSlowLinkCountThreshold()
    private val increaseBitrateDelay = SlowLinkResolutionUtils.getIncreaseBitrateDelay()
    private var publisherSlowLinkCount = 0
    private var publisherBitrate = 0
    private var lastReceivedSlowLinkTimeStamp: Long = 0
    private var currentSlowLinkResolutionType = 0

    private val handler = Handler(Looper.getMainLooper())

    private fun checkAndPostIncreaseBitRateRunnable() {
        if (currentSlowLinkResolutionType > 0)
            handler.postDelayed(
                increasePublisherBitrateRunnable,
                increaseBitrateDelay
            )
    }

    override fun onSlowLink(sender: BigInteger, currentBitrate: Int) {
        LogMessage.d("Slow_link", "onSlowLink received sender: $sender currentBitrate: $currentBitrate")
        val userJid = janusWebSocketClient.getDisplay(sender)
        if (userJid == CallManager.getCurrentUserId()) {
            LogMessage.d("Slow_link", "slow link received from own jid")
            // Count only slow links that arrive within 5 seconds of the previous one
            publisherSlowLinkCount = if (System.currentTimeMillis() - lastReceivedSlowLinkTimeStamp <= 5000) {
                publisherSlowLinkCount + 1
            } else {
                1
            }
            lastReceivedSlowLinkTimeStamp = System.currentTimeMillis()

            val displayName = CallManager.getCallNameHelper()?.getDisplayName(userJid)
            CallLogger.callLog(TAG, " #callflow  Got slow_link for user: $displayName jid: $userJid ")
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #slowlink   #callconnectionquality  Got slow_link for user: $displayName jid: $userJid currentBitrate: $currentBitrate count: $publisherSlowLinkCount")

            handler.removeCallbacks(increasePublisherBitrateRunnable)
            checkAndPostIncreaseBitRateRunnable()

            LogMessage.d("Slow_link", "publisherSlowLinkCount : $publisherSlowLinkCount slowLinkCountThreshold: $slowLinkCountThreshold currentSlowLinkResolutionType: $currentSlowLinkResolutionType")

            if (publisherSlowLinkCount >= slowLinkCountThreshold && currentSlowLinkResolutionType < SlowLinkResolutionUtils.getSlowLinkResolutions().size-1) {
                currentSlowLinkResolutionType++
                val slowLinkResolution = SlowLinkResolutionUtils.getDownwardSlowLink(
                    currentSlowLinkResolutionType,
                    CallManager.getVideoWidthHeightAdjuster()
                        .getVideoWidthConstraint(CallManager.getCallConnectedUsersList().size + 1),
                    CallManager.getVideoWidthHeightAdjuster()
                        .getVideoHeightConstraint(CallManager.getCallConnectedUsersList().size + 1)
                )

                Logger.i(TAG, " #avcall   #joinCall   #websocket   #slowlink   #callconnectionquality  decreasePublisherBitrate executed bitrate: ${slowLinkResolution.bitrate}, height: ${slowLinkResolution.height}, width: ${slowLinkResolution.width}, fps: ${slowLinkResolution.fps}")
                CallLogger.callLog(TAG, " #callflow  decreasePublisherBitrate  executed bitrate: ${slowLinkResolution.bitrate}, height: ${slowLinkResolution.height}, width: ${slowLinkResolution.width}, fps: ${slowLinkResolution.fps}")

                LogMessage.d("Slow_link", "decreasePublisherBitrate  executed bitrate: ${slowLinkResolution.bitrate}, height: ${slowLinkResolution.height}, width: ${slowLinkResolution.width}, fps: ${slowLinkResolution.fps}")
                publisherSlowLinkCount = 0
                publisherBitrate = slowLinkResolution.bitrate
                janusWebSocketClient.sendConfigureRequest(sender, publisherBitrate)
                changeCaptureFormat(
                    slowLinkResolution.height,
                    slowLinkResolution.width,
                    slowLinkResolution.fps
                )
                updateCallQualityChangedForDecreasedBitRate()
            }
        }
    }

    private fun updateCallQualityChangedForDecreasedBitRate() {
        CallLogger.callLog(TAG, " #callflow  updateCallQualityChangedForDecreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection   #callconnectionquality  updateCallQualityChangedForDecreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        when (currentSlowLinkResolutionType) {
            0 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.GOOD)
            }
            1 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.AVERAGE)
            }
            2 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.POOR)
            }
            else -> {
                Logger.d(
                    TAG,
                    " #avcall   #joinCall  $ #Janus   #reconnection   #callconnectionquality  updateCallQualityChangedForDecreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType increased levels"
                )
            }
        }
    }

    private fun updateCallQualityForIncreasedBitRate() {
        CallLogger.callLog(TAG, " #callflow  updateCallQualityForIncreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection   #callconnectionquality  updateCallQualityForIncreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        when (currentSlowLinkResolutionType) {
            0 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.GOOD)
            }
            1 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.AVERAGE)
            }
            2 -> {
                rtcListener?.onCallQualityChanged(currentUserJid, ConnectionQuality.POOR)
            }
            else -> {
                Logger.d(
                    TAG,
                    " #avcall   #joinCall  $ #Janus   #reconnection   #callconnectionquality  updateCallQualityForIncreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType increased levels"
                )
            }
        }

    }

    private val increasePublisherBitrateRunnable = Runnable {
        CallLogger.callTestingLog("increasePublisherBitrateRunnable executed", false)
        Logger.i(TAG, " #avcall   #joinCall   #websocket   #slowlink   #callconnectionquality  increasePublisherBitrate executed")
        CallLogger.callLog(TAG, " #callflow  increasePublisherBitrate executed")
        if (currentSlowLinkResolutionType > 0) {
            decreaseCurrentSlowLinkResolutionType()
            val slowLinkResolution = SlowLinkResolutionUtils.getUpwardSlowLink(
                currentSlowLinkResolutionType,
                CallManager.getVideoWidthHeightAdjuster()
                    .getVideoWidthConstraint(CallManager.getCallConnectedUsersList()?.size?.plus(1) ?: 0),
                CallManager.getVideoWidthHeightAdjuster()
                    .getVideoHeightConstraint(CallManager.getCallConnectedUsersList()?.size?.plus(1) ?: 0)
            )
            publisherBitrate = slowLinkResolution.bitrate
            janusWebSocketClient.sendConfigureRequest(CallManager.getCurrentSessionId(), SlowLinkResolutionUtils.getOriginalPublisherBitrate())
            changeCaptureFormat(
                slowLinkResolution.height,
                slowLinkResolution.width,
                slowLinkResolution.fps
            )
            checkAndPostIncreaseBitRateRunnable()
            publisherSlowLinkCount = 0
            updateCallQualityForIncreasedBitRate()
        }
    }

    //Subscribers
    override fun onSpeaking(userJid: String, audioLevel: Double) {
        rtcListener?.onUserSpeaking(userJid, audioLevel)
    }

    override fun onStoppedSpeaking(userJid: String, audioLevel: Double) {
        rtcListener?.onUserStoppedSpeaking(userJid)
    }

    override fun onVideoRoomError(message: String) {
        Logger.e(TAG, " #avcall   #joinCall   #Janus  onVideoRoomError: $message")
        CallLogger.callLog(TAG, " #callflow  onVideoRoomError: $message")
        if (message == "No such room") {
            Logger.i(TAG, " #avcall   #joinCall   #Janus  skipping onVideoRoomError: $message")
        } else {
            rtcListener?.onError(message)
        }
    }

    private var isRejoined = false
    @Synchronized
    override fun onLeaving(handleId: BigInteger) {
        try {
            CallLogger.callTestingLog("onLeaving handleId: $handleId isOngoingAudioCall : ${GroupCallUtils.isOnGoingAudioCall()} isOngoingVideoCall : ${GroupCallUtils.isOnGoingVideoCall()}")
            Logger.d(TAG, " #avcall   #joinCall  $ #Janus  onLeaving handleId: $handleId")

            CallLogger.callLog(TAG, " #callflow  onLeaving: $handleId")

            if(!GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()) {
                Logger.i(TAG, " #avcall   #joinCall   #Janus  Call seems to be already ended")
                CallLogger.callTestingLog("onLeaving handleId: Call seems to be already ended",true)
                return
            }
            val userJid = janusWebSocketClient.getDisplay(handleId)
            if (peerConnectionClient != null && peerConnectionClient?.closePeerConnection(handleId) == true) {
                Logger.d(
                    TAG,
                    " #avcall   #joinCall   #Janus  closed PeerConnection for: $userJid with handleId:$handleId"
                )
                CallLogger.callLog(
                    TAG,
                    " #callflow  closed PeerConnection for: $userJid with handleId:$handleId"
                )

                CallLogger.callLog(
                    TAG,
                    " #callflow  getJanusConnectionCount: ${getJanusConnectionCount(userJid)}"
                )
                CallLogger.callTestingLog("closed PeerConnection for: $userJid with handleId:$handleId")
                if (getJanusConnectionCount(userJid) > 1) {
                    CallLogger.callLog(TAG," #callflow  skipping leaving event for userJid: $userJid")
                }else{
                    CallLogger.callLog(TAG," #callflow  onLeaving changing userJid:$userJid to close")
                    CallLogger.callTestingLog("onLeaving changing userJid:$userJid to close")
                    GroupCallUtils.removeUserFromReconnectingUserList(userJid)
                    rtcListener?.onStatusChanged(userJid, 3)
                }
            } else {
                CallLogger.callLog(
                    TAG,
                    " #callflow  PeerConnection seems to be already closed or removed"
                )
                CallLogger.callTestingLog("onLeaving handleId: PeerConnection seems to be already closed or removed",true)
            }
            peerConnectionClient?.removeHandleIdFromReconnectionMap(handleId)
        } catch (e: NullPointerException) {
            LogMessage.e(TAG, "onLeaving Exception $e")
            CallLogger.callTestingLog("onLeaving handleId: NullPointerException $e",true)
        } catch (e: Exception) {
            LogMessage.e(TAG, "onLeaving Exception $e")
            CallLogger.callTestingLog("onLeaving handleId: Exception $e",true)
        }
    }

    override fun onUserLeft(userJid: String, status: Int) {
        CallLogger.callLog(TAG, " #callflow  onUserLeft: $userJid")
        rtcListener?.onStatusChanged(userJid, status)
        if(userJid == GroupCallUtils.getLocalUserJid()) {
            handler.removeCallbacks(increasePublisherBitrateRunnable)
            if (CallManager.isCallConnected()) {
                CallLogger.callTestingLog("ReconnectionTimeOutRunnable executed STARE RECONNECTION_TIMEOUT: $RECONNECTION_TIMEOUT",true)
                handler.postDelayed(reconnectionTimeOutRunnable, RECONNECTION_TIMEOUT.toLong())
                GroupCallUtils.setLocalUserInReconnectionState(true)
            }
        }
    }

    fun exit() {
        CallLogger.callLog(TAG, " #callflow  #exit room")
        Logger.d(TAG, " #avcall   #callflow  #exit room")
        CallLogger.callTestingLog("#exit room : $roomId userJid : ${CallManager.getCurrentUserId()}")
        messagingClient?.exitFromRoom(roomId, socketId, CallManager.getCurrentUserId())
        janusWebSocketClient.leaveRoom()

        handler.removeCallbacks(reconnectionTimeOutRunnable)
        handler.removeCallbacks(increasePublisherBitrateRunnable)


        try {
            peerConnectionClient?.close()
            if (!CallManager.isOnJoinCallViaLink()) {

                Logger.d(TAG, " #avcall   #joinCall   #Janus  not on join call!!")

                callMediaManager?.close()

            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "Exception while closing client ${e.localizedMessage}")
        }
        peerConnectionClient = null
        CallLogger.callLog(TAG, " #callflow  peerConnectionClient reset!!")
        CallLogger.callTestingLog("#exit room peerConnectionClient reset!!")
        isRejoined = false
        CallParticipantUtils.clearData()
    }

    override fun onRemoteIceCandidateReceived(sender: BigInteger, candidate: JSONObject) {
        CallLogger.callLog(
            TAG,
            " #callflow  onRemoteIceCandidateReceived: sender:$sender candidate:$candidate"
        )
        Logger.d(
            TAG,
            " #JanusDebugSocket   SUBSCRIBER TRICKLE_RECEIVED ID :  onRemoteIceCandidateReceived: sender:$sender displayName:${
                janusWebSocketClient.getDisplay(
                    sender
                )
            } candidate:$candidate "
        )

        try {
            if (!candidate.has("completed")) {
                val friendCandidate = candidate.getString("candidate")
                val sdpMid = candidate.getString("sdpMid")
                val sdpMLineIndex = candidate.getInt("sdpMLineIndex")
                val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, friendCandidate)
                peerConnectionClient?.addRemoteIceCandidate(iceCandidate, sender)
            } else {
                CallLogger.callLog(
                    TAG,
                    " #callflow  onRemoteIceCandidateReceived: received completed sender:$sender candidate:$candidate"
                )
                Logger.d(
                    TAG,
                    " #JanusDebugSocket   SUBSCRIBER TRICKLE_COMPLETED ID sender:$sender displayName:${
                        janusWebSocketClient.getDisplay(
                            sender
                        )
                    }"
                )
            }
        } catch (e: JSONException) {
            Logger.d(TAG, "onRemoteIceCandidateReceived exception!!")
            e.printStackTrace()
        }
    }

    override fun onSubscriberReceived(feedId: String, display: String) {
        postSubscriberRunnable(feedId, display)
    }
}
