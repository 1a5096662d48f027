/*
 * Turns a user's idle time, as the chat server's last-activity query gives it in seconds, into the
 * moment they were last seen: as a timestamp, or as the text a profile shows ("Online", or the
 * date and time of the last activity).
 */
package com.norroria.api.utils

import android.content.Context
import android.text.format.DateUtils

object ChatTimeFormatter {

    /**
     * The moment of the last activity, in seconds since the epoch when [inSeconds], else in
     * milliseconds; "0" while the user is online (idle for no time).
     */
    @JvmStatic
    fun getLastSeenTimeStamp(idleSeconds: Long, inSeconds: Boolean): String {
        if (idleSeconds == 0L) return "0"
        val lastSeenMillis = System.currentTimeMillis() - idleSeconds * 1000
        return (if (inSeconds) lastSeenMillis / 1000 else lastSeenMillis).toString()
    }

    /**
     * "Online" for a user idle for no time, else the date and time of the last activity in the
     * device's format (24-hour clock when [is24Hour]).
     */
    @JvmStatic
    fun getLastSeenTime(context: Context, idleSeconds: Long, is24Hour: Boolean): String {
        if (idleSeconds == 0L) return "Online"
        val lastSeenMillis = System.currentTimeMillis() - idleSeconds * 1000
        val clock = if (is24Hour) DateUtils.FORMAT_24HOUR else DateUtils.FORMAT_12HOUR
        return DateUtils.formatDateTime(
            context, lastSeenMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or clock
        )
    }
}
