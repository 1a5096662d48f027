package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Reports an exception raised while fetching chat history to the callback.
 */
internal class FlyNetworkSdkGetChatMessageHistoryClosure1x4(
    private val flyCallback: FlyCallback,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val localResultHashMaps: HashMap<String, Any> = kotlin.collections.HashMap()
        flyCallback.flyResponse(false, e, localResultHashMaps)
    }
}
