package com.norroria.api.models

import com.norroria.api.MessageStatus
import com.norroria.api.contacts.ProfileDetails

/**
 * The data class Message status detail
 */
data class MessageStatusDetail(
    var messageId: String,
    var userJid: String,
    var status: MessageStatus,
    var time: String,
    var memberProfileDetails: ProfileDetails
)
