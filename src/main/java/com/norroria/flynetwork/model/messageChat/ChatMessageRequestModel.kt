/*
 * Bundles the parameters of a chat message request: only chatType and participant must be given,
 * limit defaults to 100, skipDeleted to true, and the other strings to empty.
 */
package com.norroria.flynetwork.model.messageChat

import com.norroria.flycommons.models.MetaDataMessageList

data class ChatMessageRequestModel(
    var chatType: String,
    var participant: String,
    var messageId: String="",
    var direction: String="",
    var limit: Int=100,
    var messageMetaData: MetaDataMessageList?=MetaDataMessageList(),
    var topicId: String = "",
    var skipDeleted: Boolean = true

)
