/*
 * For each jid, re-reads the chat from FlyCore after a mute change and replaces its entry in both
 * recent chat lists. Each replacement is published through updateChatMute as the index and jid.
 */
package com.misarel.viewmodels

import com.misarel.isValidIndex
import com.norroria.api.FlyCore
import com.norroria.api.models.RecentChat
import java.util.LinkedList

fun muteChatStatusUpdate(jidList: List<String>, model: DashboardViewModel) {
    for (i in jidList.indices) {
        val jid = jidList[i]
        val recentChat = FlyCore.getRecentChatOf(jid)
        if (recentChat != null) {
            var index = -1
            // The lambda's i shadows the loop's i; the first match wins.
            model.recentChatAdapter.forEachIndexed { i, recentchats ->
                if (index == -1 && recentchats.jid == recentChat.jid) {
                    index = i
                }
            }
            if (isValidIndex(index)) {
                (model.recentChatList.value as LinkedList<RecentChat?>)[index] = recentChat
                model.recentChatAdapter[index] = recentChat
                // One update per matched chat; jids not in the adapter post nothing.
                model.updateChatMute.value = Pair(index, recentChat.jid)
            }
        }
    }
}
