/*
 * Receives the recent chat list fetched from the server.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.xmpp.chat.models.Chat;

import java.util.List;

public interface RecentChatListener {

    void onRecentChatListFetched(List<Chat> recentChats);
}
