/*
 * Suspend block that reports success to the callback, passing no error and the stored map, and
 * ignoring the coroutine scope it receives.
 */
package com.norroria.api.network

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkCallbackInterfaceImplUpdateFriendsListSuccessDataClosure2(
    private val flyCallback: FlyCallback,
    private val data: HashMap<String, Any>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flyCallback.flyResponse(true, null, data)
    }
}
