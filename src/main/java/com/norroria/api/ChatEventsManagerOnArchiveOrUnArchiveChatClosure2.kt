/*
 * Sends the user and archive-or-unarchive flag to the message listener when one exists.
 */
package com.norroria.api

internal class ChatEventsManagerOnArchiveOrUnArchiveChatClosure2(
    private val toUser: String,
    private val isArchiveChat: Boolean
) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.updateArchiveUnArchiveChats(
            toUser, isArchiveChat
        )
    }
}
