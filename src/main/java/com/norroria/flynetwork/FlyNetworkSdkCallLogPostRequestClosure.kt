package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a POST call log request and checks if it is successful.
 *
 * @param flyNetworkSdk The FlyNetworkSdk instance used to perform the request.
 * @param callLogsPostRequest The CallLogsPostRequest object containing the data for the request.
 * @param clPostResultMap A HashMap to store the result of the request.
 * @param flyNetworkCallbackInterface The FlyNetworkCallbackInterface object to handle the network response.
 * @param clPostCallback The FlyCallback object to handle the network response.
 */
internal class FlyNetworkSdkCallLogPostRequestClosure(
    private val flyNetworkSdk: FlyNetworkSdk,
    private val callLogsPostRequest: CallLogsPostRequest,
    private val clPostResultMap: HashMap<String, Any>,
    private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    private val clPostCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response =
                flyNetworkSdk.apiCalls.syncCallLogs(callLogsPostRequest)
            if (response.isSuccessful) {
                LogMessage.d("FLyNetwork", "#apicall callLogPostRequest callLogsPostRequest response success")
                FlyExtensions.addHttpStatusCode(
                    clPostResultMap,
                    response.body()!!.status!!
                )
                FlyExtensions.addMessage(
                    clPostResultMap,
                    response.body()!!.message!!
                )
                when (response.body()!!.status!!) {
                    200 -> {
                        FlyExtensions.addData(clPostResultMap, response.body()!!)
                        flyNetworkSdk.executeCodeInMainThread {
                            flyNetworkCallbackInterface.callLogSyncSuccess(
                                CommonDTO(
                                    clPostResultMap,
                                    clPostCallback
                                )
                            )
                        }
                    }
                    else -> {
                        flyNetworkSdk.executeCodeInMainThread {
                            clPostCallback.flyResponse(
                                false,
                                null,
                                clPostResultMap
                            )
                        }
                    }
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall callLogPostRequest callLogsPostRequest response failure")
                flyNetworkSdk.apiCallFailure(
                    clPostResultMap,
                    response.code(), response.message(), clPostCallback
                )
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall callLogPostRequest callLogsPostRequest response Exception")
            flyNetworkSdk.apiCallException(e, clPostResultMap, clPostCallback)
        }
    }
}
