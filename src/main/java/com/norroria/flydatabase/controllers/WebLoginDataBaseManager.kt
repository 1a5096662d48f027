/*
 * Stores web login sessions and checks or removes them by QR token. A session counts as already
 * present only when token, browser name and OS version all match. Deletes go either by token or
 * across the whole table.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.WebLoginDao
import com.norroria.flydatabase.model.WebLogin

class WebLoginDataBaseManager {

    fun insertLoginDetails(webLogin: WebLogin) {
        FlyDatabase.getDaoSession().webLoginDao.insert(webLogin)
    }

    fun getLoginDetailsList(): List<WebLogin> {
        return FlyDatabase.getDaoSession().webLoginDao.queryBuilder().list()
    }

    /**
     * Only isAlreadyAvailable calls this. It returns the first row matching all three fields, or
     * null.
     */
    private fun getLoginDetails(qrUniqueToken: String, browserName: String, osVersion: String): WebLogin? {
        val groupIds = FlyDatabase.getDaoSession().queryBuilder(WebLogin::class.java)
            .where(WebLoginDao.Properties.QrUniqueToken.eq(qrUniqueToken))
            .where(WebLoginDao.Properties.BrowserName.eq(browserName))
            .where(WebLoginDao.Properties.OsVersion.eq(osVersion)).list()
        return if (groupIds.isNotEmpty()) groupIds[0] else null
    }

    fun isAlreadyAvailable(qrUniqueToken: String, browserName: String, osVersion: String): Boolean {
        var lastGroupSeenAvailable: WebLogin? = null
        lastGroupSeenAvailable = getLoginDetails(qrUniqueToken, browserName, osVersion)
        return lastGroupSeenAvailable != null
    }

    /**
     * Deletes every row with this token in one statement, without detaching loaded entities.
     */
    fun deleteSingleLoginDetails(qrToken: String?) {
        FlyDatabase.getDaoSession().webLoginDao.queryBuilder()
            .where(WebLoginDao.Properties.QrUniqueToken.eq(qrToken)).buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    /**
     * Compares socketId against the QR token column and returns true when any row has it.
     */
    fun checkLoggedDetailsAvailable(socketId: String): Boolean {
        val groupIds = FlyDatabase.getDaoSession().queryBuilder(WebLogin::class.java)
            .where(WebLoginDao.Properties.QrUniqueToken.eq(socketId)).list()
        return groupIds.isNotEmpty()
    }

    fun deleteAllLoginDetails() {
        FlyDatabase.getDaoSession().webLoginDao.deleteAll()
    }
}
