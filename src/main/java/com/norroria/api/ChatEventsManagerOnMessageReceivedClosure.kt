/*
 * Delivers an incoming message to the message listener. An edited message whose original is
 * available is reported as an edit. Each local message replying to it is also reported as edited,
 * so its quoted text refreshes. Every other message is reported as newly received.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.model.Message
import com.norroria.service.ReceivedMessageHandler

class ChatEventsManagerOnMessageReceivedClosure(
    private val message: Message
): ()-> Unit{

    override fun invoke() {
        // An edit whose original message is missing goes to the else branch and appears as a new
        // message.
        if (message.isEdited && message.isOriginalMessageAvailable) {
            ChatEventsManager.messageEventListener?.onMessageEdited(
                FlyMessenger.convertMessageToChatMessageModel(message)
            )
            //If replied message of this edited message is available in local chat
            //then Update their replied message
            FlyMessenger.getRepliedMessagesOfEditedParentMessage(message.editMessageId)
                ?.let {
                    // A null or empty reply list sends no extra edit callbacks.
                    if (it.isNotEmpty()) {
                        for (chatMessage in it) {
                            LogMessage.e(
                                ReceivedMessageHandler.TAG,
                                "#chat refresh replied message-->"
                            )
                            ChatEventsManager.messageEventListener?.onMessageEdited(chatMessage)
                        }
                    }
                }
        } else {
            ChatEventsManager.messageEventListener?.onMessageReceived(
                FlyMessenger.convertMessageToChatMessageModel(message)
            )
        }
    }
}
