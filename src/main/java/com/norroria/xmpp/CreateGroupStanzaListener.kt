/*
 * Reports the outcome of a create-group IQ. An error reply, or a stanza that is not a
 * ResponseIQGroup, goes to onFailure; any other reply gives onSuccess the CreateGroupModel passed
 * in at construction rather than data read from the reply.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup
import com.norroria.xmpp.chat.models.CreateGroupModel

class CreateGroupStanzaListener(private val listener: StanzaResponseListener, private val createGroupModel: CreateGroupModel) :
    StanzaListener {

    override fun processStanza(stanza: Stanza) {
        parseUpdateResult(stanza)
    }

    private fun parseUpdateResult(stanza: Stanza?) {
        try {
            // Any other stanza type makes this cast throw, and the catch below turns it into
            // onFailure.
            val response = stanza as ResponseIQGroup
            val responseType = response.type
            if (IQ.Type.error == responseType) {
                listener.onFailure(FlyCommons.applicationContext
                    .getString(R.string.fly_error_iq_error_response))
            } else {
                // Success hands back the request's own model; nothing from the response body is
                // read.
                listener.onSuccess(createGroupModel)
            }
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }
}
