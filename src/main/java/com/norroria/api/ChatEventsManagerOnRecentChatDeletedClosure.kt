/*
 * When invoked, reads the JID held in the atomic reference and reports that chat as cleared by
 * deletion.
 */
package com.norroria.api

import java.util.concurrent.atomic.AtomicReference

// Recent Chat Deleted event
class ChatEventsManagerOnRecentChatDeletedClosure(private val jId: AtomicReference<String?>) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onChatCleared(jId.get() as String,ChatClearType.DeleteChat)
    }
}
