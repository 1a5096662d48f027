/*
 * Declares a hook that adds media intent actions to a notification builder for given jids.
 */
package com.norroria.api

import androidx.core.app.NotificationCompat

interface MediaNotificationHelper {
    fun setMediaNotificationIntentAction(
        notificationCompatBuilder: NotificationCompat.Builder,
        jidList: List<String>
    )
}
