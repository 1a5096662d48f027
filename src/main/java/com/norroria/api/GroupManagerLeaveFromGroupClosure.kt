/*
 * Exits a user from a group over XMPP and reports the outcome to a FlyCallback on the main thread.
 * The controller answers through a StanzaResponseListener. Both branches write a message into the
 * shared result map before handing the map to a follow-up closure.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.service.GroupOperations
import com.norroria.service.UserOperations
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GroupManagerLeaveFromGroupClosure(val groupJid: String, val leaveUserJid: String,
                                val status: String,
                                val leaveGroupResultMap: HashMap<String, Any>,
                                val flyCallback: FlyCallback) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().exitParticipantFromGroup(groupJid, leaveUserJid, status, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                // A null or non-String result throws here, so the rest of this branch, including
                // the callback, never runs.
                FlyExtensions.addData(leaveGroupResultMap, resultData!! as String)
                // The group's sync flags are cleared before the success closure is launched.
                GroupOperations.disableParticipantsSyncedNeeded(groupJid)
                UserOperations.disableRosterSync(groupJid)
                FlyExtensions.addMessage(leaveGroupResultMap, "Left from group jid => $resultData")
                GlobalScope.launch(Dispatchers.Main.immediate, block = GroupManagerLeaveFromGroupOnSuccessClosure1x1x1(flyCallback, leaveGroupResultMap))
            }

            override fun onFailure(message: String) {
                FlyExtensions.addMessage(leaveGroupResultMap, message)
                GlobalScope.launch(Dispatchers.Main.immediate, block = GroupManagerLeaveFromGroupOnFailureClosure1x1x1(flyCallback, leaveGroupResultMap, message))
            }
        })
    }
}
