/*
 * Moves a locked chat within the dashboard's chat list after an event and publishes the event with
 * its old and new positions.
 */
package com.misarel.viewmodels

import com.misarel.isValidIndex
import com.norroria.api.FlyCore

fun updatePrivateChatOfUser(model: DashboardViewModel, jid: String, event: String) {
    val chat = FlyCore.getRecentChatOf(jid)
    // Missing or unlocked chats are ignored; chatList must be non-null here.
    if (chat != null && chat.isChatLocked) {
        val index = model.chatList.value!!.indexOfFirst { it.jid == chat.jid }
        val positionToAdd = model.getPrivateChatPosition(chat.jid!!, event)
        if (isValidIndex(index)) {
            model.validPrivateChatUser(index, positionToAdd, chat)
        } else {
            model.inValidPrivateChatUser(positionToAdd, chat)
        }
        // The index is -1 when the chat was not listed before.
        model.chats.value = Triple(event, index, positionToAdd)
    }
}
