/*
 * Answer of users/delivered.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName
import com.norroria.flycommons.models.ApiMessageData

/**
 * status has no default, so building this in code must supply it; message and data fall back when
 * omitted.
 */
data class MessageDeliveryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: ApiMessageData = ApiMessageData()
)
