/*
 * Wraps the user-list reply: a nested Data page plus nullable error flag, message and status.
 */
package com.norroria.flynetwork.model.userlist

data class UserListResponse(
    val data: Data? = null,
    val error: Boolean? = null,
    val message: String? = null,
    val status: Int? = null
)
