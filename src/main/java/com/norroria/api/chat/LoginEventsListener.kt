/*
 * Listener for web login and connection events; all four methods need implementations.
 */
package com.norroria.api.chat

interface LoginEventsListener {

    fun onWebChatPasswordChanged(isError: Boolean)

    fun onLogoutWeb(socketId: List<String>?)

    fun connectionSuccess()

    fun connectionFailed(message: String)
}
