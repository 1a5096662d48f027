/*
 * Reports a successful leave-group request by calling the callback with true, no exception, and
 * the result map as given.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope

internal class GroupManagerLeaveFromGroupOnSuccessClosure1x1x1(private val flyCallback: FlyCallback,
                                     private val leaveGroupResultMap: HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flyCallback.flyResponse(true, null,leaveGroupResultMap)
    }
}
