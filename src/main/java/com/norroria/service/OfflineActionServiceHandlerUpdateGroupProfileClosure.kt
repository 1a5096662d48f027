/*
 * Finishes a queued offline group-profile update: a successful response deletes the stored offline
 * action, and a failure only logs the message, which leaves the entry in the database.
 */
package com.norroria.service

import com.norroria.api.ChatActionListener
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction

/**
 * offlineAction is the exact stored entry that gets deleted once success is reported.
 */
internal class OfflineActionServiceHandlerUpdateGroupProfileClosure(private val offlineAction: OfflineAction) : ChatActionListener {
    override fun onResponse(isSuccess: Boolean, message: String?) {
        if (isSuccess) {
            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        } else {
            LogMessage.e(OfflineActionServiceHandler.TAG, "#offline setGroupInfo failure: $message")
        }
    }
}
