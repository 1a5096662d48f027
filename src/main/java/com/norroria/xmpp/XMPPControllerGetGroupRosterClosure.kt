/*
 * Serializes each group roster reply to XML under the given namespace and passes it to
 * XmppUtils.parseResult. A null stanza or a parse error is only logged.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.utils.XmppUtils

internal object XMPPControllerGetGroupRosterClosure : StanzaListener {

    override fun processStanza(stanza: Stanza?) {
        try {
            XmppUtils.parseResult(stanza!!.toXML("jabber:iq:mixgroupchat").toString())
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
        }
    }
}
