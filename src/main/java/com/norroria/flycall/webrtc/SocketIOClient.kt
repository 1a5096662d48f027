/*
 * Wraps one Socket.IO signalling connection for calls as a process-wide singleton. The library's
 * own reconnection is turned off, and a two-second retry on a private Timer runs instead when the
 * socket disconnects. Callers get the object through getInstance(host), register their handlers
 * with updateEventListeners (which also attaches the internal connect and disconnect listeners),
 * and then connect. On each connect, stored ENGAGED actions are replayed from the offline table.
 * Room requests and messages go out as JSON objects under fixed event names, and close() tears
 * everything down and clears the singleton so the next getInstance builds a fresh client.
 */
package com.norroria.flycall.webrtc

import com.norroria.TAG
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.WebRtcUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.service.OfflineActionServiceHandler
import com.norroria.shadow.socket.client.IO
import com.norroria.shadow.socket.client.Socket
import com.norroria.shadow.socket.emitter.Emitter

import java.net.URISyntaxException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.Logging

/**
 * The constructor is private, so instances come only from getInstance, and the host is parsed once
 * here.
 */
class SocketIOClient private constructor(host: String?) {
    /**
     * This timer is shared for the object's whole life; close() cancels it, and a cancelled Timer
     * accepts no new tasks, which is why reconnect checks isClosed first.
     */
    private val timer = Timer()
    /**
     * Set while a reconnect task is pending, so that repeated reconnect calls schedule only one
     * task.
     */
    private var isReconnecting = AtomicBoolean(false)
    /**
     * Becomes true only in close() and is never reset, so a closed object never reconnects again.
     */
    private var isClosed = false
    /**
     * True between disconnect() and connectAfterWebLogin(); while it is set, the disconnect
     * listener does not schedule a reconnect.
     */
    private var isWebLoginProcess = false
    private val reconnectionDelay = 2000L
    /**
     * Stays null if the host fails to parse; isConnected then reports false.
     */
    private var client: Socket? = null
    /**
     * Holds the most recently scheduled task so that cancelReconnect can stop it before it runs.
     */
    private var reconnectionTask: TimerTask? = null

    init {
        Logger.d(TAG, " #avcall    #Signal   #makeconnection  init()")
        try {
            val options = IO.Options()
            // Built-in reconnection is off so that reconnect() alone decides when to retry.
            options.reconnection = false
            client = IO.socket(host, options)
        } catch (e: URISyntaxException) {
            Logging.e(TAG, "" + e.toString())
        }
    }
    /**
     * Any task someone else schedules on this timer is also discarded when close() cancels it.
     */
    fun getTimer(): Timer {
        return timer
    }

    /**
     * Reads every stored offline action of the engage type and rebuilds each one's payload
     * (callType, userJid, a fixed callerDevice). It sends each as an ENGAGED message to the stored
     * room, then deletes the entry; with an empty list nothing is sent.
     */
    private fun emitUnSentEngagePayload(){
        val offlineActionList = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.call.engage")
        LogMessage.e(TAG, "ENGAGE PAYLOAD LIST-->$offlineActionList")
        CallLogger.callLog(TAG," #callsametime  ENGAGE PAYLOAD LIST-->$offlineActionList")
        if(offlineActionList.isNotEmpty()){
            CallLogger.callLog(TAG, " #callsametime  ENGAGE PAYLOAD available")
            offlineActionList.forEach { action ->
                val id = action.getJSONObjectData("id", String::class.java)
                val roomId = action.getJSONObjectData("room_id", String::class.java)
                val callType = action.getJSONObjectData("callType", String::class.java)
                val userJid = action.getJSONObjectData("userJid", String::class.java)
                val payload = JSONObject()
                payload.put("callType", callType)
                payload.put("userJid", userJid)
                payload.put("callerDevice", "android")
                // The stored id goes into the envelope's "from" field.
                sendEngageMessage(roomId, "ENGAGED", payload, id)
                // The entry is deleted even when sending failed, because sendEngageMessage catches
                // and only logs its exceptions.
                FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(action)
            }
        }
    }

