/*
 * Suspending extension on FlyNetworkSdk that posts the license key and username to the
 * trial-contacts sync API and routes the outcome to the callback. On a successful response, it
 * adds a message to the result map and reports success through executeCodeInMainThread. An
 * unsuccessful status goes to apiCallFailure with the status code and message. Any exception
 * thrown by the call is passed to apiCallException.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage

suspend fun FlyNetworkSdk.syncTrialContactsCoroutine(licenseKey: String, username: String, contactResultMap: HashMap<String, Any>, registerCallback: FlyCallback) {
    try {
        val map: HashMap<String, String> = HashMap()
        map["licenseKey"] = licenseKey
        map["username"] = username
        val response = apiCalls.syncTrialContacts(map)
        if (response.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall syncTrialContacts response Success")
            FlyExtensions.addMessage(contactResultMap, "SyncTrialContacts API Success")
            executeCodeInMainThread { registerCallback.flyResponse(true, null, contactResultMap) }
        } else {
            LogMessage.d("FLyNetwork", "#apicall syncTrialContacts response failure")
            apiCallFailure(contactResultMap, response.code(), response.message(), registerCallback)
        }
    } catch (e: Exception) {
        LogMessage.d("FLyNetwork", "#apicall syncTrialContacts response Exception")
        apiCallException(e, contactResultMap, registerCallback)
    }
}
