package com.norroria.flycall.call.janusvideoroom

import android.content.Context
import android.os.Handler
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.R
import com.norroria.emptyString
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLifecycleListener
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.Error
import com.norroria.utils.CallMetaDataUtils
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.PeerConnection

class JanusClient(private var appContext: Context, listener: RtcListener, private val socketIOUrl: String,
                  janusWebSocketUrl: String, private var callDirection: String,
                  private var janusRoomId: String, private val peerConnectionParameters: PeerConnectionParameters,
                  private val iceServers: List<PeerConnection.IceServer>, private val currentUserJid: String,
                  private var callUsers: List<String>, private val handler: Handler):
    JanusRTCEventsListener, PeerConnectionEvents {

    private var messagingClient: MessagingClient? = null
    private var peerConnectionClient: PeerConnectionClient? = null
    private var callMediaManager: CallMediaManager? = null
    private var isRejoined = false
    private var isSocketIdCreated = false
    private var socketId: String? = null
    private var roomId: String? = null
    private var userInCall = false
    private var lastReceivedSlowLinkTimeStamp: Long = 0L
    private var currentSlowLinkResolutionType = 0
    private var publisherBitrate: Int = CallManager.getMaxVideoBitrate()
    private var publisherSlowLinkCount = 0
    private val slowLinkCountThreshold = 2
    private val increaseBitrateDelay = 10000L
    private var isOfferSentRecently = false

    // Steps the resolution back up one level after a slow link lowered it, unless the local user is reconnecting
    private val increasePublisherBitrateRunnable = Runnable {
        if (currentSlowLinkResolutionType > 0
            && GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid()) != "Reconnecting") {
            currentSlowLinkResolutionType -= 1
            sendConfigureRequestBasedOnCurrentResolution()
            updateCallQualityForIncreasedBitRate()
            postRunnableToIncreaseBitRate()
        }
    }

    private var rtcListener: RtcListener? = listener

    private var janusWebSocketClient: JanusWebSocketClient = JanusWebSocketClient(
        janusWebSocketUrl,
        this.callDirection,
        this.janusRoomId,
        currentUserJid,
        handler
    )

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

    private val RECONNECTION_TIMEOUT: Int = CallManager.getReconnectionTimeOut() * 1000         // Convert Sec to millis
    private val PUBLISHER_TIMEOUT = 15000L

    private val subscriberTimerHashMap = ConcurrentHashMap<String, Runnable>()

    // Restarts the connection when the publisher's ICE connection is not connected
    private val publisherRunnable = Runnable {
        CallLogger.callLog(TAG, " #callflow  Publisher Runnable Executed")
        val publisherConnection =
            peerConnectionClient?.peerConnectionMap?.get(janusWebSocketClient.publisherHandleId)
        if (publisherConnection != null
            && publisherConnection.currentIceConnectionState != PeerConnection.IceConnectionState.CONNECTED) {
            closeConnectionForIceRestart()
        }
    }

    private val COOLDOWN_PERIOD_MS = 10_000L // 10 seconds

    private val messageListener = object :
        MessagingClient.MessageListener {
        override fun onMessageReceived(jsonObject: JSONObject) {
            CallLogger.callTestingLog("Socket onMessageReceived :$jsonObject")
            handleMessage(jsonObject)
        }

        override fun onSocketIdEvent(socketId: String) {
            val localSocketID = GroupCallUtils.getLocalUserSocketId()
            val currentRoomId = GroupCallUtils.getRoomId()
            CallLogger.callTestingLog("onSocketIdEvent Listener Received socketID: $socketId currentRoomId: $currentRoomId")

            CallLogger.callLog(TAG, " #callflow  ***Signal Socket connected!!***")
            GroupCallUtils.setUserConnectedToSignalServer(true)
            CallLogger.callLog(TAG, " #callflow   onSocketIdEvent: $socketId localUserSocketId:$localSocketID currentRoomId:$currentRoomId")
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
            if (GroupCallUtils.isCallJoinedViaLink) {
                val errorCode = data.getInt("errorCode")
                if (errorCode == Error.MAX_USERS_REACHED.code){
                    CallEventsManager.sendJoinCallFailure(Error.MAX_USERS_REACHED)
                }else if (errorCode == Error.CALL_ENDED_ALREADY.code){
                    CallEventsManager.sendJoinCallFailure(Error.CALL_ENDED_ALREADY)
                }else{
                    CallEventsManager.sendJoinCallFailure(Error.INTERNAL_SERVER_ERROR)
                }
            }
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

            if (currentRoomId == roomId &&
                (currentUserStatus.equals("Reconnecting",true)||
                currentUserStatus.equals("Disconnected",true)||
                currentUserStatus.equals("Connecting",true)||
                currentUserStatus.equals("Reconnected",true))) {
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
            if (roomId != null) {
                rtcListener?.onRoomCreated(roomId)
            }
            if (callDirection != "outgoing_call" && !GroupCallUtils.isCallLinkBehaviourMeet()) {
                // Destroy the client when this is not the caller and the call link behaviour is not meet
                CallLogger.callTestingLog("Socket handleCreated Call Destroy Trigered: $data", true)
                rtcListener?.onCallDestroyed()
            } else {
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
                CallParticipantUtils.updateRoomUsersInfo(currentUserJid, socketId!!, "android", "", false)
                rtcListener?.onRoomCreated(roomId)
                handleCreatedBasedOnPeers(data)
            } else {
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
                if (joinMode == "link") {
                        addJoinedUser(userJid, !isVideoMute) // Video Mute then No Video available
                        updateMuteStatus(userJid,isAudioMute,isVideoMute)
                        rtcListener?.onUserJoinedViaLink(data)
                    }else {
                        updateMuteStatus(userJid,isAudioMute,isVideoMute)
                    }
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
            if (!roomId.isNullOrEmpty() && roomId != data.getString("room")) {
                // different room ID
                CallLogger.callTestingLog("Socket checkAndHandleJoinBasedOnRoomId roomId validation FAILED.. roomId: $roomId : $data")
                Logger.d(TAG, " #avcall   #joinCall   #Signal  checkAndHandleJoinBasedOnRoomId different roomId!!  isCallJoinedViaLink: ${GroupCallUtils.isCallJoinedViaLink}")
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
                checkAndUpdateMetaData(data)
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
            if (GroupCallUtils.isCallJoinedViaLink || GroupCallUtils.getCallLinkBehaviour() == "meet") {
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
            if (userStatus.equals("Reconnecting", true)) {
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
                CallLogger.callLog(TAG, " #callflow  checkAndBroadcastCallStatusForReconnectedUser userJid:$userJid status from signal:$userStatus")
                CallLogger.callTestingLog("Socket checkAndBroadcastCallStatusForReconnectedUser ATTENDED userJid:$userJid")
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
                for ((userHandleId: BigInteger, connection: JanusConnection) in connectionMap) {
                    if (janusWebSocketClient.getDisplay(connection.handleId) == userJid) {
                        CallLogger.callLog(TAG, " #callflow  addUserHandleIdToReconnectionList: userJid:$userJid userHandleId:$userHandleId")
                        peerConnectionClient?.addHandleIdToReconnectionMap(userHandleId, userJid)
                    }
                }
            }
        }

        @Throws(JSONException::class)
        private fun handleJoinBasedOnPeers(data: JSONObject) {
            Logger.d(TAG,
                " #avcall   #joinCall   #Signal  handleJoinBasedOnPeers: $data"
            )
            CallLogger.callLog(TAG, " #callflow  handleJoinBasedOnPeers: $data")
            val peersArray = data.optJSONArray("peers")
            CallLogger.callTestingLog("handleJoinBasedOnPeers: $data peersArray size : ${peersArray?.length()}")
            if (peersArray != null && peersArray.length() > 0) {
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
                    if (userJid == GroupCallUtils.getLocalUserJid()
                        && (peersArray.length() == 1 && isAUserCall && !isCallBehaviourMeet && !GroupCallUtils.isCallConnected)) {
                        CallLogger.callLog(TAG, " #callflow  looks like caller left call!!")
                        rtcListener?.onCallDestroyed()
                        break
                    }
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
                if (!GroupCallUtils.isCallJoinedViaLink) {
                    CallLogger.callTestingLog("handleJoinBasedOnPeers via onUserAvailable triger..")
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
                val roomId = data.getString("room")
                val exituser_callStatus = CallManager.getCallStatus(exitUserJid)
                CallLogger.callTestingLog("handleExit exituser_callStatus: $exituser_callStatus exitUserJid: $exitUserJid roomId : $roomId connectedusersListSize  ${GroupCallUtils.getCallConnectedUsersList().size} isOneToOnecall : ${GroupCallUtils.isOneToOneCall()}")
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
                val fromUser = jsonObject.getString("from")
                val type = jsonObject.getString("type")
                val tempRoom = jsonObject.optString("room")
                val payloadObject = jsonObject.optJSONObject("payload")
                CallLogger.callLog( TAG, " #callflow   handleMessage received message: \n "+ jsonObject  +" \n")
                CallLogger.callTestingLog("Socket handleMessage Payload Type :$type")
                if (type != null) {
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
                if (!userInCall && endCallUserJid == currentUserJid) {
                    rtcListener?.onCarbonCallEnded(jsonObject, tempRoom)
                } else {
                    rtcListener?.onCallEnded(jsonObject, tempRoom)
                }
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
                if (endCallUserJid == currentUserJid && !GroupCallUtils.isCallJoinedViaLink) {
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
        if (CallLifecycleListener.isForeground()) {
            CallLogger.callLog(TAG, " #makeconnection  JanusInit foregroundConnectionEnabled initiateJanusConnection")
            initiateJanusConnection()
            if (!CallManager.isOnJoinCallViaLink() && !GroupCallUtils.isCallJoinedViaLink) {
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
                    roomId = janusRoomId
                }
                CallLogger.callLog(TAG, " #callflow  JanusInit connectToSocketIOServer for INCOMING_CALL")
                connectToSocketIOServer()
            }
        }

        if (CallManager.checkWhetherUserInJoinCallClient()){
            CallParticipantUtils.addParticipants(callUsers,peerConnectionParameters.isVideoCall,currentUserJid)
            callMediaManager = CallMediaManager.getInstance()
            CallLogger.callLog(TAG, " #callflow  JanusInit callMediaManager init")
            callMediaManager!!.init(peerConnectionParameters)
            CallLogger.callTestingLog("InJoinCallClient startVideoCapture")
            startVideoCapture()
        }
        janusWebSocketClient.janusRTCEventsListener = this
    }

    companion object {
        const val TAG = "JanusClient"
        const val CONNECTING = 0
        const val CONNECTED = 1
        const val CLOSED = 3
        const val DISCONNECTED = 4
    }
}
