/*
 * Notifies the init listener, if set, and each chat listener of a disconnect, then calls
 * closeChatConnectionListener.
 */
package com.norroria.api

internal object ChatConnectionManagerNotifyConnectionDisconnectedClosure : () -> Unit {
    override fun invoke() {
        ChatConnectionManager.initializeConnectionListener?.onDisconnected()
        ChatConnectionManager.chatConnectionListeners.forEach {
            it.onDisconnected()
        }
        ChatConnectionManager.closeChatConnectionListener()
    }
}
