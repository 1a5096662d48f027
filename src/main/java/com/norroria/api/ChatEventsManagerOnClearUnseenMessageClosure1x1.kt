/*
 * Callback that reports the captured string to the group listener as a fetched group profile.
 */
package com.norroria.api

internal class ChatEventsManagerOnClearUnseenMessageClosure1x1(private val it: String): Function0<Unit> {
    override fun invoke() {
        ChatEventsManager.groupEventsListener?.onGroupProfileFetched(it)
    }
}
