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
import com.norroria.flycommons.LogMessage
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap

class JanusClient(
    private val socketIOUrl: String,
    private val peerConnectionParameters: PeerConnectionParameters,
    private val iceServers: List<PeerConnection.IceServer>,
    private var rtcListener: RtcListener?
) :
    PeerConnectionEvents, JanusRTCEventsListener {

    private var callDirection : String? = null
    private var isRejoined = false
    private var isSocketIdCreated = false

    private var peerConnectionClient : PeerConnectionClient? = null

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var janusWebSocketClient: JanusWebSocketClient

    private val subscriberTimerHashMap : ConcurrentHashMap<String, Runnable> = ConcurrentHashMap()

    private var messagingClient: MessagingClient? = null

    private val messageListener = object : MessagingClient.MessageListener {

        override fun onJanusStarted() {
            CallLogger.callTestingLog("onJanusStarted called from JanusClient MessagingClient isSocketIdCreated " + isSocketIdCreated)
            CallLogger.callTestingLog("onJanusStarted Broadcast Triggered")
            Logger.d(TAG, " #avcall   #joinCall   #Signal  onJanusStarted: ")
            CallLogger.callLog(TAG, " #callflow  onJanusStarted")
            if (callDirection == "outgoing_call") {
                if (isSocketIdCreated) {
                    isSocketIdCreated = false
                    CallLogger.callTestingLog("onJanusStarted createAndJoinRoom called from JanusClient roomId : ${GroupCallUtils.getRoomId()} currentUser:${CallManager.getCurrentUserId()}")
                    createAndJoinRoom(GroupCallUtils.getRoomId(), CallManager.getCurrentUserId())
                } else {
                    CallLogger.callTestingLog("onJanusStarted connectToSocketIOServer called from JanusClient")
                    connectToSocketIOServer()
                }
            }

        }

        override fun onSocketMessage(json: String?) {
            processPeerConnection(json)
        }
    }

    private var roomId : String? = null

    private var callMediaManager: CallMediaManager? = null

    @Synchronized
    override fun onIceClosed(connection: JanusConnection) {
        try {
            val userJid = janusWebSocketClient.getDisplay(connection.handleId)
            CallLogger.callTestingLog("SDK----onIceConnectionChange--- onIceClosed : " + userJid + " JanusConnection Count : " +  getJanusConnectionCount(userJid)+" LocalUserJId: "+GroupCallUtils.getLocalUserJid())
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceClosed : " + userJid)
            CallLogger.callLog(TAG, " #callflow    onIceClosed : $userJid for handle:${connection.handleId}")
            if (getJanusConnectionCount(userJid) > 1) {
                CallLogger.callLog(TAG, " #callflow   skipping onIceClosed since $userJid is rejoined")
                Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  skipping onIceClosed since $userJid is rejoined")
            } else {
                if(userJid == GroupCallUtils.getLocalUserJid()) {
                    rtcListener?.onStatusChanged(userJid, 3)
                }
            }
            CallLogger.callLog(TAG, " #callflow    onIceClosed removeJanusHandle userJid: $userJid for handle:${connection.handleId}")
            janusWebSocketClient.removeJanusHandle(connection.handleId)
            peerConnectionClient?.getPeerConnectionMap()?.remove(connection.handleId)
        } catch (e: NullPointerException) {
            LogMessage.e(TAG,"onIceClosed Exception "+e)
        } catch (e: Exception) {
            LogMessage.e(TAG,"onIceClosed Exception "+e)
        }
    }

    private fun checkAndRemoveSubscriberRunnable(userJid: String?, handle: JanusConnection) {
        CallLogger.callLog(TAG, " #callflow  checkAndRemoveSubscriberRunnable userJid:$userJid")
        val feedId = janusWebSocketClient.getFeedIdForGivenHandleId(handle.handleId)
        if (feedId != null && feedId.isNotEmpty()) {
            val feedIdValue = janusWebSocketClient.getFeedIdForGivenHandleId(handle.handleId)
            if (!feedIdValue.isNullOrEmpty()) {
                if (subscriberTimerHashMap.containsKey(feedIdValue)) {
                    CallLogger.callLog(TAG, " #callflow  onIceConnected : $userJid removing subscriber runnable with feed it $feedIdValue")
                    val subsRunnable = subscriberTimerHashMap[feedIdValue]
                    if (subsRunnable != null) {
                        handler.removeCallbacks(subsRunnable)
                    }
                    subscriberTimerHashMap.remove(feedIdValue)
                }
            }
        }
    }

    private fun getJanusConnectionCount(userJid: String): Int {
        var janusConnectionCount = 0
        if(peerConnectionClient != null) {
            for (handle in peerConnectionClient!!.getPeerConnectionMap().keys) {
                if (janusWebSocketClient.getDisplay(handle) == userJid) {
                    janusConnectionCount++
                }
            }
            Logger.d(TAG, " #avcall   #joinCall   #websocket  getJanusConnectionCount jid: $userJid count: $janusConnectionCount")
        }
        return janusConnectionCount
    }

    override fun onPeerConnectionClosed() {
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onPeerConnectionClosed")
        GroupCallUtils.incrementClosedCount()
    }

    override fun onPeerConnectionStatsReady(reports: RTCStatsReport, handleId: BigInteger){
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onPeerConnectionStatsReady")
        CallLogger.callTestingLog("onPeerConnectionStatsReady getStats task execute userjid:  ${janusWebSocketClient.getDisplay(handleId)}")
        callAudioStatsChecking(reports, handleId)
    }


    override fun onPeerConnectionError(description: String) {
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onPeerConnectionError: $description")
    }

    override fun onRemoteVideoTrackAdded(
        connection: JanusConnection,
        videoTrack: VideoTrack
    ) {
        val userJid = janusWebSocketClient.getDisplay(connection.handleId)
        CallLogger.callTestingLog("SDK---onRemoteVideoTrackAdded userJId: "+ userJid)
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onRemoteVideoStreamAdded: $userJid")
        CallLogger.callLog(TAG, " #callflow  onRemoteVideoStreamAdded: $userJid ")
        Logger.d(TAG, " #JanusDebugSocket JANUS STREAM_ADDED  video Handle ID :" + connection + ".handleId  userJid: " + userJid)
        // If the user is in the peer connection map but not in the participant list, add them
        checkAndAddUserIfNotPresent(userJid)
        rtcListener?.onRemoteStreamAdded(userJid, videoTrack)
    }

    override fun onRemoteAudioTrackAdded(
        connection: JanusConnection,
        audioTrack: AudioTrack
    ) {
        val userJid = janusWebSocketClient.getDisplay(connection.handleId)
        CallLogger.callTestingLog("SDK---onRemoteAudioTrackAdded userJId: "+ userJid)
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onRemoteAudioStreamAdded: $userJid")
        CallLogger.callLog(TAG, " #callflow  onRemoteAudioStreamAdded: $userJid ")
        Logger.d(TAG, " #JanusDebugSocket JANUS STREAM_ADDED  audio Handle ID :" + connection + ".handleId  userJid: " + userJid)
        // If the user is in the peer connection map but not in the participant list, add them
        checkAndAddUserIfNotPresent(userJid)
        if(GroupCallUtils.isCallOnHold()){
            audioTrack.setEnabled(false)
        }
    }

    private fun checkAndAddUserIfNotPresent(userJid: String) {

        CallLogger.callLog(TAG, " #callflow   checkAndAddUserIfNotPresent  userJid:$userJid")
        if (CallParticipantUtils.getRemoteParticipant(userJid) == null) {
            CallLogger.callLog(TAG, " #callflow   Adding user  userJid:$userJid")
            CallParticipantUtils.addParticipants(listOf(userJid),GroupCallUtils.getActualCallType() == "video",CallManager.getCurrentUserId())
        }

    }

    override fun onLocalVideoTrack(videoTrack: VideoTrack) {
        CallLogger.callTestingLog("SDK---JanusClient onLocalVideoTrack() received")
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onLocalVideoTrack: ${videoTrack.id()}")
        CallLogger.callLog(TAG, " #callflow  onLocalVideoTrack: ${videoTrack.id()} ")
        Logger.d(TAG, " #JanusDebugSocket OWN PEER VIDEO ADDED")
        rtcListener?.onLocalStream(videoTrack)
    }

    override fun onRoomCreated(roomId: String, handleId: BigInteger) {
        CallLogger.callTestingLog("onRoomCreated JanusClient Method called roomId: $roomId isSocketIdCreated: $isSocketIdCreated isSocketConnected: ${GroupCallUtils.getIsCurrentUserConnectedToSignalServer()}")
        Logger.d(TAG, " #avcall   #joinCall   #Janus  onRoomCreated: $roomId handleId: $handleId")
        CallLogger.callLog(TAG, " #callflow  onRoomCreated on Janus with :$roomId handleId:$handleId")
        this.roomId = roomId
        CallLogger.callLog(TAG, " #callflow  onRoomCreated setRoomId:$roomId handleId:$handleId")
        GroupCallUtils.setRoomId(this.roomId)
        if (callDirection == "outgoing_call") {
            if (isSocketIdCreated && GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                isSocketIdCreated = false
                createAndJoinRoom(GroupCallUtils.getRoomId(), CallManager.getCurrentUserId())
            } else {
                connectToSocketIOServer()
            }
        }
    }

    private fun connectToSocketIOServer() {
        CallLogger.callTestingLog("connectToSocketIOServer called..")
        Logger.d(TAG, " #avcall   #joinCall   #Signal  connectToSocketIOServer: ")
        CallLogger.callLog(TAG, " #callflow  connectToSocketIOServer")
        messagingClient = MessagingClient.getInstance(socketIOUrl)
        messagingClient!!.setMessageListener(messageListener)
        messagingClient!!.connect()
    }

    override fun onPublisherJoined(handleId: BigInteger) {
        CallLogger.callTestingLog("onPublisherJoined Listener Received RoomId:" + roomId + " handleId: " + handleId)
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onPublisherJoined: " + handleId)
        CallLogger.callLog(TAG, " #callflow  onPublisherJoined: $handleId")
        if(peerConnectionClient != null) {
            CallLogger.callTestingLog("onPublisherJoined Rejoining RoomId:" + roomId + " handleId: " + handleId)
            CallLogger.callLog(TAG, " #callflow  onPublisherJoined: $handleId rejoining")
            isRejoined = true
            janusWebSocketClient.setPublisherRejoinedStatus(true)
            peerConnectionClient?.closeOnRejoin()
        }
        CallLogger.callTestingLog("onPublisherJoined Listener Received setPeerConnectionFactoryEvents process start")
        callMediaManager!!.setPeerConnectionFactoryEvents(object : PeerConnectionFactoryEvents {
            override fun peerConnectionFactoryReady() {
                CallLogger.callTestingLog("peerConnectionFactoryReady RECEIVED RoomId:" + roomId + " handleId: " + handleId.toString())
                peerConnectionClient = PeerConnectionClient(
                    peerConnectionParameters, iceServers, this@JanusClient, callMediaManager
                )
                callMediaManager!!.setAudioEnabled(!GroupCallUtils.isAudioMuted())
                callMediaManager!!.setVideoEnabled(!GroupCallUtils.isVideoMuted())
                offerPeerConnection(handleId)
            }

        })
    }

    override fun onPublisherRemoteJsep(
        handleId: BigInteger,
        jsep: JSONObject
    ) {
        CallLogger.callTestingLog("onPublisherRemoteJsep Listener Received roomid: $roomId")
        Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection  onPublisherRemoteJsep : $handleId")
        val type = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"))
        val sdp = jsep.optString("sdp")
        val sessionDescription = SessionDescription(type, sdp)
        CallLogger.callLog(TAG, " #callflow  onPublisherRemoteJsep received for handleId : $handleId")
        peerConnectionClient?.setRemoteDescription(handleId, sessionDescription)
    }

    override fun onSubscriberHandleRemoteJsep(
        handleId: BigInteger,
        jsep: JSONObject
    ) {
        Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection  subscriberHandleRemoteJsep: $handleId")
        try {
            CallLogger.callLog(TAG, " #callflow  onSubscriberHandleRemoteJsep  handleId: $handleId")
            val type = SessionDescription.Type.fromCanonicalForm(jsep.optString("type"))
            val sdp = jsep.optString("sdp")
            val sessionDescription = SessionDescription(type, sdp)
            if (peerConnectionClient?.getReconnectionHandleIdHashMap() != null && peerConnectionClient?.getReconnectionHandleIdHashMap()?.containsKey(handleId) == true) {
                CallLogger.callLog(TAG, " #callflow  subscriberHandleRemoteJsep received for existing : $handleId")
                return // Reusing existing handle id in case of reconnection
            }
            peerConnectionClient?.processSubscriberHandleRemoteJsep(handleId, sessionDescription)
        } catch (e: Exception) {
            Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection  exception while handling subscriberHandleRemoteJsep: $handleId")
            e.printStackTrace()
        }
    }

}
