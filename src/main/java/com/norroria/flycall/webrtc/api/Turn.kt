/*
 * Gson-mapped TURN server entry, where the JSON keys turn, username and password fill these
 * fields.
 */
package com.norroria.flycall.webrtc.api

import com.google.gson.annotations.SerializedName

data class Turn(
    @SerializedName("turn")
    var turnServer: String,
    @SerializedName("username")
    var turnUserName: String,
    @SerializedName("password")
    var turnPassword: String
)
