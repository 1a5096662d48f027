/*
 * Runs one delete-messages request from a coroutine and turns the outcome into a filled result map
 * plus a callback. On an HTTP success it records the body's status, message and the request, then
 * branches on the body status. Status 200 adds the body as data and passes the first follow-up
 * closure to sdk.executeCodeInMainThread. Any other status passes the second closure, which also
 * gets the response. A non-2xx reply goes to sdk.apiCallFailure and a thrown exception to
 * sdk.apiCallException, so each path reports through deleteCallback.
 */
package com.norroria.flynetwork

import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.DeleteRequest
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkSdkDeleteMediaMessageClosure(
    private val sdk: FlyNetworkSdk,
    private val deleteRequest: DeleteRequest,
    val deleteResultMap: HashMap<String, Any>,
    val deleteCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = sdk.apiCalls.deleteMessages(deleteRequest)
            if (response.isSuccessful) {
                LogMessage.d(
                    "FLyNetwork",
                    "#apicall deleteMediaMessage response success"
                )
                // A null body, status or message throws NullPointerException here, and the catch
                // below hands it to sdk.apiCallException rather than the failure path.
                deleteResultMap.addHttpStatusCode(response.body()!!.status!!)
                deleteResultMap.addMessage(response.body()!!.message!!)
                deleteResultMap.addParams(deleteRequest)
                // The body carries its own status besides the HTTP one
                when (response.body()!!.status!!) {
                    200 -> {
                        deleteResultMap.addData(response.body()!!)
                        sdk.executeCodeInMainThread(FlyNetworkSdkDeleteMediaMessageClosure1x1(deleteCallback, deleteResultMap))
                    }
                    else -> {
                        deleteResultMap.addMessage(response.body()!!.message!!)
                        sdk.executeCodeInMainThread(FlyNetworkSdkDeleteMediaMessageClosure1x2(deleteCallback, deleteResultMap, response))
                    }
                }
            } else {
                LogMessage.d(
                    "FLyNetwork",
                    "#apicall deleteMediaMessage response failure"
                )
                // This uses the HTTP code and reason phrase, because no body status is read on
                // this path.
                sdk.apiCallFailure(deleteResultMap, response.code(), response.message(), deleteCallback)
            }
        } catch (e: Exception) {
            LogMessage.d(
                "FLyNetwork",
                "#apicall deleteMediaMessage response Exception"
            )
            sdk.apiCallException(e, deleteResultMap, deleteCallback)
        }
    }
}
