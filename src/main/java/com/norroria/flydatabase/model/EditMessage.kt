/*
 * Carries one message edit: the target ids, the replacement text and optional mentioned user ids.
 */
package com.norroria.flydatabase.model

import com.norroria.emptyStringFE

data class EditMessage(
    var messageId:String? = null,
    var parentMessageId:String? = null,
    var editedTextContent:String = emptyStringFE(),
    var mentionedUsersIds: List<String>? = null
)
