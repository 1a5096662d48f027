/*
 * MessageDatabaseManager: the queries of table MESSAGE behind FlyDatabaseManager.MESSAGE. "Next" messages
 * are newer than a time, "previous" ones older; a page is returned oldest first when ascendingOrder is
 * set, newest first otherwise. Messages deleted for me stay in the table (IS_DELETED) and are left out
 * unless a method says "IncludingDeleted". The unread separator of a chat is the message "M" + jid.
 */
package com.norroria.flydatabase.controllers

import android.content.Context
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.MessageDao.Properties
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.MsgStatus
import com.norroria.shadow.greendao.query.QueryBuilder
import com.norroria.shadow.greendao.query.WhereCondition

/**
 * Reads and writes chat messages through the shared DAO session, building most queries from a few
 * helpers. query starts from the rows not marked deleted and adds conditions; chatQuery and
 * topicQuery narrow it to one chat and one topic. latest, earliest and fromTime turn such a query
 * into a page of a given size and direction. Writes go to the message table and hand bodies,
 * statuses and parent messages to the other FlyDatabaseManager managers. Direct DAO queries are
 * used where rows deleted for me must count too, and deletes clear the session cache afterwards.
 */
class MessageDatabaseManager {

    /**
     * This is a getter, not a stored field, so each use takes the DAO from whatever session
     * FlyDatabase holds at that moment.
     */
    private val messageDao get() = FlyDatabase.daoSession.messageDao

    private fun query(vararg conditions: WhereCondition): QueryBuilder<Message> {
        // Each query built here starts by leaving out rows deleted for me. Methods that must see
        // those rows call messageDao.queryBuilder() or load instead.
        val queryBuilder = messageDao.queryBuilder().where(Properties.IsDeleted.eq(false))
        conditions.forEach { queryBuilder.where(it) }
        return queryBuilder
    }

    private fun chatQuery(jid: String?, vararg conditions: WhereCondition) =
        query(Properties.ChatUser.eq(jid), *conditions)

    private fun topicQuery(jid: String?, topicId: String?, vararg conditions: WhereCondition) =
        chatQuery(jid, Properties.TopicId.eq(topicId), *conditions)

    /** The newest [limit] messages of the query, in the order asked for. */
    private fun latest(queryBuilder: QueryBuilder<Message>, limit: Int, ascendingOrder: Boolean): List<Message> =
        inOrder(queryBuilder.orderDesc(Properties.MsgTime).limit(limit).list().reversed(), ascendingOrder)

    /** The oldest [limit] messages of the query, in the order asked for. */
    private fun earliest(queryBuilder: QueryBuilder<Message>, limit: Int, ascendingOrder: Boolean): List<Message> =
        inOrder(queryBuilder.orderAsc(Properties.MsgTime).limit(limit).list(), ascendingOrder)

    /**
     * Both page helpers fetch oldest first, and this flips the list when a newest-first page is
     * asked for. For times 1 to 10 and limit 3, latest fetches 10, 9, 8 and reverses it to 8, 9,
     * 10. It then returns that list, or 10, 9, 8 when ascendingOrder is false.
     */
    private fun inOrder(oldestFirst: List<Message>, ascendingOrder: Boolean) =
        if (ascendingOrder) oldestFirst else oldestFirst.reversed()

    /**
     * An ascending page runs forward from time, oldest first, taking messages after it (or at it,
     * when inclusive). Otherwise the page runs backward, newest first, taking messages before it
     * (or at it). With times 4, 5, 6, 7, time 5, limit 2 and inclusive false, ascending gives 6, 7
     * and descending gives 4.
     */
    private fun fromTime(queryBuilder: QueryBuilder<Message>, time: String, inclusive: Boolean, limit: Int, ascendingOrder: Boolean) =
        if (ascendingOrder) earliest(queryBuilder.where(if (inclusive) Properties.MsgTime.ge(time) else Properties.MsgTime.gt(time)), limit, true)
        else latest(queryBuilder.where(if (inclusive) Properties.MsgTime.le(time) else Properties.MsgTime.lt(time)), limit, false)

    /**
     * Returns null for a message deleted for me as well as for an unknown id, since unique gives
     * null when nothing matches.
     */
    fun getMessage(messageId: String?): Message? = query(Properties.Mid.eq(messageId)).unique()

