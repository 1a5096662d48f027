/*
 * Tracks the participants of a call room reached through a call link, and drives joining that
 * room. Constructing the client initializes call media and connects to the signalling server,
 * registering a listener closure that routes server events into the handle methods. Those methods
 * keep usersList free of duplicates and push a copied snapshot to joinCallListener on the UI
 * thread. The expected order is subscribeRoom, which stores the request model and launches the
 * subscribe work on an IO scope, then joinCall, which sends a CALLING message once the Janus
 * connection is up. close tears everything down, except after a join via link.
 */
package com.norroria.flycall.call.joincall

import com.norroria.FlyExtensions
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.JoinCallActionListener
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import com.norroria.flycall.webrtc.models.SubscribeCallRequestModel
import com.norroria.flycommons.Error
import com.norroria.flycommons.FlyUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * This class listens for the socket events and updates the UI accordingly for the user.
 */

class JoinCallViaLinkClient {

    /**
     * Receives user-list, subscribe-success and local-track callbacks, each posted through
     * FlyExtensions.runOnUiThread; close sets it back to null.
     */
    internal var joinCallListener: JoinCallListener? = null
    internal var messagingClient: MessagingClient? = null
    private var socketId: String? = null
    /**
     * Set to true as soon as subscribeRoom is called, before the launched subscribe work finishes;
     * joinCall refuses to send anything while it is false.
     */
    internal var isRoomSubscribed = false
    /**
     * Guards subscribeRoomWithSignalServer so the subscribe request goes out at most once per
     * subscribeRoom call; subscribeRoom and close reset it to false.
     */
    internal var subscribeRoomRequestSent = false
    /**
     * While null, subscribeRoomWithSignalServer sends nothing; joinCall copies it unchanged into
     * the CALLING message.
     */
    internal var roomId: String? = null

    private val callMediaManager: CallMediaManager = CallMediaManager.getInstance()

    private var subscribeCallRequestModel: SubscribeCallRequestModel? = null
    internal var appContext = CallManager.applicationContext

    /**
     * The SupervisorJob keeps one failed child from cancelling the others; close cancels the whole
     * scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * It is sent along with the subscribe request, and when it equals "meet", an empty peers array
     * still counts as a successful subscribe.
     */
    internal var roomBehaviour = "call"

    /**
     * Remote participant JIDs, kept free of duplicates by every add path; listeners receive copies
     * from getUserList.
     */
    private val usersList = ArrayList<String>()
    /**
     * Built during property initialization, which runs before the init block, so it already exists
     * when connectToSocketIOServer registers it.
     */
    private val messageListener = JoinCallViaLinkClientMessageListenerClosure(this)

    /**
     * Returns a copy, so a listener holding the list on the UI thread does not see later adds or
     * removes made from socket callbacks.
     */
    private fun getUserList(): ArrayList<String> {
        val uniqueUserList: ArrayList<String> = ArrayList(usersList)
        return uniqueUserList
    }

    fun setJoinCallListener(joinCallListener: JoinCallListener?) {
        this.joinCallListener = joinCallListener
    }

    private fun checkAndUpdateUserList(userJid: String) {
        Logger.e(" #avcall   #joinCall  checkAndUpdateUserList userJid:$userJid usersList:$usersList hashCode:${usersList.hashCode()}")
        if (!usersList.contains(userJid)) {
            usersList.add(userJid)
        }
        Logger.e(" #avcall   #joinCall  checkAndUpdateUserList after usersList:$usersList hashCode:${usersList.hashCode()}")
    }

    //getting the list of already joined users
    internal fun handleSubscribed(data: JSONObject) {
        Logger.d(TAG, " #avcall   #joinCall  subscribed: $data")
        val peers = data.optJSONArray("peers")
        Logger.d(TAG, " #avcall   #joinCall  subscribed peers: ${peers?.length()}")
        // Replaces the list rather than merging into it: peers with JIDs [a, b, a] leave usersList
        // as [a, b], because checkAndUpdateUserList skips the repeat.
        usersList.clear()
        if (peers != null && peers.length() > 0) {
            for (usersIndex in 0 until peers.length()) {
                val peerJSONObject = peers.getJSONObject(usersIndex)
                val remoteUserJid = peerJSONObject.getString("jid")
                checkAndUpdateUserList(remoteUserJid)

            }
            joinCallOnSubscribeSuccess()
        } else {
            Logger.e(" #avcall   #joinCall  no users on the call maybe meet??")
            // With room behaviour "call" and no peers, no callback fires at all; only "meet"
            // reports success for an empty room.
            if (roomBehaviour == "meet") {
                joinCallOnSubscribeSuccess()
            }
        }
    }

