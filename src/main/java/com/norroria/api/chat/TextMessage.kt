/*
 * Mutable holder for a text message; target, topic and text default to empty strings, metadata to
 * an empty list, and reply and mentions to null.
 */
package com.norroria.api.chat

import com.norroria.flycommons.models.MessageMetaData

class TextMessage {
    var toId: String =""
    var replyMessageId : String? = null
    var mentionedUsersIds : List<String>? = null
    var metaData: List<MessageMetaData> = emptyList()
    var messageText: String = ""
    var topicId : String = ""

}
