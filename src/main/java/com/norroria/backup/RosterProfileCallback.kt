/*
 * Answer of the group profile fetched for a restored group chat: the fetched profile replaces the
 * roster entry, so the restored mute status and channel details are put back on it.
 */
package com.norroria.backup

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChannelDetails

internal class RosterProfileCallback(private val recentModel: RecentModel) : FlyCallback {

    override fun flyResponse(flySuccess: Boolean, flyException: Throwable?, flyData: HashMap<String, Any>?) {
        if (!flySuccess) {
            LogMessage.e("#backup", "restore group profile of ${recentModel.jid} failed: $flyException")
            return
        }
        FlyDatabaseManager.ROSTER.updateRosterDetails(
            recentModel.isMuted,
            ChannelDetails(
                recentModel.jid, recentModel.accessMode, recentModel.messageMode, recentModel.history,
                recentModel.description, recentModel.customFeatures, recentModel.channelStatus, recentModel.inviteUri
            )
        )
    }
}
