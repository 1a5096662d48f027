package com.norroria.api

import com.norroria.addData
import com.norroria.addMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Initiates the process of deleting a group identified by [groupJid] and returns the result through the [deleteCallback].
 *
 * This sends a request to delete the group through the XMPP controller returned by [FlyXMPP.getXMPPController]
 * and its sendDeleteGroup method. In case of success, all related data from the local database is removed, and appropriate
 * responses are sent to the [deleteCallback]. In case of failure, an error message is added to the [deleteResultMap],
 * and the [deleteCallback] is notified of the failure.
 *
 * @property groupJid The JID (unique identifier) of the group to be deleted.
 * @property deleteResultMap The [HashMap] to store the result of the delete operation.
 * @property deleteCallback The [FlyCallback] to be invoked with the result of the delete operation.
 */
internal class GroupManagerDeleteGroupClosure(
    private val groupJid: String,
    private val deleteResultMap: HashMap<String, Any>,
    private val deleteCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController()
            .sendDeleteGroup(groupJid, object : StanzaResponseListener {

                /**
                 * Handles the successful deletion of the group.
                 *
                 * This function is called when the group deletion was successful. It deletes all related data from the
                 * local database, including group users, messages, recent chats, and roster entries. Then, it adds the
                 * deleted group's JID to the [deleteResultMap] for further processing and notifies the [deleteCallback] of
                 * the successful operation.
                 *
                 * @param resultData The data associated with the success response (should be the deleted group's JID).
                 */
                override fun onSuccess(
                    resultData: Any?
                ) {
                    val deletedGroupJid = resultData as String

                    // Delete all local database instances related to the deleted group
                    FlyDatabaseManager.GROUP_USER.deleteGroupUsers(deletedGroupJid)
                    FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(deletedGroupJid)
                    FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(deletedGroupJid)
                    FlyDatabaseManager.ROSTER.deleteRosterFromDB(deletedGroupJid)

                    // Add the deleted group's JID and a success message to the deleteResultMap
                    deleteResultMap.addData(deletedGroupJid)
                    deleteResultMap.addMessage("Group Deleted jid => $deletedGroupJid")

                    // Notify the deleteCallback of the successful operation
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        deleteCallback.flyResponse(
                                true,
                            null,
                                deleteResultMap
                        )
                        ChatEventsManager.groupEventsListener
                                ?.onGroupDeletedLocally(deletedGroupJid)
                    }
                }

                /**
                 * Handles the failure of the group deletion request.
                 *
                 * This function is called when the group deletion request failed. It adds the failure message to the
                 * [deleteResultMap] for further processing and notifies the [deleteCallback] of the failed operation.
                 *
                 * @param message The error message indicating the failure of the group deletion request.
                 */
                override fun onFailure(message: String) {
                    // Add the failure message to the deleteResultMap
                    deleteResultMap.addMessage(message)

                    // Notify the deleteCallback of the failed operation
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        deleteCallback.flyResponse(
                                false,
                            FlyException(
                                    message,
                                    801
                            ),
                            deleteResultMap
                        )
                    }
                }
            })
    }
}
