/*
 * Pairs two byte arrays, iv and state; the generated equals compares them by reference, not by
 * content.
 */
package com.norroria.media.fileUpload

data class FileDownloadDecryptionState(val iv: ByteArray, val state: ByteArray)
