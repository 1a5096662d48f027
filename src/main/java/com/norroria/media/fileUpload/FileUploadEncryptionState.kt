/*
 * Wraps one cipherState byte array; the generated equals compares it by reference, not by content.
 */
package com.norroria.media.fileUpload

data class FileUploadEncryptionState(val cipherState: ByteArray)