    /**
     * Looks the row up by its key with no deleted filter. A null id gives null without running a
     * query.
     */
    fun getMessageIncludingDeleted(messageId: String?): Message? = messageId?.let { messageDao.load(it) }

    fun getMessageByTopicId(messageId: String?, topicId: String?): Message? =
        query(Properties.Mid.eq(messageId), Properties.TopicId.eq(topicId)).unique()

    /**
     * False for a message deleted for me, which isMessageExistWithDeleteIncluded still counts.
     */
    fun isMessageExist(messageId: String?): Boolean = getMessage(messageId) != null

    fun isMessageExistWithDeleteIncluded(messageId: String?): Boolean = getMessageIncludingDeleted(messageId) != null

    /** Returns the jid when a chat with it has messages, else null. */
    fun isJidExist(jid: String?): String? = chatQuery(jid).limit(1).unique()?.chatUser

    /**
     * This and the two lookups below read the row even when it is deleted for me, and give null
     * for an unknown id.
     */
    fun getMessageUser(messageId: String?): String? = getMessageIncludingDeleted(messageId)?.chatUser

    fun getChatTypeFromMessageId(messageId: String?): String? = getMessageIncludingDeleted(messageId)?.chatType

    fun getMessageDeliveryStatus(messageId: String?): String? = getMessageIncludingDeleted(messageId)?.status

    /**
     * insertOrReplace overwrites a stored row with the same id. The body, when set, is stored
     * afterwards through the message detail manager.
     */
    fun insertMessage(message: Message) {
        messageDao.insertOrReplace(message)
        message.msgBody?.let { FlyDatabaseManager.MESSAGE_DETAIL.insertMessageDetail(it) }
    }

    /** Stores the last message of a chat fetched with the recent chats, unless it is already stored. */
    fun insertLastMessage(message: Message) {
        // The check counts rows deleted for me, so such a row is not overwritten by the copy that
        // arrives with the recent chats.
        if (!isMessageExistWithDeleteIncluded(message.mid)) insertMessage(message)
    }

    /** Stores a restored message with its body, media/location/contact/meet part and statuses in one transaction. */
    fun insertMessages(
        message: Message, messageDetail: MessageDetail, media: MediaDetail?, location: LocationMessage?,
        contact: ContactMessage?, meet: MeetingMessage?, messageStatusList: List<MsgStatus>
    ) {
        val daoSession = FlyDatabase.daoSession
        // All rows go in one transaction, so a failure in any insert stores none of them. Each of
        // the four optional parts is stored only when it is given.
        daoSession.runInTx {
            daoSession.insertOrReplace(message)
            daoSession.insertOrReplace(messageDetail)
            listOfNotNull(media, location, contact, meet).forEach { daoSession.insertOrReplace(it) }
            daoSession.msgStatusDao.insertOrReplaceInTx(messageStatusList)
        }
    }

    fun updateMessage(message: Message) {
        // update only changes a row that already exists. The body is updated afterwards through
        // the detail manager.
        messageDao.update(message)
        message.msgBody?.let { FlyDatabaseManager.MESSAGE_DETAIL.updateMessageDetail(it) }
    }

    fun updateMessageStatus(messageId: String, status: String) {
        // Works on rows deleted for me too. An unknown id changes nothing.
        val message = getMessageIncludingDeleted(messageId) ?: return
        message.status = status
        messageDao.update(message)
    }

    fun updateMessageFavouriteOrUnFavouriteStatus(messageIds: List<String>, isFavourite: Boolean) {
        // Only rows not deleted for me change, and they are written in one batch update.
        val messages = query(Properties.Mid.`in`(messageIds)).list()
        messages.forEach { it.favourite = isFavourite }
        messageDao.updateInTx(messages)
    }

    fun unFavouriteAllMessagesOfUser(jid: String?) {
        val messages = chatQuery(jid, Properties.IsFavourite.eq(true)).list()
        messages.forEach { it.favourite = false }
        messageDao.updateInTx(messages)
    }

    fun unFavouriteAllFavouriteMessages() {
        val messages = query(Properties.IsFavourite.eq(true)).list()
        messages.forEach { it.favourite = false }
        messageDao.updateInTx(messages)
    }

    fun unStarAllMessage() = unFavouriteAllFavouriteMessages()

