/*
 * Coroutine body run when the user deletes a group. It appends the group host to form the full JID
 * and clears members, messages, recent chat and roster for it. It then notifies the group listener
 * on the UI thread.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.flycommons.Constants
import com.norroria.flydatabase.FlyDatabaseManager
import kotlinx.coroutines.CoroutineScope

// When user delete the Group
class ChatEventsManagerOnUserDeleteGroupClosure(private val groupJid: String) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deletedGroupJid = groupJid + Constants.getGroupHost()
        FlyDatabaseManager.GROUP_USER.deleteGroupUsers(deletedGroupJid)
        FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(deletedGroupJid)
        FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(deletedGroupJid)
        FlyDatabaseManager.ROSTER.deleteRosterFromDB(deletedGroupJid)

        FlyExtensions.runOnUiThread {
            ChatEventsManager.groupEventsListener?.onDeleteGroup(deletedGroupJid)
        }
    }
}
