/*
 * Replaces each given jid's entry in the selected chats with FlyCore's current data, then signals
 * once through updateSelectedChat.
 */
package com.misarel.viewmodels

import com.misarel.isValidIndex
import com.norroria.api.FlyCore

fun muteChatStatusUpdateSelectedPrivateAndArchiveChat(jidList: List<String>, model: DashboardViewModel) {
    for (i in jidList.indices) {
        val jid = jidList[i]
        val recentChat = FlyCore.getRecentChatOf(jid)
        if (recentChat != null) {
            var index = -1
            // Only the first selected entry with the jid is replaced.
            model.selectedChats.forEachIndexed { i, recentchats ->
                if (index == -1 && recentchats.jid == recentChat.jid) {
                    index = i
                }
            }
            if (isValidIndex(index)) {
                model.selectedChats[index] = recentChat
            }
        }
    }
    // Posted even when nothing matched, so observers get one signal per call.
    model.updateSelectedChat.value = true
}
