package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.models.CallMetaData

/**
 * Helper interface for getting call display names
 */
interface CallNameHelper {

    /**
     * Get display name for a user
     */
    fun getDisplayName(jid: String, callMetaDataArray: Array<CallMetaData>? = null): String
}
