/*
 * Maps the reply to an unfavourite-all request onto the listener's success or failure callback.
 * Raw replies are judged by a text search and parsed replies by their IQ type; other stanzas
 * trigger neither callback.
 */
package com.norroria.xmpp

import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.UnparsedIQ

internal class XMPPControllerUpdateUnFavouriteAllMessageClosure(private val listener: StanzaResponseListener): StanzaListener {
    override fun processStanza(packet: Stanza) {
        if (packet is UnparsedIQ) {
            // An unparsed response carries its raw XML; an error type on the query means failure
            val iqString: CharSequence = packet.content
            // Both substrings must appear, so content like <query type='error'/> fails, while
            // content without a query element succeeds.
            if (iqString.contains("<query") && iqString.contains("type='error'")) {
                listener.onFailure("updateUnFavouriteAllMessage IQ response failure")
            } else {
                listener.onSuccess()
            }
        } else if (packet is IQ) {
            // Any type other than error, such as result, counts as success.
            when (packet.type) {
                IQ.Type.error -> {
                    listener.onFailure(packet.error.toString())
                }
                else -> {
                    listener.onSuccess()
                }
            }
        }
    }
}
