/*
 * Generic status, message and data reply; every field defaults to null, so absent JSON keys stay
 * null.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class DefaultResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: String? = null
)
