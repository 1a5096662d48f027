/*
 * Body of the register call: the registration JSON encrypted with a key derived from the licence key.
 */
package com.norroria.flynetwork.model.register

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("data")
    val data: String
)
