/*
 * Tells the init listener and each chat listener that reconnection is in progress, without closing
 * listeners.
 */
package com.norroria.api

internal object ChatConnectionManagerNotifyReconnectingConnectionClosure : () -> Unit {
    override fun invoke() {
        ChatConnectionManager.initializeConnectionListener?.onReconnecting()
        ChatConnectionManager.chatConnectionListeners.forEach { it.onReconnecting() }
    }
}
