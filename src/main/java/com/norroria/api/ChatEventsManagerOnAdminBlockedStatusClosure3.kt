/*
 * Forwards the jid, chat type and admin-block flag to the profile listener's other-user callback.
 */
package com.norroria.api

internal class ChatEventsManagerOnAdminBlockedStatusClosure3(
    private val jid: String,
    private val type: String?,
    private val adminBlockedStatus: Boolean
) : () -> Unit {
    override fun invoke() {
        // "group" is reported to the listener as "groupchat".
        ChatEventsManager.profileEventsListener?.onAdminBlockedOtherUser(
            jid,
            if (type == "group") "groupchat" else type!!,
            adminBlockedStatus
        )
    }
}
