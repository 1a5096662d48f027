/*
 * Holds a Gson-parsed upload response; the annotations map the JSON keys data, message and status
 * onto nullable fields.
 */
package com.norroria.flynetwork.model.media

import com.google.gson.annotations.SerializedName

data class MediaUploadResponseModel(

    @field:SerializedName("data")
    val data: Data? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
