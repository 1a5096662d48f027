/*
 * Reports a delete-for-me of the listed message ids. It first sends them as cleared-or-deleted
 * with an empty jid, then as a deletion in the chat held by toJid.
 */
package com.norroria.api

import com.norroria.emptyStringFE

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

class ChatEventsManagerOnMessagesDeletedClosure(
    private val messageIdList: ArrayList<String>,
    private val toJid: AtomicReference<String?>
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessagesClearedOrDeleted(
            messageIdList,
            emptyStringFE()
        )
        // toJid must hold a value by the time this runs, because the cast throws on null.
        ChatEventsManager.messageEventListener?.onMessageDeleted(
            toJid.get() as String,
            messageIdList,
            MessageDeleteType.DeleteForMe
        )
    }
}
