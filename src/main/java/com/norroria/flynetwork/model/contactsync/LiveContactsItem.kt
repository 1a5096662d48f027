/*
 * Gson-mapped contact carrying mobile number, name and jid, each nullable and null when its key is
 * absent from the JSON.
 */
package com.norroria.flynetwork.model.contactsync

import com.google.gson.annotations.SerializedName

data class LiveContactsItem(
    @SerializedName("mobileNumber")
    val mobileNumber: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("jid")
    val jid: String? = null
)
