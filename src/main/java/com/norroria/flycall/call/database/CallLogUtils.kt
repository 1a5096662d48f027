/*
 * Keeps the locally stored call log row for each call room up to date as a call is placed,
 * received, missed, answered, extended with invitees and ended. Each public method first returns
 * without doing anything when GroupCallUtils reports meeting link behaviour, then loads the row by
 * room id through CallLogRoomDatabaseManager, changes fields and writes it back. All times written
 * here are System.currentTimeMillis() times 1000, so they are in microseconds. Methods that change
 * what a log list would show also call notifyCallLogsListener, which hands the update to the
 * registered listener on the UI thread.
 */
package com.norroria.flycall.call.database

import com.norroria.FlyExtensions
import com.norroria.flycall.call.database.model.CallLog
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.api.CallLogManager
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.SharedPreferenceManager

object CallLogUtils {

    private val TAG = "CallLogUtils"

    /**
     * Single listener shared by the whole process; setCallLogsListener replaces it, and
     * notifications are dropped while it is null.
     */
    internal var callLogsListener: CallLogManager.CallLogsListener? = null

    /**
     * Every public method checks this first, so meeting-style calls never create or change a call
     * log row.
     */
    private fun checkWhetherCallIsMeeting(): Boolean = GroupCallUtils.isCallLinkBehaviourMeet()

    /**
     * Maps the direction text to a call state: exactly "incoming_call" gives 2, and any other
     * text, including an unknown one, gives 1. The row changed is the one for GroupCallUtils'
     * current room, not a caller-supplied id.
     */
    @JvmStatic
    fun updateCallDirection(callDirection: String) {
        if (!checkWhetherCallIsMeeting()) {
            val call = if (callDirection == "incoming_call") 2 else 1
            Logger.i(TAG, "#calllog updateCallDirection callDirection:$callDirection")
            updateCallConnectedStatus(GroupCallUtils.getRoomId(), call)
        }
    }

    /**
     * Used to update 'carbonAnswered' and isDisplay status in CallLogs
     */
    fun updateCallLogToDisplay(roomId: String, isCarbonDisconnect: Boolean = false) {
        Logger.i(TAG, "#calllog updateCallLogToDisplay roomId:$roomId")
        if (!checkWhetherCallIsMeeting()) {
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLog?.let {
                // The flag is set from the argument on every call, so calling with the default
                // clears a carbon-answered mark set earlier.
                callLog.isCarbonAnswered = isCarbonDisconnect
                if (!callLog.isDisplay)
                    callLog.isDisplay = true
                CallLogRoomDatabaseManager.updateCallLog(callLog)
                notifyCallLogsListener()
            } ?: Logger.i(TAG, "#calllog NO_CALL_LOG_FOUND_WITH_CALL_ID $roomId")
        }
    }

    /**
     * Used to update endTime in call logs
     */
    fun updateCallEndTime(roomId: String) {
        Logger.i(TAG, "#calllog updateCallEndTime roomId:$roomId")
        if (!checkWhetherCallIsMeeting()) {
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLog?.let {
                // Example: a clock of 1,700,000,000,000 ms is stored as 1,700,000,000,000,000 µs.
                callLog.endTime = System.currentTimeMillis() * 1000
                callLog.isDisplay = true
                // The call type is re-read from GroupCallUtils at end time, so a type change
                // during the call is what ends up in the log.
                callLog.callType = GroupCallUtils.getCallType()
                Logger.i(TAG, "#calllog updateCallEndTime callLog:$callLog")
                CallLogRoomDatabaseManager.updateCallLog(callLog)
                notifyCallLogsListener()
            } ?: Logger.i(TAG, "#calllog NO_CALL_LOG_FOUND_WITH_CALL_ID $roomId")
        }
    }

