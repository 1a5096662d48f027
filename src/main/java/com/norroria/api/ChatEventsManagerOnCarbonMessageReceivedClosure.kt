/*
 * Converts the captured message to a chat model and delivers it to the message listener as
 * received.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message

internal class ChatEventsManagerOnCarbonMessageReceivedClosure(private val message: Message) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessageReceived(
            FlyMessenger.convertMessageToChatMessageModel(message)
        )
    }
}
