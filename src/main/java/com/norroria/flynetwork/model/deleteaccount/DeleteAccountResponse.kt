/*
 * Account-deletion reply; every field is nullable and defaults to null.
 */
package com.norroria.flynetwork.model.deleteaccount

data class DeleteAccountResponse(
    val data: String? = null,
    val error: Boolean? = null,
    val message: String? = null,
    val status: Int? = null
)
