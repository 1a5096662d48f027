/*
 * RecentChatDatabaseManager: the queries of table RECENT behind FlyDatabaseManager.RECENT_CHAT. A chat
 * has one row (by jid) holding its last message, unread count and pinned/archived/private flags; lists
 * come newest first and the next page is the chats older than the last time of the previous one.
 */
package com.norroria.flydatabase.controllers

import com.norroria.api.models.RecentChat
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.RecentDao.Properties
import com.norroria.flydatabase.dao.RosterDao
import com.norroria.flydatabase.model.Recent
import com.norroria.flydatabase.model.Roster
import com.norroria.shadow.greendao.query.QueryBuilder
import com.norroria.shadow.greendao.query.WhereCondition

class RecentChatDatabaseManager {

    private val recentDao get() = FlyDatabase.daoSession.recentDao

    private fun query(vararg conditions: WhereCondition): QueryBuilder<Recent> {
        val queryBuilder = recentDao.queryBuilder()
        conditions.forEach { queryBuilder.where(it) }
        return queryBuilder
    }

    private fun newestFirst(queryBuilder: QueryBuilder<Recent>, limit: Int, beforeTime: String? = null): List<Recent> {
        if (!beforeTime.isNullOrEmpty()) queryBuilder.where(Properties.MsgTime.lt(beforeTime))
        return queryBuilder.orderDesc(Properties.MsgTime).limit(limit).list()
    }

    private fun ofChatType(queryBuilder: QueryBuilder<Recent>, chatType: String): QueryBuilder<Recent> {
        queryBuilder.join(Properties.Jid, Roster::class.java, RosterDao.Properties.Jid).where(RosterDao.Properties.RosterType.eq(chatType))
        return queryBuilder
    }

    private fun save(recent: Recent) {
        if (recent.id == null) recentDao.insert(recent) else recentDao.update(recent)
    }

    private fun update(jid: String?, change: (Recent) -> Unit) {
        getRecentChatOfUser(jid)?.let {
            change(it)
            recentDao.update(it)
        }
    }

    fun getRecentChatOfUser(jid: String?): Recent? = query(Properties.Jid.eq(jid)).limit(1).unique()

    fun insertOrUpdateRecentChat(recent: Recent) {
        if (recent.id == null) recent.id = getRecentChatOfUser(recent.jid)?.id
        recentDao.insertOrReplace(recent)
    }

    fun updateRecentChat(recent: Recent) = save(recent)

    /**
     * Makes [messageId] the last message of the chat [jid] unless the chat already holds a later one, and
     * adds [unreadCount] to its unread count; the first unread message is kept as the unread message id.
     */
    @JvmOverloads
    fun updateRecentChat(
        messageId: String?, msgTime: String?, jid: String?, unreadCount: Int, metaData: String? = "", topicId: String? = ""
    ) {
        val recent = getRecentChatOfUser(jid) ?: Recent().apply { this.jid = jid }
        if ((recent.msgTime?.toLongOrNull() ?: 0L) <= (msgTime?.toLongOrNull() ?: 0L)) {
            recent.mid = messageId
            recent.msgTime = msgTime
            recent.metaData = metaData
            recent.topicId = topicId
        }
        if (unreadCount > 0 && recent.unReadCount == 0) recent.unreadMessageId = messageId
        recent.unReadCount += unreadCount
        save(recent)
    }

    /** The chat of a broadcast member takes the broadcast copy as its last message. */
    fun updateRecentBroadcastChat(messageId: String?, msgTime: String?, jid: String, unreadCount: Int) {
        updateRecentChat(messageId, msgTime, jid, unreadCount)
        update(jid) { it.broadcastTime = msgTime }
    }

    fun clearUnseenMsg(jid: String?) = update(jid) {
        it.unReadCount = 0
        it.isUnread = false
    }

    fun clearUnseenMsgByUnreadMessageId(jid: String?) = update(jid) {
        it.unReadCount = 0
        it.isUnread = false
        it.unreadMessageId = null
        it.serverUnreadMessageCount = 0
    }