    /** Ids of all favourite (starred) messages. */
    /** Marks the messages recalled and drops their stored content. */
    fun updateRecallMessageContent(messageIds: List<String>) {
        // Unlike the favourite updates, this query includes rows deleted for me. A recalled
        // message also loses its star, so the starred queries no longer return it.
        val messages = messageDao.queryBuilder().where(Properties.Mid.`in`(messageIds)).list()
        messages.forEach {
            it.recall = true
            it.favourite = false
        }
        messageDao.updateInTx(messages)
        FlyDatabaseManager.MESSAGE_DETAIL.deleteMessageDataFromAllTables(messageIds.toMutableList())
    }

    /**
     * Inserts the unread separator of the chat ("M" + chatUser) just before the first unread message, or
     * adds [count] to the unread count it holds. [messageId] names that first unread message.
     */
    @JvmOverloads
    fun insertUnreadMessageSeparator(context: Context, chatUser: String, msgTime: String, count: Int, messageId: String? = null) {
        val separatorId = "M$chatUser"
        // When the chat already has a separator, only its count grows: a body holding "3" plus a
        // count of 2 becomes "5". A missing or non-numeric body counts from 0. The separator's
        // time is left unchanged.
        val separator = getMessageIncludingDeleted(separatorId)
        if (separator != null) {
            val detail = separator.msgBody ?: MessageDetail(separatorId)
            detail.message = ((detail.message?.toIntOrNull() ?: 0) + count).toString()
            FlyDatabase.daoSession.insertOrReplace(detail)
            return
        }
        LogMessage.d(TAG, "insertUnreadMessageSeparator for $chatUser before ${messageId ?: msgTime}")
        val message = Message(separatorId)
        message.chatUser = chatUser
        // The type "notification" keeps the separator out of queries that skip notifications, such
        // as getLastMessageExcludingNotificationType and allUnseenMessagesOfUser.
        message.msgType = "notification"
        message.chatType = ""
        // One less than the given time, so sorting by time puts the separator just before that
        // message. "5000" gives "4999", and a time that is not a number gives "-1".
        message.msgTime = ((msgTime.toLongOrNull() ?: 0L) - 1).toString()
        message.status = "S"
        // The body carries the unread count as its text; the branch above adds to that count.
        val detail = MessageDetail(separatorId, count.toString(), "notification", "", null)
        message.msgBody = detail
        messageDao.insertOrReplace(message)
        FlyDatabase.daoSession.insertOrReplace(detail)
    }

    fun deleteUnreadMessageSeparator(chatJid: String) {
        val asyncSession = FlyDatabase.daoSession.startAsyncSession()
        asyncSession.listener = MessageDatabaseManagerDeleteUnreadMessageSeparatorClosure
        // The lookup runs on an async session and its result goes to the listener set above, so
        // this call returns before that query finishes. The detail manager is called right away.
        asyncSession.queryList(messageDao.queryBuilder().where(Properties.Mid.eq("M$chatJid")).build())
        FlyDatabaseManager.MESSAGE_DETAIL.deleteUnreadMessageSeparator(chatJid)
    }

    fun getMessagesForUser(jid: String?): List<Message> = chatQuery(jid).orderAsc(Properties.MsgTime).list()

    /**
     * Unlike getMessagesForUser, this includes rows deleted for me and applies no order.
     * deleteMessagesOfUser relies on it so that those rows are removed too.
     */
    fun getMessageList(jid: String?): List<Message> = messageDao.queryBuilder().where(Properties.ChatUser.eq(jid)).list()

    fun getTopicIdBasedMessagesForUser(jid: String?, topicId: String?): List<Message> =
        topicQuery(jid, topicId).orderAsc(Properties.MsgTime).list()

    /**
     * Returns the newest limit messages of one type, oldest first.
     */
    fun getMessagesForUserWithLimitInitialData(jid: String?, limit: Int, msgType: String): List<Message> =
        latest(chatQuery(jid, Properties.MsgType.eq(msgType)), limit, true)

    fun getInitialMessagesForUser(jid: String?, limit: Int, ascendingOrder: Boolean): List<Message> =
        latest(chatQuery(jid), limit, ascendingOrder)

    fun getTopicIdBasedInitialMessagesForUser(jid: String?, limit: Int, ascendingOrder: Boolean, topicId: String?): List<Message> =
        latest(topicQuery(jid, topicId), limit, ascendingOrder)

