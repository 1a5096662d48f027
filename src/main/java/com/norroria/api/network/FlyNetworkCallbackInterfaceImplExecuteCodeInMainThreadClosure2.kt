/*
 * Wraps a plain no-argument function as a suspend block; invoking it calls the function once and
 * ignores the scope.
 */
package com.norroria.api.network

import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkCallbackInterfaceImplExecuteCodeInMainThreadClosure2(
    private val function: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        function()
    }
}
