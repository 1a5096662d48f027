/*
 * Call validation request body naming the room, device type and calling time as Long.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class ValidateCallRequest(

    @SerializedName("callingTime") val callingTime: Long,

    @SerializedName("deviceType")  val deviceType: String,

    @SerializedName("roomId")      val roomId: String
)
