/*
 * Forwards a group member's typing status to the typing listener as its string form. Nothing
 * happens when no listener is set.
 */
package com.norroria.api

import com.norroria.flycommons.TypingStatus

class ChatEventsManagerOnGroupTypingStatusClosure(
    private val groupJid: String,
    private val groupUserJid: String,
    private val status: TypingStatus
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.typingEventListener?.setTypingStatus(
            groupJid,
            groupUserJid,
            status.toString()
        )
    }
}
