/*
 * Passes the socket's created event, sent when the first user enters the room, to the message
 * listener's onCreatedListener as a JSONObject. When no listener is set, the event is only logged
 * and dropped.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

import org.json.JSONObject

internal class MessagingClientMessageHandlerOnCreatedClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // An empty args array, or a first argument that is not a JSONObject, makes this throw
        // before anything is logged.
        val data = args[0] as JSONObject
        Logger.d(MessagingClient.TAG, " #avcall   #joinCall   #Signal  Socket onCreated triggered first user joins into the socket room :" + data)
        if (handler.messagingClient.messageListener != null) {
            Logger.d(MessagingClient.TAG, " #avcall   #joinCall   #Signal  send on created event")
            handler.messagingClient.messageListener!!.onCreatedListener(data)
        } else {
            Logger.i(MessagingClient.TAG, " #avcall   #joinCall   #Signal  messageListener is null")
        }
    }
}
