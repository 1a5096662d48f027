/*
 * Describes one listed user; with no SerializedName annotations, Gson matches JSON keys to these
 * property names exactly, and any field may be null.
 */
package com.norroria.flynetwork.model.userlist

data class UserListData(
    val email: String? = null,
    val image: String? = null,
    val thumbImage: String? = null,
    val mobileNumber: String? = null,
    val nickName: String? = null,
    val status: String? = null,
    val userId: String? = null,
    val isAdminBlocked: Int? = null
)
