package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup

/**
 * Listener class for handling stanza responses from revoking a participant from admin role of the group.
 *
 * @param groupJid: JID of the group where admin is being revoked.
 * @param listener: [StanzaResponseListener] object to be called for the server response.
 */
internal class RevokeAdminStanzaListener(
    private val groupJid: String, private val listener: StanzaResponseListener
) : StanzaListener {
    override fun processStanza(stanza: Stanza) {
        val response = stanza as? ResponseIQGroup
        if (response == null || IQ.Type.error == response.type) {
            LogMessage.d(
                XMPPController.TAG,
                "#group revokeAdminAccess IQ response failure groupJid => $groupJid"
            )
            listener.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
        } else {
            LogMessage.d(
                XMPPController.TAG,
                "#group revokeAdminAccess IQ response success groupJid => ${response.from}"
            )
            listener.onSuccess(response.result)
        }
    }
}
