/*
 * Handles a group event that revokes a member's admin access. It acts only when the stanza is not
 * already stored as a message and the group is in the roster. It then demotes the member locally,
 * stores a "no longer admin" info message, updates the recent chat, takes the group out of the
 * archive if needed, and posts two UI callbacks.
 */
package com.norroria.api

import com.norroria.R
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.runOnUiThread
import com.norroria.utils.GroupUtils
import com.norroria.utils.Utils
import com.norroria.xmpp.chat.models.Participant
import kotlinx.coroutines.CoroutineScope

class ChatEventsManagerOnGroupRevokeAdminAccessClosure(
    private val stanzaId: String,
    private val groupJid: String,
    private val removeAdmin: Participant,
    private val timestamp: String,
    private val doneBy: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A repeated delivery whose stanza id is already saved as a message is skipped, so the
        // notice is not stored twice.
        if (FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId).not() &&
            FlyDatabaseManager.ROSTER.isRosterAvailable(groupJid)
        ) {
            val groupUser = FlyDatabaseManager.GROUP_USER.getGroupUser(
                groupJid,
                removeAdmin.jid
            )
            // A missing member row, or a member who is not an admin, produces no notice and no
            // database change.
            if (groupUser != null && groupUser.isAdmin) {
                val adminParticipantInfo = GroupUtils().getAdminParticipantInfo(ChatEventsManager.getContext(), removeAdmin.jid)
                val message = String.format(ChatEventsManager.getContext().getString(R.string.fly_info_group_no_longer_admin), adminParticipantInfo)
                val notificationMessage = Utils.getNotificationMessage(stanzaId, groupJid, message, timestamp)
                // The database is changed only after the message text is built, because the admin
                // name is looked up first.
                FlyDatabaseManager.GROUP_USER.makeParticipantAsAdmin(
                    groupJid,
                    removeAdmin.jid,
                    "n"
                )
                FlyDatabaseManager.MESSAGE.insertMessage(notificationMessage)
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessage.mid, notificationMessage.msgTime, groupJid, 1)
                // An archived group is unarchived so the new notice shows in the main chat list.
                if (FlyCore.isUserArchived(groupJid)) {
                    FlyCore.updateArchiveUnArchiveChat(groupJid, false, ChatEventsManagerOnGroupRevokeAdminAccessClosure1x1)
                }
                // The new notice message and the revoke event are posted to the UI thread as
                // separate tasks.
                runOnUiThread(ChatEventsManagerOnGroupRevokeAdminAccessClosure1x2(notificationMessage)
                )
                runOnUiThread{
                    ChatEventsManager.groupEventsListener?.onRevokedAdminAccess(groupJid, removeAdmin.jid, doneBy)
                }
            }
        }
    }
}
