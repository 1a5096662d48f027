/*
 * Clears the call log as a suspend lambda, but reads its ApiCalls from CallLogManager.apiCalls
 * instead of taking it as a constructor argument. After a connectivity check it sends deleteCalls
 * with an empty roomIds list. A "200" status clears the Room call log and calls the listener on
 * the UI thread. Anything else goes to CallLogManager.serverError.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.FlyExtensions.runOnUiThread
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

internal class CallLogManagerClearCallLogClosure2(
    private val callLogListener: CallLogManager.CallLogActionListener
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!FlyExtensions.isInternetAvailable(CallManager.applicationContext)) {
            CallLogManager.showNetworkError()
            return
        }

        val jsonObject = hashMapOf<String, Any>()
        jsonObject["roomIds"] = listOf<String>()

        // The !! throws a NullPointerException if CallLogManager.apiCalls is null, so it must be
        // set before this lambda runs.
        val clearCallLog = CallLogManager.apiCalls?.deleteCalls(jsonObject)!!

        if (clearCallLog.isSuccessful) {
            val response = clearCallLog.body()!!
            LogMessage.d(scope.TAG, " #avcall   #callLog   clearCallLog: $response")
            if ("200" == response.status.toString()) {
                CallLogRoomDatabaseManager.clearCallLogs()
                LogMessage.d(
                    scope.TAG,
                    " #avcall   #callLog   clearCallLog: " + CallLogRoomDatabaseManager.getAllCallLogs()?.size
                )
                runOnUiThread { callLogListener.onActionSuccess() }
            } else {
                CallLogManager.serverError()
            }
        } else {
            CallLogManager.serverError()
        }
    }
}
