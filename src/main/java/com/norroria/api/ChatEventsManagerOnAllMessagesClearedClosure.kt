/*
 * Signals a full clear to the message listener: first an empty cleared-ids list, then the
 * all-chats-cleared callback.
 */
package com.norroria.api

import com.norroria.emptyStringFE

internal object ChatEventsManagerOnAllMessagesClearedClosure : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessagesClearedOrDeleted(
            ArrayList<String>(), emptyStringFE()
        )
        ChatEventsManager.messageEventListener?.onAllChatsCleared()
    }
}
