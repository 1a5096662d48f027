/*
 * Completion handler that launches on the MessageChatUtils coroutine scope. The launched work
 * recounts the stored messages for the current chatJid and then passes the fetched page to the
 * callback in the request's direction. The throwable argument is never read, so the same steps run
 * however the earlier work finished.
 */
package com.norroria.utils

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageListData
import kotlinx.coroutines.launch

internal class MessageChatUtilsUpdateChatMessageClosure2(
    private val messageChats: List<MessageListData>,
    private val model: ChatMessageRequestModel,
    private val flyCallback: FlyCallback
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        MessageChatUtils.coroutineScope.launch {
            LogMessage.d(" #messageChatHistory ", "Local DB For loop Completd...")
            // chatJid is read from the shared field when this runs, not captured with the page,
            // and the recount is called before the callback is invoked.
            MessageChatUtils.setTotalRecordMessageCount(MessageChatUtils.chatJid)
            LogMessage.d(" #messageChatHistory ", "Mark as Read initiated...")
            LogMessage.d(" #messageChatHistory ", "CallBack initiated...")
            MessageChatUtils.messageDataCallback(messageChats, model.direction, flyCallback)
            LogMessage.d(" #messageChatHistory ", "CallBack success...")
        }
    }
}
