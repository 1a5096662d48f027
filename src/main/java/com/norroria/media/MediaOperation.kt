/*
 * The upload or download of one media message: sets up MediaUploadHelper from the message's media
 * detail (resuming a partly done upload) or starts MediaDownloadHelper, and passes each step of the
 * work on to MediaUploadDownloadManager's MediaCompletionListener.
 */
package com.norroria.media

import android.content.Context
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.MediaUploadStatus
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import java.io.File

/**
 * MediaUploadHelper and the download helper report through this class. It tags each callback with
 * message before passing it to mediaCompletionListener, so the listener always knows which message
 * is meant.
 */
class MediaOperation(
    private val context: Context?,
    override val message: Message,
    override val mediaCompletionListener: MediaCompletionListener
) : MediaOperationsInterface, MediaUploadHelper.OnUploadCompleted {

    override val mediaUploadHelper = MediaUploadHelper()
    private var mediaDownloadHelper: MediaDownloadHelper? = null

    init {
        // Registered at construction, so upload callbacks reach this instance before any upload
        // can start.
        mediaUploadHelper.setUploadTaskCompletedListener(this)
    }

    fun uploadImage(msgBody: MessageDetail, isCompressNeed: Boolean) {
        upload(msgBody, MediaUploadHelper.MediaFormat.IMAGE, isCompressNeed)
    }

    fun uploadVideo(message: Message, msgBody: MessageDetail, isCompressNeed: Boolean) {
        upload(msgBody, MediaUploadHelper.MediaFormat.VIDEO, isCompressNeed)
    }

    fun uploadAudio(msgBody: MessageDetail) {
        upload(msgBody, MediaUploadHelper.MediaFormat.AUDIO, false)
    }

    fun uploadFile(msgBody: MessageDetail) {
        upload(msgBody, MediaUploadHelper.MediaFormat.TEXTFILE, false)
    }

    private fun upload(msgBody: MessageDetail, mediaFormat: MediaUploadHelper.MediaFormat, isCompressNeed: Boolean) {
        // A message without media returns here without any callback to the listener.
        val media = msgBody.media ?: return
        val file = File(media.localPath)
        LogMessage.d(MediaUploadDownloadManager.TAG, "#chat#group#media upload ${message.mid} ${file.absolutePath}")
        mediaUploadHelper.apply {
            type = msgBody.messageType
            messageId = message.mid
            // For a multiple share, the target is usersJIDForShare; otherwise it is the message's
            // chat user.
            toUser = if (media.isMultipleShare) media.usersJIDForShare else message.chatUser
            toUserJid = toUser
            fileToBeUploaded = file
            // The uploaded file is named after the message id.
            setFileName(message.mid)
            setMultiPartType(
                if (message.chatType == "groupchat") MediaUploadHelper.MultiPartType.GROUPCHAT
                else MediaUploadHelper.MultiPartType.CHAT
            )
            setLargeFileUploadStatus(media.isLargeFile)
            setCompressNeedStatus(isCompressNeed)
            // The next setters restore a partly done upload from the stored media detail. Null
            // values become "" or 0L, which the helper gets as a fresh start.
            setFileEncryptionKey(media.fileKey ?: "")
            setUploadedFileTokenAndRequestUrl(media.fileUrl ?: "", media.uploadRequestResponse ?: "")
            setFileTransferedDetails(media.uploadedDataTransferred ?: 0L, media.uploadedFilePart)
            setPartiallyUploadedFileEncryptState(media.fileuploadEncryptState ?: "")
            setAWSUploadedRequestResponse(media.awsUploadedFileRequestResponse ?: "")
            setUploadProcessProgressValue(media.uploadProcessTotalProgressValue)
            setMediaType(file, mediaFormat)
            // Runs after every setter above, so the upload begins with the restored state and the
            // chosen media type.
            uploadMedia()
        }
    }

    fun downloadFileFromServer(message: Message) {
        // A new helper replaces any earlier one. While it is set, cancelUpload goes to the
        // download instead of the upload.
        mediaDownloadHelper = MediaDownloadHelper(message, this)
        mediaDownloadHelper!!.downloadMediaFile()
    }

    /** Cancels (or, on a network failure, pauses) this operation's download or upload. */
    fun cancelUpload(isNetworkFailure: Boolean) {
        val downloadHelper = mediaDownloadHelper
        // Once clearDownloadTask has nulled the download helper, a cancel falls through to the
        // upload helper.
        if (downloadHelper != null) downloadHelper.cancelDownload(isNetworkFailure)
        else mediaUploadHelper.cancelUpload(isNetworkFailure)
    }

    override fun clearDownloadTask() {
        mediaDownloadHelper = null
        // Also removes this operation from the manager's map, keyed by message id, so it is no
        // longer found as running.
        MediaUploadDownloadManager.getMediaOperationsMap().remove(message.mid)
    }

    override fun onMediaMessageAvailableOrNot(): Boolean = mediaCompletionListener.onMediaMessageAvailableOrNot(message)

    override fun onApiResponse(fileS3: String?, size: String, imageData: String?, groupProfileId: String?, fileKey: String) {
        val messageDetail = message.msgBody
        // A null or empty fileS3 leaves the media detail unchanged and reports MEDIA_NOT_UPLOADED.
        // Otherwise the url and key are written onto the message's media before the listener sees
        // it.
        val status = if (fileS3.isNullOrEmpty()) MediaUploadStatus.MEDIA_NOT_UPLOADED else {
            messageDetail.media!!.fileUrl = fileS3
            messageDetail.media!!.fileKey = fileKey
            MediaUploadStatus.MEDIA_UPLOADED
        }
        mediaCompletionListener.onMediaOperationCompleted(message, messageDetail, status)
    }

    override fun copyMediaFileCompleted(newLocalPathOfCopiedFile: String?) {
        // The copied file's path replaces localPath before the listener is told, so later steps
        // read the new location.
        message.msgBody.media?.localPath = newLocalPathOfCopiedFile
        mediaCompletionListener.copyMediaFileCompleted(message)
    }

    override fun onUploadProgressChanged(readCount: Long, originalFileSize: Long, uploadProcessTotalProgressValue: Int) {
        // The size check avoids dividing by zero. The product is taken in Long before toInt, so
        // large files don't overflow. For example, 2,500,000 of 10,000,000 bytes gives 25.
        if (originalFileSize > 0)
            mediaCompletionListener.onMediaUploadProgressChanged(message, (readCount * 100 / originalFileSize).toInt())
    }

    override fun onEncryptionFileProgressChanged(readCount: Long, originalFileSize: Long, uploadProcessTotalProgressValue: Int) {
        // Encryption progress is reported as the same percentage call as upload progress, so the
        // listener sees one progress stream.
        onUploadProgressChanged(readCount, originalFileSize, uploadProcessTotalProgressValue)
    }

    override fun onMediaUploadDataTransfered(fileTransferedData: Long, fileUploadedPartCount: Int) {
        mediaCompletionListener.onMediaUploadDataTransfered(message, fileTransferedData, fileUploadedPartCount)
    }

    override fun onMediaFileEncryptedKey(fileEncryptionKey: String?) {
        // A null key is passed on as "", because the listener takes a non-null String.
        mediaCompletionListener.onMediaFileEncryptedKey(message, fileEncryptionKey ?: "")
    }

    override fun onMediaFileUploadingToken(fileToken: String, uploadedRequestResponse: String?) {
        mediaCompletionListener.onMediaFileUploadingToken(message, fileToken, uploadedRequestResponse)
    }

    override fun onMediaUploadEncryptedState(uploadFileEncryptionState: String) {
        mediaCompletionListener.onMediaUploadEncryptState(message, uploadFileEncryptionState)
    }

    override fun onMediaS3UploadRequestResponse(s3UploadRequestResponse: String) {
        mediaCompletionListener.onMediaS3UploadRequestResponse(message, s3UploadRequestResponse)
    }

    override fun onTotalProgressValueUpdate(uploadedProgressValue: Int) {
        mediaCompletionListener.onTotalProgressValueUpdate(message, uploadedProgressValue)
    }

    override fun onMediaGetUploadTotalProgressValue(): Int = mediaCompletionListener.onMediaGetUploadTotalProgressValue(message)

    override fun onMediaBeginUpload() {
        mediaCompletionListener.onMediaBeginUpload(message)
    }

    override fun onMediaCompressed(outputFile: String?, fileCompressedToBeSaved: String?) {
        // Nulls become "", because the listener takes non-null paths.
        mediaCompletionListener.onMediaCompressed(message, outputFile ?: "", fileCompressedToBeSaved ?: "")
    }

    override fun onMediaEncrypted(encryptedFile: String?) {
        mediaCompletionListener.onMediaEncrypted(message, encryptedFile)
    }
}
