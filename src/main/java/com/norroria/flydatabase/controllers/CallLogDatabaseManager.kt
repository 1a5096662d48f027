/*
 * Persists call-log rows through the CallLogs DAO and updates them as a call progresses. A row is
 * created by one of the insert methods with callState 0, 1 or 2 and zeroed start and end times.
 * Later updates to state, times or type find that row by callId. Reads come back newest first,
 * either synchronously or through an async session whose listener runs on the main thread. Unread
 * missed calls are counted against a baseline stored in shared preferences under
 * "missed_call_count", which setAllUnreadMissedCallCountAsRead resets to the current total.
 */
package com.norroria.flydatabase.controllers

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver

import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.CallLogsDao
import com.norroria.flydatabase.model.CallLogs
import com.norroria.shadow.greendao.async.AsyncOperationListener

class CallLogDatabaseManager {

    /**
     * The three insert methods differ only in the callState they write, and each returns the row
     * id from insertOrReplace.
     */
    fun insertIncomingCallLog(
        callId: String?,
        from: String?,
        to: String?,
        callType: String?,
        callerDevice: String?,
        callTime: Long,
        isSynced: Boolean
    ): Long {
        val callLogs = CallLogs()
        callLogs.callId = callId
        callLogs.fromUser = from
        callLogs.toUser = to
        callLogs.callType = callType
        callLogs.callerDevice = callerDevice
        // Start and end stay 0 until updateCallConnectedStatus or updateCallstartEndTime fills
        // them in.
        callLogs.startTime = 0
        callLogs.endTime = 0
        // 0 - incoming call
        callLogs.callState = 0
        callLogs.callTime = callTime
        callLogs.isSynced = isSynced
        return FlyDatabase.getDaoSession().callLogsDao.insertOrReplace(callLogs)
    }

    fun insertOutgoingCallLog(
        callId: String?,
        from: String?,
        to: String?,
        callType: String?,
        callerDevice: String?,
        callTime: Long,
        isSynced: Boolean
    ): Long {
        val callLogs = CallLogs()
        callLogs.callId = callId
        callLogs.fromUser = from
        callLogs.toUser = to
        callLogs.callType = callType
        callLogs.callerDevice = callerDevice
        callLogs.startTime = 0
        callLogs.endTime = 0
        // 1 - outgoing call
        callLogs.callState = 1
        callLogs.callTime = callTime
        callLogs.isSynced = isSynced
        return FlyDatabase.getDaoSession().callLogsDao.insertOrReplace(callLogs)
    }

    fun insertMissedCallLog(
        callId: String?,
        from: String?,
        to: String?,
        callType: String?,
        callerDevice: String?,
        callTime: Long,
        isSynced: Boolean
    ): Long {
        val callLogs = CallLogs()
        callLogs.callId = callId
        callLogs.fromUser = from
        callLogs.toUser = to
        callLogs.callType = callType
        callLogs.callerDevice = callerDevice
        callLogs.startTime = 0
        callLogs.endTime = 0
        // 2 - missed call
        callLogs.callState = 2
        callLogs.callTime = callTime
        callLogs.isSynced = isSynced
        return FlyDatabase.getDaoSession().callLogsDao.insertOrReplace(callLogs)
    }

    /**
     * Divides by 1000 only when the value has exactly 16 digits: 1234567890123456 becomes
     * 1234567890123, while a 13-digit value such as 1234567890123 is returned unchanged.
     */
    fun checkTimeStampValue (timeStampValue: Long):Long {
        val timeStampString = timeStampValue.toString()
        return if (timeStampString.length == 16) (timeStampValue / 1000) else timeStampValue
    }

    /**
     * unique() expects at most one row per callId. The end time is set equal to the start time, so
     * the stored duration is zero until a later update sets the end.
     */
    fun updateCallConnectedStatus(callId: String, callStatus: Int, callStartTime: Long) {
        val callLogs: CallLogs? = FlyDatabase.getDaoSession().queryBuilder(CallLogs::class.java)
            .where(CallLogsDao.Properties.CallId.eq(callId)).unique()
        if (callLogs != null) {
            callLogs.callState = callStatus
            callLogs.startTime = callStartTime
            callLogs.endTime = callStartTime
            FlyDatabase.getDaoSession().callLogsDao.update(callLogs)
        } else {
            LogMessage.i(TAG, "${NO_CALL_LOG_FOUND_WITH_CALL_ID}$callId")
        }
    }

    fun updateCallstartEndTime(callId: String, callStartTime: Long, callEndTime: Long) {
        val callLogs: CallLogs? = FlyDatabase.getDaoSession().queryBuilder(CallLogs::class.java)
            .where(CallLogsDao.Properties.CallId.eq(callId)).unique()
        if (callLogs != null) {
            // Only this update passes its times through checkTimeStampValue;
            // updateCallConnectedStatus and updateCallEndedTimeAndType store their values as
            // given.
            callLogs.startTime = checkTimeStampValue(callStartTime)
            callLogs.endTime = checkTimeStampValue(callEndTime)
            FlyDatabase.getDaoSession().callLogsDao.update(callLogs)
        } else {
            LogMessage.i(TAG, "${NO_CALL_LOG_FOUND_WITH_CALL_ID}$callId")
        }
    }

