/*
 * Keeps the device's call history in step with the server and exposes it to the app. Reads go to a
 * Room-backed store. Clear, delete and upload requests are handed to coroutine closures launched
 * on a shared scope. fetchCallLogsFromServer takes a since-time from the local synced logs, calls
 * the API, and on status "200" passes the items to processCallLogs. processCallLogs updates rows
 * that match by roomId, inserts new ones with a state worked out from who placed the call, and may
 * raise a missed call callback. prepareCallLogDataItems goes the other way, turning displayable
 * local logs into upload items. Listener state is mirrored into CallLogUtils, and shared
 * preferences hold the missed call count, a first-run flag and the paging counters.
 */
package com.norroria.flycall.webrtc.api

import android.app.NotificationManager
import android.content.Context
import com.google.gson.JsonArray
import com.norroria.TAG
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycall.call.database.CallLogRoomDatabase
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.database.model.CallLog
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.CallLogDataItem
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.di.NetworkComponent
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.runOnUiThread
import com.norroria.utils.CallMetaDataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object CallLogManager : BaseCallLogManager() {
    /**
     * Every clear, delete and upload call without an ApiCalls argument launches on this scope. It
     * is a var, so replacing it changes where all of those coroutines run. The deprecated
     * uploadUnSyncedCallLogs builds its own IO scope instead.
     */
    var scope = GlobalScope
    /**
     * Written only through setCallLogsListener, which also copies the same listener into
     * CallLogUtils so both places stay in step.
     */
    internal var callLogsListener: CallLogsListener? = null
    private val PARAM_CALL_ID = "roomIds"
    private val PARAM_STATUS = "status"
    private const val STATUS_DELETE = "delete"

    init {
        // Runs once, on first access to the object, and injects network dependencies into this
        // instance. ChatManager must already have an application context before any member here is
        // touched.
        NetworkComponent(ChatManager.getApplicationContext()).injectCallLog(this)
    }

    /**
     * Retrieve user call logs
     */
    @JvmStatic
    fun getCallLogs(): List<CallLog> {
        LogMessage.d(TAG, " #avcall   #callLog   getCallLogs()")

        // Reads the whole table with no paging. In Kotlin, List and MutableList map to the same
        // runtime type, so the cast only changes the static type the caller sees.
        return CallLogRoomDatabaseManager.getAllCallLogs() as MutableList<CallLog>
    }

    /**
     * Retrieve user call logs by page size
     */
    @JvmStatic
    fun getCallLogsByPage(pageSize: Int, callTime: Long): List<CallLog> {
        LogMessage.d(TAG, " #avcall   #callLog   getCallLogsByPage()")
        // Both arguments go unchanged to the database manager, which decides how callTime bounds
        // the page.
        return CallLogRoomDatabaseManager.getCallLogsByPage(pageSize, callTime) as MutableList<CallLog>
    }

    /**
     * Retrieve call log for given roomId
     */
    @JvmStatic
    fun getCallLog(roomId: String): CallLog? {
        // Goes straight to the DAO rather than through CallLogRoomDatabaseManager. The result is
        // null when no row has this roomId.
        return CallLogRoomDatabase.getInstance().callLogDao().getCallLog(roomId)
    }

    /**
     * Get the count of all unread CallState.Missed call
     */
    @JvmStatic
    fun getUnreadMissedCallCount(): Int {
        LogMessage.d(TAG, " #avcall   #callLog   getUnreadMissedCallCount()")
        return CallLogRoomDatabaseManager.getUnreadMissedCallCount()
    }

    /**
     * Mark all unread CallState.Missed as call as read
     */
    @JvmStatic
    fun markAllUnreadMissedCallsAsRead() {
        LogMessage.d(TAG, " #avcall   #callLog   markAllUnreadMissedCallsAsRead()")
        // Snapshot of the missed call count. It is saved below under "missed_call_count" after the
        // notification has been cancelled.
        val count: Int = CallLogRoomDatabaseManager.getMissedCallCount()
        val notificationManager =
            CallManager.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 124 is the id of the missed call notification
        notificationManager.cancel(124)
        SharedPreferenceManager.instance.storeInt("missed_call_count", count)
    }

    /**
     * Clear all the call logs of the user
     */
    @Deprecated(message = "This method will be removed in upcoming releases")
    fun clearCallLog(apiCalls: ApiCalls, callLogListener: CallLogActionListener) {
        LogMessage.d(TAG, " #avcall   #callLog   clearCallLog()")
        // Returns at once. The work, including any callback to callLogListener, happens inside the
        // closure launched on scope.
        scope.launch(block = CallLogManagerClearCallLogClosure(apiCalls, callLogListener))
    }

    /**
     * Clear all the call logs of the user
     */
    fun clearCallLog(callLogListener: CallLogActionListener) {
        LogMessage.d(TAG, " #avcall   #callLog   clearCallLog()..")
        // Same as the deprecated overload, except that no ApiCalls instance is passed to the
        // closure.
        scope.launch(block = CallLogManagerClearCallLogClosure2(callLogListener))
    }

    /**
     * Delete the selected call logs from the user
     */
    @Deprecated(message = "This method will be removed in upcoming releases")
    fun deleteCallLog(
        apiCalls: ApiCalls,
        callId: List<String>,
        callLogListener: CallLogActionListener
    ) {
        LogMessage.d(TAG, " #avcall   #callLog   deleteCallLog()")
        // The whole callId list goes to one closure rather than one launch per id.
        scope.launch(block = CallLogManagerDeleteCallLogClosure(apiCalls, callId, callLogListener))
    }

    /**
     * Delete the selected call logs from the user
     */
    fun deleteCallLog(
        callId: List<String>,
        callLogListener: CallLogActionListener
    ) {
        LogMessage.d(TAG, " #avcall   #callLog   deleteCallLog()")
        // Launched on scope like the other non-deprecated actions. The caller gets no result
        // beyond what the closure reports through callLogListener.
        scope.launch(block = CallLogManagerDeleteCallLogClosure2(callId, callLogListener))
    }

    /**
     * Upload the un synced callLog to server
     *
     * @param apiCalls api to to upload the data
     */
    @Deprecated(message = "This method will be removed in upcoming releases")
    fun uploadUnSyncedCallLogs(apiCalls: ApiCalls) {
        LogMessage.d(TAG, " #avcall   #callLog   uploadUnSyncedCallLogs()")
        // Uploading is skipped entirely while a call is in progress. Nothing is queued for later,
        // so a caller must invoke this again after the call ends.
        if (CallManager.isOnGoingCall()) {
            CallLogger.callTestingLog("#callLog--->couldn't process upload unSync call logs due to user is ongoing call")
            return
        }

        // Runs on a fresh IO scope rather than scope, so replacing scope does not affect this
        // path.
        CoroutineScope(Dispatchers.IO).launch(block = CallLogManagerUploadUnSyncedCallLogsClosure(apiCalls))
    }

    /**
     * Upload the un synced callLog to server
     */
    fun uploadUnSyncedCallLogs() {
        LogMessage.d(TAG, " #avcall   #callLog   uploadUnSyncedCallLogs()")
        // Unlike the deprecated overload, this one has no ongoing-call check before launching.
        scope.launch(block = CallLogManagerUploadUnSyncedCallLogsClosure2())
    }

    /**
     * Builds upload items only from logs whose isDisplay is true; other logs are skipped and do
     * not appear in the result. Each included log has isSync set to true on the in-memory object
     * only, so persisting that flag is up to the caller. Output order follows input order.
     */
    internal fun prepareCallLogDataItems(callLogs: List<CallLog>): List<CallLogDataItem> {
        val callLogDataItems: MutableList<CallLogDataItem> = ArrayList()
        Logger.i(CallLogUtils.TAG,"#calllog prepareCallLogDataItems callLogs:"+callLogs)
        for (callLog in callLogs) {
            if (callLog.isDisplay) {
                val callLogDataItem = CallLogDataItem()
                callLogDataItem.roomId = callLog.roomId
                callLogDataItem.groupId = callLog.groupId
                callLogDataItem.fromUser = callLog.fromUser
                callLogDataItem.toUser = callLog.toUser
                // When the current user placed the call, the caller is taken out of both user
                // lists before they are turned into strings. Otherwise the lists are joined as
                // they stand.
                if (CallManager.getCurrentUserId() == callLog.fromUser) {
                    // The !! calls throw if either list is null in this branch. That would abort
                    // the whole loop, so no items are returned.
                    callLogDataItem.userList = GroupCallUtils.getUserJidAsStringWithoutCaller(callLog.userList!!, callLog.fromUser)
                    callLogDataItem.inviteUserList = GroupCallUtils.getUserJidAsStringWithoutCaller(callLog.inviteUserList!!, callLog.fromUser)
                } else {
                    // A null list stays null because of ?., and ["a","b"] becomes "a,b".
                    callLogDataItem.userList = callLog.userList?.joinToString(",")
                    callLogDataItem.inviteUserList = callLog.inviteUserList?.joinToString(",")
                    Logger.i(CallLogUtils.TAG,"#calllog prepareCallLogDataItems userList:"+callLogDataItem.userList)
                    Logger.i(CallLogUtils.TAG, "#calllog prepareCallLogDataItems inviteUserList:" + callLogDataItem.inviteUserList)
                }
                callLogDataItem.callType = callLog.callType
                callLogDataItem.callMode = callLog.callMode
                callLogDataItem.callerDevice = callLog.callerDevice
                callLogDataItem.startTime = callLog.startTime
                callLogDataItem.endTime = callLog.endTime
                callLogDataItem.callTime = callLog.callTime
                callLogDataItem.callState = callLog.callState
                // Adds metadata only when it parses. Any failure there is swallowed, so the item
                // is still added without metadata.
                checkAndInsertCallMetaData(callLog,callLogDataItem)
                callLogDataItems.add(callLogDataItem)
                Logger.i(CallLogUtils.TAG,"#calllog prepareCallLogDataItems callLogDataItem:"+callLogDataItem)
                callLog.isSync = true
            }
        }
        return callLogDataItems
    }

    /**
     * Leaves callMetaDataFromApiResponse untouched when the stored metadata is null or empty.
     */
    private fun checkAndInsertCallMetaData(callLog: CallLog,callLogDataItem: CallLogDataItem) {
        Logger.i(CallLogUtils.TAG, "#calllog prepareCallLogDataItems checkAndInsertCallMetaData!!")
        try {
            if (!callLog.callMetaData.isNullOrEmpty()) {
                // Built only as a parse check and for logging. A string that is not a JSON object
                // throws here, which jumps to the catch, so the converter below never runs for it.
                val callMetaJsonObject = callLog.callMetaData?.let { JSONObject(it) }
                Logger.i(CallLogUtils.TAG, "#calllog prepareCallLogDataItems callMetaJsonObject:" + callMetaJsonObject)
                // The element is assigned only when the converter returns non-null.
                val elementOutput = CallMetaDataUtils.convertMetaDataStringToElement(callLog.callMetaData!!)
                if (elementOutput != null) {
                    Logger.i(CallLogUtils.TAG, "#calllog prepareCallLogDataItems elementOutput:" + elementOutput)
                    callLogDataItem.callMetaDataFromApiResponse = elementOutput
                }

            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            LogMessage.e(
                TAG,
                "prepareCallLogDataItems exceptions!!"
            )
        }
    }

    /**
     * Used to fetch call logs from the server
     * @param apiCalls To fetch call logs from the server
     */
    internal suspend fun fetchCallLogsFromServer(apiCalls: ApiCalls) {
        // Read before the network check, but it is only used after the response comes back.
        val currentUserJid = CallManager.getCurrentUserId()
        // When offline, the error closure is posted to the UI thread and no request is made.
        if (!isInternetAvailable(CallManager.applicationContext)) {
            showNetworkError()
            return
        }
        val syncedCallLogs = CallLogRoomDatabaseManager.getSyncedCallLogs()
        // The since-time comes from the first synced log the database manager returns, or 0 when
        // there are none. The !! throws if that log has a null callTime.
        val sincedTime = if (syncedCallLogs.isNotEmpty()) syncedCallLogs[0].callTime!! else 0L
        LogMessage.v("CALL_LOG"," #callLog  SYNCTIME:---" + sincedTime)
        val callLogResponse = apiCalls.getCallLog(sincedTime)
        LogMessage.d(
            TAG,
            " #avcall   #callLog   getCallLogs callLogResponse: $callLogResponse"
        )
        LogMessage.d(TAG, " #avcall   #callLog   getCallLogs callLogResponse body: " + callLogResponse.body()?.data)
        LogMessage.v("CALL_LOG"," #callLog  getCallLogs callLogResponse body::---" + callLogResponse.body()?.data)
        if (callLogResponse.isSuccessful) {
            // The body is assumed non-null whenever the HTTP response is successful.
            val responseBody = callLogResponse.body()!!
            val status = responseBody.status
            // Status is compared as a string, so "200" matches and a numeric-looking value such as
            // "200.0" falls to the last branch.
            if ("200" == status) {
                // The third argument is true exactly when a since-time was found. With sincedTime
                // 0, the first-ever fetch passes false, so processCallLogs neither raises missed
                // call callbacks nor stores logs in which the current user is neither caller nor
                // callee. With sincedTime 1700, it passes true.
                processCallLogs(currentUserJid, responseBody.data.callLogs, sincedTime != 0L)
                runOnUiThread(CallLogManagerFetchCallLogsFromServerClosure2)
            } else if ("204" == status) {
                LogMessage.e(TAG, " #avcall   #callLog   No records found")
            } else {
                LogMessage.e(TAG, status)
            }
        } else {
            // An HTTP failure is only logged through serverError. The caller is not told, and
            // nothing is retried.
            serverError()
        }
    }



    /**
     * Rewrites callMetaData on an existing row from the server value. A JSON null becomes "". Any
     * other value is stored as its toString, so a Kotlin-null field gives the text "null", because
     * isJsonNull is then null rather than true.
     */
    private fun checkAndUpdateCallMetaData(
        callLogDataItem: CallLogDataItem,
        callLog: CallLog,
    ) {
        LogMessage.v("CALL_LOG"," #callLog   #processCallLog checkAndUpdateCallMetaData ")
        val callMetaDataFromApiResponse = callLogDataItem.callMetaDataFromApiResponse
        val isApiResponseMetaDataJsonNull =callMetaDataFromApiResponse?.isJsonNull
        // This value and the one below are only used in the log lines that follow.
        val isApiResponseMetaDataSize = callMetaDataFromApiResponse.toString().length
        val isApiResponseMetaDataStringNull = callMetaDataFromApiResponse.toString().equals("NULL",false)
        LogMessage.v("CALL_LOG"," #callLog   #processCallLog isApiResponseMetaDataJsonNull$isApiResponseMetaDataJsonNull")
        LogMessage.v("CALL_LOG"," #callLog   #processCallLog isApiResponseMetaDataSize$isApiResponseMetaDataSize")
        LogMessage.v("CALL_LOG"," #callLog   #processCallLog isApiResponseMetaDataStringNull$isApiResponseMetaDataStringNull")
        LogMessage.v("CALL_LOG"," #callLog   #processCallLog callMetaDataFromApiResponse$callMetaDataFromApiResponse")
        if (isApiResponseMetaDataJsonNull == true
        ) {
            callLog.callMetaData = ""
            LogMessage.v("CALL_LOG"," #callLog   #processCallLog null value ${callLog.callMetaData}")
        } else {
            // Logs the old value, since the assignment comes after it.
            LogMessage.v("CALL_LOG"," #callLog   #processCallLog UPDATED_DB:---Call log callMetaData Updated:--${callLog.callMetaData}")
            callLog.callMetaData = callMetaDataFromApiResponse.toString()
        }
    }

    /**
     * Applies the same rule as checkAndUpdateCallMetaData but returns the string for a new row: ""
     * for a JSON null, otherwise toString, which is "null" when the field itself is null.
     */
    private fun checkAndGetCallMetaDataString(callLogDataItem: CallLogDataItem):String {
        val callMetaDataFromApiResponse = callLogDataItem.callMetaDataFromApiResponse
        val isApiResponseMetaDataJsonNull =callMetaDataFromApiResponse?.isJsonNull
        return if (isApiResponseMetaDataJsonNull == true) {
            ""
        }else{
            callLogDataItem.callMetaDataFromApiResponse.toString()
        }
    }

    /**
     * Used to process call logs before inserting into database
     *
     * @param currentUserJid Current user jid
     * @param callLogDataItems List of call logs fetched from server
     * @param isFromInitialDataFetch If it is called from initial data fetch
     */
    fun processCallLogs(
        currentUserJid: String,
        callLogDataItems: List<CallLogDataItem>,
        isFromInitialDataFetch : Boolean = false
    ) {
        // Each item is matched on roomId, which must not be null because of the !! below. A
        // matching row gets its times, state, user list and metadata overwritten, while its other
        // fields, including inviteUserList, keep their local values. Otherwise a new row is
        // inserted according to whether the current user is the caller, the callee or neither.
        LogMessage.i(TAG, " #avcall   #callLog   #processCallLog Call logs list size: " + callLogDataItems.size)
        for (callLogDataItem in callLogDataItems) {
            val existingCallLog =
                CallLogRoomDatabaseManager.getCallLog(callLogDataItem.roomId!!)
            if (existingCallLog != null) {
                // A server item replaces the local state even if the local row was newer. This
                // branch never raises a missed call callback.
                existingCallLog.startTime = callLogDataItem.startTime
                existingCallLog.endTime = callLogDataItem.endTime
                existingCallLog.callTime = callLogDataItem.callTime
                existingCallLog.callState = callLogDataItem.callState
                existingCallLog.userList = GroupCallUtils.getUserListFromString(
                    callLogDataItem.userList
                )
                checkAndUpdateCallMetaData(callLogDataItem, existingCallLog)
                CallLogRoomDatabaseManager.updateCallLog(existingCallLog)
                LogMessage.i(TAG, " #avcall   #callLog   #processCallLog Call logs data updated: " + callLogDataItems.size)
                LogMessage.v("CALL_LOG"," #callLog  #processCallLog UPDATED_DB:---Call log Updated:--" + callLogDataItem.roomId)
            } else {
                // Outgoing call: inserted with state 1. The !! on startTime, endTime and callTime
                // throw if the server omitted any of them.
                if (callLogDataItem.fromUser == currentUserJid) {
                    LogMessage.i(TAG, " #avcall   #callLog   #processCallLog Call logs fromUser")
                    val callMetaDataFromApi = checkAndGetCallMetaDataString(callLogDataItem)
                    LogMessage.v("CALL_LOG"," #callLog  #processCallLog Call logs fromUser callMetaDataFromApi:"+callMetaDataFromApi)
                    // Call state 1: outgoing call made by the current user
                    CallLogRoomDatabaseManager.insertCallLog(
                        CallLog(
                            callLogDataItem.roomId, callLogDataItem.groupId,
                            callLogDataItem.fromUser, callLogDataItem.toUser,
                            GroupCallUtils.getUserListFromString(callLogDataItem.userList),
                            GroupCallUtils.getUserListFromString(callLogDataItem.inviteUserList), callLogDataItem.callType,
                            callLogDataItem.callMode, callLogDataItem.callerDevice, callLogDataItem.startTime!!,
                            callLogDataItem.endTime!!, callLogDataItem.callTime!!, 1,
                            callLogDataItem.sessionStatus, true,
                            true,false,null, null,null, null, false,callMetaDataFromApi)
                    )
                    LogMessage.v("CALL_LOG"," #callLog  #processCallLog fromUser ADDED_DB:---New Call log inserted:--" + callLogDataItem.roomId)
                } else if (callLogDataItem.toUser == currentUserJid) {
                    // Call state 0: missed, 2: received
                    var callState = 0
                    LogMessage.i(TAG, " #avcall   #callLog   #processCallLog Call logs toUser")
                    // State comes only from duration. With start 1000 and end 1000 it stays 0
                    // (missed); with end 5000 it becomes 2 (received).
                    if ((callLogDataItem.endTime!! - callLogDataItem.startTime!!) != 0L) {
                        callState = 2
                    }
                    val callMetaDataFromApi = checkAndGetCallMetaDataString(callLogDataItem)
                    LogMessage.v("CALL_LOG"," #callLog  #processCallLog Call logs toUser callMetaDataFromApi:"+callMetaDataFromApi)
                    CallLogRoomDatabaseManager.insertCallLog(
                        CallLog(
                            callLogDataItem.roomId, callLogDataItem.groupId,
                            callLogDataItem.fromUser, callLogDataItem.toUser,
                            GroupCallUtils.getUserListFromString(callLogDataItem.userList),
                            GroupCallUtils.getUserListFromString(callLogDataItem.inviteUserList), callLogDataItem.callType,
                            callLogDataItem.callMode, callLogDataItem.callerDevice, callLogDataItem.startTime!!,
                            callLogDataItem.endTime!!, callLogDataItem.callTime!!, callState,
                            callLogDataItem.sessionStatus, true, true, false, null,
                            null, null, null, false,callMetaDataFromApi)
                    )
                    LogMessage.v("CALL_LOG"," #callLog  #processCallLog toUser ADDED_DB:---New Call log inserted:--" + callLogDataItem.roomId)
                    // Raises the missed call callback only when the isFromInitialDataFetch flag is
                    // set and the state is 0.
                    processMissedCall(isFromInitialDataFetch, callLogDataItem, callState)
                } else {
                    // Neither caller nor callee is the current user. Such items are stored only
                    // when the flag is true and are dropped otherwise.
                    if (isFromInitialDataFetch) {
                        LogMessage.i(TAG, " #avcall   #callLog   #processCallLog Call logs isFromInitialDataFetch")
                        missedCallLog(callLogDataItem)
                        LogMessage.v("CALL_LOG"," #callLog  #processCallLog missedCallLog ADDED_DB:---New Call log inserted isFromInitialDataFetch:--" + callLogDataItem.roomId)
                    }
                }
            }
            // This sits inside the loop, so a list of N items calls validatecallLog N times, each
            // time with the full list.
            val callLogListener = CallManager.getCallLogListener()
            callLogListener?.validatecallLog(callLogDataItems)
        }
        // On the first run that reaches this point, every missed call is marked read and the flag
        // is set, so later runs skip this step.
        if (!SharedPreferenceManager.instance.getBoolean("is_first")) {
            markAllUnreadMissedCallsAsRead()
            SharedPreferenceManager.instance.storeBoolean("is_first", true)
        }
    }

    private fun processMissedCall(
        isFromInitialDataFetch: Boolean,
        callLogDataItem: CallLogDataItem,
        callState: Int
    ) {
        // The callback is skipped entirely when the flag is false, even for a missed call.
        if (isFromInitialDataFetch) {
            if (callState == 0) {
                // Using a string template turns a null element into the text "null" before
                // conversion.
                val callMetaDataString = "${callLogDataItem.callMetaDataFromApiResponse}"
                val callMetaDataArray = CallMetaDataUtils.convertMetaDataStringToArray(callMetaDataString)
                val missedCallListener = CallManager.getMissedCallListener()
                if (missedCallListener != null) {
                    // Any callMode other than exactly "onetoone" is reported as not one-to-one. A
                    // null groupId is passed as "".
                    val isOneToOneCall = callLogDataItem.callMode == "onetoone"
                    missedCallListener.onMissedCall(
                        isOneToOneCall, callLogDataItem.fromUser!!, callLogDataItem.groupId ?: "",
                        callLogDataItem.callType!!, GroupCallUtils.getUserListFromString(callLogDataItem.userList),callMetaDataArray)
                }

                // Logged even when no missed call listener is registered.
                CallLogger.callLog("CALL_LOG"," #callLog  #processCallLog Missed call notification triggered 1-->")
            }
        }
    }

    private fun missedCallLog(callLogDataItem: CallLogDataItem){
        try {
            // Returns early if the row already exists, so calling this twice for one roomId
            // inserts only once.
            if (CallLogRoomDatabaseManager.getCallLog(callLogDataItem.roomId!!) != null) {
                return
            }
            // Call state 0: missed, 2: received
            var callState = 0
            if ((callLogDataItem.endTime!! - callLogDataItem.startTime!!) != 0L) {
                callState = 2
            }
            // A fromUser that ContactManager rejects as a jid is converted with FlyUtils.getJid.
            // The converted value is used for the profile lookup, the stored row and the callback.
            var fromUserOriginalJid = callLogDataItem.fromUser
            if (!ContactManager.isValidJid(callLogDataItem.fromUser!!)) {
                fromUserOriginalJid = FlyUtils.getJid(callLogDataItem.fromUser!!)
            }

            // Supplies the name and image stored with the row. Both are null when no profile is
            // found.
            val profileDetails: ProfileDetails? = FlyCore.getUserProfile(fromUserOriginalJid!!)

                CallLogger.callLog("CALL_LOG", " #callLog  #processCallLog missedCallLog callMetaDataString ${CallMetaDataUtils.convertMetaDataStringToArray("${callLogDataItem.callMetaDataFromApiResponse}")}")
                CallLogger.callLog("CALL_LOG", " #callLog  #processCallLog missedCallLog toUser ${callLogDataItem.toUser}")
                // The stored user list leaves out the current user and includes the caller. The
                // callback below still gets the raw list from userList.
                val userListWithoutCurrentUser = GroupCallUtils.getUserListFromStringWithoutCurrentUser(callLogDataItem.userList)
                CallLogger.callLog("CALL_LOG", " #callLog  #processCallLog missedCallLog userList $userListWithoutCurrentUser")
                val getUserListWithoutCurrentUserAndWithCaller = GroupCallUtils.getUserListWithoutCurrentUserAndWithCaller(userListWithoutCurrentUser, callLogDataItem.fromUser)
                CallLogger.callLog("CALL_LOG", " #callLog  #processCallLog missedCallLog getUserListWithoutCurrentUserAndWithCaller $getUserListWithoutCurrentUserAndWithCaller")

            // Unlike the other insert paths, which store "" for a JSON null, this path stores the
            // plain string form of the metadata.
            CallLogRoomDatabaseManager.insertCallLog(
            CallLog(
                    callLogDataItem.roomId, callLogDataItem.groupId, fromUserOriginalJid,
                    callLogDataItem.toUser,
                    getUserListWithoutCurrentUserAndWithCaller,
                    GroupCallUtils.getUserListFromString(callLogDataItem.inviteUserList),
                    callLogDataItem.callType, callLogDataItem.callMode,
                    callLogDataItem.callerDevice, callLogDataItem.startTime!!,
                    callLogDataItem.endTime!!, callLogDataItem.callTime!!,
                    callState, callLogDataItem.sessionStatus, true, true, false,
                    profileDetails?.name, profileDetails?.image, null, null, false,"${callLogDataItem.callMetaDataFromApiResponse}"
                )
            )

            // Raised here without checking any flag, because this method is only reached when
            // isFromInitialDataFetch is true.
            if (callState == 0) {
                val callMetaDataString = "${callLogDataItem.callMetaDataFromApiResponse}"
                val callMetaDataArray = CallMetaDataUtils.convertMetaDataStringToArray(callMetaDataString)
                val missedCallListener = CallManager.getMissedCallListener()
                if (missedCallListener != null) {
                    val isOneToOneCall = callLogDataItem.callMode == "onetoone"
                    missedCallListener.onMissedCall(
                        isOneToOneCall, fromUserOriginalJid, callLogDataItem.groupId ?: "",
                        callLogDataItem.callType!!, GroupCallUtils.getUserListFromString(callLogDataItem.userList),callMetaDataArray
                    )
                }
                CallLogger.callLog("CALL_LOG"," #callLog  #processCallLog Missed call notification triggered-->")
            }
        } catch (exception: java.lang.Exception) {
            // Any exception, including one from the !! reads, is logged and swallowed. That item
            // is skipped and processCallLogs moves on to the next.
            LogMessage.e(TAG, " #callLog  exception in missed call-->$exception")
            CallLogger.callLog("CALL_LOG"," #callLog  exception in missed call-->$exception")

        }
    }

    internal suspend fun showNetworkError() {
        // Posts the error closure to the UI thread and returns without waiting for it to run.
        runOnUiThread(CallLogManagerShowNetworkErrorClosure2)
    }

    internal suspend fun serverError() {
        // Only logs; nothing is posted to the UI.
        LogMessage.i(TAG, "Server error, kindly try again later")
    }

    /**
     * onCallLogsDeleted receives whether everything was cleared along with the affected ids;
     * onCallLogsUpdated carries no data.
     */
    interface CallLogsListener {
        fun onCallLogsDeleted(
            isClearAll: Boolean,
            callIdList: ArrayList<String>
        )

        fun onCallLogsUpdated()
    }

    /**
     * A single success callback with no failure counterpart.
     */
    interface CallLogActionListener{
        fun onActionSuccess()
    }

    /**
     * Used to set call log listener
     * Used to get call log related callbacks
     * @see [CallLogsListener]
     *
     * @param listener The listener to set
     */
    @JvmStatic
    fun setCallLogsListener(listener: CallLogsListener?) {
        Logger.d(
            TAG,
            " #avcall  #callLog  setCallLogsListener: $listener"
        )
        // Passing null clears the listener both here and in CallLogUtils.
        this.callLogsListener = listener
        CallLogUtils.callLogsListener = listener
    }

    /**
     * Used to get call log listener
     *
     * @return The listener
     */
    @JvmStatic
    fun getCallLogsListener(): CallLogsListener? {
        Logger.d(TAG, " #avcall  #callLog  getCallLogsListener")
        return callLogsListener
    }

    /**
     * Each string is added as a JSON string element in list order, so ["r1","r2"] becomes
     * ["r1","r2"]. An empty list gives an empty array, and any exception also yields an empty
     * array.
     */
    internal fun buildJsonArray(objectList: List<String>): JsonArray {
        val callLogArrayObject: JsonArray
        try {
            callLogArrayObject = JsonArray()

            var jsonObject: String
            val length = objectList.size

            for (i in 0 until length) {
                jsonObject = objectList[i]
                callLogArrayObject.add(jsonObject)
            }
            LogMessage.d(TAG, " #avcall   #callLog   :$callLogArrayObject")
        } catch (je: Exception) {
            je.printStackTrace()
            LogMessage.d(TAG, " #avcall   #callLog  :" + je.message)
            return JsonArray()
        }

        return callLogArrayObject
    }

    @JvmStatic
    fun clearCallLogs() {
        // Resets both paging counters to 0 and then deletes every stored log.
        SharedPreferenceManager.instance.storeInt("call_log_total_page_size",0)
        SharedPreferenceManager.instance.storeInt("call_log_last_page_fetched",0)
        CallLogRoomDatabaseManager.clearCallLogs()
    }

    @JvmStatic
    fun clearCallLogsSession() {
        // Resets only the paging counters and leaves the stored logs in place.
        SharedPreferenceManager.instance.storeInt("call_log_total_page_size",0)
        SharedPreferenceManager.instance.storeInt("call_log_last_page_fetched",0)
    }

}
