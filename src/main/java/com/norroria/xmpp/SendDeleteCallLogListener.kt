package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza

/**
 * Listener class for handling stanza responses from deleting a call log from one-to-one chats.
 *
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
class SendDeleteCallLogListener internal constructor(private val listener: StanzaResponseListener) :
    StanzaListener {
    override fun processStanza(stanza: Stanza) {
        val iq = stanza as IQ
        if (iq.type == IQ.Type.error) {
            val error = iq.error
            LogMessage.d(XMPPController.TAG, "#DeleteCallLog sendDeleteCallLog IQ response Error")
            listener.onFailure(error.descriptiveText)
        } else {
            LogMessage.d(XMPPController.TAG, "#DeleteCallLog sendDeleteCallLog IQ response received")
            listener.onSuccess()
        }
    }
}
