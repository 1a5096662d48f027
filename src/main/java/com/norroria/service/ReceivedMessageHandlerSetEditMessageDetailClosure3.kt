/*
 * A suspending function that waits for the deferred message and returns it, falling back to the
 * message held in the atomic reference whenever the deferred completes with null.
 */
package com.norroria.service

import com.norroria.flydatabase.model.Message

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class ReceivedMessageHandlerSetEditMessageDetailClosure3(
    private val deferred: CompletableDeferred<Message?>,
    private val emptyMessage: AtomicReference<Message?>
) : suspend (CoroutineScope) -> Message? {
    override suspend fun invoke(scope: CoroutineScope): Message? {
        return deferred.await() ?: emptyMessage.get()
    }
}
