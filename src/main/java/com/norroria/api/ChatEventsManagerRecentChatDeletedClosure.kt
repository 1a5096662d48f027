/*
 * Reports the chat for the given JID as cleared or deleted, passing an empty message list.
 */
package com.norroria.api

class ChatEventsManagerRecentChatDeletedClosure(private val jId: String) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessagesClearedOrDeleted(ArrayList(), jId)
    }
}
