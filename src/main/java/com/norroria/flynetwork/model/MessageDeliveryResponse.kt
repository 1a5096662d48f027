/*
 * Answer of users/delivered.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class MessageDeliveryResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Any? = null
)
