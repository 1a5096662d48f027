/*
 * One media file forwarded by media/forward: the file, the new message id, the receiver's id and
 * the chat type.
 */
package com.norroria.flynetwork.model

import com.google.gson.annotations.SerializedName

data class ForwardRequest(
    @SerializedName("fileId")
    val fileId: String?,
    @SerializedName("msgId")
    val msgId: String?,
    @SerializedName("userJid")
    val userJid: String?,
    @SerializedName("chatType")
    val chatType: String?
)
