/*
 * Coroutine body that logs how many string entries the received list holds, without storing them.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreGetArchivedChatsFromServerOnSuccessClosure1x1(
    private val data : Any?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Null or non-list data yields an empty list, which logs a count of 0.
            val jid = (data as? List<*>)?.filterIsInstance<String>() ?: listOf()
            LogMessage.e(scope.TAG, "Archived Chats List : "+jid.size)
        } catch (e: Exception) {
            LogMessage.e(scope.TAG, "Archived Chats List Exception: "+e.message)
        }
    }
}
