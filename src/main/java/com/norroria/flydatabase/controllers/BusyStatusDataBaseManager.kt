/*
 * Tracks which users were sent a busy status on a given date, storing the rows in the BusyStatus
 * table and loading them by the sent-date string. Callers check for an existing entry with
 * userBusyStatusAlreadyAvailable, then either insert a new row or merge users into that day's row
 * with updateBusyStatusSentDetails. deleteAll(todayDate) drops the whole table once no row matches
 * the given date.
 */
package com.norroria.flydatabase.controllers

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.BusyStatusDao
import com.norroria.flydatabase.model.BusyStatusModel

class BusyStatusDataBaseManager {

    fun busyStatusListAvailable(): Boolean {
        val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
        val busyStatusList =
            availableBusyStatusModelDao.queryBuilder().list()
        LogMessage.e(TAG, "#busy status list available::" + busyStatusList.size)
        return busyStatusList.isNotEmpty()
    }

    fun userBusyStatusAlreadyAvailable( toUser : String, todayDate : String): Boolean {
        val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
        // Both conditions use LIKE with a wildcard on each side, so they match any stored value
        // that contains the date or the user as a substring, not only exact values.
        val busyStatusList : List<*> = availableBusyStatusModelDao.queryBuilder().where(
            BusyStatusDao.Properties.BUSY_STATUS_SENT_DATE.like("%$todayDate%"),
            BusyStatusDao.Properties.BUSY_STATUS_SENT_USERS.like("%$toUser%")).list()
        LogMessage.e(TAG, "#busy userBusyStatusAlreadyAvailable::" + busyStatusList.size)
        return busyStatusList.isNotEmpty()
    }

    fun insertBusyStatusSentDetails(busyStatusModel : BusyStatusModel) {
        val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
        availableBusyStatusModelDao.insert(busyStatusModel)
        LogMessage.e(TAG, "#busy insert busy status details")
    }

    fun updateBusyStatusSentDetails(busyStatusModel: BusyStatusModel) {
        val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
        // The row is looked up by the incoming model's sent date, which is the key passed to load.
        val existingBusyStatusModel = availableBusyStatusModelDao.load(busyStatusModel.busyStatusSentDate)
        var existingBusyStatusModelCopy : ArrayList<String>? = null
        if(existingBusyStatusModel.busyStatusSentUsers!=null) {
            existingBusyStatusModelCopy = ArrayList(existingBusyStatusModel.busyStatusSentUsers)
        }
        val finalBusyStatusSentUserList : List<String>?
        if(busyStatusModel.busyStatusSentUsers!=null){
            finalBusyStatusSentUserList =  busyStatusModel.busyStatusSentUsers
        }else{
            finalBusyStatusSentUserList =  arrayListOf()
        }
        // The new users are appended, not substituted: existing ["a"] plus new ["b","a"] gives
        // ["a","b","a"], with no duplicate removal. When the stored row has no user list, a copy
        // of the new list is used on its own.
        existingBusyStatusModelCopy?.addAll(finalBusyStatusSentUserList!!)
        busyStatusModel.busyStatusSentUsers = existingBusyStatusModelCopy ?: ArrayList(finalBusyStatusSentUserList!!)
        availableBusyStatusModelDao.update(busyStatusModel)
        LogMessage.e(TAG, "#busy updated busy status details")
    }

    fun deleteAll(todayDate : String) {
        LogMessage.e(TAG, "#busy delete all triggered")
        if(busyStatusListAvailable()){
            //If no records with today date, need to delete entire table
            val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
            val busyStatusList : List<*> = availableBusyStatusModelDao.queryBuilder().where(
                BusyStatusDao.Properties.BUSY_STATUS_SENT_DATE.like("%$todayDate%")).list()
            // The table is cleared only when records exist but none of them carries today's date;
            // if any row for today exists, nothing is deleted.
            if(busyStatusList.size == 0){
                LogMessage.e(TAG, "#busy deleted entire busy status details")
                delete()
            }
        }
    }

    fun delete() {
        LogMessage.e(TAG, "#busy deleted entire busy status details")
        val availableBusyStatusModelDao = FlyDatabase.getDaoSession().busyStatusDao
        availableBusyStatusModelDao.deleteAll()
    }

}
