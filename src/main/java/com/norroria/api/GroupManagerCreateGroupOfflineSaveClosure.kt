package com.norroria.api

import com.norroria.CoreUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.helpers.ResourceHelper
import com.norroria.utils.Utils
import com.norroria.xmpp.chat.models.CreateGroupModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles group creation when the user is offline.
 *
 * The group creation request is stored locally as an offline action, the group is added
 * to the roster (if not already present), and a notification message is posted for the group.
 *
 * @param createGroupModel The model containing group details like name and group image.
 * @param flyCallback The callback to notify the outcome of the operation to the caller.
 *
 * @see FlyCallback
 * @see CreateGroupModel
 * @see FlyDatabaseManager
 */
internal class GroupManagerCreateGroupOfflineSaveClosure(
    val createGroupModel :  CreateGroupModel,
    val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultMap = HashMap<String, Any>()
        val groupJid = FlyUtils.getGroupJid(createGroupModel.groupId)
        FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCreateGroup(
            "com.contus.create.group",
            FlyUtils.getGSONInstance().toJson(createGroupModel))
        val contact = Contact()
        contact.jid = groupJid
        contact.nickName = createGroupModel.groupName
        contact.image = createGroupModel.groupProfileImage
        contact.status = ResourceHelper.getString(R.string.fly_offline)
        contact.setSyncNeeded(true)
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(groupJid)) // update roster if group jid is not available
            FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "groupchat")
        val notification = Utils.getNotificationMessage(
            CoreUtils.getGroupCreationPendingMessageID(groupJid),
            groupJid,
            ResourceHelper.getString(R.string.fly_error_offline_group_msg),
            Utils.getCurrentTime()
        )
        FlyDatabaseManager.MESSAGE.insertMessage(notification)
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
            notification.getMid(),
            notification.getMsgTime(),
            groupJid,
            0
        )
        FlyExtensions.addData(resultMap, createGroupModel)
        FlyExtensions.addMessage(resultMap,ChatManager.applicationContext.getString(R.string.fly_info_offline_group_created))
        GlobalScope.launch(Dispatchers.Main.immediate) {
            flyCallback.flyResponse(true,null,resultMap)
        }
    }
}
