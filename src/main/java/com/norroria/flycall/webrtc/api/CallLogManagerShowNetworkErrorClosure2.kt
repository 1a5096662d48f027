/*
 * Shows a short toast with the no-internet error message, using the application context held by
 * CallManager, each time it is invoked.
 */
package com.norroria.flycall.webrtc.api

import android.widget.Toast
import com.norroria.FlyExtensions
import com.norroria.R

/**
 * Shows the network error toast
 */
internal object CallLogManagerShowNetworkErrorClosure2 : () -> Unit {
    override fun invoke() {
        Toast.makeText(CallManager.applicationContext, FlyExtensions.getString(R.string.fly_call_error_msg_no_internet), Toast.LENGTH_SHORT).show()
    }
}
