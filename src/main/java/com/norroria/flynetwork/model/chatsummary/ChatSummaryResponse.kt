/*
 * Answer of openai/chatSummary: the summary text in data.
 */
package com.norroria.flynetwork.model.chatsummary

import com.google.gson.annotations.SerializedName

data class ChatSummaryResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: String? = null
)
