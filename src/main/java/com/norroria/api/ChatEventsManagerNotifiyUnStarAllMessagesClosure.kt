/*
 * Forwards the unstar-all update to the message listener; no-op without one.
 */
package com.norroria.api

internal object ChatEventsManagerNotifiyUnStarAllMessagesClosure : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onUpdateUnStarAllMessages()
    }
}
