/*
 * NotificationModel: one received push payload with the listener to answer, queued by
 * PushNotificationManager until its worker processes it.
 */
package com.norroria.api.notification

internal class NotificationModel(
    val notificationData: Map<String, String>,
    val notificationEventListener: NotificationEventListener
)
