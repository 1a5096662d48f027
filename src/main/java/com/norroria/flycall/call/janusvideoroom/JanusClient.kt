/*
 * Runs one group call by pairing a signal-server room on MessagingClient with a Janus video room
 * on JanusWebSocketClient, and by passing SDP and ICE data between Janus and PeerConnectionClient.
 * Signal events go through messageListener, which checks the room id, updates GroupCallUtils and
 * CallParticipantUtils and reports changes to the RtcListener. Janus events create the publisher
 * connection once CallMediaManager's factory is ready, then apply remote descriptions and
 * candidates. Either room may come first: onRoomCreated stores the room id that onSocketIdEvent
 * later joins, and createAndJoinRoom reopens Janus after a reconnection teardown. Handler timers
 * watch publisher and subscriber ICE, bound reconnection time and restore video quality after slow
 * links.
 */
package com.norroria.flycall.call.janusvideoroom

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.TAG
import com.norroria.emptyString
import com.norroria.isPermissionAllowed
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.SlowLinkResolutionUtils
import com.norroria.flycall.webrtc.CallAudioStatsChecking
import com.norroria.flycall.webrtc.CallLifecycleListener
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycall.webrtc.models.SlowLinkResolution
import com.norroria.flycommons.Error
import com.norroria.flycommons.LogMessage
import com.norroria.getTAG
import com.norroria.isPermissionAllowed
import com.norroria.utils.CallMetaDataUtils
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

/**
 * Implements both the Janus event interface and the peer-connection event interface, so
 * JanusWebSocketClient and PeerConnectionClient both call back into this object. Every delayed
 * task in the class is posted to the handler passed here: the reconnection timeout, the publisher
 * and subscriber watchdogs, the bitrate step-up and the offer cooldown. The same handler is also
 * given to JanusWebSocketClient.
 */
