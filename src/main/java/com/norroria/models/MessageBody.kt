/*
 * Serializable message envelope: text, type and reply target come through the constructor, while
 * the optional media, location, contact or meeting payloads are set afterwards.
 */
package com.norroria.models

import java.io.Serializable

class MessageBody(
    var message:String? = null,
    var message_type:String? = null,
    var replyTo:String? = null) : Serializable {
    var media: MediaBody? = null
    var location: LocationBody? = null
    var contact: ContactBody? = null
    var meet: MeetingMessageBody? = null
    var nickName:String? = null
    var mentionedUsersIds: List<String>? = null
}
