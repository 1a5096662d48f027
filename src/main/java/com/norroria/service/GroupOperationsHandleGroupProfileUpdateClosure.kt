package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.api.FlyMessenger
import com.norroria.flydatabase.model.Message
import kotlinx.coroutines.CoroutineScope

/** Passes a group profile update notification message to the group events listener. */
internal class GroupOperationsHandleGroupProfileUpdateClosure(
    private val message: Message
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.groupEventsListener?.onGroupNotificationMessage(
            FlyMessenger.convertMessageToChatMessageModel(message)
        )
    }
}
