/*
 * Applies a mute or unmute request for recent chats, named by user and group JIDs, to the server,
 * the local roster and the mute status tables, and reports results to the client listener. When
 * online, recentChatMuteStatusUpdateToServer calls FlyNetwork and writes the local tables only
 * after the server reports success. When offline, it writes the local tables and records one
 * offline action per JID, which recentChatMuteDetailsDeleteOfflineTable removes using the same
 * action key. Every path builds its JID list with getUsersMuteList and treats action 1 as mute.
 */
package com.norroria.api

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.api.network.FlyNetwork
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.controllers.RosterDatabaseManager
import com.norroria.flydatabase.dao.RosterDao
import com.norroria.flydatabase.model.MuteStatusModel
import com.norroria.flydatabase.model.Roster
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.getData
import com.norroria.getMessage
import com.norroria.runOnUiThread

/**
 * @desc Object  MuteRecentChat internal custom handling to mute/unmute recent chats in fly sdk app
 */
object MuteRecentChat {

    /**
     * Method to update Mute status to server
     */

    internal fun recentChatMuteStatusUpdateToServer(muteStatusRequestModel: MuteStatusRequestModel) {
        try {
            // The network check picks the branch: online waits for the server before changing
            // local data, while offline changes local data at once and queues offline entries.
            if (AppUtils.isNetConnected(ChatManager.applicationContext)) {
                FlyNetwork.updateMuteStatus(
                    muteStatusRequestModel
                ) { success, _, data ->

                    val muteModel = data.getData() as MuteStatusRequestModel

                    // On success only the request model is written to the local tables, and the
                    // boolean result of that write is not used here.
                    if (success) {

                        //updating mute details in to local DB..
                        recentChatMuteDtailsUpdateToRoster(muteStatusRequestModel)

                    } else {
                        // On failure the listener receives the server message, and no local table
                        // is changed.
                        muteStatusCallBack(muteModel, false, data.getMessage())
                    }
                }

            } else {
                //updating mute details in to local DB..
                recentChatMuteDtailsUpdateToRoster(muteStatusRequestModel)

                //updating mute detials to offline table
                recentChatMuteDetailsUpdateOfflineTable(muteStatusRequestModel)

            }
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#mute status update exception $e")
        }
    }


    /**
     * Method to send Call back to client app about mute status
     */
    internal fun muteStatusCallBack(
        muteStatusRequestModel: MuteStatusRequestModel,
        isSuccess: Boolean,
        message: String
    ) {
        try {

            // User IDs are listed before group IDs, so the listener receives a single combined JID
            // list.
            val userList = ArrayList<String>()
            userList.addAll(muteStatusRequestModel.userIds)
            userList.addAll(muteStatusRequestModel.groupIds)

            // Only action 1 counts as muted; any other action value is reported as unmuted.
            val statusCheck = muteStatusRequestModel.action == 1
            // The listener is invoked on the UI thread because this method may be called from a
            // network callback.
            runOnUiThread {
                ChatEventsManager.muteEventsListener?.onMuteStatusUpdated(
                    isSuccess,
                    message,
                    userList,
                    statusCheck
                )
            }

        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #callback exception $e")
        }
    }


    /**
     * Method to update mute details in to local DB...
     */
    internal fun recentChatMuteDtailsUpdateToRoster(
        muteStatusRequestModel: MuteStatusRequestModel
    ): Boolean {

        // Stays false if an exception occurs partway through, even if some table writes already
        // succeeded.
        var muteDetailsUpdateStatus = false
        try {
            val muteEnableUsersList = ArrayList<MuteStatusModel>()
            val muteDisableUsersList = ArrayList<MuteStatusModel>()

            val muteUserIdList: List<String> = getUsersMuteList(muteStatusRequestModel)

            val updateRosters = ArrayList<Roster>()
            for (muteUserId in muteUserIdList) {

                // Only the first roster matching the JID is used; a JID with no roster row still
                // goes on to the mute status bookkeeping below.
                val rosters =
                    FlyDatabase.getDaoSession().rosterDao.queryBuilder()
                        .where(RosterDao.Properties.Jid.eq(muteUserId)).list()
                var roster: Roster? = null
                if (rosters != null && rosters.size > 0) {
                    roster = rosters[0]
                }

                val isMuteStatus = (muteStatusRequestModel.action == 1)

                // Rosters already in the requested state are skipped, so only rows that change are
                // written back.
                if (roster != null && roster.isMute != isMuteStatus) {
                    roster.setIsMute(isMuteStatus)
                    updateRosters.add(roster)
                }

                // Runs for every JID, including those whose roster was missing or unchanged, so
                // the mute status table can change even when no roster does.
                updatemutedUsersList(
                    muteStatusRequestModel,
                    muteUserId,
                    roster,
                    muteEnableUsersList,
                    muteDisableUsersList
                )

            }

            // Roster flags are written first, then new mute entries are inserted, then cleared
            // ones are deleted.
            FlyDatabaseManager.ROSTER.updateUserMuteOption(updateRosters)

            FlyDatabaseManager.MUTE_STATUS.insertMuteStatusList(muteEnableUsersList)

            FlyDatabaseManager.MUTE_STATUS.deleteMuteStatusList(muteDisableUsersList)

            LogMessage.d(" #muteStatus ", "#mute #status update Local DB Succcessfully")

            // True only if at least one roster row changed. For example, muting two JIDs where one
            // is already muted and the other has no roster row returns false.
            muteDetailsUpdateStatus = updateRosters.size > 0

        } catch (exception: Exception) {
            LogMessage.d(" #muteStatus ", "#mute #status update Local DB exception $exception")
        }
        return muteDetailsUpdateStatus
    }


