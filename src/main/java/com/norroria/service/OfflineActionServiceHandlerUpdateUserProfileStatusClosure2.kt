/*
 * Handles the server's reply to a queued profile-status update. Success saves only the status to
 * Prefs and deletes the offline action entry. Failure only logs the message, so the entry stays in
 * the database.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Profile

class OfflineActionServiceHandlerUpdateUserProfileStatusClosure2(
    private val updatedProfile: Profile,
    private val offlineAction: OfflineAction
) :

    StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        Prefs.save("user_status", updatedProfile.status)
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
    }

    override fun onFailure(message: String) {
        LogMessage.e("#profilestatus", "#offline Profile Status update failure $message")
    }
}
