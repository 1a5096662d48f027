package com.norroria.flycall.webrtc

import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.shadow.socket.client.Manager
import com.norroria.shadow.socket.client.Socket
import com.norroria.shadow.socket.emitter.Emitter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.Logging

/**
 * This class manages the socket events of the messaging client
 *
 * @param host The host string
 */
class MessagingClient private constructor(host: String) {

    private var lastConnectionState: String = ""
    private val messageHandler: MessageHandler = MessageHandler()
    private val socketIOClient: SocketIOClient
    internal var messageListener: MessageListener? = null
    internal var fromSocketId: String? = null
    internal var socketRetryCount = 0

    init {
        Logger.d(TAG, " #avcall    #Signal  init()")
        socketIOClient = SocketIOClient.getInstance(host)
        socketIOClient.updateEventListeners(messageHandler)
        setupSocketIoLogging()
    }

    fun setMessageListener(messageListener: MessageListener?) {
        this.messageListener = messageListener
    }

    private fun setupSocketIoLogging() {
        if (Logger.isDebug()) {
            Logger.i(TAG, " #avcall  SocketIO logging enabled")
            AndroidLoggingHandler.reset(AndroidLoggingHandler())
            val socketIOLogger = java.util.logging.Logger.getLogger(Socket::class.java.name)
            socketIOLogger.level = Level.FINEST

            val managerLogger = java.util.logging.Logger.getLogger(Manager::class.java.name)
            managerLogger.level = Level.FINEST
        }
    }

    /**
     * This method is used for sending message data to the socket
     *
     * @param roomId The Room Id
     * @param type The message type
     * @param payload The message payload as JSONObject
     *
     */
    fun sendMessage(roomId: String?, type: String, payload: JSONObject?) {
        socketIOClient.sendMessage(roomId!!, type, payload, fromSocketId)
        Logger.i(TAG, " #avcall   #Signal  sendMessage:$type")
    }

