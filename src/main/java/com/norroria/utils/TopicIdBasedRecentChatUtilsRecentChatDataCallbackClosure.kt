/*
 * Suspend closure that builds a recent-chat list from topic-based chats read from the database and
 * passes it to a callback on the main thread.
 */
package com.norroria.utils

import com.norroria.addData
import com.norroria.api.FlyCore
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.FlyCallback
import com.norroria.xmpp.chat.models.TopicIdRecentChat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TopicIdBasedRecentChatUtilsRecentChatDataCallbackClosure(
    private val chats: List<TopicIdRecentChat>,
    private val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = HashMap<String, Any>()
        val recentChatList1: ArrayList<RecentChat> = ArrayList()
        data.addData(recentChatList1)
        // Topic based chats are only loaded when the caller supplied any chats
        val chats = if (chats.isNotEmpty()) TopicIdBasedRecentChatUtils.getTopicIdBasedChatsFromDB() else ArrayList()
        chats.forEach {
            // Chats for which getRecentModel returns null are skipped, so the list may be shorter
            // than the chats read.
            FlyCore.getRecentModel(it)?.let { recentChat ->
                recentChatList1.add(recentChat)
            }
        }
        // Dispatchers.Main.immediate runs the callback at once if already on the main thread,
        // without re-dispatching.
        withContext(Dispatchers.Main.immediate) {
            // Success is reported as true even when no chats were found.
            flyCallback.flyResponse(true, null, data)
        }
    }
}
