/*
 * Call validation result: message and status are non-null, while data may be null.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class ValidateCallApiResponse(

    @SerializedName("data")
    val data: Data?,

    @SerializedName("message")
    val message: String,

    @SerializedName("status")
    val status: Int

)
