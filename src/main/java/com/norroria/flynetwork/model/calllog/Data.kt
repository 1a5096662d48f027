/*
 * A page of call logs in a CallLogResponse.
 */
package com.norroria.flynetwork.model.calllog

import com.google.gson.annotations.SerializedName
import com.norroria.flycommons.models.CallLogDataItem

data class Data(
    @SerializedName("callLogs")
    val callLogs: List<CallLogDataItem> = emptyList(),
    @SerializedName("totalPages")
    val totalPages: Int = 0
)
