/*
 * Suspend block that reads the callback and result map from two atomic references and reports
 * success with no error.
 */
package com.norroria.api.network

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class FlyNetworkCallbackInterfaceImplContactSyncSuccessClosure4(
    private val flyCallback: AtomicReference<FlyCallback?>,
    private val data: AtomicReference<HashMap<String, Any>?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both references must be filled before invocation, since either null fails the non-null
        // assertion.
        flyCallback.get()!!.flyResponse(true, null, data.get()!!)
    }
}
