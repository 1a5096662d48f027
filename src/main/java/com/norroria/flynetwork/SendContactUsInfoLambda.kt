/*
 * Runs a contact-us submission as a suspending block. It rejects an empty title, sends the request
 * through sdk.apiCalls, and writes the status and message into the shared result map. On success
 * it schedules SendContactUsInfoCallbackLambda through sdk.executeCodeInMainThread, and that
 * lambda reads this object's public map and callback. HTTP failures and thrown exceptions go to
 * sdk's failure and exception handlers with the same map and callback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class SendContactUsInfoLambda(
    val sdk: FlyNetworkSdk,
    private val contactUsRequest: ContactUsRequest,
    val sendFeedbackResultMap: HashMap<String, Any>,
    val sendFeedbackCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (contactUsRequest.title.isEmpty()) {
                // Only the title is checked. This throw is caught below, so an empty title reaches
                // apiCallException with code 803 instead of propagating.
                throw FlyException("Arguments cannot be empty", 803)
            } else {
                sdk.apiCalls.sendFeedBack(contactUsRequest).let { response ->
                    if (response.isSuccessful) {
                        LogMessage.d("FLyNetwork", "#apicall sendContactUsInfo response success")
                        FlyExtensions.addHttpStatusCode(sendFeedbackResultMap, 200)
                        // Defaults to an empty string, so a null body or null message still leaves
                        // a message entry in the map.
                        var message = ""
                        if (response.body()?.message != null)
                            message = response.body()?.message!!
                        FlyExtensions.addMessage(sendFeedbackResultMap, message)

                        sdk.executeCodeInMainThread(SendContactUsInfoCallbackLambda(this))
                    } else {
                        LogMessage.d("FLyNetwork", "#apicall sendContactUsInfo response failure")
                        sdk.apiCallFailure(sendFeedbackResultMap, response.code(), response.message(), sendFeedbackCallback)
                    }
                }
            }
        } catch (mainException: Exception) {
            LogMessage.d("FLyNetwork", "#apicall sendContactUsInfo response Exception")
            sdk.apiCallException(mainException, sendFeedbackResultMap, sendFeedbackCallback)
        }
    }
}
