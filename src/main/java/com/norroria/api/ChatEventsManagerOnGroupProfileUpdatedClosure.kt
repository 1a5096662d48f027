/*
 * Applies a group profile update received for groupId. When the roster needs syncing, the group is
 * treated as new: its roster row is stored with the live status, a created message is added and
 * participant sync is flagged. Listeners then hear of a new group, and participants are fetched if
 * connected. Otherwise the stored profile is updated, the archive state is updated for an archived
 * chat, and listeners and the offline action handler are told of the update.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.service.GroupOperations
import com.norroria.service.UserOperations
import com.norroria.xmpp.FlyXMPP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ChatEventsManagerOnGroupProfileUpdatedClosure(
    private val groupInfo: Contact,
    private val groupId: String,
    private val timestamp: String,
    private val stanzaId: String,
    private val from: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Status is cleared first, so the update path never keeps a status carried in by the
        // incoming contact.
        groupInfo.status = FlyExtensions.emptyStringFE()
        when (UserOperations.doesRosterNeedSync(groupId)) {
            true -> {
                groupInfo.status = FlyExtensions.getString(R.string.fly_live)
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupInfo, "groupchat", true)
                GroupOperations.insertGroupCreatedMessage(
                    groupId,
                    timestamp,
                    false
                )
                GroupOperations.enableParticipantsSyncedNeeded(groupId)
                ChatEventsManager.serviceScope.launch(Dispatchers.Main.immediate) {
                    ChatEventsManager.groupEventsListener?.onNewGroupCreated(groupId)
                }
                //to update participants of that group
                if (FlyXMPP.isConnected())
                    FlyXMPP.getXMPPController().getParticipants(groupId)
            }
            false -> {
                GroupOperations.handleGroupProfileUpdate(
                    ChatEventsManager.getContext(),
                    stanzaId,
                    groupId,
                    from,
                    groupInfo,
                    timestamp
                )
                // launch does not wait, so the offline handler call below may run before this
                // block when not already on the main thread.
                ChatEventsManager.serviceScope.launch(Dispatchers.Main.immediate) {
                    if (FlyCore.isUserArchived(groupId))
                        FlyCore.updateArchiveUnArchiveChat(groupId, false) { _, _, _ -> }
                    ChatEventsManager.groupEventsListener?.onGroupProfileUpdated(
                        groupId
                    )
                }
                ChatEventsManager.offlineActionServiceHandler.onGroupProfileUpdated(groupId)
            }
        }
    }
}
