/*
 * Holds two Boolean call flags, each mapped by Gson from its SerializedName key.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("anotherResourceHandledThisCall")
    val anotherResourceHandledThisCall: Boolean,
    @SerializedName("validCall")
    val validCall: Boolean
)
