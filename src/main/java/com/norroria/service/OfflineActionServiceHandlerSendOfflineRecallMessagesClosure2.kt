/*
 * Listener for the reply to a stored offline single-chat recall action; success deletes the
 * action's entry and logs the messageId, and failure logs that messageId and keeps the entry.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.xmpp.StanzaResponseListener

class OfflineActionServiceHandlerSendOfflineRecallMessagesClosure2(private val offlineAction: OfflineAction) :
    StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        // The messageId is read from the action's JSON data after the delete call returns.
        LogMessage.d(OfflineActionServiceHandler.TAG , "#chat sendOfflineRecallMessages sendRecallStatusForSingleChat success for " +
                "messageId: ${offlineAction.getJSONObjectData("messageId", String::class.java)}")
    }

    override fun onFailure(message: String) {
        // The server's message argument is not logged, and only the messageId from the stored
        // action is shown.
        LogMessage.e(OfflineActionServiceHandler.TAG , "#chat sendOfflineRecallMessages sendRecallStatusForSingleChat failure for " +
                "messageId: ${offlineAction.getJSONObjectData("messageId", String::class.java)}")
    }
}
