/*
 * Reconnects chat when a broadcast arrives, the network is connected and the app's own process is
 * found among the running processes. Broadcasts are debounced: each one cancels the pending check
 * and schedules a new one a second later, so a burst leads to a single check. The process state is
 * read by reflection from RunningAppProcessInfo, and ChatManager.connect is called only when that
 * state is not 10.
 */
package com.norroria

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage

class ApplicationStateReceiver : BroadcastReceiver() {
    private val handler = Handler()
    private var runnable: Runnable? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (runnable != null) {
            handler.removeCallbacks(runnable!!)
            runnable = null
        }

        // Create a new runnable
        runnable = Runnable {
            onMessage(context)
        }

        // Execute the runnable after 1 second
        handler.postDelayed(runnable!!, 1000)

    }

    private fun onMessage(context: Context) {
        // Check internet connection
        if (AppUtils.isNetConnected(context)) {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list ends the check without connecting.
            val appProcessList = activityManager.runningAppProcesses ?: return
            for (i in appProcessList.indices) {
                val processInfo = appProcessList[i]

                // Check package name
                if (processInfo.processName == context.packageName) {
                    if (checkProcessState(processInfo)) {
                        ChatManager.connect()
                    }
                }
            }
        }
    }

    private fun checkProcessState(runningAppProcessInfo: ActivityManager.RunningAppProcessInfo): Boolean {
        try {
            // processState is read through getDeclaredField; any of the caught reflection failures
            // is logged and returns false, which skips connect.
            val field = runningAppProcessInfo.javaClass.getDeclaredField("processState")
            field.setAccessible(true)
            if (field.isAccessible) {
                val stateAndroid10 = field.getInt(runningAppProcessInfo)
                if (stateAndroid10 != 10) {
                    return true
                }
            }

        } catch (ex: IllegalAccessException) {
            LogMessage.e(ex)
        } catch (ex: IllegalArgumentException) {
            LogMessage.e(ex)
        } catch (ex: NoSuchFieldException) {
            LogMessage.e(ex)
        }
        return false
    }

}