    /**
     * Used to store a call duration, given in whole seconds, in call logs: the log gets the
     * current end time and a start time that many seconds earlier (both in microseconds, like
     * the other call log times)
     */
    fun updateDurationInCallLog(duration: Int, roomId: String) {
        Logger.i(TAG, "#calllog updateDurationInCallLog roomId:$roomId duration:$duration")
        if (!checkWhetherCallIsMeeting()) {
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLog?.let {
                // Both times come from one clock reading, so their difference is exactly the given
                // duration.
                val endTime = System.currentTimeMillis() * 1000
                callLog.endTime = endTime
                // The Long literal makes the product a Long, so large durations cannot overflow
                // Int; example: duration 90 gives a start time 90,000,000 µs before the end time.
                callLog.startTime = endTime - duration * 1000000L
                CallLogRoomDatabaseManager.updateCallLog(callLog)
                notifyCallLogsListener()
            } ?: Logger.i(TAG, "#calllog NO_CALL_LOG_FOUND_WITH_CALL_ID $roomId")
        }
    }

    /**
     * Creates the outgoing row for the current room only when no row exists yet for that id; a
     * second call for the same room only logs an error and keeps the existing row unchanged.
     */
    @JvmStatic
    fun insertOutgoingCallLog(endUserJid: String?, groupId: String?,
                              callType: String?, callMode: String?, callMetadata:String? =""
    ) {
        if (!checkWhetherCallIsMeeting()) {
            Logger.i(TAG, "#calllog insertOutgoingCallLog endUserJid:$endUserJid")
            Logger.i(TAG, "#calllog insertOutgoingCallLog callType:$callType")
            Logger.i(TAG, "#calllog insertOutgoingCallLog callMode:$callMode")
            Logger.i(TAG, "#calllog insertOutgoingCallLog callMetadata:$callMetadata")

            val callId = GroupCallUtils.getRoomId()
            val callMetaDataInfo = CallLogRoomDatabaseManager.getCallLog(callId)

            if (callMetaDataInfo == null) {
                // Compared with insertIncomingCallLog, the current user and endUserJid swap
                // places, the device is fixed to "ANDROID" and the state is 1 instead of 0. Call
                // users come from GroupCallUtils rather than from a parameter.
                val call = CallLog(
                    callId,
                    groupId,
                    CallManager.getCurrentUserId(),
                    endUserJid,
                    GroupCallUtils.getCallUsersList(),
                    ArrayList(),
                    callType,
                    callMode,
                    "ANDROID",
                    0L,
                    0L,
                    System.currentTimeMillis() * 1000,
                    1,
                    "open",
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    false,
                    callMetadata
                )
                CallLogRoomDatabaseManager.insertCallLog(call)
                Logger.i(TAG, "#calllog Outgoing call log inserted")
            } else {
                Logger.e(TAG,"#calllog Outgoing call log insertion skipped for call Id: $callId")
            }
        }
    }

    /**
     * Used to mark the call as attended in call logs
     */
    fun updateAttendStatus(roomId: String) {
        Logger.i(TAG, "#calllog updateAttendStatus roomId:$roomId")
        if (!checkWhetherCallIsMeeting()) {
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLog?.let {
                callLog.callState = 2
                CallLogRoomDatabaseManager.updateCallLog(callLog)
                Logger.i(TAG, "#calllog updateAttendStatus done!!")
            } ?: Logger.i(TAG, "#calllog NO_CALL_LOG_FOUND_WITH_CALL_ID $roomId")
        }
    }
    /**
     * Replaces the stored metadata outright, including with null, and does not notify the
     * listener.
     */
    fun updateCallMetaData(roomId: String,callMetadata:String? = "") {
        Logger.i(TAG, "#calllog updateCallMetaData roomId:$roomId")
        if (!checkWhetherCallIsMeeting()) {
            val callLog = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLog?.let {
                callLog.callMetaData = callMetadata
                CallLogRoomDatabaseManager.updateCallLog(callLog)
                Logger.i(TAG, "#calllog updateCallMetaData done!!")
            } ?: Logger.i(TAG, "#calllog NO_CALL_LOG_FOUND_WITH_CALL_ID $roomId")
        }
    }

