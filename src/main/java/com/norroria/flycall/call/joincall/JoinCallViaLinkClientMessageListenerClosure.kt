/*
 * Receives the signal-server socket events for a join-call-via-link session and passes most of
 * them to the matching handler on the client; created, join and reconnecting events are only
 * logged. Failures and socket errors are turned into an Error and reported to the client's join
 * call listener. Listener callbacks are posted with runOnUiThread. After a socket error is
 * reported, the messaging client's socket is closed.
 */
package com.norroria.flycall.call.joincall

import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.runOnUiThread
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.MessagingClient
import com.norroria.flycommons.Error
import org.json.JSONObject

/**
 * The [MessagingClient.MessageListener] [JoinCallViaLinkClient] registers on the [MessagingClient].
 * Most callbacks forward to the matching handler on [JoinCallViaLinkClient]; failures and
 * socket errors are reported to the join call listener.
 */
class JoinCallViaLinkClientMessageListenerClosure(private val client: JoinCallViaLinkClient) : MessagingClient.MessageListener {

    override fun onMessageReceived(jsonObject: JSONObject) {
        client.handleMessage(jsonObject)
    }

    override fun onSocketIdEvent(socketId: String) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  JoinCallViaLinkClient onSocketIdEvent: $socketId")
        // The arrival of a socket id is treated as the point where the socket is connected to the
        // signal server.
        client.handleSocketConnectedToSignalServer()
    }

    override fun onCreatedListener(jsonObject: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onCreatedListener: ")
    }

    override fun onJoinListener(jsonObject: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onJoinListener: ")
    }

    override fun onJoinedListener(jsonObject: JSONObject) {
        client.handleJoined(jsonObject)
    }

    override fun onExit(jsonObject: JSONObject) {
        client.handleExit(jsonObject)
    }

    override fun onSubscribed(data: JSONObject) {
        client.handleSubscribed(data)
    }

    override fun onFailure(data: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onFailure: $data")
        // org.json's getInt throws a JSONException when errorCode is missing or not numeric, so no
        // error reaches the listener in that case.
        val errorCode = data.getInt("errorCode")

        // Only the two known codes keep their own Error; any other code, for example an unknown
        // server code, becomes INTERNAL_SERVER_ERROR.
        val error = when(errorCode){
            Error.MAX_USERS_REACHED.code -> {
                Error.MAX_USERS_REACHED
            }
            Error.CALL_ENDED_ALREADY.code -> {
                Error.CALL_ENDED_ALREADY
            }
            else -> {
                Error.INTERNAL_SERVER_ERROR
            }
        }
        // joinCallListener is read when the posted block runs; if it is null by then, nothing is
        // reported.
        runOnUiThread { client.joinCallListener?.onError(error) }
    }

    override fun onDisconnected(data: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onDisconnected: $data")
        client.handleDisconnected(data)
    }

    override fun onReconnecting(data: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onReconnecting: $data")
    }

    override fun onSocketError(data: JSONObject) {
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  onSocketError: $data")
        // data["errorCode"] throws if the key is missing. Only an Error object stored under the
        // key is used; a plain number falls back to INTERNAL_SERVER_ERROR.
        val error = (data["errorCode"] as? Error) ?: Error.INTERNAL_SERVER_ERROR
        Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  error: $error isRoomSubscribed:${client.isRoomSubscribed} subscribeRoomRequestSent:${client.subscribeRoomRequestSent}")
        // When the room is subscribed and no subscribe request is pending, the error is always
        // reported and the socket closed.
        if (client.isRoomSubscribed && !client.subscribeRoomRequestSent) {
            runOnUiThread { client.joinCallListener?.onError(error) }
            client.messagingClient?.closeSocketConnectionOnError()
        } else {
            Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  looks like reconnection in preview screen!!")
            // Otherwise the error is reported only while the network is reachable; when the device
            // is offline it is just logged and the socket stays open.
            if (isInternetAvailable(client.appContext)) {
                Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall  internet available but still looks like signal server down!!")
                runOnUiThread { client.joinCallListener?.onError(error) }
                client.messagingClient?.closeSocketConnectionOnError()
            }
        }
    }
}
