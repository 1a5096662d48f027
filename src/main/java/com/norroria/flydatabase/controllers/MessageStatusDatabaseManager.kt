/*
 * Keeps one MsgStatus row per message and recipient jid, and derives the Message's overall status
 * from those rows. The codes "A", "D" and "S" set ackTime, receivedTime and seenTime. Rows are
 * created up front by insertMessageStatus or insertMessageStatusAsync, or on demand by
 * getMessageStatusList. Receipts arrive through updateMessageStatus, which routes "chat" messages
 * to updateIndividualMessageStatus and "groupchat" messages to updateGroupMessageStatus. For
 * groups, updateGroupMessage compares seen and delivered row counts with the member count minus
 * one before writing "S" or "D" onto the Message.
 */
package com.norroria.flydatabase.controllers

import android.text.TextUtils
import com.norroria.TAG
import com.norroria.flycommons.FlyUtils.isListExist
import com.norroria.flycommons.FlyUtils.returnEmptyStringIfNull
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.GroupUserDao
import com.norroria.flydatabase.dao.MsgStatusDao
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MsgStatus
import com.norroria.shadow.greendao.async.AsyncOperationListener
import com.norroria.shadow.greendao.async.AsyncSession
import com.norroria.shadow.greendao.query.QueryBuilder

internal class MessageStatusDatabaseManager {

    companion object {

        /**
         * Inside the class this companion value shadows the imported TAG, because companion
         * members take priority over imports.
         */
        private val TAG = MessageStatusDatabaseManager::class.java.simpleName
        private const val MESSAGE_ID = "MessageId: "
    }

    fun getMsgStatusesCount(mid: String?): Long {
        return FlyDatabase.getDaoSession().msgStatusDao
            .queryBuilder().where(MsgStatusDao.Properties.Mid.eq(mid)).count()
    }

    /**
     * Matches on the broadcastMsgId column, not mid, so it returns every row linked to one
     * broadcast.
     */
    fun getBroadcastMsgStatuses(broadcastMid: String?): List<MsgStatus> {
        return FlyDatabase.getDaoSession().msgStatusDao
            .queryBuilder()
            .where(MsgStatusDao.Properties.BroadcastMsgId.eq(broadcastMid))
            .list()
    }

    /**
     * get messages which is delivered to the particular user.
     *
     * @param messageId MessageId of a message
     * @return lists of message delivered users
     */
    fun getDeliveredMsgStatuses(messageId: String?): List<MsgStatus> {
        // The conditions passed to where() are combined with AND, so rows still missing
        // receivedTime are excluded.
        return FlyDatabase.getDaoSession().queryBuilder(MsgStatus::class.java)
            .where(
                MsgStatusDao.Properties.Mid.eq(messageId),
                MsgStatusDao.Properties.ReceivedTime.isNotNull()
            ).list()
    }

    /**
     * get messages which is seen by the particular user.
     *
     * @param broadcastMid MessageId of a message
     * @return lists of message seen users
     */
    fun getSeenMsgStatuses(broadcastMid: String?): List<MsgStatus> {
        // Filters on the Mid column, whatever the parameter name says, and keeps only rows whose
        // seenTime is set.
        return FlyDatabase.getDaoSession().queryBuilder(MsgStatus::class.java)
            .where(
                MsgStatusDao.Properties.Mid.eq(broadcastMid),
                MsgStatusDao.Properties.SeenTime.isNotNull()
            ).list()
    }

    @JvmOverloads
    fun insertMessageStatus(
        msgId: String?,
        jId: String?,
        chatType: String?,
        broadcastMessageId: String? = null
    ) {
        val messageStatus = MsgStatus()
        messageStatus.mid = msgId
        messageStatus.jid = jId
        messageStatus.chatType = chatType
        messageStatus.broadcastMsgId = broadcastMessageId
        FlyDatabase.getDaoSession().insert(messageStatus)
    }

