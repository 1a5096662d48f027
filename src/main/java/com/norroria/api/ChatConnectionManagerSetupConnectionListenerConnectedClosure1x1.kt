/*
 * Forwards a successful connection to the login events listener, if set.
 */
package com.norroria.api

internal object ChatConnectionManagerSetupConnectionListenerConnectedClosure1x1 : () -> Unit {
    override fun invoke() {
        ChatEventsManager.loginEventsListener?.connectionSuccess()
    }
}
