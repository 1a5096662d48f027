/*
 * Mutable holder for a meet message: the target and topic ids default to empty strings, metadata
 * to an empty list, and each optional field to null.
 */
package com.norroria.api.chat

import com.norroria.flycommons.models.MessageMetaData

class MeetMessage {
    var toId: String =""
    var replyMessageId : String? = null
    var mentionedUsersIds : List<String>? = null
    var metaData: List<MessageMetaData> = emptyList()
    var topicId : String = ""
    var title: String? = null
    var scheduledDateTime: Long? = null
    var link: String? = null

    override fun toString(): String {
        // Only toId and topicId are quoted in the output, so null fields print bare.
        return "MeetMessage(toId='$toId', replyMessageId=$replyMessageId, mentionedUsersIds=$mentionedUsersIds, metaData=$metaData," +
                " topicId='$topicId', title=$title, scheduledDateTime=$scheduledDateTime, link=$link)"
    }
}
