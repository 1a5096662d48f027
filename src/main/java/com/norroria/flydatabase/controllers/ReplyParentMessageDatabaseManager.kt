/*
 * Stores and removes the parent messages that replies point to, through the session from
 * FlyDatabase. Inserting first saves the parent's message body through the message-detail manager,
 * then the parent row. Lookups and deletes match on the parent message id or on the chat user.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.ReplyParentMessageDao
import com.norroria.flydatabase.model.ReplyParentMessage
import com.norroria.shadow.greendao.query.DeleteQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReplyParentMessageDatabaseManager {

    companion object{
        private val TAG = "ReplyParentMessageDatabaseManager"
    }

    /**
     * The body insert runs outside the try, so an exception from it reaches the caller. Only a
     * failing parent-row insert is caught and logged.
     */
    fun insertMessage(message: ReplyParentMessage){
        FlyDatabaseManager.MESSAGE_DETAIL.insertMessageDetail(message.parentMessageMsgBody)
        try {
            FlyDatabase.getDaoSession().insert(message)
        }catch (e : Exception){
            LogMessage.e(TAG,e)
        }
    }


    /**
     * Returns the first row whose parent id matches, or null when none does. No filter on any
     * deleted flag is applied, so every matching row counts.
     */
    fun getParentMessageIncludingDeleted(messageId: String?): ReplyParentMessage? {
        val messages: List<ReplyParentMessage>? = FlyDatabase.getDaoSession().queryBuilder(ReplyParentMessage::class.java)
            .where(ReplyParentMessageDao.Properties.ParentMid.eq(messageId)).list()

        if (messages!= null && messages.isNotEmpty())
            return messages[0]
        return null
    }


    fun deleteParentMessagesOfMsgId(msgId: String?) {

        // The lookup and deletes run in a coroutine on the IO dispatcher. The method therefore
        // returns before the rows are gone, and a read right after may still see them.
        CoroutineScope(Dispatchers.IO).launch{

            val messages = FlyDatabase.getDaoSession().
                queryBuilder(ReplyParentMessage::class.java).
                where(ReplyParentMessageDao.Properties.ParentMid.eq(msgId)).list()

            if (messages.isNotEmpty()){
                for (message in messages)
                    FlyDatabase.getDaoSession().replyMessageDao.delete(message)
            }
            return@launch
        }

    }

    fun hardDeleteMessagesOfUser(jId: String?) {
        val qb = FlyDatabase.getDaoSession().getReplyMessageDao().queryBuilder()
         // Removes every parent row whose chat user equals jId in one delete statement. Entities
         // already loaded stay attached to the session.
         val dq: DeleteQuery<ReplyParentMessage?>? = qb.where(ReplyParentMessageDao.Properties.ParentChatUser.eq(jId)).buildDelete()
        dq?.executeDeleteWithoutDetachingEntities()
    }

    fun deleteAllParentMessage() {
        FlyDatabase.getDaoSession().replyMessageDao.deleteAll()
    }

}
