/*
 * Reads and writes status rows, where each row carries an id, a type and a status text. Lists come
 * newest-first by descending id, and single lookups return the first match or null. The two bulk
 * deletes for "user_status" and "user_busy_status" keep any row whose text equals the value
 * currently saved in Prefs under the same key.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.StatusDao
import com.norroria.flydatabase.model.Status

class StatusDatabaseManager {

    /**
     * Returns the first row with the given id, or null when the list is empty.
     */
    fun getStatusById(id: Long?) : Status? {
        var status: List<Status> = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Id.eq(id)).list()
        if (status.isNotEmpty()) {
            return status[0]
        }
        return null
    }

    fun insertStatus(status: Status) {
        FlyDatabase.getDaoSession().statusDao.insert(status)
    }

    /**
     * Writes the first row whose text equals statusContent back through update. With no match
     * nothing is written.
     */
    fun updateStatus(statusContent: String?) {
        var status: List<Status> = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Status.eq(statusContent)).list()
        if (status.isNotEmpty())
            FlyDatabase.getDaoSession().statusDao.update(status[0])
    }

    /**
     * True when at least one row matches both type and text; the two where calls combine with AND.
     */
    fun isStatusAvailable(status: String?, type: String?): Boolean {
        return FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Type.eq(type)).
            where(StatusDao.Properties.Status.eq(status)).count() > 0
    }

    fun getStatusCount(type: String?): Long {
        return FlyDatabase.getDaoSession().statusDao.
            queryBuilder().where(StatusDao.Properties.Type.eq(type)).count()
    }

    /**
     * Returns rows of every type, highest id first.
     */
    fun getAllStatusList(): List<Status> {
        return FlyDatabase.getDaoSession().statusDao.
            queryBuilder().orderDesc(StatusDao.Properties.Id).list()
    }

    fun getStatusList(type: String?): List<Status> {
        return FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Type.eq(type)).
            orderDesc(StatusDao.Properties.Id).list()
    }

    fun deleteAll() {
        FlyDatabase.getDaoSession().statusDao.deleteAll()
    }

    fun deleteUserStatus(statusId: Long?) {
        var status: List<Status>? = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Id.eq(statusId)).list()
        if (status != null && status.isNotEmpty()) {
            FlyDatabase.getDaoSession().statusDao.delete(status[0])
        }
    }

    /**
     * Deletes every "user_status" row except those whose text equals the saved Prefs value, so the
     * status in use survives. Each row is removed with its own delete call.
     */
    fun deleteAllUserStatus() {
        var statusList: List<Status>? = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Type.eq("user_status"),
                StatusDao.Properties.Status.notEq(Prefs.getString(("user_status")))).list()
        if (statusList != null && statusList.isNotEmpty()) {
            var i = 0
            val size = statusList.size
            while (i < size) {
                FlyDatabase.getDaoSession().statusDao.delete(statusList[i])
                i++
            }
        }
    }

    /**
     * Works like deleteAllUserStatus, but for "user_busy_status" rows and the value saved under
     * that Prefs key.
     */
    fun deleteAllUserBusyStatus() {
        var statusList: List<Status>? = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Type.eq("user_busy_status"),
                StatusDao.Properties.Status.notEq(Prefs.getString(("user_busy_status")))).list()
        if (statusList != null && statusList.isNotEmpty()) {
            var i = 0
            val size = statusList.size
            while (i < size) {
                FlyDatabase.getDaoSession().statusDao.delete(statusList[i])
                i++
            }
        }
    }

    /**
     * Matches on both type and text and returns the first hit or null.
     */
    fun getStatus(statusText: String?, type: String?): Status? {
        var statusList: List<Status>? = FlyDatabase.getDaoSession().statusDao.queryBuilder().
            where(StatusDao.Properties.Type.eq(type)).
            where(StatusDao.Properties.Status.eq(statusText)).list()
        if (statusList != null && statusList.isNotEmpty()){
            return statusList[0]
        }
        return null
    }
}
