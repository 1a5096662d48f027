/*
 * Bundles the arguments for forwarding one message; metadata and topic id default to empty strings
 * rather than null.
 */
package com.norroria.models

import android.content.Context

data class ForwardMessageParams(
    var messageId: String,
    var toUser: String,
    var chatType: String,
    var context: Context,
    var updatedUrl: String,
    var updatedMessageId: String,
    var messageMetaData: String? = "",
    var topicId:String? = ""
)
