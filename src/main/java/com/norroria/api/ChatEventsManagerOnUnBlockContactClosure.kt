/*
 * Tells the profile listener that the given JID was unblocked, if one exists.
 */
package com.norroria.api

// When unblock contact
class ChatEventsManagerOnUnBlockContactClosure(private val jid:String) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.unblockedThisUser(jid)
    }
}
