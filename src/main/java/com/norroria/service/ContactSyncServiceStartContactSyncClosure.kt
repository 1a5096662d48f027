package com.norroria.service

import com.norroria.api.FlyCore
import kotlinx.coroutines.CoroutineScope

/**
 * Marks contact sync as in progress when a sync is started.
 */
internal class ContactSyncServiceStartContactSyncClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlyCore.contactSyncState.value =
            com.norroria.flycommons.Result.InProgress
    }
}
