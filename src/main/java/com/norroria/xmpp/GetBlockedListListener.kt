/*
 * Passes the blocked-user JIDs from a ResponseBlockList reply to onSuccess; any other stanza type
 * fails the cast and ends in onFailure with the exception message.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseBlockList

internal class GetBlockedListListener(private val listener: StanzaResponseListener) : StanzaListener {

    override fun processStanza(stanza: Stanza) {
        try {
            val blockList = stanza as ResponseBlockList
            // The IQ type is not checked, so whatever blockedUsersJid holds is passed on as is.
            listener.onSuccess(blockList.blockedUsersJid)
        } catch (e: Exception) {
            LogMessage.e(XMPPController.TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }
}
