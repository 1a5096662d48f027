/*
 * Holds a contact's identifiers, phone numbers and name, each nullable and defaulting to null.
 */
package com.norroria.flynetwork.model.recentChat

data class Contact(val mid: String? = null,
                   val contactResolvedKey: String? = null,
                   val phoneNumber: MutableList<String>? = null,
                   val name: String? = null)