    /**
     * Gives the connection time to the database manager as the call start time; roomId may be null
     * and is passed through as it is.
     */
    private fun updateCallConnectedStatus(roomId: String?, callState: Int) {
        if (!checkWhetherCallIsMeeting()) {
            val callTime = System.currentTimeMillis() * 1000
            CallLogRoomDatabaseManager.updateCallConnectedStatus(
                roomId = roomId,
                callState = callState,
                callStartTime = callTime
            )
            Logger.i(TAG, "#calllog updateCallConnectedStatus roomId:$roomId")
        }
    }

    /**
     * Adds invitees to the room's user list, leaving out the row's fromUser. Example: fromUser A
     * with invites [A, B, C] appends B and C.
     */
    fun updateInviteUserList(roomId: String, inviteUserList: ArrayList<String>?) {
        if (!checkWhetherCallIsMeeting()) {
            Logger.i(TAG, "#calllog updateInviteUserList roomId:$roomId inviteUserList:$inviteUserList")
            val callItem = CallLogRoomDatabaseManager.getCallLog(roomId)
            callItem?.let {
                // With a null list, the row is still written back and the listener is still
                // notified, but it is unchanged.
                if (inviteUserList != null) {
                    val userList = ArrayList<String>()
                    for (user in inviteUserList) {
                        if (user != callItem.fromUser)
                            userList.add(user)
                    }
                    Logger.i(TAG, "#calllog updateInviteUserList filterUser:${userList.size}")
                    Logger.i(TAG, "#calllog updateInviteUserList userList:${callItem.userList}")
                    if (callItem.userList != null)
                        // Appends without checking for duplicates, so inviting the same user twice
                        // lists them twice.
                        callItem.userList!!.addAll(userList)
                    else callItem.userList = userList
                    // Any row that gets an invite list, even an empty one, becomes "onetomany".
                    callItem.callMode = "onetomany"
                }
                Logger.i(TAG, "#calllog updateInviteUserList callLogItem:$it")
                CallLogRoomDatabaseManager.updateCallLog(callItem)
                notifyCallLogsListener()
            }
            Logger.i(TAG, "#calllog updateInviteUserList Finished!!")
        }
    }

    /**
     * Unlike insertOutgoingCallLog, an existing row for the room is overwritten by a freshly built
     * row rather than kept. Call time, state 0 and the other fields therefore reset on a repeated
     * incoming event. No listener notification is sent.
     */
    @JvmStatic
    fun insertIncomingCallLog(
        endUserJid: String?, groupId: String?, callUsers: ArrayList<String>?, callType: String,
        callMode: String, callerDevice: String?, callMetadata: String? = ""
    ) {
        if (!checkWhetherCallIsMeeting()) {
            Logger.i(TAG, "#calllog insertIncomingCallLog callUsers:$callUsers")
            Logger.i(TAG, "#calllog insertIncomingCallLog endUserJid:$endUserJid")
            Logger.i(TAG, "#calllog insertIncomingCallLog callMetadata:$callMetadata")

            val callId = GroupCallUtils.getRoomId()
            val callMetaDataInfo = CallLogRoomDatabaseManager.getCallLog(callId)
            // Read before building the row so the current user fills the position that
            // insertOutgoingCallLog gives to endUserJid.
            val currentUserId = CallManager.getCurrentUserId()
            Logger.i(TAG, "#calllog insertIncomingCallLog callUsers:$callUsers")

            val call = CallLog(
                callId,
                groupId,
                endUserJid,
                currentUserId,
                callUsers,
                ArrayList(),
                callType,
                callMode,
                callerDevice,
                0L,
                0L,
                System.currentTimeMillis() * 1000,
                0,
                "open",
                false,
                false,
                false,
                null,
                null,
                null,
                null,
                false,
                callMetadata
            )
            Logger.i(TAG, "#calllog insertIncomingCallLog callUsers old:$callMetaDataInfo")
            Logger.i(TAG, "#calllog insertIncomingCallLog callUsers new:$call")
            // The existing row is used only to choose update or insert; none of its values are
            // carried into the new row.
            if (callMetaDataInfo != null) {
                CallLogRoomDatabaseManager.updateCallLog(call)
                Logger.i(TAG, "#calllog Incoming call log updated")
            } else {
                CallLogRoomDatabaseManager.insertCallLog(call)
                Logger.i(TAG, "#calllog Incoming call log inserted")
            }
        }
    }

