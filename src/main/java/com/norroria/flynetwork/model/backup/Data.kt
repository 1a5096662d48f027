/*
 * The stored backup's details in a CheckBackupResponse.
 */
package com.norroria.flynetwork.model.backup

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("size")
    val size: Long? = null,
    @SerializedName("lastUpdated")
    val lastUpdated: String? = null
)
