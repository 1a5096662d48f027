/*
 * Callback that converts the captured message to a chat message model and passes it to the group
 * listener as a group notification message.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message

internal class ChatEventsManagerOnGroupNewAdminClosure1x2(private val message: Message): Function0<Unit> {
    override fun invoke() {
        ChatEventsManager.groupEventsListener?.onGroupNotificationMessage(FlyMessenger.convertMessageToChatMessageModel(
            message
        ))
    }
}
