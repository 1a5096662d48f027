/*
 * Callback that, on a successful response, passes the MuteStatusRequestModel taken from the
 * response data to MuteRecentChat's offline-table clean-up.
 */
package com.norroria.service

import com.norroria.FlyExtensions
import com.norroria.api.MuteRecentChat
import com.norroria.flycommons.FlyCallback
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel

import java.util.HashMap

class OfflineActionServiceHandlerUpdateMuteStatusToServerClosure :FlyCallback {
    override fun flyResponse(isSuccess: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {
        // The cast runs before the success check, so data must hold a MuteStatusRequestModel even
        // when the call failed.
        val muteStatusRequestModel = FlyExtensions.getData(data) as MuteStatusRequestModel
        if (isSuccess) {
            MuteRecentChat.recentChatMuteDetailsDeleteOfflineTable(muteStatusRequestModel)
        }
    }
}
