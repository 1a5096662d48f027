package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup

internal class MakeAdminStanzaListener(private val listener: StanzaResponseListener) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        val response = stanza as ResponseIQGroup
        LogMessage.d(XMPPController.TAG, "#group#admin makeAdmin IQ response from: " + response.from)
        listener.onSuccess(response.result)
    }
}
