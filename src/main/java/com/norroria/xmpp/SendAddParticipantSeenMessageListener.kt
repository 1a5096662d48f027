package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from sending new group participants an message received.
 *
 * @param jid: JID of the participants being added to the group.
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
class SendAddParticipantSeenMessageListener internal constructor(
    private val jid: String,
    private val listener: StanzaResponseListener?
) : StanzaListener {
    override fun processStanza(packet: Stanza?) {
        LogMessage.d(XMPPController.TAG, "sendAddParticipantSeenMessage IQ for jid: $jid response received")
        if(listener!= null) listener.onSuccess()
        /* @param packet: packet involved in the result of the operation
         * reserved for future implementation if needed*/
    }
}
