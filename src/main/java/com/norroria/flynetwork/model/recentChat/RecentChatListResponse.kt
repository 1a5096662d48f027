/*
 * Answer of chat/recent: a page of recent chats.
 */
package com.norroria.flynetwork.model.recentChat

import com.google.gson.annotations.SerializedName

data class RecentChatListResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
)
