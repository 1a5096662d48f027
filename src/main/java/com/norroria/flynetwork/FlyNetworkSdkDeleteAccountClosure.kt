/*
 * Sends a delete-account request with a reason and feedback text and reports the outcome through a
 * FlyCallback. Success needs a successful HTTP reply, a non-null body and a body status of exactly
 * 200. Only then is a fixed success message added to the result map and the callback invoked
 * through executeCodeInMainThread with no error. Every failure goes through apiCallFailure with a
 * code and a message.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.deleteaccount.DeleteAccountRequest
import com.norroria.flynetwork.model.deleteaccount.DeleteAccountResponse
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkSdkDeleteAccountClosure(
    private val sdk: FlyNetworkSdk,
    private val reason: String,
    private val feedback: String,
    private val registerResultMap: HashMap<String, Any>,
    private val registerCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleteAccountRequest = DeleteAccountRequest(reason,feedback)
            val response = sdk.apiCalls.deleteAccount(deleteAccountRequest)
            if ((response.isSuccessful && null != response.body())) {
                val responseObject: DeleteAccountResponse = response.body()!!
                val status = responseObject.status
                // Any body status other than 200 counts as a failure even when the HTTP call
                // succeeded, so HTTP 200 with body status 403 reports 403 and the body message.
                if (status == null || 200 != status) {
                    LogMessage.d("FLyNetwork", "#apicall deleteAccount failure response")
                    sdk.apiCallFailure(registerResultMap, response.body()!!.status!!, response.body()!!.message!!, registerCallback)
                    return
                }
                LogMessage.d("FLyNetwork", "#apicall deleteAccount response Success")
                FlyExtensions.addMessage(registerResultMap, "Delete Account API Success")
                sdk.executeCodeInMainThread {
                    registerCallback.flyResponse(true, null, registerResultMap)
                }

            } else {
                LogMessage.d("FLyNetwork", "#apicall deleteAccount response failure")
                sdk.apiCallFailure(registerResultMap, response.code(), response.message(),
                    registerCallback
                )
            }
        }
        catch (exception: Exception){
            LogMessage.d("FLyNetwork","#apicall deleteAccount response Exception-->$exception")
            // Thrown exceptions are reported with the fixed code 500 and the SDK's shared
            // exception message, not the exception's own text.
            sdk.apiCallFailure(registerResultMap, 500, sdk.apiExceptionMessage,
                registerCallback
            )
        }
    }
}
