/*
 * Reports success to the listener for every stanza it receives, without checking its content or
 * type, then logs the favourite message response.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal class XMPPControllerSetFavouriteMessageClosure(private val listener: StanzaResponseListener) : StanzaListener {
    override fun processStanza(packet: Stanza) {
        listener.onSuccess()
        LogMessage.d(XMPPController.TAG, "setFavouriteMessage IQ response received")
    }
}
