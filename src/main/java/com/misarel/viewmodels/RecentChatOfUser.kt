/*
 * Moves, inserts or removes one chat in the dashboard's recent chat lists after an event,
 * depending on whether FlyCore still reports it as a visible recent chat. recentChatList and
 * recentChatAdapter are edited at the same indexes, so both must hold the same order. Moves and
 * inserts are published through recentChat as (event, old index, new index), removals through
 * recentDeleteChatPosition. Any exception is logged, leaving the lists as far as the edits got.
 */
package com.misarel.viewmodels

import com.misarel.getTAG
import com.misarel.isValidIndex
import com.norroria.api.FlyCore
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope
import java.util.LinkedList

fun updateRecentChatOfUser(scope: CoroutineScope, model: DashboardViewModel, jid: String, event: String) {
    try {
        LogMessage.d(getTAG(scope), "#dashboard #recent  getRecentChatOfUser: $jid")
        val recentChat = FlyCore.getRecentChatOf(jid)
        var index = -1
        // Only unarchived, unlocked chats with a positive lastMessageTime stay listed; anything
        // else, including a null chat, goes to the removal branch.
        if (recentChat != null && !recentChat.isChatArchived && !recentChat.isChatLocked && recentChat.lastMessageTime > 0) {
            var positionToAdd: Int
            model.recentChatAdapter.forEachIndexed { i, recentchats ->
                if (index == -1 && recentchats.jid == recentChat.jid) {
                    index = i
                }
            }

            // The target position is taken before the old entry is removed from either list.
            positionToAdd = model.getRecentPosition(recentChat.jid, recentChat, event)
            LogMessage.d(getTAG(scope), "#dashboard #recent  getRecentChatOfUser: isChatArchived  isChatLocked not")
            LogMessage.d(getTAG(scope), "#dashboard #recent  index: $index")
            LogMessage.d(getTAG(scope), "#dashboard #recent  positionToAdd: $positionToAdd")
            // A listed chat is removed and reinserted; for example index 5 with positionToAdd 0
            // moves it to the top.
            if (isValidIndex(index)) {
                LogMessage.d(getTAG(scope), "#dashboard #recent  validIndex!!")
                (model.recentChatList.value as LinkedList<RecentChat?>).removeAt(index)
                (model.recentChatList.value as LinkedList<RecentChat?>).add(positionToAdd, recentChat)
                model.recentChatAdapter.removeAt(index)
                model.recentChatAdapter.add(positionToAdd, recentChat)
            } else {
                LogMessage.d(getTAG(scope), "#dashboard #recent  notValid positionToAdd:$positionToAdd")
                (model.recentChatList.value as LinkedList<RecentChat?>).add(positionToAdd, recentChat)
                model.recentChatAdapter.add(positionToAdd, recentChat)
            }
            model.recentChat.value = Triple(event, index, positionToAdd)
        } else {
            // Matches on the passed jid, because recentChat may be null here.
            model.recentChatAdapter.forEachIndexed { i, recentchats ->
                if (index == -1 && recentchats.jid == jid) {
                    index = i
                }
            }
            LogMessage.d(getTAG(scope), "#dashboard #recent  getRecentChatOfUser: else index: $index")
            if (isValidIndex(index)) {
                (model.recentChatList.value as LinkedList<RecentChat?>).removeAt(index)
                model.recentChatAdapter.removeAt(index)
                // Posted only when an entry was actually removed.
                model.recentDeleteChatPosition.value = index
                LogMessage.d(getTAG(scope), "#dashboard #recent  getRecentChatOfUser: removed!!")
            }
        }
    } catch (e: Exception) {
        LogMessage.e(getTAG(scope), e.toString())
    }
}
