/*
 * Sends a feedback report, attaching the platform string "android", the OS release and the device
 * manufacturer from android.os.Build. It first requires the description, file token and version
 * all to be non-empty. On a successful response, the status, server message, description and file
 * token go into the shared result map. Then SendFeedbackSuccessLambda is scheduled through
 * sdk.executeCodeInMainThread to read that map. Unsuccessful responses go to sdk.apiCallFailure
 * with the HTTP code and message, and any exception goes to sdk.apiCallException.
 */
package com.norroria.flynetwork

import android.os.Build
import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class SendFeedbackLambda(
    val sdk: FlyNetworkSdk,
    private val description: String,
    private val fileToken: String,
    private val version: String,
    val sendFeedbackResultMap: HashMap<String, Any>,
    val sendFeedbackCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (description.isEmpty()
                || fileToken.isEmpty()
                || version.isEmpty()
            ) {
                // Thrown inside the try, so the caller never sees it; it is reported through
                // apiCallException with code 803.
                throw FlyException("Arguments cannot be empty", 803)
            } else {
                sdk.apiCalls.sendFeedBack(
                    "android", Build.VERSION.RELEASE,
                    Build.MANUFACTURER, version, description, fileToken
                ).let { response ->
                    if (response.isSuccessful) {
                        LogMessage.d("FLyNetwork", "#apicall sendFeedback response success")
                        // Records 200 even if the successful response carried another 2xx code.
                        FlyExtensions.addHttpStatusCode(sendFeedbackResultMap, 200)
                        FlyExtensions.addMessage(sendFeedbackResultMap, response.body()!!.message)
                        FlyExtensions.addParams(sendFeedbackResultMap, description, "description")
                        FlyExtensions.addParams(sendFeedbackResultMap, fileToken, "fileToken")
                        sdk.executeCodeInMainThread(SendFeedbackSuccessLambda(this))
                    } else {
                        LogMessage.d("FLyNetwork", "#apicall sendFeedback response failure")
                        sdk.apiCallFailure(sendFeedbackResultMap, response.code(), response.message(), sendFeedbackCallback)
                    }
                }
            }
        } catch (mainException: Exception) {
            LogMessage.d("FLyNetwork", "#apicall sendFeedback response Exception")
            sdk.apiCallException(mainException, sendFeedbackResultMap, sendFeedbackCallback)
        }
    }
}