    /**
     * Returns before any row exists. The member query runs on a greenDAO async session, and its
     * listener inserts one row per group member other than the current user.
     */
    fun insertMessageStatusAsync(groupJid: String, message: Message, chatType: String) {
        val queryBuilder: QueryBuilder<GroupUser> =
            FlyDatabase.getDaoSession().getGroupUserDao()
                .queryBuilder()
                .where(GroupUserDao.Properties.Jid.eq(groupJid))
                .where(
                    GroupUserDao.Properties.UserJid.notEq(
                        SharedPreferenceManager.instance.getCurrentUserJid()
                    )
                )
        val asyncSession: AsyncSession = FlyDatabase.getDaoSession().startAsyncSession()
        // The listener is attached before queryList is issued, so it is in place when the
        // operation completes.
        asyncSession.listener =
            AsyncOperationListener { operation ->
                if (operation != null) {
                    // The unchecked cast depends on queryList producing a List of GroupUser.
                    val participants: List<GroupUser> = operation.result as List<GroupUser>
                    for (groupUser in participants) {
                        insertMessageStatus(
                            message.mid,
                            groupUser.userJid,
                            chatType,
                            null
                        )
                    }
                }
            }
        asyncSession.queryList(queryBuilder.build())
    }

    /**
     * Inserts or updates the row for msgId and jId. A null jId throws at the !! below. For group
     * messages getMessageStatusList may insert the row itself, so the update branch runs.
     */
    fun insertAndUpdateMessageStatus(
        msgId: String?,
        jId: String?,
        chatType: String?,
        message: Message,
        messageStatus: String,
        timestamp: String?
    ) {
        val messageStatusList = getMessageStatusList(msgId, jId!!, message)
        if (!isListExist(messageStatusList)) {
            val messageStatusObj = MsgStatus()
            messageStatusObj.mid = msgId
            messageStatusObj.jid = jId
            messageStatusObj.chatType = chatType
            messageStatusObj.broadcastMsgId = null
            // An unknown status code leaves every timestamp unset, but the row is still inserted.
            setMessageStatus(messageStatus, messageStatusObj, timestamp)
            FlyDatabase.getDaoSession().insert(messageStatusObj)
        } else {
            // When duplicate rows exist, only the first one returned is updated.
            val messageStatusObj = messageStatusList[0]
            setMessageStatus(messageStatus, messageStatusObj, timestamp)
            FlyDatabase.getDaoSession().msgStatusDao.update(messageStatusObj)
        }
    }

    /**
     * Changes only the object in memory; the caller must insert or update it. Any code other than
     * "A", "S" or "D" leaves it untouched.
     */
    private fun setMessageStatus(messageStatus: String, msgStatus: MsgStatus, timestamp: String?) {
        LogMessage.d(
            TAG,
            "#chat #fetchmsg setMessageStatus messageStatus---" + messageStatus + " msgStatus:" + msgStatus + " timestamp:" + timestamp
        )
        when (messageStatus) {
            "A" -> msgStatus.ackTime = timestamp
            "S" -> msgStatus.seenTime = timestamp
            "D" -> msgStatus.receivedTime = timestamp
        }
    }

    /**
     * Writes ackTime on every recipient row of the message in one transaction, then sets the
     * Message status. Because JVM monitors are reentrant, this can be reached from synchronized
     * updateMessageStatus on the same instance without deadlock.
     */
    @Synchronized
    fun updateGroupMsgAckStatus(
        messageId: String?,
        messageStatus: String?,
        timestamp: String?
    ) {
        val messageStatusList = FlyDatabase.getDaoSession().queryBuilder(
            MsgStatus::class.java
        )
            .where(MsgStatusDao.Properties.Mid.eq(messageId))
            .list()

        if (isListExist(messageStatusList)) {
            for (msgStatus: MsgStatus in messageStatusList) {
                msgStatus.ackTime = timestamp
            }
            FlyDatabase.getDaoSession().msgStatusDao.updateInTx(messageStatusList)
        }

        // A null messageId or messageStatus throws here, after the rows have already been updated.
        FlyDatabaseManager.MESSAGE.updateMessageStatus(messageId!!, messageStatus!!)
    }

