/*
 * Asks the server to check an OTP for a unique id and reports the outcome through a FlyCallback on
 * the main thread. Non-2xx responses go to apiCallFailure with the HTTP code and message, and
 * exceptions go to apiCallException.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import java.util.HashMap

internal suspend fun FlyNetworkSdk.verifyOtpRequest(
    uniqueId: String, otpResultMap: HashMap<String, Any>, otpCallback: FlyCallback
) {
    try {
        val response = apiCalls.pinGetOtp(uniqueId)
        if (response.isSuccessful) {
            LogMessage.d(NetworkConstants.TAG, "#apicall verifyOTP  response success")
            // Status, message and uniqueId are recorded for every 2xx response, so the callback
            // sees them whether the body status succeeds or not.
            FlyExtensions.addHttpStatusCode(otpResultMap, response.body()!!.status!!)
            FlyExtensions.addMessage(otpResultMap, response.body()!!.message!!)
            FlyExtensions.addParams(otpResultMap, uniqueId, "uniqueId")
            // Only a body status of 200 adds the whole body as data; other statuses report failure
            // with code 801.
            if(HttpStatusCode.SUCCESS == response.body()!!.status!!){
                FlyExtensions.addData(otpResultMap, response.body()!!)
                executeCodeInMainThread {
                    otpCallback.flyResponse(true, null, otpResultMap)
                }
            }
            else{
                executeCodeInMainThread {
                    otpCallback.flyResponse(false, FlyException(response.message(), 801), otpResultMap)
                }
            }
        } else {
            LogMessage.d(NetworkConstants.TAG, "#apicall verifyOTP  response failure")
            apiCallFailure(
                otpResultMap, response.code(), response.message(), otpCallback
            )
        }
    } catch (e: Exception) {
        LogMessage.d(NetworkConstants.TAG, "#apicall verifyOTP  response Exception")
        apiCallException(e, otpResultMap, otpCallback)
    }
}
