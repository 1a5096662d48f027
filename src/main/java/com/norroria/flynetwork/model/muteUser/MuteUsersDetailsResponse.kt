/*
 * Answer of users/muted and users/mute: the muted chats and the global mute setting (1 on).
 */
package com.norroria.flynetwork.model.muteUser

import com.google.gson.annotations.SerializedName

data class MuteUsersDetailsResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
)
