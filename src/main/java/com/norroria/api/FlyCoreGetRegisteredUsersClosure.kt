/*
 * Requests the roster through the XMPP controller and answers a FlyCallback with the registered
 * users built from it. invoke only registers the listener and returns, so the result arrives later
 * on the listener's thread. Each branch then moves to the main dispatcher through GlobalScope, so
 * the reply is not bound to the scope passed to invoke. Both branches write into the same result
 * map, which is also handed back to the callback.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class FlyCoreGetRegisteredUsersClosure(
    private val getRegisteredUserResultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().getRoster(object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    LogMessage.v("FlyCore","#profile #contact #NewContacts getRoster success")
                    // The list comes from FlyCore.getRosterListAsProfileDetailsList rather than
                    // from resultData, which is ignored here, and is stored in the map as data
                    // before the success reply.
                    FlyExtensions.addData(getRegisteredUserResultMap, FlyCore.getRosterListAsProfileDetailsList())
                    flyCallback.flyResponse(true,null,getRegisteredUserResultMap)
                }
            }

            override fun onFailure(message: String) {
                LogMessage.v("FlyCore","#profile #contact getRegisteredUsers failed")
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    FlyExtensions.addMessage(getRegisteredUserResultMap, message)
                    // Failures use code 801, the same as the friends-list closure, and the message
                    // is added to the map first.
                    flyCallback.flyResponse(
                        false,
                        FlyException(message, 801), getRegisteredUserResultMap
                    )
                }
            }

        })

    }
}
