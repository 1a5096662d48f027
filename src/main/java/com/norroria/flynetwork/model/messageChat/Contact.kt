/*
 * Describes a contact with several possible phone numbers; every field is nullable and defaults to
 * null.
 */
package com.norroria.flynetwork.model.messageChat

import java.io.Serializable

data class Contact(
    val mid: String? = null,
    val contactResolvedKey: String? = null,
    val phoneNumber: List<String>? = null,
    val name: String? = null
) : Serializable
