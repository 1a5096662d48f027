/*
 * Publishes a failed contact sync state by wrapping a FlyException, with message "Network Error"
 * and code 805, in a Result.Error and storing it in the shared FlyCore.contactSyncState holder.
 */
package com.norroria.service

import com.norroria.api.FlyCore
import kotlinx.coroutines.CoroutineScope

/**
 * Sets the contact sync state to a retryable network error.
 */
internal class ContactSyncServiceShowRetryNotificationClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This replaces any earlier InProgress value, so observers of the state see the error
        // next.
        FlyCore.contactSyncState.value =
            com.norroria.flycommons.Result.Error(
                com.norroria.flycommons.exception.FlyException(
                    "Network Error",
                    805
                )
            )
    }
}
