/*
 * Declares Room queries over the call_logs table, and Room generates their implementation from
 * these annotations. Reads are ordered by callTime or rowid and filter on roomId or on the
 * isDisplay, isSync and callState columns. Inserts replace any row that has the same roomId
 * primary key. Updates and deletes pick their rows by roomId, groupId or callTime.
 */
package com.norroria.flycall.call.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norroria.flycall.call.database.model.CallLog

@Dao
interface CallLogDao {

    @Query("SELECT * FROM call_logs ORDER BY callTime DESC")
    fun getAllCallLogs(): MutableList<CallLog>

    @Query("select * from call_logs WHERE roomId = :roomId")
    fun getCallLog(roomId: String?): CallLog

    @Query("select * from call_logs WHERE roomId = :roomId")
    fun getUserList(roomId: String): List<CallLog>

    /**
     * Sorts on the rowid column and takes a single row, giving null when the table is empty.
     */
    @Query("select * from call_logs ORDER BY rowid DESC LIMIT 1")
    fun getLastCallLog(): CallLog?

    @Query("select * from call_logs WHERE callTime < :callTime ORDER BY callTime DESC LIMIT :pageSize")
    fun getCallLogsByPage(pageSize: Int, callTime: Long): MutableList<CallLog?>

    /**
     * Filters on isDisplay, not isSync, and treats a NULL value the same as false.
     */
    @Query("select * from call_logs WHERE isDisplay = 0 OR isDisplay is NULL")
    fun getUnSyncedCallLogs(): MutableList<CallLog>

    @Query("select * from call_logs WHERE isSync = 1")
    fun getSyncedCallLogs(): MutableList<CallLog>

    /**
     * Returns only the callTime column of the row matching roomId.
     */
    @Query("select callTime from call_logs WHERE roomId = :roomId")
    fun getCallTime(roomId: String?): Long

    /**
     * Returns the matching rows, newest first, not a number, so the caller counts them.
     */
    @Query("select * from call_logs WHERE callState = 0 ORDER BY callTime DESC")
    fun missedCallCount(): List<CallLog>

    /**
     * Rows with a NULL isDisplay are left out, because NULL != 0 is not true in SQL.
     */
    @Query("select * from call_logs WHERE isDisplay != 0 ORDER BY callTime DESC")
    fun syncedMissedCallCount(): List<CallLog>

    @Query("select * from call_logs WHERE roomId = :roomId")
    fun getInviteUserList(roomId: String): List<CallLog>

    /**
     * Removes only rows strictly newer than the given callTime; a row with an equal callTime
     * stays.
     */
    @Query("DELETE FROM call_logs WHERE callTime > :callTime")
    fun deleteCallLogsByTimestamp(callTime: Long)

    /**
     * REPLACE deletes any existing row with the same roomId before inserting, so a repeated call
     * overwrites its earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg users: CallLog)

    /**
     * Touches only callState and startTime, leaving the other columns of that room's row
     * unchanged.
     */
    @Query("UPDATE call_logs set callState = :callState , startTime = :callStartTime WHERE roomId = :roomId")
    fun updateCallConnectedStatus(roomId: String? , callState: Int, callStartTime: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallLog(vararg callLog: CallLog?)

    /**
     * Room matches the row by its roomId primary key; if no row matches, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCallLog(callLog: CallLog?)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCallLogs(list: List<CallLog>?)

    /**
     * Overloads updateCallLog but is a column update by roomId, not an entity update.
     */
    @Query("UPDATE call_logs set callerDevice = :callerDevice WHERE roomId = :roomId")
    fun updateCallLog(callerDevice : String,roomId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallLogs(users: List<CallLog>)

    @Query("DELETE FROM call_logs WHERE roomId = :roomId")
    fun deleteCallLog(roomId: String)

    /**
     * Room expands the list into one placeholder per element for the IN clause.
     */
    @Query("DELETE FROM call_logs WHERE roomId IN (:roomIdList)")
    fun deleteCallLogs(roomIdList: List<String>)

    @Query("DELETE FROM call_logs")
    fun deleteAllCallLogs()

    @Query("DELETE FROM call_logs WHERE groupId = :groupId")
    fun hardDeleteCallLogsByGroupJid(groupId: String)
}
