/*
 * Reports the captured jid and admin-block flag to the profile listener, skipping when unset.
 */
package com.norroria.api

internal class ChatEventsManagerOnAdminBlockedStatusClosure(private val jid: String, private val adminBlockedStatus: Boolean) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.onAdminBlockedUser(jid, adminBlockedStatus)
    }
}
