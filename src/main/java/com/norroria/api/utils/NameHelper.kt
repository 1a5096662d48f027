/*
 * Declares a single lookup that turns a jid into a display name.
 */
package com.norroria.api.utils

interface NameHelper {
    fun getDisplayName(jid: String): String
}
