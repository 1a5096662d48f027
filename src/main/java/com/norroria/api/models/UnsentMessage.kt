package com.norroria.api.models

import com.norroria.emptyString

/**
 * The class Unsent message is used to provide the required data
 * while resending the failed messages.
 *
 * @property textContent  contains message text
 * @property mentionedUsers contains list of mentioned contact's JID
 */
data class UnsentMessage(val textContent :String = emptyString(), var mentionedUsers :List<String> = emptyList())
