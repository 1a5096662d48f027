package com.norroria.flycall.webrtc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norroria.flycall.webrtc.api.CallManager

class CallLifecycleListener:LifecycleObserver {
    companion object{
        private const val TAG = "CallLifecycleListener"
        var isForeground : Boolean = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground(){
        isForeground = false
        Logger.d(TAG ," #avcall   App moved to background")
        CallManager.closeServerConnection()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground(){
        isForeground = true
        Logger.d(TAG ," #avcall   App moved to Foreground " )
        CallManager.makeServerConnection()
    }
}