    /**
     * Does nothing when the message is unknown. It dispatches only for "chat" and "groupchat" when
     * a recipient row exists; other chat types are ignored.
     */
    @Synchronized
    fun updateMessageStatus(
        jId: String,
        messageId: String?,
        messageStatus: String,
        timestamp: String
    ) {
        val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)
        if (message != null) {
            val messageStatusList = getMessageStatusList(
                messageId,
                jId,
                message
            )
            if (isListExist(messageStatusList)) {
                when(message.chatType) {
                    "chat" -> updateIndividualMessageStatus(
                        message,
                        messageStatusList[0],
                        messageStatus,
                        timestamp
                    )
                    "groupchat" -> updateGroupMessageStatus(
                        message,
                        messageStatusList[0],
                        messageStatus,
                        timestamp
                    )
                }
            } else {
                // With no recipient row, a sent non-chat message has its group status recomputed.
                // The status is passed along so that an "A" can still reach
                // updateGroupMsgAckStatus. Every other message takes the status directly.
                if(message.isSender && message.chatType != "chat")
                    updateGroupMessage(message, messageStatus, timestamp)
                else
                    updateMessageStatus(message, messageStatus)
            }
        }
    }

    /**
     * Not a pure read. For a group message with no matching row, it inserts one when the group's
     * roster entry needs participant sync, then queries again.
     */
    fun getMessageStatusList(messageId: String?, jId: String, message: Message): List<MsgStatus> {
        var messageStatusList = FlyDatabase.getDaoSession().queryBuilder(
            MsgStatus::class.java
        )
            .where(
                MsgStatusDao.Properties.Mid.eq(messageId),
                MsgStatusDao.Properties.Jid.eq(jId)
            )
            .list()
        if (message.chatType == "groupchat") {
            if (!isListExist(messageStatusList) && getsParticipantsMessageSyncNeeded(message)) {
                FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                    messageId,
                    jId,
                    "groupchat"
                )
                messageStatusList = FlyDatabase.getDaoSession().queryBuilder(
                    MsgStatus::class.java
                )
                    .where(
                        MsgStatusDao.Properties.Mid.eq(messageId),
                        MsgStatusDao.Properties.Jid.eq(jId)
                    )
                    .list()
            }
        }
        return messageStatusList
    }

    /**
     * A missing roster entry counts as no sync needed.
     */
    private fun getsParticipantsMessageSyncNeeded(message: Message): Boolean {
        val rosterData = FlyDatabaseManager.ROSTER.getRoster(message.chatUser)
        return rosterData?.isParticipantsSyncNeeded ?: false
    }

    /**
     * Does nothing if the status is unchanged. Otherwise it always stores the timestamp on the row
     * but never lowers the message's status. "A" is ignored once the status is "D" or "S", and "D"
     * once it is "S". Example: current "S", incoming "D": receivedTime is saved and the message
     * stays "S".
     */
    private fun updateIndividualMessageStatus(message: Message, msgStatus: MsgStatus, messageStatus: String, timestamp: String) {
        LogMessage.d(TAG, "updateIndividualMessageStatus#$MESSAGE_ID${message.mid}")
        val currentMessageStatus = returnEmptyStringIfNull(message.status)
        if (currentMessageStatus != messageStatus) {
            when (messageStatus) {
                "A" -> {
                    msgStatus.ackTime = timestamp
                    FlyDatabase.getDaoSession().msgStatusDao.update(msgStatus)
                    if (currentMessageStatus != "D" && currentMessageStatus != "S")
                    updateMessageStatus(message, messageStatus)
                }
                "S" -> {
                    msgStatus.seenTime = timestamp
                    FlyDatabase.getDaoSession().msgStatusDao.update(msgStatus)
                    updateMessageStatus(message, messageStatus)
                }
                "D" -> {
                    msgStatus.receivedTime = timestamp
                    FlyDatabase.getDaoSession().msgStatusDao.update(msgStatus)
                    if (currentMessageStatus != "S")
                    updateMessageStatus(message, messageStatus)
                }
            }
        }
    }

    /**
     * A private overload chosen by its two parameters. It sets the status and persists the whole
     * Message.
     */
    private fun updateMessageStatus(message: Message, messageStatus: String) {
        message.status = messageStatus
        FlyDatabase.getDaoSession().messageDao.update(message)
    }

    /**
     * Handles only "S" and "D". An "A" is only logged, and an unchanged status returns before any
     * timestamp is written.
     */
    private fun updateGroupMessageStatus(message: Message, msgStatus: MsgStatus, messageStatus: String, timestamp: String) {
        LogMessage.d(TAG,"updateGroupMessageStatus#$MESSAGE_ID${message.mid} status: $messageStatus")
        val currentMessageStatus = returnEmptyStringIfNull(message.status)
        if(currentMessageStatus == messageStatus) return
        when (messageStatus) {
            "S" -> {
                msgStatus.seenTime = timestamp
                FlyDatabase.getDaoSession().msgStatusDao.update(msgStatus)
                // Called without a status, so updateGroupMessage cannot take its ack branch from
                // here.
                updateGroupMessage(message)
            }
            "D" -> {
                msgStatus.receivedTime = timestamp
                FlyDatabase.getDaoSession().msgStatusDao.update(msgStatus)
                if(currentMessageStatus != "S")
                updateGroupMessage(message)
            }
            else -> LogMessage.d("#MessageStatus","updateGroupMessageStatus#else---$messageStatus")
        }
    }

    /**
     * Seen is checked before delivered. Example: 4 group members give 3 others; with 3 seen rows
     * the status is "S". With 2 seen and 3 delivered it is "D". Otherwise nothing is written
     * unless status is "A", which goes to updateGroupMsgAckStatus.
     */
    fun updateGroupMessage(message: Message, status: String = "", timestamp: String = "") {
        LogMessage.d("#msg_status", "updateGroupMessage---status->$status---mid:${message.mid}")
        val groupJID =
            message.chatUser
        val totalParticipantsCount: Int =
            getGroupParticipantsCountExcludingLoginUser(groupJID)
                .toInt()
        // The message takes the group status only once every other participant has reached it
        val messageStatus =
            if (totalParticipantsCount == getGroupMessageSeenReceiptsCount(message.mid).toInt()) "S"
            else if (totalParticipantsCount == getGroupMessageDeliveredReceiptsCount(message.mid).toInt()) "D"
            else ""
        when {
            !TextUtils.isEmpty(messageStatus) -> {
                LogMessage.d("#MessageStatus", "updateGroupMessage status updated : $messageStatus")
                updateMessageStatus(message, messageStatus)
            }
            status == "A" -> {
                LogMessage.d("#MessageStatus", "updateGroupMessage ack (A) updated")
                updateGroupMsgAckStatus(
                    message.mid,
                    status,
                    timestamp
                )
            }
            else -> LogMessage.d("#MessageStatus", "updateGroupMessage #else")
        }
    }

    /**
     * Subtracts one for the logged-in user, so a group with no member rows gives -1.
     */
    fun getGroupParticipantsCountExcludingLoginUser(groupJid: String?): Long {
        return FlyDatabase.getDaoSession().queryBuilder(
            GroupUser::class.java
        )
            .where(GroupUserDao.Properties.Jid.eq(groupJid))
            .count() - 1
    }

    /**
     * A row counts only when receivedTime is set; rows with only seenTime are not included.
     */
    private fun getGroupMessageDeliveredReceiptsCount(messageId: String): Long {
        return FlyDatabase.getDaoSession().queryBuilder(
            MsgStatus::class.java
        )
            .where(
                MsgStatusDao.Properties.Mid.eq(messageId),
                MsgStatusDao.Properties.ReceivedTime.isNotNull()
            )
            .count()
    }

    private fun getGroupMessageSeenReceiptsCount(messageId: String): Long {
        return FlyDatabase.getDaoSession().queryBuilder(
            MsgStatus::class.java
        )
            .where(
                MsgStatusDao.Properties.Mid.eq(messageId),
                MsgStatusDao.Properties.SeenTime.isNotNull()
            )
            .count()
    }

    /**
     * With no orderBy, which row comes first when there are several is not fixed.
     */
    fun getMessageStatus(messageId: String?): MsgStatus? {
        val messageStatusList = FlyDatabase.getDaoSession().queryBuilder(MsgStatus::class.java)
            .where(MsgStatusDao.Properties.Mid.eq(messageId))
            .list()

        return if (messageStatusList.isNullOrEmpty()) null else messageStatusList[0]
    }

    /**
     * Unlike the three-argument overload, this never inserts anything.
     */
    fun getMessageStatusList(messageId: String?): List<MsgStatus> {
        return FlyDatabase.getDaoSession().queryBuilder(MsgStatus::class.java)
            .where(MsgStatusDao.Properties.Mid.eq(messageId))
            .list()
    }

    /**
     * Loads the rows and deletes them one call at a time.
     */
    fun deleteMessageStatusList(messageId: String?) {
        val messageStatusList: List<MsgStatus> = getMessageStatusList(messageId)
        for (msgStatus: MsgStatus in messageStatusList) {
            FlyDatabase.getDaoSession().msgStatusDao.delete(msgStatus)
        }
    }

    /**
     * Runs as a single delete statement without loading the rows. Matching entities already held
     * in the session cache stay there.
     */
    internal fun deleteMessageStatusByMessageIdList(messageIdList: List<String>) {
        FlyDatabase.getDaoSession().msgStatusDao.queryBuilder().where(MsgStatusDao.Properties.Mid.`in`(messageIdList))
            .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * Removes every status row for every message.
     */
    fun deleteAll() {
        FlyDatabase.getDaoSession().msgStatusDao.deleteAll()
    }
}
