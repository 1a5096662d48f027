/*
 * Suspend lambda that, when run in a coroutine scope, reports success to the stored callback with
 * no error and the given data map.
 */
package com.norroria.utils

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope

internal class MessageChatUtilsMessageDataCallbackClosure2(
    private val flyCallback: FlyCallback,
    private val data: HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flyCallback.flyResponse(true, null, data)
    }
}