    /**
     * Builds the same envelope as sendMessage, but has no fallback for a missing client; any
     * exception is caught and logged.
     */
    private fun sendEngageMessage(room: String, type: String?, payload: JSONObject?, from:String?) {
        val data = JSONObject()
        try {
            LogMessage.e(OfflineActionServiceHandler.TAG, "room-->$room::type-->$type::payload-->$payload::from-->$from")
            // A null sender becomes an empty string, so the "from" key is always present.
            if (from == null) {
                data.put("from", "")
            } else {
                data.put("from", from)
            }
            data.put("type", type)
            data.put("room", room)
            data.put("payload", payload)
            client!!.emit(MESSAGE_EVENT, data)
            CallLogger.callLog(TAG," #callsametime  Sent ENGAGE PAYLOAD in onConnected Socket")
        } catch (e: Exception) {
            Logging.e(OfflineActionServiceHandler.TAG, "" + e.toString())
        }
    }

    // called onSocketConnect
    private val onConnect = Emitter.Listener { os ->
        Logger.d(TAG, " #avcall   #Signal  Socket onConnect")
        CallLogger.callLog(TAG, " #callflow  Signal Socket onConnected")
        CallLogger.callTestingLog("Socket Connected Successfuly..")
        // Queued engage messages are flushed first, then any pending reconnect task is cancelled,
        // because the socket is already up.
        emitUnSentEngagePayload()
        cancelReconnect()
    }

    private val onConnectError = Emitter.Listener { os: Array<Any?>? ->
        val error = if (os!= null && os.isNotEmpty()) os[0] else null
        Logger.e(TAG, " #avcall   #Signal  Socket onConnectError: $error")
        CallLogger.callLog(TAG, " #callflow  Socket onConnectError $error")
        reconnect()
    }
    private val onConnectTimeout = Emitter.Listener { os: Array<Any?>? ->
        val error = if (os!= null && os.isNotEmpty()) os[0] else null
        Logger.e(TAG, " #avcall   #Signal  Socket onConnectTimeout: $error")
        CallLogger.callLog(TAG, " #callflow  Socket onConnectTimeout: $error")
        reconnect()
    }
    // called onSocketDisconnect
    private val onDisconnect = Emitter.Listener { os ->
        val error = if (os!= null && os.isNotEmpty()) os[0] else null
        Logger.d(TAG, " #avcall   #Signal  Socket onDisconnect: $error")
        CallLogger.callLog(TAG, " #callflow  Socket onDisconnected: $error ")
        CallLogger.callLog(TAG, " #callflow  ***Signal Socket onDisconnected!!***")
        // The user is marked as off the signal server on every disconnect, including deliberate
        // ones.
        GroupCallUtils.setUserConnectedToSignalServer(false)
        // disconnect() sets this flag beforehand, so a deliberate disconnect is not undone by an
        // automatic retry.
        if (!this.isWebLoginProcess) {
            reconnect()
        }
    }

    /**
     *  Reconnect method to recover disconnected session.
     *  After 2 seconds this will try to reconnect signal server.
     */
    fun reconnect() {
        Logger.d(TAG, " #avcall   #Signal  Starting to reconnect isReconnecting:$isReconnecting")
        CallLogger.callTestingLog("Socket Starting to reconnect isReconnecting:$isReconnecting")
        // getAndSet makes the check and the claim one atomic step; for example, two disconnect
        // events 500 ms apart produce a single connect attempt 2000 ms after the first.
        if (!isClosed && !isReconnecting.getAndSet(true)) {
            reconnectionTask = object : TimerTask() {
                        override fun run() {
                            CallLogger.callLog(TAG, " #callflow  Socket reconnectionTask executed")
                            CallLogger.callTestingLog("Socket reconnectionTask executed..")
                            // The flag is cleared before connecting, so a disconnect that follows
                            // this attempt can schedule another one.
                            isReconnecting.set(false)
                            client!!.connect()
                        }
                    }
            // The task runs on the Timer's background thread, not on the caller's thread.
            timer.schedule(reconnectionTask, reconnectionDelay)
            Logger.i(TAG, " #avcall  Socket will reconnect in $reconnectionDelay" +"ms")
            CallLogger.callLog(TAG, " #callflow  Socket will reconnect in: $reconnectionDelay" + "ms")
        }
    }

    /**
     * Cancels the reconnection of signal server.
     */
    fun cancelReconnect() {
        CallLogger.callLog(TAG, " #callflow  cancelReconnect signal reconnect!!")
        // Cancelling only stops a task that has not run yet; clearing the flag lets the next
        // reconnect call schedule again.
        if (reconnectionTask != null) reconnectionTask!!.cancel()
        isReconnecting.set(false)
    }

