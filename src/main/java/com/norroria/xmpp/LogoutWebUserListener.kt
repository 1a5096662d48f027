/*
 * Single shared listener for the logout-web-user IQ; it only logs the reply at verbose level and
 * notifies no caller.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza

internal object LogoutWebUserListener : StanzaListener {
    override fun processStanza(stanza: Stanza?) {
        LogMessage.v(XMPPController.TAG, "logoutWebUser iq callback: $stanza")
    }
}