    /**
     * This method is used to send an For Call Attended Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallAttendedMessage(roomId: String, userJid: String?, callType : String?) {
        Logger.d(TAG, " #avcall   #Signal  sendCallAttendedMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendCallAttendedMessage roomId:$roomId userJid:$userJid callType:$callType")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_JID, userJid)
            payload.put(KEY_CALLER_DEVICE,"android")
            sendMessage(roomId, TYPE_CALL_ATTENDED_EVENT, payload)
            lastConnectionState = TYPE_CALL_ATTENDED_EVENT
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Ended Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallEndedMessage(roomId: String, userJid: String?, callType: String?) {
        Logger.d(TAG, " #avcall   #Signal  sendCallEndedMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendCallEndedMessage roomId:$roomId userJid:$userJid callType:$callType")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_JID, userJid)
            payload.put(KEY_CALLER_DEVICE,"android")
            sendMessage(roomId, TYPE_CALL_ENDED_EVENT, payload)
            lastConnectionState = TYPE_CALL_ENDED_EVENT
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Busy Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallBusyMessage(roomId: String, userJid: String?, callType: String?) {
        Logger.d(TAG, " #avcall   #Signal  sendCallBusyMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendCallBusyMessage roomId:$roomId userJid:$userJid callType:$callType")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_JID, userJid)
            payload.put(KEY_CALLER_DEVICE,"android")
            sendMessage(roomId, TYPE_CALL_BUSY_EVENT, payload)
            lastConnectionState = TYPE_CALL_BUSY_EVENT
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Engaged Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallEngagedMessage(roomId: String, userJid: String?, callType : String?) {
        Logger.d(TAG, " #avcall   #Signal  sendCallEngagedMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendCallEngagedMessage roomId:$roomId userJid:$userJid callType:$callType")
        try {
            val payload = JSONObject()
            payload.put(KEY_JID, userJid)
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_CALLER_DEVICE,"android")
            sendMessage(roomId, TYPE_CALL_ENGAGED_EVENT, payload)
            lastConnectionState = TYPE_CALL_ENGAGED_EVENT
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Received Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallReceivedMessage(roomId: String, userJid: String?, callType: String?) {
        Logger.d(TAG, " #avcall   #Signal  sendCallReceivedMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendCallReceivedMessage roomId:$roomId userJid:$userJid callType:$callType")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_JID, userJid)
            payload.put(KEY_CALLER_DEVICE,"android")
            sendMessage(roomId, TYPE_CALL_RECEIVED_EVENT, payload)
            lastConnectionState = TYPE_CALL_RECEIVED_EVENT
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send a Socket Reconnection Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendSocketReconnectionMessage(roomId: String, userJid: String?, newSocketId: String?, oldSocketId: String?, callType: String?) {
        Logger.d(TAG, " #avcall   #Signal  sendSocketReconnectionMessage() roomId ->$roomId")
        CallLogger.callLog(TAG," #callflow  sendSocketReconnectionMessage roomId:$roomId userJid:$userJid newSocketId:$newSocketId oldSocketId:$oldSocketId")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_CALLER_DEVICE,"android")
            payload.put(KEY_NEW_SOCKET_ID,newSocketId)
            payload.put(KEY_OLD_SOCKET_ID,oldSocketId)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_RECONNECT_EVENT, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send the last connection state
     *
     * @param roomId The Room Id
     * @param userJid The User Jid
     * @param toUser The user the state is addressed to
     */
    fun sendLastConnectionState(
        roomId: String,
        userJid: String?,
        callType: String?,
        toUser: String?
    ) {
        Logger.d(TAG, " #avcall  sendLastConnectionState() roomId ->$roomId")
        try {
            val payload = JSONObject()
            payload.put(KEY_CALL_TYPE, callType)
            payload.put(KEY_JID, userJid)
            payload.put(KEY_TO, toUser)
            payload.put(KEY_CALLER_DEVICE, "android")
            payload.put(KEY_CONNECTION_STATE, lastConnectionState)
            sendMessage(roomId, lastConnectionState, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    fun sendVideoMuteMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow   #Signal  sendVideoMuteMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendVideoMuteMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_MUTE, true)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_VIDEO_MUTE_EVENT, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    fun sendVideoStatusMessage(roomId: String?, userJid: String?, enable: Boolean?) {
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_PAUSE, enable)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_VIDEO_STATUS_EVENT, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Conversion Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallConversionMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendCallConversionMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal    #calldebug  sendCallConversionMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_REQUEST, true)
            payload.put(KEY_CALL_TYPE, VIDEO)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_CONVERSION, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Conversion Cancel Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallConversionCancelMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendCallConversionCancelMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal    #calldebug  sendCallConversionCancelMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_REQUEST, false)
            payload.put(KEY_CALL_TYPE, VIDEO)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_CONVERSION, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Conversion Accept Response Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallConversionAcceptResponseMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendCallConversionAcceptResponseMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendCallConversionAcceptResponseMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_REQUEST, true)
            payload.put(KEY_CALL_TYPE, VIDEO)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_CONVERSION_RESPONSE, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * This method is used to send an For Call Conversion Reject Response Message
     *
     * @param roomId The Room Id
     * @param userJid The User Jid to which the message should be sent
     */
    fun sendCallConversionRejectResponseMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendCallConversionRejectResponseMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendCallConversionRejectResponseMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_REQUEST, false)
            payload.put(KEY_CALL_TYPE, VIDEO)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_CONVERSION_RESPONSE, payload)
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    fun sendVideoUnMuteMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendVideoUnMuteMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendVideoUnMuteMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_MUTE, false)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_VIDEO_MUTE_EVENT, payload)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
    }

    fun sendAudioMuteMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendAudioMuteMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendAudioMuteMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_MUTE, true)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_AUDIO_MUTE_EVENT, payload)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
    }

    fun sendAudioUnMuteMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendAudioUnMuteMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendAudioUnMuteMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_MUTE, false)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_AUDIO_MUTE_EVENT, payload)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
    }

    fun sendOnCallHoldMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendOnCallHoldMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendOnCallHoldMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_HOLD, true)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_STATUS_EVENT, payload)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
    }

    fun sendOnCallResumeMessage(roomId: String?, userJid: String?) {
        CallLogger.callLog(TAG," #callflow  sendOnCallResumeMessage roomId:$roomId userJid:$userJid")
        Logger.d(TAG, " #avcall   #Signal  sendOnCallResumeMessage roomId:$roomId userJid:$userJid")
        val payload = JSONObject()
        try {
            payload.put(KEY_IS_HOLD, false)
            payload.put(KEY_JID, userJid)
            sendMessage(roomId, TYPE_CALL_STATUS_EVENT, payload)
        } catch (e: JSONException) {
            Logging.e(TAG, "" + e.toString())
        }
    }

    /**
     * This method is used to close the connection with the socket
     */
    fun close() {
        CallLogger.callLog(TAG," #callflow  close SocketIOClient!!")
        Logger.d(TAG, " #avcall   #Signal   #makeconnection  close SocketIOClient!!")
        socketIOClient.close()
        clearInstance()
        socketRetryCount = 0
    }

    /**
     * This method is used to close the connection with the socket
     */
    fun closeSocketConnectionOnError() {
        CallLogger.callLog(TAG," #callflow  closeSocketConnectionOnError closing SocketIOClient!!")
        Logger.d(TAG, " #avcall   #Signal   #makeconnection  close SocketIOClient!!")
        socketIOClient.close()
        socketRetryCount = 0
    }

    /**
     * This method is used to exit from a room
     *
     * @param roomId The Room Id
     * @param socketId The Socket Id of the user in the given room
     */
    fun exitFromRoom(roomId: String?, socketId: String?,userJid: String?) {
        if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer()){
            CallLogger.callLog(TAG," #callflow  exitFromRoom roomId:$roomId socketId:$socketId")
            Logger.d(TAG, " #avcall   #Signal  exitFromRoom roomId:$roomId socketId:$socketId")
            socketIOClient.exitFromRoom(roomId, socketId,userJid)
        }
    }

    fun notifyServer(name: String?) {
        socketIOClient.notifyServer(name)
    }

    fun createAndJoinRoom(
        roomId: String, userJid: String,
        callType: String
    ) {
        socketIOClient.createAndJoinRoom(roomId, userJid, callType)
    }

    fun subscribeRoom(
        roomId: String,
        callLink: String,
        userJid: String,
        userName: String,
        roomBehavior: String
    ) {
        socketIOClient.subscribeRoom(roomId, callLink, userJid, userName, roomBehavior)
    }

     internal fun handleSignalSocketConnectionError() {
        CallLogger.callLog(TAG," #callflow  handleSignalSocketConnectionError")
        CallLogger.callTestingLog("Socket Connection Error handleSignalSocketConnectionError() isOngoingCall: "+CallManager.isOnGoingCall() + " callDirection: "+GroupCallUtils.getCallDirection(),true)
        if (CallManager.isOnGoingCall() || GroupCallUtils.getCallDirection() == "incoming_call") {
            handleErrorBasedOnSocketRetry()
            socketRetryCount++
            socketIOClient.reconnect()
        } else if(!CallManager.isOnGoingCall()) {
            if(CallManager.isOnJoinCallViaLink()){

                CallLogger.callLog(TAG," #callflow  handleSocketConnectionError KeepConnectionInForeground socketRetryCount:$socketRetryCount")
                socketIOClient.reconnect()
                socketRetryCount++
                if (socketRetryCount >= 2) {
                    CallLogger.callLog(TAG," #callflow  handleSocketConnectionError stopping reconnection!!")
                    handleErrorBasedOnSocketRetry()
                    socketIOClient.cancelReconnect()
                }

            }else{
                CallLogger.callLog(TAG," #callflow  handleSocketConnectionError cancelReconnect socket connection since there is no calls")
                socketIOClient.cancelReconnect()
            }
        }
    }

    private fun handleErrorBasedOnSocketRetry() {
        CallLogger.callLog(TAG," #callflow  handleErrorBasedOnSocketRetry ")
        CallLogger.callTestingLog("handleErrorBasedOnSocketRetry socketRetryCount: "+socketRetryCount,true)
        if(socketRetryCount >= 0){
            val jsonObject = JSONObject()
            try {
                jsonObject.put(KEY_ERROR_CODE, com.norroria.flycommons.Error.SIGNAL_SERVER_CONNECTION_NOT_AVAILABLE)
            }catch (e: JSONException){
                Logging.e(TAG," #Signal  exception while trying to frame message \n$e")
            }
            val listener = messageListener
            if(listener != null){
                listener.onSocketError(jsonObject)
            } else {
                Logger.i(TAG, " #avcall   #joinCall  messageListener is null while sending onConnectError")
                closeSocketConnectionOnError()
            }
        }
    }

    fun connect() {
        if (socketIOClient.isConnected()) {
            CallLogger.callTestingLog("Socket Already Connected")
            if(messageListener!=null){
                messageListener!!.onSocketIdEvent(fromSocketId?:"")
            } else {
                CallLogger.callTestingLog("Socket Connect messageListener is null",true)
                Logger.i(TAG, " #avcall   #joinCall   #Signal  messageListener is null")

            }
        } else {
            CallLogger.callTestingLog("Socket Connect Request Sent")
            socketIOClient.connect()
        }
    }

    fun checkWhetherClientConnected(): Boolean {
        Logger.i(TAG, " #avcall   #joinCall   #Signal  checkWhetherClientConnected")
        return if (socketIOClient.isConnected()) {
            Logger.i(TAG, " #avcall   #joinCall   #Signal  ClientConnected")
            true
        } else {
            Logger.i(TAG, " #avcall   #joinCall   #Signal  Connecting..")
            socketIOClient.connect()
            false
        }
    }

    /**
     * This inner class monitors the socket events for the messaging client
     */
    inner class MessageHandler {
        val messagingClient: MessagingClient
            get() = this@MessagingClient
        val onMessage: Emitter.Listener = MessagingClientMessageHandlerOnMessageClosure(this)
        val onId: Emitter.Listener = MessagingClientMessageHandlerOnIdClosure(this)
        val onCreated: Emitter.Listener = MessagingClientMessageHandlerOnCreatedClosure(this)
        val onJoin: Emitter.Listener = MessagingClientMessageHandlerOnJoinClosure(this)
        val onJoined: Emitter.Listener = MessagingClientMessageHandlerOnJoinedClosure(this)
        val onExit: Emitter.Listener = MessagingClientMessageHandlerOnExitClosure(this)
        val onSubscribed: Emitter.Listener = MessagingClientMessageHandlerOnSubscribedClosure(this)
        val onFailure: Emitter.Listener = MessagingClientMessageHandlerOnFailureClosure(this)
        val onDisconnected: Emitter.Listener = MessagingClientMessageHandlerOnDisconnectedClosure(this)
        val onReconnecting: Emitter.Listener = MessagingClientMessageHandlerOnReconnectingClosure(this)
        val onConnectError: Emitter.Listener = MessagingClientMessageHandlerOnConnectErrorClosure(this)
        val onConnectTimeout: Emitter.Listener = MessagingClientMessageHandlerOnConnectTimeoutClosure(this)
        val onSignalDisconnect: Emitter.Listener = MessagingClientMessageHandlerOnSignalDisconnectClosure(this)
    }

    /**
     * This interface is responsible for processing the received messages and reflecting the state
     * in MessagingClient
     */
    interface MessageListener {
        fun onJoinListener(jsonObject: JSONObject)
        fun onJoinedListener(jsonObject: JSONObject)
        fun onExit(jsonObject : JSONObject)
        fun onMessageReceived(jsonObject: JSONObject)

        /**
         * Called when a socket Id is received from the socket
         *
         * @param socketId The socket Id
         */
        fun onSocketIdEvent(socketId: String)

        /**
         * Called when a socket creates a room
         *
         * @param jsonObject The socket data
         */
        fun onCreatedListener(jsonObject : JSONObject)

        fun onSocketError(data: JSONObject)

        /**
         * Called while socket gets connected after the disconnection with the socket
         *
         * @param data The socket data
         */
        @Throws(JSONException::class)
        fun onReconnecting(data: JSONObject)

        /**
         * Called when the socket gets disconnected
         *
         * @param data The socket data
         */
        fun onDisconnected(data: JSONObject)

        /**
         * Called when a remote member accepts the call
         *
         * @param data The socket data
         */
        fun onSubscribed(data: JSONObject)
        fun onFailure(data: JSONObject)
    }

    companion object {
        @JvmField
        internal val executor: ExecutorService = Executors.newSingleThreadExecutor()

        //Message keys
        const val KEY_TYPE = "type"
        const val KEY_ID = "id"
        const val KEY_ROOM_JID = "jid"
        const val KEY_FROM = "from"
        const val KEY_TO = "to"
        const val KEY_DISPLAY_NAME = "displayName"
        const val KEY_PAYLOAD = "payload"
        const val KEY_CALL_TYPE = "callType"
        const val KEY_CALLER_DEVICE = "callerDevice"
        const val KEY_CONNECTION_STATE = "connectionState"
        const val KEY_JID = "userJid"
        const val KEY_IS_MUTE = "isMute"
        const val KEY_IS_PAUSE = "isPause"
        const val KEY_IS_HOLD = "isHold"
        const val KEY_AUDIO_MUTE = "isAudioMute"
        const val KEY_VIDEO_MUTE = "isVideoMute"
        const val KEY_ROOM_LINK = "roomLink"
        const val KEY_USER_DETAILS = "userDetails"
        const val KEY_IS_REQUEST = "isRequest"
        const val KEY_NEW_SOCKET_ID = "newSocketId"
        const val KEY_OLD_SOCKET_ID = "oldSocketId"
        const val KEY_STATUS = "status"


        //Peer Connection Constants
        const val KEY_ROOM = "room"
        const val KEY_PEERS = "peers"
        const val KEY_META_DATA = "metadata"
        const val KEY_JOIN_MODE = "joinMode"
        const val KEY_ERROR_CODE = "errorCode"

        //Event types
        const val TYPE_CALL_ATTENDED_EVENT = "ATTENDED"
        const val TYPE_CALL_ENDED_EVENT = "ENDED"
        const val TYPE_CALL_BUSY_EVENT = "BUSY"
        const val TYPE_CALL_ENGAGED_EVENT = "ENGAGED"
        const val TYPE_CALL_RECEIVED_EVENT = "RECEIVED"
        const val TYPE_RECONNECT_EVENT= "SOCKET_RECONNECT"
        const val TYPE_CALL_EXIT_EVENT = "exit"
        const val TYPE_VIDEO_MUTE_EVENT = "VIDEO_MUTE"
        const val TYPE_AUDIO_MUTE_EVENT = "AUDIO_MUTE"
        const val TYPE_VIDEO_STATUS_EVENT = "VIDEO_STATUS"
        const val TYPE_CALL_STATUS_EVENT = "CALL_STATUS"
        const val TYPE_CALL_CONVERSION = "CALL_CONVERSION"
        const val TYPE_CALL_CONVERSION_RESPONSE = "CALL_CONVERSION_RESPONSE"

        @JvmField
        internal val TAG: String = "MessagingClient"
        const val VIDEO = "video"

        @Volatile
        private var instance: MessagingClient? = null

        fun getInstance(
            host: String
        ): MessagingClient {
            instance?.let { return it }
            synchronized(MessagingClient::class.java) {
                return instance ?: MessagingClient(host).also { instance = it }
            }
        }

        fun clearInstance() {
            Logger.d(TAG, " #avcall    #Signal  clearInstance()")
            synchronized(MessagingClient::class.java) {
                instance = null
            }
        }
    }
}
