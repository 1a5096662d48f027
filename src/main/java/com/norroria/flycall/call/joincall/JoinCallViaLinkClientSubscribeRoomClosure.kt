/*
 * Loads the room details for a call link and tells the action listener whether the link worked. On
 * success it stores the room id and behaviour on the client. It subscribes the room right away
 * only if the messaging socket is already connected.
 */
package com.norroria.flycall.call.joincall

import com.norroria.runOnUiThread
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.JoinCallActionListener
import com.norroria.flycommons.Error
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the room details for a call link, reports the result to [actionListener]
 * and subscribes the room with the signal server when the client is connected.
 */
class JoinCallViaLinkClientSubscribeRoomClosure(
    private val client: JoinCallViaLinkClient,
    private val callLink: String,
    private val actionListener: JoinCallActionListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = CallManager.networkComponent.provideAuthApiCalls().getRoomDetails(callLink)
        when (result.status) {
            200 -> {
                // onSuccess is posted to the UI thread, so it may run after roomId and
                // roomBehaviour below are set.
                runOnUiThread { actionListener.onSuccess() }
                client.roomId = result.data?.roomId
                // If data or roomBehavior is null, toString() yields the text "null" rather than a
                // null value.
                client.roomBehaviour = result.data?.roomBehavior.toString()

                Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall   api response:200 room: ${client.roomId}")
                Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall   api response:200 roomBehaviour: ${client.roomBehaviour}")
                // Comparing with true treats a null messagingClient the same as a disconnected
                // one.
                if (client.messagingClient?.checkWhetherClientConnected() == true){
                    client.subscribeRoomWithSignalServer()
                }else{
                    Logger.d("JoinCallViaLinkClient", " #avcall   #joinCall   client not connected!!")
                    // onSocketError in the message listener reads this flag when it decides
                    // whether to report an error.
                    client.subscribeRoomRequestSent = false
                }
                // The behaviour is stored whether or not the subscription was sent.
                GroupCallUtils.setCallLinkBehaviour(client.roomBehaviour)
            }
            // Status 400 means the link is invalid; any other status, for example 404 or 500, is
            // reported as INTERNAL_SERVER_ERROR.
            400 -> {
                Logger.d("JoinCallViaLinkClient", " #avcall  #joinCall  joinCallViaLink api response 400 message: ${result.message}")
                runOnUiThread { actionListener.onFailure(Error.INVALID_CALL_LINK) }
            }
            else -> {
                Logger.e("JoinCallViaLinkClient", " #avcall  #joinCall  joinCallViaLink api response not 200")
                runOnUiThread { actionListener.onFailure(Error.INTERNAL_SERVER_ERROR) }
            }
        }
    }
}
