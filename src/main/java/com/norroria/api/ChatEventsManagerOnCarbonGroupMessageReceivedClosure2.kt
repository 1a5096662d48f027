/*
 * Reports edits to the message listener: for an edited message whose original is present, it sends
 * the edited message and then each message returned as a reply to that edited parent, all through
 * the edit callback.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.model.Message
import com.norroria.service.ReceivedMessageHandler

internal class ChatEventsManagerOnCarbonGroupMessageReceivedClosure2(private val message: Message) : () -> Unit {
    override fun invoke() {
        // Non-edits, or edits whose original is unavailable, produce no callback.
        if (message.isEdited && message.isOriginalMessageAvailable) {
            ChatEventsManager.messageEventListener?.onMessageEdited(
                FlyMessenger.convertMessageToChatMessageModel(message)
            )
            val repliedMsgs = FlyMessenger.getRepliedMessagesOfEditedParentMessage(
                message.editMessageId
            )
            // A null or empty reply list skips both logging and callbacks; otherwise each reply
            // logs once before its callback.
            if (!repliedMsgs.isNullOrEmpty()) {
                repliedMsgs.forEach {
                    LogMessage.e(
                        ReceivedMessageHandler.TAG,
                        "#chat onCarbonGroupMessageReceived refresh replied message-->"
                    )
                    ChatEventsManager.messageEventListener?.onMessageEdited(
                        it
                    )
                }
            }
        }
    }
}
