package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.api.contacts.ContactManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.IXMPPController
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles the task of adding new participants to an existing group.
 *
 * This class sends a request to add participants using [IXMPPController.addParticipants]
 * and handles both the success and failure responses of that request.
 *
 * After the request is processed, [FlyCallback.flyResponse] is called on the main thread
 * to notify the calling layer of the operation status and result.
 *
 * @param groupJid The JID of the target group to which participants will be added.
 * @param newGroupMembersJidList List of participant JIDs to add to the group.
 * @param addUsersResultMap Map to store response data for both success and failure cases.
 * @param flyCallback Callback used to return the operation result to the caller.
 *
 * @see IXMPPController.addParticipants
 * @see FlyCallback
 */
internal class GroupManagerAddUsersToGroupClosure3(
    val groupJid: String,
    val newGroupMembersJidList: MutableList<String>,
    val addUsersResultMap: HashMap<String, Any>,
    val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().addParticipants(
            groupJid,
            ContactManager.getDisplayName(groupJid),
            newGroupMembersJidList,
            object : StanzaResponseListener {

                override fun onSuccess(resultData: Any?) {
                    FlyExtensions.addMessage(addUsersResultMap, resultData!! as String)
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        flyCallback.flyResponse(true, null, addUsersResultMap)
                    }
                }

                override fun onFailure(message: String) {
                    FlyExtensions.addMessage(addUsersResultMap, message)
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        flyCallback.flyResponse(false, FlyException(message, 801), addUsersResultMap)
                    }
                }
            }
        )
    }
}