    fun updateCallEndedTimeAndType(callId: String, endTime: Long, callType: String?) {
        val callLogs: CallLogs? = FlyDatabase.getDaoSession().queryBuilder(CallLogs::class.java)
            .where(CallLogsDao.Properties.CallId.eq(callId)).unique()
        if (callLogs != null) {
            callLogs.endTime = endTime
            callLogs.callType = callType
            FlyDatabase.getDaoSession().callLogsDao.update(callLogs)
        } else {
            LogMessage.i(TAG, "${NO_CALL_LOG_FOUND_WITH_CALL_ID}$callId")
        }
    }

    /**
     * Both batch methods write all the given rows inside a single transaction.
     */
    fun updateCallLogs(callLogs: List<CallLogs>) {
        FlyDatabase.getDaoSession().callLogsDao.updateInTx(callLogs)
    }

    fun insertCallLogs(callLogs: List<CallLogs>) {
        FlyDatabase.getDaoSession().callLogsDao.insertInTx(callLogs)
    }

    fun getAllCallLogs(): MutableList<CallLogs> {
        return FlyDatabase.getDaoSession().callLogsDao.queryBuilder()
            .orderDesc(CallLogsDao.Properties.CallTime).list()
    }

    /**
     * Runs the same newest-first query on an async session, and the result list arrives in the
     * given listener on the main thread.
     */
    fun getAllCallLogs(asyncOperationListener: AsyncOperationListener?) {
        val queryBuilder = FlyDatabase.getDaoSession().callLogsDao.queryBuilder()
            .orderDesc(CallLogsDao.Properties.CallTime)
        val asyncSession = FlyDatabase.getDaoSession().startAsyncSession()
        asyncSession.listenerMainThread = asyncOperationListener
        asyncSession.queryList(queryBuilder.build())
    }

    /**
     * Each callId gets its own bulk delete query. executeDeleteWithoutDetachingEntities leaves the
     * deleted rows in the session's identity cache, so clear() is called after each delete to stop
     * later loads from returning stale cached entities.
     */
    fun deleteCallLogEntry(callIdList: List<String>) {
        for (unSyncedCallId in callIdList) {
            val dataEntryDeleteQuery = FlyDatabase.getDaoSession().callLogsDao.queryBuilder()
                .where(CallLogsDao.Properties.CallId.eq(unSyncedCallId)).buildDelete()
            if (dataEntryDeleteQuery != null) {
                dataEntryDeleteQuery.executeDeleteWithoutDetachingEntities()
                FlyDatabase.getDaoSession().clear()
            }
        }
    }

    fun deleteAllCallLog() {
        FlyDatabase.getDaoSession().callLogsDao.deleteAll()
    }

    /**
     * The unread count is the number of missed-call rows minus the stored baseline: 7 missed rows
     * with a stored 5 sends 2 under "missed_call_count" with result code 1.
     */
    fun getUnreadMissedCallCount(resultReceiver: ResultReceiver) {
        // 2 - missed call
        val queryBuilder = FlyDatabase.getDaoSession().callLogsDao.queryBuilder().where(CallLogsDao.Properties.CallState.eq(2))
        val asyncSession  = FlyDatabase.getDaoSession().startAsyncSession()
        asyncSession.listenerMainThread = AsyncOperationListener { operation ->
            val list = operation.result as List<CallLogs?>
            val previousCount = SharedPreferenceManager.instance.getInt("missed_call_count")
            val unreadMissedCallCount = list.size - previousCount
            val bundle = Bundle()
            bundle.putInt("missed_call_count",unreadMissedCallCount)
            resultReceiver.send(1,bundle)
        }
        asyncSession.queryList(queryBuilder.build())
    }

    fun setAllUnreadMissedCallCountAsRead() {
        // 2 - missed call
        val queryBuilder = FlyDatabase.getDaoSession().callLogsDao.queryBuilder().where(
            CallLogsDao.Properties.CallState.eq(2))
        val asyncSession  = FlyDatabase.getDaoSession().startAsyncSession()
        // Saving the current total as the baseline makes the next getUnreadMissedCallCount report
        // 0 until new missed calls are inserted. The notification with id 123 is cancelled at the
        // same time.
        asyncSession.listenerMainThread = AsyncOperationListener { operation ->
            val list = operation.result as List<CallLogs?>
            val readMissedCallCount = list.size
            val context = FlyDatabase.context
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager!!.cancel(123)
            SharedPreferenceManager.instance.storeInt("missed_call_count",readMissedCallCount)
        }
        asyncSession.queryList(queryBuilder.build())
    }

    /**
     * Log calls in this class use this TAG, and the not-found messages put the callId after the
     * prefix below.
     */
    companion object {
        private const val TAG = "CallLogDatabaseManager"
        private const val NO_CALL_LOG_FOUND_WITH_CALL_ID = "No call log found with callId: "
    }
}
