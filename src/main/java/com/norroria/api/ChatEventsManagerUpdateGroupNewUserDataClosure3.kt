/*
 * Hands a group message, converted to a chat message model, to the message listener for
 * notification handling; a null message throws NullPointerException.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message
import kotlinx.coroutines.CoroutineScope

internal class ChatEventsManagerUpdateGroupNewUserDataClosure3(
    private val groupJid : String,
    private val message: Message?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.messageEventListener?.showOrUpdateOrCancelNotification(groupJid, FlyMessenger.convertMessageToChatMessageModel(message!!))
    }
}