    /**
     * Collects the mute status entries to be inserted or deleted for the given user
     */
    private fun updatemutedUsersList(
        muteStatusRequestModel: MuteStatusRequestModel, muteUserId: String,
        roster: Roster?, muteEnableUsersList: MutableList<MuteStatusModel>,
        muteDisableUsersList: MutableList<MuteStatusModel>
    ) {
        // Reads the existing mute status so that a JID already recorded as muted is not inserted a
        // second time.
        val muteStatus = FlyDatabaseManager.MUTE_STATUS.getMuteStatus(muteUserId)
        if (muteStatusRequestModel.action == 1 && !muteStatus) {
            val muteStatusModel = MuteStatusModel()
            muteStatusModel.userJId = muteUserId
            // A JID with no roster row is stored as a non-group chat.
            muteStatusModel.isGroupChat = roster?.isGroupChat() ?: false
            // The update time is stored as epoch milliseconds in string form.
            muteStatusModel.muteUpdateTime = "" + System.currentTimeMillis()
            muteEnableUsersList.add(muteStatusModel)

        } else {
            val muteStatusModel = FlyDatabaseManager.MUTE_STATUS.getMuteStatusModel(muteUserId)
            // Entries are deleted only for action 0. A repeated mute, or any action other than 0
            // or 1, adds to neither list.
            if (muteStatusModel != null && muteStatusRequestModel.action == 0) {
                muteDisableUsersList.add(muteStatusModel)

            }
        }
    }


    /**
     * Method to store mute details in offline table
     */
    internal fun recentChatMuteDetailsUpdateOfflineTable(muteStatusRequestModel: MuteStatusRequestModel) {
        try {

            // Adds one offline entry per user JID and per group JID, each holding the requested
            // mute flag under the shared mute chat action key.
            val muteUserIdList: List<String> = getUsersMuteList(muteStatusRequestModel)

            for (muteUserId in muteUserIdList) {

                FlyDatabaseManager.OFFLINE_ACTION.insertMuteChatStatus(
                    muteUserId,
                    (muteStatusRequestModel.action == 1),
                    "com.contus.mute.chat.update"
                )

            }
        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #chat offline action exception $e")
        }
    }


    /**
     * Method to delete mute details from offline table
     */
    internal fun recentChatMuteDetailsDeleteOfflineTable(muteStatusRequestModel: MuteStatusRequestModel) {
        try {

            // Uses the same JID list and action key as the insert, so only entries for this
            // request's JIDs are removed.
            val muteUserIdList: List<String> = getUsersMuteList(muteStatusRequestModel)

            for (muteUserId in muteUserIdList) {
                FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineMuteActionEntry(
                    muteUserId,
                    "com.contus.mute.chat.update"
                )
            }
        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #chat offline action exception $e")
        }
    }


    /**
     * * After first recentchat fetched from server then need to cross check with existing chats already fetched or not.
     */
    internal fun checkingIsAlredayFetchedRecentChatData(userJidList:List<String>) {
        LogMessage.d(" #muteStatus ","#mute #status checkingIsAlredayFetchedRecentChatData init.")
        try {
            // The roster mute flags and the mute callback apply only when a last-fetched timestamp
            // is stored or recent chats already exist locally.
            if (SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp").isNotEmpty() || FlyDatabaseManager.RECENT_CHAT.recentChatsSize.isNotEmpty()) {
                val jidList = userJidList
                val profileList = ArrayList<Roster>()
                for (jId in jidList) {
                    val rosters =
                        FlyDatabase.getDaoSession().rosterDao.queryBuilder()
                            .where(RosterDao.Properties.Jid.eq(jId))
                            .list()
                    var roster: Roster? = null
                    if (rosters != null && rosters.size > 0) {
                        roster = rosters[0]
                    }
                    if (roster != null) {
                        // Every JID found in the roster is forced to muted whatever its previous
                        // state, and JIDs with no roster row are skipped.
                        roster.setIsMute(true)
                        profileList.add(roster)
                    }
                }
                FlyDatabaseManager.ROSTER.updateUserMuteOption(profileList)
                // The listener is called directly on the current thread with the full input list,
                // including JIDs that had no roster row.
                ChatEventsManager.muteEventsListener?.onMuteStatusUpdated(
                    true,
                    ChatManager.applicationContext.resources.getString(R.string.fly_mute_unmute_success_message),
                    userJidList,
                    true
                )
                LogMessage.e(" #muteStatus ","#mute #status checkingIsAlredayFetchedRecentChatData onUpdateChatMute() callback send.")
            }
            // Sent whether or not the condition above held, reporting the current mute settings
            // state as successful.
            ChatEventsManager.muteEventsListener?.updateMuteSettings(
                true,
                ChatManager.applicationContext.resources.getString(R.string.fly_mute_unmute_success_message),
                ChatManager.isMuteSettingsEnabled()
            )
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ","#mute #status checkingIsAlredayFetchedRecentChatData exception : $e")
        }
    }


    /**
     * Returns user IDs followed by group IDs; if an exception occurs, whatever was added before it
     * is returned instead.
     */
    internal fun getUsersMuteList(muteStatusRequestModel: MuteStatusRequestModel):MutableList<String>{
        val muteUserIdList = ArrayList<String>()
        try {
            muteUserIdList.addAll(muteStatusRequestModel.userIds)
            muteUserIdList.addAll(muteStatusRequestModel.groupIds)
            return muteUserIdList
        } catch (e: Exception) {
            LogMessage.e(
                RosterDatabaseManager.TAG,
                "#chat #mute Exception $e"
            )
            return muteUserIdList
        }
    }
}
