/*
 * One muted chat in users/muted.
 */
package com.norroria.flynetwork.model.muteUser

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an entry missing any key still deserialises.
 */
data class MuteUsersData(
    @SerializedName("chatId")
    val chatId: String? = null,
    @SerializedName("chatType")
    val chatType: String? = null,
    @SerializedName("mutedOn")
    val mutedOn: String? = null
)
