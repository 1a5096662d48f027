/*
 * Asks the server to remove the profile picture by sending a DeleteRequest with status "profile"
 * through the deleteMessages call. It then reports on the supplied callback, passing the same
 * result map it was given. Success needs both a 2xx HTTP response and a body status of 200. Only
 * in that case are the two stored profile image preferences overwritten, so a failure leaves them
 * as they were.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.emptyStringFE
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.flynetwork.model.DeleteRequest

internal class FlyNetworkSdkRemoveProfilePicture1(
    internal val sdk: FlyNetworkSdk,
    internal val removeProfileResultMap: java.util.HashMap<String, Any>,
    internal val removeProfileCallback: FlyCallback
) {
    suspend operator fun invoke() {
        try {
            val request = DeleteRequest().apply { status = "profile" }
            // addParams runs before the request is sent, so its entries are in the map on every
            // outcome, including the exception path.
            addParams(removeProfileResultMap, request)
            val response = sdk.apiCalls.deleteMessages(request)
            // The && short-circuits, so the body is cast only for a 2xx response. A null body or a
            // null message then throws and is handled by the catch block.
            if (response.isSuccessful && 200 == (response.body() as DefaultResponse).status) {
                LogMessage.d("FLyNetwork", "#apicall removeProfilePicture response success")
                val defaultResponse = (response.body() as DefaultResponse)
                addMessage(removeProfileResultMap, defaultResponse.message!!)
                Prefs.save("profile_image", emptyStringFE())
                Prefs.save("profile_thumb_image", emptyStringFE())
                sdk.executeCodeInMainThread {
                    removeProfileCallback.flyResponse(true, null, removeProfileResultMap)
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall removeProfilePicture response failure")
                val defaultResponse = (response.body() as DefaultResponse)
                addMessage(removeProfileResultMap, defaultResponse.message!!)
                sdk.executeCodeInMainThread {
                    // The error carries the HTTP reason phrase with code 801, while the body's own
                    // message has already gone into the map.
                    removeProfileCallback.flyResponse(false, FlyException(response.message(), 801), removeProfileResultMap)
                }
            }
        } catch (exception: Exception) {
            LogMessage.d("FLyNetwork", "#apicall removeProfilePicture response Exception")
            sdk.apiCallException(exception, removeProfileResultMap, removeProfileCallback)
        }
    }
}
