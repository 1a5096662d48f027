/*
 * Body of openai/chatSummary: the licence key as bearer token and the group's unread messages
 * (api.models.ChatMessage items, serialised by their own type).
 */
package com.norroria.flynetwork.model.chatsummary

import com.google.gson.annotations.SerializedName

data class ChatSummaryRequestModel(
    @SerializedName("token")
    val token: String,
    @SerializedName("messages")
    val messages: List<Any?>
)
