/*
 * Body of POST users/callLogs: the call logs not yet synced.
 */
package com.norroria.flynetwork.model.calllog

import com.google.gson.annotations.SerializedName

class CallLogsPostRequest {
    @SerializedName("callLogs")
    var callLogs: List<CallLogs> = emptyList()
}
