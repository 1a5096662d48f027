/*
 * Reacts to a connect error on the signal socket: it logs the first event argument (null when none
 * is given) to three logs, then hands recovery to the messaging client's
 * handleSignalSocketConnectionError.
 */
package com.norroria.flycall.webrtc

import com.norroria.shadow.socket.emitter.Emitter

internal class MessagingClientMessageHandlerOnConnectErrorClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val arg = if (args.isNotEmpty()) args[0] else null
        Logger.e(MessagingClient.TAG, " #avcall   #Signal   #makeconnection  messaging client onConnectError: ".plus(arg))
        CallLogger.callLog(MessagingClient.TAG," #callflow   messaging client onConnectError "+arg)
        CallLogger.callTestingLog("Socket messaging client onConnectError",true)
        handler.messagingClient.handleSignalSocketConnectionError()

    }
}
