/*
 * Fetches a group's participants over XMPP and reports them to a FlyCallback on the main thread.
 * The invoke method asks the XMPP controller for the participants of groupJid. On success it loads
 * the participant profiles from GroupManager and adds them to the shared result map; on failure it
 * adds the message instead. Either way, that same map goes to the callback.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GroupManagerGetGroupMembersListClosure(private val groupJid: String,
                                     private val groupMembersResultMap: HashMap<String, Any>,
                               private val groupMembersCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().getParticipants(groupJid, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                // The profiles come from GroupManager once the server has answered; resultData
                // itself is never read.
                val groupParticipants = GroupManager.getGroupParticipantsProfile(groupJid)
                FlyExtensions.addData(groupMembersResultMap, groupParticipants)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    groupMembersCallback.flyResponse(true, null, groupMembersResultMap)
                }
            }

            override fun onFailure(message: String) {
                FlyExtensions.addMessage(groupMembersResultMap, message)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    groupMembersCallback.flyResponse(false, FlyException(message, 804),groupMembersResultMap)
                }
            }
        })
    }
}
