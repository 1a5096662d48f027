/*
 * Queues actions taken while offline as OfflineAction rows in the shared daoSession, each holding
 * an action type and a JSON string of parameters. Most insert methods build a JSONObject with
 * fixed keys for their action kind, serialize it into actionParams and insert a new row. The
 * group-info and mute methods first look for an earlier queued row of the same type and target,
 * and overwrite or delete it instead of adding another. Readers fetch rows in id order, by type,
 * or as the group-creation set, and delete each row once it is handled. The JSON keys and value
 * types written here must match whatever reads these rows back.
 */
package com.norroria.flydatabase.controllers

import com.norroria.TAG
import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.DatabaseConstants
import com.norroria.flydatabase.FlyDatabase.daoSession
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.OfflineActionDao
import com.norroria.flydatabase.model.OfflineAction

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own; every method works on the global daoSession, so any instance behaves
 * the same.
 */
class OfflineActionDatabaseManager {
    fun insertOfflineDeleteMessages(
        messagesToDelete: String?,
        toUser: String?,
        chatType: String?,
        actionType: String?
    ) {
        // With org.json, putting a null value removes the key, so a null argument here leaves that
        // key out of the stored JSON rather than storing a JSON null.
        val paramsObject = JSONObject()
        paramsObject.put("messages_to_delete", messagesToDelete)
        paramsObject.put("username", toUser)
        paramsObject.put("chat_type", chatType)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        // Insertion gives the row its id, and getOfflineActions orders by that id, so the order of
        // these calls is the order readers see the actions.
        daoSession.insert(offlineAction)
    }

