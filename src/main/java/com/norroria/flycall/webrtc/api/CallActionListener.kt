/*
 * Callback reporting whether a call action succeeded, with any FlyException.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.exception.FlyException

interface CallActionListener {
    fun onResponse(isSuccess: Boolean, flyException: FlyException?)
}
