/*
 * A phone contact to add in a ContactSyncRequest.
 */
package com.norroria.flynetwork.model.contactsync

import com.google.gson.annotations.SerializedName

data class AddContactsItem(
    @SerializedName("mobileNumber")
    val mobileNumber: String? = null,
    @SerializedName("name")
    val name: String? = null
)
