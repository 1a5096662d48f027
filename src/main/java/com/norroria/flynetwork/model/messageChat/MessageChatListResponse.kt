/*
 * Wraps an API reply: a data payload plus error flag, message and status, all nullable.
 */
package com.norroria.flynetwork.model.messageChat

data class MessageChatListResponse(
    val data: Data? = null,
    val error: Boolean? = null,
    val message: String? = null,
    val status: Int? = null
)
