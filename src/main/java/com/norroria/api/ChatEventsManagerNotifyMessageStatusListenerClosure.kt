/*
 * Passes the captured message id to the message listener's status-update callback, if registered.
 */
package com.norroria.api

internal class ChatEventsManagerNotifyMessageStatusListenerClosure(private val messageId: String) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessageStatusUpdated(messageId)
    }
}
