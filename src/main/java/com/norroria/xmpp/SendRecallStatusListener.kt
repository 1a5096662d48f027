package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/*
 * StanzaListener to handle In One to One Chat the send and receive confirmation
 * when a SENT message is recalled by the sender
 */
internal class SendRecallStatusListener(
    private val messageId: String,
    private val toUser: String,
    private val listener: StanzaResponseListener
) : StanzaListener {

    override fun processStanza(packet: Stanza) {
        LogMessage.d(
            XMPPController.TAG,
            "Message Response received for sendRecallStatusForSingleChat() messageId: $messageId toUser: $toUser"
        )
        listener.onSuccess()
    }

}
