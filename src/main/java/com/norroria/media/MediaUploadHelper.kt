/*
 * Coordinates one media upload. It binds to MediaUploadService as soon as it is built, and it
 * holds the per-upload state: recipient, file, message id, and the resume and encryption details
 * that the setters record. uploadMedia registers a local broadcast receiver for the begin-upload
 * and result actions, then passes this helper to the service, or defers the hand-off until the
 * connection arrives if binding is still pending. The multipart body and the request model are
 * both derived from toUser and multiPartType, and the request body streams the file in 1 MB chunks
 * with a cancellation check on every chunk. The server's JSON reply reaches the listener through
 * onApiResponse, so setUploadTaskCompletedListener must be called before uploading, because most
 * forwarding methods dereference the listener with !!.
 */
package com.norroria.media

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils
import android.webkit.MimeTypeMap

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norroria.api.ChatManager
import com.norroria.api.ChatManager.applicationContext
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.Constants
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.media.MediaUploadModel
import com.norroria.flynetwork.model.media.MediaUploadRequestModel
import com.norroria.shadow.okhttp3.MediaType
import com.norroria.shadow.okhttp3.MediaType.Companion.toMediaType
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.OkHttpClient
import com.norroria.shadow.okhttp3.RequestBody
import com.norroria.utils.MediaUtils
import com.norroria.utils.Utils
import com.norroria.videocompression.composer.Mp4Composer

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.logging.Logger

import okio.Buffer
import okio.BufferedSink
import okio.Source
import okio.source

import org.json.JSONObject

/**
 * Serves as the compression listener for an image. A successful compression swaps in the
 * compressed file before uploading, and a failed compression uploads the file that is already set.
 */
class MediaUploadHelper : AsynTaskImageCompression.ImageCompressionListener {

    var type: String? = null
    var messageId: String? = null
    var toUser: String? = null
    var toUserJid: String? = null
    /**
     * Also serves as the task id. Broadcasts are accepted only when their id extra equals this
     * value, and it names the task when the service pauses, cancels or reports progress.
     */
    private var fileName: String? = null
    var fileToBeUploaded: File? = null
    /**
     * Both fields stay null and false until onServiceConnected runs. They return to those values
     * on disconnect, so every service call is guarded by mBound or assumes binding has finished.
     */
    private var mMediaUploadService: MediaUploadService? = null
    private var mBound = false
    /**
     * Written by generateUploadRequestModel and on every chunk in writeTo, always from the file
     * length. parseJson reports it as the size string on success.
     */
    var fileSize: Long = 0
        private set
    private var groupId: String? = null
    private var uploadTaskCompletedListener: OnUploadCompleted? = null
    /**
     * Holds the bytes still to be written after the latest chunk. For a 3 MB file after two 1 MB
     * chunks, it is 1 MB.
     */
    private var remainingBytes: Long = 0
    private var client: OkHttpClient? = null
    var mp4Composer: Mp4Composer? = null
    var enCodedImage: String? = null
    var groupProfileId: String? = null
    /**
     * These fields hold resume and encryption state for the upload. Each is filled only by its
     * matching setter below.
     */
    var fileKey = ""
    var fileUploadedUrl = ""
    var uploadRequestResponse = ""
    var fileTransferedData: Long = 0
    var fileUploadedPartCount = 0
    var uploadFileEncryptState = ""
    var isLargeFileUpload = false
    var s3FileuploadedRequestResponse = ""
    var uploadProcessTotalProgressValue = 0
    var isCompressNeed = true
    /**
     * Records that an upload was requested before the service connected, so that
     * onServiceConnected can start it once the binder is available.
     */
    private var notBoundedWhileExecuting = false
    var fileCompressedToBeSaved : String? = null
    fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    fun setUploadTaskCompletedListener(uploadTaskCompletedListener: OnUploadCompleted?) {
        this.uploadTaskCompletedListener = uploadTaskCompletedListener
    }

    fun setLargeFileUploadStatus(isLargeFile: Boolean) {
        this.isLargeFileUpload = isLargeFile
    }

    fun setCompressNeedStatus(isCompress: Boolean) {
        this.isCompressNeed = isCompress
    }

    fun getCompressNeedStatus() : Boolean {
        return this.isCompressNeed
    }

    fun setFileEncryptionKey(fileEncryptionKey: String) {
        this.fileKey = fileEncryptionKey
    }

