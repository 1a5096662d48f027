/*
 * Suspend lambda that writes one fetched page of chat messages into the shared state of
 * MessageChatUtils and stores each message. While holding jobLock, it first copies the limit,
 * total count, unread id and chat JID from the request and then inserts or updates every message
 * under that JID. The fields and the stored rows are therefore written during a single hold of the
 * lock.
 */
package com.norroria.utils

import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageListData
import com.norroria.getTAG
import kotlinx.coroutines.CoroutineScope

internal class MessageChatUtilsUpdateChatMessageClosure(
    private val model: ChatMessageRequestModel,
    private val totalRecord: Int,
    private val messageChats: List<MessageListData>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every invocation of this class takes the same lock for the whole loop, so two pages
        // cannot interleave their chatJid and their inserts.
        synchronized(MessageChatUtils.jobLock) {
            MessageChatUtils.limit = model.limit
            MessageChatUtils.totalMessageCount = totalRecord
            MessageChatUtils.unreadMessageId = model.messageId
            val messageChatType = MessageChatUtils.getChatType(model.chatType)
            // chatJid has to be set before the loop because each insert reads it back from the
            // shared field.
            MessageChatUtils.chatJid = MessageChatUtils.getUserChatJID(messageChatType, model.participant)
            LogMessage.d("TAG", "#chat #fetchmsg updateChatMessage totalMessageCount: ${MessageChatUtils.totalMessageCount}")
            LogMessage.d("TAG", "#chat #fetchmsg updateChatMessage chatJid: ${MessageChatUtils.chatJid}")
            messageChats.forEach { chat ->
                LogMessage.d(
                    scope.getTAG(),
                    "#chat MessageChatUtils  messageChatType:" + messageChatType + " chat: " + chat
                )

                // An empty list still updates the counters and the JID but stores nothing.
                MessageChatUtils.insertAndUpdateMessage(MessageChatUtils.chatJid, chat, messageChatType)
            }
        }
    }
}
