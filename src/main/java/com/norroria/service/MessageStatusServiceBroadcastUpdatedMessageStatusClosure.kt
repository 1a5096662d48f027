/*
 * Tells the listener that the first update's message changed; the list must be non-empty and that
 * entry's messageId non-null, or invoke throws.
 */
package com.norroria.service

import com.norroria.api.chat.MessageEventsListener
import com.norroria.models.MessageStatusUpdate

internal class MessageStatusServiceBroadcastUpdatedMessageStatusClosure(
    private val listener: MessageEventsListener,
    private val messageStatusList: List<MessageStatusUpdate>
) : () -> Unit {
    override fun invoke() {
        listener.onMessageStatusUpdated(messageStatusList[0].chat.messageId!!)
    }
}
