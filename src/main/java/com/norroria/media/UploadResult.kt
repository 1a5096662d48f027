package com.norroria.media

data class UploadResult(
    val taskId: String,
    val responseData: String,
    val encryptionKey: String,
    val isError: Boolean = false
)
