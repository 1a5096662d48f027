/*
 * Answer of the contact sync calls: the synced contacts that are users of the service.
 */
package com.norroria.flynetwork.model.contactsync

import com.google.gson.annotations.SerializedName

data class ContactSyncResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
)
