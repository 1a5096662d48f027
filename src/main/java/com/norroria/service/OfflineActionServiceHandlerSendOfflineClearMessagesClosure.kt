/*
 * Stanza response listener for one stored offline clear-messages action. On success it logs the
 * action's roster_jid and deletes the entry. On failure it only logs, so the entry stays in the
 * offline action table.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.xmpp.StanzaResponseListener

class OfflineActionServiceHandlerSendOfflineClearMessagesClosure(private val offlineAction: OfflineAction) :
    StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        // The jid is read from the action's JSON data under the key roster_jid, read as a String.
        LogMessage.d(OfflineActionServiceHandler.TAG, "#chat#group sendOfflineClearMessages() success for jid: ${offlineAction.getJSONObjectData("roster_jid", String::class.java)}")
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
    }

    override fun onFailure(message: String) {
        // The entry is not deleted here, so it stays stored after a failed reply.
        LogMessage.e(OfflineActionServiceHandler.TAG, "#chat#group sendOfflineClearMessages() failure for jid: ${offlineAction.getJSONObjectData("roster_jid", String::class.java)}")
    }
}
