/*
 * Treats a drop of the signal socket as a connection error. After logging the first argument (null
 * when none is given), it marks the user as not connected to the signal server, then calls
 * handleSignalSocketConnectionError.
 */
package com.norroria.flycall.webrtc

import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.shadow.socket.emitter.Emitter

internal class MessagingClientMessageHandlerOnSignalDisconnectClosure (private val handler: MessagingClient.MessageHandler) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val arg = if (args.isNotEmpty()) args[0] else null
        Logger.d(MessagingClient.TAG, " #avcall   #Signal  Socket onDisconnect: $arg")
        CallLogger.callLog(MessagingClient.TAG, " #callflow  Socket onDisconnected: $arg ")
        CallLogger.callLog(MessagingClient.TAG," #callflow  ***Signal Socket onDisconnected!!***")
        CallLogger.callTestingLog("***Signal Socket onDisconnected!!***",true)
        GroupCallUtils.setUserConnectedToSignalServer(false)
        handler.messagingClient.handleSignalSocketConnectionError()
    }
}
