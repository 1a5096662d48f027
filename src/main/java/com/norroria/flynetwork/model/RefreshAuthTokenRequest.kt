/*
 * Username, password and type body under those JSON keys; every field is mutable and null by
 * default.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class RefreshAuthTokenRequest(
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("type")
    var type: String? = null
)
