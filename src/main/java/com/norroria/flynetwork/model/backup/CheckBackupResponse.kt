/*
 * Answer of backup/details: status 200 with the backup's size and date, or 204 when there is none.
 */
package com.norroria.flynetwork.model.backup

import com.google.gson.annotations.SerializedName

data class CheckBackupResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
)
