/*
 * Tells the profile listener, if any, that this jid was blocked.
 */
package com.norroria.api

internal class ChatEventsManagerOnBlockContactClosure(private val jid: String) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.blockedThisUser(jid)
    }
}
