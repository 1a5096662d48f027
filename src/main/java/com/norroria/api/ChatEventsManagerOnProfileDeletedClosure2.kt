/*
 * Tells the profile listener that the user with this jid deleted their profile.
 */
package com.norroria.api

class ChatEventsManagerOnProfileDeletedClosure2(
    private val jid: String
):()-> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.userDeletedHisProfile(
            jid
        )
    }
}
