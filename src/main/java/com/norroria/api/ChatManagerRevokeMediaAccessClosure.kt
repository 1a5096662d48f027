/*
 * Revokes media access when a conversation is cleared: a DeleteApiUtils set to CLEAR_CONVERSATION
 * gets the starred flag and the user map, and then revokeAccess runs with the SDK's API calls.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage
import com.norroria.utils.DeleteApiUtils
import kotlinx.coroutines.CoroutineScope

internal class ChatManagerRevokeMediaAccessClosure(
    private val markStarredMessages: Boolean, private val validUserMap : java.util.HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleteApiUtils = DeleteApiUtils().apply {
                deleteType = DeleteApiUtils.DeleteType.CLEAR_CONVERSATION
                // The caller's flag is passed through unchanged, whereas the recent-chats variant
                // always sends false.
                starred = markStarredMessages
                toUsers = validUserMap
                revokeListener = DeleteApiUtils.OnRevoke {
                    LogMessage.d("ChatManager", "revoke successful for media access")
                }
            }
            val apiCalls = ChatManager.getSdkComponent().exposeApiCalls()
            deleteApiUtils.revokeAccess(apiCalls)
        }catch (ex:Exception) {
            // The exception is logged and swallowed, so the launching coroutine does not fail.
            LogMessage.e("ChatManager", ex.message)
        }
    }
}
