/*
 * Holds one message string, the only field of the feedback response.
 */
package com.norroria.flycommons.models

data class FeedBackResponse(
    val message: String
)
