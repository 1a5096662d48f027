package com.norroria.api

import com.norroria.AppUtils
import com.norroria.api.network.FlyNetwork
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.getData
import com.norroria.getMessage
import com.norroria.runOnUiThread

/**
 * @desc Object  MuteUserNotification internal custom handling to mute/unmute user notification settings in fly sdk app
 */
object MuteUserNotification {

    /**
     * Method to update Mute settings status to server
     */
    internal fun userNotificationMuteStatusUpdateToServer(muteStatusRequestModel: MuteStatusRequestModel) {
        try {
            if (AppUtils.isNetConnected(ChatManager.applicationContext)) {
                FlyNetwork.updateMuteStatus(muteStatusRequestModel) { success, _, data ->
                    val muteModel = data.getData() as MuteStatusRequestModel
                    if (success) {
                        ChatManager.updateMuteNotification(muteModel.action == 1)
                    } else {
                        muteSettingsStatusCallBack(success, data.getMessage())
                    }
                }

            } else {
                offlineMuteSettingsUpdate(muteStatusRequestModel)
            }

        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #settings #status update exception $e")
        }
    }


    /**
     * Method to send Call back to client app about mute user settings status changes.
     */
    internal fun muteSettingsStatusCallBack(isSuccess: Boolean, message: String) {
        runOnUiThread {
            ChatEventsManager.muteEventsListener?.updateMuteSettings(
                isSuccess,
                message,
                ChatManager.isMuteSettingsEnabled()
            )
            LogMessage.d(" #muteStatus ","#mute #settings #callback send success..")
        }
    }

    /**
     * Method to update mute settings locally and store them in offline table
     */
    private fun offlineMuteSettingsUpdate(muteStatusRequestModel: MuteStatusRequestModel) {
        try {
            // Update mute notification setting
            ChatManager.updateMuteNotification((muteStatusRequestModel.action == 1))

            FlyDatabaseManager.OFFLINE_ACTION.insertUserSettingsMuteStatus(
                (muteStatusRequestModel.action == 1), "com.contus.mute.settings.update"
            )

        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #settings offline action exception $e")
        }
    }


    /**
     * Method to delete the offline mute settings action
     */
    internal fun muteNotificationsStatusDeleteOfflineTable() {
        try {
            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineUserSettingsMuteAction(
                Prefs.getUserJID(), "com.contus.mute.settings.update"
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(" #muteStatus ", "#mute #settings offline action exception $e")
        }
    }
}
