/*
 * Coordinates media uploads and downloads for chat messages: the start methods post delayed
 * runnables on main-looper handlers, and uploadMedia registers a MediaOperation under the message
 * id in a shared map before starting the type-specific upload. Each MediaOperation reports back
 * through mediaCompletionListener, whose callbacks write progress, paths, keys and server
 * responses to the database only while that message id is still in the map and the message still
 * exists. Completion or download cancel removes the id from the map and from the pending-download
 * table, then hands the outcome to FlyMessenger. cancelMediaOperation first unposts any runnable
 * that has not run yet, then pauses or cancels the live operation, and it reports a status itself
 * when there is nothing running to report one.
 */
package com.norroria.media

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.norroria.FlyExtensions
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyMessenger
import com.norroria.flycall.webrtc.speedTestLog
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail

import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * A single shared instance, so the handlers, runnable fields and maps below are process-wide
 * state, used both by handler runnables and by MediaOperation callbacks.
 */
object MediaUploadDownloadManager {

    internal val TAG = "MediaUploadDownloadManager"
    /**
     * Runnables posted here run on the main thread; cancelMediaOperation removes upload runnables
     * through this same instance, because removeCallbacks only clears what this Handler posted.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by the empty-map branch of startUploadMedia and by the setter; the retry branch
     * does not touch it.
     */
    private var uploadMediaRunnable: Runnable? = null

    /**
     * A second Handler on the same looper, so download runnables can be removed without touching
     * upload ones.
     */
    private val downloadHandler = Handler(Looper.getMainLooper())
    private var downloadMediaRunnable: Runnable? = null
    /**
     * Upload runnables that are posted but have not run, keyed by message id; uploadMedia drops
     * its own entry when it starts, and cancelMediaOperation removes and unposts it.
     */
    private val pendingUploadRunnables: MutableMap<String, Runnable> = ConcurrentHashMap()
    /**
     * The download counterpart, cleared by the completion and cancel callbacks or by
     * cancelMediaOperation.
     */
    private val pendingDownloadRunnables: MutableMap<String, Runnable> = ConcurrentHashMap()
    /**
     * Live operations keyed by message id, null until getMediaOperationsMap creates it; the
     * callbacks read this field directly, so they expect the getter to have run first, as
     * uploadMedia does before it starts an operation.
     */
    internal var mediaOperationsMap : MutableMap<String,MediaOperation>?=null

    /**
     * All but four callbacks write only when the id is in mediaOperationsMap and the message is in
     * the database, so reports arriving after completion, cancel or deletion are dropped; each of
     * those callbacks catches its own exceptions and logs them, so a failed write does not reach
     * the reporting operation.
     */
    internal val mediaCompletionListener = object : MediaCompletionListener{
            override fun onMediaOperationCompleted(message: Message, messageDetail: MessageDetail, status: Int) {
                LogMessage.d(" #FileUploadTask ", "onMediaOperationCompleted interface called")
                speedTestLog(" #FileDownloadTask ", "onMediaOperationCompleted interface called")
                // The pending upload entry is already gone by now because uploadMedia removed it;
                // removing the map entry makes every later callback for this mid fail the guard.
                pendingDownloadRunnables.remove(message.mid)
                getMediaOperationsMap().remove(message.mid)
                FlyMessenger.handleMediaOperationCompletion(message, messageDetail, status)
            }

             // Does the same cleanup and reporting as completion, passing along whatever status
             // the operation supplies.
             override fun onMediaDownloadCancel(message: Message, messageDetail: MessageDetail, status: Int) {
                 LogMessage.d(" #FileDownloadTask ", "onMediaDownloadCancel interface called")
                 speedTestLog(" #FileDownloadTask ", "onMediaDownloadCancel interface called")
                 pendingDownloadRunnables.remove(message.mid)
                 getMediaOperationsMap().remove(message.mid)
                 FlyMessenger.handleMediaOperationCompletion(message, messageDetail, status)
             }

             override fun onMediaUploadProgressChanged(message: Message, progressPercentage: Int) {
                try {
                    if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        val media = message.msgBody.media
                        // The upload status is set to 1 alongside every progress value, and only
                        // the media detail row is written, not the whole message.
                        media!!.progressStatus = progressPercentage.toLong()
                        media.mediaUploadStatus = 1
                            FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(media)
                        if (ChatEventsManager.messageEventListener != null){
                            // The UI notification is posted only when a message event listener is
                            // registered; the database write above happens either way.
                            FlyExtensions.runOnUiThread(MediaUploadDownloadManagerMediaCompletionListenerOnMediaUploadProgressChangedClosure1x1(message, progressPercentage))
                        }
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
            }

             override fun onMediaBeginUpload(message: Message) {
                try {
                    if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        val media = message.msgBody.media
                        media!!.mediaUploadStatus = 1
                            FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(media)
                        // The updated media is put back on the body before FlyMessenger persists
                        // it and notifies listeners.
                        message.msgBody.setMedia(media)
                            FlyMessenger.updateAndNotifyMediaStatus(message, message.msgBody)
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
            }

             override fun copyMediaFileCompleted(message: Message) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // Persists the message exactly as the operation passed it in.
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)}
             }

