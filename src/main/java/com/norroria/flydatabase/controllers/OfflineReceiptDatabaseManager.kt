package com.norroria.flydatabase.controllers

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.DatabaseUtils
import com.norroria.flydatabase.FlyDatabase.daoSession
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.OfflineReceiptDao
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.OfflineReceipt
import com.norroria.shadow.greendao.DaoException

/**
 * Method to perform all the Operations related to offline receipts
 *
 */
class OfflineReceiptDatabaseManager {
    fun getOfflineReceipt(messageId: String?): OfflineReceipt? {
        val offlineReceipts: List<OfflineReceipt> = daoSession.queryBuilder(
            OfflineReceipt::class.java
        ).where(OfflineReceiptDao.Properties.Mid.eq(messageId)).list()
        return if (offlineReceipts != null && offlineReceipts.isNotEmpty()) offlineReceipts[0] else null
    }

    /**
     * Method to get all offline receipts
     *
     * @return list of offline receipts
     */
    fun getOfflineReceipts(): List<OfflineReceipt> {
        return daoSession.queryBuilder(OfflineReceipt::class.java).list()
    }

    /**
     * Update a message status in offlineReceipt and also in message table
     *
     * @param msgId  message id
     * @param type message status
     */
    fun updateOfflineReceipt(msgId: String?, type: String) {
        val offlineReceipts: List<OfflineReceipt>? = daoSession.queryBuilder(
            OfflineReceipt::class.java
        ).where(OfflineReceiptDao.Properties.Mid.eq(msgId)).list()
        if (!offlineReceipts!!.isEmpty()) {
            if (type == "S") daoSession.offlineReceiptDao.delete(offlineReceipts[0]) else {
                offlineReceipts[0]!!.type = type
                daoSession.offlineReceiptDao.update(offlineReceipts[0])
            }
            FlyDatabaseManager.MESSAGE.updateMessageStatus(msgId!!, type)
        }
    }

    /**
     * To remove all offline receipts
     */
    fun deleteAll() {
        daoSession.offlineReceiptDao.deleteAll()
    }

    /**
     * To delete a offline receipt
     *
     * @param messageId - message id
     */
    fun deleteOfflineReceiptEntry(messageId: String?) {
        val qb = daoSession.offlineReceiptDao.queryBuilder()
        val dq = qb.where(OfflineReceiptDao.Properties.Mid.eq(messageId)).buildDelete()
        if (dq != null) {
            dq.executeDeleteWithoutDetachingEntities()
            daoSession.clear()
        }
    }

    /**
     * To insert offline receipt for a message
     *
     * @param offlineReceipt - offline receipt
     */
    @Synchronized
    fun insertOfflineReceipts(offlineReceipt: OfflineReceipt) {
        try {
            if (getOfflineReceipt(offlineReceipt.mid) == null) daoSession.insert(
                offlineReceipt
            )
            else
                daoSession.offlineReceiptDao.update(offlineReceipt)
        } catch (e: DaoException) {
            LogMessage.e("FlyDatabase", "#offline insert Exception $e")
        }
    }



    fun insertOfflineReceipt(message: Message) {
        val offlineReceipt = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipt(message.mid)
        if (offlineReceipt != null) { // message receipt update given when the same message has been stored in offline receipts table
            offlineReceipt.setDoesSeenReceiptAcknowledged(false)
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(offlineReceipt)
            return
        }
        val jid = DatabaseUtils.getMessageSenderJid(message)
        val offlineReceipt1 = DatabaseUtils.getOfflineReceipt(
            message.mid, true,
            false, jid
        )
        FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(offlineReceipt1)
    }
}
