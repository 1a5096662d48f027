/*
 * Fetches the recent-chat list from the server, starting from a locally stored timestamp, and
 * routes the outcome to callbacks. The stored string becomes a long, and the API call runs with it
 * and the page limit. If the body status is 200, refreshResultMap is filled with status, message
 * and data, then passed with listener, isNextSetofData and flyCallback to
 * flyNetworkCallbackInterface. Any other result goes to sdk.apiCallFailure, and thrown exceptions
 * are handled on the main dispatcher.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.recentChat.RecentChatListResponse
import com.norroria.shadow.retrofit2.Response
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FlyNetworkSdkGetRecentChatClosure(
    internal val sdk: FlyNetworkSdk,
    internal val limit: Int,
    internal val refreshResultMap: HashMap<String, Any>,
    internal val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    internal val listener: RecentChatListener,
    internal val isNextSetofData: Boolean,
    internal val flyCallback: FlyCallback
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val lastFetchedTimeStamp = SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp")
            var serverLastFetchedTimeStamp = 0L
            // A missing, empty or "0" value leaves the timestamp at 0. Any other text must parse
            // as a long; otherwise toLong throws and the catch block below handles it.
            if (!lastFetchedTimeStamp.isNullOrEmpty() && lastFetchedTimeStamp != "0") {
                serverLastFetchedTimeStamp = lastFetchedTimeStamp.toLong()
            }
            LogMessage.d(" #recentChatHistory ", "#chat #fetchRecentchat server timestamp $serverLastFetchedTimeStamp")
            val response: Response<*> = sdk.apiCalls.getRecentChatList(serverLastFetchedTimeStamp, limit)

            // Success depends on the status field in the body, not on the HTTP code. A null body,
            // a body of another type, or a status such as 400 all take the else branch.
            if ((response.body() as? RecentChatListResponse)?.status == 200) {
                LogMessage.d(" #recentChatHistory ", "#chat #fetchRecentchat #apicall checkAndFetchRecentChatFromServer Success!")
                (response.body()!! as RecentChatListResponse).status?.let { status -> FlyExtensions.addHttpStatusCode(refreshResultMap, status) }
                (response.body()!! as RecentChatListResponse).message?.let { message -> FlyExtensions.addMessage(refreshResultMap, message) }
                FlyExtensions.addData(refreshResultMap, (response.body()!! as RecentChatListResponse))
                flyNetworkCallbackInterface.getRecentChatListSuccess(listener, refreshResultMap, isNextSetofData, flyCallback)
            } else {
                LogMessage.d(" #recentChatHistory ", "#chat #fetchRecentchat #apicall checkAndFetchRecentChatFromServer Failure!")
                // The HTTP code and message are passed here, so a response with HTTP 200 whose
                // body status is not 200 reports code 200.
                sdk.apiCallFailure(
                    refreshResultMap,
                    response.code(),
                    response.message(),
                    flyCallback
                )
            }
        } catch (e: Exception) {
            LogMessage.e(" #recentChatHistory ", e.toString())
            LogMessage.e(" #recentChatHistory ", "API EXCEPTION----$e")
            // Exceptions from the preference read, the timestamp parsing or the network call all
            // end here and are handled on the main dispatcher.
            withContext(Dispatchers.Main.immediate, FlyNetworkSdkGetRecentChatClosure1x3(flyCallback))
        }
    }

}
