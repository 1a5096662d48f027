/*
 * Reports a cleared chat for this jid in three steps: an empty id list, a ClearChat event, then a
 * group profile refresh.
 */
package com.norroria.api

class ChatEventsManagerOnMessagesClearedClosure(
    private val userJid: String
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessagesClearedOrDeleted(
            arrayListOf(),
            userJid
        )
        ChatEventsManager.messageEventListener?.onChatCleared(
            userJid,
            ChatClearType.ClearChat
        )
        ChatEventsManager.groupEventsListener?.onGroupProfileUpdated(userJid)
    }
}
