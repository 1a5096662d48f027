/*
 * Forwards the socket's joined event to the message listener's onJoinedListener, reading it as a
 * JSONObject from the first argument. When no listener is set, the event is only logged.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

import org.json.JSONObject

internal class MessagingClientMessageHandlerOnJoinedClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val data = args[0] as JSONObject
        Logger.d(MessagingClient.TAG, " #avcall   #joinCall   #Signal  Socket joined:" + data)
        if (handler.messagingClient.messageListener != null) {
            handler.messagingClient.messageListener!!.onJoinedListener(data)
        } else {
            Logger.i(MessagingClient.TAG, " #avcall   #joinCall   #Signal  messageListener is null")
        }
    }
}