    fun setUploadedFileTokenAndRequestUrl(fileToken: String, requestResponse: String) {
        this.fileUploadedUrl = fileToken
        this.uploadRequestResponse = requestResponse
    }

    fun setFileTransferedDetails(transferedData: Long, dataPartCount: Int) {
        this.fileTransferedData = transferedData
        this.fileUploadedPartCount = dataPartCount
    }

    fun setPartiallyUploadedFileEncryptState(uploadFileEncryptionState: String) {
        this.uploadFileEncryptState = uploadFileEncryptionState
    }

    fun setAWSUploadedRequestResponse(s3UploadRequestResponse: String) {
        this.s3FileuploadedRequestResponse = s3UploadRequestResponse
    }

    fun setUploadProcessProgressValue(progressValue: Int) {
        this.uploadProcessTotalProgressValue = progressValue
    }

    /**
     * Binding completes asynchronously. Once the binder arrives, a deferred upload is started
     * here, so calling uploadMedia right after construction still takes effect.
     */
    private val mMediaUploadServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as MediaUploadService.MediaUploadBinder
            mMediaUploadService = binder.service
            mBound = true
            if (notBoundedWhileExecuting) uploadMediaFile()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mMediaUploadService = null
            mBound = false
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. mBound remains false until the
     * connection callback fires.
     */
    init {
        val intent = Intent(applicationContext, MediaUploadService::class.java)
        applicationContext.bindService(intent, mMediaUploadServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Several helpers can be registered at once, so each one compares the broadcast's id extra
     * with its own fileName and ignores the others.
     */
    private val mMediaUploadResponseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            if (action == "com.contusflysdk.broadcast.media_upload_service") {
                val taskIdParameter = intent.getStringExtra("com.contusflysdk.ID_media_upload_service_data_extra")
                if (taskIdParameter != null && taskIdParameter == fileName) {
                    val parameter =
                            intent.getStringExtra("com.contusflysdk.media_upload__service_data_extra")
                    LogMessage.d(TAG, "#chat#group#media  media upload response: $taskIdParameter $parameter")
                    CallLogger.speedTestLog(" #FileUploadTask ", "#chat#group#media  media upload response: $taskIdParameter $parameter")
                    // The encryption key of the file comes along with the upload response
                    val fileKey = intent.getStringExtra("com.contusflysdk.key_media_upload_service_data_extra")
                    // A missing key becomes an empty string because parseJson and onApiResponse
                    // take a non-null key.
                    parseJson(parameter, fileKey ?: "")
                    // Unregistering after the first matching result means this receiver handles
                    // exactly one result per uploadMedia call. The begin-upload branch leaves it
                    // registered.
                    LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(this)
                }
            } else if (action == "com.contusflysdk.broadcast.media_begin_upload_service") {
                val taskIdParameter = intent.getStringExtra("com.contusflysdk.ID_media_upload_service_data_extra")
                if (taskIdParameter != null && taskIdParameter == fileName) uploadTaskCompletedListener!!.onMediaBeginUpload()
            }
        }
    }

    private var multiPartType: MultiPartType? = null

    fun setMultiPartType(multiPartType: MultiPartType?) {
        this.multiPartType = multiPartType
    }

    var mediaType: MediaType? = null

