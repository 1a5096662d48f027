/*
 * Accepts a stanza only when it carries a urn:xmpp:receipts acknowledge element of type "recall"
 * whose id matches the given message id; it differs from the read-receipt filter only in the type
 * it checks.
 */
package com.norroria.xmpp

import com.norroria.shadow.xmpp.smack.filter.StanzaFilter
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQAcknowledge

internal class SendRecallStatusStanzaFilter(private val messageId: String): StanzaFilter {
    override fun accept(stanza: Stanza): Boolean {
        val iqAck = stanza.getExtensionElement(
            "acknowledge",
            "urn:xmpp:receipts"
        ) as ResponseIQAcknowledge?

        return (iqAck != null && iqAck.type == "recall" && iqAck.id == messageId)
    }
}
