/*
 * Body of users/mute: the global mute setting (muteSetting true) or the mute action (1 mute,
 * 0 unmute) for the listed users and groups.
 */
package com.norroria.flynetwork.model.muteUser

import com.google.gson.annotations.SerializedName

data class MuteStatusRequestModel(
    @SerializedName("muteSetting")
    val muteSetting: Boolean,
    @SerializedName("action")
    val action: Int,
    @SerializedName("userIds")
    val userIds: List<String> = emptyList(),
    @SerializedName("groupIds")
    val groupIds: List<String> = emptyList()
)
