/*
 * Stores which users are muted as MuteStatusModel rows looked up by MuteUserJid. Inserts and
 * deletes catch any exception and log it instead of throwing. Lookups and delete() are not
 * wrapped, so their failures reach the caller.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.MuteStatusDao
import com.norroria.flydatabase.model.MuteStatusModel

internal class MuteStatusDataBaseManager {

    /**
     * A failed insert, such as one with a duplicate key, is only logged.
     */
    fun insertMuteStatus(muteStatusModel: MuteStatusModel) {
        try {
            FlyDatabase.getDaoSession().muteStatusDao.insert(muteStatusModel)
        } catch (exception: Exception) {
            LogMessage.e(TAG, "#Mute Status insert Exception $exception")
        }
    }

    /**
     * Rows with an existing key are replaced, and the whole list is written in one transaction.
     */
    fun insertMuteStatusList(muteStatusList: List<MuteStatusModel>) {
        try {
            FlyDatabase.getDaoSession().muteStatusDao.insertOrReplaceInTx(muteStatusList)
        } catch (exception: Exception) {
            LogMessage.e(TAG, "#Mute Status bulk insert Exception $exception")
        }
    }

    fun deleteMuteStatusList(muteStatusList: List<MuteStatusModel>) {
        try {
            FlyDatabase.getDaoSession().muteStatusDao.deleteInTx(muteStatusList)
        } catch (exception: Exception) {
            LogMessage.e(TAG, "#Mute Status bulk insert Exception $exception")
        }
    }

    /**
     * True if at least one row exists for the jid; the second check adds nothing to isNotEmpty.
     */
    fun getMuteStatus(userJid: String): Boolean {
        val muteStatusModelList: List<MuteStatusModel> = FlyDatabase.getDaoSession().muteStatusDao.queryBuilder()
            .where(MuteStatusDao.Properties.MuteUserJid.eq(userJid))
            .list()
        return muteStatusModelList.isNotEmpty() && muteStatusModelList.size > 0
    }

    /**
     * Removes every row for the jid in one delete statement, without loading the rows.
     */
    fun deleteMutedUser(jid: String) {
        try {
            FlyDatabase.getDaoSession().muteStatusDao.queryBuilder()
                .where(MuteStatusDao.Properties.MuteUserJid.eq(jid)).buildDelete()
                ?.executeDeleteWithoutDetachingEntities()
        } catch (exception: Exception) {
            LogMessage.e(TAG, "#Mute User delete Exception $exception")
        }
    }

    /**
     * Returns the first matching row, or null when the jid has none.
     */
    fun getMuteStatusModel(userJid: String): MuteStatusModel? {
        val muteStatusModelList: List<MuteStatusModel> = FlyDatabase.getDaoSession().muteStatusDao.queryBuilder()
            .where(MuteStatusDao.Properties.MuteUserJid.eq(userJid))
            .list()
        return if (muteStatusModelList.isNotEmpty() && muteStatusModelList.size > 0) {
            muteStatusModelList[0]
        } else null
    }

    /**
     * Clears the whole table, logging at error level first.
     */
    fun delete() {
        LogMessage.e(TAG, "#delete entire mute status details")
        FlyDatabase.getDaoSession().muteStatusDao.deleteAll()
    }

    companion object {
        private val TAG = MuteStatusDataBaseManager::class.java.simpleName
    }
}
