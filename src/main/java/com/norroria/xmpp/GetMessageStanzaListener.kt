/*
 * Passes a getMessage reply to the listener only when it is a non-error ResponseGetMessage
 * carrying a message model. Every other case, including a stanza of the wrong type, reports the
 * same fixed error text.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseGetMessage

internal class GetMessageStanzaListener(private val listener: StanzaResponseListener) : StanzaListener {
    override fun processStanza(packet: Stanza?) {
        try {
            val messageByResponse = packet as ResponseGetMessage
            val responseType = messageByResponse!!.type
            // Both conditions must hold: a non-error reply without a messageModel still counts as
            // a failure.
            if (IQ.Type.error != responseType && messageByResponse?.messageModel != null) {
                listener.onSuccess(messageByResponse)
            } else {
                listener.onFailure("getMessage IQ Result => Error")
            }
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
            listener.onFailure("getMessage IQ Result => Error")
        }
    }
}
