package com.norroria.flynetwork

import kotlinx.coroutines.CoroutineScope

// Coroutine body that simply runs the given block in the scope it is launched in.
internal class FlyConfigNetworkSdkExecuteCodeInMainThreadClosure2(private val function: () -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        function.invoke()
    }
}
