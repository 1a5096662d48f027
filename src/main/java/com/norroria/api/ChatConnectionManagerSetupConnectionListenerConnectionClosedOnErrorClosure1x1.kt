/*
 * Reports a server-side connection failure to the login events listener, if set, with a fixed
 * message.
 */
package com.norroria.api

internal object ChatConnectionManagerSetupConnectionListenerConnectionClosedOnErrorClosure1x1 : () -> Unit {
    override fun invoke() {
        ChatEventsManager.loginEventsListener?.connectionFailed("Server error, kindly try again later")
    }
}
