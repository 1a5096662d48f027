/*
 * Suspend step that logs a connect request and starts the XMPP connection.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.xmpp.FlyXMPP

internal class ChatConnectionManagerConnectClosure2 : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        LogMessage.d(ChatConnectionManager.TAG, "connect()")
        // An initialised FlyXMPP goes straight to the TCP connection; otherwise the XMPP
        // connection is prepared first.
        if(FlyXMPP.isInitialised())
            ChatConnectionManager.establishXMPPTCPConnection()
        else ChatConnectionManager.prepareXMPPConnection()
    }
}
