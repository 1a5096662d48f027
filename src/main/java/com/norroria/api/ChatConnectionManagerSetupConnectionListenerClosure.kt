/*
 * Turns XMPP connection lifecycle events into ChatConnectionManager actions and log entries. When
 * a connection opens but is not yet authenticated, it starts a login. After authentication, the
 * stored "is_logout" preference decides whether to disconnect or run the login callback. A close,
 * with or without an error, notifies the manager that the connection is down. An error whose
 * message says the session was replaced also reports the session as not authorized, disconnects
 * and clears the FlyXMPP connection.
 */
package com.norroria.api

import android.text.TextUtils
import com.norroria.FlyExtensions
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.xmpp.smack.ConnectionListener
import com.norroria.shadow.xmpp.smack.XMPPConnection
import com.norroria.xmpp.FlyXMPP

class ChatConnectionManagerSetupConnectionListenerClosure internal constructor() : ConnectionListener {

    override fun connected(connection: XMPPConnection) {
        LogMessage.d(FlyExtensions.getTAG(ChatConnectionManager), "XMPPConnection is connected")
        CallLogger.speedTestLog("#XMPP", "Xmpp connected", false)
        ChatConnectionManager.xmppFailureRetryCount = 0

        FlyExtensions.runOnUiThread(ChatConnectionManagerSetupConnectionListenerConnectedClosure1x1)

        // Login starts only when the connection is up, not yet authenticated and the
        // isAuthenticating flag is false, so a connect event arriving during an in-flight login
        // does not start a second one.
        if (FlyXMPP.isConnected() && !FlyXMPP.isAuthenticated() && !ChatConnectionManager.isAuthenticating.get()) {
            CallLogger.speedTestLog("#XMPP", "Xmpp connected :authenticated status-->" + FlyXMPP.isAuthenticated(), false)
            ChatConnectionManager.loginToXMPPServer()
        }
    }

    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        LogMessage.d(FlyExtensions.getTAG(ChatConnectionManager), "XMPPConnection is authenticated")
        // If this flag is true, a session that finishes authenticating is disconnected instead of
        // completing login.
        val isUserLoggedOut = SharedPreferenceManager.instance.getBoolean("is_logout")
        LogMessage.v(FlyExtensions.getTAG(ChatConnectionManager), "authenticated isUserLoggedOut = $isUserLoggedOut")
        CallLogger.speedTestLog("#XMPP", "XMPPConnection isAuthenticated--isUserloggedout to disconnect> $isUserLoggedOut", false)
        if (isUserLoggedOut)
            ChatConnectionManager.disconnect()
        else
            ChatConnectionManager.loginCallback()
    }

    override fun connectionClosed() {
        LogMessage.d(FlyExtensions.getTAG(ChatConnectionManager), "XMPPConnection is closed")
        CallLogger.speedTestLog("#XMPP", "XMPPConnection connectionClosed", false)
        ChatConnectionManager.notifyConnectionDisconnected()
    }

    override fun connectionClosedOnError(e: Exception) {
        CallLogger.speedTestLog("#XMPP", "XMPPConnection is closed due to an error ==>" + e.message, false)
        LogMessage.d(FlyExtensions.getTAG(ChatConnectionManager), "XMPPConnection is closed due to an error ==>" + e.message)
        // The disconnect notice is sent for every error before the cause is inspected, so it fires
        // even when the message is null or empty.
        ChatConnectionManager.notifyConnectionDisconnected()
        // Another connection took over this session: stop and drop the current connection
        if (!TextUtils.isEmpty(e.message) && e.message!!.contains("Replaced by new connection")) {
            ChatConnectionManager.notifyConnectionNotAuthorized()
            LogMessage.i(FlyExtensions.getTAG(ChatConnectionManager), "Stopping due to XMPPConnection connectionClosedOnError:" + e.message)
            CallLogger.speedTestLog("#XMPP", "XMPPConnection connectionClosedOnError disconnect xmpp", false)
            ChatConnectionManager.disconnect()
            FlyXMPP.clearConnection()
        }

        // This runs for every error, whether or not the session was replaced.
        FlyExtensions.runOnUiThread(ChatConnectionManagerSetupConnectionListenerConnectionClosedOnErrorClosure1x1)
    }

}
