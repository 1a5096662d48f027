/*
 * The message carried in the data of a users/delivered answer: the pushed message itself (ids,
 * parties, content, time), whether it is a carbon of the user's own message, and the sender's
 * profile for when the sender is not known yet.
 */
package com.norroria.flycommons.models

import com.google.gson.JsonElement

data class ApiMessageData(
    var messageId: String = "",
    var messageContent: String = "",
    var messageFrom: String = "",
    var messageTo: String = "",
    var sentFrom: String = "",
    var chatType: String = "",
    var messageTime: String = "",
    var status: String? = null,
    var carbon: Boolean = false,
    var topicId: String? = null,
    var editMessageId: String? = null,
    var metaData: JsonElement? = null,
    var vcardDetails: VcardDetails = VcardDetails()
)
