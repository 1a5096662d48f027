/*
 * Room details inside a meet-link reply: behaviour, room id and room link, all reassignable
 * strings.
 */
package com.norroria.flynetwork.model.createmeetlink

import com.google.gson.annotations.SerializedName

data class MeetLinkDetailsData(
    @SerializedName("behaviour")
    var behaviour: String,
    @SerializedName("roomId")
    var roomId: String,
    @SerializedName("roomLink")
    var roomLink: String
)
