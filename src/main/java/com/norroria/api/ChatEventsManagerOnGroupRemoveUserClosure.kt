/*
 * Removes a participant from a group on a removal event, unless a message with the same stanza id
 * is already stored. It deletes the stored member row and hands the remaining members and
 * removedBy to ChatEventsManager.makeParticipantAsAdmin. It then stores a removal notification and
 * updates the group's removal details.
 */
package com.norroria.api

import com.norroria.FlyExtensions.TAG
import com.norroria.emptyString
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.service.GroupOperations
import com.norroria.xmpp.chat.models.Participant
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerOnGroupRemoveUserClosure(
    private val stanzaId: String,
    private val participants: List<Participant>,
    private val groupId: String,
    private val removedBy: String?,
    private val removedJid: String,
    private val timeStamp: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId).not()) {
            // participants must not be empty, since first() throws otherwise, and only this first
            // entry is acted on.
            val removeParticipantJid = participants.first()
            // When no row is found, only an error log is written and the steps below still run.
            FlyDatabaseManager.GROUP_USER.getGroupUser(groupId, participants[0].jid ?: emptyString())
                ?.let {
                    LogMessage.e(scope.TAG, "#group onGroup removed user jid from db::" + removeParticipantJid.jid)
                    FlyDatabaseManager.GROUP_USER.removeGroupParticipant(it)
                }
                ?: run {
                    LogMessage.e(
                        scope.TAG,
                        "#group onGroup removed user " + participants.first().jid + " is not found in db /already removed in db-->"
                    )
                }
            val groupUsers = FlyDatabaseManager.GROUP_USER.getGroupUsers(groupId)
            // With no members left, the admin step is skipped.
            if (groupUsers.isNotEmpty()) {
                ChatEventsManager.makeParticipantAsAdmin(groupUsers, removedBy, groupId)
            }
            GroupOperations.generateAndInsertUserRemovedNotification(
                ChatEventsManager.getContext(),
                stanzaId,
                groupId,
                participants[0],
                removedJid,
                timeStamp
            )
            ChatEventsManager.updateGroupRemoveUserDetails(groupId, removedJid, removeParticipantJid)
        }
    }
}
