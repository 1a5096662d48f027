/*
 * Converts the message to a chat message model and hands it to the group listener, if set.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message

internal class ChatEventsManagerOnGroupRevokeAdminAccessClosure1x2(private val message: Message) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.groupEventsListener?.onGroupNotificationMessage(
            FlyMessenger.convertMessageToChatMessageModel(message)
        )
    }
}
