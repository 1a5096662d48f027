/*
 * Carries a room's id, status and behaviour; JSON key behaviour maps to property roomBehavior.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class RoomDetailsData(
    @SerializedName("roomId")       val roomId:     String,
    @SerializedName("roomStatus")   val roomStatus: String,
    @SerializedName("behaviour")    val roomBehavior: String
)
