/*
 * Contact-us reply; with no @SerializedName, Gson matches JSON keys to the property names, all
 * nullable.
 */
package com.norroria.flynetwork.model.contactus

data class ContactUsResponse(
    val data: String? = null,
    val error: Boolean? = null,
    val message: String? = null,
    val status: Int? = null
)
