package com.norroria.flycall.call.janusvideoroom

import android.os.Handler
import android.os.Looper
import com.norroria.TAG
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import java.math.BigInteger
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class JanusClient : PeerConnectionEvents, JanusRTCEventsListener {

    private var rtcListener: RtcListener? = null
    private var callMediaManager: CallMediaManager? = null
    private var callDirection: String? = null
    private var janusRoomId: String? = null
    private var roomId: String? = null
    private var isSocketIdCreated = false
    private var callUsers: List<String>? = null
    private var currentSlowLinkResolutionType = 0
    private val peerConnectionParameters = PeerConnectionParameters.instance
    private val currentUserJid = CallManager.getCurrentUserId()

    private var janusWebSocketClient: JanusWebSocketClient
    private val increaseBitrateDelay: Long
    private val increasePublisherBitrateRunnable: Runnable
    private val reconnectionTimeOutRunnable: Runnable

    private var messagingClient: MessagingClient? = null
    private val messageListener = object : MessagingClient.MessageListener {

        override fun onRemoteUserCloseConnection(userJid: String) {
            Logger.i(TAG, " #avcall   #joinCall   #Signal  userLeft:$userJid")
            CallLogger.callLog(TAG, " #callflow  userLeft: $userJid")
            CallLogger.callTestingLog("server ---> userLeft: $userJid", true)
        }

        override fun socketDisconnected() {
            CallLogger.callTestingLog("Signaling Server-  socketDisconnected", true)
            isSocketIdCreated = false
            if (GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
                if (!GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                    messagingClient?.reconnectToSocket()
                }
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    closeConnectionForIceRestart()
                }, 200)
                CallLogger.callLog(TAG, " #callflow  socketDisconnected!! closing connection")
            }
        }
    }

    private var peerConnectionClient: PeerConnectionClient? = null
    private val handler = Handler(Looper.getMainLooper())

    private fun postRunnableToIncreaseBitRate() {
        CallLogger.callLog(TAG, " #callflow  increasedPublisherBitrate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        handler.postDelayed(increasePublisherBitrateRunnable, increaseBitrateDelay)
    }

    private fun closeConnectionForIceRestart() {
        CallLogger.callLog(TAG, " #callflow  closeConnectionForIceRestart")
        messagingClient?.close()
        checkAndStartReconnection()
        connectToSocketIOServer()
    }

    private fun checkAndInitiateOrCreateHandle() {
        CallLogger.callLog(TAG, " #callflow  checkAndInitiateOrCreateHandle")
        if (GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
            sendCreateOrJoinJanusVideoRoom()
        } else {
            initiateJanusConnection()
        }
    }

    fun updateCallInfo(callDirection: String, roomId: String, callUsers: ArrayList<String>, isVideoCall: Boolean) {
        Logger.i(TAG, " #avcall   #joinCall   #websocket  updateCallInfo roomId : $roomId callDirection:$callDirection ")
        CallLogger.callTestingLog("updateCallInfo roomId : $roomId callDirection:$callDirection")
        this.callDirection = callDirection
        this.janusRoomId = roomId
        this.callUsers = callUsers
        peerConnectionParameters.isVideoCall = isVideoCall
        janusWebSocketClient.updateCallInfo(callDirection, roomId)
        if (callDirection == "outgoing_call") {
            checkAndInitiateOrCreateHandle()
        } else if (callDirection == "incoming_call") {
            this.roomId = roomId
            if (CallManager.checkWhetherUserJoinedFromJoinViaLink()) {
                CallLogger.callLog(TAG, " #callflow  updateCallInfo messagingClient setting!!")
                connectToSocketIOServer()
            } else {
                CallLogger.callLog(TAG, " #callflow  updateCallInfo messageListener!!")
                messagingClient!!.setMessageListener(messageListener)
                CallLogger.callTestingLog("Incoming Call JoinRoom Process start..")
                checkAndCreateAndJoinRoom()
            }
        }
        CallParticipantUtils.addParticipants(callUsers, peerConnectionParameters.isVideoCall, currentUserJid)
        CallLogger.callLog(TAG, " #callflow  updateCallInfo callMediaManager init")
        callMediaManager = CallMediaManager.getInstance()
        callMediaManager!!.init(peerConnectionParameters)
        CallLogger.callTestingLog("Update CallInfo startVideoCapture")
        startVideoCapture()
    }

    private fun checkAndCreateAndJoinRoom() {
        if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
            createAndJoinRoom(GroupCallUtils.getRoomId(), CallManager.getCurrentUserId())
        } else {
            connectToSocketIOServer()
        }
    }

    fun sendCreateOrJoinJanusVideoRoom() {
        Logger.i(TAG, " #avcall   #joinCall   #websocket  sendCreateOrJoinJanusVideoRoom ")
        CallLogger.callTestingLog("call Answer--createHandleForPublisher() process start")
        startPublisherRunnable()
        janusWebSocketClient.createHandleForPublisher()
    }

    private fun updateMuteStatus(jid: String, isAudioMute: Boolean, isVideoMute: Boolean) {
        Logger.i(TAG, " #avcall   #joinCall   #Signal  updateMuteStatus from server for : $jid isAudioMute:$isAudioMute isVideoMute:$isVideoMute")
        if (rtcListener != null && jid.isNotEmpty() && jid != currentUserJid) {
            val isRemoteVideoMuted = CallManager.isRemoteVideoMuted(jid)
            CallLogger.callLog(TAG, " #callflow  updateMuteStatus from server for : $jid isAudioMute:$isAudioMute isVideoMute:$isVideoMute isRemoteVideoMuted:$isRemoteVideoMuted")
            if (isAudioMute != CallManager.isRemoteAudioMuted(jid)) {
                if (isAudioMute) rtcListener?.onAudioMuted(jid) else rtcListener?.onAudioUnMuted(jid)
            }
            if (isVideoMute != isRemoteVideoMuted) {
                CallLogger.callLog(TAG, " #callflow  updated video mute status")
                if (isVideoMute) rtcListener?.onVideoMuted(jid) else rtcListener?.onVideoUnMuted(jid)
            }
        }
    }

    // Returns the peer connection of the first handle whose display matches the given jid.
    private fun getPeerConnectionForJid(userJid: String): PeerConnection? {
        if (peerConnectionClient == null) return null
        for (handleId in peerConnectionClient!!.peerConnectionMap.keys) {
            if (janusWebSocketClient.getDisplay(handleId) == userJid)
                return (peerConnectionClient!!.peerConnectionMap[handleId] as JanusConnection?)?.peerConnection
        }
        return null
    }

    fun initiateJanusConnection() {
        Logger.i(TAG, " #avcall   #joinCall   #websocket  initiateJanusConnection ")
        CallLogger.callLog(TAG, " #callflow  initiate Janus WebSocket Connection")
        CallLogger.callTestingLog("initiate Janus WebSocket Connection")
        janusWebSocketClient.initConnection()
    }

    private fun offerPeerConnection(handleId: BigInteger) {
        try {
            CallLogger.callTestingLog("offerPeerConnection Called RoomId:$roomId handleId: $handleId")
            Logger.i(TAG, " #avcall   #joinCall   #websocket  offerPeerConnection handleId: $handleId")
            CallLogger.callLog(TAG, " #callflow  offerPeerConnection handleId: $handleId")
            peerConnectionClient?.createPeerConnection(handleId)
            peerConnectionClient?.createOffer(handleId, false)
        } catch (e: Exception) {
            CallLogger.callTestingLog("offerPeerConnection Exception $e", true)
            Logger.e(TAG, " #avcall   #joinCall   #websocket  offerPeerConnection exception::$e")
            CallLogger.callLog(TAG, " #callflow  offerPeerConnection exception::$e")
        }
    }

    override fun onLocalDescription(sdp: SessionDescription, handleId: BigInteger) {
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onLocalDescription : ${sdp.type} handleId:$handleId")
        CallLogger.callTestingLog("SDK--onLocalDescription Listener received : ${sdp.type} handleId:$handleId")
        if (sdp.type.equals(SessionDescription.Type.OFFER)) {
            janusWebSocketClient.sendOfferForPublisher(handleId, sdp)
        } else {
            janusWebSocketClient.sendAnswerForSubscriber(handleId, sdp)
        }
    }

    override fun onIceCandidate(candidate: IceCandidate?, handleId: BigInteger) {
        Logger.v(TAG, " #avcall   #joinCall   #websocket  onIceCandidate size: $candidate handleId:$handleId")
        Logger.d(TAG, " #JanusDebugSocket  #JANUS CANDIDATE_GATHERED: Handle ID :$handleId display:${janusWebSocketClient.getDisplay(handleId)} candidate: $candidate")
        CallLogger.callTestingLog("SDK--onIceCandidate received candidate: $candidate handleId: $handleId")
        if (candidate != null) janusWebSocketClient.sendIceCandidate(handleId, candidate)
        else janusWebSocketClient.sendIceCandidateComplete(handleId)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        Logger.v(TAG, " #avcall   #joinCall   #websocket  onIceCandidatesRemoved size: ${candidates.size}")
        CallLogger.callTestingLog("SDK----onIceCandidatesRemoved size: ${candidates.size}")
    }

    override fun onIceConnected(connection: JanusConnection) {
        val userId = janusWebSocketClient.getDisplay(connection.handleId)
        peerConnectionClient?.enableStatsEvents(true, 5000, connection.handleId)
        CallLogger.callTestingLog("onIceConnected-->: $userId JanusConnection Count : ${getJanusConnectionCount(userId)}")
        Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceConnected : $userId")
        Logger.d(TAG, " #JanusDebugSocket  #JANUS ICE_CONNECTED: Handle ID :${connection.handleId}  display:${userId}")
        val isLocalUserInReconnectingState = GroupCallUtils.getLocalUserInReconnectionState()
        CallLogger.callLog(TAG, " #callflow  onIceConnected : $userId isLocalUserInReconnectingState:$isLocalUserInReconnectingState")
        // The publisher handle connected, so the pending reconnection timeout is no longer needed.
        if (connection.handleId == janusWebSocketClient.publisherHandleId) {
            Logger.d(TAG, " #reconnection  removing reconnectionTimeOutRunnable ")
            CallLogger.callTestingLog("---------removing ReconnectionTimeOutRunnable executed----------------->")
            handler.removeCallbacks(reconnectionTimeOutRunnable)
            stopPublisherRunnable()
        }
        checkAndRemoveSubscriberRunnable(userId, connection)
        if (isLocalUserInReconnectingState) {
            CallLogger.callLog(TAG, " #callflow  skipping onIceConnected since $userId removing old connection")
            CallLogger.callTestingLog("onIceConnected--> skipping onIceConnected since $userId removing old connection")
        } else {
            CallLogger.callTestingLog("onIceConnected--> userJid: $userId isReconnectingListAvailable: ${GroupCallUtils.isUserInReconnectingList(userId)}")
            if (!GroupCallUtils.isUserInReconnectingList(userId)) {
                CallLogger.callTestingLog("onIceConnected--> onStatusChanged updated to CONNECTED")
                rtcListener?.onStatusChanged(userId, 1)
            }
        }
    }

    override fun onIceDisconnected(connection: JanusConnection) {
        val userId = janusWebSocketClient.getDisplay(connection.handleId)
        CallLogger.callTestingLog("SDK----onIceConnectionChange--- onIceDisconnected : $userId JanusConnection Count : ${getJanusConnectionCount(userId)}")
        val isLocalUserInReconnectingState = GroupCallUtils.getLocalUserInReconnectionState()
        Logger.d(TAG, " #JanusDebugSocket  #JANUS ICE_DISCONNECTED: Handle ID :${connection.handleId} display:${userId}")
        Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceDisconnected: $userId clientStat:$isLocalUserInReconnectingState")
        CallLogger.callLog(TAG, " #callflow  onIceDisconnected: $userId clientStat:$isLocalUserInReconnectingState")
        if (getJanusConnectionCount(userId) > 1 || isLocalUserInReconnectingState) {
            CallLogger.callLog(TAG, " #callflow   skipping onIceDisconnected since $userId removing old connection $isLocalUserInReconnectingState")
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  skipping onIceDisconnected since $userId is rejoined")
        } else {
            if (userId == GroupCallUtils.getLocalUserJid()) {
                CallLogger.callLog(TAG, " #callflow   current user $userId received disconnect!!")
            }
        }
    }

    override fun onIceFailed(connection: JanusConnection) {
        val userId = janusWebSocketClient.getDisplay(connection.handleId)
        CallLogger.callTestingLog("SDK----onIceConnectionChange--- onIceFailed : $userId JanusConnection Count : ${getJanusConnectionCount(userId)}")
        Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceFailed for jid: $userId")
        CallLogger.callLog(TAG, " #callflow  onIceFailed for jid: $userId")
        Logger.d(TAG, " #JanusDebugSocket  #JANUS ICE_FAILED: Handle ID :${connection.handleId} display:${userId}")
        if (getJanusConnectionCount(userId) > 1) {
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  skipping onIceFailed since $userId is rejoined")
        } else {
            val publisherJid = janusWebSocketClient.getDisplay(janusWebSocketClient.publisherHandleId)
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceFailed for publisherjid: $publisherJid")
        }
    }
}
