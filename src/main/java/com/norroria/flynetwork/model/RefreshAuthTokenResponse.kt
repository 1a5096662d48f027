/*
 * Holds a token refresh reply; every field is nullable and defaults to null.
 */
package com.norroria.flynetwork.model

data class RefreshAuthTokenResponse(
    val data: Token? = null,
    val error: Boolean? = null,
    val message: String? = null,
    val status: Int? = null
)
