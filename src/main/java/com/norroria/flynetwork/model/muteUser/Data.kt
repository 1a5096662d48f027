/*
 * The muted chats and the mute setting in a MuteUsersDetailsResponse.
 */
package com.norroria.flynetwork.model.muteUser

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("mutedChats")
    val mutedChats: List<MuteUsersData>? = null,
    @SerializedName("muteSettingStatus")
    val muteSettingStatus: Int? = null
)
