/*
 * Listens for the answer to a get-message request made while an edit is being applied. On success
 * it builds a Message from the fetched ResponseGetMessage and the shared ReceivedEditData, inserts
 * it, applies the edit parsed from the received body, and completes the deferred with that
 * message. On failure it logs and completes the deferred with null, so the code awaiting it always
 * resumes once a response arrives.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.utils.Utils
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.iqresponse.ResponseGetMessage
import com.norroria.xmpp.chat.models.ReceivedEditData

import kotlinx.coroutines.CompletableDeferred

class ReceivedMessageHandlerSetEditMessageDetailInlinedSynchronizedLambda1 internal constructor(
    private val originalMessage: Message,
    private val decodedMessageBody: String,
    private val deferred: CompletableDeferred<Message?> // completed with the stored original message
) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        val responseGetMessage = (resultData as ResponseGetMessage)

        val message = Message()
        // ReceivedEditData.receivedEditedData must already be set; if it is null, the !! throws
        // before the deferred is completed.
        val receivedEditedData = ReceivedEditData.receivedEditedData!!
        message.isCarbon = receivedEditedData.messageModel.isCarbon
        message.isSender = receivedEditedData.messageModel.isSender
        message.isOriginalMessageAvailable = false
        // Deleted and edited flags come from string status fields, and only the exact value "1"
        // sets either to true.
        message.isDeleted = responseGetMessage.messageModel.deletedStatus == "1"
        message.isTranslated = false
        message.chatType = receivedEditedData.messageModel.chatType
        message.chatUser = receivedEditedData.messageModel.chatUser
        // groupChatSender is copied only for "groupchat", so other chat types keep whatever
        // default Message gives it.
        if (message.chatType == "groupchat") message.groupChatSender =
            receivedEditedData.messageModel.groupChatSender
        message.mid = responseGetMessage.messageModel.messageId
        message.topicId = responseGetMessage.messageModel.topicId ?: ""
        ReceivedMessageHandler.insertMetaData(message, responseGetMessage)
        message.editMessageId = responseGetMessage.messageModel.editMessageId
        message.isEdited = responseGetMessage.messageModel.editMessageStatus == "1"
        message.msgTime = Utils.getEpochTime(responseGetMessage.messageModel.messageTime)
        ReceivedMessageHandler.setMessageDetail(responseGetMessage.messageModel.messageBody, message, message.isCarbon)
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        // The stored message is then updated with the edit details parsed from the received body
        // and its edit message id.
        val details: MessageDetail =
            Utils.getGSONInstance()
                .fromJson(receivedEditedData.body, MessageDetail::class.java)
        ReceivedMessageHandler.updateExistingMessage(
            message,
            details,
            receivedEditedData.messageModel.editMessageId
        )
        deferred.complete(message)
    }

    override fun onFailure(message: String) {
        LogMessage.e(ReceivedMessageHandler.TAG, message)
        // Null tells the awaiting side that nothing was fetched, and the closure there falls back
        // to its atomic reference.
        deferred.complete(null)
    }

}
