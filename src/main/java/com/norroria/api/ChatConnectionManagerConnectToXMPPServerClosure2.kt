/*
 * Connects to the XMPP server unless the user has logged out or a connection already exists.
 * Failures are logged and passed to checkAndRetry.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.xmpp.FlyXMPP

internal class ChatConnectionManagerConnectToXMPPServerClosure2 : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        // Both skip paths return before the try, so they are reported through resetXmppConnect and
        // never reach the finally block below.
        if (SharedPreferenceManager.instance.getBoolean("is_logout")) {
            ChatConnectionManager.resetXmppConnect("Skipping connection request, since user logged out")
            return
        } else if (FlyXMPP.isConnected()) {
            ChatConnectionManager.resetXmppConnect("Skipping connection request, since already in connected state")
            return
        }
        try {
            FlyXMPP.connect()
        } catch (e: Exception) {
            CallLogger.speedTestLog(
                "#XMPP",
                "connectToXMPPServer exception--$e",
                false
            )
            LogMessage.e(ChatConnectionManager.TAG, e)
            ChatConnectionManager.checkAndRetry(e)
        } finally {
            // Runs after both success and failure, so both in-progress flags are cleared after
            // every attempt that reached the try.
            ChatConnectionManager.isConnecting.set(false)
            ChatConnectionManager.isXMPPPreparing.set(false)
        }
    }
}
