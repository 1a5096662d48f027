/*
 * PendingIntent factories that add the immutability flag Android 12 and later require.
 */
package com.norroria.flycommons

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object PendingIntentHelper {

    /**
     * The flags are worked out on each access. On API 23 and later they are FLAG_UPDATE_CURRENT |
     * FLAG_IMMUTABLE. Below API 23 only FLAG_UPDATE_CURRENT is used, because FLAG_IMMUTABLE did
     * not exist yet.
     */
    private val flags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * All three factories share these flags. With FLAG_UPDATE_CURRENT, a PendingIntent that
     * matches one already made keeps that identity but takes the new intent's extras.
     */
    @JvmStatic
    fun getActivity(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, flags)

    @JvmStatic
    fun getService(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getService(context, requestCode, intent, flags)

    @JvmStatic
    fun getBroadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, flags)
}
