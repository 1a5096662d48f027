/*
 * Fetches call log records newer than lastSyncedTime and sends the outcome to the main thread. For
 * a successful HTTP response, one result map collects the body's status, message and the
 * timestamp. The body status then chooses the path: 200 goes through the network callback
 * interface, wrapped together with the callback; 204 reports success with no data; any other value
 * reports failure. Non-2xx HTTP responses and exceptions, including a null body hitting the !!
 * operator, go to the SDK's shared handlers.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the call logs synced after [lastSyncedTime] and dispatches the result on the main thread.
 */
internal class FlyNetworkSdkGetCallLogsClosure(
    private val sdk: FlyNetworkSdk,
    private val lastSyncedTime: Long,
    private val callLogResultMap: HashMap<String, Any>,
    private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    private val callLogCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = sdk.apiCalls.getCallLog(lastSyncedTime)
            if (response.isSuccessful) {
                LogMessage.d("FLyNetwork", "#apicall getCallLogs response success")
                // The status is read once here and reused both for the map and for the branch
                // below.
                val status = response.body()!!.status.toInt()
                FlyExtensions.addHttpStatusCode(callLogResultMap, status)
                FlyExtensions.addMessage(callLogResultMap, response.body()!!.message)
                FlyExtensions.addParams(callLogResultMap, lastSyncedTime, "lastSyncedTime")
                when (status) {
                    200 -> {
                        FlyExtensions.addData(callLogResultMap, response.body()!!)
                        sdk.executeCodeInMainThread {
                            flyNetworkCallbackInterface.getCallLogSuccess(
                                CommonDTO(callLogResultMap, callLogCallback)
                            )
                        }
                    }
                    204 -> {
                        // An empty result still counts as success: the callback gets true and a
                        // null error, and this fixed text is added to the map.
                        FlyExtensions.addMessage(callLogResultMap, "No records found")
                        sdk.executeCodeInMainThread {
                            callLogCallback.flyResponse(true, null, callLogResultMap)
                        }
                    }
                    else -> {
                        // For a body status such as 500 under HTTP 200, the error text comes from
                        // the HTTP status message, not the body message, with code 801.
                        sdk.executeCodeInMainThread {
                            callLogCallback.flyResponse(
                                false,
                                FlyException(response.message(), 801),
                                callLogResultMap
                            )
                        }
                    }
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall getCallLogs response failure")
                sdk.apiCallFailure(callLogResultMap, response.code(), response.message(), callLogCallback)
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall getCallLogs response Exception")
            sdk.apiCallException(e, callLogResultMap, callLogCallback)
        }
    }
}
