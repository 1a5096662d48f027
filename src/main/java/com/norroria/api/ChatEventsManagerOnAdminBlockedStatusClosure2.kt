/*
 * Forwards the jid and admin-block flag to the profile listener's admin-blocked callback when one
 * exists.
 */
package com.norroria.api

internal class ChatEventsManagerOnAdminBlockedStatusClosure2(
    private val jid: String,
    private val adminBlockedStatus: Boolean
) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.onAdminBlockedUser(jid, adminBlockedStatus)
    }
}
