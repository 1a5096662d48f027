/*
 * Lifecycle observer that records whether the observed lifecycle is started and tells CallManager
 * to open the server connection on start and close it on stop.
 */
package com.norroria.flycall.webrtc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norroria.flycall.webrtc.api.CallManager

class CallLifecycleListener:LifecycleObserver {
    companion object{
        private const val TAG = "CallLifecycleListener"
        /**
         * Kept in the companion, so all instances share it, and it stays false until the first
         * ON_START.
         */
        private var foreground : Boolean = false

        fun isForeground(): Boolean = foreground
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground(){
        foreground = false
        Logger.d(TAG ," #avcall   App moved to background")
        CallManager.closeServerConnection()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground(){
        foreground = true
        Logger.d(TAG ," #avcall   App moved to Foreground " )
        CallManager.makeServerConnection()
    }
}
