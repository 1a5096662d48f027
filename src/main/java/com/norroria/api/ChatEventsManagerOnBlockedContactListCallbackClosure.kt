/*
 * Passes the captured jid list to the profile listener's users-who-blocked-me callback.
 */
package com.norroria.api

internal class ChatEventsManagerOnBlockedContactListCallbackClosure(private val blockedContacts: List<String>) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.usersWhoBlockedMeListFetched(blockedContacts)
    }
}
