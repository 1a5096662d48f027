/*
 * Requests a filtered recent-chat page using the list type, the last message time and the limit
 * from chatListParams. The raw response and all callbacks go to
 * sdk.handleRecentChatFilterResponse, which decides between success and failure.
 */
package com.norroria.flynetwork

import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.listener.RecentChatListener
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FlyNetworkSdkGetRecentChatFilterBasedClosure(
    private val sdk: FlyNetworkSdk,
    private val chatListParams: ChatListParams, private val listener: RecentChatListener,
    private val flyCallback: FlyCallback,
    private val refreshResultMap: HashMap<String, Any>,
    private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // chatListType reaches the API as its toString text.
            val response = sdk.apiCalls.getRecentChatFilterBased(
                chatListParams.chatListType.toString(),
                chatListParams.lastMessageTime,
                chatListParams.limit)
            sdk.handleRecentChatFilterResponse(response, chatListParams, listener, flyCallback,
                refreshResultMap, flyNetworkCallbackInterface)
        } catch (e: Exception) {
            LogMessage.e("#RecentChatFilter", "#RecentChatFilter API EXCEPTION----$e")
            // On any exception, the caller gets a failure with code 801 on the main dispatcher,
            // with a new empty map rather than refreshResultMap.
            withContext(Dispatchers.Main.immediate) {
                flyCallback.flyResponse(false,
                    FlyException("Exception occurred while fetching the data from SERVER", 801),
                    hashMapOf<String, Any>())
            }
        }
    }
}
