/*
 * Room details reply with status and message; data is nullable when no details come back.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class GetRoomDetailsResponse(
    @SerializedName("data")
    val data: RoomDetailsData?,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
