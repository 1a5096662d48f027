/*
 * Re-reads one chat from FlyCore and replaces its entry in place in both recent chat lists, or
 * asks for a full refresh when FlyCore has no such chat.
 */
package com.misarel.viewmodels

import com.misarel.isValidIndex
import com.norroria.api.FlyCore
import com.norroria.api.models.RecentChat
import java.util.LinkedList

fun updateRecentChatOfJid(model: DashboardViewModel, jid: String) {
    val recentChat = FlyCore.getRecentChatOf(jid)
    if (recentChat != null) {
        var index = -1
        // Keeps the first match, so later duplicates are left alone.
        model.recentChatAdapter.forEachIndexed { i, chat ->
            if (index == -1 && chat.jid == recentChat.jid) {
                index = i
            }
        }
        if (isValidIndex(index)) {
            (model.recentChatList.value as LinkedList<RecentChat?>)[index] = recentChat
            // Both lists are written at the same index, so they must stay in the same order.
            model.recentChatAdapter[index] = recentChat
        }
    } else {
        model.refreshTheRecentChatList.value = true
    }
}
