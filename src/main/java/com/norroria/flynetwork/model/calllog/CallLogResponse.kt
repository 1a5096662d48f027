/*
 * Answer of GET users/callLogs: the status as text ("200", "204") and a page of call logs.
 */
package com.norroria.flynetwork.model.calllog

import com.google.gson.annotations.SerializedName

data class CallLogResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
)
