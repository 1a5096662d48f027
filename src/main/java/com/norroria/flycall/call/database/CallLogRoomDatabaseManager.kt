/*
 * Thin facade over CallLogDao: each function fetches the single CallLogRoomDatabase and forwards
 * to one DAO call on the calling thread. Because every function goes through getInstance,
 * CallLogRoomDatabase.initDatabase must have run before any of them is used. A few helpers derive
 * values from the DAO results instead of returning them directly.
 */
package com.norroria.flycall.call.database

import com.norroria.flycall.call.database.model.CallLog
import com.norroria.flycommons.SharedPreferenceManager

object CallLogRoomDatabaseManager {

    fun insertCallLog(callLog: CallLog) {

        CallLogRoomDatabase.getInstance().callLogDao().insertCallLog(callLog)
    }

    fun insertCallLogs(callLog: MutableList<CallLog>) {

        CallLogRoomDatabase.getInstance().callLogDao().insertCallLogs(callLog)
    }

    fun deleteCallLog(roomId: String) {

        CallLogRoomDatabase.getInstance().callLogDao().deleteCallLog(roomId)
    }

    fun clearCallLogs() {
        CallLogRoomDatabase.getInstance().callLogDao().deleteAllCallLogs()
    }

    fun deleteCallLogByGroupJid(groupJid: String) {
        CallLogRoomDatabase.getInstance().callLogDao().hardDeleteCallLogsByGroupJid(groupJid)
    }

    fun getCallLog(roomId: String): CallLog? {

        return CallLogRoomDatabase.getInstance().callLogDao().getCallLog(roomId)
    }

    fun getLastCallLog(): CallLog? {

        return CallLogRoomDatabase.getInstance().callLogDao().getLastCallLog()
    }

    fun getAllCallLogs(): MutableList<CallLog>? {

        return CallLogRoomDatabase.getInstance().callLogDao().getAllCallLogs()
    }

    fun getCallLogsByPage(pageSize: Int, callTime: Long): MutableList<CallLog?>? {

        return CallLogRoomDatabase.getInstance().callLogDao()
            .getCallLogsByPage(pageSize, callTime)
    }

    fun updateCallLog(callLog: CallLog) {
        CallLogRoomDatabase.getInstance().callLogDao().updateCallLog(callLog)
    }

    fun updateCallLogs(list: MutableList<CallLog>?) {
        CallLogRoomDatabase.getInstance().callLogDao().updateCallLogs(list)
    }

    fun updateCallConnectedStatus(roomId: String?, callState: Int, callStartTime: Long) {
        // roomId is nullable in the signature, but the !! throws NullPointerException for null
        // before the DAO is reached.
        CallLogRoomDatabase.getInstance().callLogDao()
            .updateCallConnectedStatus(roomId!!, callState, callStartTime)
    }

    fun getCallTime(roomId: String): String? {
        return CallLogRoomDatabase.getInstance().callLogDao().getCallTime(roomId).toString()
    }

    fun deleteCallLogEntry(roomIdList: List<String>) {

        CallLogRoomDatabase.getInstance().callLogDao().deleteCallLogs(roomIdList)
    }

    fun getMissedCallCount(): Int {

        // Counts missed calls by taking the size of the list the DAO returns, so every matching
        // row is loaded just to be counted.
        return CallLogRoomDatabase.getInstance().callLogDao().missedCallCount().size
    }

    fun getUnreadMissedCallCount(): Int {

        // Subtracts the count stored under missed_call_count from the current total; for example,
        // 7 missed calls with 5 stored gives 2 unread.
        return getMissedCallCount() - SharedPreferenceManager.instance.getInt("missed_call_count")
    }

    fun deleteCallLogByTimestamp(roomId: Long) {

        // Takes a Long and passes it unchanged to the DAO's timestamp-based delete.
        CallLogRoomDatabase.getInstance().callLogDao().deleteCallLogsByTimestamp(roomId)
    }

    fun getUserList(roomId: String): ArrayList<String>? {

        // Returns null when no call log exists for roomId.
        return getCallLog(roomId)?.userList
    }
    fun getUnSyncedCallLogs(): MutableList<CallLog> {

        return CallLogRoomDatabase.getInstance().callLogDao().getUnSyncedCallLogs()
    }

    fun getSyncedCallLogs(): MutableList<CallLog> {

        return CallLogRoomDatabase.getInstance().callLogDao().getSyncedCallLogs()
    }

}