    fun getMessagesForUserByTime(jid: String?, time: String, inclusive: Boolean, limit: Int, ascendingOrder: Boolean): List<Message> =
        fromTime(chatQuery(jid), time, inclusive, limit, ascendingOrder)

    fun getTopicIdBasedMessagesForUserByTime(
        jid: String?, time: String, inclusive: Boolean, limit: Int, ascendingOrder: Boolean, topicId: String?
    ): List<Message> = fromTime(topicQuery(jid, topicId), time, inclusive, limit, ascendingOrder)

    fun getMessagesForUserByMessage(jid: String?, messageId: String?, inclusive: Boolean, limit: Int, ascendingOrder: Boolean): List<Message> {
        // An unknown message, or one deleted for me, gives an empty page rather than a page from
        // some other time.
        val message = getMessage(messageId) ?: return emptyList()
        return getMessagesForUserByTime(jid, message.msgTime, inclusive, limit, ascendingOrder)
    }

    fun getTopicIdBasedMessagesForUserByMessage(
        jid: String?, messageId: String?, inclusive: Boolean, limit: Int, ascendingOrder: Boolean, topicId: String?
    ): List<Message> {
        val message = getMessage(messageId) ?: return emptyList()
        return getTopicIdBasedMessagesForUserByTime(jid, message.msgTime, inclusive, limit, ascendingOrder, topicId)
    }

    /** The page starting at the first unread message (the separator or the message [unreadMessageId]). */
    fun getNextMessagesForUserByUnreadMessageID(jid: String?, unreadMessageId: String?, limit: Int, ascendingOrder: Boolean): List<Message> {
        // Without a usable unread id, the chat's latest page is returned. Otherwise the page
        // starts at the unread message's time; ge keeps that message and any other of the same
        // time in the page.
        val unreadMessage = getMessage(unreadMessageId) ?: return getInitialMessagesForUser(jid, limit, ascendingOrder)
        return earliest(chatQuery(jid, Properties.MsgTime.ge(unreadMessage.msgTime)), limit, ascendingOrder)
    }

    fun getNextMessagesForUserByTime(jid: String?, time: String, limit: Int, ascendingOrder: Boolean): List<Message> =
        earliest(chatQuery(jid, Properties.MsgTime.gt(time)), limit, ascendingOrder)

    fun getTopicIdBasedNextMessagesForUserByTime(jid: String?, time: String, limit: Int, ascendingOrder: Boolean, topicId: String?): List<Message> =
        earliest(topicQuery(jid, topicId, Properties.MsgTime.gt(time)), limit, ascendingOrder)

    /** Older messages than [time]; messages of the same time count too, all but [messageId]. */
    fun getPreviousMessagesForUserByTime(jid: String?, time: String, limit: Int, ascendingOrder: Boolean, messageId: String?): List<Message> =
        latest(chatQuery(jid, Properties.MsgTime.le(time), Properties.Mid.notEq(messageId ?: "")), limit, ascendingOrder)

    /**
     * Uses lt, so unlike the chat-wide version, messages that share the time are left out.
     */
    fun getTopicIdBasedPreviousMessagesForUserByTime(jid: String?, time: String, limit: Int, ascendingOrder: Boolean, topicId: String?): List<Message> =
        latest(topicQuery(jid, topicId, Properties.MsgTime.lt(time)), limit, ascendingOrder)

    /** The message just older than [messageId] in the chat, as a list of at most one. */
    fun getPreviousMessageId(jid: String?, messageId: String?): List<Message> {
        val message = getMessage(messageId) ?: return emptyList()
        // le with the anchor excluded keeps other messages of the same time, and latest with 1
        // picks the newest of them.
        return latest(chatQuery(jid, Properties.MsgTime.le(message.msgTime), Properties.Mid.notEq(message.mid)), 1, true)
    }

    /**
     * Returns a count, not a flag; any value above 0 means newer messages exist after time.
     */
    fun hasNextMessages(jid: String?, time: String, ascendingOrder: Boolean): Long =
        chatQuery(jid, Properties.MsgTime.gt(time)).count()

    fun hasNextMessagesByTopicId(jid: String?, time: String, ascendingOrder: Boolean, topicId: String?): Long =
        topicQuery(jid, topicId, Properties.MsgTime.gt(time)).count()

    /**
     * Likewise a count; above 0 means older messages exist before time.
     */
    fun hasPreviousMessages(jid: String?, time: String, ascendingOrder: Boolean): Long =
        chatQuery(jid, Properties.MsgTime.lt(time)).count()

