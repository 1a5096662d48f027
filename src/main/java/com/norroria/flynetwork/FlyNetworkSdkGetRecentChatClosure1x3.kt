/*
 * Reports a failed recent chat fetch by passing false, a FlyException with a fixed message and
 * code 801, and an empty map to flyCallback.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

/**
 * Reports a failed recent chat fetch to the callback.
 */
internal class FlyNetworkSdkGetRecentChatClosure1x3(
    private val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A fresh map is built on each call, so none of the caller's results reach the callback.
        val resultHashMap = HashMap<String, Any>()
        val errorMessage = "Exception occurred while fetching the data from SERVER"
        flyCallback.flyResponse(
                false,
                FlyException(
                        errorMessage,
                        801
                ), resultHashMap
        )
    }
}
