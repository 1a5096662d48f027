/*
 * Runs the logout request and routes each outcome. A successful HTTP reply is split by the status
 * field in its body. HTTP failures and thrown exceptions go to the SDK's shared failure handlers.
 * The result map and callback are internal and passed on through this instance, so the success and
 * status-error actions can run later on the main thread via executeCodeInMainThread.
 */
package com.norroria.flynetwork

import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage

class LogoutCoroutine(private val sdk: FlyNetworkSdk, internal val logoutResultMap: HashMap<String, Any>, internal val logoutCallback: FlyCallback) {

    suspend fun run(){
        try {
            val response = sdk.apiCalls.logout()
            if (response.isSuccessful) {

                LogMessage.d("FLyNetwork", "#apicall logout response success")

                // HTTP success alone is not enough. The body's status and message are recorded
                // first, and only a body status of exactly 200 counts as success; for example, an
                // HTTP 200 reply whose body says 401 takes the error branch.
                logoutResultMap.addHttpStatusCode(response.body()!!.status!!)
                logoutResultMap.addMessage(response.body()!!.message!!)
                if (200 == response.body()!!.status) {
                    logoutResultMap.addData(response.body()!!)
                    sdk.executeCodeInMainThread(LogoutSuccessAction(this))
                } else {
                    logoutResultMap.addMessage(response.body()!!.message!!)
                    sdk.executeCodeInMainThread(
                        LogoutStatusErrorAction(
                            logoutCallback,
                            logoutResultMap,
                            response
                        )
                    )
                }

            } else {
                LogMessage.d("FLyNetwork", "#apicall logout response failure")

                // A non-2xx reply passes only the HTTP code and reason phrase to the shared
                // handler, not any body content.
                sdk.apiCallFailure(logoutResultMap, response.code(), response.message(), logoutCallback)
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall logout response exception")

            sdk.apiCallException(e, logoutResultMap, logoutCallback)
        }
    }
}
