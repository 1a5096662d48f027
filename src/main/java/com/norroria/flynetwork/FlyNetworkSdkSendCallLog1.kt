/*
 * Records a call event on the server and routes the reply by body status. Status 200 goes to
 * flyNetworkCallbackInterface.createCallLogSuccess, and other body statuses go to sendCLCallback
 * with an 801 error. HTTP failures go to apiCallFailure and exceptions to apiCallException. The
 * fields are internal so the Success and Failure objects can read the callback, the interface and
 * the map after this call returns.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addHttpStatusCode
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flynetwork.model.callupdate.CallLogUpdateResponse
import java.util.HashMap

internal class FlyNetworkSdkSendCallLog1(
    internal val sdk: FlyNetworkSdk,
    internal val callId: String,
    internal val callStatus: String,
    internal val callType: String,
    internal val socketID: String,
    internal val endUserJid: String,
    internal val sendCLResultMap: HashMap<String, Any>,
    internal val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    internal val sendCLCallback: FlyCallback
) {
    suspend operator fun invoke() {
        try {
            // The timing and attend fields are always sent as the string "0", and the device as
            // "android". Only the call id, status, type, socket and recipient come from the
            // constructor, and the sender comes from Prefs.
            val request = HashMap<String, Any>().apply {
                put("callAttendStatus", "0")
                put("callId", callId)
                put("callStatus", callStatus)
                put("callTime", "0")
                put("callType", callType)
                put("callerDevice", "android")
                put("endTime", "0")
                put("fromUser", Prefs.getUserJID())
                put("socketId", socketID)
                put("startTime", "0")
                put("toUser", endUserJid)
            }
            val response = sdk.apiCalls.sendCallLog(request)
            if (response.isSuccessful) {
                LogMessage.d("FLyNetwork", "#apicall sendCallLog response success")
                // These three writes happen for every 2xx response before the body status is
                // checked. A failure callback therefore still sees the server's status, its
                // message and the sent request in the map.
                addHttpStatusCode(sendCLResultMap, (response.body() as CallLogUpdateResponse).status!!)
                addMessage(sendCLResultMap, (response.body() as CallLogUpdateResponse).message!!)
                addParams(sendCLResultMap, request)
                // Example: HTTP 200 with body status 409 skips addData and reaches Failure.
                // Failure reports the HTTP reason phrase, not the body message already in the map.
                if (200 == (response.body() as CallLogUpdateResponse).status!!) {
                    addData(sendCLResultMap, response.body()!!)
                    sdk.executeCodeInMainThread(
                        FlyNetworkSdkSendCallLog1Success(
                            this
                        )
                    )
                } else {
                    sdk.executeCodeInMainThread(
                        FlyNetworkSdkSendCallLog1Failure(
                            this,
                            response
                        )
                    )
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall sendCallLog response failure")
                sdk.apiCallFailure(
                    sendCLResultMap, response.code(), response.message(),
                    sendCLCallback
                )
            }
        } catch (exception: Exception) {
            LogMessage.d("FLyNetwork", "#apicall sendCallLog response Exception")
            sdk.apiCallException(exception, sendCLResultMap, sendCLCallback)
        }
    }
}
