/*
 * Receives the typing status of a user in a one-to-one chat or in a group.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.flycommons.TypingStatus;

public interface TypingStatusListener {

    void onChatTypingStatus(String fromUserJid, TypingStatus status);

    void onGroupTypingStatus(String groupJid, String groupUserJid, TypingStatus status);
}
