package com.norroria.api.models

/**
 * This class defines the properties of ChatMessageStatusDetail
 *
 * @property messageId : Id of Chat Message
 * @property sentTime : Sent time of Chat message as formatted string
 * @property deliveredTime : Delivered time of Chat message as formatted string
 * @property seenTime : Seen time of Chat message as formatted string
 *
 */
data class ChatMessageStatusDetail(var messageId: String, var sentTime: String, var deliveredTime: String, var seenTime: String)
