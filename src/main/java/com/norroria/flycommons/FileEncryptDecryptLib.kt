/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, wrapping ciphertext
 * in Base64, and hashes text to a cut-down SHA-256 hex string. Both public cipher methods go
 * through encryptDecryptFile, which rebuilds the key and IV from the given strings into fixed-size
 * buffers owned by the instance. Those buffers and the single Cipher are reused by every call on
 * the same object, so each call re-initializes the cipher before using it. Decryption expects the
 * Base64 text that encryption produces.
 */
package com.norroria.flycommons

import android.os.Build

import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The constructor throws if the platform lacks the AES/CBC/PKCS5Padding transformation.
 */
class FileEncryptDecryptLib @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class) constructor() {

    private val _cx: Cipher
    /**
     * Always 32 bytes, so every key passed to SecretKeySpec is an AES-256 key whatever the string
     * length.
     */
    private val _key: ByteArray
    /**
     * 16 bytes, one AES block, the IV size CBC needs.
     */
    private val _iv: ByteArray
    private enum class EncryptMode {
        ENCRYPT, DECRYPT
    }

    @Throws(InvalidKeyException::class, UnsupportedEncodingException::class, InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class, BadPaddingException::class)
    fun encryptFile(_plainText: ByteArray, _key: String, _iv: String): ByteArray {
        return encryptDecryptFile(_plainText,_key,EncryptMode.ENCRYPT, _iv)
    }

    @Throws(InvalidKeyException::class, UnsupportedEncodingException::class, InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class, BadPaddingException::class)
    fun decryptFile(_encryptedText: ByteArray,_key: String, _iv: String): ByteArray {
        return encryptDecryptFile(_encryptedText,_key, EncryptMode.DECRYPT, _iv)
    }

    @Throws(UnsupportedEncodingException::class, InvalidKeyException::class, InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class, BadPaddingException::class)
    private fun encryptDecryptFile(inputByteArray: ByteArray,encryptionKey: String,mode: EncryptMode,initVector: String
    ): ByteArray {
        var output = inputByteArray
        // The UTF-8 byte length is capped at 32, so key "abc" copies 3 bytes and leaves 29 zeros,
        // while a 40-byte key keeps only its first 32 bytes.
        val keyLength = encryptionKey.toByteArray(StandardCharsets.UTF_8).size
        val length = if (keyLength > _key.size) _key.size else keyLength

        val ivLength = initVector.toByteArray(StandardCharsets.UTF_8).size
        val ivLength1 = if (ivLength > _iv.size) _iv.size else ivLength

        // Zeroing first clears bytes left by an earlier, longer key or IV, since the copies below
        // overwrite only the first length bytes.
        _key.fill(0)
        _iv.fill(0)
        System.arraycopy(encryptionKey.toByteArray(StandardCharsets.UTF_8), 0, _key, 0, length)
        System.arraycopy(initVector.toByteArray(StandardCharsets.UTF_8), 0, _iv, 0, ivLength1)
        val keySpec = SecretKeySpec(_key, "AES")
        val ivSpec = IvParameterSpec(_iv)
        if (mode == EncryptMode.ENCRYPT) {
            _cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val data = _cx.doFinal(inputByteArray)
            // From API 26 the java.util encoder writes one unbroken line; older devices use
            // android.util DEFAULT, which inserts line breaks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                output = Base64.getEncoder().encode(data)
            }else {
                output = android.util.Base64.encode(data, android.util.Base64.DEFAULT)
            }
        }
        if (mode == EncryptMode.DECRYPT) {
            _cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val data: ByteArray
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 // The MIME decoder skips line separators, so it reads the output of either
                 // encoder branch.
                 data = Base64.getMimeDecoder().decode(inputByteArray)
                 // doFinal can throw BadPaddingException when the key or IV differ from those used
                 // to encrypt.
                 output = _cx.doFinal(data)
            } else {
                data = android.util.Base64.decode(inputByteArray, android.util.Base64.DEFAULT)
                output = _cx.doFinal(data)
            }

        }
        return output
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun getSHA256(text: String, length: Int): String {
        val md = MessageDigest.getInstance("SHA-256")
        md.update(text.toByteArray(StandardCharsets.UTF_8))
        val digest = md.digest()
        val result = StringBuffer()
        for (b in digest) {
            // %02x keeps the leading zero, so each of the 32 digest bytes becomes exactly two hex
            // characters.
            result.append(String.format("%02x", b)) // convert to hex
        }
        // The hex string is 64 characters long: length 10 returns its first 10, any length above
        // 64 returns all 64, and a negative length makes substring throw.
        return if (length > result.toString().length) {
            result.toString()
        } else {
            result.toString().substring(0, length)
        }
    }

    init {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding") // cipher is not thread safe
        _key = ByteArray(32)
        _iv = ByteArray(16)
    }
}
