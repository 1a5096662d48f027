/*
 * Reports the unblock-contact IQ outcome to the optional listener, passing the server's
 * descriptive error text on an error reply. After either outcome it calls
 * FlyXMPP.setUpCarbonIQRequestHandler(false).
 */
package com.norroria.xmpp

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal class UnBlockContactListener(private val jid: String,private val listener: StanzaResponseListener?):
    StanzaListener {
    override fun processStanza(packet: Stanza) {
        // There is no try/catch, so a non-IQ stanza makes this cast throw out of processStanza,
        // and the carbon handler call at the end is skipped.
        val response = packet as IQ
        if (IQ.Type.error == response.type) {
            LogMessage.d(XMPPController.TAG, "UnBlock Contact IQ : Jid => $jid Result => Error")
            CallLogger.callTestingLog("#block unblockcontact iq failure")
            listener?.onFailure(response.error.descriptiveText)
        } else {
            LogMessage.d(XMPPController.TAG, "UnBlock Contact IQ : Jid => $jid Result => Success")
            CallLogger.callTestingLog("#block unblockcontact iq success")
            listener?.onSuccess()
        }
        // Runs after both the error and the success branch.
        FlyXMPP.setUpCarbonIQRequestHandler(false)
    }
}
