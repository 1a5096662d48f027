/*
 * Wraps a no-argument block as a suspend lambda, ignoring the given coroutine scope.
 */
package com.norroria.api

import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerExecuteOnMainThreadClosure(
    private val code: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        code()
    }
}
