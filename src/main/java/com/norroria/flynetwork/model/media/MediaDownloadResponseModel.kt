/*
 * Gson maps a reply onto this: a data string, a message and an integer status. Each stays null if
 * its key is absent.
 */
package com.norroria.flynetwork.model.media

import com.google.gson.annotations.SerializedName

data class MediaDownloadResponseModel(
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
