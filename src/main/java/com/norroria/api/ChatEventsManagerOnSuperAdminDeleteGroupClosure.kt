/*
 * Coroutine body that clears local data for a group deleted by a super admin, then tells the group
 * listener on the UI thread. It builds the full group JID from the response and resolves a display
 * name first. It then clears members, messages with their statuses, media and details, parent
 * messages, recent chat, roster, call logs, mute status and chat tags, and checks for a call in
 * that group.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.emptyString
import com.norroria.api.contacts.ContactManager
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin
import com.norroria.xmpp.chat.models.Profile
import kotlinx.coroutines.CoroutineScope

// When Super Admin deletes the Group
class ChatEventsManagerOnSuperAdminDeleteGroupClosure(private val responseData: ResponseDeleteGroupBySuperAdmin) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val profile = FlyUtils.getGSONInstance().fromJson(responseData.vcardJson, Profile::class.java)
        val deletedGroupId = responseData.deletedGroupId + Constants.getGroupHost()
        // The name is read before the deletes below run; it prefers the stored profile, then the
        // vCard nickname, then an empty string.
        val groupName = ContactManager.getProfileDetails(deletedGroupId)?.nickName ?: profile.nickName ?: emptyString()

        FlyDatabaseManager.GROUP_USER.deleteGroupUsers(deletedGroupId)
        // Message IDs are collected before the message rows are hard-deleted, because statuses,
        // media and detail rows are removed by these IDs.
        val messageIdList = FlyDatabaseManager.MESSAGE.getMessageList(deletedGroupId).mapNotNull { it.mid }.toMutableList()
        FlyDatabaseManager.MESSAGE_STATUS.deleteMessageStatusByMessageIdList(messageIdList)
        ChatEventsManager.deleteMediaMessageFromStorage(messageIdList)
        FlyDatabaseManager.MESSAGE_DETAIL.deleteMessageDataFromAllTables(messageIdList)
        FlyDatabaseManager.PARENTMESSAGE.hardDeleteMessagesOfUser(deletedGroupId)
        FlyDatabaseManager.MESSAGE.hardDeleteMessagesOfUser(deletedGroupId)
        FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(deletedGroupId)
        FlyDatabaseManager.ROSTER.deleteRosterFromDB(deletedGroupId)
        CallLogRoomDatabaseManager.deleteCallLogByGroupJid(deletedGroupId)
        FlyDatabaseManager.MUTE_STATUS.deleteMutedUser(deletedGroupId)
        FlyDatabaseManager.CHAT_TAG.deleteGroupFromChatTag(deletedGroupId)
        ChatEventsManager.checkAndDisconnectDeletedGroupCall(deletedGroupId)

        FlyExtensions.runOnUiThread {
            ChatEventsManager.groupEventsListener?.onSuperAdminDeleteGroup(deletedGroupId, groupName)
        }
    }
}
