/*
 * Stores the socket id sent by the server on the messaging client and reports it to the message
 * listener. It then resets the socket retry counter.
 */
package com.norroria.flycall.webrtc

import com.norroria.emptyString
import com.norroria.shadow.socket.emitter.Emitter

internal class MessagingClientMessageHandlerOnIdClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // A null or non-string argument stores the empty string instead, so fromSocketId is
        // non-null once this runs.
        handler.messagingClient.fromSocketId = (args[0] as? String) ?: emptyString()
        if (handler.messagingClient.messageListener != null) {
            handler.messagingClient.messageListener!!.onSocketIdEvent(handler.messagingClient.fromSocketId.orEmpty())
        } else {
            Logger.i(MessagingClient.TAG, " #avcall   #joinCall   #Signal  messageListener is null")
        }
        // The counter is reset whether or not a listener exists.
        handler.messagingClient.socketRetryCount = 0
    }
}