             override fun onMediaCompressed(message: Message, compressedPath: String, originalPath: String) {
                try {
                    if (mediaOperationsMap!!.containsKey(message.mid)&& FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        // The local path switches to the compressed file only if deleting the
                        // original succeeds; if the delete fails, path and progress stay as they
                        // were.
                        if (File(originalPath).delete()) {
                            message.msgBody.media!!.localPath = compressedPath
                            // When the media_encryption pref is true the stored share becomes 30,
                            // otherwise 50; onMediaEncrypted builds on that value.
                            var encryptionProcessProgress = 50
                            val isEncrypt = Prefs.getBoolean("media_encryption")
                            if (isEncrypt) encryptionProcessProgress = 30
                            message.msgBody.media!!.uploadProcessTotalProgressValue = encryptionProcessProgress
                            FlyDatabaseManager.MESSAGE.updateMessage(message)
                        }
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)
                    LogMessage.d(" #FileUploadTask ", "onMediaCompressed save Exception : $e") }
            }

             override fun onMediaEncrypted(message: Message?, encryptedPath: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         message.msgBody.media!!.uploadFileEncryptedPath = encryptedPath
                         var encryptionProcessProgress = 50
                         // Worked example: after compression with encryption the stored value is
                         // 30, so this gives 30 + 30 = 60; a stored value of 0, or of 50 and
                         // above, gives 50.
                         if (message.msgBody.media!!.uploadProcessTotalProgressValue > 0 && message.msgBody.media!!.uploadProcessTotalProgressValue < 50) {
                             encryptionProcessProgress = 30 + message.msgBody.media!!.uploadProcessTotalProgressValue
                         }
                         message.msgBody.media!!.uploadProcessTotalProgressValue = encryptionProcessProgress
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)}
             }

             override fun onMediaGetUploadTotalProgressValue(message: Message?): Int {
                 // Answers from the stored row rather than from the passed message, returns 0 when
                 // the row is gone, and has no map guard, so it still answers after the operation
                 // has been removed.
                 val msg = FlyDatabaseManager.MESSAGE.getMessage(message!!.mid)
                 return if (msg != null) msg.msgBody.media.uploadProcessTotalProgressValue else 0
             }

             override fun onTotalProgressValueUpdate(message: Message?, totalProgressValue: Int) {
                 try {
                     LogMessage.d(" #FileUploadTask ", "Total Upload progress value...$totalProgressValue")
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         message.msgBody.media!!.uploadProcessTotalProgressValue = totalProgressValue
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)}
             }

             override fun onMediaDownloadProgressChanged(message: Message, dataTransferred: Long, fileSize: Long) {
                try {
                    // Both log lines are evaluated outside the inner try, so an exception thrown
                    // here is caught by the outer catch and logged as a chunk error.
                    LogMessage.d(" #FileDownloadTask ", "Download Progress Update initiate..." + dataTransferred + "---task available " + mediaOperationsMap!!.containsKey(message.mid))
                    speedTestLog(" #FileDownloadTask ", "Download Progress Update initiate..." + dataTransferred + "---task available " + mediaOperationsMap!!.containsKey(message.mid))
                    if (mediaOperationsMap!!.containsKey(message.mid)&& FlyDatabaseManager.MESSAGE.isMessageExist(message.mid) ) {
                        try {
                            if (mediaOperationsMap!!.containsKey(message.mid)) {
                                // The percentage uses Long integer division, so 250000 of 1000000
                                // gives 25 and 999 of 1000 gives 99; a fileSize of 0 throws
                                // ArithmeticException, which the inner catch logs.
                                val percentage = AtomicReference<Int?>((100 * dataTransferred / fileSize).toInt())
                                LogMessage.d(" #FileDownloadTask ", "Percentage ${percentage.get()}  fileSize $fileSize")
                                speedTestLog(" #FileDownloadTask ", "Percentage ${percentage.get()}  fileSize $fileSize")
                                val media = message.msgBody.media
                                media!!.progressStatus = percentage.get()!!.toLong()
                                // The download status is set to 3 on every chunk; the
                                // AtomicReference holding the percentage is passed as is to the
                                // UI-thread closure.
                                media.mediaDownloadStatus = 3
                                    FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(media)
                                if (ChatEventsManager.messageEventListener != null){
                                    FlyExtensions.runOnUiThread(MediaUploadDownloadManagerMediaCompletionListenerOnMediaDownloadProgressChangedClosure1x1(message, percentage))
                                }
                            }
                        }catch (e:Exception){LogMessage.e(TAG, e)}
                    }
                } catch (e: Exception) {
                    LogMessage.e(" #FileDownloadTask ", "Chunk Updated to DB Error...$dataTransferred")
                }
            }

             override fun onMediaBeginDownload(message: Message) {
                try {
                    if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        val media = message.msgBody.media
                        // This start marker uses the same download status value that the progress
                        // callback writes.
                        media!!.mediaDownloadStatus = 3
                            FlyDatabaseManager.MESSAGE_DETAIL.updateMediaDetails(media)
                        message.msgBody.setMedia(media)
                            FlyMessenger.updateAndNotifyMediaStatus(message, message.msgBody)
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
             }

             override fun onMediaFileUploadingToken(message: Message?, fileToken: String?, uploadRequestResponse: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // The received token is stored in fileUrl, together with the raw upload
                         // request response.
                         message.msgBody.media!!.fileUrl = fileToken
                         message.msgBody.media!!.uploadRequestResponse = uploadRequestResponse
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)}
             }

             override fun onMediaUploadEncryptState(message: Message?, encryptedState: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // The encryption state string is saved exactly as the operation reports
                         // it.
                         message.msgBody.media!!.fileuploadEncryptState = encryptedState
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                         LogMessage.d(" #FileUploadTask ", "Encrypted Stated updated to DB...")
                         speedTestLog(" #FileUploadTask ", "Encrypted Stated updated to DB...")
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)
                     LogMessage.e(" #FileUploadTask ", "Exception Encrypted Stated updated to DB...$e")
                 }
             }

             override fun onMediaDownloadDecryptState(message: Message?, decryptedState: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // The decryption state string is saved exactly as the operation reports
                         // it.
                         message.msgBody.media!!.filedownloadDecryptState = decryptedState
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                         LogMessage.d(" #FileDownloadTask ", "Decrypted Stated updated to DB...")
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)
                     LogMessage.e(" #FileDownloadTask ", "Exception Decrypted Stated updated to DB Exception...$e")
                 }
             }

             override fun onMediaS3UploadRequestResponse(message: Message?, s3UploadedRequestResponse: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // The storage upload response is saved on the message as raw text.
                         message.msgBody.media!!.awsUploadedFileRequestResponse = s3UploadedRequestResponse
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                         LogMessage.d(" #FileDownloadTask ", "S3 Uploaded Response updated to DB....")
                         speedTestLog(" #FileDownloadTask ", "S3 Uploaded Response updated to DB....")
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)
                     LogMessage.e(" #FileDownloadTask ", "S3 Uploaded Response updated to DB Exception..$e")
                 }
             }

             override fun onMediaMessageAvailableOrNot(message: Message?): Boolean {
                 // Checks only that the message exists in the database, with no map guard, so it
                 // stays true after the operation has left the map.
                 return FlyDatabaseManager.MESSAGE.isMessageExist(message!!.mid)
             }

             override fun onMediaDownloadUrlResponse(message: Message?, downloadUrlResponse: String?) {
                 try {
                     if (mediaOperationsMap!!.containsKey(message!!.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                         // The raw download URL response is saved on the message.
                         message.msgBody.media!!.downloadUrlRequestResponse = downloadUrlResponse
                         FlyDatabaseManager.MESSAGE.updateMessage(message)
                         LogMessage.d(" #FileDownloadTask ", "download url updated to DB...")
                         speedTestLog(" #FileDownloadTask ", "download url updated to DB...")
                     }
                 }catch (e:Exception){LogMessage.e(TAG, e)
                     LogMessage.e(" #FileDownloadTask ", "download url updated to DB Exception..$e")
                 }
             }

             override fun onMediaUploadDataTransfered(message: Message, dataTransferred: Long, uploadedPart: Int) {
                try {
                    LogMessage.d(" #FileUploadTask ", "MediaUploadDownloadManager interface called")
                    if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        // Both the uploaded byte count and the part count are saved together in
                        // one message update.
                        message.msgBody.media!!.uploadedDataTransferred = dataTransferred
                        message.msgBody.media!!.uploadedFilePart = uploadedPart
                        FlyDatabaseManager.MESSAGE.updateMessage(message)
                        speedTestLog(" #FileUploadTask ", "DB Updated Data--------$dataTransferred  uploaded part count  $uploadedPart")
                        LogMessage.d(" #FileUploadTask ", "DB Updated Data--------$dataTransferred  uploaded part count  $uploadedPart")
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
            }

             override fun onMediaFileEncryptedKey(message: Message, encryptKey: String) {
                try {
                    LogMessage.d(" #FileUploadTask ", "MediaUploadDownloadManager interface called")
                    if (mediaOperationsMap!!.containsKey(message.mid)&& FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        // The file key reported by the operation is stored on the media and saved
                        // with the message.
                        message.msgBody.media!!.fileKey = encryptKey
                        FlyDatabaseManager.MESSAGE.updateMessage(message)
                        LogMessage.d(" #FileUploadTask ", "DB Updated Data--------Encrypt File Key..")
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
            }

             override fun onMediaDownloadDataTransfered(message: Message, dataTransferred: Long) {
                try {
                    LogMessage.d(" #FileDownloadTask ", "Media Downloaded Data transfered to DB")
                    speedTestLog(" #FileDownloadTask ", "Media Downloaded Data transfered to DB")
                    if (mediaOperationsMap!!.containsKey(message.mid) && FlyDatabaseManager.MESSAGE.isMessageExist(message.mid)) {
                        // The downloaded byte count is saved on the message.
                        message.msgBody.media!!.downloadedDataTransferred = dataTransferred
                        FlyDatabaseManager.MESSAGE.updateMessage(message)
                        LogMessage.d(" #FileDownloadTask ", "DB Updated Data--------$dataTransferred")
                    }
                }catch (e:Exception){LogMessage.e(TAG, e)}
            }
        }

    /**
     * These accessors expose the shared handlers and runnable fields, so other code can post or
     * remove callbacks on the same Handler instances that cancelMediaOperation uses.
     */
    fun getHandler(): Handler {
        return handler
    }

    fun getUploadMediaRunnable(): Runnable? {
        return uploadMediaRunnable
    }

    fun setUploadMediaRunnable(uploadMediaRunnable: Runnable?) {
        this.uploadMediaRunnable = uploadMediaRunnable
    }

    fun getDownloadMediaRunnable(): Runnable? {
        return downloadMediaRunnable
    }

    fun setDownloadMediaRunnable(downloadMediaRunnable: Runnable?) {
        this.downloadMediaRunnable = downloadMediaRunnable
    }

    fun getDownloadHandler(): Handler {
        return downloadHandler
    }

    fun startUploadMedia(context: Context, message: Message, isCompressNeed: Boolean) {
        LogMessage.d(TAG, "#chat#group#media startUploadMedia mid: ${message.mid}")
        // With no operation in the map, the runnable is posted after 1500 ms and also stored in
        // uploadMediaRunnable; with any upload or download registered, a different runnable is
        // posted after 1000 ms. Both are recorded under the mid so they can be cancelled.
        if (getMediaOperationsMap().isEmpty())  {
            uploadMediaRunnable = MediaUploadDownloadManagerStartUploadMediaClosure(context, message, isCompressNeed)
            pendingUploadRunnables[message.mid] = uploadMediaRunnable!!
            handler.postDelayed(uploadMediaRunnable!!, 1500L)
        } else {
            val retryRunnable = MediaUploadDownloadManagerStartUploadMediaClosure2(context, message, isCompressNeed)
            pendingUploadRunnables[message.mid] = retryRunnable
            handler.postDelayed(retryRunnable, 1000L)
        }
    }

    /**
     * Entry point once the delay has passed; removing the pending entry first means a later cancel
     * targets the live operation instead of a runnable that has already run.
     */
    internal fun uploadMedia(context: Context, message: Message, isCompressNeed: Boolean) {
        LogMessage.d(TAG, "#chat#group#media uploadMedia mid: ${message.mid}")
        pendingUploadRunnables.remove(message.mid)
        // Attaches the current DAO session from ChatManager before the message is handed to
        // MediaOperation.
        message.daoSession = ChatManager.getDaoSession()
        val msgBody = message.msgBody
        val mediaOperation = MediaOperation(context, message, mediaCompletionListener)
        // The operation is registered before any upload starts, so its earliest callbacks already
        // pass the map guard.
        getMediaOperationsMap()[message.mid] = mediaOperation
        // The type is matched case-insensitively; only image and video receive the compress flag,
        // and any other type, including an empty one, goes to uploadFile.
        if (msgBody.messageType.equals("image", true)) {
            mediaOperation.uploadImage(msgBody,isCompressNeed)
        } else if (msgBody.messageType.equals("video", true)) {
            mediaOperation.uploadVideo(message, msgBody,isCompressNeed)
        } else if (msgBody.messageType.equals("audio", true)) {
            mediaOperation.uploadAudio(msgBody)
        } else {
            mediaOperation.uploadFile(msgBody)
        }
    }

    fun cancelMediaOperation(mid: String, isNetworkFailure: Boolean) {
        // Unposting both kinds of pending runnable first means an operation that has not started
        // will never run, whichever branch follows.
        pendingUploadRunnables.remove(mid)?.let {
            handler.removeCallbacks(it)
        }
        pendingDownloadRunnables.remove(mid)?.let {
            downloadHandler.removeCallbacks(it)
        }
        LogMessage.d(TAG, "#chat#group#media cancelMediaOperation mid: $mid isNetworkFailure: $isNetworkFailure")
        // A network failure pauses the transfer with cancelUpload(true); any other reason cancels
        // it outright.
        if (isNetworkFailure) {
            pauseMediaUpload(mid)
        } else {
            cancelMediaUpload(mid)
        }
    }

    private fun pauseMediaUpload(mid: String) {
        LogMessage.d(TAG, "#chat#group#media pauseMediaUpload mid: $mid")
        val mediaOperation = getMediaOperationsMap()[mid]
        mediaOperation?.cancelUpload(true)
        // A completion status is reported here only while the helper still reports uploading;
        // otherwise nothing is reported from this method.
        if (mediaOperation != null && mediaOperation.mediaUploadHelper.isUploading) {
            cancelUploadDownloadProgress(mid)
        }
    }

    private fun cancelMediaUpload(mid: String) {
        LogMessage.d(TAG, "#chat#group#media cancelMediaUpload mid: $mid")
        val mediaOperation = getMediaOperationsMap()[mid]
        // When an operation exists, reporting is left to it; with no operation (not started, or
        // already finished), a status is built from the database and reported at once.
        if (mediaOperation != null) {
            mediaOperation.cancelUpload(false)
        } else cancelUploadDownloadProgress(mid)
    }

    private fun cancelUploadDownloadProgress(mid: String) {
        LogMessage.d(TAG, "#chat#group#media cancelUploadDownloadProgress mid: $mid")
        try {
            // The status is derived from the stored row, so it reflects whatever upload status was
            // last saved.
            val mediaStatus =
                getCrabonMessageUploadDomloadStatus(FlyDatabaseManager.MESSAGE.getMessage(mid))
            // If the message or its detail is missing, !! throws; the catch logs it and no
            // completion is reported.
            val message = FlyDatabaseManager.MESSAGE.getMessage(mid)!!
            val messageDetail = FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(mid)!!
            FlyMessenger.handleMediaOperationCompletion(message, messageDetail, mediaStatus)
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    /**
     * Creates the map lazily on first use, so the callbacks' direct field reads work once any
     * caller has gone through here.
     */
    fun getMediaOperationsMap(): MutableMap<String,MediaOperation>{
        if (mediaOperationsMap == null){
            LogMessage.e(TAG, "init HashMap")
            mediaOperationsMap = HashMap()
        }
        return mediaOperationsMap!!
    }

    private fun getCrabonMessageUploadDomloadStatus(message: Message?): Int{
        // Worked cases: a sent message whose stored upload status is 2 gives 5, a sent message
        // with any other status gives 0, and a received or missing message gives 5.
        return if (message != null && message.isSender) {
            val messageDetail = FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail(message.mid)
            val media = messageDetail!!.media
            if (media.mediaUploadStatus == 2) 5
            else 0
        } else {
            5
        }
    }

    /**
     * Downloads always wait 1500 ms, with no map-size check, and each call replaces
     * downloadMediaRunnable with the newest runnable.
     */
    fun downloadMedia(context: Context?, message: Message) {
        downloadMediaRunnable = MediaUploadDownloadManagerDownloadMediaClosure(message, context)
        pendingDownloadRunnables[message.mid] = downloadMediaRunnable!!
        downloadHandler.postDelayed(downloadMediaRunnable!!, 1500L)
    }
}
