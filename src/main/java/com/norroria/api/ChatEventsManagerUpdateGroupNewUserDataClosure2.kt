/*
 * Runs when someone joins a group: an archived group is first unarchived, then the group events
 * listener, if one is set, is told the group, the new member and who added them.
 */
package com.norroria.api

import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerUpdateGroupNewUserDataClosure2(
    private val groupJid: String,
    private val newParticipantJid: String,
    private val sentUserJid: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A membership change brings an archived group back to the chat list
        if (FlyCore.isUserArchived(groupJid)) {
            FlyCore.updateArchiveUnArchiveChat(groupJid,false,ChatEventsManagerUpdateGroupNewUserDataClosure2x1)
        }
        ChatEventsManager.groupEventsListener?.onNewMemberAddedToGroup(groupJid,newParticipantJid,sentUserJid)
    }
}
