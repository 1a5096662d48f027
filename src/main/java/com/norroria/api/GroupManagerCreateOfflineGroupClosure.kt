package com.norroria.api

import com.norroria.CoreUtils
import com.norroria.addMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A FlyCallback implementation that handles the callback response for offline group creation operations.
 *
 * @property groupJid The unique identifier for the group being created offline.
 * @property offlineGroupData The offline action data related to the group being created.
 * @property onlineGroupResultMap A map to store the result of the online group creation.
 * @property flyCallback The callback function to be invoked upon completion of the operation.
 */
internal class GroupManagerCreateOfflineGroupClosure(
    private val groupJid: String,
    private val offlineGroupData: OfflineAction,
    private val onlineGroupResultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : FlyCallback {

    /**
     * Handles the response from the offline group creation process.
     *
     * If isSuccess is true, the offline group creation was successful. This function deletes the pending message and offline action
     * entry corresponding to the group being created offline, updates the online group result map with success information, and
     * invokes the original callback with success status and result data.
     *
     * If isSuccess is false, the offline group creation failed. This function invokes the original callback with failure status,
     * the throwable if provided, and the result data for error handling.
     *
     * @param isSuccess Indicates whether the offline group creation was successful.
     * @param throwable The throwable that occurred during the offline group creation, if any.
     * @param data The result data associated with the offline group creation response.
     */
    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        data: HashMap<String, Any>
    ) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            if (isSuccess) {
                // Delete the pending message for the group being created offline
                FlyDatabaseManager.MESSAGE
                        .deleteMessage(CoreUtils.getGroupCreationPendingMessageID(groupJid))

                // Delete the offline action entry for the group being created offline
                FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineGroupData)

                // Update the online group result map with success information
                onlineGroupResultMap.addMessage("Group created online and users added to group")

                // Invoke the original callback with success status and result data
                flyCallback.flyResponse(true, null, onlineGroupResultMap)
            } else {
                // Offline group creation failed, invoke the original callback with failure status and relevant data
                flyCallback.flyResponse(false, throwable, data)
            }
        }
    }
}
