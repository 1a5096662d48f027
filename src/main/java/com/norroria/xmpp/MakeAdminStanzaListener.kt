/*
 * Reports the result of a make-admin group IQ: a stanza that is not a ResponseIQGroup, or one of
 * error type, gets the generic IQ error string, and any other reply passes its result to
 * onSuccess.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup

internal class MakeAdminStanzaListener(private val listener: StanzaResponseListener) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        // as? yields null for other stanza types instead of throwing, which the null check below
        // treats as a failure.
        val response = stanza as? ResponseIQGroup
        LogMessage.d(XMPPController.TAG, "#group#admin makeAdmin IQ response from: " + stanza.from)
        if (response == null || IQ.Type.error == response.type)
            listener.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
        else listener.onSuccess(response.result)
    }
}
