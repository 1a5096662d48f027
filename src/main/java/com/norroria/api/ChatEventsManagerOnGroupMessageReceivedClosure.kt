/*
 * Callback that delivers a received group message to the message listener. It is reported as an
 * edit when it is an edited message whose original is available, and as a new message otherwise.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.model.Message
import com.norroria.service.ReceivedMessageHandler

internal class ChatEventsManagerOnGroupMessageReceivedClosure(private val message: Message): Function0<Unit> {
    override fun invoke() {
        // Both conditions must hold. An edit whose original is unavailable falls through to the
        // else branch and is reported as a newly received message.
        if(message.isEdited() && message.isOriginalMessageAvailable()){
            ChatEventsManager.messageEventListener?.onMessageEdited(
                FlyMessenger.convertMessageToChatMessageModel(message)
            )

            // Replies are found by editMessageId, and each is sent through onMessageEdited. A null
            // or empty list skips this step.
            val repliedMessageIds = FlyMessenger.getRepliedMessagesOfEditedParentMessage(message.editMessageId)
            if (!repliedMessageIds.isNullOrEmpty()){
                repliedMessageIds.forEach {
                    LogMessage.e(ReceivedMessageHandler.TAG,"#group refresh replied message-->")
                    ChatEventsManager.messageEventListener?.onMessageEdited(it)
                }
            }

        } else {
            ChatEventsManager.messageEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(message))
        }
    }
}