    /**
     * Works on the given roomId rather than the current room. It refreshes an existing row as
     * missed or inserts a new missed row, and notifies the listener in both branches.
     */
    @JvmStatic
    fun insertMissedCallLog(
        endUserJid: String?,
        groupId: String?,
        userList: ArrayList<String>?,
        callMode: String?,
        callType: String?,
        roomId: String,
        callerDevice: String?,
        callMetadata: String? = ""
    ) {
        if (!checkWhetherCallIsMeeting()) {
            Logger.i(TAG, "#calllog insertMissedCallLog")
            Logger.i(TAG, "#calllog insertMissedCallLog endUserJid:$endUserJid")
            Logger.i(TAG, "#calllog insertMissedCallLog userList:$userList")
            Logger.i(TAG, "#calllog insertMissedCallLog callMode:$callMode")
            Logger.i(TAG, "#calllog insertMissedCallLog callType:$callType")
            Logger.i(TAG, "#calllog insertMissedCallLog roomId:$roomId")
            Logger.i(TAG, "#calllog insertMissedCallLog callMetadata:$callMetadata")

            val callLogItem = CallLogRoomDatabaseManager.getCallLog(roomId)
            callLogItem?.let {
                // if the missed call is already shown in the call log then decrement the count
                if (callLogItem.callState == 0 && callLogItem.isDisplay) {
                    // Example: a stored count of 3 becomes 2; nothing stops the value going below
                    // zero if it was already 0.
                    SharedPreferenceManager.instance.storeInt(
                        "missed_call_count",
                        SharedPreferenceManager.instance.getInt(
                            "missed_call_count"
                        ) - 1
                    )
                }

                // State 0 is written after the check above, so a row that was in another state is
                // turned into a missed call without the decrement.
                callLogItem.callState = 0
                // Only callTime is refreshed; start and end times already on the row are left as
                // they were.
                callLogItem.callTime = System.currentTimeMillis() * 1000
                callLogItem.isDisplay = true
                CallLogRoomDatabaseManager.updateCallLog(callLogItem)

                Logger.i(TAG, "missed call log updated")
                Logger.i(TAG, "#calllog missed call log updated")
            } ?: run {
                // A new missed row is built with "closed" and a true flag where the incoming and
                // outgoing rows have "open" and false.
                val callLog = CallLog(
                    roomId,
                    groupId,
                    endUserJid,
                    CallManager.getCurrentUserId(),
                    userList,
                    ArrayList(),
                    callType,
                    callMode,
                    callerDevice,
                    0L,
                    0L,
                    System.currentTimeMillis() * 1000,
                    0,
                    "closed",
                    false,
                    true,
                    false,
                    null,
                    null,
                    null,
                    null,
                    false,
                    callMetadata
                )

                CallLogRoomDatabaseManager.insertCallLog(callLog)
                Logger.i(TAG, "missed call log inserted")
                Logger.i(TAG, "#calllog missed call log inserted!!")
            }
            notifyCallLogsListener()
        }
    }

    fun setCallLogsListener(listener: CallLogManager.CallLogsListener?) {
        callLogsListener = listener
    }

    private fun notifyCallLogsListener() {
        Logger.i(TAG, "#calllog notifyCallLogsListener")
        // The listener field is read when the posted block runs on the UI thread, not when it is
        // posted, so a listener swapped in between is the one called.
        FlyExtensions.runOnUiThread { callLogsListener?.onCallLogsUpdated() }
    }
}
