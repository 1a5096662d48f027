package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from deleting a group chat.
 *
 * @param groupJid: JID of the chat.
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
class SendDeleteGroupListener internal constructor(
    private val groupJid: String,
    private val listener: StanzaResponseListener
) : StanzaListener {
    override fun processStanza(packet: Stanza?) {
        LogMessage.d(XMPPController.TAG, "sendDeleteGroup IQ for group jid: $groupJid response received")
        listener.onSuccess(groupJid)
        /* @param packet: packet involved in the result of the operation
         * reserved for future implementation if needed*/
    }
}
