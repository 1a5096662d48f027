/*
 * Publishes a finished contact sync by setting FlyCore.contactSyncState to Result.Success(true)
 * when run as a suspend block.
 */
package com.norroria.api.network

import com.norroria.api.FlyCore
import com.norroria.flycommons.Result
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkCallbackInterfaceImplContactSyncSuccessClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyCore.contactSyncState.value = Result.Success<Boolean>(true)
    }
}
