/*
 * Handles a group event that makes a participant an admin. It skips stanzas already stored and
 * groups with no roster entry, and acts only if the stored member is not yet an admin: it marks
 * them admin, stores an info message and refreshes the recent chat. Then it updates the archive
 * state if the group is archived and posts the message and the admin change on the UI thread, so
 * listeners are called after the database writes are issued.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.utils.GroupUtils
import com.norroria.utils.Utils
import com.norroria.xmpp.chat.models.Participant
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerOnGroupNewAdminClosure(
    private val stanzaId: String,
    private val groupJid: String,
    private val newAdmin: Participant,
    private val timestamp: String,
    private val doneBy: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId).not() && FlyDatabaseManager.ROSTER.isRosterAvailable(groupJid)) {
            // A member missing from the database counts as already admin, so an unknown jid causes
            // no change and no message.
            val isAlreadyMakedAsAdmin = FlyDatabaseManager.GROUP_USER.getGroupUser(
                groupJid,
                newAdmin.jid
            )?.isAdmin ?: true
            if (isAlreadyMakedAsAdmin.not()) {
                val admin = GroupUtils().getAdminParticipantInfo(ChatEventsManager.getContext(), newAdmin.jid)
                val memberName = String.format(ChatEventsManager.getContext().getString(R.string.fly_info_group_now_admin), admin)
                val notificationMessage = Utils.getNotificationMessage(
                    stanzaId,
                    groupJid,
                    memberName,
                    timestamp
                )
                FlyDatabaseManager.GROUP_USER.makeParticipantAsAdmin(
                    groupJid,
                    newAdmin.jid,
                    "o"
                )
                // The message row is inserted before the recent chat update, which reads its mid
                // and msgTime.
                FlyDatabaseManager.MESSAGE.insertMessage(notificationMessage)
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessage.mid, notificationMessage.msgTime, groupJid, 1)
                if(FlyCore.isUserArchived(groupJid))
                    FlyCore.updateArchiveUnArchiveChat(groupJid, false, ChatEventsManagerOnGroupNewAdminClosure1x1)
                FlyExtensions.runOnUiThread(ChatEventsManagerOnGroupNewAdminClosure1x2(notificationMessage))
                FlyExtensions.runOnUiThread {
                    ChatEventsManager.groupEventsListener?.onMemberMadeAsAdmin(groupJid, newAdmin.jid, doneBy)
                }
            }
        }
    }
}
