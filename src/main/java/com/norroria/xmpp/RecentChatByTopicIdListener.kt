/*
 * Delivers the chat list from a topic-based recent-chat reply to the optional listener when the
 * stanza is a non-error ResponseTopicIdBasedRecentChatList whose list is non-null. Every other
 * case, including a stanza of the wrong type, reports the same fixed error text.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseTopicIdBasedRecentChatList

internal class RecentChatByTopicIdListener(val listener: StanzaResponseListener?) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        try {
            val receiveRequest = stanza as ResponseTopicIdBasedRecentChatList
            val responseType = receiveRequest!!.type
            // Only null counts as missing; an empty list is still passed to onSuccess.
            if (IQ.Type.error != responseType && receiveRequest.recentChats != null) {
                LogMessage.d(XMPPController.TAG, "getTopicIdRecentChat List IQ Result => Success" + receiveRequest.recentChats)
                listener?.onSuccess(receiveRequest.recentChats)
            } else {
                LogMessage.d(XMPPController.TAG, "getTopicIdRecentChat List IQ Result => Error")
                listener?.onFailure("getTopicBasedRecentChat List IQ Result => Error")
            }
        } catch (e: Exception) {
            // Reached when the stanza is not the expected response type, among other exceptions.
            LogMessage.e(XMPPController.TAG, e)
            listener?.onFailure("getTopicBasedRecentChat List IQ Result => Error")
        }
    }
}
