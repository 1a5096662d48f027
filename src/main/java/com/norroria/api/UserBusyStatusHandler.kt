/*
 * Sends an automatic reply carrying the user's stored busy text to a chat, half a second after
 * being asked, and can also pass the reply to a listener. sendUserBusyStatus builds the message
 * with prepareBusyMessage and then posts the send to the main looper.
 */
package com.norroria.api

import android.os.Handler
import android.os.Looper
import com.norroria.api.chat.MessageEventsListener
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail

class UserBusyStatusHandler {

    fun sendUserBusyStatus(
        chatJid: String,
        msgTime: String,
        messageEventListener: MessageEventsListener? = null
    ) {
        val message = prepareBusyMessage(chatJid, msgTime)
        val handler = Handler(Looper.getMainLooper())
        // After 500 ms on the main thread, the message is sent and the listener, if any, receives
        // the converted chat model.
        handler.postDelayed({
            FlyMessenger.sendMessage(message)
            messageEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(message))
        }, 500)
    }

    private fun prepareBusyMessage(chatJid: String, msgTime: String): Message {
        val busyMessage = SharedPreferenceManager.instance.getString("user_busy_status")
        val message = Message()
        message.chatUser = chatJid
        message.mid = FlyMessenger.generateMessageId()
        message.msgType = "auto_text"
        // msgTime must parse as a Long; the reply is stamped 100 later so it orders after the
        // message it answers, for example "5000" becomes "5100".
        message.msgTime = (msgTime.toLong() + 100).toString()
        message.chatType = "chat"
        message.setIsSender(true)
        message.status = "N"
        val messageDetail = MessageDetail(message.mid)
        messageDetail.messageType = "auto_text"
        messageDetail.message = busyMessage
        message.msgBody = messageDetail
        return message
    }

}
