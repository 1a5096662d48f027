/*
 * Follows the whole app moving to the foreground and background (ChatManager adds it to the process
 * lifecycle), so that the SDK can ask whether the app is in front.
 */
package com.norroria

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager

class SdkLifecycleListener : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        foreground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        foreground = false
    }

    companion object {
        @Volatile
        private var foreground = false

        @JvmStatic
        fun isForeground(): Boolean = foreground

        /** True once the user has set an app PIN; its screens then hide their content from captures. */
        @JvmStatic
        fun isPinEnabled(): Boolean = Prefs.getBoolean(SharedPreferenceManager.SHOW_PIN)
    }
}
