/*
 * Callback that runs MuteUserNotification's offline-table clean-up for mute notification status
 * after a successful server response.
 */
package com.norroria.service

import com.norroria.api.MuteUserNotification
import com.norroria.flycommons.FlyCallback

import java.util.HashMap

class OfflineActionServiceHandlerSendMuteNotificationStatusUpdateToServerClosure : FlyCallback {
    override fun flyResponse(isSuccess: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {
        // No OfflineAction is held here, so the clean-up is not tied to one entry, and failure is
        // ignored.
        if (isSuccess) {
            MuteUserNotification.muteNotificationsStatusDeleteOfflineTable()
        }
    }
}
