/*
 * The email contacts' sync service: while it runs it follows the app going to the background and coming
 * back to the foreground (EmailContactSyncService_LifecycleAdapter calls the two handlers).
 */
package com.misarel

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.norroria.flycommons.LogMessage

class EmailContactSyncService : Service(), LifecycleObserver {

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        LogMessage.d(TAG, "app moved to the background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        LogMessage.d(TAG, "app moved to the foreground")
    }
}
