/*
 * Shared listener for replies to the meeting-status IQ; it only writes a debug log entry and
 * notifies no caller.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal object SendMeetingStatusMessageListener: StanzaListener {
    override fun processStanza(packet: Stanza) {
        LogMessage.d(XMPPController.TAG, "#avcall sendMeetingStatusMessage IQ response received")
    }
}
