/*
 * Gson maps upload details onto this: file and thumbnail tokens, a commit URL, a java.util list of
 * upload URLs, an upload id and storage. Every field is nullable and stays null when its JSON key
 * is missing.
 */
package com.norroria.flynetwork.model.media

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Data(
    @SerializedName("fileToken")
    val fileToken: String? = null,
    @SerializedName("fileTokenThumb")
    val fileTokenThumb: String? = null,
    @SerializedName("commitUrl")
    val commitUrl: String? = null,
    @SerializedName("uploadUrls")
    val uploadUrls: ArrayList<String>? = null,
    @SerializedName("uploadId")
    val uploadId: String? = null,
    @SerializedName("storage")
    val storage: String? = null
)
