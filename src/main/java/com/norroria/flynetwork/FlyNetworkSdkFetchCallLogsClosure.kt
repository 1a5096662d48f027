/*
 * Fetches one page of call logs from a coroutine and reports the outcome to callLogCallback
 * through a shared result map. An HTTP success records the body's status, its message and
 * lastSyncedTime, then branches on the body status. Statuses 200 and 204 report success and any
 * other status reports failure. Non-2xx replies go to sdk.apiCallFailure and thrown exceptions to
 * sdk.apiCallException.
 */
package com.norroria.flynetwork

import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkSdkFetchCallLogsClosure(
    private val sdk: FlyNetworkSdk,
    private val lastSyncedTime: Long,
    private val pageNumber: Int,
    private val size: Int,
    private val callLogResultMap: HashMap<String, Any>,
    private val callLogCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = sdk.apiCalls.getCallLog(lastSyncedTime, pageNumber, size)
            if (response.isSuccessful) {
                LogMessage.d(
                    "FLyNetwork",
                    "#apicall getCallLogs response success"
                )
                // The body carries its own status besides the HTTP one
                val status = response.body()!!.status.toInt()
                // The body's status, not response.code(), is stored as the status code. A null
                // body has already thrown NullPointerException above, and the catch hands that to
                // sdk.apiCallException.
                callLogResultMap.addHttpStatusCode(status)
                callLogResultMap.addMessage(response.body()!!.message)
                // Only lastSyncedTime is recorded as a parameter, and pageNumber and size are not
                // added to the map.
                callLogResultMap.addParams(lastSyncedTime, "lastSyncedTime")
                when (status) {
                    200 -> {
                        callLogResultMap.addData(response.body()!!)
                        sdk.executeCodeInMainThread {
                            callLogCallback.flyResponse(
                                true,
                                null,
                                callLogResultMap
                            )
                        }
                    }
                    // A body status of 204, for example, replaces the server message with "No
                    // records found", adds no data, and still reports success with a null error.
                    204 -> {
                        callLogResultMap.addMessage("No records found")
                        sdk.executeCodeInMainThread {
                            callLogCallback.flyResponse(
                                true,
                                null,
                                callLogResultMap
                            )
                        }
                    }
                    else -> {
                        // Any other status, such as 500 inside an HTTP 200 reply, reports failure
                        // with the HTTP reason phrase rather than the body message, under code
                        // 801.
                        sdk.executeCodeInMainThread {
                            callLogCallback.flyResponse(
                                false,
                                FlyException(
                                    response.message(),
                                    801
                                ),
                                callLogResultMap
                            )
                        }
                    }
                }
            } else {
                LogMessage.d(
                    "FLyNetwork",
                    "#apicall getCallLogs response failure"
                )
                sdk.apiCallFailure(callLogResultMap, response.code(), response.message(), callLogCallback)
            }
        } catch (e: Exception) {
            LogMessage.d(
                "FLyNetwork",
                "#apicall getCallLogs response Exception"
            )
            sdk.apiCallException(e, callLogResultMap, callLogCallback)
        }
    }
}
