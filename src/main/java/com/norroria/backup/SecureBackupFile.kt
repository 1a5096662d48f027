/*
 * Encrypts a plain backup into a new encrypted backup file, and decrypts an encrypted backup back
 * into a plain one, streaming each through a Cipher from FileCryptLib keyed from the stored
 * license key. Both conversion methods return a Pair of a success flag and the output File, and
 * the File can be set even when the flag is false. Encryption deletes its source after success
 * through deleteFileByPath. Decryption leaves its input in place and hands stream and cipher
 * cleanup to inputOutputClose.
 */
package com.norroria.backup

import android.util.Log
import com.norroria.TAG
import com.norroria.flycommons.FileCryptLib
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.getEncryptedBackupFileName
import com.norroria.getNameForBackUp
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher

object SecureBackupFile {

    /**
     * Unqualified TAG inside this object resolves to this value rather than the imported one;
     * encryptbackupFile embeds it in messages logged under BackupManager.TAG.
     */
    private const val TAG = "#backup"

    /**
     * The source is opened before the output file is created, so a missing source returns
     * Pair(false, null), while a later failure returns false with the partly written encrypted
     * file.
     */
    fun encryptbackupFile(
            backupfilepath: String
    ): Pair<Boolean, File?> {
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var success = false
        var encryptedFile: File? = null
        try {
            inputStream = FileInputStream(File(backupfilepath))
            encryptedFile = BackupManager.generateBackUpFileAndReturnFile(getEncryptedBackupFileName(), true)
            outputStream = FileOutputStream(encryptedFile)
            val fileCryptLib = FileCryptLib()
            // Decryption derives its key with the same call, so it succeeds only while the
            // licenseKey preference still holds the value used here.
            val aesKey = fileCryptLib.getSHA256(Prefs.getString("licenseKey"), 32)
            val cipher = fileCryptLib.encryptFile(aesKey, "ddc486adf98122ba")
            // Each read returns at most 262144 bytes, so a 600000-byte backup needs at least three
            // passes through the loop.
            val input = ByteArray(262144)
            var length = 0
            while (length != -1) {
                length = inputStream.read(input)
                if (length == -1) break
                outputStream.write(cipher?.update(input, 0, length))
            }
            // doFinal must follow the last update so the cipher emits the bytes it still holds;
            // skipping it would leave the output truncated.
            outputStream.write(cipher?.doFinal())
            success = true
        } catch (e: Exception) {
            LogMessage.e(
                    BackupManager.TAG,
                    "$TAG encryptbackupFile: ${e.localizedMessage}"
            )
        } finally {
            // A failure while closing is only logged and does not reset success, so the source can
            // still be deleted afterwards.
            try {
                inputStream!!.close()
                outputStream!!.flush()
                outputStream!!.close()
            } catch (e: Exception) {
                LogMessage.e(
                        BackupManager.TAG,
                        "$TAG encryptbackupFile_Stream_Close: ${e.localizedMessage}"
                )
            }
        }
        // The plain backup is removed only once it has been fully encrypted
        if (success) {
            deleteFileByPath(backupfilepath)
        }
        return Pair(success,encryptedFile)
    }

    /**
     * The key and cipher are set up before any file is created, so a failure there returns
     * Pair(false, null).
     */
    fun decryptBackupFile(
            encryptedFile: File
    ): Pair<Boolean, File?> {
        var input: FileInputStream? = null
        var cipher: Cipher? = null
        var decryptedFile: File? = null
        var outputStream: FileOutputStream? = null
        var isBackupDecrypted = false
        try {
            val fileCryptLibDecryption = FileCryptLib()
            val aesKey = fileCryptLibDecryption.getSHA256(
                    Prefs.getString("licenseKey"),
                    32
            )
            cipher = fileCryptLibDecryption.decryptFile(aesKey, "ddc486adf98122ba")
            decryptedFile = BackupManager.generateBackUpFileAndReturnFile(getNameForBackUp(),false)

            input = FileInputStream(encryptedFile)
            outputStream = FileOutputStream(decryptedFile)
            val inputBuffer = ByteArray(262144)
            var length = 0
            while (length != -1) {
                length = input.read(inputBuffer)
                if (length == -1) break
                val decryptedBuffer = cipher!!.update(inputBuffer, 0, length)
                outputStream.write(decryptedBuffer)
            }
            // If doFinal throws, the catch leaves isBackupDecrypted false, but the already written
            // chunks stay in decryptedFile.
            val finalBytes = cipher!!.doFinal()
            if (finalBytes != null) {
                outputStream.write(finalBytes)
            }
            // Clearing the reference keeps inputOutputClose from calling doFinal again on a run
            // that already finalized.
            cipher = null
            isBackupDecrypted = true
        } catch (exce: NoSuchMethodError) {
            LogMessage.e(TAG, "File Backup Decryption Output Path Exception $exce")
        } catch (e: Exception) {
            LogMessage.e(TAG, "File Backup Decryption Failed Exception $e")
            e.printStackTrace()
        } finally {
            LogMessage.d(TAG, "File Backup Decryption Process Closed")
            inputOutputClose(input, outputStream, cipher)
            LogMessage.d(TAG, "File Backup Decryption Completed..")
        }
        return Pair(isBackupDecrypted, decryptedFile)
    }

    /**
     * Streams are flushed and closed only when both exist; if the output was never opened, only
     * the input is closed. When a cipher is passed, any bytes its doFinal returns are written
     * before closing.
     */
    private fun inputOutputClose(
            input: FileInputStream?, output: FileOutputStream?,
            cipher: Cipher?
    ) {
        if (input != null && output != null) {
            try {
                val finalBytes = cipher?.doFinal() // Only a failed run still holds a cipher here
                if (finalBytes != null) {
                    output.write(finalBytes)
                }
                Log.d(TAG, "final Backup chunk decrypt file write.")
            } catch (e: NullPointerException) {
                Log.e(TAG, "final Backup chunk decrypt exception null pointer $e")
            } catch (e: Exception) {
                Log.e(TAG, "final Backup chunk decrypt exception $e")
            }
            input.close()
            output.flush()
            output.close()
        } else {
            input?.close()
        }
    }

    /**
     * Deletes only an existing regular file; a missing path or a directory is logged and left
     * alone, and the outcome is reported only through the log.
     */
    fun deleteFileByPath(filepath : String){
        try {
            val path = File(filepath)
            if (path.exists() && path.isFile){
                if (path.delete()){
                    LogMessage.d(TAG, "file Deleted.")
                }else{
                    LogMessage.d(TAG, "file not Deleted.")
                }
            }else{
                LogMessage.e(TAG, "file not Deleted.")
            }
        }catch (e : Exception){
            LogMessage.e(TAG, "#deleteAFileByPath exception : $e")
        }
    }
}
