/*
 * Response listeners of RecentChatUtils' recent-chat sync chain: the blocked-list IQ, then the
 * blocked-me IQ, then the callback. Each collects the fetched chats whose peer is in the reply.
 */
package com.norroria.utils

import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.recentChat.ChatListData
import com.norroria.xmpp.StanzaResponseListener

/**
 * Appends to `into` each one-to-one chat from `chats` whose sender or recipient JID matches a JID
 * in the reply; `into` is not cleared first, so entries already in it stay.
 */
private fun collectChatsOf(resultData: Any?, chats: List<ChatListData>, into: ArrayList<ChatListData>) {
    // A reply that is not a List, including null, adds nothing. Each element is compared by its
    // string form, so a null element becomes "null" and matches no normal JID.
    val jids = (resultData as? List<*>)?.map { it.toString() } ?: return
    // Chats of type "groupchat" are skipped, so only one-to-one chats can be collected.
    chats.filter { it.chatType != "groupchat" }.forEach { chat ->
        if (jids.any { jid -> jid == FlyUtils.getJid(chat.fromUser ?: "") || jid == FlyUtils.getJid(chat.toUser ?: "") })
            // any() stops at the first matching JID, so a chat whose peer appears several times in
            // the reply is still added once.
            into.add(chat)
    }
}

/**
 * First step of the chain: fills blockedUser from the blocked-list reply, then hands the same
 * groups, chats and flags on to RecentChatUtils.getUsersWhoBlockedMe.
 */
internal class BlockedListResponseListener(
    private val blockedUser: ArrayList<ChatListData>, private val groups: ArrayList<ChatListData>,
    private val chats: List<ChatListData>, private val isNextSetofData: Boolean, private val flyCallback: FlyCallback,
    private val isFromRecentChatFilter: Boolean, private val chatListParams: ChatListParams?
) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        collectChatsOf(resultData, chats, blockedUser)
        LogMessage.d(" #recentChatHistory ", "#recent blocked list: ${blockedUser.size}")
        // blockedUser itself is not passed on; only groups, chats and the flags travel to the next
        // step.
        RecentChatUtils.getUsersWhoBlockedMe(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
    }

    override fun onFailure(message: String) {
        LogMessage.e(" #recentChatHistory ", "#recent blocked list failed: $message")
        // On failure blockedUser is left unchanged and the chain still moves on, so the next step
        // runs either way.
        RecentChatUtils.getUsersWhoBlockedMe(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
    }
}

/**
 * Second step: fills blockedMe from the blocked-me reply, then ends the chain in
 * RecentChatUtils.updateCallBack with the same arguments.
 */
internal class BlockedMeResponseListener(
    private val blockedMe: ArrayList<ChatListData>, private val groups: ArrayList<ChatListData>,
    private val chats: List<ChatListData>, private val isNextSetofData: Boolean, private val flyCallback: FlyCallback,
    private val isFromRecentChatFilter: Boolean, private val chatListParams: ChatListParams?
) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        collectChatsOf(resultData, chats, blockedMe)
        LogMessage.d(" #recentChatHistory ", "#recent blocked me list: ${blockedMe.size}")
        RecentChatUtils.updateCallBack(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
    }

    override fun onFailure(message: String) {
        LogMessage.e(" #recentChatHistory ", "#recent blocked me list failed: $message")
        // A failed blocked-me request still reaches updateCallBack, with blockedMe unchanged.
        RecentChatUtils.updateCallBack(groups, chats, isNextSetofData, flyCallback, isFromRecentChatFilter, chatListParams)
    }
}
