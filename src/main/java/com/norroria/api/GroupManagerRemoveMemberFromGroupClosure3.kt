/*
 * Removes a member from a group over XMPP and reports to the callback through
 * Dispatchers.Main.immediate. Both branches record a message in the shared result map before
 * calling back.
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

internal class GroupManagerRemoveMemberFromGroupClosure3(val groupJid: String,
                                           val removingGroupMemberJid: String,
                                           val status: String,
                                           val removeMemberResultMap: HashMap<String, Any>,
    val removeMemberCallback: FlyCallback) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().removeParticipant(groupJid, removingGroupMemberJid, status, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                // On success the returned string becomes the message. A null or non-String result
                // throws before the callback is launched.
                FlyExtensions.addMessage(removeMemberResultMap, resultData!! as String)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    removeMemberCallback.flyResponse(true,null, removeMemberResultMap)
                }
            }

            override fun onFailure(message: String) {
                FlyExtensions.addMessage(removeMemberResultMap, message)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    // The failure message is passed twice: once inside the map and once as the
                    // FlyException text, together with code 801.
                    removeMemberCallback.flyResponse(false, FlyException(message, 801), removeMemberResultMap)
                }
            }
        })
    }
}
