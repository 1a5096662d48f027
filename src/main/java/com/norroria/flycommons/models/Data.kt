/*
 * Carries the file token string that FileUploadResponse nests as its data.
 */
package com.norroria.flycommons.models

data class Data(
    val fileToken: String
)
