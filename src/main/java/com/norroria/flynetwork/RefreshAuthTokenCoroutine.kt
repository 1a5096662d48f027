/*
 * Requests a new auth token from stored credentials. It builds a JSON payload of the password and
 * the current time, then encrypts it with a key derived from the licence key unless the trial flag
 * is set. It sends that with the user name and type "android" through openApiCalls. A successful
 * reply with a body goes to sdk.updateToken together with the map and callback. An unsuccessful or
 * empty reply, and any exception, records a message and schedules a failure action on the main
 * thread.
 */
package com.norroria.flynetwork

import com.norroria.addMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flynetwork.model.RefreshAuthTokenRequest

import org.json.JSONObject

class RefreshAuthTokenCoroutine(
    private val sdk: FlyNetworkSdk,
    private val password: String,
    private val licenseKey: String,
    private val userName: String,
    private val refreshResultMap: HashMap<String, Any>,
    private val refreshCallback: FlyCallback
) {

    suspend fun run() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("password", password)
            // Including the current time means the encrypted text changes from call to call, even
            // for the same password.
            jsonObject.put("currentTimestamp", System.currentTimeMillis())
            val decodedTokenAfterEncrypt = jsonObject.toString()
            // In trial mode licKey is never dereferenced, so a null key only affects the encrypted
            // path, where the !! throw is caught below.
            val licKey = FlyUtils.keyText(licenseKey, 3)
            // Trial licences send the plain password instead of the encrypted parameters
            val encryptedPassword =
                if (Prefs.getBoolean("is_trial_licence_key")) password else FlyUtils.encryptString(
                    decodedTokenAfterEncrypt,
                    licKey!!
                )
            val refreshAuthTokenRequest = RefreshAuthTokenRequest()
            refreshAuthTokenRequest.username = userName
            refreshAuthTokenRequest.password = encryptedPassword
            refreshAuthTokenRequest.type = "android"
            val response =
                sdk.openApiCalls.refreshAuthToken(refreshAuthTokenRequest)
            // A successful status with a null body is treated as failure, so updateToken only
            // receives responses that have a body.
            if (response.isSuccessful && response.body() != null) {

                LogMessage.d(
                    "FLyNetwork",
                    "#apicall refresh auth token response success: " + response.body()!!.message
                )
                sdk.updateToken(response, refreshResultMap, refreshCallback)
            } else {
                LogMessage.d(
                    "FLyNetwork",
                    "#apicall refresh auth token response failure: " + (response.body()?.message ?: response.message())
                )
                // Prefers the server's body message and falls back to the HTTP reason phrase; for
                // example, a 500 with no body records that reason phrase.
                refreshResultMap.addMessage(response.body()?.message ?: response.message())
                sdk.executeCodeInMainThread(RefreshTokenFailureAction(refreshCallback, refreshResultMap))
            }
        } catch (e: Exception) {
            // Any exception, including network errors or a null licence key, records the SDK's
            // fixed exception message; e.message only reaches the log.
            refreshResultMap.addMessage(sdk.refreshAuthTokenExceptionMessage)
            LogMessage.d("FLyNetwork", "#apicall refresh auth token response Exception: " + e.message)
            sdk.executeCodeInMainThread(RefreshTokenExceptionAction(refreshCallback, refreshResultMap))
        }
    }
}
