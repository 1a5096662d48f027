/*
 * Fetches topics for the given ids and reports the result through flyCallback. A successful
 * response with HTTP 200 has its body read as a string, parsed as JSON and passed to
 * sdk.topicResponseCallBack with getTopicResponse. Every other response reports a FlyException
 * built from the HTTP message and code.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions.getTAG
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.okhttp3.ResponseBody
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class FlyNetworkSdkGetTopicsClosure(
    private val sdk: FlyNetworkSdk,
    private val topicId: ArrayList<String>,
    private val flyCallback: FlyCallback,
    private val getTopicResponse: HashMap<String, Any>
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            var getTopicListResponse = sdk.apiCalls?.getTopics(topicId)

            try {
                // isSuccessful accepts any 2xx code, so a 204, for example, passes here, then
                // fails the 200 check below and is reported as an error. A null apiCalls makes the
                // response null, and this !! then throws into the inner catch.
                if (getTopicListResponse!!.isSuccessful) {
                    if (getTopicListResponse.code() != 200) {
                        LogMessage.e(getTAG(scope), getTopicListResponse.message().toString())
                        flyCallback?.flyResponse(false, FlyException(getTopicListResponse.message(), getTopicListResponse.code()), getTopicResponse)
                    } else {
                        var resp = sdk.getStringFromRetrofitResponse(getTopicListResponse.body() as ResponseBody)
                        val jObject = JSONObject(resp)
                        sdk.topicResponseCallBack(jObject, flyCallback, getTopicResponse, getTopicListResponse.code())
                    }
                } else {
                    LogMessage.e(getTAG(scope), getTopicListResponse.message().toString())
                    flyCallback?.flyResponse(false, FlyException(getTopicListResponse.message(), getTopicListResponse.code()), getTopicResponse)
                }
            } catch (e: Exception) {
                LogMessage.e(getTAG(scope), e.toString())
                flyCallback?.flyResponse(false, e, getTopicResponse)
            }

        } catch (e: Exception) {
            LogMessage.e("CREATE_TOPIC", "EXCEPTION----$e")
            withContext(Dispatchers.Main.immediate) {
                val mapResponse = hashMapOf<String, Any>()
                flyCallback?.flyResponse(false, e, mapResponse)
            }
        }
    }
}
