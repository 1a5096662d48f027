/*
 * Callback for fetched recent chats, with flags for whether more data follows and whether the
 * fetch came from the recent filter.
 */
package com.norroria.flynetwork.listener

import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flynetwork.model.recentChat.ChatListData

interface RecentChatListener {
    fun onRecentChatListFetched(
        recentChats: List<ChatListData>,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback,
        isFromRecentFilter: Boolean,
        chatListParams: ChatListParams?
    )
}
