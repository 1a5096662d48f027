/*
 * Suspend closure that hands a group's JID, its participant list, its optional group details and
 * the optional response listener to GroupOperations for processing. It has no logic of its own and
 * ignores the coroutine scope.
 */
package com.norroria.api

import com.norroria.flycommons.models.Contact
import com.norroria.service.GroupOperations
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Participant
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerOnGroupGetParticipantsClosure(
    private val groupJid: String,
    private val participants: List<Participant>,
    private val groupDetails: Contact?,
    private val stanzaResponseListener: StanzaResponseListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupOperations.handleGetGroupParticipantsResponse(groupJid, participants, groupDetails, stanzaResponseListener)
    }
}
