/*
 * Answer of PUT users/callLogs and users/calls/mediacall.
 */
package com.norroria.flynetwork.model.callupdate

import com.google.gson.annotations.SerializedName

data class CallLogUpdateResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
