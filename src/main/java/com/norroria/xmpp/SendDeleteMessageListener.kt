package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from deleting messages from a single chat.
 *
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
class SendDeleteMessageListener internal constructor(private val listener: StanzaResponseListener) : StanzaListener {
    override fun processStanza(packet: Stanza?) {
        LogMessage.d(XMPPController.TAG, "sendDeleteMessage IQ response received")
        listener.onSuccess()
        /* @param packet: packet involved in the result of the operation
         * reserved for future implementation if needed*/
    }
}