    /**
     * Builds the multipart upload from fileToBeUploaded and mediaType, so setMediaType must run
     * first. toUser and groupId are rewritten in place from jids to ids, which means a later call
     * sees ids rather than the original jids.
     */
    fun generateMultiPartRequestBody(taskId: String): MediaUploadModel {
        val requestBody = createCustomRequestBody(mediaType, fileToBeUploaded, taskId)
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("file", fileName, requestBody)
        val uploadModel = MediaUploadModel()
        val file = MultipartBody.Part.createFormData("file", fileName, requestBody)
        uploadModel.file = file
        if (toUser!!.contains(",")) {
            this.multiPartType = MultiPartType.GROUPANDCHAT
            val splitIds =toUser?.split(",")
            val targetUserIds = ArrayList<String>()
            val targetGroupIds = ArrayList<String>()
            // Jids containing "mix" are group ids, the rest are user ids
            for (jid in splitIds!!) {
                if (jid.contains("mix")) {
                    targetGroupIds.add(Utils.getIdFromJid(jid))
                } else {
                    targetUserIds.add(Utils.getIdFromJid(jid))
                }
            }
            toUser = TextUtils.join(",", targetUserIds)
            groupId = TextUtils.join(",", targetGroupIds)
        } else {
            // A single recipient keeps the multiPartType given through setMultiPartType, and only
            // its id is extracted.
            toUser = Utils.getIdFromJid(toUser)
        }
        // When multiPartType is null, the model carries only the file part. PROFILE adds only the
        // type, with no recipient or message id.
        when (multiPartType) {
            MultiPartType.GROUPANDCHAT -> {
                LogMessage.d(TAG, "#chat#group#media  MultiPartRequestBody: toUser: $toUser groupId: $groupId messageId: $messageId")
                uploadModel.type = MultipartBody.Part.createFormData("type", "groupandchat")
                uploadModel.toUser = MultipartBody.Part.createFormData("toUser", toUser!!)
                uploadModel.groupId = MultipartBody.Part.createFormData("groupId", groupId!!)
                uploadModel.msgId = MultipartBody.Part.createFormData("messageId", messageId!!)
            }
            MultiPartType.GROUPCHAT -> {
                uploadModel.type = MultipartBody.Part.createFormData("type", "groupchat")
                // For group chat, getUserIdForGroup keeps only the text before "@" in toUser.
                uploadModel.toUser = MultipartBody.Part.createFormData("toUser", getUserIdForGroup(toUser))
                uploadModel.msgId = MultipartBody.Part.createFormData("messageId", messageId!!)
            }
            MultiPartType.BROADCAST -> {
                uploadModel.type = MultipartBody.Part.createFormData("type", "broadcast")
                uploadModel.msgId = MultipartBody.Part.createFormData("messageId", messageId!!)
                uploadModel.toUser = MultipartBody.Part.createFormData("toUser", toUser!!)
            }
            MultiPartType.PROFILE -> uploadModel.type = MultipartBody.Part.createFormData("type", "profile")
            MultiPartType.CHAT -> {
                uploadModel.type = MultipartBody.Part.createFormData("type", "chat")
                uploadModel.toUser = MultipartBody.Part.createFormData("toUser", toUser!!)
                uploadModel.msgId = MultipartBody.Part.createFormData("messageId", messageId!!)
            }
            else -> {}
        }
        return uploadModel
    }

