/*
 * Relays the action carried by a dismissed call notification to WebRtcCallService, but only while
 * no call is connected. The action travels under the same "extra_action" key in both intents, and
 * if a plain service start is refused it is retried as a foreground start.
 */
package com.norroria.flycall.call.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallManager

/**
 * A BroadcastReceiver that listens for dismissed call notifications.
 *
 * This receiver is triggered when a call notification is dismissed by the user.
 * It is responsible for starting the WebRtcCallService with the action carried by the dismissal intent.
 *
 */

class NotificationDismissedReceiver : BroadcastReceiver() {
    /**
     * Called when the BroadcastReceiver receives an Intent broadcast.
     * When a call notification is dismissed, this method is triggered and
     * forwards the dismissal action to the WebRtcCallService.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The intent associated with the broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        CallLogger.callTestingLog("#NotificationDismissedReceiver Received",true)
        // A null intent is ignored; a null action is still forwarded as a null extra.
        if(intent != null) {
            val action = intent.getStringExtra("extra_action")
            CallLogger.callTestingLog("#NotificationDismissedReceiver Received Action : $action",true)
            // context is asserted non-null here, so a null context with a non-null intent throws.
            startService(context!!, action)
        }
    }

    /**
     * Helper method to start the WebRtcCallService with the specified action.
     *
     * @param context The Context in which the receiver is running.
     * @param action The action to be sent to the WebRtcCallService.
     */
    private fun startService(context: Context, action: String?) {
        val intent = Intent(context, WebRtcCallService::class.java)
        try {
            // When a call is connected nothing is started and the action is dropped.
            if(!CallManager.isCallConnected()) {
                intent.putExtra("extra_action", action)
                context.startService(intent)
            }
        } catch (e: IllegalStateException) {
            // The extra was already put before startService threw, so the foreground start carries
            // the same action; Android throws IllegalStateException when an app may not start a
            // background service.
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            // Any other failure is only logged, and the dismissal has no further effect.
            CallLogger.callTestingLog("#NotificationDismissedReceiver #Exception $e", true)
        }
    }
}
