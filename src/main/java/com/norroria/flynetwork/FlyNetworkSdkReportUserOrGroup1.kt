/*
 * Sends a user-or-group report and routes the result to one of two places. Success goes to a
 * callback scheduled through executeCodeInMainThread. Any failure goes to sdk.apiCallFailure,
 * which receives the status and message of whichever layer failed.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions.addMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import java.util.HashMap

internal class FlyNetworkSdkReportUserOrGroup1(
    internal val sdk: FlyNetworkSdk,
    internal val reportUser: ReportUser,
    internal val reportResultMap: HashMap<String, Any>,
    internal val flyCallback: FlyCallback
) {
    /**
     * Outcomes by case: HTTP 200 with body status 200 succeeds. HTTP 200 with body status 403
     * calls apiCallFailure with 403 and the body message. A non-2xx response such as 404, or a
     * null body, passes response.code() and the HTTP reason phrase.
     */
    suspend operator fun invoke() {
        try {
            val response = sdk.apiCalls.reportUserOrGroup(reportUser)
            if (response.isSuccessful && response.body() != null) {
                if (200 == (response.body() as RegisterConfigResponse).status) {
                    addMessage(reportResultMap, (response.body() as RegisterConfigResponse).message!!)
                    sdk.executeCodeInMainThread(
                        FlyNetworkSdkReportUserOrGroup1Success(this)
                    )
                } else {
                    LogMessage.d("FLyNetwork", "#apicall reportUser failure response")
                    sdk.apiCallFailure(
                        reportResultMap, (response.body() as RegisterConfigResponse).status!!,
                        (response.body() as RegisterConfigResponse).message!!, flyCallback
                    )
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall reportUser response failure")
                sdk.apiCallFailure(
                    reportResultMap, response.code(), response.message(),
                    flyCallback
                )
            }
        } catch (exception: Exception) {
            LogMessage.d("FLyNetwork", "#apicall reportUser response Exception")
            // Any thrown exception is reported as code 500 with sdk.apiExceptionMessage, not
            // through apiCallException. This includes a null status or message reached by !!.
            sdk.apiCallFailure(reportResultMap, 500, sdk.apiExceptionMessage, flyCallback)
        }
    }
}
