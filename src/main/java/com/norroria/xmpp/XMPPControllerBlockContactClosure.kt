/*
 * Handles the reply to a block-contact IQ for the given jid. It logs the outcome and calls
 * onFailure with the error text, or onSuccess with no argument. There is no try/catch, so a failed
 * cast reaches the caller.
 */
package com.norroria.xmpp

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal class XMPPControllerBlockContactClosure(private val jid: String, private val listener: StanzaResponseListener?) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        val iq = stanza as IQ
        if (IQ.Type.error == iq.type) {
            LogMessage.d(XMPPController.TAG, "Block Contact IQ : Jid => " + jid + " Result => Error")
            CallLogger.callTestingLog("#block BlockContact iq failure")
            listener?.onFailure(iq.error.descriptiveText)
        } else {
            LogMessage.d(XMPPController.TAG, "Block Contact IQ : Jid => " + jid + " Result => Success")
            CallLogger.callTestingLog("#block BlockContact iq Success")
            listener?.onSuccess()
        }
        // This runs after both outcomes, so the carbon handler is set up again whether or not the
        // block succeeded.
        FlyXMPP.setUpCarbonIQRequestHandler(true)
    }
}
