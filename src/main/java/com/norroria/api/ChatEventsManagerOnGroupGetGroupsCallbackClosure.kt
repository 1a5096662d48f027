/*
 * Suspend closure run with a fetched group list. It reports the number of groups to the group
 * listener, then signals success to the optional stanza response listener.
 */
package com.norroria.api

import com.norroria.xmpp.chat.models.GroupModel
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerOnGroupGetGroupsCallbackClosure(private val groupModels: List<GroupModel>, private val stanzaResponseListener: StanzaResponseListener?): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.groupEventsListener?.onFetchingGroupListCompleted(groupModels.size)
        // Runs after the count is reported, so the group listener is always notified before the
        // response listener, if present, gets onSuccess.
        stanzaResponseListener?.onSuccess()
    }
}
