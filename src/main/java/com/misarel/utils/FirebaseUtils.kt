/*
 * The push messaging helpers the Firebase messaging service is given (one in the app's graph): they hear
 * what the SDK makes of a push; the screens refresh from the SDK's own events.
 */
package com.misarel.utils

import com.norroria.api.models.ChatMessage
import com.norroria.api.notification.NotificationEventListener
import com.norroria.flycommons.LogMessage

class FirebaseUtils : NotificationEventListener {

    override fun onMessageReceived(message: ChatMessage) {
        LogMessage.d("FirebaseUtils", "#fcm message ${message.messageId} received")
    }

    override fun onGroupNotification(groupJid: String, title: String, chatMessage: ChatMessage) {
        LogMessage.d("FirebaseUtils", "#fcm group $groupJid notification: $title")
    }

    override fun onCancelNotification() {
        LogMessage.d("FirebaseUtils", "#fcm notification cancelled")
    }
}
