/*
 * Reports a recalled message as a delete-for-everyone of that single id in the sender's chat.
 */
package com.norroria.api

class ChatEventsManagerOnMsgRecallClosure(
    private val fromUser: String,
    private val msgId: String
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessageDeleted(fromUser,
            arrayListOf(msgId), MessageDeleteType.DeleteForEveryone
        )
    }
}
