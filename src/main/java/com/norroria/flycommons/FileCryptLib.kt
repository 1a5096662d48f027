/*
 * AES/CBC ciphers for encrypting and decrypting files a block at a time (media and backups), keyed the
 * same way as FileEncryptDecryptLib: key and IV bytes taken from the given strings.
 */
package com.norroria.flycommons

import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FileCryptLib {

    /** A cipher ready to encrypt with the given key and IV. */
    fun encryptFile(key: String, iv: String): Cipher? = cipher(Cipher.ENCRYPT_MODE, key, iv)

    /** A cipher ready to decrypt with the given key and IV. */
    fun decryptFile(key: String, iv: String): Cipher? = cipher(Cipher.DECRYPT_MODE, key, iv)

    fun getSHA256(text: String, length: Int): String = FileEncryptDecryptLib().getSHA256(text, length)

    private fun cipher(mode: Int, key: String, iv: String): Cipher {
        val keyBytes = ByteArray(32)
        val ivBytes = ByteArray(16)
        key.toByteArray(StandardCharsets.UTF_8).let { it.copyInto(keyBytes, endIndex = minOf(it.size, keyBytes.size)) }
        iv.toByteArray(StandardCharsets.UTF_8).let { it.copyInto(ivBytes, endIndex = minOf(it.size, ivBytes.size)) }
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ivBytes))
        }
    }
}