    fun hasPreviousMessagesByTopicId(jid: String?, time: String, ascendingOrder: Boolean, topicId: String?): Long =
        topicQuery(jid, topicId, Properties.MsgTime.lt(time)).count()

    /**
     * The newest message of the chat, or null when the chat has none left.
     */
    fun getLastMessage(jid: String?): Message? = latest(chatQuery(jid), 1, true).firstOrNull()

    fun getFirstMessage(jid: String?): Message? = earliest(chatQuery(jid), 1, true).firstOrNull()

    fun getLastMessageByTopicId(jid: String?, topicId: String?): Message? = latest(topicQuery(jid, topicId), 1, true).firstOrNull()

    /**
     * Skips notification rows, which include the unread separator.
     */
    fun getLastMessageExcludingNotificationType(jid: String?): Message? =
        latest(chatQuery(jid, Properties.MsgType.notEq("notification")), 1, true).firstOrNull()

    fun getLastMessageExcludingNotificationTypeByTopicId(jid: String?, topicId: String?): Message? =
        latest(topicQuery(jid, topicId, Properties.MsgType.notEq("notification")), 1, true).firstOrNull()

    /** The last message I sent that the server acknowledged (any status but "N", not sent yet). */
    fun getLastAcknowledgedMessage(jid: String?): Message? =
        latest(chatQuery(jid, Properties.IsSender.eq(true), Properties.Status.notEq("N")), 1, true).firstOrNull()

    fun getLastSentMessageForAChatUser(jid: String?): String? =
        latest(chatQuery(jid, Properties.IsSender.eq(true)), 1, true).firstOrNull()?.mid

    /**
     * A null time is replaced by "0", so the query still gets a bound instead of comparing with
     * null.
     */
    fun getSentMessagesAfter(jid: String?, time: String?): List<Message> =
        chatQuery(jid, Properties.IsSender.eq(true), Properties.MsgTime.gt(time ?: "0")).orderAsc(Properties.MsgTime).list()

    /** Messages I sent that the server has not acknowledged yet, oldest first. */
    val offlineMessage: List<Message>
        get() = query(Properties.IsSender.eq(true), Properties.Status.eq("N")).orderAsc(Properties.MsgTime).list()

    /** Received messages of the chat not seen yet, oldest first. */
    fun getUnSeenSentMessages(jid: String?): List<Message> =
        chatQuery(jid, Properties.IsSender.eq(false), Properties.Status.notEq("S")).orderAsc(Properties.MsgTime).list()

    /**
     * between includes both ends, so messages at exactly fromTime or toTime are counted.
     */
    fun getUnSeenMessagesUsingFromTimeStampAndToTimeStamp(jid: String?, fromTime: String, toTime: String): List<Message> =
        chatQuery(jid, Properties.IsSender.eq(false), Properties.Status.notEq("S"), Properties.MsgTime.between(fromTime, toTime))
            .orderAsc(Properties.MsgTime).list()

    /**
     * Covers every chat and leaves out notification rows such as the unread separators.
     */
    val allUnseenMessagesOfUser: List<Message>
        get() = query(Properties.IsSender.eq(false), Properties.Status.notEq("S"), Properties.MsgType.notEq("notification")).list()

    val allMessagesExcludeDeleted: List<Message>
        get() = query().orderAsc(Properties.MsgTime).list()

    /**
     * Newest first, with recalled messages left out.
     */
    fun getMediaMessages(jid: String?): List<Message> =
        chatQuery(jid, Properties.MsgType.`in`("image", "video", "audio"), Properties.IsRecall.eq(false)).orderDesc(Properties.MsgTime).list()

    fun getDocsMessages(jid: String?): List<Message> =
        chatQuery(jid, Properties.MsgType.eq("file"), Properties.IsRecall.eq(false)).orderDesc(Properties.MsgTime).list()

    /** Text messages of the chat whose body holds a link. */
    fun getTextLinkMessages(jid: String?): List<Message> =
        chatQuery(jid, Properties.MsgType.eq("text"), Properties.IsRecall.eq(false)).orderDesc(Properties.MsgTime).list()
            .filter { message -> message.msgBody?.message?.let { LINK.containsMatchIn(it) } == true }

