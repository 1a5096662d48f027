/*
 * Runs as a coroutine block after a group's participants are fetched. It tells the group events
 * listener about the group's JID first, then reports success to the optional stanza response
 * listener.
 */
package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope

/** Emitted after group members are fetched from the server (XMPP). */
internal class GroupOperationsHandleGetGroupParticipantsResponseClosure(
    private val groupJid: String,
    private val stanzaResponseListener: StanzaResponseListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.groupEventsListener?.onFetchingGroupMembersCompleted(groupJid)
        // This runs even when no group events listener is set, because each safe call is checked
        // on its own; a null stanza listener is skipped.
        stanzaResponseListener?.onSuccess()
    }
}
