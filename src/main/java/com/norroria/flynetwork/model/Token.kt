/*
 * Wraps one nullable token string, which defaults to null when absent.
 */
package com.norroria.flynetwork.model

data class Token(
    val token: String? = null
)
