/*
 * Listener for the reply to a stored offline group details update; success deletes the action's
 * database entry, and failure logs the message and keeps it.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.xmpp.StanzaResponseListener

class OfflineActionServiceHandlerUpdateOfflineGroupDetailsClosure(private val offlineAction: OfflineAction) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
    }

    override fun onFailure(message: String) {
        // Nothing but the log happens on failure, so the entry stays in the offline action table.
        LogMessage.e(OfflineActionServiceHandler.TAG, "#offline onApiResponse GROUP_INFO_UPDATE failure: $message")
    }
}
