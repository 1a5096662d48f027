/*
 * Callback for one stored offline action that deletes that action's database entry once the server
 * reports success; on failure it does nothing and the entry stays.
 */
package com.norroria.service

import com.norroria.flycommons.FlyCallback
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction

import java.util.HashMap

internal class OfflineActionServiceHandlerRevokeContactSyncClosure(private val offlineAction: OfflineAction) : FlyCallback {

    override fun flyResponse(isSuccess: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {
        // The throwable and data map are ignored, so only the success flag decides whether the
        // entry is deleted.
        if (isSuccess) {
            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        }
    }
}
