package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/*
 * StanzaListener to handle In Groups the send and receive confirmation
 * when a SENT message is recalled by the sender on the group
 */
internal class SendGroupRecallStatusListener(private val listener: StanzaResponseListener) :
    StanzaListener {

    override fun processStanza(packet: Stanza) {
        LogMessage.d(
            XMPPController.TAG,
            "sendGroupRecallStatus IQ response received"
        )
        listener.onSuccess()
    }

}
