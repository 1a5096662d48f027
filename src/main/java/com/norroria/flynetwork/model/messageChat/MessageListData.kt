/*
 * Holds one chat message record as a Java-serializable value, optionally nesting a full parent
 * message of the same type. Sender and recipient details, attached objects and status codes are
 * plain fields, and metaData stays an untyped Gson JSON tree.
 */
package com.norroria.flynetwork.model.messageChat

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * mentionedUsersIds is the only parameter without a default, so every constructor call must pass
 * it; the others default to null or an empty list. A chain of nested parentMessage values ends
 * where one is null.
 */
data class MessageListData(
    val contact: Contact? = null,
    val deletedStatus: Int? = null,
    val deliveryAndReadInfo: ArrayList<DeliverReadInfoList> = arrayListOf(),
    val deliveryStatus: Int? = null,
    val epochTimestamp: Long? = null,
    val fileId: String? = null,
    val fromUser: String? = null,
    val fromUserImage: String? = null,
    val fromUserName: String? = null,
    val fromUserThumbImage: String? = null,
    val jid: String? = null,
    val media: Media? = null,
    val location: Location? = null,
    val message: String? = null,
    val messageId: String? = null,
    val messageNotification: Int? = null,
    val messageType: String? = null,
    val mimeType: String? = null,
    val recallStatus: Int? = null,
    val replyTo: String? = null,
    val sentTime: String? = null,
    val starredStatus: Int? = null,
    val toUser: String? = null,
    val toUserImage: String? = null,
    val toUserName: String? = null,
    val toUserThumbImage: String? = null,
    val mentionedUsersIds: ArrayList<String>,
    val topicId: String? = null,
    @SerializedName("metaData")
    val metaData: JsonElement? = null,
    val parentMessage: MessageListData? = null,
    val meet: Meet? = null,
    val editMessageId: String? = null,
    val editStatus: Int? = null
) : Serializable
