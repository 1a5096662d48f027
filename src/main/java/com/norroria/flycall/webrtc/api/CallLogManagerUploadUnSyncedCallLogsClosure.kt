/*
 * Pushes the call logs that are stored locally but not yet synced to the server, using the
 * ApiCalls passed in. After a successful upload it marks those same logs as updated in the local
 * database and then fetches the call logs from the server. With nothing to upload it skips
 * straight to the fetch. A failed upload only logs and skips the fetch.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.FlyExtensions.TAG
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads un-synced call logs to the server, then fetches the call logs from the server
 */
internal class CallLogManagerUploadUnSyncedCallLogsClosure(
    private val apiCalls: ApiCalls
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callLogs = CallLogRoomDatabaseManager.getUnSyncedCallLogs()

        // An empty list is not an error; it still triggers the server fetch and returns before any
        // request is built.
        if (callLogs.isEmpty()) {
            LogMessage.i(scope.TAG, " #avcall   #callLog   No un synced call logs found")
            CallLogManager.fetchCallLogsFromServer(apiCalls)
            return
        }

        val callLogsPostRequest = CallLogsPostRequest()
        callLogsPostRequest.callLogs = CallLogManager.prepareCallLogDataItems(callLogs)

        LogMessage.d(scope.TAG, " #avcall   #callLog   uploadUnSyncedCallLogs callLogsPostRequest: ${FlyUtils.getGSONInstance().toJson(callLogsPostRequest)}")

        val syncResponse = apiCalls.syncCallLogs(callLogsPostRequest)

        LogMessage.d(scope.TAG, " #avcall   #callLog   uploadUnSyncedCallLogs syncResponse: $syncResponse")

        if (syncResponse.isSuccessful) {
            // Only the list read at the start is passed for updating, and only after a successful
            // response.
            CallLogRoomDatabaseManager.updateCallLogs(callLogs)
            CallLogManager.fetchCallLogsFromServer(apiCalls)
        } else {
            // A non-successful response neither updates local rows nor fetches from the server, so
            // the logs stay unsynced for a later run.
            LogMessage.i(scope.TAG, "Server error, kindly try again later")
        }
    }
}
