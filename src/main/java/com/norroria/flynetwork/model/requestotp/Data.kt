/*
 * Holds the payload of the OTP request reply, which Gson reads under the serialized names below;
 * each field may be null.
 */
package com.norroria.flynetwork.model.requestotp

import com.google.gson.annotations.SerializedName

data class  Data(
    @SerializedName("isUpdated")
    val isUpdated: Int? = null,

    @SerializedName("otp")
    val otp: String? = null,

    @SerializedName("deviceToken")
    val deviceToken: String? = null,

    @SerializedName("is_blocked")
    val isBlocked: String? = null
)
