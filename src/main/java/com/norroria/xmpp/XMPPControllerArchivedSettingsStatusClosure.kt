/*
 * Turns the reply to an archived-settings status IQ into a callback on the optional listener. An
 * error-type reply sends the error's descriptive text to onFailure, and any other type sends the
 * parsed status to onSuccess. Any exception while handling the reply is logged and also reported
 * as a failure.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettingsStatus

internal class XMPPControllerArchivedSettingsStatusClosure(val listener: StanzaResponseListener?) : StanzaListener {
    override fun processStanza(stanza: Stanza) {
        try {
            // A stanza of any other class throws ClassCastException here, and the catch below
            // turns it into onFailure.
            val responseArchivedSettingsStatus = stanza as ResponseArchivedSettingsStatus
            val responseType = responseArchivedSettingsStatus.getType()
            if (IQ.Type.error == responseType) {
                LogMessage.d(XMPPController.TAG, "Archived Settings Status IQ Result => Error")
                listener?.onFailure(responseArchivedSettingsStatus.getError().getDescriptiveText())
            } else {
                LogMessage.d(XMPPController.TAG, "Archived Settings Status IQ Result => Success")
                listener?.onSuccess(responseArchivedSettingsStatus.getArchivedSettingsStatus())
            }
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
            // A null exception message is passed on as an empty string.
            listener?.onFailure(e.message ?: "")
        }
    }
}
