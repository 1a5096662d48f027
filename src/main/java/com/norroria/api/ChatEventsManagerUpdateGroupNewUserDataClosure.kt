/*
 * Coroutine body that tells the group listener a group with this JID was created, if a listener
 * exists.
 */
package com.norroria.api

import kotlinx.coroutines.CoroutineScope

class ChatEventsManagerUpdateGroupNewUserDataClosure(private val groupJid: String) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.groupEventsListener?.onNewGroupCreated(groupJid)
    }
}
