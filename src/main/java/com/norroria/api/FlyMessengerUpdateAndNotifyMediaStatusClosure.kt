/*
 * Converts the captured message to a chat message model and passes it to the message listener's
 * media-status callback. Because of the safe call, no conversion happens when no listener is set.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message

internal class FlyMessengerUpdateAndNotifyMediaStatusClosure(
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMediaStatusUpdated(
            FlyMessenger.convertMessageToChatMessageModel(
                message
            )
        )
    }
}
