/*
 * Carries the reason and feedback text for deleting an account; both are required.
 */
package com.norroria.flynetwork.model.deleteaccount

data class DeleteAccountRequest(
    val reason: String,
    val feedback: String,
)
