/*
 * Runs a forward request as a suspendable block, sending the pair's second element as the request
 * list and filling forwardResultMap with the status, the message and the pair itself. The status
 * field in the response body, not the HTTP code, picks which main-thread continuation receives
 * this closure. HTTP errors and thrown exceptions go to the SDK's shared failure handlers with the
 * same map and callback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.forward.ForwardRequestModel
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards media messages through the API and reports the outcome via the forward callback.
 */
internal class FlyNetworkSdkForwardMediaMessageClosure(
    val sdk: FlyNetworkSdk,
    val messageAndRequestPair: Pair<*, *>,
    val forwardResultMap: HashMap<String, Any>,
    val forwardCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If the second element is not a List, this cast throws ClassCastException, which the
            // catch below routes to apiCallException.
            val response = sdk.apiCalls.forwardMessages(
                ForwardRequestModel(messageAndRequestPair.second as List<Nothing>)
            )
            if (response.isSuccessful) {
                LogMessage.d("FLyNetwork", "#apicall forwardMediaMessage response success")
                FlyExtensions.addHttpStatusCode(forwardResultMap, response.body()!!.status.toInt())
                FlyExtensions.addMessage(forwardResultMap, response.body()!!.message)
                FlyExtensions.addParams(forwardResultMap, messageAndRequestPair)
                // A response with HTTP 200 but a body status of, say, 500 reaches the else branch,
                // which hands the raw response to its continuation.
                if (200 == response.body()!!.status.toInt()) {
                    FlyExtensions.addData(forwardResultMap, response.body()!!)
                    sdk.executeCodeInMainThread(FlyNetworkSdkForwardMediaMessageClosure1x1(this))
                } else {
                    FlyExtensions.addMessage(forwardResultMap, response.body()!!.message)
                    sdk.executeCodeInMainThread(FlyNetworkSdkForwardMediaMessageClosure1x2(this, response))
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall forwardMediaMessage response failure")
                sdk.apiCallFailure(forwardResultMap, response.code(), response.message(), forwardCallback)
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall forwardMediaMessage response Exception")
            sdk.apiCallException(e, forwardResultMap, forwardCallback)
        }
    }
}
