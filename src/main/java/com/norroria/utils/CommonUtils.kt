/*
 * Helpers shared by the chat event handlers.
 */
package com.norroria.utils

import com.norroria.flycommons.Constants

object CommonUtils {

    /**
     * The bare jid of a user: the name as given when it already is a jid, else name@domain.
     */
    @JvmStatic
    fun getJidFromUser(user: String): String = if (user.contains("@")) user else "$user@${Constants.getDomain()}"
}
