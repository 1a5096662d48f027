package com.norroria.service

import com.norroria.api.FlyCore
import kotlinx.coroutines.CoroutineScope

/**
 * Marks contact sync as in progress when the service is started.
 */
internal class ContactSyncServiceOnStartCommandClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlyCore.contactSyncState.value =
            com.norroria.flycommons.Result.InProgress
    }
}
