/*
 * Wraps an upload result with a nullable Data payload, a message and an integer status.
 */
package com.norroria.flynetwork.model.profile

data class ProfileUploadResponse(val data: Data?, val message: String, val status: Int)