class JanusClient(private var appContext: Context, listener: RtcListener, private val socketIOUrl: String,
                  janusWebSocketUrl: String, private var callDirection: String,
                  private var janusRoomId: String, private val peerConnectionParameters: PeerConnectionParameters,
                  private val iceServers: List<PeerConnection.IceServer>, private val currentUserJid: String,
                  private var callUsers: List<String>, private val handler: Handler):
    JanusRTCEventsListener, PeerConnectionEvents {

    /**
     * Null until connectToSocketIOServer runs. updateCallInfo dereferences it with !! for an
     * incoming call that is not a link join, so the signal socket must have been connected before
     * that call.
     */
    private var messagingClient: MessagingClient? = null
    /**
     * Created in onPublisherJoined once the media factory is ready, and set back to null by exit
     * and close. If it is still non-null when a publisher joins again, that join is handled as a
     * rejoin.
     */
    private var peerConnectionClient: PeerConnectionClient? = null
    /**
     * Set by init for a join-call client, or by updateCallInfo. Several methods dereference it
     * with !!, so a publisher join, a conversion reply or a hold request must come after one of
     * those two.
     */
    private var callMediaManager: CallMediaManager? = null
    /**
     * Set when the publisher joins while peer connections already exist, and cleared by exit and
     * close.
     */
    private var isRejoined = false
    /**
     * Set when the signal server hands out a socket id. onRoomCreated consumes it, so an outgoing
     * call joins the signal room at most once for each socket id it received.
     */
    private var isSocketIdCreated = false
    /**
     * Socket id that the server returned in a created or join reply. It is sent back with
     * exitFromRoom when leaving.
     */
    private var socketId: String? = null
    /**
     * Room this client is in. While it is null or empty, any created or join reply is accepted.
     * Once it is set, replies for another room are only surfaced through onUserAvailable.
     */
    private var roomId: String? = null
    /**
     * Becomes true once this device created the room or sent an attended message. While it is
     * false, ENDED and BUSY events carrying the current user's own jid are reported as carbon
     * events.
     */
    private var userInCall = false
    /**
     * Time of the last slow link on the own publisher. It decides whether the next slow link falls
     * within the 5000 ms counting window.
     */
    private var lastReceivedSlowLinkTimeStamp: Long = 0L
    /**
     * Index into SlowLinkResolutionUtils.slowLinkResolutions, where 0 is full quality. Each
     * downgrade adds one and each run of the step-up timer removes one.
     */
    private var currentSlowLinkResolutionType = 0
    /**
     * Bitrate last sent in a configure request. It starts at CallManager's maximum video bitrate
     * and then follows the chosen slow-link resolution.
     */
    private var publisherBitrate: Int = CallManager.getMaxVideoBitrate()
    /**
     * Number of slow links counted inside the window; it is reset to 0 after each downgrade.
     */
    private var publisherSlowLinkCount = 0
    /**
     * Two slow links close together are needed before the resolution is lowered.
     */
    private val slowLinkCountThreshold = 2
    /**
     * Delay in ms before each step back up. A new slow link cancels the pending step.
     */
    private val increaseBitrateDelay = 10000L
    /**
     * True for COOLDOWN_PERIOD_MS after a stats-driven configure request. While it is true,
     * further network-state changes are not applied.
     */
    private var isOfferSentRecently = false

    // Steps the resolution back up one level after a slow link lowered it, unless the local user is reconnecting
    private val increasePublisherBitrateRunnable = Runnable {
        // Example: after two downgrades the level is 2. Runs at 10 s and 20 s bring it to 1 and
        // then 0, and the run at 30 s finds 0 and stops reposting. A local user in "Reconnecting"
        // status also ends the chain.
        if (currentSlowLinkResolutionType > 0
            && GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid()) != "Reconnecting") {
            currentSlowLinkResolutionType -= 1
            sendConfigureRequestBasedOnCurrentResolution()
            updateCallQualityForIncreasedBitRate()
            // The repost chains the next step; the level check above ends the chain once the level
            // reaches 0.
            postRunnableToIncreaseBitRate()
        }
    }

    /**
     * Nullable so that close() can drop the listener. Every callback goes through ?. and becomes a
     * no-op once it is null.
     */
    private var rtcListener: RtcListener? = listener

    /**
     * Holds the Janus websocket, the handle ids and the handle-to-display mapping that getDisplay
     * reads. It is built with the constructor's direction and room id, and updateCallInfo pushes
     * later changes to it.
     */
    private var janusWebSocketClient: JanusWebSocketClient = JanusWebSocketClient(
        janusWebSocketUrl,
        this.callDirection,
        this.janusRoomId,
        currentUserJid,
        handler
    )

    /**
     * Posted by onUserLeft for the local user while the call is connected. It is cancelled when
     * the publisher handle reaches ICE CONNECTED, or by exit and close. If it fires, the call is
     * reported as failed with the reconnection-timeout error string.
     */
    private val reconnectionTimeOutRunnable = Runnable {
        CallLogger.callTestingLog("ReconnectionTimeOutRunnable executed", true)
        Logger.i(
            TAG,
            " #avcall" +
                    "   #reconnection" +
                    "   #Janus  ReconnectionTimeOutRunnable executed"
        )
        CallLogger.callLog(TAG, " #callflow   ReconnectionTimeOutRunnable executed!!")

        rtcListener?.onError(FlyExtensions.getString(R.string.fly_error_reconnection_timeout))
    }

    /**
     * Example: a configured timeout of 30 becomes 30000 ms.
     */
    private val RECONNECTION_TIMEOUT: Int = CallManager.getReconnectionTimeOut() * 1000         // Convert Sec to millis
    /**
     * Time in ms that the publisher watchdog and each subscriber watchdog wait before checking ICE
     * state.
     */
    private val PUBLISHER_TIMEOUT = 15000L

    /**
     * Pending subscriber watchdogs keyed by feed id. Posting again for the same feed cancels the
     * earlier runnable, and onIceConnected removes the entry once that subscriber connects.
     */
    private val subscriberTimerHashMap = ConcurrentHashMap<String, Runnable>()

    // Restarts the connection when the publisher's ICE connection is not connected
    private val publisherRunnable = Runnable {
        CallLogger.callLog(TAG, " #callflow  Publisher Runnable Executed")
        val publisherConnection =
            peerConnectionClient?.peerConnectionMap?.get(janusWebSocketClient.publisherHandleId)
        // If no connection exists yet for the publisher handle, nothing happens. Only an existing
        // connection that is not CONNECTED after the timeout triggers the full restart.
        if (publisherConnection != null
            && publisherConnection.currentIceConnectionState != PeerConnection.IceConnectionState.CONNECTED) {
            closeConnectionForIceRestart()
        }
    }

    /**
     * Minimum gap in ms between two stats-driven configure requests.
     */
    private val COOLDOWN_PERIOD_MS = 10_000L // 10 seconds

    /**
     * Receives every signal-server event. The handlers read required fields with getString or
     * getInt, so a missing field raises JSONException; most handlers catch and log it.
     */
    private val messageListener = object :
        MessagingClient.MessageListener {
        override fun onMessageReceived(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket onMessageReceived :$jsonObject")
            handleMessage(jsonObject)
        }

        // Runs on each connection or reconnection to the signal server. A room id that is already
        // stored is joined again right away, and this is how a restarted socket resumes the call.
        override fun onSocketIdEvent(socketId: String) {
            val localSocketID = GroupCallUtils.getLocalUserSocketId()
            val currentRoomId = GroupCallUtils.getRoomId()
            CallLogger.callTestingLog("onSocketIdEvent Listener Received socketID: $socketId currentRoomId: $currentRoomId")

            CallLogger.callLog(TAG, " #callflow  ***Signal Socket connected!!***")
            GroupCallUtils.setUserConnectedToSignalServer(true)
            CallLogger.callLog(TAG, " #callflow   onSocketIdEvent: $socketId localUserSocketId:$localSocketID currentRoomId:$currentRoomId")
            // The previous id is saved before being overwritten, so GroupCallUtils keeps both the
            // old and the new socket id.
            GroupCallUtils.setLocalUserOldSocketId(localSocketID)
            GroupCallUtils.setLocalUserSocketId(socketId)
            isSocketIdCreated = true
            // Join the stored room when a room id is already known
            if (currentRoomId != emptyString()) {
                createAndJoinRoom(GroupCallUtils.getRoomId(), CallManager.getCurrentUserId())
            }
        }

        override fun onCreatedListener(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket onCreatedListener Received jsonObject: $jsonObject")
            handleCreated(jsonObject)
        }

        override fun onJoinListener(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket onJoinListener Received jsonObject: $jsonObject")
            handleJoin(jsonObject)
        }

        override fun onJoinedListener(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket onJoinedListener Received jsonObject: $jsonObject")
            handleJoined(jsonObject)
        }

        override fun onExit(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket Socket onExit Received jsonObject: $jsonObject", true)
            handleExit(jsonObject)
        }

        override fun onSubscribed(data: JSONObject) {
            CallLogger.callTestingLog(
                "Socket Socket onSubscribed Received jsonObject: $data",
                true
            )
            // Subscription events are not handled through the signal socket here. Any such event
            // raises IllegalStateException on the thread that delivered it.
            throw IllegalStateException("onSubscribed shouldn't be called in call")
        }

        override fun onFailure(data: JSONObject) {
            CallLogger.callTestingLog("Socket onFailure Received jsonObject: $data", true)
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #Signal" +
                        "   #makeconnection  onFailure: $data"
            )
            CallLogger.callLog(TAG, " #callflow   onFailure: $data")
            // Join failures are reported only for link joins. The error code selects
            // MAX_USERS_REACHED or CALL_ENDED_ALREADY, and any other code falls back to
            // INTERNAL_SERVER_ERROR.
            if (GroupCallUtils.isCallJoinedViaLink()) {
                val errorCode = data.getInt("errorCode")
                if (errorCode == Error.MAX_USERS_REACHED.code){
                    CallEventsManager.sendJoinCallFailure(Error.MAX_USERS_REACHED)
                }else if (errorCode == Error.CALL_ENDED_ALREADY.code){
                    CallEventsManager.sendJoinCallFailure(Error.CALL_ENDED_ALREADY)
                }else{
                    CallEventsManager.sendJoinCallFailure(Error.INTERNAL_SERVER_ERROR)
                }
            }
            // The error reaches the listener in every case, whether or not the call was joined via
            // link.
            rtcListener?.onError("onFailure: $data")
        }

        override fun onDisconnected(data: JSONObject) {
            CallLogger.callTestingLog("Socket -Socket onDisconnected Received jsonObject: $data", true)
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #websocket" +
                        "  onDisconnected: $data"
            )
            handleUserDisconnected(data)
        }

        override fun onReconnecting(data: JSONObject) {
            CallLogger.callTestingLog("Socket -Socket Socket onReconnecting Received jsonObject: $data", true)
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #websocket" +
                        "  onReconnecting: $data"
            )
            handleUserReconnecting(data)
        }

        override fun onSocketError(data: JSONObject) {
            CallLogger.callTestingLog("Socket onSocketError Received jsonObject: $data", true)
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #websocket" +
                        "  onSocketError: $data"
            )
            Logger.d(TAG," #reconnection  onSocketError signal socket failed!!")
            handleSocketError()
        }

        private fun handleUserReconnecting(data: JSONObject) {
            CallLogger.callLog(TAG, " #callflow   handleUserReconnecting:  $data \n")
            val currentRoomId = data.getString("room")
            val reConnectingUserJid = data.getString("jid")
            CallLogger.callLog(TAG, " #callflow   handleUserReconnecting received for reConnectingUserJid: $reConnectingUserJid  room $currentRoomId!!")
            CallLogger.callTestingLog("Socket handleUserReconnecting reConnectingUserJid: $reConnectingUserJid  roomId: $currentRoomId")
            // Only a remote user in this client's room is marked as reconnecting. Events about the
            // local user or about other rooms are only logged.
            if (currentRoomId == roomId && reConnectingUserJid != GroupCallUtils.getLocalUserJid()) {
                checkAndBroadcastCallStatusForReconnectedUser(reConnectingUserJid, "Reconnecting")
            } else {
                CallLogger.callLog(TAG, " #callflow   handleUserReconnecting received for wrong room $reConnectingUserJid!!")
                CallLogger.callTestingLog("Socket handleUserReconnecting received for wrong room $reConnectingUserJid")
            }
        }

        private fun handleSocketError() {
            CallLogger.callLog(TAG,
                " #callflow   handleSocketError isOnGoingCall:" + CallManager.isOnGoingCall())
            Logger.d(
                TAG,
                " #reconnection" +
                        "  handleSocketError isCallConnected: ${CallManager.isCallConnected()}"
            )
            CallLogger.callTestingLog("Socket handleSocketError Called isOnGoingCall:" + CallManager.isOnGoingCall() + " isCallConnected: " + CallManager.isCallConnected())
            // During an ongoing call, a socket error starts reconnection. If the call has not
            // connected yet, it reports a setup failure with code 100620 and closes the socket. If
            // the call is connected but not ongoing, nothing happens.
            if (CallManager.isOnGoingCall()) {
                CallLogger.callLog(TAG, " #callflow   handleSocketError onGoingCall start reconnection!!")
                Logger.d(TAG, " #reconnection  handleSocketError onGoingCall start reconnection!!")
                checkAndStartReconnection()
            } else if (!CallManager.isCallConnected()) {
                CallLogger.callLog(TAG, " #callflow   sendCallActionMessage with ErrorCode: 100620")
                CallLogger.callTestingLog("Socket handleSocketError Called sendCallActionMessage with ErrorCode: 100620",true)
                CallManager.sendCallActionMessage(
                    FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                    false,
                    100620,
                    true
                )
                messagingClient?.closeSocketConnectionOnError()
            }
        }

        private fun handleUserDisconnected(data: JSONObject) {
            CallLogger.callLog(TAG, " #callflow   handleUserDisconnected:  $data \n")
            val currentRoomId = data.getString("room")
            val disconnectedUserJid  = data.getString("jid")
            val currentUserStatus = GroupCallUtils.getCallStatus(disconnectedUserJid)
            CallLogger.callTestingLog("Socket -Socket handleUserDisconnected called disconnectedUserJid: $disconnectedUserJid  currentUserStatus:$currentUserStatus roomId:  $currentRoomId")
            CallLogger.callLog(TAG, " #callflow   handleUserDisconnected received for disconnectedUserJid: $disconnectedUserJid  currentUserStatus:$currentUserStatus room $currentRoomId !!")
            Logger.d(
                TAG,
                " #avcall " +
                        " handleClosed userJid:$disconnectedUserJid currentUserStatus: $currentUserStatus"
            )

            // A disconnect closes the user only for this room, and only when the stored status is
            // Reconnecting, Disconnected, Connecting or Reconnected, compared ignoring case. Other
            // statuses, such as Connected, are logged as stale.
            if (currentRoomId == roomId &&
                (currentUserStatus.equals("Reconnecting",true)||
                currentUserStatus.equals("Disconnected",true)||
                currentUserStatus.equals("Connecting",true)||
                currentUserStatus.equals("Reconnected",true))) {
                // The user leaves the reconnecting list and its handles go into the reconnection
                // map before CLOSED (3) is reported.
                removeUserFromReconnectingUserList(disconnectedUserJid)
                addUserHandleIdToReconnectionList(disconnectedUserJid)
                CallLogger.callTestingLog("Socket handleUserDisconnected CLOSED status triger..")
                rtcListener?.onStatusChanged(disconnectedUserJid, CLOSED)
            } else {
                CallLogger.callTestingLog("Socket  handleUserDisconnected received for old handleID $disconnectedUserJid!!")
                CallLogger.callLog(TAG, " #callflow   handleUserDisconnected received for old handleID $disconnectedUserJid!!")
            }
        }

        private fun handleCreated(data: JSONObject) {
            CallLogger.callTestingLog("Socket handleCreated Room Created Received jsonObject: $data roomId: $roomId callDirection: $callDirection")
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #Signal  Room Created  $data isCallLinkBehaviourMeet:${GroupCallUtils.isCallLinkBehaviourMeet()} roomId: $roomId"
            )
            CallLogger.callLog(TAG, " #callflow   Room Created : roomId: $roomId  \n$data \n")
            // The current room id is reported before the reply is checked.
            // checkAndHandleCreatedBasedOnRoomId may report it again after adopting the server's
            // room id.
            if (roomId != null) {
                rtcListener?.onRoomCreated(roomId)
            }
            if (callDirection != "outgoing_call" && !GroupCallUtils.isCallLinkBehaviourMeet()) {
                // Destroy the client when this is not the caller and the call link behaviour is not meet
                CallLogger.callTestingLog("Socket handleCreated Call Destroy Trigered: $data", true)
                rtcListener?.onCallDestroyed()
            } else {
                // Creating the room counts as being in the call, so later ENDED and BUSY events
                // with the own jid are not treated as carbon events.
                userInCall = true
                try {
                    checkAndHandleCreatedBasedOnRoomId(data)
                } catch (e: JSONException) {
                    Logger.e(TAG, " #avcall  : $e")
                }
            }
        }

        private fun checkAndHandleCreatedBasedOnRoomId(data: JSONObject){
            Logger.d(TAG, " #avcall   #joinCall   #Signal  checkAndHandleBasedOnRoomId: roomId: ${roomId} \n " +
                    "data: $data ")
            // Accepts the reply when no room is known yet or when the rooms match; the server's id
            // and room then replace the local values. Example: roomId null and reply room R means
            // roomId becomes R and the peers are processed. roomId R and reply room S only leads
            // to onUserAvailable with S.
            if (roomId.isNullOrEmpty() || roomId == data.getString("room")) {
                socketId = data.getString("id")
                roomId = data.getString("room")
                val roomLink = data.getString("roomLink")
                // Store the room link unless the call link behaviour is meet
                if (!GroupCallUtils.isCallLinkBehaviourMeet()){
                    GroupCallUtils.setCallLink(roomLink)
                }else{
                    Logger.d(TAG, " #avcall   #joinCall   #Signal  roomLink when trying to create janus roomLink: $roomLink storedRoomLink: ${GroupCallUtils.getCallLink()} ")
                }
                // Registers the local user against its socket id with platform "android". socketId
                // was just read from the reply, so the !! holds.
                CallParticipantUtils.updateRoomUsersInfo(currentUserJid, socketId!!, "android", "", false)
                rtcListener?.onRoomCreated(roomId)
                handleCreatedBasedOnPeers(data)
            } else {
                // A reply for another room is surfaced only when it lists peers, passing that room
                // and id to the listener.
                val peersArray = data.optJSONArray("peers")
                if (peersArray != null && peersArray.length() > 0) {
                    CallLogger.callTestingLog("Socket handleCreated onUserAvailable Trigered jsonObject: $data roomId: $roomId callDirection: $callDirection peersArray: $peersArray")
                    rtcListener?.onUserAvailable(data, data.getString("room"), data.getString("id"))
                }
            }
        }

        private fun handleCreatedBasedOnPeers(data: JSONObject) {
            CallLogger.callTestingLog("handleCreatedBasedOnPeers called socketId: $socketId")
            Logger.d(
                TAG,
                " #avcall   #joinCall" +
                        "   #Signal  janus client handleCreatedBasedOnPeers: roomId: $roomId \n $data"
            )
            val peersArray = data.optJSONArray("peers")
            // Join success is signalled before the peer loop runs, so it happens even when the
            // peer list is empty.
            handleJoinRoomSuccessWithLink()
            if (peersArray != null && peersArray.length() > 0) {
                for (i in 0 until peersArray.length()) {
                    val peersObject = peersArray.getJSONObject(i)
                    val id = peersObject.getString("id")
                    val userJid = peersObject.getString("jid")
                    val status = peersObject.getString("status")
                    CallParticipantUtils.updateRoomUsersInfo(userJid, id, "", status, false)
                }
            }
        }

        private fun handleJoined(data: JSONObject) {
            CallLogger.callTestingLog("Socket handleJoined called jsonObject: $data")
            Logger.d(
                TAG,
                " #avcall" +
                        "   #joinCall" +
                        "   #Signal  user joined data: \n$data"
            )
            CallLogger.callLog(TAG, " #callflow   Other User Joined Room:  $data \n")
            try {
                val id = data.getString("id")
                val userJid = data.getString("jid")
                val userStatus = data.getString("status")
                var joinMode = data.getString("joinMode")
                val name = data.getJSONObject("userDetails").getString("displayName")
                GroupCallUtils.putUserName(userJid, name)
                Logger.i(TAG, " #avcall   #joinCall" + "  joinMode: $joinMode")
                CallLogger.callLog(TAG, " #callflow   Other User Joined Room userId:  $userJid roomId: $roomId")
                val isAudioMute = data.optBoolean("isAudioMute")
                val isVideoMute = data.optBoolean("isVideoMute")
                // A link join adds the user as a participant whose video is available only when
                // not video-muted. For example, isVideoMute true adds the user with isVideoCall
                // false. Other join modes only sync the mute state.
                if (joinMode == "link") {
                        addJoinedUser(userJid, !isVideoMute) // Video Mute then No Video available
                        updateMuteStatus(userJid,isAudioMute,isVideoMute)
                        rtcListener?.onUserJoinedViaLink(data)
                    }else {
                        updateMuteStatus(userJid,isAudioMute,isVideoMute)
                    }
                // Room info, reconnection status and the ringing check are updated for every join
                // mode.
                CallParticipantUtils.updateRoomUsersInfo(userJid, id, "", userStatus, false)
                checkAndBroadcastCallStatusForReconnectedUser(userJid, userStatus)
                checkAndUpdateRinging(userStatus, userJid)
            } catch (e: JSONException) {
                Logger.e(TAG, " #avcall  : $e")
            }
        }

        private fun handleJoin(data: JSONObject) {
            CallLogger.callTestingLog("Socket handleJoin joined data: $data")
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  handleJoin: $data"
            )
            CallLogger.callLog(TAG, " #callflow  Joined: roomId: $roomId \n $data \n")
            try {
                checkAndHandleJoinBasedOnRoomId(data)
            } catch (e: JSONException) {
                Logger.e(TAG, " #avcall  : $e")
            }
        }

        private fun checkAndHandleJoinBasedOnRoomId(data: JSONObject) {
            CallLogger.callTestingLog("Socket checkAndHandleJoinBasedOnRoomId called roomId: $roomId : $data")
            Logger.d(TAG," #avcall   #joinCall   #Signal  checkAndHandleJoinBasedOnRoomId roomId: $roomId : $data callDirection: $callDirection")
            // This mirrors the created check: a join reply is rejected only when a room id is
            // already known and differs from the reply's room.
            if (!roomId.isNullOrEmpty() && roomId != data.getString("room")) {
                // different room ID
                CallLogger.callTestingLog("Socket checkAndHandleJoinBasedOnRoomId roomId validation FAILED.. roomId: $roomId : $data")
                Logger.d(TAG, " #avcall   #joinCall   #Signal  checkAndHandleJoinBasedOnRoomId different roomId!!  isCallJoinedViaLink: ${GroupCallUtils.isCallJoinedViaLink()}")
                val peersArray = data.optJSONArray("peers")
                if (peersArray != null && peersArray.length() > 0) {
                    CallLogger.callTestingLog("checkAndHandleJoinBasedOnRoomId onUserAvailable triger..")
                    rtcListener?.onUserAvailable(data, data.getString("room"), data.getString("id"))
                }
            } else {
                CallLogger.callTestingLog("Socket checkAndHandleJoinBasedOnRoomId roomId validation Success coming inside.. roomId: $roomId : $data")
                socketId = data.getString("id")
                roomId = data.getString("room")
                val roomLink = data.getString("roomLink")
                // Store the room link unless the call link behaviour is meet
                if (!GroupCallUtils.isCallLinkBehaviourMeet()){
                    GroupCallUtils.setCallLink(roomLink)
                }else{
                    Logger.d(TAG, " #avcall   #joinCall   #Signal  roomLink when trying to join janus roomLink: $roomLink storedRoomLink: ${GroupCallUtils.getCallLink()} ")
                }
                // Server metadata is taken from the reply before the room is reported.
                checkAndUpdateMetaData(data)
                // Only outgoing calls report room creation at this point.
                if (callDirection == "outgoing_call") {
                    rtcListener?.onRoomCreated(roomId.toString())
                }
                handleJoinBasedOnPeers(data)
            }
        }

        private fun checkAndUpdateMetaData(data: JSONObject) {
            val isMetaDataPresent = data.has("metadata")
            CallLogger.callLog(TAG, " #callflow   isMetaDataPresent from response: $isMetaDataPresent ")
            if (isMetaDataPresent) {
                val metDataFromServer = data.getString("metadata")
                // This flag is true when no metadata is stored yet (null or empty). So server
                // metadata is copied only into an empty store, and only while isValidMetaData is
                // false.
                val isMetaDataAvailable: Boolean =
                    GroupCallUtils.getCallMetaData().isNullOrEmpty()
                val isValidMetaData = GroupCallUtils.isValidMetaData()
                CallLogger.callLog(TAG, " #callflow   isMetaDataAvailable: $isMetaDataAvailable ")
                CallLogger.callLog(TAG, " #callflow   isValidMetaData: $isValidMetaData ")
                CallLogger.callLog(TAG, " #callflow   metaDataFromServer: $metDataFromServer ")
                if (isMetaDataAvailable && !isValidMetaData) {
                    val callMetaDataArray = CallMetaDataUtils.convertMetaDataStringToArray(metDataFromServer)
                    CallLogger.callLog(TAG, " #callflow  set callMetaDataArray: $callMetaDataArray \n")
                    GroupCallUtils.setCallMetaData(callMetaDataArray)
                }
            }
        }

        private fun handleJoinRoomSuccessWithLink() {
            Logger.d(TAG, " #avcall   #joinCall   #Signal  user joined room success!!")
            // Success is signalled for link joins and for the "meet" link behaviour. A joiner
            // outside both cases gets no success signal here; handleJoinBasedOnPeers reports it
            // through onUserAvailable instead.
            if (GroupCallUtils.isCallJoinedViaLink() || GroupCallUtils.getCallLinkBehaviour() == "meet") {
                // also handling meet behaviour condition
                Logger.d(TAG, " #avcall   #joinCall   #Signal  handleJoinBasedOnPeers: seems like meet behaviour" +
                        " call link and no users available!!")
                rtcListener?.onJoinRoomSuccess()
                CallEventsManager.sendJoinCallSuccess()
            }
        }

        private fun checkAndAddNewUser(
            userJid: String, isAudioMute: Boolean, isVideoMute: Boolean,
            currentRoomId:String
        ) {
            // Adds only users without a remote participant record, so repeated join replies do not
            // add a user twice. The listener gets a minimal object holding only jid and room.
            if (CallParticipantUtils.getRemoteParticipant(userJid) == null) {
                CallLogger.callLog(TAG, " #callflow   handleJoin:  addJoinedUser userJid:$userJid isVideoMute:$isVideoMute\n")
                val joinedUserData = JSONObject()
                joinedUserData.put("jid", userJid)
                joinedUserData.put("room", currentRoomId)
                addJoinedUser(userJid, !isVideoMute)
                updateMuteStatus(userJid, isAudioMute, isVideoMute)
                rtcListener?.onUserJoinedViaLink(joinedUserData)
            }
        }

        private fun checkAndBroadcastCallStatusForReconnectedUser(userJid: String, userStatus: String) {
            CallLogger.callTestingLog("Socket checkAndBroadcastCallStatusForReconnectedUser called status: $userStatus userJid: $userJid")
            Logger.d(
                TAG,
                " #avcall   #joinCall   #websocket  checkAndBroadcastCallStatusForReconnectedUser:  userJid:$userJid status:$userStatus"
            )
            // Maps a server status onto local reconnection state. Example: a remote peer with
            // "Reconnecting" is reported DISCONNECTED (4), added to the reconnecting list, and its
            // handles are queued for reuse. A later "Connected" for a user whose stored status is
            // Reconnecting sets that status to "Reconnected".
            if (userStatus.equals("Reconnecting", true)) {
                // The local-jid comparison is case-sensitive, unlike the status comparisons around
                // it.
                if (!userJid.equals(GroupCallUtils.getLocalUserJid(),false)) {
                    CallLogger.callTestingLog("Socket checkAndBroadcastCallStatusForReconnectedUser handleJoinBasedOnPeers: RECONNECTING userJid:$userJid")
                    CallLogger.callLog(TAG, " #callflow  handleJoinBasedOnPeers: RECONNECTING userJid:$userJid")
                    rtcListener?.onStatusChanged(userJid, DISCONNECTED)
                    addUserToReconnectingUserList(userJid)
                    addUserHandleIdToReconnectionList(userJid)
                }
            }
            else if (userStatus.equals("ATTENDED", true)||userStatus == ""
                ||userStatus.equals("Connected", true)
                ||userStatus.equals("RECEIVED", true)
                ||userStatus.equals("HOLD", true)) {
                // ATTENDED, empty, Connected, RECEIVED and HOLD all clear the user's reconnecting
                // entry. Any other status leaves the user's state untouched.
                CallLogger.callLog(TAG, " #callflow  checkAndBroadcastCallStatusForReconnectedUser userJid:$userJid status from signal:$userStatus")
                CallLogger.callTestingLog("Socket checkAndBroadcastCallStatusForReconnectedUser ATTENDED userJid:$userJid")
                // RECEIVED raises the same ringing acknowledgement as checkAndUpdateRinging, but
                // without its direction and attendance checks.
                if (userStatus.equals("RECEIVED", true)) {
                    CallLogger.callLog(TAG, " #callflow  checkAndBroadcastCallStatusForReconnectedUser: RECEIVED  userJid:$userJid")
                    createAndSendRingingPayload(userJid)
                } else if (userStatus.equals("HOLD", true)) {
                    CallLogger.callLog(TAG, " #callflow  checkAndBroadcastCallStatusForReconnectedUser: ON_HOLD  userJid:$userJid")
                    GroupCallUtils.setCallStatus(userJid, "Call on hold")
                } else if (GroupCallUtils.getCallStatus(userJid).equals("Reconnecting", true)) {
                    CallLogger.callLog(TAG, " #callflow  checkAndBroadcastCallStatusForReconnectedUser: RECONNECTING local userJid:$userJid")
                    CallLogger.callTestingLog("Socket checkAndBroadcastCallStatusForReconnectedUser RECONNECTED userJid:$userJid")
                    GroupCallUtils.setCallStatus(userJid, "Reconnected")
                }
                removeUserFromReconnectingUserList(userJid)
            }
        }

        private fun addUserToReconnectingUserList(userJid: String) {
            // The guard keeps each user in the reconnecting list only once.
            if (!GroupCallUtils.isUserInReconnectingList(userJid)) {
                CallLogger.callLog(TAG, " #callflow  addUserToReconnectingUserList: RECONNECTING userJid:$userJid")
                GroupCallUtils.addUserToReconnectingUserList(userJid)
            }
        }

        private fun removeUserFromReconnectingUserList(userJid: String) {
            CallLogger.callLog(TAG, " #callflow  removeUserFromReconnectingUserList: ATTENDED userJid:$userJid")
            GroupCallUtils.removeUserFromReconnectingUserList(userJid)
        }

        private fun addUserHandleIdToReconnectionList(userJid: String) {
            val connectionMap = peerConnectionClient?.peerConnectionMap
            if (connectionMap != null) {
                // A user can own several handles, for example an old and a rejoined subscriber.
                // Every handle whose display equals the jid goes into the reconnection map, which
                // onSubscriberHandleRemoteJsep checks so it does not renegotiate those handles.
                for ((userHandleId: BigInteger, connection: JanusConnection) in connectionMap) {
                    if (janusWebSocketClient.getDisplay(connection.handleId) == userJid) {
                        CallLogger.callLog(TAG, " #callflow  addUserHandleIdToReconnectionList: userJid:$userJid userHandleId:$userHandleId")
                        peerConnectionClient?.addHandleIdToReconnectionMap(userHandleId, userJid)
                    }
                }
            }
        }

        // Reached only for join replies accepted by the room check. A JSONException from any peer
        // stops the loop and is caught by handleJoin.
        @Throws(JSONException::class)
        private fun handleJoinBasedOnPeers(data: JSONObject) {
            Logger.d(TAG,
                " #avcall   #joinCall   #Signal  handleJoinBasedOnPeers: $data"
            )
            CallLogger.callLog(TAG, " #callflow  handleJoinBasedOnPeers: $data")
            val peersArray = data.optJSONArray("peers")
            CallLogger.callTestingLog("handleJoinBasedOnPeers: $data peersArray size : ${peersArray?.length()}")
            if (peersArray != null && peersArray.length() > 0) {
                // Starts from the known call users, and each listed peer is removed below.
                // Example: call users [A, B, C] with peers [A, C] leave [B] for the left-user
                // handling.
                val connectedJoinedUserArrayList = GroupCallUtils.getCallUsersList()
                for (i in 0 until peersArray.length()) {
                    val peersObject = peersArray.getJSONObject(i)
                    val id = peersObject.getString("id")
                    val userJid = peersObject.getString("jid")
                    val peerStatus = peersObject.getString("status")
                    val isAudioMute = peersObject.optBoolean("isAudioMute")
                    val isVideoMute = peersObject.optBoolean("isVideoMute")  // Video Mute then No Video available
                    val currentRoomId = data.getString("room")
                    val isAUserCall = callDirection == "incoming_call"
                    val isCallBehaviourMeet = GroupCallUtils.isCallLinkBehaviourMeet()
                    // A callee that finds only its own jid listed, before the call connects and
                    // outside meet behaviour, treats the caller as gone. The call is destroyed,
                    // and the rest of the reply, including left-user handling, is skipped.
                    if (userJid == GroupCallUtils.getLocalUserJid()
                        && (peersArray.length() == 1 && isAUserCall && !isCallBehaviourMeet && !GroupCallUtils.isCallConnected())) {
                        CallLogger.callLog(TAG, " #callflow  looks like caller left call!!")
                        rtcListener?.onCallDestroyed()
                        return
                    }
                    // For each peer: add it if new, store its id and status, sync mute, apply
                    // reconnection status, check ringing, and store its display name. A peer
                    // without userDetails throws here, and the remaining peers are skipped.
                    checkAndAddNewUser(userJid, isAudioMute, isVideoMute, currentRoomId)
                    CallParticipantUtils.updateRoomUsersInfo(userJid, id, "", peerStatus, userInCall)
                    updateMuteStatus(userJid, isAudioMute, isVideoMute)
                    checkAndBroadcastCallStatusForReconnectedUser(userJid, peerStatus)
                    checkAndUpdateRinging(peerStatus, userJid)
                    val name = peersObject.getJSONObject("userDetails")
                        .getString("displayName")
                    GroupCallUtils.putUserName(userJid, name)
                    connectedJoinedUserArrayList.remove(userJid)
                }
                // Users of the call list that are not among the peers are handled as left
                handleTimeOutAndRemovedUserFromRoomBasedOnCallStatus(connectedJoinedUserArrayList)
                // onJoin Room for Call Via Link
                if (!GroupCallUtils.isCallJoinedViaLink()) {
                    CallLogger.callTestingLog("handleJoinBasedOnPeers via onUserAvailable triger..")
                    // roomId and socketId are the values just taken from this reply.
                    rtcListener?.onUserAvailable(data, roomId, socketId)
                } else {
                    handleJoinRoomSuccessWithLink()
                }
            }else{
                CallLogger.callLog(TAG, " #callflow  handleJoinBasedOnPeers empty!!: $data")
                handleJoinRoomSuccessWithLink()
            }
        }

        private fun checkAndUpdateRinging(peerStatus: String, userJid: String) {
            CallLogger.callLog(TAG, " #callflow  checkAndUpdateRinging: status: $peerStatus userJid:$userJid")
            CallLogger.callTestingLog("Socket checkAndUpdateRinging Called userJid:$userJid")
            val isOutgoingDirection = callDirection == "outgoing_call"
            // Despite its name, this holds the negation: it is true while the call has not been
            // attended. Ringing is therefore raised only for outgoing calls, before attendance,
            // for a peer whose status is RECEIVED.
            val isCallAttended = !GroupCallUtils.isCallAttended()
            val isEndUserCallStatusReceived = peerStatus == "RECEIVED"
            CallLogger.callLog(TAG, " #callflow  checkAndUpdateRinging: status: $peerStatus userJid:$userJid isCallAttended:$isCallAttended isEndUserCallStatusReceived:$isEndUserCallStatusReceived ")
            CallLogger.callTestingLog("Socket checkAndUpdateRinging checkAndUpdateRinging: status: $peerStatus userJid:$userJid isCallAttended:$isCallAttended isEndUserCallStatusReceived:$isEndUserCallStatusReceived ")
            if (isOutgoingDirection && isCallAttended) {
                if (isEndUserCallStatusReceived) {
                    createAndSendRingingPayload(userJid)
                }
            }
        }

        // Builds {"payload": {"userJid": jid, "callerDevice": ""}} and passes it to
        // onCallAcknowledged, the same callback a RECEIVED socket message reaches.
        private fun createAndSendRingingPayload(userJid: String) {
            CallLogger.callLog(TAG, " #callflow  createAndSendRingingPayload  userJid: $userJid")
            val acknowledgeObject = JSONObject()
            val payloadObject = JSONObject()
            payloadObject.put("userJid", userJid)
            payloadObject.put("callerDevice", "")
            acknowledgeObject.put("payload", payloadObject)
            rtcListener?.onCallAcknowledged(acknowledgeObject)
            CallLogger.callTestingLog("Socket checkAndUpdateRinging RINGING STATUS UPDATED userJid:$userJid")
        }

        private fun handleTimeOutAndRemovedUserFromRoomBasedOnCallStatus(participantList: java.util.ArrayList<String>){
            CallLogger.callTestingLog("handleTimeOutAndRemovedUserFromRoomBasedOnCallStatus: participantList size : ${participantList.size}")
            if (participantList.isNotEmpty()){
                for (disconnectedUserJid in participantList){
                    CallLogger.callLog(TAG, " #avcall   #joinCall   #Signal   #callflow  removing disconnected User during call join via link:$disconnectedUserJid $")
                    val userStatus = CallManager.getCallStatus(disconnectedUserJid)
                    CallLogger.callLog(TAG, " #avcall   #joinCall   #Signal   #callflow   disconnected User $userStatus")
                    CallLogger.callTestingLog("disconnected Userjid : ${disconnectedUserJid} UserStatus: ${userStatus}")
                    // Every remaining user is closed unless its status is still "Calling...". An
                    // empty list does nothing.
                    if (userStatus != "Calling...") {
                        rtcListener?.onStatusChanged(disconnectedUserJid, CLOSED)
                    }
                }
            }
        }

        /**
         * Called when a user exits the room. The user is marked closed when its call status is
         * neither connected nor disconnected and no users are connected.
         */
        private fun handleExit(data: JSONObject) {
            Logger.d(TAG,
                ((" #avcall" +
                        "   #joinCall" +
                        "   #websocket" +
                        "  exit: "
                 + data) + " old roomId: \n"
                        ) + GroupCallUtils.getRoomId()
            )
            CallLogger.callTestingLog("handleExit exit: $data old roomId: ${GroupCallUtils.getRoomId()}")
            try {
                val exitUserJid = data.getString("jid")
                // This local value shadows the roomId field and is only used for logging, so an
                // exit is not checked against this client's room.
                val roomId = data.getString("room")
                val exituser_callStatus = CallManager.getCallStatus(exitUserJid)
                CallLogger.callTestingLog("handleExit exituser_callStatus: $exituser_callStatus exitUserJid: $exitUserJid roomId : $roomId connectedusersListSize  ${GroupCallUtils.getCallConnectedUsersList().size} isOneToOnecall : ${GroupCallUtils.isOneToOneCall()}")
                // Example: a user whose status is "Calling..." exits while no users are connected,
                // and is reported CLOSED. A user whose status is "Connected" is ignored here.
                if (exituser_callStatus != "Connected" && exituser_callStatus != "Disconnected" && GroupCallUtils.getCallConnectedUsersList().isEmpty()) {
                    CallLogger.callTestingLog("onStatusChanged called handleExit with CLOSED Status")
                    rtcListener?.onStatusChanged(exitUserJid, JanusClient.CLOSED)
                }
            } catch (e: Exception) {
                CallLogger.callTestingLog("#socket exit exception $e")
            }
        }

        /**
         * This method will be triggered when event is received from signal socket server.
         * This method will start doing operation based on event type given in request.
         * @param jsonObject - Received Message From websocket
         */
        fun handleMessage(jsonObject: JSONObject) {
            try {
                // from and type are required; without either, JSONException is thrown and the
                // whole message is logged and dropped.
                val fromUser = jsonObject.getString("from")
                val type = jsonObject.getString("type")
                val tempRoom = jsonObject.optString("room")
                val payloadObject = jsonObject.optJSONObject("payload")
                CallLogger.callLog( TAG, " #callflow   handleMessage received message: \n "+ jsonObject  +" \n")
                CallLogger.callTestingLog("Socket handleMessage Payload Type :$type")
                if (type != null) {
                    // Mute, video, call-status and conversion types need a payload object and are
                    // skipped without one. The other types pass the whole message on.
                    when (type) {
                        "AUDIO_MUTE" -> if (payloadObject != null) {
                            handleAudioMute(payloadObject)
                        }

                        "VIDEO_MUTE" -> if (payloadObject != null) {
                            handleVideoMute(payloadObject)
                        }

                        "VIDEO_STATUS" -> if (payloadObject != null) {
                            handleVideoStatus(payloadObject)
                        }

                        "CALL_STATUS" -> if (payloadObject != null) {
                            handleCallStatusEvent(fromUser, payloadObject)
                        }

                        "CALL_CONVERSION" -> if (payloadObject != null) {
                            handleCallConversionRequest(payloadObject)
                        }

                        "CALL_CONVERSION_RESPONSE" -> if (payloadObject != null) {
                            handleCallConversionRequestResponse(payloadObject)
                        }

                        "SOCKET_RECONNECT" -> rtcListener?.onSocketReconnected(jsonObject)

                        "RECEIVED" -> rtcListener?.onCallAcknowledged(jsonObject)

                        "ENDED" -> handleCallEnded(jsonObject, tempRoom)

                        "ENGAGED" -> rtcListener?.onCallEngaged(jsonObject)

                        "BUSY" -> handleBusy(jsonObject)

                        "exit" -> handleExit(jsonObject)

                        "ATTENDED" -> handleAttended(jsonObject)

                        else -> Logger.e(
                            TAG,
                            " #avcall   #joinCall   #websocket  Unknown socketIO event type: $type"
                        )
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, " #avcall   #joinCall   #websocket  : $e") // exception Log
            }
        }

        /**
         * This method is specifically used to identify whether the user is received call-hold
         * identifier, or user resumes the call from on-hold state.
         * @param fromUser - On-hold request initiated user jid
         * @param payload - Payload message, what payload object does receive on this socket event
         */
        private fun handleCallStatusEvent(fromUser: String, payload: JSONObject) {
            try {
                // isHold selects hold or resume. Both pass the affected user and the sender
                // separately.
                val isHoldEvent = payload.getBoolean("isHold")
                val userJid = payload.getString("userJid")
                CallLogger.callLog( TAG, " #callflow  handleCallStatusEvent isHold:$isHoldEvent userJid:$userJid \ndata: $payload")
                if (isHoldEvent) {
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall   #websocket  OnHold call Command"
                    )
                    rtcListener?.onHoldCall(userJid, fromUser)
                } else {
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall   #websocket  Resume call Command"
                    )
                    rtcListener?.onResumeCall(userJid, fromUser)
                }
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                ) // exception Log
            }
        }

        /**
         * Handler method, which does handle changes with audio status of the user.
         * @param payload - Payload message, what payload object does receive on this socket event
         */
        private fun handleAudioMute(payload: JSONObject) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  handleAudioMute Audio mute Command"
            )
            CallLogger.callLog(TAG, " #callflow  handleAudioMute \ndata: $payload")
            try {
                val isMute = payload.getBoolean("isMute")
                val userJid = payload.getString("userJid")
                if (isMute) {
                    rtcListener?.onAudioMuted(userJid)
                } else {
                    rtcListener?.onAudioUnMuted(userJid)
                }
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                ) // exception Log
            }
        }

        /**
         * Handler method, which does handle changes with video status of the user.
         * @param payload - Payload message, what payload object does receive on this socket event
         */
        private fun handleVideoMute(payload: JSONObject) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  handleVideoMute Video mute Command"
            )
            CallLogger.callLog(TAG, " #callflow  handleVideoMute \ndata: $payload")
            try {
                val isMute = payload.getBoolean("isMute")
                val userJid = payload.getString("userJid")
                if (isMute) {
                    rtcListener?.onVideoMuted(userJid)
                } else {
                    rtcListener?.onVideoUnMuted(userJid)
                }
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                ) // exception Log
            }
        }

        /**
         * Handler method, which does handle changes with video status of the user.
         * @param payload - Payload message, what payload object does receive on this socket event
         */
        private fun handleVideoStatus(payload: JSONObject) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  handleVideoStatus Video status Command"
            )
            CallLogger.callLog(TAG, " #callflow  handleVideoStatus Video status Command \ndata: $payload")
            try {
                // Pause and resume use their own callbacks, separate from the video mute
                // callbacks.
                val isPause = payload.getBoolean("isPause")
                val userJid = payload.getString("userJid")
                if (isPause) {
                    rtcListener?.onVideoPaused(userJid)
                } else {
                    rtcListener?.onVideoResumed(userJid)
                }
            } catch (ex: JSONException) {
                Logger.e(TAG, " #avcall   #joinCall   #websocket  : $ex")
            }
        }

        /*
         * Video conversion request by sender
         */
        private fun handleCallConversionRequest(payload: JSONObject) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  handleCallConversionRequest"
            )
            CallLogger.callLog(TAG, " #callflow  handleCallConversionRequest  \ndata: $payload")
            try {
                // isRequest false means the sender withdrew its request, which is reported as a
                // cancel.
                val isRequest = payload.getBoolean("isRequest")
                val userJid = payload.getString("userJid")
                // Remote User
                if (isRequest) {
                    rtcListener?.onCallConversionRequest(userJid)
                } else {
                    rtcListener?.onCallConversionCancelRequest(userJid) // cancelled request
                }
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                )
            }
        }

        /*
         * Video Conversion request Response from Receiver
         */

        private fun handleCallConversionRequestResponse(payload: JSONObject) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal   #calldebug  handleCallConversionRequestResponse \ndata: $payload"
            )
            CallLogger.callLog(TAG, " #callflow  handleCallConversionRequestResponse  \ndata: $payload")

            try {

                // A rejection stops the local video source before the listener hears of it.
                // callMediaManager must already be set at this point.
                val isRequest = payload.getBoolean("isRequest")
                val userJid = payload.getString("userJid")
                if (isRequest) {
                    // Remote user accepted converted call request
                    rtcListener?.onCallConversionAcceptResponse(userJid)
                } else {
                    // Remote user rejected converted call request
                    callMediaManager!!.stopVideoSource() // stop local video source for rejected user
                    rtcListener?.onCallConversionRejectResponse(userJid)
                }
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                )
            }
        }

        /**
         * Called when a user ends the call. The user is taken from the `userJid` of the payload;
         * an end from the current user on another device is reported as a carbon call end.
         * @param jsonObject - Message object, which received on Call Ended register
         * @param tempRoom - related room id, which used to differentiate with other room
         */
        private fun handleCallEnded(jsonObject: JSONObject, tempRoom: String) {
            Logger.v(
                TAG,
                " #avcall   #joinCall   #Signal  received handleCallEnded: $jsonObject room: $tempRoom"
            )
            CallLogger.callLog(TAG, " #callflow  received handleCallEnded:  $jsonObject room: $tempRoom ")
            try {
                val payloadObject: JSONObject = jsonObject.getJSONObject("payload")
                val endCallUserJid = payloadObject.getString("userJid")
                // An end is a carbon event only while this device is not in the call and the ender
                // is the same user. Once userInCall is set, an end with the own jid is a normal
                // end.
                if (!userInCall && endCallUserJid == currentUserJid) {
                    rtcListener?.onCarbonCallEnded(jsonObject, tempRoom)
                } else {
                    rtcListener?.onCallEnded(jsonObject, tempRoom)
                }
                // Cleanup runs in both cases: the ender leaves the reconnecting list, and the
                // first peer connection whose handle display matches is closed.
                removeUserFromReconnectingUserList(endCallUserJid)
                val connection = getPeerConnectionForJid(endCallUserJid)
                connection?.close()
            } catch (ex: JSONException) {
                Logger.e(
                    TAG,
                    " #avcall   #joinCall   #websocket  : $ex"
                ) // exception Log
            }
        }

        /**
         * This method will get called when automatically user cut off the call,
         * while the participant of the group call is in another call (Busy).
         * @param jsonObject - Message object, which received on Busy Register
         */
        private fun handleBusy(jsonObject: JSONObject) {
            try {
                Logger.v(
                    TAG,
                    " #avcall   #joinCall   #Signal  handleBusy: $jsonObject "
                )
                CallLogger.callLog(TAG, " #callflow  handleBusy: $jsonObject ")
                val payloadObject: JSONObject = jsonObject.getJSONObject("payload")
                val endCallUserJid = payloadObject.getString("userJid")
                Logger.d(TAG," #avcall  handleBusy: $jsonObject")
                // Uses the same carbon rule as handleCallEnded, but does no connection cleanup.
                if (!userInCall && endCallUserJid == currentUserJid) {
                    rtcListener?.onCarbonCallBusy(jsonObject)
                } else {
                    rtcListener?.onCallBusy(jsonObject)
                }
            } catch (ex: JSONException) {
                Logger.e(TAG, " #avcall  : $ex")
            }
        }

        /**
         * Called when a user answers the call. An answer from the current user on another device
         * is reported as a carbon call answer.
         * @param jsonObject - Message object, which does receive when the call is answered
         */
        private fun handleAttended(jsonObject: JSONObject) {
            try {
                CallLogger.callTestingLog("handleAttended processing data : $jsonObject")
                val payloadObject = jsonObject.getJSONObject("payload")
                val endCallUserJid = payloadObject.getString("userJid")
                CallLogger.callTestingLog("handleAttended processing userJId : $endCallUserJid")
                Logger.d(
                    TAG,
                    " #avcall   #joinCall   #Signal  handleAttended: $jsonObject"
                )
                CallLogger.callLog(TAG, " #callflow  handleAttended: $jsonObject ")
                // This carbon rule ignores userInCall: an answer with the own jid is carbon unless
                // the call was joined via link. Only a non-carbon answer clears the reconnecting
                // entry.
                if (endCallUserJid == currentUserJid && !GroupCallUtils.isCallJoinedViaLink()) {
                    rtcListener?.onCarbonCallAnswered(jsonObject)
                } else {
                    rtcListener?.onCallAnswered(jsonObject)
                    removeUserFromReconnectingUserList(endCallUserJid)
                }
            } catch (ex: JSONException) {
                Logger.e(TAG, " #avcall  : $ex")
            }
        }
    }

    init {
        CallLogger.callTestingLog("JanusInit process start...App Foreground: " + CallLifecycleListener.isForeground() + " callDirection: " + callDirection)
        CallLogger.callLog(TAG, " #callflow  JanusInit App Foreground: " + CallLifecycleListener.isForeground())
        // Which connections start depends on app state. In the foreground, Janus opens, and the
        // signal socket too unless a link join is under way. In the background, an outgoing call
        // opens only Janus, an incoming call opens only the signal socket, and any other direction
        // opens neither.
        if (CallLifecycleListener.isForeground()) {
            CallLogger.callLog(TAG, " #makeconnection  JanusInit foregroundConnectionEnabled initiateJanusConnection")
            initiateJanusConnection()
            if (!CallManager.isOnJoinCallViaLink() && !GroupCallUtils.isCallJoinedViaLink()) {
                CallLogger.callLog(TAG, " #makeconnection  JanusInit foregroundConnectionEnabled connectToSocketIOServer")
                connectToSocketIOServer()
            }
        } else {
            if (callDirection == "outgoing_call") {
                CallLogger.callLog(TAG, " #callflow  JanusInit initiateJanusConnection for OUTGOING_CALL")
                initiateJanusConnection()
            } else if (callDirection == "incoming_call") {
                CallLogger.callTestingLog("JanusInit process start...INCOMING CALL BACKGROUND isJoinCallClient: "
                        + CallManager.checkWhetherUserInJoinCallClient())
                if (CallManager.checkWhetherUserInJoinCallClient()) {
                    // A join-call client already knows its room, so replies for other rooms are
                    // filtered from the start.
                    roomId = janusRoomId
                }
                CallLogger.callLog(TAG, " #callflow  JanusInit connectToSocketIOServer for INCOMING_CALL")
                connectToSocketIOServer()
            }
        }

        // Media is set up here only for a join-call client; other paths set it up in
        // updateCallInfo.
        if (CallManager.checkWhetherUserInJoinCallClient()){
            CallParticipantUtils.addParticipants(callUsers,peerConnectionParameters.isVideoCall,currentUserJid)
            callMediaManager = CallMediaManager.getInstance()
            CallLogger.callLog(TAG, " #callflow  JanusInit callMediaManager init")
            callMediaManager!!.init(peerConnectionParameters)
            CallLogger.callTestingLog("InJoinCallClient startVideoCapture")
            startVideoCapture()
        }
        // The listener is registered last, after initiateJanusConnection may already have run
        // above.
        janusWebSocketClient.janusRTCEventsListener = this
    }

    /**
     * Status codes passed to onStatusChanged. The literals 1, 3 and 4 used further down match
     * CONNECTED, CLOSED and DISCONNECTED.
     */
    companion object {

        const val TAG = "JanusClient"
        const val CONNECTING = 0
        const val CONNECTED = 1
        const val CLOSED = 3
        const val DISCONNECTED = 4
    }

    /**
     * Posts the next step-up. increasePublisherBitrateRunnable calls this itself to chain one step
     * every 10 s.
     */
    private fun postRunnableToIncreaseBitRate() {
        CallLogger.callLog(TAG, " #callflow  increasedPublisherBitrate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        handler.postDelayed(increasePublisherBitrateRunnable, increaseBitrateDelay)
    }

    /**
     * Full restart: close the signal socket, tear down Janus and the peer connections with
     * reconnection marks, then reconnect the signal socket. The new socket id makes
     * onSocketIdEvent rejoin the room, and createAndJoinRoom then reopens Janus because it was
     * marked reconnecting.
     */
    private fun closeConnectionForIceRestart() {
        CallLogger.callLog(TAG, " #callflow  closeConnectionForIceRestart")
        messagingClient?.close()
        checkAndStartReconnection()
        connectToSocketIOServer()
    }

    private fun checkAndInitiateOrCreateHandle() {
        CallLogger.callLog(TAG, " #callflow  checkAndInitiateOrCreateHandle")
        // Reuses an open Janus connection to create the publisher handle right away. Otherwise it
        // only opens the connection.
        if (GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
            sendCreateOrJoinJanusVideoRoom()
        } else {
            initiateJanusConnection()
        }
    }

    /**
     * Points this client at a new call: the fields and the Janus client take the new direction and
     * room, then the direction picks the next step. Participant setup, media init and video
     * capture run afterwards for every direction.
     */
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
            // For an incoming call the room id is known up front, so join replies are checked
            // against it.
            this.roomId = roomId
            if (CallManager.checkWhetherUserJoinedFromJoinViaLink()) {
                CallLogger.callLog(TAG, " #callflow  updateCallInfo messagingClient setting!!")
                connectToSocketIOServer()
            } else {
                CallLogger.callLog(TAG, " #callflow  updateCallInfo messageListener!!")
                // messagingClient must already exist here, or the !! throws. Only this listener is
                // re-registered before joining.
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
        // Joins directly when already connected to the signal server. Otherwise it connects, and
        // onSocketIdEvent joins the stored room.
        if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
            createAndJoinRoom(GroupCallUtils.getRoomId(), CallManager.getCurrentUserId())
        } else {
            connectToSocketIOServer()
        }
    }

    fun sendCreateOrJoinJanusVideoRoom() {
        Logger.i(TAG, " #avcall   #joinCall   #websocket  sendCreateOrJoinJanusVideoRoom ")
        CallLogger.callTestingLog("call Answer--createHandleForPublisher() process start")
        // The 15 s publisher watchdog starts before the handle request, so a publisher that never
        // reaches ICE CONNECTED triggers closeConnectionForIceRestart.
        startPublisherRunnable()
        janusWebSocketClient.createHandleForPublisher()
    }

    private fun updateMuteStatus(jid: String, isAudioMute: Boolean, isVideoMute: Boolean) {
        Logger.i(TAG, " #avcall   #joinCall   #Signal  updateMuteStatus from server for : $jid isAudioMute:$isAudioMute isVideoMute:$isVideoMute")
        // Sends callbacks only for remote users, and only when the server state differs from
        // CallManager's record. Example: the server says isAudioMute true while CallManager has
        // the user unmuted, so onAudioMuted fires. Matching values send nothing.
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
        // Returns null when no peer connection client exists or when no handle maps to the jid.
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
            // createPeerConnection must run before createOffer for the same handle. The offer
            // comes back through onLocalDescription, and any exception is only logged.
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
        // Only the publisher produces offers here; any other local description is sent as a
        // subscriber's answer.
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
        // A null candidate marks the end of gathering and is sent as a completion.
        if (candidate != null) janusWebSocketClient.sendIceCandidate(handleId, candidate)
        else janusWebSocketClient.sendIceCandidateComplete(handleId)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        Logger.v(TAG, " #avcall   #joinCall   #websocket  onIceCandidatesRemoved size: ${candidates.size}")
        CallLogger.callTestingLog("SDK----onIceCandidatesRemoved size: ${candidates.size}")
    }

    override fun onIceConnected(connection: JanusConnection) {
        val userId = janusWebSocketClient.getDisplay(connection.handleId)
        // Stats polling starts for every connected handle with 5000 as the period. Each report
        // feeds callAudioStatsChecking.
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
        // A connected subscriber's watchdog is cancelled through its feed id.
        checkAndRemoveSubscriberRunnable(userId, connection)
        // While the local user is reconnecting, status changes are skipped. Users still in the
        // reconnecting list keep that state until a signal status clears them.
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
        // Only logs; a disconnect changes no status here, with the message chosen by handle count
        // and reconnection state.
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
        // Only logs, choosing the message by whether the user still has another handle.
        if (getJanusConnectionCount(userId) > 1) {
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  skipping onIceFailed since $userId is rejoined")
        } else {
            val publisherJid = janusWebSocketClient.getDisplay(janusWebSocketClient.publisherHandleId)
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceFailed for publisherjid: $publisherJid")
        }
    }

    @Synchronized
    override fun onIceClosed(connection: JanusConnection) {
        try {
            val userJid = janusWebSocketClient.getDisplay(connection.handleId)
            CallLogger.callTestingLog("SDK----onIceConnectionChange--- onIceClosed : " + userJid + " JanusConnection Count : " +  getJanusConnectionCount(userJid)+" LocalUserJId: "+GroupCallUtils.getLocalUserJid())
            Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  onIceClosed : " + userJid)
            CallLogger.callLog(TAG, " #callflow    onIceClosed : $userJid for handle:${connection.handleId}")
            // The count still includes the closing handle, so a value above 1 means the user has
            // another handle, for example after a rejoin, and no status is sent. Only the local
            // user is reported CLOSED here.
            if (getJanusConnectionCount(userJid) > 1) {
                CallLogger.callLog(TAG, " #callflow   skipping onIceClosed since $userJid is rejoined")
                Logger.i(TAG, " #avcall   #joinCall   #websocket   #reconnection  skipping onIceClosed since $userJid is rejoined")
            } else {
                if(userJid == GroupCallUtils.getLocalUserJid()) {
                    rtcListener?.onStatusChanged(userJid, 3)
                }
            }
            CallLogger.callLog(TAG, " #callflow    onIceClosed removeJanusHandle userJid: $userJid for handle:${connection.handleId}")
            // The handle is removed from both the Janus client and the peer connection map in
            // every case, after the count was taken.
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
        // The feed id comes from the Janus client's handle mapping. A handle without a feed id has
        // no watchdog to cancel.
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
        // Counts the handles whose display equals this jid, and returns 0 when no peer connection
        // client exists. A value above 1 means an old and a new connection for the same user exist
        // together.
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
        // Each closed peer connection is counted in GroupCallUtils.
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
        // Tracks that arrive during a hold start disabled, matching the remote tracks disabled by
        // sendOnHoldCallMessage. The audio track itself is not forwarded to the listener.
        if(GroupCallUtils.isCallOnHold()){
            audioTrack.setEnabled(false)
        }
    }

    private fun checkAndAddUserIfNotPresent(userJid: String) {

        CallLogger.callLog(TAG, " #callflow   checkAndAddUserIfNotPresent  userJid:$userJid")
        if (CallParticipantUtils.getRemoteParticipant(userJid) == null) {
            CallLogger.callLog(TAG, " #callflow   Adding user  userJid:$userJid")
            // The video flag comes from the call's actual type, not from the user's own mute
            // state.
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
        // The room id is stored here and in GroupCallUtils so onSocketIdEvent can join it later.
        // For outgoing calls, a socket id that already arrived is consumed and the signal room
        // joined now. Otherwise the socket connects, and the join happens when its socket id event
        // arrives.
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
        // The listener is set before connect so the first socket id event reaches messageListener.
        messagingClient = MessagingClient.getInstance(socketIOUrl)
        messagingClient!!.setMessageListener(messageListener)
        messagingClient!!.connect()
    }

    override fun onPublisherJoined(handleId: BigInteger) {
        CallLogger.callTestingLog("onPublisherJoined Listener Received RoomId:" + roomId + " handleId: " + handleId)
        Logger.d(TAG, " #avcall   #joinCall   #websocket  onPublisherJoined: " + handleId)
        CallLogger.callLog(TAG, " #callflow  onPublisherJoined: $handleId")
        // A non-null client means the publisher joined again. The Janus client is told so, and the
        // old connections are closed before a new client is built.
        if(peerConnectionClient != null) {
            CallLogger.callTestingLog("onPublisherJoined Rejoining RoomId:" + roomId + " handleId: " + handleId)
            CallLogger.callLog(TAG, " #callflow  onPublisherJoined: $handleId rejoining")
            isRejoined = true
            janusWebSocketClient.setPublisherRejoinedStatus(true)
            peerConnectionClient?.closeOnRejoin()
        }
        CallLogger.callTestingLog("onPublisherJoined Listener Received setPeerConnectionFactoryEvents process start")
        // The new PeerConnectionClient is built only once the factory reports ready. Local tracks
        // follow the stored mute flags before the offer is sent.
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
        // This is the answer to the publisher offer; its type is parsed from the canonical string
        // in the jsep.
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
            // Handles queued in the reconnection map keep their existing connection, so their new
            // remote description is dropped. Other handles get a subscriber connection and answer
            // through processSubscriberHandleRemoteJsep.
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

    private fun checkAndPostIncreaseBitRateRunnable() {
        // The step-up is armed only while quality is lowered, so a slow link that left the level
        // at 0 leaves no timer behind.
        if (currentSlowLinkResolutionType > 0)
            handler.postDelayed(
                increasePublisherBitrateRunnable,
                increaseBitrateDelay
            )
    }

    override fun onSlowLink(sender: BigInteger, currentBitrate: Int) {
        LogMessage.d("Slow_link", "onSlowLink received sender: $sender currentBitrate: $currentBitrate")
        val userJid = janusWebSocketClient.getDisplay(sender)
        // Only slow links on the own publisher handle count. Example: slow links at 0 ms and 3000
        // ms give a count of 2 and lower the level by one. A gap over 5000 ms restarts the count
        // at 1.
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

            // Any pending step-up is cancelled so quality does not rise while links are still
            // slow. It is re-armed below when the level is above 0.
            handler.removeCallbacks(increasePublisherBitrateRunnable)

            LogMessage.d("Slow_link", "publisherSlowLinkCount : $publisherSlowLinkCount slowLinkCountThreshold: $slowLinkCountThreshold currentSlowLinkResolutionType: $currentSlowLinkResolutionType")

            // The level never goes past the last index of slowLinkResolutions. The constraints are
            // sized for the connected users plus the local user, so three remote users ask for the
            // 4-user constraint.
            if (publisherSlowLinkCount >= slowLinkCountThreshold && currentSlowLinkResolutionType < SlowLinkResolutionUtils.slowLinkResolutions.size-1) {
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
                // The configure request goes to the handle that reported the slow link, which is
                // the own publisher.
                janusWebSocketClient.sendConfigureRequest(sender, publisherBitrate)
                changeCaptureFormat(
                    slowLinkResolution.height,
                    slowLinkResolution.width,
                    slowLinkResolution.fps
                )
                updateCallQualityChangedForDecreasedBitRate()
            }
            checkAndPostIncreaseBitRateRunnable()
        }
    }

    private fun updateCallQualityChangedForDecreasedBitRate() {
        CallLogger.callLog(TAG, " #callflow  updateCallQualityChangedForDecreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        Logger.d(TAG, " #avcall   #joinCall  $ #Janus   #reconnection   #callconnectionquality  updateCallQualityChangedForDecreasedBitRate currentSlowLinkResolutionType:$currentSlowLinkResolutionType")
        // Levels 0, 1 and 2 map to GOOD, AVERAGE and POOR; deeper levels only log.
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
        // Uses the same level-to-quality mapping as the decrease path, reached after each step up.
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

    //Subscribers
    override fun onSpeaking(userJid: String, audioLevel: Double) {
        rtcListener?.onUserSpeaking(userJid, audioLevel)
    }

    override fun onStoppedSpeaking(userJid: String, audioLevel: Double) {
        // The audio level is not forwarded to the listener.
        rtcListener?.onUserStoppedSpeaking(userJid)
    }

    override fun onVideoRoomError(message: String) {
        Logger.e(TAG, " #avcall   #joinCall   #Janus  onVideoRoomError: $message")
        CallLogger.callLog(TAG, " #callflow  onVideoRoomError: $message")
        // "No such room" is ignored; any other video-room error goes to the listener.
        if (message == "No such room") {
            Logger.i(TAG, " #avcall   #joinCall   #Janus  skipping onVideoRoomError: $message")
        } else {
            rtcListener?.onError(message)
        }
    }
    @Synchronized
    override fun onLeaving(handleId: BigInteger) {
        // Synchronized on this client, as onIceClosed is, so handle teardown and counting do not
        // interleave. When neither an audio nor a video call is ongoing, the event is dropped.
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
            // Status changes only when this call actually closed a connection. A false or null
            // result means the connection was already gone.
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
                // If another handle for the same user is still present, the user is kept.
                // Otherwise it leaves the reconnecting list and is reported CLOSED (3).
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
            // The handle leaves the reconnection map whether or not a connection was closed.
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
        // For the local user, the step-up timer stops. While the call is connected, the
        // reconnection timeout starts and the local reconnection state is set. createAndJoinRoom
        // clears that state, and the publisher's ICE connect cancels the timeout.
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
        // Leaves both rooms and drops peer connections and participant data. Unlike close(), it
        // keeps the signal socket, the Janus websocket and the listener. Media is closed only when
        // not joining via link.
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
            // A candidate with a "completed" key marks the end of remote gathering and is only
            // logged. Any other candidate needs candidate, sdpMid and sdpMLineIndex.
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
        // Each new subscriber feed arms a 15 s watchdog.
        postSubscriberRunnable(feedId, display)
    }

    fun close() {
        CallLogger.callTestingLog("Close all socket connections!! AND Janus Connection..Process Start..")
        CallLogger.callLog(getTAG(this), " #callflow  close all socket connections!!")
        Logger.d(getTAG(this), " #avcall   #makeconnection  #disconnect close socket")
        // Full teardown: it exits the signal room, closes the socket and peer connections, leaves
        // and closes Janus, resets slow-link state and timers, and drops the listeners.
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
        // The Janus listener is cleared before the close, so events raised while closing no longer
        // reach this object.
        janusWebSocketClient.setJanusRTCEventsListener(null)
        janusWebSocketClient.close()
        isRejoined = false
        peerConnectionClient = null
        CallParticipantUtils.clearData()
        if (null != rtcListener) {
            rtcListener = null
        }
        // Forgets the subscriber watchdog entries.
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
            // Acts only when a signal socket exists. A hold disables local audio, local video and
            // all remote tracks. A resume re-enables only the tracks the user had not muted, so a
            // muted mic stays muted.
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
        CallLogger.callTestingLog("createAndJoinRoom called " + "signal server roomId: "+roomId+ " isJanusReconnecting: "+janusWebSocketClient.isJanusWebSocketReconnecting())
        CallLogger.callLog(getTAG(this), " #callsametime  create and join room-->")
        Logger.i(
            getTAG(this),
            " #avcall   #joinCall   #Janus  createAndJoinRoom roomId : $roomId userJid:$userJid "
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow  createAndJoinRoom for signal server with roomId : $roomId userJid:$userJid isJanusWebSocketReconnecting: ${janusWebSocketClient.isJanusWebSocketReconnecting()}"
        )
        // The room is joined with medium "audio" while local video is muted, and "video"
        // otherwise.
        val callMedium = if (GroupCallUtils.isVideoMuted()) "audio" else "video"
        messagingClient?.createAndJoinRoom(roomId, userJid, callMedium)
        // Clears the local reconnection state, then reopens the Janus websocket if reconnection
        // had closed it. This is the step that restores Janus after closeConnectionForIceRestart.
        GroupCallUtils.setLocalUserInReconnectionState(false)
        if (janusWebSocketClient.isJanusWebSocketReconnecting()) {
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
        // Marks this device as in the call, so later ENDED and BUSY events with the own jid are
        // not treated as carbon events.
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
        // Leaves the room right after reporting engaged, using the socket id stored from the last
        // reply.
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
        // The local track is switched before peers are told.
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
        // Enabling asks for a video switch: local video is enabled, the request flag is set, the
        // message is sent and the local user is marked video-muted. Disabling clears the flag and
        // sends a cancel.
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
        // callMediaManager must be set. Local video follows the answer before the answer is sent.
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
        // The camera result reaches the listener only as success or failure.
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

    fun disableAudioVideoTrack() {
        callMediaManager!!.setAudioEnabled(false)
        callMediaManager!!.setVideoEnabled(false)
    }

    fun enableAudioVideoTrack(audioMuted: Boolean, videoMuted : Boolean) {
        if (!audioMuted) {
            callMediaManager!!.setAudioEnabled(true)
        }
        if (!videoMuted) {
            callMediaManager!!.setVideoEnabled(true)
        }
    }

    fun handleNetworkReconnected() {
        CallLogger.callLog(TAG, " #callflow  handleNetworkReconnected")
        // A network return triggers the same full restart as a failed publisher watchdog.
        closeConnectionForIceRestart()
    }

    /**
     * videoFps defaults to the configured frame rate when callers pass only a size.
     */
    fun changeCaptureFormat(
        videoWidthConstraint: Int,
        videoHeightConstraint: Int,
        videoFps: Int = peerConnectionParameters.videoFps
    ) {
        Logger.d(TAG, " #avcall   #joinCall   #Signal  changeCaptureFormat() ")
        callMediaManager?.changeCaptureFormat(videoWidthConstraint, videoHeightConstraint, videoFps)
    }

    @Throws(JSONException::class)
    fun sendUpdatedCallStatus(oldSocketId: String, updatedSocketId: String, payload: JSONObject?) {
        // Only logs its arguments.
        Logger.d(TAG, " #avcall  sendUpdatedCallStatus oldSocketId: $oldSocketId updatedSocketId: $updatedSocketId payload: $payload")
    }

    fun enableVideo() {
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch   #calldebug  enableVideo")
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch   #calldebug  add video track for local user" +
                " using publisher handleId ${janusWebSocketClient.publisherHandleId}")
        // Adds or removes video only on the publisher handle.
        peerConnectionClient?.addVideoTrack(janusWebSocketClient.publisherHandleId)
    }

    fun disableVideo() {
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch  disableVideo")
        CallLogger.callTestingLog(" #callflow  disableVideo ")
        peerConnectionClient?.removeVideoTrack(janusWebSocketClient.publisherHandleId)
    }

    fun startVideoCapture() {
        try {
            // Needs a video-enabled media manager and camera permission. Any failure is logged and
            // the call continues without local video.
            if (callMediaManager?.isVideoCallEnabled() == true) {
                if (isPermissionAllowed(appContext!!, Manifest.permission.CAMERA)) {
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture VideoCallEnabled")
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture()")
                    val localVideoTrack: VideoTrack? = callMediaManager!!.startAndGetLocalVideoTrack()

                    if (localVideoTrack != null) {
                        CallLogger.callLog(TAG, " #callflow  startVideoCapture localVideoTrack $localVideoTrack")
                        rtcListener?.onLocalStream(localVideoTrack)
                    } else {
                        CallLogger.callLog(TAG, " #callflow  startVideoCapture localVideoTrack seems null!!")
                    }
                } else {
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture() camera permission is not available")
                }
            } else {
                CallLogger.callLog(TAG, " #callflow  startVideoCapture() looks like audio call!!")
            }
        } catch (e: Exception) {
            CallLogger.callLog(TAG, " #callflow  exception while trying to startVideoCapture()")
            e.printStackTrace()
        }
    }

    fun sendConfigureRequestBasedOnCurrentResolution() {
        Logger.d(TAG, " #avcall   #video   #joinCall   #callconnectionquality  sendConfigureRequestBasedOnCurrentResolution currentSlowLinkResolutionType: $currentSlowLinkResolutionType")
        // Used by the step-up timer. It picks the upward resolution for the current level, sized
        // for the connected users plus the local user. It then sends that bitrate to the publisher
        // handle and changes the capture format.
        val slowLinkModel: SlowLinkResolution = SlowLinkResolutionUtils.getUpwardSlowLink(
            currentSlowLinkResolutionType,
            CallManager.videoWidthHeightAdjuster
                .getVideoWidthConstraint(CallManager.getCallConnectedUsersList().size + 1), // #groupcall (current user + remote users count)
            CallManager.videoWidthHeightAdjuster
                .getVideoHeightConstraint(CallManager.getCallConnectedUsersList().size + 1) // #groupcall (current user + remote users count)
        )
        publisherBitrate = slowLinkModel.bitrate
        janusWebSocketClient.sendConfigureRequest(janusWebSocketClient.publisherHandleId, publisherBitrate)
        changeCaptureFormat(slowLinkModel.height, slowLinkModel.width, slowLinkModel.fps)
        Logger.i(TAG, " #avcall   #slowlink   #callconnectionquality  increasePublisherBitrateRunnable executed bitrate: ${slowLinkModel.bitrate}, height: ${slowLinkModel.height}, width: ${slowLinkModel.width}, fps: ${slowLinkModel.fps}")
    }

    private fun checkAndStartReconnection() {
        CallLogger.callTestingLog("checkAndStartReconnection called")
        CallLogger.callLog(TAG, " #callflow   checkAndStartReconnection")
        // Order: tear down Janus, report the local user disconnected if needed, then set the
        // reconnection state. onUserLeft may already set that state while the call is connected.
        closeJanusWebsocketConnection()
        checkAndPostLocalUserDisconnected()
        GroupCallUtils.setLocalUserInReconnectionState(true)
    }

    private fun closeJanusWebsocketConnection() {
        // Marks Janus as reconnecting, so createAndJoinRoom reopens it after the signal room is
        // joined again.
        janusWebSocketClient.closeJanusWebsocketToHandleReconnection()
        peerConnectionClient?.close()
        GroupCallUtils.setUserConnectedToJanusServer(false)
        janusWebSocketClient.setJanusWebSocketReconnecting()
    }

    private fun checkAndPostLocalUserDisconnected() {
        val callStatus = GroupCallUtils.getCallStatus(GroupCallUtils.localUserJid)
        // Reported only for an attended or connected call whose local status is not already
        // Reconnecting, so repeated restarts report once. The report goes through onUserLeft with
        // DISCONNECTED (4).
        if((GroupCallUtils.isCallAttended() || GroupCallUtils.isCallConnected())
            && !callStatus.equals("Reconnecting",true)) {
            CallLogger.callLog(TAG, " #callflow  posting signal disconnected for local user with call status: $callStatus")
            Logger.d(TAG, " #reconnection  posting signal disconnected for local user with call status: $callStatus")
            onUserLeft(CallManager.getCurrentUserId(), 4)
        }
    }

    private fun startPublisherRunnable() {
        CallLogger.callLog(TAG, " #callflow  posting publisherRunnable")
        // Posting again does not cancel an earlier post; stopPublisherRunnable removes every
        // pending copy.
        handler.postDelayed(publisherRunnable, PUBLISHER_TIMEOUT)
    }

    private fun stopPublisherRunnable() {
        CallLogger.callLog(TAG, " #callflow  removing publisherRunnable")
        handler.removeCallbacks(publisherRunnable)
    }

    private fun postSubscriberRunnable(feedId: String, display: String) {
        // After 15 s, if the feed still exists and its subscriber connection exists but is not ICE
        // CONNECTED, a fresh subscriber handle is requested. A missing connection only logs, and
        // any exception is logged.
        val subscriberRunnable = Runnable {
            if (janusWebSocketClient.isFeedIdPresent(feedId)) {
                var janusHandle: JanusHandle? = null
                var subscriberJanusConnection: JanusConnection? = null
                try {
                    janusHandle = janusWebSocketClient.getJanusHandleId(feedId)
                    subscriberJanusConnection =
                        peerConnectionClient?.peerConnectionMap?.get(janusHandle?.handleId)

                    CallLogger.callLog(TAG, " #callflow  startSubscriberRunnable executed for user with feedId:$feedId display:$display")
                    CallLogger.callLog(TAG, " #callflow  user subscriber handleId:${janusHandle?.handleId} display:$display")
                    CallLogger.callLog(TAG," #callflow  subscriberJanusConnection currentIceConnectionState:" +
                            "${subscriberJanusConnection?.currentIceConnectionState} display:$display")

                    if (subscriberJanusConnection != null && subscriberJanusConnection.currentIceConnectionState
                        != PeerConnection.IceConnectionState.CONNECTED) {
                        janusWebSocketClient.createHandleForSubscriber(feedId, display)
                    } else {
                        CallLogger.callLog(TAG, " #callflow   subscriberRunnable with janus connection empty feedId:$feedId display:$display")
                    }
                } catch (e: java.lang.Exception) {
                    Logger.e(TAG, "exception while startSubscriberRunnable")
                }
            } else {
                CallLogger.callLog(TAG, " #callflow   feedId:$feedId display:$display seems to be removed!!")
            }
        }
        // Each feed keeps one watchdog: a repeat post for the same feed cancels the earlier
        // runnable before storing the new one.
        if (subscriberTimerHashMap.containsKey(feedId)) {
            subscriberTimerHashMap[feedId]?.let { handler.removeCallbacks(it) }
        }
        subscriberTimerHashMap[feedId] = subscriberRunnable
        handler.postDelayed(subscriberRunnable, PUBLISHER_TIMEOUT)
    }

    private fun callAudioStatsChecking(statsReport: RTCStatsReport, mHandleId: BigInteger) {
        try {
            val display = janusWebSocketClient.getDisplay(mHandleId)

            CallAudioStatsChecking.onStatsChecking(statsReport, mHandleId, display, object : CallAudioStatsChecking.NetworkQualityCallback {
                override fun onNetworkQualityEvaluated(
                    handleId: BigInteger,
                    currentNetworkState: CallAudioStatsChecking.NetworkState
                ) {
                    // Only the local user's own handle drives changes.
                    if(janusWebSocketClient.getDisplay(handleId) != CallManager.getCurrentUserId()){
                        return
                    }
                    // A state is applied when it differs from the last recorded one and no
                    // cooldown is active. A handle with no entry yet compares unequal, so its
                    // first state is applied. During cooldown the state is not recorded, so a
                    // later report can apply it.
                    if (currentNetworkState != peerConnectionClient?.lastNetworkStateMap!![handleId]) {
                        if (!isOfferSentRecently) {
                            onNetworkStateChanged(handleId, currentNetworkState)
                            peerConnectionClient?.lastNetworkStateMap!![handleId] = currentNetworkState
                        }
                    }
                }
            })
        } catch (e: Exception) {
            CallLogger.callTestingLog("callAudioStatsChecking--->#audio #state Error $e")
        }
    }

    private fun onNetworkStateChanged(handleId: BigInteger, newNetworkState: CallAudioStatsChecking.NetworkState) {
        // Sends the bitrate that PeerConnectionClient maps to the new state, then adjusts
        // resolution and starts the 10 s cooldown. Example: NORMAL to POOR at 0 s sends the poor
        // bitrate, a GOOD report at 4 s is skipped, and a GOOD report at 11 s is applied.
        when (newNetworkState) {
            CallAudioStatsChecking.NetworkState.POOR -> {
                val poorBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.POOR)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, poorBitrate!!,newNetworkState)
            }
            CallAudioStatsChecking.NetworkState.NORMAL -> {
                val normalBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.NORMAL)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, normalBitrate!!,newNetworkState)
            }
            CallAudioStatsChecking.NetworkState.GOOD -> {
                val goodBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.GOOD)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, goodBitrate!!,newNetworkState)
            }
            else -> {}
        }
        // States outside the three named ones send no bitrate, but they still change resolution
        // and start the cooldown.
        setLocalUserCurrentResolution(handleId, newNetworkState)
        isOfferSentRecently = true
        handler.postDelayed({ isOfferSentRecently = false }, COOLDOWN_PERIOD_MS)
    }

    private fun setLocalUserCurrentResolution(handleId: BigInteger, newNetworkState: CallAudioStatsChecking.NetworkState) {
        val userId = janusWebSocketClient.getDisplay(handleId)
        // POOR, and any other state besides GOOD and NORMAL, use fixed level 2. GOOD and NORMAL
        // use downward levels 0 and 1, sized for the connected users plus the local user. Quality
        // is reported only for the three named states.
        if (userId == CallManager.getCurrentUserId()) {
            CallLogger.callTestingLog("sendRealTimeConfigureRequest---> setLocalUserCurrentResolution localuserJid : $userId newNetworkState:$newNetworkState")
            var height:Int
            var width:Int
            var framerate:Int
            if (newNetworkState != CallAudioStatsChecking.NetworkState.GOOD &&
                newNetworkState != CallAudioStatsChecking.NetworkState.NORMAL
            ) {
                val slowLinkModel = SlowLinkResolutionUtils.getSlowLinkResolution(2)
                 width = slowLinkModel.width
                 height = slowLinkModel.height
                 framerate = slowLinkModel.fps
            } else {
                val slowLinkModel: SlowLinkResolution = SlowLinkResolutionUtils
                    .getDownwardSlowLink( if (newNetworkState == CallAudioStatsChecking.NetworkState.GOOD)
                        0 else 1,
                        CallManager.videoWidthHeightAdjuster.getVideoWidthConstraint(CallManager.getCallConnectedUsersList().size + 1), // #groupcall (current user + remote users count),
                         CallManager.videoWidthHeightAdjuster.getVideoHeightConstraint(CallManager.getCallConnectedUsersList().size + 1)// #groupcall (current user + remote users count)
                    )
                 width = slowLinkModel.width
                 height = slowLinkModel.height
                 framerate = slowLinkModel.fps
            }
            CallLogger.callQualityLog("callAudioStatsChecking---> changeCaptureFormat : height : $height width: $width fps: $framerate newNetworkState: $newNetworkState")
            changeCaptureFormat(height, width, framerate)
            // send connection quality update of current user, to send ui for the update
            when (newNetworkState) {
                CallAudioStatsChecking.NetworkState.GOOD -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.GOOD)
                }
                CallAudioStatsChecking.NetworkState.NORMAL -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.AVERAGE)
                }
                CallAudioStatsChecking.NetworkState.POOR -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.POOR)
                }
                else -> {

                }
            }
        }
    }

}
