package com.norroria.flycall.call.joincall

import android.os.Handler
import android.os.Looper
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.api.CallManager

/**
 * Runs once the socket is connected to the signal server: subscribes the room right away
 * when a join call listener is set, otherwise retries after a short delay while joining via link.
 */
class JoinCallViaLinkClientHandleSocketConnectedToSignalServerClosure(
    internal val client: JoinCallViaLinkClient
) : () -> Unit {

    override fun invoke() {
        if (client.joinCallListener != null) {
            Logger.v("JoinCallViaLinkClient", " #joinCall  handleSocketConnectedToSignalServer subscribeRoomWithSignalServer")
            client.subscribeRoomWithSignalServer()
        } else if (CallManager.isOnJoinCallViaLink()) {
            Logger.v("JoinCallViaLinkClient", " #joinCall  send with delay handleSocketConnectedToSignalServer ")
            Handler(Looper.getMainLooper()).postDelayed(
                JoinCallViaLinkClientHandleSocketConnectedToSignalServerClosure1x1(this), 500
            )
        }
    }
}
