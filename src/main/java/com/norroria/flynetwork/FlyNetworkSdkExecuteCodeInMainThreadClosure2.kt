/*
 * Wraps a plain no-argument function as a suspend block that takes a CoroutineScope and ignores
 * it.
 */
package com.norroria.flynetwork

import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkSdkExecuteCodeInMainThreadClosure2(
    private val function: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        function.invoke()
    }
}
