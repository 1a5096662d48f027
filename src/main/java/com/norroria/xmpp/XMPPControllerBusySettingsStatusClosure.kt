/*
 * Turns the reply to a busy-settings status IQ into a listener callback. An error reply gives the
 * error text to onFailure. Any other reply gives onSuccess a map holding the status and message.
 * Exceptions, including a failed cast, are logged and reported as a failure.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettingsStatus

internal class XMPPControllerBusySettingsStatusClosure(val listener: StanzaResponseListener?) : StanzaListener {
    override fun processStanza(stanza: Stanza) {
        try {
            val responseBusySettingsStatus = stanza as ResponseBusySettingsStatus
            // Both values are logged before the type is checked, so they appear even for an error
            // reply.
            LogMessage.e(XMPPController.TAG,"Busy settings status=>"+responseBusySettingsStatus.getBusySettingsStatus()+",Busy message=>"+responseBusySettingsStatus.busyMessage)
            val responseType = responseBusySettingsStatus.getType()
            if (IQ.Type.error == responseType) {
                LogMessage.d(XMPPController.TAG, "Busy Settings Status IQ Result => Error")
                listener?.onFailure(responseBusySettingsStatus.getError().getDescriptiveText())
            } else {
                LogMessage.d(XMPPController.TAG, "Busy Settings Status IQ Result => Success")
                // Callers read the result by these keys. For example, status "1" with message
                // "Busy" gives {busy_status=1, busy_message=Busy}.
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put("busy_status", responseBusySettingsStatus.busySettingsStatus)
                hashMap.put("busy_message", responseBusySettingsStatus.busyMessage)
                listener?.onSuccess(hashMap)
            }
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
            // A missing exception message becomes "".
            listener?.onFailure(e.message ?: "")

        }
    }
}
