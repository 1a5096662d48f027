/*
 * Answer of register, sandbox/register, users/config and moderation/report: a status, a message
 * and, for register and config, the encrypted payload in data.
 */
package com.norroria.flynetwork.model.register

import com.google.gson.annotations.SerializedName

data class RegisterConfigResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: String? = null
)
