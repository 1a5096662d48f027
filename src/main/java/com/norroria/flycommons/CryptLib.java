/*
 * Encrypts and decrypts text with AES/CBC/PKCS5Padding, returning ciphertext as Base64, and offers
 * static helpers for MD5 hex, truncated SHA-256 hex and random hex strings. encrypt and decrypt
 * both go through encryptDecrypt, which copies the caller's key and IV strings into fixed 32- and
 * 16-byte buffers and re-initialises the instance's one Cipher. Those buffers and the Cipher are
 * rewritten on every call, so one instance must serve one call at a time; the static helpers share
 * none of this state.
 */
package com.norroria.flycommons;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <h1>CryptLib</h1>
 * <p>
 * This class is used to encrypt and decrypt the string using AES algorithm.
 *
 */

public class CryptLib {
    /**
     * Created in a field initialiser, which is why the constructor declares
     * NoSuchAlgorithmException and NoSuchPaddingException.
     */
    private final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    /**
     * Refilled on each call from the first 32 UTF-8 bytes of the secret key, so AES always
     * receives a 32-byte key whatever the input length.
     */
    private final byte[] key = new byte[32]; // 256 bit key space
    private final byte[] iv = new byte[16]; // 128 bit IV
    private enum EncryptMode {
        ENCRYPT, DECRYPT
    }

    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
    }

    // Converts in to MD5 string
    // @Param string
    // @return md5 string
    public static final String md5(final String inputString) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Encodes with the platform default charset, unlike sha256 which uses UTF-8; a null
            // input throws NullPointerException here.
            md.update(inputString.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 prints as ff rather
                // than ffffffff.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & b));
                // toHexString drops leading zeros, so byte 0x0a gives "a", padded to "0a"; the
                // 16-byte digest always yields 32 hex characters.
                while (h.length() < 2){
                    StringBuilder temp = new StringBuilder("0");
                    temp.append(h);
                    h = temp;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogMessage.e(e);
            return "";
        }
    }

    /**
     * Returns lowercase SHA-256 hex cut to length characters: the full hex is 64 characters, so
     * length 10 gives the first 10 and length 100 gives all 64; a negative length makes substring
     * throw.
     */
    public static String sha256(String stringToHash, int length) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(stringToHash.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            hexString.append(String.format("%02x", b));
        }
        String truncatedHexString;
        if (length > hexString.toString().length()) {
            truncatedHexString = hexString.toString();
        } else {
            truncatedHexString = hexString.toString().substring(0, length);
        }
        return truncatedHexString;
    }

    /**
     * Always draws 16 random bytes, formats them as 32 hex characters and keeps the first
     * vectorLength (all 32 if larger); vectorLength 16 gives 16 characters whose UTF-8 bytes
     * exactly fill the iv buffer.
     */
    public static String generateRandomIV(int vectorLength) {
        SecureRandom secureRandom = new SecureRandom();

        byte[] iv = new byte[16];
        secureRandom.nextBytes(iv);


        StringBuilder truncatedHexStringSb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            truncatedHexStringSb.append(String.format("%02x", iv[i]));
        }

        String truncatedHexString;

        if (vectorLength > truncatedHexStringSb.toString().length()) {
            truncatedHexString = truncatedHexStringSb.toString();
        } else {
            truncatedHexString = truncatedHexStringSb.toString().substring(0, vectorLength);
        }

        return truncatedHexString;
    }

    /**
     * Any failure, such as a wrong key, bad padding or malformed Base64, surfaces as an exception
     * from the decoder or cipher, not as an empty result.
     */
    private String encryptDecrypt(String inputText, String secretKey, EncryptMode mode, String keyIV) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        int len   = secretKey.getBytes(StandardCharsets.UTF_8).length; // length of the key 	provided
        int ivLen = keyIV.getBytes(StandardCharsets.UTF_8).length;

        if (secretKey.getBytes(StandardCharsets.UTF_8).length > key.length)
            len = key.length;

        if (keyIV.getBytes(StandardCharsets.UTF_8).length > iv.length)
            ivLen = iv.length;

        // Zeroing first matters because the buffers persist between calls: a 10-byte key leaves
        // bytes 10..31 zero instead of bytes from an earlier, longer key.
        Arrays.fill(key, (byte) 0);
        Arrays.fill(iv, (byte) 0);
        System.arraycopy(secretKey.getBytes(StandardCharsets.UTF_8), 0, key, 0, len);
        System.arraycopy(keyIV.getBytes(StandardCharsets.UTF_8), 0, iv, 0, ivLen);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // Create a new SecretKeySpec for the specified key data and algorithm name.

        IvParameterSpec ivSpec = new IvParameterSpec(iv); // Create a new IvParameterSpec instance with the bytes from the specified buffer iv used as initialization vector.

        // encryption
        String encryptText = "";
        if (mode.equals(EncryptMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec); // Initialize this cipher instance
            byte[] results = cipher.doFinal(inputText.getBytes(StandardCharsets.UTF_8)); // Finish multi-part transformation (encryption)
            encryptText = Base64.encodeToString(results, Base64.NO_WRAP);
        }

        //decyrption
        if (mode.equals(EncryptMode.DECRYPT)) {
            byte[] decodedValue =  Base64.decode(inputText.getBytes(), Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decryptedVal = cipher.doFinal(decodedValue);
            // Decoding uses the platform default charset while encrypt used UTF-8; round-tripping
            // non-ASCII text relies on that default being UTF-8.
            encryptText = new String(decryptedVal);
        }
        return encryptText;
    }

    // Encrypt the input string(@data)
    // @Param @data - String to be encrypted
    // @return base64 String
    public String encrypt(String data, String secretKey, String keyIV) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(data, secretKey, EncryptMode.ENCRYPT, keyIV);
    }

    // Decrypt the base64 encrypt string(@base64)
    // @Param @base64 - encrypted string
    // @result decrepted string
    public String decrypt(String base64, String secretKey, String keyIV) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(base64, secretKey, EncryptMode.DECRYPT, keyIV);
    }
}
