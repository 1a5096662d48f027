/*
 * Holds helper routines that write an empty .nomedia marker into a directory and set or clear the
 * favourite flag on messages. The marker routine logs each step to both LogMessage and CallLogger
 * and swallows any failure. The favourite routines pass their id list to the message store.
 */
package com.norroria.api.utils

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import java.io.File
import java.io.FileWriter
import java.io.IOException

object ConversationUtils {
    val TAG: String = ConversationUtils::class.java.simpleName

    /**
     * Creates an empty ".nomedia" file in [rootPath], creating the directory first if needed,
     * so that media scanners skip the folder.
     */
    fun createDotNoMediaFile(rootPath: String) {
        try {
            LogMessage.d(TAG, "createDotNoMediaFile rootPath: $rootPath")
            CallLogger.speedTestLog(TAG, "createDotNoMediaFile rootPath: $rootPath")

            val rootDir = File(rootPath)
            if (!rootDir.exists()) {
                CallLogger.speedTestLog(TAG, "Directory does not exist. Creating it.")
                // The result of mkdirs is not checked, so if creation fails the FileWriter below
                // throws an IOException that the first catch handles.
                rootDir.mkdirs()
            }

            val noMediaFile = File(rootDir, ".nomedia")
            if (!noMediaFile.exists()) {
                // Opening the writer creates the zero-length file, and use closes it at once with
                // nothing written.
                FileWriter(noMediaFile).use {
                    LogMessage.d(TAG, ".nomedia file created at: ${noMediaFile.absolutePath}")
                    CallLogger.speedTestLog(TAG, ".nomedia file created")
                }
            } else {
                CallLogger.speedTestLog(TAG, ".nomedia file already exists")
            }
        } catch (e: IOException) {
            LogMessage.e(e)
            CallLogger.speedTestLog(TAG, "IOException while creating .nomedia: ${e.message}")
        } catch (e: Exception) {
            LogMessage.e(e)
            CallLogger.speedTestLog(TAG, "Exception in createDotNoMediaFile: ${e.message}")
        }
    }

    /**
     * Hands the whole id list to the store with true; removeFromFavourites passes false.
     */
    fun markAsFavourites(msgIdList: List<String>) {
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(msgIdList, true)
    }

    fun removeFromFavourites(msgIdList: List<String>) {
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(msgIdList, false)
    }
}
