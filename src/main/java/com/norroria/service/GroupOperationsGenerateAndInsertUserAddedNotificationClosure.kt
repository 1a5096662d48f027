/*
 * Runs as a coroutine block that converts a stored "user added" group notification Message into a
 * chat message model and passes it to the group events listener.
 */
package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.api.FlyMessenger
import com.norroria.flydatabase.model.Message
import kotlinx.coroutines.CoroutineScope

/** Passes a "user added" notification message to the group events listener. */
internal class GroupOperationsGenerateAndInsertUserAddedNotificationClosure(
    private val message: Message
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If no group events listener is registered, the safe call does nothing and the conversion
        // argument is never evaluated.
        ChatEventsManager.groupEventsListener?.onGroupNotificationMessage(
            FlyMessenger.convertMessageToChatMessageModel(message)
        )
    }
}
