/*
 * Deletes the given call log entries as a suspend lambda, taking its ApiCalls from
 * CallLogManager.apiCalls. The ids go out as a roomIds array with the status "delete". A "200"
 * status removes them from the Room store and notifies the listener on the UI thread. Any other
 * reply, or an unsuccessful one, goes to CallLogManager.serverError.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.FlyExtensions.runOnUiThread
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

internal class CallLogManagerDeleteCallLogClosure2(
    private val callId: List<String>,
    private val callLogListener: CallLogManager.CallLogActionListener
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!FlyExtensions.isInternetAvailable(CallManager.applicationContext)) {
            CallLogManager.showNetworkError()
            return
        }

        val jsonObject = hashMapOf<String, Any>()
        jsonObject["roomIds"] = CallLogManager.buildJsonArray(callId)
        jsonObject["status"] = "delete"

        // If CallLogManager.apiCalls is null, the !! throws a NullPointerException before any
        // request is sent.
        val deleteCalls = CallLogManager.apiCalls?.deleteCalls(jsonObject)!!

        if (deleteCalls.isSuccessful) {
            val response = deleteCalls.body()!!
            LogMessage.d(scope.TAG, " #avcall   #callLog   deleteCallLog: $response ")
            if ("200" == response.status.toString()) {
                CallLogRoomDatabaseManager.deleteCallLogEntry(callId)
                runOnUiThread { callLogListener.onActionSuccess() }
            } else {
                CallLogManager.serverError()
            }
        } else {
            CallLogManager.serverError()
        }
    }
}
