/*
 * Reports a failed leave-group request by calling the callback with false, a FlyException built
 * from the stored message with code 801, and the result map.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope

internal class GroupManagerLeaveFromGroupOnFailureClosure1x1x1(private val flyCallback: FlyCallback,
                                     private val leaveGroupResultMap: HashMap<String, Any>,
                               private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flyCallback.flyResponse(false, FlyException(message, 801),leaveGroupResultMap)
    }
}
