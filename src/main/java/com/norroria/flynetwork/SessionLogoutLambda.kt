/*
 * Logs out the sessions named by a list of socket ids through sdk.apiCalls and turns the response
 * into a result map plus a callback. There are three paths. A 2xx response whose body status is
 * 200 schedules SessionLogoutSuccessLambda. A 2xx response with any other body status schedules
 * SessionLogoutFailureLambda. A non-2xx response or a thrown exception goes to sdk's failure or
 * exception handler. The scheduled lambdas read this object's public map and callback, so the map
 * is filled before scheduling.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class SessionLogoutLambda(
    val sdk: FlyNetworkSdk,
    private val socketIdList: ArrayList<String>,
    val sessionLogoutResultMap: HashMap<String, Any>,
    val sessionLogoutCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            sdk.apiCalls.sessionLogout(socketIdList).let { response ->
                if (response.isSuccessful) {
                    LogMessage.d("FLyNetwork", "#apicall #session logout response success")
                    // Status and message are copied only when present. For example, a body with
                    // status 200 and message "ok" yields both entries.
                    if (response.body() != null && response.body()!!.status != null) {
                        FlyExtensions.addHttpStatusCode(
                            sessionLogoutResultMap,
                            response.body()!!.status!!
                        )
                    }
                    if (response.body() != null && response.body()!!.message != null) {
                        FlyExtensions.addMessage(
                            sessionLogoutResultMap,
                            response.body()!!.message!!
                        )
                    }
                    // A 2xx HTTP response can still carry a failure status in its body. For
                    // example, status 401 takes the else branch.
                    if (response.body()!!.status == 200) {
                        // The whole body object is stored as data only on this path.
                        FlyExtensions.addData(sessionLogoutResultMap, response.body()!!)
                        sdk.executeCodeInMainThread(SessionLogoutSuccessLambda(this))
                    } else {
                        FlyExtensions.addMessage(
                            sessionLogoutResultMap,
                            response.body()!!.message!!
                        )
                        sdk.executeCodeInMainThread(SessionLogoutFailureLambda(this, response))
                    }
                } else {
                    LogMessage.d("FLyNetwork", "#apicall #session logout response failure")
                    sdk.apiCallFailure(sessionLogoutResultMap, response.code(), response.message(), sessionLogoutCallback)
                }
            }
        } catch (mainException: Exception) {
            LogMessage.d("FLyNetwork", "#apicall #session logout response exception")
            sdk.apiCallException(mainException, sessionLogoutResultMap, sessionLogoutCallback)
        }
    }
}