    /**
     * Sends the message to the specific user through Socket
     *
     * @param room source room id.
     * @param type type(event name) of the message.
     * @param payload JSONObject
     */
    fun sendMessage(room: String, type: String, payload: JSONObject?, from: String?) {
        // With org.json, putting a null value removes the key, so a null payload yields an
        // envelope without "payload".
        val data = JSONObject()
        try {
            if (from == null) {
                data.put("from", "")
            } else {
                data.put("from", from)
            }
            data.put("type", type)
            data.put("room", room)
            data.put("payload", payload)
        } catch (e: JSONException) {
            Logging.e(TAG, " #Signal  exception while trying to send message \n$e")
        }
        Logger.v(TAG, " #avcall   #Signal  Socket sendMessage() -> $data")
        CallLogger.callLog(TAG, " #avcall  Socket sendMessage() ->  $data")
        CallLogger.callLog(TAG, " #callflow  Socket sendMessage() ->  $data -type:: $type::client $client")
        // Only for ENGAGED and only when no client exists, the envelope is handed to WebRtcUtils
        // with isApiCall = true instead of being emitted; a client that exists but is disconnected
        // still goes through emit below.
        if (client == null && type == "ENGAGED"){
            WebRtcUtils.sendEngagedPayload(jsonObject = data, isApiCall = true)
            CallLogger.callLog(TAG," #callflow  Socket sendMessage() ->client is null/not connected = $client ::is socket connected after emit::${client?.connected()}")
            return
        }
        CallLogger.callTestingLog("Socket sendMessage() -> $data isSocketConnect: ${isConnected()}")
        client!!.emit(MESSAGE_EVENT, data)
        CallLogger.callLog(TAG, " #callflow  Socket sendMessage() ->client = $client ::is socket connected after emit::${client?.connected()}")
    }

    /**
     * Closes the socket connection
     *
     */
    fun close() {
        // isClosed is set before the timer is cancelled so that no reconnect tries to schedule on
        // the cancelled timer, and cancelling also discards any pending reconnect task.
        Logger.d(TAG, " #avcall    #Signal  close")
        isClosed = true
        timer.cancel()
        // These offs remove the handlers that updateEventListeners registered.
        client!!.off(ID_EVENT)
        client!!.off(MESSAGE_EVENT)
        client!!.off(CREATED)
        client!!.off(JOIN)
        client!!.off(JOINED)
        client!!.off(EXIT)
        client!!.off(SUBSCRIBED)
        client!!.off(FAILURE)
        client!!.off(DISCONNECTED)
        client!!.off(RECONNECTING)
        client!!.off(Socket.EVENT_CONNECT_ERROR)
        client!!.off(Socket.EVENT_CONNECT_TIMEOUT)
        client!!.off(Socket.EVENT_DISCONNECT)
        client!!.disconnect()
        client!!.close()
        // After this, getInstance() returns null and getInstance(host) creates a new client.
        clearInstance()
    }

