/*
 * Listens for the IQ reply to a message acknowledgement and logs, under the controller's tag,
 * whether that reply was an error.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal object XMPPControllerSendAcknowledgementForMessageStanzaClosure : StanzaListener {
    override fun processStanza(stanza: Stanza) {
        val iq = stanza as IQ
        // Any IQ type other than error is logged as received.
        if (iq.type == IQ.Type.error) {
            LogMessage.d(XMPPController.TAG, "#MessageAcknowledgement IQ response Error")
        } else {
            LogMessage.d(XMPPController.TAG, "#MessageAcknowledgement IQ response received")
        }
    }
}
