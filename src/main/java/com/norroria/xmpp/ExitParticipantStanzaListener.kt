/*
 * Handles the reply to an exit-participant group IQ. On an error reply it reports the generic IQ
 * error. Otherwise, if the reply names a removed user, it deletes that user's membership row for
 * this group from the local database, then passes the reply's result to onSuccess. Any exception,
 * whether from the cast or from the database, ends in onFailure with the exception's message.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup

internal class ExitParticipantStanzaListener(private val jid: String, private val listener: StanzaResponseListener) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        try {
            val groupIQ = stanza as ResponseIQGroup
            val responseType = groupIQ.getType()
            if (IQ.Type.error == responseType) {
                LogMessage.d(XMPPController.TAG, "#group exitParticipantFromGroup IQ response failure groupJid => $jid")
                listener.onFailure(FlyCommons.applicationContext
                    .getString(R.string.fly_error_iq_error_response))
            } else {
                // jid is the group JID; removedUserJid is the member the server reports as
                // removed.
                LogMessage.e(XMPPController.TAG, "#group group id->$jid ::removed jid->${(stanza as ResponseIQGroup).removedUserJid}")
                if ((stanza as ResponseIQGroup).removedUserJid != null) {
                    // The row is looked up by the pair of group JID and removed user JID.
                    val groupUser = FlyDatabaseManager.GROUP_USER.getGroupUser(
                        jid, (stanza as ResponseIQGroup).removedUserJid
                    )
                    // A row that is missing is only logged and success is still reported, so
                    // removing a user already gone locally does not fail.
                    if (groupUser != null) {
                        LogMessage.e(XMPPController.TAG, "#group removed group user in db")
                        FlyDatabaseManager.GROUP_USER.removeGroupParticipant(groupUser)
                    } else {
                        LogMessage.e(XMPPController.TAG, "#group removed group user " + (stanza as ResponseIQGroup).removedUserJid + " not available or already removed in db")
                    }
                }
                LogMessage.d(XMPPController.TAG, "#group exitParticipantFromGroup IQ response success groupJid => $jid")
                // onSuccess runs after the local delete, so the listener sees the database already
                // updated.
                listener.onSuccess(groupIQ.result)
            }
        } catch (e: Exception) {
            LogMessage.d(XMPPController.TAG, "#group exitParticipantFromGroup IQ response failure groupJid => $jid")
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(XMPPController.TAG, e)
        }
    }
}
