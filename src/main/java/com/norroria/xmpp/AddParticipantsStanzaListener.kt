/*
 * Turns the server's reply to an add-participants group IQ into a listener call: an error-type
 * reply reports the generic IQ error string, any other ResponseIQGroup passes its result to
 * onSuccess, and a stanza of another type fails the cast and ends in onFailure with the exception
 * message.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup

internal class AddParticipantsStanzaListener(private val groupJid: String, private val listener: StanzaResponseListener) : StanzaListener {

    override fun processStanza(packet: Stanza) {
        try {
            // A stanza that is not a ResponseIQGroup throws ClassCastException here, which the
            // catch below turns into onFailure.
            val response = packet as ResponseIQGroup
            val responseType = response.type
            if (IQ.Type.error == responseType) {
                LogMessage.d(XMPPController.TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
                // The caller gets the localized generic IQ error text, not the server's error
                // detail.
                listener.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
            } else {
                LogMessage.d(XMPPController.TAG, "#group addParticipants IQ response success groupJid => $groupJid")
                listener.onSuccess(response.result)
            }
        } catch (e: Exception) {
            LogMessage.d(XMPPController.TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
            LogMessage.e(XMPPController.TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }
}
