/*
 * Appends timestamped lines to one text file per day and can delete everything in the log folder.
 * The folder is fixed on first use of the object: below API 30 it is under external storage when
 * mounted, otherwise under the app's internal files directory, and from API 30 under the first
 * external media directory. The app name without spaces and a Logger subfolder follow. That first
 * use reads FlyCommons.applicationContext, so FlyCommons.initialize must run beforehand.
 */
package com.norroria.flycommons

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat

import com.norroria.R

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object FileLoggerUtil {

    /**
     * Date, time and zone offset placed before each logged line.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    private val sdfDate = SimpleDateFormat("yyyy_MM_dd")
    private val fileDirectory:String

    init {
        var filePath: File = if (Build.VERSION.SDK_INT < 30) {
            when {
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() -> Environment.getExternalStorageDirectory()
                else -> FlyCommons.applicationContext.filesDir
            }
        } else {
            FlyCommons.applicationContext.externalMediaDirs.first()
        }
        fileDirectory = filePath.toString() + File.separator +
                FlyCommons.applicationContext.resources.getString(R.string.title_app_name)
                    .replace(" ", "") + File.separator + "Logger"
    }

    fun write(line: String?) {

        // The storage permission is checked only below API 30; from API 30 writing goes ahead
        // without it.
        if (ContextCompat.checkSelfPermission(FlyCommons.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 30) {
            return
        }

        if (line == null || line.isEmpty()) return

        val dir = File(fileDirectory)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // The file name carries today's date, so lines roll into a new file each day.
        val file = File(fileDirectory + File.separator + getFileName())

        val logLine = "${sdf.format(Date())} : $line\n"

        appendToFile(file, logLine)
    }

    suspend fun clearLogs() {

        if (ContextCompat.checkSelfPermission(FlyCommons.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 30) {
            return
        }

        // Only the folder's contents are deleted; the Logger folder itself remains.
        val file = File(fileDirectory)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            for (child in files) {
                deleteRecursive(child)
            }
        }
    }

    /**
     * Children are deleted first because a directory must be empty before delete succeeds.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles())
                deleteRecursive(child)
        }

        val isDeleted = fileOrDirectory.delete()
        if(isDeleted){
            LogMessage.d("TAG","${fileOrDirectory.name} is deleted" )
        }
    }


    private fun appendToFile(file: File, line: String) {
        try {
            val writer = BufferedWriter(FileWriter(file, true))
            // use closes the writer; an IOException is printed and swallowed, so write never
            // throws to its caller.
            writer.use { it.write(line) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun getFileName(): String {
        return "ChatLog_${sdfDate.format(Date())}.txt"
    }
}
