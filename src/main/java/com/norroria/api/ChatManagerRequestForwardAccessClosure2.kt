/*
 * Asks, through ForwardApiUtils, for access to forward messages and passes the outcome to the
 * caller's OnAccessGranted listener. The helper gets both message lists and the listener before
 * grantAccess runs with the SDK's API calls, and any exception on that path is logged and the
 * listener is told false.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.utils.ForwardApiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatManagerRequestForwardAccessClosure2(
    private val forwardMessagesWithMedia : MutableList<ForwardMessage>, private val forwardMessages : MutableList<ForwardMessage>,
    private val onAccessGranted: ForwardApiUtils.OnAccessGranted
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val forwardApiUtils = ForwardApiUtils()
            forwardApiUtils.setForwardParametersList(forwardMessagesWithMedia)
            forwardApiUtils.setForwardMessageList(forwardMessages)
            forwardApiUtils.setAccessGrantedListener(onAccessGranted)
            forwardApiUtils.grantAccess(ChatManager.getSdkComponent().exposeApiCalls())
        } catch (ex: Exception) {
            val chatManagerTag = scope.TAG
            LogMessage.e(chatManagerTag, ex.message)
            // On failure, report the messages back on the main thread, ordered by time
            withContext(Dispatchers.Main.immediate) {
                // sortedWith returns a new list, so the caller's forwardMessages keeps its order;
                // the media list is not passed on this path.
                onAccessGranted.onAccessGranted(
                    forwardMessages.sortedWith(ChatManagerRequestForwardAccessInvokeSuspendInlinedSortedByClosure2x1x1()),
                    false
                )
            }
        }
    }
}
