/*
 * Wraps one received message as a no-argument function that, when invoked, asks the registered
 * message event listener to show, update or cancel its notification.
 */
package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.api.FlyMessenger
import com.norroria.flydatabase.model.Message

internal class ReceivedMessageHandlerCreateNotificationClosure(private val message: Message) : () -> Unit {
    override fun invoke() {
        // If no listener is registered, the safe call does nothing; a null chatUser makes the !!
        // throw.
        ChatEventsManager.messageEventListener?.showOrUpdateOrCancelNotification(
            message.chatUser!!,
            FlyMessenger.convertMessageToChatMessageModel(message)
        )
    }
}
