/*
 * Logs the IQ reply to a mute or unmute acknowledgement, noting only whether it came back as an
 * error; nothing else is done with the reply.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza

object XMPPControllerSendAckForMuteUnMuteActionClosure : StanzaListener {
    override fun processStanza(stanza: Stanza) {
        // A stanza that is not an IQ makes this cast throw ClassCastException.
        val iq = stanza as IQ
        if (iq.type == IQ.Type.error) {
            LogMessage.d(" #muteStatus ", "#mute Acknowledgement IQ response Error..")
            //failure need to handle
        }else{
            LogMessage.d(" #muteStatus ", "#mute Acknowledgement IQ response success..")
        }
    }

}
