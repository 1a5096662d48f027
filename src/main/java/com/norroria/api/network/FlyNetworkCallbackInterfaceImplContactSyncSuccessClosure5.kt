/*
 * Suspend block for a failed contact sync: it records the exception as Result.Error in
 * FlyCore.contactSyncState, then reports failure to the referenced callback.
 */
package com.norroria.api.network

import com.norroria.api.FlyCore
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.Result
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class FlyNetworkCallbackInterfaceImplContactSyncSuccessClosure5(
    private val e: Exception,
    private val flyCallback: AtomicReference<FlyCallback?>,
    private val data: AtomicReference<HashMap<String, Any>?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The state is set before the callback, so it already holds the Error even if a null
        // reference makes the next line throw.
        FlyCore.contactSyncState.value = Result.Error(e)
        flyCallback.get()!!.flyResponse(false, e, data.get()!!)
    }
}
