package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

/*
 * StanzaListener to handle Ack message response
 * when Receiver side of a one to one chat acknowledged the Opening/Viewing of the message on the receiver device
 */
internal class ReadReceiptStanzaListener(private val messageId: String, private val toUser: String, private val listener: StanzaResponseListener?) :
    StanzaListener {
    override fun processStanza(packet: Stanza) {
        LogMessage.d(
            XMPPController.TAG,
            "Acknowledgement Message Response received for sendMessageReadReceipt() messageId: $messageId toUser: $toUser"
        )
        listener?.onSuccess()
    }
}
