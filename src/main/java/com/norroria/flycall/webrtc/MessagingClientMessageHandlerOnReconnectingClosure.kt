/*
 * Forwards the socket's reconnecting event to the message listener's onReconnecting. Unlike its
 * sibling handlers, it wraps the cast and the dispatch in a try block, so an empty or non-JSON
 * argument, or an exception from the listener, is printed rather than thrown.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

import org.json.JSONObject

internal class MessagingClientMessageHandlerOnReconnectingClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        try {
            val data = args[0] as JSONObject
            Logger.d(MessagingClient.TAG, " #avcall   #joinCall  onReconnecting:" + data)
            if (handler.messagingClient.messageListener != null) {
                handler.messagingClient.messageListener!!.onReconnecting(data)
            } else {
                Logger.i(MessagingClient.TAG, " #avcall   #joinCall  messageListener is null")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
