/*
 * Answer of posting or deleting call logs.
 */
package com.norroria.flynetwork.model.calllogsync

import com.google.gson.annotations.SerializedName

data class CallLogSyncResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
