/*
 * Builds timestamped destination files for sent, compressed and encrypted media, opens files in
 * other apps, splits uploads into parts and clears the SDK's media folders. Path helpers combine
 * three pieces: a root chosen by ChatManager.isPrivateStorageEnable(), the name from
 * getMediaFolderName, and a per-type folder with a Sent folder inside it. One of the get*File
 * methods then creates the directory and stamps a name. compressImageFile and compressVideoFile
 * check the input and free space and get an output path this way. They then either copy the file
 * on an IO coroutine or hand it to an image or video compressor, reporting through
 * CompressCallback.
 */
package com.norroria.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.utils.ConversationUtils
import com.norroria.api.utils.ImageUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.MediaCompressQuality
import com.norroria.media.AsynTaskImageCompression
import com.norroria.media.MediaCopyOperationLister
import com.norroria.media.MediaUploadService
import com.norroria.media.newfilecompression.controller.CompressMediaController
import com.norroria.media.newfilecompression.helper.VideoEditedInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; every call reads the ChatManager settings again, so changing private
 * storage or the folder name only affects paths built afterwards.
 */
object MediaUtils {

    /**
     * Returns the "Sent" folder path for the given media folder
     * and creates a .nomedia file inside it.
     * @param folderName stores the media folder name.
     *
     */
    @JvmStatic
    fun getSentPath(folderName: String, contextWrapper: ContextWrapper, isMediaDirectory:Boolean): String {
        var sentPath = ""
        // isMediaDirectory picks the root: the directory from
        // FilePathUtils.getFileSentExternalStorage for the context, or else
        // FilePathUtils.getExternalStorage. Either way the result is <root>/<media
        // folder>/<folderName>/Sent, for example <root>/Media/Video/Sent when the folder name is
        // Media and private storage is off.
        sentPath = if(isMediaDirectory) {
            FilePathUtils.getFileSentExternalStorage(contextWrapper).toString() + File.separator +
                    getMediaFolderName() + File.separator + folderName + File.separator + "Sent"
        } else {
            FilePathUtils.getExternalStorage().toString() + File.separator +
                    getMediaFolderName() + File.separator + folderName + File.separator + "Sent"
        }
        ConversationUtils.createDotNoMediaFile(sentPath)
        return sentPath
    }

    /**
     * Function returns Media Folder Name used in SDK
     */
    @JvmStatic
    fun getMediaFolderName(): String {
        // If reading ChatManager throws, this keeps whatever partial value was built so far, so
        // the catch can still return something; an empty result gives paths with an empty folder
        // segment.
        var path = ""
        return try {

            // Prefix the folder with a dot when private storage is enabled
            path += if (ChatManager.isPrivateStorageEnable()) "." else ""
            // With private storage on and a folder name of Media the result is .Media; with it
            // off, it is Media.
            path += ChatManager.getMediaFolderName()
            return path
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
            return path
        }
    }

    /**
     * The extension of the file name in [path] with its dot, such as .jpg, or "" when the name has
     * none.
     */
    @JvmStatic
    fun getDotExtension(path: String): String = File(path).extension.let { if (it.isEmpty()) "" else ".$it" }

