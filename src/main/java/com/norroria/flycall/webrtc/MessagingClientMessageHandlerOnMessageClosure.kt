/*
 * Handles signal messages off the socket's callback thread. Each event is queued on
 * MessagingClient.executor, read as a JSONObject and passed to the message listener's
 * onMessageReceived. Messages whose "from" field equals this client's fromSocketId are not passed
 * on.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

import org.json.JSONException
import org.json.JSONObject

internal class MessagingClientMessageHandlerOnMessageClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // The cast and the dispatch both run inside the queued task, not in the socket callback
        // itself.
        MessagingClient.executor.execute {
            val data = args[0] as JSONObject
            Logger.v(MessagingClient.TAG, " #avcall   #joinCall   #Signal  Socket onMessageReceived: $data")
            // With no listener, the message is dropped without any log line, unlike the sibling
            // handlers.
            if (handler.messagingClient.messageListener != null) {
                try {
                    // Messages sent from this client's own socket are not passed on
                    if (handler.messagingClient.fromSocketId != null && data.has("from") && handler.messagingClient.fromSocketId == data.getString("from")) {
                        Logger.v(MessagingClient.TAG, " #avcall   #joinCall   #Signal  MessageHandler Returned:$data")
                    } else {
                        handler.messagingClient.messageListener!!.onMessageReceived(data)
                    }
                } catch (jsonParseException: JSONException) {
                    Logger.e(MessagingClient.TAG, jsonParseException)
                }
            }
        }
    }
}
