/*
 * Callbacks of a message's media upload or download (MediaOperation, MediaDownloadService) to
 * MediaUploadDownloadManager, which stores the state in the database and tells the app.
 */
package com.norroria.media

import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail

interface MediaCompletionListener {
    /**
     * MediaOperation.onApiResponse passes MEDIA_UPLOADED when a file url came back and
     * MEDIA_NOT_UPLOADED when it was null or empty.
     */
    fun onMediaOperationCompleted(message: Message, messageDetail: MessageDetail, status: Int)
    fun onMediaDownloadCancel(message: Message, messageDetail: MessageDetail, status: Int)
    /**
     * MediaOperation computes this as readCount*100/originalFileSize, and encryption progress
     * arrives here too.
     */
    fun onMediaUploadProgressChanged(message: Message, progressPercentage: Int)
    fun onMediaBeginUpload(message: Message)
    fun copyMediaFileCompleted(message: Message)
    fun onMediaCompressed(message: Message, compressedPath: String, originalPath: String)
    fun onMediaEncrypted(message: Message?, encryptedPath: String?)
    /**
     * The implementer's returned value is handed back to MediaUploadHelper, which keeps the total
     * progress of a resumed upload.
     */
    fun onMediaGetUploadTotalProgressValue(message: Message?): Int
    fun onTotalProgressValueUpdate(message: Message?, totalProgressValue: Int)
    /**
     * The chunked downloader passes endByte+1 as bytes done. For a 12,000,000-byte file, the first
     * call gets 5242880.
     */
    fun onMediaDownloadProgressChanged(message: Message, dataTransferred: Long, fileSize: Long)
    fun onMediaBeginDownload(message: Message)
    fun onMediaFileUploadingToken(message: Message?, fileToken: String?, uploadRequestResponse: String?)
    fun onMediaUploadEncryptState(message: Message?, encryptedState: String?)
    fun onMediaDownloadDecryptState(message: Message?, decryptedState: String?)
    fun onMediaS3UploadRequestResponse(message: Message?, s3UploadedRequestResponse: String?)
    fun onMediaMessageAvailableOrNot(message: Message?): Boolean
    fun onMediaDownloadUrlResponse(message: Message?, downloadUrlResponse: String?)
    fun onMediaUploadDataTransfered(message: Message, dataTransferred: Long, uploadedPart: Int)
    fun onMediaFileEncryptedKey(message: Message, encryptKey: String)
    /**
     * The chunked downloader passes endByte, the index of the last byte written, not a byte count.
     */
    fun onMediaDownloadDataTransfered(message: Message, dataTransferred: Long)
}