    /**
     * Creates the directory if needed but does not check whether mkdirs succeeded, and always
     * returns a File. The name is just the timestamp plus extension, so extension must carry its
     * own dot, such as .jpg. path must not be null, because File(String) throws
     * NullPointerException on null.
     */
    @JvmStatic
    fun getFile(path: String?, extension: String): File {

        val mediaPath = File(path).apply {
            if(!exists())
                mkdirs()
        }
        // The pattern gives the date, then the time to seconds, then milliseconds with at least
        // two digits. Two files requested in the same millisecond for the same directory get the
        // same name.
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, timeStamp + extension)
    }

    /**
     * Returns null only when the directory is missing and mkdirs fails; the *FilePath callers use
     * that null to retry under another root. Names take the form VID_<timestamp><extension>.
     */
    @JvmStatic
    fun getVideoFile(path: String?, extension: String): File? {

        val mediaPath = File(path)
        if(!mediaPath.exists()) {
            if (mediaPath.mkdirs()) {
                LogMessage.d(" #FileUploadTask ", "videoFile directory created")
            } else {
                LogMessage.d(" #FileUploadTask ", "videoFile directory create Failed")
                return null
            }
        }
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, "VID_" + timeStamp + extension)
    }

    /**
     * Same contract as getVideoFile but with a COM_VID_ prefix, so compressed output can be told
     * apart by name from plain copies in the same folder.
     */
    @JvmStatic
    fun getCompressVideoFile(path: String?, extension: String): File? {

        val mediaPath = File(path)
        if(!mediaPath.exists()) {
            if (mediaPath.mkdirs()) {
                LogMessage.d(" #FileUploadTask ", "videoFile directory created")
            } else {
                LogMessage.d(" #FileUploadTask ", "videoFile directory create Failed")
                return null
            }
        }
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, "COM_VID_" + timeStamp + extension)
    }


    /**
     * Same contract as getVideoFile, with the IMG_ prefix.
     */
    @JvmStatic
    fun getImageFile(path: String?, extension: String): File? {

        val mediaPath = File(path)
        if(!mediaPath.exists()) {
            if (mediaPath.mkdirs()) {
                LogMessage.d(" #FileUploadTask ", "Image File directory created")
            } else {
                LogMessage.d(" #FileUploadTask ", "Image File directory create Failed")
                return null
            }
        }
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, "IMG_" + timeStamp + extension)
    }

    /**
     * Same contract as getVideoFile, with the COM_IMG_ prefix; compressImageFile writes its output
     * to this file.
     */
    @JvmStatic
    fun getCompressImageFile(path: String?, extension: String): File? {

        val mediaPath = File(path)
        if(!mediaPath.exists()) {
            if (mediaPath.mkdirs()) {
                LogMessage.d(" #FileUploadTask ", "Image File directory created")
            } else {
                LogMessage.d(" #FileUploadTask ", "Image File directory create Failed")
                return null
            }
        }
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, "COM_IMG_" + timeStamp + extension)
    }

    /**
     * encryptPath is used as a name prefix, not as a directory. getMediaEncryptPath passes values
     * such as ENC_IMG_, which gives ENC_IMG_<timestamp>.jpg for a .jpg extension.
     */
    @JvmStatic
    fun getEncryptedMediaFile(path: String?, extension: String, encryptPath:String): File? {

        val mediaPath = File(path)
        if(!mediaPath.exists()) {
            if (mediaPath.mkdirs()) {
                LogMessage.d(" #FileUploadTask ", "EncryptedMediaFile directory created.")
            } else {
                LogMessage.d(" #FileUploadTask ", "EncryptedMediaFile directory create Failed.")
                return null
            }
        }
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault()).format(Date())
        return File(path, encryptPath + timeStamp + extension)
    }

    /**
     * Always returns <path>/<name>.txt. An existing file with that name is deleted first so the
     * caller starts fresh; if the delete fails, the existing file is returned unchanged with its
     * old content.
     */
    @JvmStatic
    fun getExportFile(path: String?, name: String): File {
        val mediaPath = File(path).apply {
            if(!exists())
                mkdirs()
        }
        var file = File(path, "$name.txt")
        if (file.exists()) {
            if (file.delete()) {
                LogMessage.d(TAG, "$name.txt exist file is deleted!!")
                file = File(path, "$name.txt")
            }
        }
        return file
    }

    /**
     * Unlike getMediaFolderName, this uses the raw folder name with spaces removed and no dot
     * prefix, always under FilePathUtils.getExternalStorage. For example, a folder name of My
     * Media gives <root>/MyMedia/Export files.
     */
    @JvmStatic
    fun getExportPath(): String {
        return FilePathUtils.getExternalStorage().toString() + File.separator +
                ChatManager.getMediaFolderName().replace(" ", "") + File.separator + "Export files"
    }

    /**
     * Opens the file through a FileProvider content URI in whichever app handles its MIME type,
     * and shows a toast when none does or when launching fails.
     */
    @JvmStatic
    fun openMediaFile(context: Context, filePath: String?) {
        val file = File(filePath)
        // Takes everything after the last dot. If the path has no dot, lastIndexOf returns -1 and
        // the whole path is used, so the MIME lookup finds no type.
        val extension = file.absolutePath.substring(file.absolutePath.lastIndexOf('.') + 1)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val intent = Intent(Intent.ACTION_VIEW)
        // This flag gives the receiving app temporary read access to the content URI; without it
        // the viewer could not read a file served through FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // ChatManager.fileProviderAuthority must match a FileProvider declared by the host app
        // whose configured paths cover this file.
        intent.setDataAndType(FileProvider.getUriForFile(context, ChatManager.fileProviderAuthority, file), mimeType)
        try {
            // resolveActivity checks for a handler first, so the normal no-viewer case gets the
            // toast without an exception; the catch shows the same toast for any other launch
            // failure.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    R.string.fly_info_file_viewing_message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }catch (e: Exception){
            Toast.makeText(
                context,
                R.string.fly_info_file_viewing_message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Function to copy the target file to destination file
     *
     * @param src  File
     * @param dst  File
     * @param listener - Interface to get the callback for the progress of the copy.
     */
    suspend fun copy(src: File?, dst: File?, listener: MediaCopyOperationLister?) {
        // Moves the blocking work to the IO dispatcher; the caller suspends until copyFileTask
        // returns. The nullable src and dst are passed through unchanged.
        withContext(Dispatchers.IO) {
            MediaUtilsCopyClosure2(src, listener!!, dst).invoke(this)
        }
    }

    /**
     * Deletes the given file.
     * @param file - File that has to be deleted.
     */
    fun deleteFile(file: File) {
        // Only a successful delete is logged. A false result goes unreported, and exceptions such
        // as SecurityException are logged and swallowed.
        try {
            val success = file.delete()
            if (success)
                LogMessage.d(MediaUploadService.TAG, "deleteFile: Success")

        } catch (exception: Exception) {
            LogMessage.e(exception)
        }

    }

    /**
     * Function to generate the operation specific path for the file to be copied.
     * @param sourcePath - String
     * @param contextWrapper - Application Context
     */
    fun getVideoFilePath(sourcePath: String, contextWrapper: ContextWrapper): String {
        // With private storage off, the first attempt uses the media directory root. With it on,
        // both attempts use the external storage root, so the fallback repeats the same path.
        val isMediaDirectory = !ChatManager.isPrivateStorageEnable()
        var sentVideoFileDir: String = getSentPath("Video",contextWrapper, isMediaDirectory)
        // Keeps the dot: clip.mp4 gives .mp4. sourcePath must contain a dot; otherwise lastIndexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        val extension = getDotExtension(sourcePath)
        var picFile = getVideoFile(sentVideoFileDir, extension)
        // null means the directory could not be created, so the retry switches to the external
        // storage root.
        if (picFile == null) {
            sentVideoFileDir = getSentPath("Video",contextWrapper, false)
            picFile = getVideoFile(sentVideoFileDir, extension)
        }

        // Requires the retry to produce a file; if it also returns null, the !! throws
        // NullPointerException.
        LogMessage.d(" #FileUploadTask ", "getVideoFilePath path ${picFile!!.absolutePath}.")
        return picFile.absolutePath
    }

    /**
     * Function to generate the operation specific path for the file to be copied.
     * @param sourcePath - String
     * @param contextWrapper - Application Context
     */
    fun getCompressVideoFilePath(sourcePath: String, contextWrapper: ContextWrapper): String {
        // Mirrors getVideoFilePath but names the file COM_VID_<timestamp>, so the compressed
        // output sits in the same Video/Sent folder as plain copies.
        val isMediaDirectory = !ChatManager.isPrivateStorageEnable()
        var sentVideoFileDir: String = getSentPath("Video", contextWrapper, isMediaDirectory)
        val extension = getDotExtension(sourcePath)
        var picFile = getCompressVideoFile(sentVideoFileDir, extension)
        if (picFile == null) {
            sentVideoFileDir = getSentPath("Video", contextWrapper, false)
            picFile = getCompressVideoFile(sentVideoFileDir, extension)
        }
        LogMessage.d(" #FileUploadTask ", "getVideoFilePath path ${picFile!!.absolutePath}.")
        return picFile.absolutePath
    }

    /**
     * Function is used to return file with operation path.
     * @param sourcePath - String
     * @param contextWrapper - Application context
     */
    fun getImageFilePath(sourcePath: String, contextWrapper: ContextWrapper): String {
        // Uses the same root choice and single fallback as getVideoFilePath, for the Image folder
        // and IMG_ names.
        val sentImageFileDir: String = getSentPath("Image", contextWrapper, !ChatManager.isPrivateStorageEnable())
        val extension = getDotExtension(sourcePath)
        var picFile = getImageFile(sentImageFileDir, extension)
        if (picFile == null)
            picFile =
                getImageFile(getSentPath("Image", contextWrapper, false), extension)

        LogMessage.d(" #FileUploadTask ", "getImageFilePath path ${picFile!!.absolutePath}.")
        return picFile.absolutePath
    }

    /**
     * Function is used to return file with operation path.
     * @param sourcePath - String
     * @param contextWrapper - Application context
     */
    fun getCompressImageFilePath(sourcePath: String, contextWrapper: ContextWrapper): String {
        // compressImageFile uses this for its output path; results are COM_IMG_ names under
        // Image/Sent.
        val sentImageFileDir: String = getSentPath("Image", contextWrapper, !ChatManager.isPrivateStorageEnable())
        val extension = getDotExtension(sourcePath)
        var picFile = getCompressImageFile(sentImageFileDir, extension)
        if (picFile == null)
            picFile =
                getCompressImageFile(getSentPath("Image", contextWrapper, false), extension)

        LogMessage.d(" #FileUploadTask ", "getImageFilePath path ${picFile!!.absolutePath}.")
        return picFile.absolutePath
    }


    /**
     * mediaType is matched case-sensitively against image, video, audio and file. Any other value
     * leaves both strings empty, giving a Sent folder directly under the media folder and a file
     * named only by its timestamp.
     */
    fun getMediaEncryptPath(mediaType: String, sourcePath: String, contextWrapper: ContextWrapper):String{
        var folderName = ""
        var encryptPath = ""
        when(mediaType) {
            "image" -> {
                folderName = "Image"
                encryptPath = "ENC_IMG_"
            }
            "video" -> {
                folderName = "Video"
                encryptPath = "ENC_VID_"
            }
            "audio" -> {
                folderName = "Audio"
                encryptPath = "ENC_AUD_"
            }
            "file" -> {
                folderName = "File"
                encryptPath = "ENC_FILE_"
            }
        }
        val sentImageFileDir = getSentPath(folderName, contextWrapper, !ChatManager.isPrivateStorageEnable())
        val extension = getDotExtension(sourcePath)
        // For video and a source of clip.mp4 this gives <root>/<media
        // folder>/Video/Sent/ENC_VID_<timestamp>.mp4, with the same null fallback as the other
        // path helpers.
        var picFile = getEncryptedMediaFile(sentImageFileDir, extension, encryptPath)
        if (picFile == null) {
            picFile = getEncryptedMediaFile(getSentPath(folderName, contextWrapper, false), extension, encryptPath)
        }

        LogMessage.d(" #FileUploadTask ", "EncryptedMediaFile path ${picFile!!.absolutePath}.")
        CallLogger.speedTestLog(" #FileUploadTask ", "EncryptedMediaFile path ${picFile.absolutePath}.")
        return picFile.absolutePath
    }

    /**
     * Returns the external file download storage directory.
     */
    fun getfileDownloadExternalStorageMediaDirectory(contextWrapper: ContextWrapper): File {
        // Prefers the first external media directory of the given context. When that array is null
        // or empty, it falls back to the first app-specific external files directory of the
        // application context.
        return if (contextWrapper.externalMediaDirs != null && contextWrapper.externalMediaDirs.isNotEmpty()) contextWrapper.externalMediaDirs[0] else getfileDownloadExternalStorageFileDirectory()
    }

    /**
     * Returns the external file download storage directory.
     */
    fun getfileDownloadExternalStorageFileDirectory(): File {
        // getExternalFilesDirs puts the primary external location at index 0; entries in the array
        // can be null when that storage is not available.
        val externalStorage: Array<File> =
            ContextCompat.getExternalFilesDirs(ChatManager.applicationContext, null)
        return externalStorage[0]
    }

    /**
     * Returns the Media Duration in milliseconds
     */
    fun getMediaDuration(audioPath: String?): Long {
        // Starts as 00 so that any failure below returns 0 milliseconds.
        var audioDurationString = "00"
        try {
            val uri = Uri.parse(audioPath)
            val audioFilePath = uri.path
            val metaRetriever = CustomMediaMetadataRetriever()
            try {
                metaRetriever.setDataSource(audioFilePath)
                audioDurationString = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toString() // String contains Milliseconds data ex: 6316
            } finally {
                metaRetriever.release()
            }
        } catch (e: Exception) {
            LogMessage.e("Example Media",e)
        }
        return audioDurationString.toLongOrNull() ?: 0L
    }


    /**
     * Function to get the total file parts.
     * @param inputFile - File
     */
    fun getTotalFileParts(inputFile: File?): Int {
        // inputFile must not be null because of the !!. A file that does not exist has length 0
        // and yields 0 parts.
        val fileLength = inputFile!!.length()
        // Each part is 5 MB
        val partLength = 5242880L
        val totalFileParts: Int
        // A 12 MB file (12582912 bytes) gives division 2 and modulus 2097152, so remainder is 1
        // and there are 3 parts. Exactly 10485760 bytes gives 2 parts.
        val division = fileLength.div(partLength)
        val modulus = fileLength.mod(partLength)
        // Adds one more part for any trailing partial chunk, which makes this a ceiling division.
        val remainder: Int = if (modulus.compareTo(0) > 0)
            1
        else
            0

        totalFileParts = division.toInt() + remainder
        return totalFileParts
    }

    /**
     * Function to get the extension of the file.
     * @param file - File.
     */
    fun getFileExtension(file: File): String? {
        // Uses only the name, so dots in parent directories are ignored. lastIndex > 0 excludes a
        // leading dot: .nomedia returns null, as does a name with no dot. archive.tar.gz returns
        // gz, without the dot, unlike the extensions taken by the path helpers above.
        val filePath = file.name
        val lastIndex = filePath.lastIndexOf('.')
        var fileExtension: String? = null
        if (lastIndex > 0) {
            fileExtension = filePath.substring(lastIndex + 1)
        }
        return fileExtension
    }

    /**
     * Returns path  storage directory along with  filename For media save
     *
     * @param path : String
     * @param fileName  : String
     */
    fun getUploadedFilePath(path: String, fileName: String): File? {
        // The folder is created before the File is built; any exception is logged and null is
        // returned, so callers must handle null.
        try {
            ImageUtils.createFolderIfNotExist(path)
            return File(path, fileName)
        } catch (exception: Exception) {
            Log.e(ImageUtils.TAG, exception.toString())
        }

        return null
    }

    /**
     * Clears the SDK media folder under both roots that getSentPath can use. Each helper catches
     * its own exceptions, so a failure while clearing the first root does not stop the second.
     */
    internal fun clearMediaFolder() {
        try {
            clearFileDirectory()
            clearMediaDirectory()
        } catch (ex: Exception) {
            LogMessage.e("FlyCore", "#clearAppData Exception $ex")
        }

    }

    private fun clearFileDirectory() {
        try {
            // getMediaFolderName adds the dot prefix when private storage is on, so only the
            // folder matching the current setting is cleared.
            val mediaDir = FilePathUtils.getExternalStorage().toString() + File.separator + getMediaFolderName()
            val dir = File(mediaDir)

            if (dir.exists() && dir.isDirectory) {
                // Contents go first because File.delete only removes empty directories. The result
                // of deleteDirContents is not checked; dir.delete simply returns false if anything
                // is left.
                deleteDirContents(dir)
                dir.delete()
            }
        } catch (ex: Exception) {
            LogMessage.e("FlyCore", "#clearAppData Exception $ex")
        }

    }

    private fun clearMediaDirectory() {
        try {
            // Same as clearFileDirectory, but rooted at FilePathUtils.getMediaDirs.
            val mediaDir = FilePathUtils.getMediaDirs().toString() + File.separator + getMediaFolderName()
            val dir = File(mediaDir)

            if (dir.exists() && dir.isDirectory) {
                deleteDirContents(dir)
                dir.delete()
            }
        } catch (ex: Exception) {
            LogMessage.e("FlyCore", "#clearAppData Exception $ex")
        }

    }

    /**
     * Deletes every child of dir but not dir itself, stopping and returning false at the first
     * child that cannot be deleted. A null or non-directory argument, or a listing that comes back
     * null, counts as success.
     */
    private fun deleteDirContents(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if(children!=null) {
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Works depth-first: children are removed before their directory, since only an empty
     * directory can be deleted. A plain file is deleted directly; a path that is neither file nor
     * directory, such as one already gone, returns false and stops the caller's loop.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if(children!=null) {
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
            return dir.delete()
        } else return dir != null && dir.isFile && dir.delete()
    }

    /**
     * Validates the input, then produces a COM_IMG_ output file, either by copying for
     * uncompressed quality or through AsynTaskImageCompression for any other quality. Early
     * failures are reported at once as response(false, null, message), and the method returns.
     */
    fun compressImageFile(
        inputPath: String?,
        mediaCompressQuality: MediaCompressQuality = MediaCompressQuality.uncompressed,
        context: ContextWrapper,
        compressCallback: CompressCallback
    ) {

        LogMessage.i(
            TAG,
            "#CompressTask input file : $inputPath : mediaCompressQuality : $mediaCompressQuality"
        )
        if (inputPath.isNullOrEmpty()) {
            LogMessage.e(" #FileDownloadTask ", "File can't be null or empty")
            compressCallback.response(false,null,FlyExtensions.getString(R.string.fly_file_name_empty))
            return
        } else {
            val file = File(inputPath)
            // Free space is checked against the size of the input file; a missing file has length
            // 0 and passes this check.
            val fileStorageAvailable = MemoryInfoHelper.isDownloadStorageAvailable(file.length())
            if (!fileStorageAvailable){
                LogMessage.e(" #FileDownloadTask ", "Device Storage Not Available so Download Cancelled.." )
                compressCallback.response(false,null,FlyExtensions.getString(R.string.fly_insufficient_memory_error))
                return
            }
        }

        // Mapped before branching but only used in the compress branch; uncompressed maps to 100
        // and is copied instead.
        val mediaQuality = getImageCompressQuality(mediaCompressQuality)
        // Building the output path also creates the Image/Sent folder, and throws if inputPath has
        // no dot.
        val outputPath = getCompressImageFilePath(inputPath, context)
        LogMessage.i(TAG, "#CompressTask mediaQuality value : $mediaQuality")
        LogMessage.i(TAG, "#CompressTask outputPath value : $outputPath")

        // Uncompressed skips re-encoding entirely; the copy runs asynchronously and this method
        // returns before it finishes.
        if (mediaCompressQuality == MediaCompressQuality.uncompressed) {
            LogMessage.i(TAG, "#CompressTask inside default")
            copyFilePath(inputPath,outputPath, compressCallback = compressCallback)
        } else {
            LogMessage.i(TAG, "#CompressTask inside $mediaQuality")
            // The compressor writes to the same outputPath that compressImageFileListener is built
            // with, along with the caller's callback.
            AsynTaskImageCompression.compress(
                inputPath,
                outputPath,
                mediaQuality,
                MediaUtilsCompressImageFileClosure(
                    compressCallback,
                    outputPath
                )
            )
        }
    }

    /**
     * Launches a coroutine on the IO dispatcher and returns at once; its Job is not kept, so the
     * copy cannot be cancelled from here.
     */
    private fun copyFilePath(path:String, outputPath:String, compressCallback: CompressCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            MediaUtilsCopyFilePathClosure(path, outputPath, compressCallback).invoke(this)
        }
    }

    /**
     * Maps the quality level to a number from 0 to 100: low gives 40, medium 65 and high 90, while
     * uncompressed and any other value give 100.
     */
    private fun getImageCompressQuality(mediaCompressQuality: MediaCompressQuality): Int {
        return when (mediaCompressQuality) {
            MediaCompressQuality.low -> 40
            MediaCompressQuality.medium -> 65
            MediaCompressQuality.high -> 90
            else -> 100
        }
    }

    /**
     * Compresses the video file, or copies it when uncompressed quality is requested.
     */

    fun compressVideoFile(
        inputPath: String?,
        mediaCompressQuality: MediaCompressQuality,
        context: ContextWrapper,
        compressCallback: CompressCallback
    ) {
        LogMessage.i(
            TAG,
            "#CompressTask Video input file : $inputPath : mediaCompressQuality : $mediaCompressQuality"
        )
        // Runs the same input and free-space checks as compressImageFile, with the same immediate
        // failure responses.
        if (inputPath.isNullOrEmpty()) {
            LogMessage.e("#VideoCompress", "File can't be null or empty")
            compressCallback.response(false,null,FlyExtensions.getString(R.string.fly_file_name_empty))
            return
        } else {
            val file = File(inputPath)
            val fileStorageAvailable = MemoryInfoHelper.isDownloadStorageAvailable(file.length())
            if (!fileStorageAvailable) {
                LogMessage.e(
                    "#VideoCompress",
                    "Device Storage Not Available so Download Cancelled.."
                )
                compressCallback.response(
                    false,
                    null,
                    FlyExtensions.getString(R.string.fly_insufficient_memory_error)
                )
                return
            }
        }

        // Unlike the image path, no numeric quality is derived here; the enum goes straight to
        // CompressMediaController.
        val outputPath = getCompressVideoFilePath(inputPath, context)
        if (mediaCompressQuality == MediaCompressQuality.uncompressed) {
            LogMessage.i(TAG, "#CompressTask inside default")
            copyFilePath(inputPath, outputPath, compressCallback = compressCallback)
        } else {

            // The compressed output goes to a COM_VID_ file in Video/Sent, built by
            // getCompressVideoFilePath above.
            videoFileCompressAndUploadMedia(inputPath, outputPath, mediaCompressQuality, compressCallback)
        }
    }

    private fun videoFileCompressAndUploadMedia(
        path:String,
        outputPath: String,
        mediaCompressQuality: MediaCompressQuality,
        compressCallback: CompressCallback
    )
    {
        // Builds the listener and controller, then starts processing. Any exception thrown while
        // doing this is only logged, and no response is sent from this method.
        try {
            // Captured before the controller is built and passed into the listener together with
            // the input path.
            val startTime = SystemClock.uptimeMillis()
            val videoEditedInfo = VideoEditedInfo()
            val videoConverterListener = MediaUtilsVideoFileCompressAndUploadMediaCompressListenerClosure(
                outputPath,
                compressCallback,
                startTime,
                path
            )
            // Set on the new VideoEditedInfo before the controller receives it, so processing
            // starts in the not-cancelled state.
            videoEditedInfo.canceled = false
            val compressMediaController = CompressMediaController(
                path,
                outputPath,
                videoConverterListener,
                videoEditedInfo,
                mediaCompressQuality

            )
            compressMediaController.processVideo()
        } catch (e: Exception){
            Log.e(" #FileUploadTask ", "Compress Exception $e")
        }

    }


}
