/*
 * Meet-link creation reply whose JSON "data" object maps to meetLinkDetailsData, alongside
 * message, status and an error flag.
 */
package com.norroria.flynetwork.model.createmeetlink

import com.google.gson.annotations.SerializedName

data class CreateMeetLinkResponse(
    @SerializedName("data")
    val meetLinkDetailsData: MeetLinkDetailsData?,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("error")
    var error: Boolean
)
