/*
 * Suspend closure that tells the group listener the captured group's profile was updated. The
 * coroutine scope it receives is unused.
 */
package com.norroria.api

import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerOnChannelStatusClosure(private val groupJid: String): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.groupEventsListener?.onGroupProfileUpdated(groupJid)
    }
}
