/*
 * Reports success to the optional listener for any reply stanza without reading it; with a null
 * listener nothing happens.
 */
package com.norroria.xmpp

import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal class LastSeenStanzaListener(private val listener: StanzaResponseListener?) : StanzaListener {
    override fun processStanza(packet: Stanza) {
        listener?.onSuccess()
    }
}
