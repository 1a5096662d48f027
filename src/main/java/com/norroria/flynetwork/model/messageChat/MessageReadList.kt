/*
 * Immutable record pairing a user's id, name and images with a time held both as an epoch number
 * and as text; every field may be null.
 */
package com.norroria.flynetwork.model.messageChat

import java.io.Serializable

data class MessageReadList(
    val epochTimestamp: Long? = null,
    val image: String? = null,
    val thumbImage: String? = null,
    val timestamp: String? = null,
    val userid: String? = null,
    val username: String? = null
) : Serializable
