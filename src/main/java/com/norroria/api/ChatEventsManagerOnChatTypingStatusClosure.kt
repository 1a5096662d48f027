/*
 * Forwards a user's typing status to the typing listener as the enum's string form, with an empty
 * string as the middle argument.
 */
package com.norroria.api

import com.norroria.flycommons.TypingStatus

internal class ChatEventsManagerOnChatTypingStatusClosure(private val fromUserJid: String, private val status: TypingStatus): Function0<Unit> {
    override fun invoke() {
        ChatEventsManager.typingEventListener?.setTypingStatus(fromUserJid, "", status.toString())
    }
}
