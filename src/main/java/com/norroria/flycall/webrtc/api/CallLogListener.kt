/*
 * Callback receiving a list of CallLogDataItem entries, with no return value.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.models.CallLogDataItem

interface CallLogListener {
    fun validatecallLog(callLogDataItems: List<CallLogDataItem>)
}