    /**
     * The returned body reads the file again on every writeTo call, and it reports progress
     * through the listener.
     */
    private fun createCustomRequestBody(contentType: MediaType?, file: File?, taskId: String): RequestBody {
        // Progress is reported only once a full write pass has been completed
        val firstTimeCall = booleanArrayOf(false)
return object : RequestBody() {
    override fun contentType(): MediaType? {
        LogMessage.e(TAG, "$contentType")
        return contentType
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        // The length is read from the file each time it is needed, so it reflects the file on disk
        // at that moment.
        return file!!.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val source: Source = file!!.source()
        try {
            Buffer().use { buf ->
                var writtedData: Long = 0
                // Each loop pass subtracts the bytes just read. For a 2.5 MB file, the reads are 1
                // MB, 1 MB and 0.5 MB, leaving 1.5 MB, 0.5 MB and then 0 before read returns -1.
                var remainingLength = contentLength()
                val originalFileLength = contentLength()
                var readCount: Long
                // Each read asks for up to DEFAULT_BUFFER_SIZE bytes, but it may return fewer.
                // Only readCount bytes are written to the sink.
                while (source.read(buf, DEFAULT_BUFFER_SIZE.toLong()).also { readCount = it } != -1L) {
                    LogMessage.d(" #FileUploadTask ", "File Writting..." + file.name)
                    CallLogger.speedTestLog(" #FileUploadTask ", "File Writting..." + file.name)
                    // Once the service reports that a retry is shown, writing stops early without
                    // an exception. The flag below is still set.
                    if (mMediaUploadService!!.isRetryShown) break
                    sink.write(buf, readCount)
                    fileSize = contentLength()
                    remainingLength -= readCount
                    remainingBytes = remainingLength
                    writtedData += readCount
                    LogMessage.d(TAG, "source size: " + contentLength() + " remaining bytes: " + remainingBytes)
                    // The cancellation check runs after each chunk is written, so a cancelled task
                    // stops at the next 1 MB boundary.
                    uploadTaskCancelChecked(taskId, file)
                    fileProgressUpdate(firstTimeCall, writtedData, originalFileLength)
                }
                // This flag is set only after the pass ends, whether it finished normally or broke
                // out for a retry.
                firstTimeCall[0] = true
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileUploadTask ", "#chat#group#media  write to exception: = " + e.message)
            // A CancellationException is not an IOException, so it is wrapped here to satisfy the
            // declared IOException contract.
            throw if (e is IOException) e else IOException(e.message, e)
        } finally {
            // The file source is closed on every path, including cancellation.
            source.close()
        }
    }
}
    }

    /**
     * Progress for the current pass is forwarded only when an earlier pass has already ended.
     * Otherwise the call does nothing.
     */
    private fun fileProgressUpdate(firstTimeCall: BooleanArray, writtedData: Long, originalFileLength: Long) {
        if (firstTimeCall[0]) {
            uploadTaskCompletedListener!!.onUploadProgressChanged(writtedData, originalFileLength, uploadProcessTotalProgressValue)
        }
    }

    /**
     * Raises CancellationException when the service marks the task as cancelled. writeTo then
     * rethrows it as an IOException.
     */
    private fun uploadTaskCancelChecked(taskId: String, file: File) {
        if (mMediaUploadService!!.isTaskCancelled(taskId)) {
            LogMessage.d(" #FileUploadTask ", "File Writting canceled..." + file.name)
            throw CancellationException("Upload cancelled")
        }
    }

    /**
     * Builds the request model for the part-based upload. The part count and extension come from
     * fileToBeUploaded, and the token comes from setUploadedFileTokenAndRequestUrl. Recipients are
     * split and rewritten exactly as in generateMultiPartRequestBody.
     */
    fun generateUploadRequestModel(): MediaUploadRequestModel {
        val uploadRequestModel = MediaUploadRequestModel()
        uploadRequestModel.parts = MediaUtils.getTotalFileParts(fileToBeUploaded)
        uploadRequestModel.contentType = mediaType?.toString()
        uploadRequestModel.extension = MediaUtils.getFileExtension(fileToBeUploaded!!)
        uploadRequestModel.fileToken = fileUploadedUrl
        if (toUser!!.contains(",")) {
            this.multiPartType = MultiPartType.GROUPANDCHAT
            val splitIds =toUser?.split(",")
            val targetUserIds = ArrayList<String>()
            val targetGroupIds = ArrayList<String>()
            // Jids containing "mix" are group ids, the rest are user ids
            for (jid in splitIds!!) {
                if (jid.contains("mix")) {
                    targetGroupIds.add(Utils.getIdFromJid(jid))
                } else {
                    targetUserIds.add(Utils.getIdFromJid(jid))
                }
            }
            toUser = TextUtils.join(",", targetUserIds)
            groupId = TextUtils.join(",", targetGroupIds)
        } else {
            toUser = Utils.getIdFromJid(toUser)
        }
        when (multiPartType) {
            MultiPartType.GROUPANDCHAT -> {
                uploadRequestModel.type = "groupandchat"
                uploadRequestModel.toUser = toUser
                uploadRequestModel.groupId = groupId
                uploadRequestModel.msgId = messageId
            }
            MultiPartType.GROUPCHAT -> {
                uploadRequestModel.type = "groupchat"
                uploadRequestModel.toUser = getUserIdForGroup(toUser)
                uploadRequestModel.msgId = messageId
            }
            MultiPartType.BROADCAST -> {
                uploadRequestModel.type = "broadcast"
                uploadRequestModel.toUser = toUser
                uploadRequestModel.msgId = messageId
            }
            MultiPartType.PROFILE -> uploadRequestModel.type = "profile"
            MultiPartType.CHAT -> {
                uploadRequestModel.type = "chat"
                uploadRequestModel.toUser = toUser
                uploadRequestModel.msgId = messageId
            }
            else -> {}
        }
        // Sets fileSize here so that a successful parseJson reports the full file length even if
        // no chunk has been streamed.
        fileSize = fileToBeUploaded!!.length()
        return uploadRequestModel
    }

    private fun getUserIdForGroup(groupId: String?): String {
        var id = groupId!!
        if (id.contains("@")) {
            val stringSplit = id.split("@")
            id = stringSplit[0]
            LogMessage.d(TAG, id)
        }
        return id
    }

    fun setRemainingBytes(remainingBytes: Long) {
        this.remainingBytes = remainingBytes
    }

    /**
     * Only onApiResponse must be implemented. Every other callback defaults to a no-op, a log
     * line, false or 0.
     */
    interface OnUploadCompleted {
        fun onMediaMessageAvailableOrNot(): Boolean {
            return false
        }
        /**
         * On any failure, every argument is an empty string. On success, fileS3 is the last path
         * segment of the returned fileToken.
         */
        fun onApiResponse(fileS3: String?, size: String, imageData: String?, groupProfileId: String?, fileKey: String)
        fun copyMediaFileCompleted(newLocalPathOfCopiedFile: String?) {
        }
        fun onUploadProgressChanged(readCount: Long, originalFileSize: Long, uploadProcessTotalProgressValue: Int) {
            LogMessage.i(TAG, "#chat#group#media File Length : $originalFileSize;Uploaded:$readCount")
        }
        fun onMediaUploadDataTransfered(fileTransferedData: Long, fileUploadedPartCount: Int) {}
        fun onMediaFileEncryptedKey(fileEncryptionKey: String?) {}
        fun onMediaFileUploadingToken(fileToken: String, uploadedRequestResponse: String?) {}
        fun onMediaUploadEncryptedState(uploadFileEncryptionState: String) {}
        fun onMediaS3UploadRequestResponse(s3UploadRequestResponse: String) {}
        fun onEncryptionFileProgressChanged(readCount: Long, originalFileSize: Long, uploadProcessTotalProgressValue: Int) {
            LogMessage.i(TAG, "#chat#group#media File Length : $originalFileSize;Uploaded:$readCount")
        }
        fun onCompressFileProgressChanged(readCount: Float, originalFileSize: Long) {
            LogMessage.i(TAG, "#chat#group#media File Length : $originalFileSize;Uploaded:$readCount")
        }
        fun onTotalProgressValueUpdate(uploadedProgressValue: Int) {
            LogMessage.i(TAG, "#chat#group#media File Length : total progress value$uploadedProgressValue")
        }
        fun onMediaGetUploadTotalProgressValue(): Int {
            return 0
        }

        fun onMediaBeginUpload() {}

        fun onMediaCompressed(outputFile: String?,fileCompressedToBeSaved:String?) {

        }

        fun onMediaEncrypted(encryptedFile: String?) {

        }
    }

    enum class MediaFormat {
        AUDIO, VIDEO, IMAGE, TEXTFILE
    }

    /**
     * GROUPANDCHAT is also chosen automatically whenever toUser holds a comma-separated list.
     */
    enum class MultiPartType {
        CHAT, GROUPCHAT, BROADCAST, PROFILE,GROUPANDCHAT
    }

    fun uploadTotalProgressValueRecalculate() {
        // Reports 30 when the listener already has a positive total progress, and 50 otherwise.
        if (uploadTaskCompletedListener!!.onMediaGetUploadTotalProgressValue() > 0) uploadTaskCompletedListener!!.onTotalProgressValueUpdate(30) else uploadTaskCompletedListener!!.onTotalProgressValueUpdate(50)
    }

    fun fileuploadProgressChange(readCount: Long, originalFileSize: Long) {
        uploadTaskCompletedListener!!.onUploadProgressChanged(readCount, originalFileSize, uploadProcessTotalProgressValue)
    }

    fun fileCompressProgressChange(readCount: Float, originalFileSize: Long) {
        uploadTaskCompletedListener!!.onCompressFileProgressChanged(readCount, originalFileSize)
    }


    fun fileEncryptionProgressChange(readCount: Long, originalFileSize: Long) {
        uploadTaskCompletedListener!!.onEncryptionFileProgressChanged(readCount, originalFileSize, uploadProcessTotalProgressValue)
    }

    fun fileUploadedDataTransfer(fileTransferedData: Long, dataTransferedPartCount: Int) {
        LogMessage.d(" #FileUploadTask ", "MediaHelper interface called")
        uploadTaskCompletedListener!!.onMediaUploadDataTransfered(fileTransferedData, dataTransferedPartCount)
    }

    fun setFileEncryptKey(fileEncryptionKey: String) {
        LogMessage.d(" #FileUploadTask ", "MediaHelper interface called")
        uploadTaskCompletedListener!!.onMediaFileEncryptedKey(fileEncryptionKey)
    }

    fun setFileUplodingToken(uploadedFileToken: String, uploadRequestResponse: String?) {
        uploadTaskCompletedListener!!.onMediaFileUploadingToken(uploadedFileToken, uploadRequestResponse)
    }

    fun setFileUploadEncryptedState(uploadFileEncryptState: String) {
        uploadTaskCompletedListener!!.onMediaUploadEncryptedState(uploadFileEncryptState)
    }

    fun setS3UploadedRequestResponse(s3uploadRequestResponse: String?) {
        uploadTaskCompletedListener!!.onMediaS3UploadRequestResponse(s3uploadRequestResponse!!)
    }

    val isMediaMessageExist: Boolean
        get() = uploadTaskCompletedListener!!.onMediaMessageAvailableOrNot()

    /**
     * Despite its name, this returns nothing. It stores the listener's total progress in
     * uploadProcessTotalProgressValue, which later progress callbacks pass along.
     */
    fun getUploadProgressvalue() {
        uploadProcessTotalProgressValue = uploadTaskCompletedListener!!.onMediaGetUploadTotalProgressValue()
        LogMessage.d(" #FileUploadTask ", "getUploadProgressvalue..." + uploadProcessTotalProgressValue)
    }

    fun updateProgress(progressValue: Int) {
        LogMessage.d(TAG, "updateProgress: ")
        // Does nothing while the service is unbound.
        if (mBound) mMediaUploadService!!.setProgress(fileName!!, progressValue, toUserJid)
    }

    /**
     * A null format leaves mediaType unchanged. Otherwise, the family wildcard is used only when
     * the extension has no known MIME type.
     */
    fun setMediaType(file: File, fileType: MediaFormat?) {
        when (fileType) {
            MediaFormat.AUDIO -> mediaType = file.getMimeType("audio/*").toMediaType()
            MediaFormat.VIDEO -> mediaType = file.getMimeType("video/*").toMediaType()
            MediaFormat.IMAGE -> mediaType = file.getMimeType("image/*").toMediaType()
            MediaFormat.TEXTFILE -> mediaType = file.getMimeType("application/*").toMediaType()
            else -> {}
        }
    }

    /**
     * Spaces are removed before the extension is extracted. For example, "clip.MP4" gives "mp4"
     * and then "video/mp4". An empty or unknown extension yields null, which falls back.
     */
    private fun File.getMimeType(fallback: String = "*/*"): String {
        return MimeTypeMap.getFileExtensionFromUrl(toString().replace(" ", ""))
            ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase(Locale.ROOT)) }
            ?: fallback
    }

    /**
     * An empty response is reported as failure before any parsing. A JSON error, a missing field
     * or a non-200 status also ends in an all-empty onApiResponse.
     */
    private fun parseJson(response: String?, encryptionKey: String) {
        if (response!!.isEmpty()) {
            uploadTaskCompletedListener!!.onApiResponse("", "", "", "", "")
            return
        }
        try {
            var responseData: String? = response
            responseData = Utils.returnEmptyStringIfNull(responseData)
            val jsonObject = JSONObject(responseData)
            val status = jsonObject.getString("status")
            LogMessage.d(" #FileUploadTask ", "#chat#group#media MultiPartRequestBody: " + Utils.getGSONInstance().toJson(jsonObject))
            if ("200" == status) {
                val data = jsonObject.getJSONObject("data")
                val fileToken = data.getString("fileToken")
                val filePath = Uri.parse(fileToken)
                // For example, a fileToken of "media/abc/photo.jpg" gives "photo.jpg" as the
                // reported name.
                val fileName = filePath.lastPathSegment
                LogMessage.d(TAG, fileName)
                uploadTaskCompletedListener?.onApiResponse(fileName,fileSize.toString(),enCodedImage,groupProfileId,encryptionKey)
            } else if ("401" == status) {
                LogMessage.e(" #FileUploadTask ", "Token refresh error")
                LogMessage.d(" #FileUploadTask ", "QCC : " + client?.dispatcher?.queuedCallsCount() + client?.dispatcher?.runningCallsCount())
                uploadTaskCompletedListener?.onApiResponse("", "", "", "", "")
            } else {
                uploadTaskCompletedListener?.onApiResponse("", "", "", "", "")
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileUploadTask ", e.message)
            uploadTaskCompletedListener?.onApiResponse("", "", "", "", "")
        }
    }

    /**
     * These three methods only forward to the listener, so it must be set before the service
     * reaches them.
     */
    fun compressionSuccess(outputPath: String?,fileCompressedToBeSaved:String?) {
        uploadTaskCompletedListener!!.onMediaCompressed(outputPath,fileCompressedToBeSaved)
    }

    fun copyMediaFileCompleted(newLocalPathOfCopiedFile: String?) {
        uploadTaskCompletedListener!!.copyMediaFileCompleted(newLocalPathOfCopiedFile)
    }

    fun encryptionSuccess(encryptedFile: String?) {
        uploadTaskCompletedListener!!.onMediaEncrypted(encryptedFile)
    }

    override fun onCompressed(id: Int, path: String) {
        // Later upload steps read the compressed file from the path given here. The id argument is
        // not used.
        fileToBeUploaded = File(path)
        uploadMediaFile()
    }

    override fun onCompressionFailed(id: Int) {
        // On failure, the upload proceeds with the uncompressed file that is already in
        // fileToBeUploaded.
        uploadMediaFile()
    }

    /**
     * Returns false while unbound. It is true only when the service reports that the upload is not
     * yet completed.
     */
    val isUploading: Boolean
        get() = mBound && !mMediaUploadService!!.isUploadCompleted

    fun cancelUpload(isNetworkFailure: Boolean) {
        // A network failure pauses the task by name. Any other reason cancels both the video
        // composer and the service task. Nothing happens while unbound.
        if (mBound) if (isNetworkFailure) mMediaUploadService!!.pauseUploadFiles(fileName) else {
            mp4Composer?.cancel()
            mMediaUploadService!!.cancelTask(fileName)
        }
    }

    /**
     * Returns "<uuid>_<epoch seconds>" plus an extension chosen by format, or null for a null
     * format. TEXTFILE keeps fileToBeUploaded's extension and adds no dot when it has none. The
     * result is not stored in fileName.
     */
    fun getFileName(fileType: MediaFormat?): String? {
        val id = UUID.randomUUID().toString()
        var fileName: String? = null
        when (fileType) {
            MediaFormat.AUDIO -> fileName = "$id" + "_" + System.currentTimeMillis() / 1000 + ".aac"
            MediaFormat.IMAGE -> fileName = "$id" + "_" + System.currentTimeMillis() / 1000 + ".jpg"
            MediaFormat.VIDEO -> fileName = "$id" + "_" + System.currentTimeMillis() / 1000 + ".mp4"
            MediaFormat.TEXTFILE -> {
                val type: String = fileToBeUploaded!!.extension
                fileName = "$id" + "_" + System.currentTimeMillis() / 1000 + (if (type.isEmpty()) "" else ".$type")
            }
            else -> {}
        }
        return fileName
    }

    fun uploadMedia() {
        val intentFilter = IntentFilter("com.contusflysdk.broadcast.media_upload_service")
        intentFilter.addAction("com.contusflysdk.broadcast.media_begin_upload_service")
        // The receiver is registered before the upload starts so that a fast begin or result
        // broadcast is not missed.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mMediaUploadResponseReceiver, intentFilter)
        uploadMediaFile()
    }

    /**
     * Requires fileName and type to be set. When unbound, it only sets the deferral flag, and the
     * connection callback calls it again later.
     */
    private fun uploadMediaFile() {
        if (mBound) {
            notBoundedWhileExecuting = false
            // Any non-null type other than PROFILE goes through copyAndUploadMediaFile with the
            // file's absolute path. PROFILE or a null type uses uploadMediaFile without a path.
            if (multiPartType != null && multiPartType != MultiPartType.PROFILE) mMediaUploadService!!.copyAndUploadMediaFile(fileName!!, type!!, fileToBeUploaded!!.absolutePath, toUserJid, this) else mMediaUploadService!!.uploadMediaFile(fileName!!, type!!, toUserJid, this)
            LogMessage.d(TAG, "#chat#group#media media uploading: $fileName")
        } else {
            notBoundedWhileExecuting = true
            LogMessage.d(TAG, "Service not bounded, retry on bounded")
        }
    }

    companion object {
        const val TAG = "MediaUploadHelper"
        const val MESSAGE_ID = "messageId"
        const val GROUP_ID = "groupId"
        private val logger = Logger.getLogger("com.norroria.media.CompressTask")
        private const val TO_USER = "toUser"
        @JvmField
        val UPLOAD_ENDPOINT = Constants.getBaseUrl() + "media/"
        /**
         * Sets the maximum bytes per read in writeTo, which is also how often progress and
         * cancellation are checked.
         */
        private const val DEFAULT_BUFFER_SIZE = 1024 * 1024 // 1MB
        private const val show_speed_in_bits = false
    }
}
