/*
 * Mutable description of an outgoing message to toId: its type, topic, optional reply target and
 * mentions, metadata, and optional file, contact or location payloads.
 */
package com.norroria.api.chat

import com.norroria.flycommons.models.MessageMetaData
import com.norroria.flycommons.models.MessageType

class FileMessage {
    var toId: String = ""
    var messageType: MessageType? = null
    var topicId: String = ""
    var replyMessageId: String? = null
    var fileMessage: FileMessageParams? = null
    var metaData: List<MessageMetaData> = emptyList()
    var contactMessage: ContactMessageParams? = null
    var locationMessage: LocationMessageParams? = null
    var mentionedUsersIds: List<String>? = null
}
