/*
 * Callback run on connection failure that ignores its arguments and logs the user out. It ends
 * calls and the server connection, disconnects chat and clears stored preferences.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage

internal object ChatEventsManagerOnConnectionFailedClosure: FlyCallback {
    override fun flyResponse(isSuccess: Boolean, error: Throwable?, data: HashMap<String, Any>) {
        LogMessage.v(ChatEventsManager.TAG, "#UnAuthorized onConnectionFailed")
        FlyCore.disconnectFromCallAndCloseServerConnection()
        ChatManager.disconnect()
        FlyCore.clearUserPreferenceFromChatSDK()
        // Only the listener notification and the return to the start screen are posted to the main
        // thread. The teardown above runs on the calling thread first.
        ChatEventsManager.executeOnMainThread {
            ChatEventsManager.profileEventsListener?.onLoggedOut()
            FlyCore.redirectToStartActivity()
        }
    }
}
