/*
 * Stores and reads call logs through CallLogRoomDatabaseManager on the Room call-log database
 * (CallLogRoomDatabase_Impl with the checked-in CallLogDao_Impl) under Robolectric.
 */
package com.norroria.flycall

import com.norroria.flycall.call.database.CallLogRoomDatabase
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.call.database.model.CallLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallLogDatabaseTest {

    /**
     * Each log differs only in room, call time and whether it is displayed; the users, type, mode
     * and state are fixed.
     */
    private fun log(roomId: String, callTime: Long, isDisplay: Boolean) = CallLog(
        roomId = roomId, fromUser = "alice@chat.local", userList = arrayListOf("alice@chat.local", "bob@chat.local"),
        callType = "audio", callMode = "onetoone", callTime = callTime, callState = 1, isDisplay = isDisplay
    )

    @Test
    fun storesListsUpdatesAndSoftDeletesCallLogs() {
        // The database is initialised before any manager call.
        CallLogRoomDatabase.initDatabase(RuntimeEnvironment.getApplication())
        // room-1 at time 100 is displayed; room-2 at time 200 is hidden.
        CallLogRoomDatabaseManager.insertCallLog(log("room-1", 100L, isDisplay = true))
        CallLogRoomDatabaseManager.insertCallLog(log("room-2", 200L, isDisplay = false))

        // Only displayable logs are listed, newest first; the user list survives the round trip.
        assertEquals(listOf("room-1"), CallLogRoomDatabaseManager.getAllCallLogs()!!.map { it.roomId })
        // getUserList finds the user list of room-2 even though that log is hidden.
        assertEquals(arrayListOf("alice@chat.local", "bob@chat.local"), CallLogRoomDatabaseManager.getUserList("room-2"))

        // Making room-2 displayed puts it first in the list, since its time of 200 is newer than
        // room-1's 100.
        val hidden = CallLogRoomDatabaseManager.getCallLog("room-2")!!
        hidden.isDisplay = true
        CallLogRoomDatabaseManager.updateCallLog(hidden)
        assertEquals(listOf("room-2", "room-1"), CallLogRoomDatabaseManager.getAllCallLogs()!!.map { it.roomId })

        // After the delete, room-1 can no longer be fetched and is gone from the list.
        CallLogRoomDatabaseManager.deleteCallLog("room-1")
        assertNull(CallLogRoomDatabaseManager.getCallLog("room-1"))
        assertEquals(listOf("room-2"), CallLogRoomDatabaseManager.getAllCallLogs()!!.map { it.roomId })
    }
}
