/*
 * Wraps a logout callback: when the logout response arrives, it disconnects call and chat
 * connections, clears the current call user and chat preferences, then finishes on the main
 * thread. The wrapped callback always receives success with an empty map.
 */
package com.norroria.api

import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCallback

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FlyCoreLogoutInitializedSdkClosure(
    private val flyCallback: FlyCallback
) : FlyCallback {
    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        map: HashMap<String, Any>
    ) {
        // Disconnect socket on logout
        FlyCore.disconnectFromCallAndCloseServerConnection()
        ChatManager.disconnect()
        CallManager.setCurrentUserId("")
        FlyCore.clearUserPreferenceFromChatSDK()
        // Main.immediate runs the block in place when already on the main thread. The listener,
        // redirect and wrapped callback therefore follow the cleanup in that order.
        FlyCore.scope.launch(Dispatchers.Main.immediate) {
            ChatEventsManager.profileEventsListener?.onLoggedOut()
            FlyCore.redirectToStartActivity()

            flyCallback.flyResponse(true, null, HashMap<String, Any>())
        }
    }
}
