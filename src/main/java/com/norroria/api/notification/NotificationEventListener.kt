/*
 * NotificationEventListener: what the app's push-notification handler gets back from
 * PushNotificationManager once a pushed message, group event or recall has been stored.
 */
package com.norroria.api.notification

import com.norroria.api.models.ChatMessage

interface NotificationEventListener {

    /** A pushed chat message was stored and should be shown. */
    fun onMessageReceived(message: ChatMessage)

    /** A pushed group event concerning the current user was stored. */
    fun onGroupNotification(groupJid: String, title: String, chatMessage: ChatMessage)

    /** No unseen message is left: the shown notification can go. */
    fun onCancelNotification()
}
