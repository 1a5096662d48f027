/*
 * Revokes media access for several conversations at once, using DELETE_MULTIPLE_CONVERSATION with
 * the given user map and starred fixed to false, then calling revokeAccess with the SDK's API
 * calls.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage
import com.norroria.utils.DeleteApiUtils
import kotlinx.coroutines.CoroutineScope

internal class ChatManagerRevokeMediaAccessForRecentChatsClosure(
    private val validUserMap: HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleteApiUtils = DeleteApiUtils().apply {
                this.deleteType = DeleteApiUtils.DeleteType.DELETE_MULTIPLE_CONVERSATION
                this.toUsers = validUserMap
                this.starred = false
                // Success is only logged; no caller is notified either way.
                this.revokeListener = DeleteApiUtils.OnRevoke {
                    LogMessage.d("ChatManager", "revoke successful for recent chats")
                }
            }
            val apiCalls = ChatManager.getSdkComponent().exposeApiCalls()
            deleteApiUtils.revokeAccess(apiCalls)
        }catch (ex:Exception) {
            LogMessage.e("ChatManager", ex.message)
        }
    }
}
