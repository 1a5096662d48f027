package com.norroria.api

import com.norroria.flycommons.exception.FlyException

/**
 * A listener used to get the current connection state of a connection.
 *
 */
interface ChatConnectionListener {
    /**
     * Called when the xmpp is connected.
     */
    fun onConnected()

    /**
     * Called when the xmpp was disconnected normally.
     */
    fun onDisconnected()

    /**
     * Connection failed
     *
     * @param e Caused for connection failed
     */
    fun onConnectionFailed(e: FlyException)

    /**
     * Connection is reconnecting
     */
    fun onReconnecting()
}
