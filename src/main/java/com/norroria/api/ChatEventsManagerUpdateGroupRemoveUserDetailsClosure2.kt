package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.xmpp.chat.models.Participant
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerUpdateGroupRemoveUserDetailsClosure2(
    private val groupId: String,
    private val removedParticipant: Participant,
    private val sentFrom: String
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // A membership change brings an archived group back to the chat list
        if (FlyCore.isUserArchived(groupId)) {
            FlyCore.updateArchiveUnArchiveChat(groupId,false, FlyCallback { _, _, _ -> })
        }

        // The participant removing themselves means they left the group
        return if (removedParticipant.jid == sentFrom) {
            ChatEventsManager.groupEventsListener?.onLeftFromGroup(groupId, removedParticipant.jid)
        } else
            ChatEventsManager.groupEventsListener?.onMemberRemovedFromGroup(groupId, removedParticipant.jid, sentFrom)
    }
}
