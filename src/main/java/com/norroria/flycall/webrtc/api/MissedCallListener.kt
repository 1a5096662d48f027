/*
 * Callback for a missed call, carrying the caller, group, call type, participants and call
 * metadata.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.models.CallMetaData

interface MissedCallListener {
    fun onMissedCall(
        isOneToOneCall: Boolean, userJid: String, groupId: String,
        callType: String, userList: ArrayList<String>, callMeta: Array<CallMetaData>
    )
}
