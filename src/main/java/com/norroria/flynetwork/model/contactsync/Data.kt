/*
 * The live (registered) contacts in a ContactSyncResponse.
 */
package com.norroria.flynetwork.model.contactsync

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("liveContacts")
    val liveContacts: List<LiveContactsItem>? = null
)
