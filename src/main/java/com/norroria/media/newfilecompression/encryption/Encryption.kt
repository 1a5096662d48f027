package com.norroria.media.newfilecompression.encryption

import java.io.File

/**
 * Mutable holder of a flag, an optional file and a key string, defaulting to false, null and an
 * empty string.
 */
data class Encryption(
    var isEncryptionNeed: Boolean = false,
    var encryptionFile: File? = null,
    var randomKeyString: String = ""
)
