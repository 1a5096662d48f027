/*
 * Passes a block change to the profile listener: true reports that this user blocked me, false
 * that they unblocked me.
 */
package com.norroria.api

// When Block or Unblock contact
class ChatEventsManagerOnUserBlockedOrUnblockedClosure(private val isBlocked:Boolean, private val userJid:String):() -> Unit {
    override fun invoke() {
        if (isBlocked) {
            ChatEventsManager.profileEventsListener?.userBlockedMe(userJid)
        } else {
            ChatEventsManager.profileEventsListener?.userUnBlockedMe(userJid)
        }
    }

}
