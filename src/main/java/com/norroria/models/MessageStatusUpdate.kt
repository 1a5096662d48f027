/*
 * Immutable serializable pair of a chat's message list data and its chat type.
 */
package com.norroria.models

import com.norroria.flynetwork.model.messageChat.MessageListData
import java.io.Serializable

data class MessageStatusUpdate(
    val chat: MessageListData,
    val messageChatType: String
) : Serializable
