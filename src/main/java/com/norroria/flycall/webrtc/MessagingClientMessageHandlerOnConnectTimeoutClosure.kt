/*
 * Handles a connect timeout on the signal socket the same way as a connect error: it logs the
 * first event argument (null when none is given), then calls the messaging client's
 * handleSignalSocketConnectionError.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

internal class MessagingClientMessageHandlerOnConnectTimeoutClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val arg = if (args.isNotEmpty()) args[0] else null
        Logger.e(MessagingClient.TAG, " #avcall   #Signal   #makeconnection  messaging client onConnectTimeout: ".plus(arg))
        CallLogger.callLog(MessagingClient.TAG, " #callflow  messaging client onConnectTimeout: "+arg)
        CallLogger.callTestingLog("Socket Connection TimeOut",true)
        handler.messagingClient.handleSignalSocketConnectionError()

    }
}
