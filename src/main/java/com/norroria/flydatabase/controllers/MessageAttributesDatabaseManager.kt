/*
 * Stores key/value attributes per message, with one row for each message id and key pair, through
 * msgAttributesDao. The upsert reuses the existing row for the pair, so insertOrReplace overwrites
 * its value instead of adding a second row. getMessageAttribute returns the first match or null,
 * and removeKey builds on it.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.MsgAttributesDao
import com.norroria.flydatabase.model.MessageAttributes

class MessageAttributesDatabaseManager {
    fun insertOrUpdateMessageAttributes(messageId: String, key: String, value: String) {
        var messageAttributes = getMessageAttribute(messageId, key)
        if (messageAttributes == null) {
            messageAttributes = MessageAttributes()
        }
        messageAttributes.mid = messageId
        messageAttributes.key = key
        messageAttributes.value = value
        FlyDatabase.daoSession.msgAttributesDao.insertOrReplace(messageAttributes)
    }

    fun getMessageAttribute(messageId: String, key: String): MessageAttributes? {
        val messageAttributes = FlyDatabase.daoSession.queryBuilder(MessageAttributes::class.java)
            .where(MsgAttributesDao.Properties.Mid.eq(messageId))
            .where(MsgAttributesDao.Properties.Key.eq(key))
            .list()
        return if (messageAttributes.isNotEmpty()) {
            messageAttributes[0]
        } else null
    }

    fun removeKey(messageId: String, key: String) {
        val messageAttributes = getMessageAttribute(messageId, key)
        // Deletes through the entity itself; a missing key does nothing.
        messageAttributes?.delete()
    }

    /**
     * Clears the attributes of every message.
     */
    fun deleteAll() {
        FlyDatabase.daoSession.msgAttributesDao.deleteAll()
    }
}
