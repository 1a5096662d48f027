/*
 * Wraps the OTP request reply: Gson fills the nested Data payload along with the error flag,
 * message and status code, all of which are nullable.
 */
package com.norroria.flynetwork.model.requestotp

import com.google.gson.annotations.SerializedName

data class RequestOtpResponse(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("error")
    val error: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Int? = null
)
