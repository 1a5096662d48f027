/*
 * Reports a failed chat history fetch to the callback, passing a fresh empty result map and error
 * code 807.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.messageChat.MessageChatListResponse
import com.norroria.shadow.retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Reports a failed chat history response to the callback.
 */
internal class FlyNetworkSdkGetChatMessageHistoryClosure1x3(
    private val flyCallback: FlyCallback,
    private val chatMessageResponse: AtomicReference<Response<MessageChatListResponse>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val localResultHashMaps: HashMap<String, Any> = kotlin.collections.HashMap()
        // The message prefers the body's message and falls back to the HTTP status message when
        // the reference, the body or the body message is null. If both are missing, the exception
        // carries null.
        flyCallback.flyResponse(false, FlyException(
            chatMessageResponse.get()?.body()?.message ?: chatMessageResponse.get()?.message(),
            null, 807), localResultHashMaps)
    }
}
