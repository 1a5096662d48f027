/*
 * Stores EditMessage rows and finds them either by edit message id or by parent message id.
 * insertEditMessage only adds ids not yet stored, while insertOrUpdateEditMessage also overwrites
 * existing rows. Both writes log and swallow exceptions, and each lookup returns its first match
 * or null.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.EditMessageDao
import com.norroria.flydatabase.model.EditMessage

class EditMessageDataBaseManager {

    /**
     * Loads every stored edit without any filter or sort.
     */
    val allEditedMessages: List<EditMessage>
        get() = FlyDatabase.daoSession.editMessageDao.queryBuilder().list()

    fun insertEditMessage(editMessage: EditMessage) {
        try {
            // A null or empty id is ignored, and an id that is already stored leaves the existing
            // row unchanged.
            if (editMessage.messageId.isNullOrEmpty()) return
            val editMessageList = FlyDatabase.daoSession.queryBuilder(EditMessage::class.java)
                .where(EditMessageDao.Properties.EDIT_MESSAGE_ID.eq(editMessage.messageId))
                .list()
            if (editMessageList.isNullOrEmpty()) {
                FlyDatabase.daoSession.editMessageDao.insert(editMessage)
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    fun insertOrUpdateEditMessage(editMessage: EditMessage) {
        try {
            val editMessageList = FlyDatabase.daoSession.queryBuilder(EditMessage::class.java)
                .where(EditMessageDao.Properties.EDIT_MESSAGE_ID.eq(editMessage.messageId))
                .list()

            // Unlike insertEditMessage, this has no guard for a blank id.
            if (editMessageList.isNullOrEmpty()) {
                FlyDatabase.daoSession.editMessageDao.insert(editMessage)
            } else {
                FlyDatabase.daoSession.editMessageDao.update(editMessage)
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }

    }

    fun getEditedMessageUsingMessageId(editMessageId: String): EditMessage? {
        val messageList = FlyDatabase.daoSession.queryBuilder(EditMessage::class.java)
            .where(EditMessageDao.Properties.EDIT_MESSAGE_ID.eq(editMessageId))
            .list()

        if (!messageList.isNullOrEmpty()) {
            return messageList[0]
        }
        return null
    }

    /**
     * When several edits share one parent, only the first row of the unsorted query is returned.
     */
    fun getEditedMessageUsingParentId(parentMessageId: String): EditMessage? {
        val messageList = FlyDatabase.daoSession.queryBuilder(EditMessage::class.java)
            .where(EditMessageDao.Properties.PARENT_MESSAGE_ID.eq(parentMessageId))
            .list()

        if (!messageList.isNullOrEmpty()) {
            return messageList[0]
        }
        return null
    }

    /**
     * Removes every stored edit record, logging at error level first.
     */
    fun delete() {
        LogMessage.e(TAG, "#busy deleted entire busy status details")
        FlyDatabase.daoSession.editMessageDao.deleteAll()
    }

    companion object {
        private val TAG = "EditMessageDataBaseManager"
    }
}