    fun insertOfflineRecallMessages(
        messagesId: String?,
        toUser: String?,
        chatType: String?,
        actionType: String?
    ) {
        val paramsObject = JSONObject()
        // The message id goes under "messageId" here, not "messages_to_delete" as in the delete
        // action, so a reader must pick the key by action type.
        paramsObject.put("messageId", messagesId)
        paramsObject.put("username", toUser)
        paramsObject.put("chat_type", chatType)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineCallPayload(
        socketId: String,
        roomId: String,
        callType: String,
        userJid: String,
        actionType: String?
    ) {
        val paramsObject = JSONObject()
        // The socket id is stored under the plain key "id".
        paramsObject.put("id", socketId)
        paramsObject.put("room_id", roomId)
        paramsObject.put("callType", callType)
        paramsObject.put("userJid", userJid)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineClearConversation(
        toUser: String,
        chatType: String,
        exceptStarred: String,
        deleteType: String,
        actionType: String,
        lastMsgId: String
    ) {
        val paramsObject = JSONObject()
        paramsObject.put("roster_jid", toUser)
        paramsObject.put("chat_type", chatType)
        // exceptStarred is stored as a String here, while insertOfflineMediaRevokeAccess stores
        // the same key as a Boolean, so readers must read it with the type that matches the
        // action.
        paramsObject.put("message_favourite", exceptStarred)
        paramsObject.put("delete_type", deleteType)
        paramsObject.put("last_msg_id", lastMsgId)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineProfileUpdate(
        actionType: String,
        name: String,
        nickName: String,
        status: String,
        image: String,
        mobileNumber: String,
        email: String
    ) {
        val paramsObject = JSONObject()
        paramsObject.put("profile_name", name)
        paramsObject.put("username", nickName)
        paramsObject.put("user_status", status)
        paramsObject.put("image", image)
        paramsObject.put("mobileNumber", mobileNumber)
        paramsObject.put("email", email)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineRevokeContactSync(actionType: String) {
        // The empty object serializes to "{}", so this action type still gets a non-null parameter
        // string.
        val paramsObject = JSONObject()
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineMediaRevokeAccess(
        toUser: String,
        chatType: String,
        exceptStarred: Boolean,
        actionType: String
    ) {
        val paramsObject = JSONObject()
        paramsObject.put("roster_jid", toUser)
        paramsObject.put("chat_type", chatType)
        paramsObject.put("message_favourite", exceptStarred)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    @Throws(JSONException::class)
    fun insertOfflineDeleteGroupOrBroadCast(broadcastOrGroupJid: String, actionType: String) {
        val paramsObject = JSONObject()
        paramsObject.put("group_id", broadcastOrGroupJid)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineStarOrUnstarMessage(
        messageId: String,
        toUser: String,
        actionType: String
    ) {
        val paramsObject = JSONObject()
        paramsObject.put("messageId", messageId)
        paramsObject.put("username", toUser)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineUnStarAllMessage(actionType: String) {
        // actionParams is not set here, unlike the other inserts, so readers of this type get no
        // parameters from the row.
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        daoSession.insert(offlineAction)
    }

    fun insertOfflineUnArchiveChats(toUser: String, actionType: String) {
        val paramsObject = JSONObject()
        paramsObject.put("username", toUser)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    @Throws(JSONException::class)
    fun insertOfflineCreateBroadCast(
        groupJid: String,
        groupName: String,
        userList: String,
        actionType: String
    ) {
        val paramsObject = JSONObject()
        paramsObject.put("group_id", groupJid)
        paramsObject.put("group_name", groupName)
        paramsObject.put("user_list", userList)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineCreateGroup(
        actionType: String,
        createGroupActionParams: String
    ) {
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        // The parameter string is stored exactly as passed; its format is set by the caller, not
        // by this class.
        offlineAction.actionParams = createGroupActionParams
        daoSession.insert(offlineAction)
    }

    fun insertOfflineUpdateGroupInfo(
        groupJid: String,
        groupName: String,
        groupImage: String,
        isImageUpdated: Boolean,
        actionType: String
    ) {
        // Looks up an earlier queued row for this group whose payload has "Image" true; only such
        // a row is reused.
        val offlineAction =
            previousOfflineGroupImageUpdateAction(groupJid, actionType)
        val groupUpdatePayload = JSONObject()
        groupUpdatePayload.put("group_id", groupJid)
        groupUpdatePayload.put("group_name", groupName)
        groupUpdatePayload.put("group_profile", groupImage)
        // The "Image" Boolean is read back with a non-null assertion in
        // previousOfflineGroupImageUpdateAction, so every row of this action type must carry it.
        groupUpdatePayload.put("Image", isImageUpdated)
        // For example, a first call with isImageUpdated true inserts row A; a second call with
        // false finds A and overwrites it, so A now has Image false; a third call no longer
        // matches A and inserts a new row.
        if (offlineAction == null) {
            val offlineActionNew = OfflineAction()
            offlineActionNew.actionType = actionType
            offlineActionNew.actionParams = groupUpdatePayload.toString()
            daoSession.insert(offlineActionNew)
        } else {
            offlineAction.actionParams = groupUpdatePayload.toString()
            daoSession.offlineActionDao.update(offlineAction)
        }
    }

    /**
     * find previous action that has image update action.
     *
     * @param jid Jid
     * @param actionType actionType
     * @return [OfflineAction]
     */
    @Throws(JSONException::class)
    private fun previousOfflineGroupImageUpdateAction(
        jid: String,
        actionType: String
    ): OfflineAction? {
        val offlineActions =
            getOfflineActionByActionType(actionType)
        if (!offlineActions!!.isEmpty()) {
            for (offlineAction in offlineActions) {
                // A row matches only when both its group_id equals jid and its Image flag is true;
                // the first match in the list returned by the type query is used.
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == jid &&
                    offlineAction.getJSONObjectData("Image", Boolean::class.javaObjectType)!!
                ) {
                    return offlineAction
                }
            }
        }
        return null
    }

    @Throws(JSONException::class)
    fun insertOfflineUpdateBroadcastInfo(
        groupId: String,
        groupName: String,
        actionType: String
    ) {
        val groupUpdatePayload = JSONObject()
        groupUpdatePayload.put("group_id", groupId)
        groupUpdatePayload.put("group_name", groupName)
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = groupUpdatePayload.toString()
        daoSession.insert(offlineAction)
    }

    fun insertOfflineDeleteCallLog(
        deleteType: String,
        callerId: String,
        actionType: String
    ) {
        LogMessage.d(TAG, "#DeleteCallLog Offline Stored")
        val paramsObject = JSONObject()
        paramsObject.put("call_log_delete_type", deleteType)
        paramsObject.put("call_ids", callerId)
        // The user JID is read from Prefs when the action is queued, not when it is later sent.
        paramsObject.put("user_jid", Prefs.getUserJID())
        val offlineAction = OfflineAction()
        offlineAction.actionType = actionType
        offlineAction.actionParams = paramsObject.toString()
        daoSession.insert(offlineAction)
    }

    /**
     * Method to get all offline actions.
     *
     * @return List<OfflineAction>
     */
    fun getOfflineActions(): List<OfflineAction> {
        // Ascending id gives the rows in the order they were inserted.
        return daoSession.queryBuilder(OfflineAction::class.java).orderAsc(OfflineActionDao.Properties.Id).list()
    }

    /**
     * Method to get all offline actions for action type.
     *
     * @param actionType Pass the action type as String
     * @return List <OfflineAction>
     */
    fun getOfflineActionByActionType(actionType: String): List<OfflineAction> {
        // No ordering is applied, so callers get rows in whatever order the query returns them.
        return daoSession.queryBuilder(OfflineAction::class.java).where(
            OfflineActionDao.Properties.ActionType.eq(actionType)
        ).list()
    }

    fun getOfflineActionCreateGroup(): List<OfflineAction> {
        val qb = daoSession.offlineActionDao.queryBuilder()
        // Group creation, group info updates and participant adds are returned together in one
        // id-ordered list, so they come back in the order they were queued relative to each other.
        return qb.where(
            qb.or(
                OfflineActionDao.Properties.ActionType.eq(DatabaseConstants.CREATE_GROUP),
                OfflineActionDao.Properties.ActionType.eq(DatabaseConstants.CREATE_GROUP_INFO_UPDATE),
                OfflineActionDao.Properties.ActionType.eq(DatabaseConstants.GROUP_ADD_PARTICIPANT)
            )
        ).orderAsc(OfflineActionDao.Properties.Id)
            .list()
    }

    /**
     * Method to delete single offline action.
     *
     * @param offlineAction Pass the [OfflineAction] as Object
     */
    fun deleteOfflineActionEntry(offlineAction: OfflineAction?) {
        // Removes only the given row.
        daoSession.offlineActionDao.delete(offlineAction)
    }

    /**
     * Method to delete all offline actions.
     */
    fun deleteAll() {
        daoSession.offlineActionDao.deleteAll()
    }

    @Throws(JSONException::class)
    fun insertMuteChatStatus(
        chatUserJid: String,
        muteStatus: Boolean,
        actionType: String
    ) {
        // The earlier row is matched by the chat JID stored under "Mute_Chat_UserJID".
        val offlineAction = previousOfflineMuteUpdateAction(chatUserJid, actionType, "Mute_Chat_UserJID")
        val muteChatPayload = JSONObject()
        muteChatPayload.put("Mute_Chat_UserJID", chatUserJid)
        muteChatPayload.put("Mute_Chat_Status", muteStatus)
        // With no queued row, a new one is inserted. With one queued, the stored roster's mute
        // flag decides: if it differs from muteStatus, the row is overwritten with the new status;
        // if it equals it, or no roster is found, the queued row is deleted. For example, roster
        // isMute false, mute offline inserts a row with status true, and unmuting again finds that
        // row, sees false equals false and deletes it, leaving nothing to send.
        if (offlineAction == null) {
            val offlineActionNew = OfflineAction()
            offlineActionNew.actionType = actionType
            offlineActionNew.actionParams = muteChatPayload.toString()
            daoSession.insert(offlineActionNew)
        } else {
            val roster =
                FlyDatabaseManager.ROSTER.getRoster(chatUserJid)
            if (roster != null && roster.isMute != muteStatus) {
                offlineAction.actionParams = muteChatPayload.toString()
                daoSession.offlineActionDao.update(offlineAction)
            } else {
                // The lookup here uses the literal type "com.contus.mute.chat.update" rather than
                // actionType, so this branch removes the row only when the two match.
                deleteOfflineMuteActionEntry(chatUserJid, "com.contus.mute.chat.update")
            }
        }
    }

    /**
     * find previous action that has chat mute occouring.
     *
     * @param chatJid muting chat jid
     * @param actionType muting actionType
     * @param key payload key that holds the jid
     * @return [OfflineAction]
     */
    @Throws(JSONException::class)
    fun previousOfflineMuteUpdateAction(
        chatJid: String?,
        actionType: String,
        key: String
    ): OfflineAction? {
        val offlineActions =
            getOfflineActionByActionType(actionType)
        if (!offlineActions!!.isEmpty()) {
            for (offlineAction in offlineActions) {
                    // Compares the String stored under key with chatJid and returns the first row
                    // that matches.
                    if (offlineAction.getJSONObjectData(key, String::class.java) == chatJid)
                        return offlineAction
            }
        }
        return null
    }
   /**
    * Any exception from the lookup or delete is logged and swallowed, so callers never see it.
    */
   fun deleteOfflineMuteActionEntry(chatUserJid: String?, action:String) {
        try {
            val offlineAction =
                previousOfflineMuteUpdateAction(chatUserJid, action,"Mute_Chat_UserJID")
            if (offlineAction != null) {
                daoSession.offlineActionDao.delete(offlineAction)
            }
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, "#mute #offline entry delete exception $e")
        }
    }
    @Throws(JSONException::class)
    fun insertUserSettingsMuteStatus(muteStatus: Boolean, actionType: String) {
        // Settings mute rows are keyed by the current user's JID under "Mute_Settings_UserJID".
        val offlineAction = previousOfflineMuteUpdateAction(Prefs.getUserJID(), actionType,"Mute_Settings_UserJID")
        val muteChatPayload = JSONObject()
        muteChatPayload.put("Mute_Settings_UserJID", Prefs.getUserJID())
        muteChatPayload.put("Mute_Settings_Status", muteStatus)
        if (offlineAction == null) {
            val offlineActionNew = OfflineAction()
            offlineActionNew.actionType = actionType
            offlineActionNew.actionParams = muteChatPayload.toString()
            daoSession.insert(offlineActionNew)
        } else if(ChatManager.isMuteSettingsEnabled() != muteStatus) {
            offlineAction.actionParams = muteChatPayload.toString()
            daoSession.offlineActionDao.update(offlineAction)
        } else {
            // As in the chat mute case, the delete uses a literal action type, so it removes the
            // row only when that string equals actionType.
            deleteOfflineUserSettingsMuteAction(
                Prefs.getUserJID(),
                "com.contus.mute.settings.update"
            )
        }
    }

    /**
     * Same as deleteOfflineMuteActionEntry but matches on "Mute_Settings_UserJID"; exceptions are
     * logged, not rethrown.
     */
    fun deleteOfflineUserSettingsMuteAction(chatUserJid: String?, action:String) {
        try {
            val offlineAction =
                previousOfflineMuteUpdateAction(chatUserJid, action,"Mute_Settings_UserJID")
            if (offlineAction != null) {
                daoSession.offlineActionDao.delete(offlineAction)
            }
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, "#mute #offline entry delete exception $e")
        }
    }


}
