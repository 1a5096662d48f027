/*
 * The callbacks a screen registers for chat-wide events beyond the message, group, profile and
 * login listeners: connection upkeep, share uploads, login and presence. Every member has an
 * empty default, so a screen overrides only what it shows.
 */
package com.norroria.api.chat

import android.content.Intent

interface ChatEvents : GroupEvents, RosterEventsListener {
    fun upstreamCheck(msgTimeStamp: Double, packetSendingTime: Long, upstreamTimeDiff: Long) {}

    fun reconnecting() {}

    fun notifyShareUploadStatus(intent: Intent) {}

    fun handleLoggedIn() {}

    fun chatConnectionErrorResponse() {}

    fun setAvailability(lastSeen: Long, isOnline: Boolean) {}
}