    internal fun handleDisconnected(data: JSONObject) {
        Logger.d(TAG, " #avcall   #joinCall  handleDisconnected: $data")
        val leftUserJid = data.getString("jid")
        removeAndUpdateUserList(leftUserJid)
    }

    init {
        Logger.i(TAG, " #avcall   #joinCall   JoinCallViaLinkClient init")
        val peerConnectionParameters = PeerConnectionParameters.getDefaultParameters()
        CallMediaManager.getInstance().init(peerConnectionParameters)
        // Runs in the constructor, so every new instance opens its socket connection right away.
        connectToSocketIOServer()
    }

    /**
     * onUsersUpdated is posted before onSubscribeSuccess, so the listener already has the peer
     * list when it learns the subscribe worked.
     */
    private fun joinCallOnSubscribeSuccess() {
        FlyExtensions.runOnUiThread {
            joinCallListener?.onUsersUpdated(getUserList())
            joinCallListener?.onSubscribeSuccess()
        }
    }

    internal fun handleJoined(data: JSONObject) {
        Logger.d(TAG, " #avcall   #joinCall  joined: $data")
        try {
            val userId = data.getString("id")
            val userJid = data.getString("jid")
            val status = data.getString("status")
            // Room user info is updated even for a rejoining JID; for duplicates, only the list
            // add and the callback are skipped.
            CallParticipantUtils.updateRoomUsersInfo(userJid, userId, "", status, false)
            if (!usersList.contains(userJid)) {
                usersList.add(userJid)
                FlyExtensions.runOnUiThread {
                    joinCallListener?.onUsersUpdated(getUserList())
                }
            } else {
                Logger.d(TAG, " #avcall   #joinCall  user seems to be rejoined: $data")
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall   #joinCall  : $e")
        }
    }

    internal fun handleExit(data: JSONObject) {
        Logger.d(TAG, " #avcall   #joinCall  exit: $data old roomId: ${GroupCallUtils.getRoomId()}")
        try {
            val exitedUserJid = data.getString("jid")
            removeAndUpdateUserList(exitedUserJid)
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall   #joinCall  handleExit: $e")
        }
    }

    internal fun handleSocketConnectedToSignalServer() {
        // Handling of the socket connection is deferred to the UI thread through the closure
        // object.
        FlyExtensions.runOnUiThread(JoinCallViaLinkClientHandleSocketConnectedToSignalServerClosure(this))
    }

    internal fun handleMessage(jsonObject: JSONObject) {
        try {
            // A missing "from" or "type" throws JSONException, which is logged and the message
            // dropped; a missing "room" becomes an empty string through optString.
            val from = jsonObject.getString("from")
            val type = jsonObject.getString("type")
            val room = jsonObject.optString("room")
            Logger.e(TAG, " #avcall   #joinCall  handleMessage type: $type from $from")
            // ATTENDED adds the payload user, while BUSY, exit and ENDED each remove a user; BUSY
            // and ENDED read it from payload.userJid, and exit reads the top-level jid.
            when (type) {
                "ATTENDED" -> {
                    handleAttended(jsonObject)
                }

                "BUSY" -> {
                    handleBusy(jsonObject)
                }

                "exit" -> {
                    handleExit(jsonObject)
                }

                "ENDED" -> {
                    handleCallEnded(jsonObject, room)
                }

                else -> {
                    Logger.e(TAG, " #avcall   #joinCall  Unknown socketIO event type: $type from $from")
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall   #joinCall  : $e")
        }
    }

    private fun handleCallEnded(jsonObject: JSONObject, room: String) {
        Logger.v(TAG, " #joinCall  handleCallEnded: $jsonObject room: $room")
        try {
            val payloadObject = jsonObject.getJSONObject("payload")
            val userJid = payloadObject.getString("userJid")
            removeAndUpdateUserList(userJid)
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall   #joinCall  handleCallEnded: $e")
        }
    }

    private fun removeAndUpdateUserList(userJid: String) {
        Logger.v(TAG, " #joinCall  removeAndUpdateUserList: $userJid ")
        // remove returns false when the JID is absent, so repeated leave events for the same user
        // fire onUsersUpdated only once.
        val isUserRemoved = usersList.remove(userJid)
        if (isUserRemoved) {
            Logger.v(TAG, " #joinCall  removed User: $userJid ")
            FlyExtensions.runOnUiThread {
                joinCallListener?.onUsersUpdated(getUserList())
            }
        }
    }

    private fun handleBusy(jsonObject: JSONObject) {
        Logger.d(TAG, "handleBusy  #joinCall  $jsonObject")
        try {
            val payloadObject = jsonObject.getJSONObject("payload")
            val userJid = payloadObject.getString("userJid")
            removeAndUpdateUserList(userJid)
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall   #joinCall  handleBusy: $e")
        }
    }

    private fun handleAttended(jsonObject: JSONObject) {
        Logger.d(TAG, "handleAttended $jsonObject")
        try {
            val payloadObject = jsonObject.getJSONObject("payload")
            val userJid = payloadObject.getString("userJid")
            val usersList = arrayListOf(userJid)
            if (!this.usersList.contains(userJid)) {
                this.usersList.add(userJid)
                FlyExtensions.runOnUiThread {
                    joinCallListener?.onUsersUpdated(getUserList())
                }
            } else {
                Logger.d(TAG, "handleAttended seems like second user attended no need to add!!")
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  #joinCall  handleCallEnded: $e")
        }
    }

    fun startVideo() {
        // Without video permissions nothing starts, and the listener gets no track.
        if (CallManager.isVideoCallPermissionsGranted()) {
            val videoTrack = callMediaManager.startAndGetLocalVideoTrack()
            Logger.d(TAG, " #avcall  #joinCall  onLocalVideoTrack: ${videoTrack?.id()}")
            callMediaManager.setVideoEnabled(true)
            FlyExtensions.runOnUiThread {
                // The track may be null; it is passed to the listener unchanged.
                joinCallListener?.onLocalTrack(videoTrack)
            }
        } else {
            Logger.e(TAG, " #avcall  #joinCall  startVideo: permissions not granted")
        }
    }

    /* Socket IO  implementation */

    private fun connectToSocketIOServer() {
        Logger.d(TAG, " #avcall   #joinCall   connectToSocketIOServer setMessageListener")
        // Obtained from getInstance with the signal server URL; the !! calls below require
        // getInstance to return non-null.
        messagingClient = MessagingClient.getInstance(CallManager.getSignalServerUrl())
        messagingClient!!.setMessageListener(messageListener)
        messagingClient!!.connect()
    }

    /* Joins the subscribed room, or reports why joining is not possible
    * */

    fun joinCall() {
        if (isRoomSubscribed) {
            Logger.d(TAG, " #avcall   #joinCall  joinCall ViaLink")
            if (GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
                // Marking the call as joined via link makes a later close skip all teardown.
                GroupCallUtils.setCallJoinedViaLink(true)
                // Example: after muteVideo(true), GroupCallUtils.isVideoMuted() is true, so the
                // message goes out as "audio".
                val callType = if (GroupCallUtils.isVideoMuted()) {
                    "audio"
                } else "video"
                val sendCallMessageModel = SendCallMessageModel().apply {
                    this.userJid = CallManager.currentUserId
                    this.callType = callType
                    this.callMode = "onetomany"
                    this.callStatus = "CALLING"
                    this.roomId = this@JoinCallViaLinkClient.roomId
                    this.userList = this@JoinCallViaLinkClient.usersList
                    this.groupId = ""
                    this.callTime = FlyUtils.getCurrentTime()
                    validateCall = false
                }
                WebRtcCallService.sendCallMessage(appContext, sendCallMessageModel)
            } else {
                // The two checks are independent: if neither server is connected, both failures
                // are reported, signal server first.
                if (!GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                    val error = Error.SIGNAL_SERVER_CONNECTION_NOT_AVAILABLE
                    CallLogger.callLog("JoinCallViaLinkClient"," #joinCall   joinCall sendCallActionMessage isCallJoinedViaLink with ErrorCode: 100620")
                    CallEventsManager.sendJoinCallFailure(error)
                }
                if (!GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
                    val error = Error.JANUS_CONNECTION_ERROR_CODE
                    CallLogger.callLog("JoinCallViaLinkClient"," #joinCall   joinCall sendCallActionMessage isCallJoinedViaLink with ErrorCode: 100610")
                    CallEventsManager.sendJoinCallFailure(error)
                }
            }
        } else {
            Logger.e(TAG, " #avcall   #joinCall  call the subscribeRoom() method first and then try to join")
        }
    }

    /* Subscribes to the room of the given call link
     *
     * */
    fun subscribeRoom(callLink: String, userJid: String, userName: String, actionListener: JoinCallActionListener) {
        Logger.d(TAG, " #avcall   #joinCall  subscribeRoom callLink: $callLink  ")
        // Marked subscribed before the request leaves, so joinCall's guard only checks that
        // subscribeRoom was called.
        isRoomSubscribed = true
        subscribeRoomRequestSent = false
        GroupCallUtils.putUserName(userJid, userName)
        initSubscribeRequestModel(callLink, userJid, userName, actionListener)
        // The closure runs on the IO scope; once close has cancelled that scope, a new launch here
        // does not run its block.
        coroutineScope.launch(block = JoinCallViaLinkClientSubscribeRoomClosure(this, callLink, actionListener))
    }

    internal fun subscribeRoomWithSignalServer() {
        Logger.d(TAG, " #avcall   #joinCall   messagingClient subscribeRoom subscribeRoomRequestSent:$subscribeRoomRequestSent ")
        try {
            // If any request model field is null, its !! throws and the catch prints the stack
            // trace; the flag then stays false, so a later call can retry.
            if (roomId != null && !subscribeRoomRequestSent) {
                messagingClient?.subscribeRoom(
                    roomId!!,
                    subscribeCallRequestModel?.callLink!!,
                    subscribeCallRequestModel?.userJid!!,
                    subscribeCallRequestModel?.userName!!,
                    roomBehaviour
                )
                subscribeRoomRequestSent = true
            } else {
                Logger.d(TAG, " #avcall   #joinCall   messagingClient subscribeRoom roomId seems empty!!")
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun initSubscribeRequestModel(callLink: String, userJid: String, userName: String, joinCallActionListener: JoinCallActionListener) {
        Logger.d(TAG, " #avcall  #joinCall  initSubscribeRequestModel ")
        // Each subscribeRoom call builds a fresh model that replaces any earlier one.
        this.subscribeCallRequestModel = SubscribeCallRequestModel()
        subscribeCallRequestModel!!.callLink = callLink
        subscribeCallRequestModel!!.userJid = userJid
        subscribeCallRequestModel!!.userName = userName
        subscribeCallRequestModel!!.joinCallActionListener = joinCallActionListener
    }

    /* Call these methods to Mute and Unmute user audio and Video
     *
     * */

    fun muteAudio(muted: Boolean) {
        Logger.d(TAG, " #avcall  #joinCall  muteAudio muted: $muted")
        // The media manager takes an enabled flag, so the muted value is inverted, while
        // GroupCallUtils stores the muted state as given.
        callMediaManager.setAudioEnabled(!muted)
        GroupCallUtils.setAudioMuted(muted)
    }

    fun muteVideo(muted: Boolean) {
        Logger.d(TAG, " #avcall   #joinCall  muteVideo muted: $muted")
        callMediaManager.setVideoEnabled(!muted)
        GroupCallUtils.setVideoMuted(muted)
        // Muting also stops the video source rather than only disabling the track; unmuting starts
        // it again.
        if (muted){
            callMediaManager.stopVideoSource()
        } else{
            callMediaManager.startVideoSource()
        }
    }

    fun close() {
        Logger.d(TAG, " #avcall   #joinCall  close")
        if (!GroupCallUtils.isCallJoinedViaLink()) {
            /*sending exit event and closing the socketIO connection, unless the call was joined via link.*/
            messagingClient?.exitFromRoom(roomId, socketId, CallManager.currentUserId)
            messagingClient?.close()
            callMediaManager.close()
            usersList.clear()
            coroutineScope.cancel()
            // With the model null, a later subscribeRoomWithSignalServer throws on the !! and is
            // caught, so no request is sent until subscribeRoom stores a new model.
            subscribeRoomRequestSent = false
            subscribeCallRequestModel = null
            GroupCallUtils.clearCallData()
            if (joinCallListener != null) {
                joinCallListener = null
            }

        } else {
            Logger.d(TAG, " #avcall   #joinCall  skip closing since user joined call via link ")
        }
    }

    companion object {
        const val TAG = "JoinCallViaLinkClient"
    }

}
