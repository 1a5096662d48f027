/*
 * Opens the app's greenDAO database once, when this object is first accessed, and keeps a single
 * DaoSession that every caller shares. Default statuses and values are written only when
 * insertDefaultValuesIntoDatabase is called, and that work runs off the calling thread.
 */
package com.norroria.flydatabase

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FlyDatabase {

    @JvmStatic
    val context by lazy { FlyCommons.applicationContext }

    const val TAG = "FlyDatabase"

    @JvmStatic
    @get:JvmName("daoSession")
    var daoSession: DaoSession

    /**
     * Reads context during initialisation, so FlyCommons.applicationContext must be set before
     * anything touches FlyDatabase.
     */
    init {
        val openHelper = DaoMaster.DevOpenHelper(context, context.getString(R.string.fly_database_name), null)
        val daoMaster = DaoMaster(openHelper.writableDatabase)
        daoSession = daoMaster.newSession()
    }

    /** The session as its Kotlin callers name it, FlyDatabase.getDaoSession(). */
    @JvmStatic
    fun getDaoSession(): DaoSession = daoSession

    fun insertDefaultValuesIntoDatabase() {
        // Returns at once without waiting; the two default inserts run in order on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseUtils.insertUserAndBusyDefaultStatuses(context)
            DatabaseUtils.setDefaultValues(context)
        }
    }

}