    /**
     * distinct keeps the first appearance of each jid, and messages without a chat user are
     * dropped.
     */
    fun getAllDifferentJidOfSelectedMessages(messageIds: List<String>): List<String> =
        ArrayList(query(Properties.Mid.`in`(messageIds)).list().mapNotNull { it.chatUser }.distinct())

    /**
     * Returns the media urls of every non-deleted media or file message in the chats, starred ones
     * included.
     */
    fun getAllFileLocalPathFromEachUserChat(jids: List<String>): List<String> = mediaFileUrls(jids, false)

    /** The media of the chats that stay when starred messages are kept out of a clear. */
    fun getAllUnSelectedFileLocalPathFromEachUserChat(jids: List<String>): List<String> = mediaFileUrls(jids, true)

    private fun mediaFileUrls(jids: List<String>, exceptFavourites: Boolean): List<String> {
        val queryBuilder = query(Properties.ChatUser.`in`(jids), Properties.MsgType.`in`("image", "video", "audio", "file"))
        if (exceptFavourites) queryBuilder.where(Properties.IsFavourite.eq(false))
        // Paths come from each message's media part. Messages without one are dropped, as are urls
        // cleared to empty the way clearMediaInDb does.
        return queryBuilder.list().mapNotNull { it.msgBody?.media?.fileUrl }.filter { it.isNotEmpty() }
    }

    fun deleteMessage(messageId: String?) {
        // A null id becomes an empty list, which deleteMessages ignores.
        deleteMessages(listOfNotNull(messageId))
    }

    /** Deletes the messages with their bodies and statuses. */
    fun deleteMessages(messageIds: List<String>) {
        if (messageIds.isEmpty()) return
        // The message rows go first, then their detail data, then their statuses.
        deleteMessagesFromMessageTable(messageIds)
        FlyDatabaseManager.MESSAGE_DETAIL.deleteMessageDataFromAllTables(messageIds.toMutableList())
        FlyDatabaseManager.MESSAGE_STATUS.deleteMessageStatusByMessageIdList(messageIds)
    }

    fun deleteMessagesFromMessageTable(messageIds: List<String>) {
        // Includes rows deleted for me. The delete runs in SQL without touching the session cache,
        // so clear() below drops cached entities that could otherwise still load after removal.
        messageDao.queryBuilder().where(Properties.Mid.`in`(messageIds)).buildDelete().executeDeleteWithoutDetachingEntities()
        FlyDatabase.daoSession.clear()
    }

    fun deleteOfflineMessage(messageId: String?) = deleteMessage(messageId)

    fun deleteMessagesOfUser(jid: String?) {
        // getMessageList includes rows deleted for me, so those rows are removed for good too.
        deleteMessages(getMessageList(jid).map { it.mid })
    }

    fun hardDeleteMessagesOfUser(jid: String?) {
        deleteMessagesOfUser(jid)
        // After the messages, the parent message manager removes the chat's entries it keeps.
        FlyDatabaseManager.PARENTMESSAGE.hardDeleteMessagesOfUser(jid)
    }

    /** Clears the chat except its starred messages. */
    fun deleteLeastLikedMessagesOfUser(jid: String?) {
        // Not being starred is the only filter, so unstarred rows deleted for me are removed as
        // well.
        deleteMessages(messageDao.queryBuilder().where(Properties.ChatUser.eq(jid), Properties.IsFavourite.eq(false)).list().map { it.mid })
    }

    /** Clears the chat up to [timeStamp]; "1" in [isFavourite] keeps the starred messages. */
    fun deleteMessagesBeforeTime(timeStamp: String, jid: String?, isFavourite: String) {
        // le, so messages at exactly timeStamp are deleted too. Any isFavourite value other than
        // "1" deletes starred messages as well.
        val queryBuilder = messageDao.queryBuilder().where(Properties.ChatUser.eq(jid), Properties.MsgTime.le(timeStamp))
        if (isFavourite == "1") queryBuilder.where(Properties.IsFavourite.eq(false))
        deleteMessages(queryBuilder.list().map { it.mid })
    }

    fun deleteAll() {
        // Empties the message table only; detail rows and statuses are not touched here.
        messageDao.deleteAll()
    }

    companion object {
        private const val TAG = "MessageDatabaseManager"
        private val LINK = Regex("(https?://|www\\.)\\S+", RegexOption.IGNORE_CASE)
    }
}
