/*
 * Passes the web chat password change result, with its error flag, to the login listener.
 */
package com.norroria.api

class ChatEventsManagerOnWebPasswordChangedClosure(private val isError:Boolean): () -> Unit {
    override fun invoke() {
        ChatEventsManager.loginEventsListener?.onWebChatPasswordChanged(isError)
    }

}
