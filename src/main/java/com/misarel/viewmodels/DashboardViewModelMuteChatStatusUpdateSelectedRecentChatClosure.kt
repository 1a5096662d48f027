/*
 * Runs as a coroutine body. For each jid it fetches the current recent chat from FlyCore and
 * writes it over the matching entry in the view model's selected list. After the loop it sets
 * updateSelectedChat to true once.
 */
package com.misarel.viewmodels

import com.misarel.isValidIndex
import com.norroria.api.FlyCore
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the selected recent chats whose mute status changed and notifies the selection observers.
 */
internal class DashboardViewModelMuteChatStatusUpdateSelectedRecentChatClosure(
    private val jidList: List<String>,
    private val viewModel: DashboardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        jidList.forEach { jid ->
            val updatedItem = FlyCore.getRecentChatOf(jid)
            // Jids with no recent chat are skipped.
            if (updatedItem != null) {
                // indexOfFirst gives -1 when the chat is not selected, and that index is checked
                // before any write.
                val selectedItemIndex = viewModel.selectedRecentChats.indexOfFirst { it.jid == updatedItem.jid }
                if (isValidIndex(selectedItemIndex)) {
                    viewModel.selectedRecentChats[selectedItemIndex] = updatedItem
                }
            }
        }
        // This is set even when no entry was replaced.
        viewModel.updateSelectedChat.value = true
    }
}
