/*
 * Callback for a fetched page of chat messages, receiving the list, the total record count, the
 * request model used and the caller's FlyCallback.
 */
package com.norroria.flynetwork.listener

import com.norroria.flycommons.FlyCallback
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageListData

interface ChatMessageListener {
    fun onChatMessageListFetched(
        recentChats: List<MessageListData>,
        totalRecord: Int,
        model: ChatMessageRequestModel,
        flyCallback: FlyCallback
    )
}
