/*
 * Outcome of one upload task, sent through the upload result channel.
 */
package com.norroria.media

data class UploadResult(
    val taskId: String,
    val fileToken: String,
    val encryptionKey: String,
    val isUploadFailed: Boolean = false
)
