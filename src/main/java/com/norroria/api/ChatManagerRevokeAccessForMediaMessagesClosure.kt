/*
 * Asks the server to revoke access to the files behind media messages using the DELETE_FOR_ME
 * type. A DeleteApiUtils gets file ids derived from the message list, the recipient, the chat type
 * and a listener that only logs success, and then revokeAccess runs with the SDK's API calls.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.model.Message
import com.norroria.utils.DeleteApiUtils
import kotlinx.coroutines.CoroutineScope

internal class ChatManagerRevokeAccessForMediaMessagesClosure(
    private val messagesWithMedia: List<String>, private val toUser: String, private val chatType: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleteApiUtils = DeleteApiUtils().apply {
                this.deleteType = DeleteApiUtils.DeleteType.DELETE_FOR_ME
                this.fileIds = DeleteApiUtils.fileIdsForDeletion(messagesWithMedia)
                setToUser(this@ChatManagerRevokeAccessForMediaMessagesClosure.toUser)
                this.chatType = this@ChatManagerRevokeAccessForMediaMessagesClosure.chatType
                revokeListener = DeleteApiUtils.OnRevoke {
                    LogMessage.d("ChatManager", "revoke successful for media messages")
                }
            }
            val apiCalls = ChatManager.getSdkComponent().exposeApiCalls()
            deleteApiUtils.revokeAccess(apiCalls)
        }catch (ex:Exception) {
            // Failures are logged and swallowed, so neither the calling coroutine nor any caller
            // learns that the revoke did not happen.
            LogMessage.e("ChatManager", ex.message)
        }
    }
}
