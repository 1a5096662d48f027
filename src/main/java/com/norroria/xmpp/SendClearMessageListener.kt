package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from clearing out messages from a chat.
 *
 * @param jid: JID of the chat.
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
class SendClearMessageListener internal constructor(
    private val jid: String, private val listener: StanzaResponseListener
) :
    StanzaListener {
    override fun processStanza(packet: Stanza?) {
        LogMessage.d(XMPPController.TAG, "sendClearMessage IQ for jid: $jid response received")
        listener.onSuccess()
        /* @param packet: packet involved in the result of the operation
         * reserved for future implementation if needed*/
    }
}
