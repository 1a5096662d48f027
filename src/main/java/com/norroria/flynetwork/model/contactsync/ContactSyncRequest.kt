/*
 * Body of the contact sync calls: contacts added and deleted on the phone since the last sync.
 */
package com.norroria.flynetwork.model.contactsync

import com.google.gson.annotations.SerializedName

class ContactSyncRequest {
    @SerializedName("addContacts")
    var addContacts: List<AddContactsItem> = emptyList()
    @SerializedName("deleteContacts")
    var deleteContacts: List<DeleteContactsItem> = emptyList()
    @SerializedName("forceDelete")
    var forceDelete: Boolean = false
    @SerializedName("contactPermission")
    var contactPermission: Boolean = false
}
