/*
 * The profile (vCard) part of a pushed message's data: who sent it and how they show, stored into
 * the roster and vCard tables when the sender is not known yet.
 */
package com.norroria.flycommons.models

data class VcardDetails(
    val userName: String? = null,
    val nickName: String? = null,
    val email: String? = null,
    val mobileNumber: String? = null,
    val image: String? = null,
    val thumbImage: String? = null,
    val status: String? = null
)
