/*
 * Request body with a required title and description, serialized by Gson under those same keys.
 */
package com.norroria.flynetwork.model.contactus

import com.google.gson.annotations.SerializedName

data class ContactUsRequest(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String
)