    /** Keeps the chat in the list with no last message (its messages were cleared). */
    fun clearRecentChatMessage(jid: String?) = update(jid) {
        it.mid = null
        it.unReadCount = 0
        it.unreadMessageId = null
    }

    fun clearRecentChatData() {
        val recents = recentDao.loadAll()
        recents.forEach {
            it.mid = null
            it.unReadCount = 0
            it.unreadMessageId = null
            it.serverUnreadMessageCount = 0
        }
        recentDao.updateInTx(recents)
    }

    fun getUnReadMessageCountForJid(jid: String?): Int = getRecentChatOfUser(jid)?.unReadCount ?: 0

    /** The unread group chats, whose summary is fetched from the server. */
    fun getGroupJidForChatSummary(): List<String> =
        ofChatType(query(Properties.UnReadCount.gt(0)), "groupchat").list().map { it.jid }

    fun getUnReadGroupJidEligibleForChatSummaryCount(): Int = getGroupJidForChatSummary().size

    fun getRecentChats(): List<Recent> = query().orderDesc(Properties.MsgTime).list()

    val recentChatWithArchivedList: List<Recent>
        get() = getRecentChats()

    val recentChatsSize: List<Recent>
        get() = query().limit(1).list()

    fun getRecentChatsWithLimits(limit: Int): List<Recent> = newestFirst(query(Properties.IsArchive.eq(false)), limit)

    fun getRecentChatsNextSetOfLimits(limit: Int, lastMessageTime: String?): List<Recent> =
        newestFirst(query(Properties.IsArchive.eq(false)), limit, lastMessageTime ?: "")

    fun getRecentChatsWithArchive(limit: Int): List<Recent> = newestFirst(query(), limit)

    fun getRecentChatsNextSetOfLimitsWithArchive(limit: Int, lastMessageTime: String?): List<Recent> =
        newestFirst(query(), limit, lastMessageTime ?: "")

    fun getFilteredRecentChat(limit: Int, chatType: String, lastMessageTime: Long): List<Recent> =
        newestFirst(ofChatType(query(Properties.IsArchive.eq(false)), chatType), limit, lastMessageTime.takeIf { it > 0 }?.toString())

    fun getFilteredArchivedChats(limit: Int, lastMessageTime: Long): List<Recent> =
        newestFirst(query(Properties.IsArchive.eq(true)), limit, lastMessageTime.takeIf { it > 0 }?.toString())

    fun getInitialTopicIdBasedChatList(topicId: String?, limit: Int): List<Recent> =
        newestFirst(query(Properties.TopicId.eq(topicId)), limit)

    fun getTopicIdRecentChatsNextSetOfLimits(topicId: String?, limit: Int, lastMessageTime: String?): List<Recent> =
        newestFirst(query(Properties.TopicId.eq(topicId)), limit, lastMessageTime ?: "")

    /** Marks the chat archived (as the server lists it), adding it to the list when it has no row yet. */
    fun updateAllArchivedChats(jid: String, time: String?) {
        val recent = getRecentChatOfUser(jid) ?: Recent().apply {
            this.jid = jid
            msgTime = time
        }
        recent.isArchive = true
        save(recent)
    }

    fun updateUserPrivateChatStatus(jid: String?, isPrivate: Boolean) = update(jid) { it.isChatLocked = isPrivate }

    fun isPrivateChatUser(jid: String?): Boolean = getRecentChatOfUser(jid)?.isChatLocked == true

    val privateChatUsersList: List<Recent>
        get() = query(Properties.IsChatLocked.eq(true)).orderDesc(Properties.MsgTime).list()

    fun privateChatStatusDisabledForAllUsers(privateChats: List<RecentChat>) {
        privateChats.forEach { updateUserPrivateChatStatus(it.jid, false) }
    }

    fun deleteRecentChat(jid: String?) {
        query(Properties.Jid.eq(jid)).buildDelete().executeDeleteWithoutDetachingEntities()
        FlyDatabase.daoSession.clear()
    }

    fun deleteAll() {
        recentDao.deleteAll()
    }
}
