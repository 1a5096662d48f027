/*
 * Upload reply with an integer status, a message and a Data holding the file token.
 */
package com.norroria.flycommons.models

data class FileUploadResponse(
    val status: Int,
    val data: Data,
    val message: String
)
