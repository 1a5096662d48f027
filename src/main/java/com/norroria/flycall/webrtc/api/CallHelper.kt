/*
 * Implementations return a notification string from a call direction and CallMetaData array.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.models.CallMetaData

interface CallHelper {

    fun getNotificationContent(callDirection : String, callMetaDataArray : Array<CallMetaData>): String

}
