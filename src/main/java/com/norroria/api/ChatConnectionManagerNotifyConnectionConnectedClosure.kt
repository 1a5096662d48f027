/*
 * Notifies the init listener, if set, and each chat listener of a connection. It then calls
 * closeChatConnectionListener and zeroes the XMPP failure retry count.
 */
package com.norroria.api

internal object ChatConnectionManagerNotifyConnectionConnectedClosure : () -> Unit {
    override fun invoke() {
        ChatConnectionManager.initializeConnectionListener?.onConnected()
        ChatConnectionManager.chatConnectionListeners.forEach {
            it.onConnected()
        }
        ChatConnectionManager.closeChatConnectionListener()
        ChatConnectionManager.xmppFailureRetryCount = 0
    }
}