    /**
     *  Create and join room
     * @param roomId room id.
     * @param userJid user jid.
     * @param callType type of the call.
     */
    fun createAndJoinRoom(roomId: String, userJid: String, callType: String) {
        val roomDetails = JSONObject()
        val userDetails = JSONObject()
        // "link" when the call was joined through a call link, otherwise "call".
        val joinMode = if (GroupCallUtils.isCallJoinedViaLink()) "link" else "call"
        try {
            // Falls back to an empty name when there is no name helper or it returns null.
            userDetails.put("displayName", CallManager.getCallNameHelper()?.getDisplayName(userJid) ?: "")
            userDetails.put("imageUrl", "")
            roomDetails.put("room", roomId)
            roomDetails.put("jid", userJid)
            roomDetails.put("callType", callType)
            roomDetails.put("isAudioMute",GroupCallUtils.isAudioMuted())
            roomDetails.put("isVideoMute",GroupCallUtils.isVideoMuted())
            // behaviour and roomLink are sent only for meet-style link calls.
            if(GroupCallUtils.isCallLinkBehaviourMeet()){
                roomDetails.put("behaviour",GroupCallUtils.getCallLinkBehaviour())
                roomDetails.put("roomLink",GroupCallUtils.getCallLink())
            }
            val currentLocalUserStatus = GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid() )
            CallLogger.callLog(TAG, " #callflow  send createAndJoinRoom() currentLocalUserStatus-> $currentLocalUserStatus")
            // A local user who is rejoining after a drop reports ATTENDED, and is marked Connected
            // locally before the request is sent.
            if (currentLocalUserStatus == "Reconnecting") {
                roomDetails.put("status", "ATTENDED")
                GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(), "Connected")
            }
            // For an incoming call not yet attended, this put replaces any ATTENDED status set
            // just above with RECEIVED.
            if(GroupCallUtils.getCallDirection().equals("incoming_call") && !GroupCallUtils.isCallAttended()){
                roomDetails.put("status", "RECEIVED")
            }
            roomDetails.put("joinMode", joinMode)
            roomDetails.put("userDetails", userDetails)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
        CallLogger.callLog(TAG, " #callflow  send createAndJoinRoom() socket-> $roomDetails")
        // When not connected, the request is dropped rather than queued; connect() only starts a
        // connection, and onConnect does not resend the request.
        if(isConnected()){
            client?.emit(CREATE_AND_JOIN_ROOM, roomDetails)
            CallLogger.callTestingLog("createAndJoinRoom request sent Signal server VIA roomId: $roomId")
        }else{
            CallLogger.callTestingLog("createAndJoinRoom request Connection Error: $roomId", true)
            CallLogger.callLog(TAG, " #callflow  send createAndJoinRoom() client null")
            connect()
        }
    }

    /**
     * Exit from the signal server.
     *
     * @param roomId room id.
     * @param socketId socket id.
     * @param userJid user jid
     */
    fun exitFromRoom(roomId: String?, socketId: String?, userJid: String?) {
        // Null arguments leave their keys out, because org.json's put with null removes the key.
        val roomDetails = JSONObject()
        try {
            roomDetails.put("room", roomId)
            // The socket id travels in the "from" field.
            roomDetails.put("from", socketId)
            roomDetails.put("jid", userJid)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
        Logger.d(TAG, " #avcall  exitFromRoom() -> $roomDetails")
        CallLogger.callLog(TAG, " #avcall  send exitFromRoom() socket-> ->  $roomDetails")
        client!!.emit(EXIT, roomDetails)
    }

    /**
     * Notifies the server that the stream is ready.
     *
     * @param name name sent to the server.
     */
    fun notifyServer(name: String?) {
        Logger.d(TAG, " #avcall    #Signal  notifyServer")
        try {
            val data = JSONObject()
            data.put("name", name)
            // Sends a "readyToStream" event whose only field is the given name.
            client!!.emit("readyToStream", data)
        } catch (e: JSONException) {
            Logging.e(TAG, " #Signal  Exception while trying to notify $e")
        }
    }

    /**
     * Set the client socket connection listener.
     *
     * @param messageHandler listener interface
     */
    fun updateEventListeners(messageHandler: MessagingClient.MessageHandler) {
        // Call this before connect(); setupSocketEvents at the end registers the onConnect
        // listener, so engage replay only happens if this has run first.
        client!!.on(ID_EVENT, messageHandler.onId)
        client!!.on(MESSAGE_EVENT, messageHandler.onMessage)
        client!!.on(CREATED, messageHandler.onCreated)
        client!!.on(JOIN, messageHandler.onJoin)
        client!!.on(JOINED, messageHandler.onJoined)
        client!!.on(EXIT, messageHandler.onExit)
        client!!.on(SUBSCRIBED, messageHandler.onSubscribed)
        client!!.on(FAILURE, messageHandler.onFailure)
        client!!.on(DISCONNECTED, messageHandler.onDisconnected)
        client!!.on(RECONNECTING, messageHandler.onReconnecting)
        client!!.on(Socket.EVENT_CONNECT_ERROR,messageHandler.onConnectError)
        client!!.on(Socket.EVENT_CONNECT_TIMEOUT,messageHandler.onConnectTimeout)
        // Socket.EVENT_DISCONNECT gets both this handler and the internal onDisconnect added by
        // setupSocketEvents.
        client!!.on(Socket.EVENT_DISCONNECT, messageHandler.onSignalDisconnect)
        setupSocketEvents()
    }

    /**
     * Checks the socket connection state.
     *
     * @return true when socket is active else false.
     */
    fun isConnected(): Boolean {
        // Safe to call without a client; it returns false in that case.
        return client?.connected() == true
    }

    /**
     * Disconnects the socket.
     *
     */

    fun disconnect(){
        // The flag is set before disconnecting, so the resulting disconnect event sees it and
        // skips the retry; nothing happens when there is no client.
        client?.let {
            isWebLoginProcess = true
            it.disconnect()
        }
    }

    /**
     *Connects the socket after web login.
     */
    fun connectAfterWebLogin(){
        // The flag is cleared first so that later drops reconnect automatically again; connect is
        // skipped if the socket is already up.
        isWebLoginProcess = false
        client?.let {
            if(!isConnected())
                it.connect()
        }
    }

    /**
     * Connects the socket.
     */
    fun connect(){
        try {
            // Any failure here, such as a missing client, is printed rather than thrown.
            client!!.connect()
            Logger.d(TAG, " #avcall   Socket trying to Connect()")
            CallLogger.callLog(TAG, " #avcall  Socket trying to Connect()")
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Registers only the connect and disconnect listeners; reconnect is scheduled from
     * onDisconnect.
     */
    private fun setupSocketEvents() {
        client!!.on(Socket.EVENT_CONNECT, onConnect)
        client!!.on(Socket.EVENT_DISCONNECT, onDisconnect)
    }

    /**
     * Subscribe room
     * @param roomId room id.
     * @param callLink call link.
     * @param userJid user jid
     * @param userName user display name
     * @param roomBehavior room, behaviour
     */
    fun subscribeRoom(roomId: String, callLink: String, userJid: String, userName: String, roomBehavior: String) {
        // The inner catch handles JSON building errors; the outer catch handles emit failures,
        // including a missing client.
        try {
            val roomDetails = JSONObject()
            val userDetails = JSONObject()
            try {
                userDetails.put("displayName", userName)
                userDetails.put("imageUrl", "")
                roomDetails.put("room", roomId)
                roomDetails.put("jid", userJid)
                roomDetails.put("userDetails", userDetails)
                roomDetails.put("roomLink", callLink)
                roomDetails.put("behaviour", roomBehavior)
            } catch (e: JSONException) {
                Logging.e(TAG, "" + e.toString())
            }
            CallLogger.callLog(TAG, " #avcall  send subscribeRoom() -> $roomDetails")
            Logger.d(TAG, " #avcall   #joinCall   #Signal  send subscribeRoom() -> $roomDetails")
            client!!.emit(SUBSCRIBE_ROOM, roomDetails)
        } catch (e: Exception) {
            Logger.d(
                TAG,
                " #avcall   #joinCall   #Signal  exception while trying to  subscribeRoom() "
            )
            e.printStackTrace()
        }
    }
    /**
     * These event names are the ones the signalling server sends and expects, so they must match
     * it exactly.
     */
    companion object {
        private const val TAG = "SocketIOClient"
        const val MESSAGE_EVENT = "message"
        const val ID_EVENT = "id"
        const val CREATED = "created"
        const val JOIN = "join"
        const val JOINED = "joined"
        const val EXIT = "exit"
        const val SUBSCRIBED = "subscribed"
        const val FAILURE = "failure"
        const val DISCONNECTED = "disconnected"
        const val RECONNECTING = "reconnecting"
        const val CREATE_AND_JOIN_ROOM = "createAndJoinRoom"
        const val SUBSCRIBE_ROOM = "subscribeRoom"
        /**
         * Double-checked locking with a volatile field makes concurrent first callers create only
         * one instance; a host passed after creation is ignored.
         */
        @Volatile
        private var instance: SocketIOClient? = null
        fun getInstance(host: String): SocketIOClient {
            if (instance == null) {
                synchronized(SocketIOClient::class.java) {
                    if (instance == null) {
                        instance = SocketIOClient(host)
                    }
                }
            }
            return instance!!
        }

        /**
         * Returns null before the first getInstance(host) call and after close().
         */
        fun getInstance(): SocketIOClient? {
            return instance
        }

        /**
         *  Clears the socket instance.
         */
        fun clearInstance() {
            // Only forgets the reference and does not close the socket; close() calls this after
            // shutting the socket down.
            instance = null
        }
    }
}
