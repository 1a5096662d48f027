package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from clearing messages from all chats.
 *
 */
internal object SendClearAllMessagesListener : StanzaListener {
    override fun processStanza(packet: Stanza?) {
        LogMessage.d(XMPPController.TAG, "#chat#group sendClearAllMessages IQ response received")
        /* @param packet: packet involved in the result of the operation
         * reserved for future implementation if needed*/
    }
}
