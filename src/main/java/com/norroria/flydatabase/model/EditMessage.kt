package com.norroria.flydatabase.model

import com.norroria.emptyString

data class EditMessage(
    var messageId:String? = null,
    var parentMessageId:String? = null,
    var editedTextContent:String = emptyString(),
    var mentionedUsersIds: List<String>? = null
)
