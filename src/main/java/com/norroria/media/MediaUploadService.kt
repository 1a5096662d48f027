/*
 * Bound service that uploads media files queued by MediaUploadHelper: each task is copied,
 * compressed, encrypted and sent (small files in one API request, large files in chunks to the
 * upload url), and its result is broadcast back to the helper. The steps live in the
 * MediaUploadService* closure files and the producer extensions beside them.
 */
package com.norroria.media

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.media.MediaUploadModel
import com.norroria.flynetwork.model.media.MediaUploadRequestModel
import com.norroria.flynetwork.model.media.MediaUploadResponseModel
import com.norroria.media.newfilecompression.helper.VideoEditedInfo
import com.norroria.utils.MediaUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Runs queued media uploads in the background, one RequestObject per task id. addTask stores the
 * request and its recipient and emits the id on uploadFlow, which the listener closure launched in
 * onCreate collects. Each upload stage is a cold flow built with callbackFlow around a closure or
 * producer extension, so it runs only when collected and passes UploadResult values on. The task
 * map is the shared state: once cancelTask or broadcastUploadResponse removes an entry,
 * isTaskCancelled reports true and no later response is broadcast. The maps exist only after
 * onCreate, so tasks can be queued only on a created service.
 */
class MediaUploadService : LifecycleService() {

    companion object {
        const val TAG = "MediaUploadService"
    }

    /**
     * Set in onCreate from the SDK component; null until then.
     */
    var apiCalls: ApiCalls? = null
    /**
     * Live tasks by id. An entry is removed when the task is cancelled, paused or its response is
     * broadcast, so a missing entry means the task is over. Null before onCreate, when addTask
     * throws on its !! calls.
     */
    internal var taskHashMap: ConcurrentHashMap<String, RequestObject>? = null
    /**
     * Recipient of each task, kept beside taskHashMap and removed with it. A null recipient is
     * stored as an empty string because ConcurrentHashMap rejects null values.
     */
    internal var taskUserHashMap: ConcurrentHashMap<String, String>? = null
    /**
     * Task ids for the listener closure. The unbounded extra buffer lets addTask's tryEmit succeed
     * without suspending, even while the collector is busy with an earlier task.
     */
    internal val uploadFlow = MutableSharedFlow<String>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Jobs of the running task's copy and upload steps. cancelTask cancels both when the task
     * being cancelled is the one uploading.
     */
    internal var copyfileJob: Job? = null
    internal var job: Job? = null
    /**
     * Listener of the running chunked upload; cancelTask calls its cancelJob to stop it.
     */
    internal var largeFilecancelListener: MediaUploadTaskListener? = null
    internal var uploadTaskCancelListener: MediaUploadTaskCancelListener? = null
    var isRetryShown = false
    /**
     * IO scope of the upload flow listener. It is cancelled in onDestroy, which also stops
     * whatever it launched.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO)
    private val mBinder = MediaUploadBinder()
    /**
     * One conversion state for the whole service. Cancelling the uploading task sets its canceled
     * flag, which stops the video conversion that shares this object.
     */
    private val videoEditedInfo = VideoEditedInfo()

    internal val mContext: Context
        get() = this

    /**
     * True when no task is queued or running, and also before onCreate.
     */
    val isUploadCompleted: Boolean
        get() = taskHashMap.isNullOrEmpty()

    override fun onCreate() {
        super.onCreate()
        apiCalls = ChatManager.getSdkComponent().exposeApiCalls()
        // The maps are created before the listener is launched, so the collector never finds them
        // null.
        taskHashMap = ConcurrentHashMap()
        taskUserHashMap = ConcurrentHashMap()
        // Starts the collector of uploadFlow, which drives each queued task id through the stages
        // below.
        serviceScope.launch(block = MediaUploadServiceUploadFlowListenerClosure(this))
    }

    override fun onBind(intent: Intent): IBinder {
        // Calling super keeps LifecycleService's lifecycle events in step with binding. The
        // returned binder hands clients this instance.
        super.onBind(intent)
        return mBinder
    }

    override fun onDestroy() {
        // Cancels the listener and any stage launched in serviceScope before the service goes
        // away.
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * Lets a client bound in the same process get the service object itself and call its methods
     * directly.
     */
    inner class MediaUploadBinder : Binder() {
        val service: MediaUploadService
            get() = this@MediaUploadService
    }

    /** Queues a file the helper already holds in the SDK's folders. */
    fun uploadMediaFile(taskId: String, type: String, toUser: String?, mediaUploadHelper: MediaUploadHelper) {
        // isCopyNeeded is false, so the helper's file is used as it is. A null fileToBeUploaded
        // gives a null inputPath.
        addTask(taskId, RequestObject(mediaUploadHelper.fileToBeUploaded?.absolutePath, type, mediaUploadHelper, false), toUser)
    }

    /** Queues a file that is first copied into the SDK's sent folder. */
    fun copyAndUploadMediaFile(taskId: String, type: String, path: String, toUser: String?, mediaUploadHelper: MediaUploadHelper) {
        // isCopyNeeded is true, which also makes isEncryptionNeed true for this task.
        addTask(taskId, RequestObject(path, type, mediaUploadHelper, true), toUser)
    }

    /**
     * A task id that is already queued is overwritten with the new request and emitted again.
     */
    private fun addTask(taskId: String, requestObject: RequestObject, toUser: String?) {
        LogMessage.d(TAG, "#chat#group#media upload task queued $taskId")
        taskHashMap!![taskId] = requestObject
        taskUserHashMap!![taskId] = toUser ?: ""
        uploadFlow.tryEmit(taskId)
    }

    /**
     * A task missing from the map counts as cancelled. Stages that check this after the task was
     * paused, cancelled or reported therefore stop too.
     */
    fun isTaskCancelled(taskId: String): Boolean = taskHashMap?.get(taskId)?.isCancelled ?: true

    fun cancelTask(taskId: String?) {
        // A null id, a missing map or an id that is not queued ends here without effect.
        val requestObject = taskHashMap?.get(taskId ?: return) ?: return
        LogMessage.d(TAG, "cancelling media upload task $taskId")
        requestObject.isCancelled = true
        // Only the uploading task owns the shared jobs, conversion flag and chunk listener.
        // Cancelling a task that is merely queued just flags it and drops it.
        if (requestObject.isCurrentlyUploading) {
            copyfileJob?.cancel()
            job?.cancel()
            videoEditedInfo.canceled = true
            largeFilecancelListener?.cancelJob()
        }
        // Once the entry is removed, broadcastUploadResponse finds nothing and sends no result for
        // this task.
        taskHashMap!!.remove(taskId)
        taskUserHashMap!!.remove(taskId)
    }

    /**
     * Pausing keeps no state here. The task is cancelled and removed the same way, so it has to be
     * queued again to continue.
     */
    fun pauseUploadFiles(taskId: String?) {
        LogMessage.d(TAG, "#chat#group#media pause media upload task $taskId")
        cancelTask(taskId)
    }

    /**
     * Stores the progress on the request; does nothing once the task is gone.
     */
    fun setProgress(taskId: String, progressValue: Int, toUser: String?) {
        taskHashMap?.get(taskId)?.progress = progressValue
    }

    /** The conversion state of the video being compressed; cancelling its task cancels it. */
    internal fun getVideoEditedInfo(): VideoEditedInfo? = videoEditedInfo

    /**
     * True means the file still has to be copied into the sent folder, that is, it came in through
     * copyAndUploadMediaFile.
     */
    internal fun isFileNotCopied(requestObject: RequestObject): Boolean = requestObject.isCopyNeeded

    internal fun isCompressionNeeded(requestObject: RequestObject): Boolean =
        requestObject.mediaUploadHelper.getCompressNeedStatus()

    /**
     * Encryption follows the copy flag: files queued by copyAndUploadMediaFile are encrypted and
     * others are not. Returns false once the task is gone.
     */
    internal fun isEncryptionNeed(taskId: String): Boolean = taskHashMap?.get(taskId)?.isCopyNeeded ?: false

    /**
     * Case-insensitive extension check on the input path, e.g. VOICE.M4A gives true. A null path
     * or a removed task gives false.
     */
    internal fun ism4aAudioFile(taskId: String): Boolean =
        taskHashMap?.get(taskId)?.inputPath?.lowercase()?.endsWith(".m4a") ?: false

    /**
     * Cancels the running upload job when the task is cancelled or gone, and reports that same
     * state to the caller.
     */
    internal fun smallMediaFileApiUploadCancelChecking(taskId: String): Boolean {
        if (isTaskCancelled(taskId)) job?.cancel()
        return isTaskCancelled(taskId)
    }

    /**
     * Forwards to the task's helper; nothing happens once the task has left the map.
     */
    internal fun uploadProcessTotalValueRecalculate(taskId: String) {
        taskHashMap?.get(taskId)?.mediaUploadHelper?.uploadTotalProgressValueRecalculate()
    }

    /**
     * Forwards to the task's helper only while the task is still in the map.
     */
    internal fun getUploadProcessTotalProgressvalue(taskId: String) {
        taskHashMap?.get(taskId)?.mediaUploadHelper?.getUploadProgressvalue()
    }

    /**
     * Resets the helper's saved file token and request url to empty, and its transferred bytes and
     * part count to zero.
     */
    internal fun clearUploadedData(mediaUploadHelper: MediaUploadHelper) {
        mediaUploadHelper.setUploadedFileTokenAndRequestUrl("", "")
        mediaUploadHelper.setFileTransferedDetails(0L, 0)
    }

    /** Tells the helper that the file is now being sent to the server. */
    internal fun setServerUploadingStatus(taskId: String) {
        // Local broadcast: only receivers in this app process get the task id.
        val intent = Intent("com.contusflysdk.broadcast.media_begin_upload_service")
        intent.putExtra("com.contusflysdk.ID_media_upload_service_data_extra", taskId)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    internal fun broadcastUploadResponse(taskId: String, response: String, encryptionKey: String) {
        // Clearing the flag first means that a cancelTask which still finds the entry no longer
        // cancels the shared jobs.
        taskHashMap?.get(taskId)?.isCurrentlyUploading = false
        // Only the call that actually removes the entry broadcasts. Each task therefore reports at
        // most once, and a task already cancelled or paused reports nothing.
        if (taskHashMap?.remove(taskId) == null) return
        taskUserHashMap?.remove(taskId)
        LogMessage.d(TAG, "Broadcast upload response: $taskId $response")
        // Carries the task id, the server response and the encryption key to the helper's
        // receiver.
        val intent = Intent("com.contusflysdk.broadcast.media_upload_service")
        intent.putExtra("com.contusflysdk.ID_media_upload_service_data_extra", taskId)
        intent.putExtra("com.contusflysdk.media_upload__service_data_extra", response)
        intent.putExtra("com.contusflysdk.key_media_upload_service_data_extra", encryptionKey)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    internal fun getEncryptFilePath(mediaType: String, sourcePath: String): String =
        MediaUtils.getMediaEncryptPath(mediaType, sourcePath, this)

    /** A new file in the sent folder of the media type, named by time with the given extension. */
    internal fun getUploadFile(mediaType: String?, extension: String): File? {
        // The folder name is the type with its first letter upper-cased, e.g. image gives Image
        // and a null type gives File. The public sent path is used unless private storage is
        // enabled.
        val folderName = (mediaType ?: "file").replaceFirstChar { it.uppercase() }
        return MediaUtils.getFile(MediaUtils.getSentPath(folderName, this, !ChatManager.isPrivateStorageEnable()), extension)
    }

    internal fun deleteFile(file: File?) {
        file?.let { MediaUtils.deleteFile(it) }
    }

    internal fun deleteEncryptedFile(taskId: String, keyString: String, outputFilePath: String) {
        LogMessage.d(TAG, "#chat#group#media deleting encrypted file of $taskId")
        // An empty path names no file and is skipped.
        if (outputFilePath.isNotEmpty()) deleteFile(File(outputFilePath))
    }

    /**
     * Malformed JSON is logged and yields null, so callers must handle a null model.
     */
    internal fun getMediaUploadResponseModel(uploadRequestResponse: String): MediaUploadResponseModel? = try {
        Gson().fromJson(uploadRequestResponse, MediaUploadResponseModel::class.java)
    } catch (e: Exception) {
        LogMessage.e(TAG, e)
        null
    }

    /**
     * Each builder below returns a cold callbackFlow. Its closure runs anew on every collection
     * and sends UploadResult values until the flow closes.
     */
    internal fun copyAndUploadMedia(taskId: String, requestObject: RequestObject): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceCopyAndUploadMediaClosure(this, taskId, requestObject))

    internal fun checkCompressionAndUploadMedia(taskId: String, requestObject: RequestObject): Flow<UploadResult> =
        callbackFlow { produceCompressionUpload(this, taskId, requestObject) }

    internal fun compressImageAndUploadMedia(
        taskId: String, inputPath: String, outputPath: String, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceCompressImageAndUploadMediaClosure(this, inputPath, outputPath, mediaUploadHelper, taskId))

    internal fun videoFileCompressAndUploadMedia(
        taskId: String, inputPath: String, outputPath: String, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceVideoFileCompressAndUploadMediaClosure(this, taskId, mediaUploadHelper, outputPath, inputPath))

    /**
     * A plain flow that collects checkAndUploadFile and hands each result to a closure holding
     * this flow's collector.
     */
    internal fun uploadMedia(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> = flow {
        checkAndUploadFile(taskId, mediaUploadHelper).collect(MediaUploadServiceUploadMediaInvokeSuspendInlinedCollectClosure1x1(this))
    }

    internal fun checkAndUploadFile(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceCheckAndUploadFileClosure(this, taskId, mediaUploadHelper))

    internal fun checkAndUploadLargeMediaFile(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceCheckAndUploadLargeMediaFileClosure(this, taskId, mediaUploadHelper))

    internal fun checkAndUploadSmallMediaFile(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow { produceSmallMediaUpload(this, taskId, mediaUploadHelper) }

    internal fun encryptSmallFileAndUploadMedia(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow { encryptSmallFileAndUploadMedia(this@MediaUploadService, taskId, mediaUploadHelper) }

    internal fun encryptLargeFileAndUploadMedia(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceEncryptLargeFileAndUploadMediaClosure(this, taskId, mediaUploadHelper))

    internal fun encryptLargeFileCompleteProcess(
        taskId: String, mediaUploadHelper: MediaUploadHelper, isEncryptionCompleted: Boolean,
        isTaskCancelled: Boolean, outputFilePath: String, keyString: String
    ): Flow<UploadResult> = callbackFlow {
        encryptLargeFileCompleteProcess(
            this@MediaUploadService, isEncryptionCompleted, isTaskCancelled, mediaUploadHelper, outputFilePath, keyString, taskId
        )
    }

    internal fun checkNeedToGetUploadUrlRequest(
        taskId: String, uploadingFile: File, requestModel: MediaUploadRequestModel, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceCheckNeedToGetUploadUrlRequestClosure(this, taskId, mediaUploadHelper, uploadingFile, requestModel))

    internal fun uploadUrlRequestToServer(
        taskId: String, uploadingFile: File, requestModel: MediaUploadRequestModel, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceUploadUrlRequestToServerClosure2(this, requestModel, mediaUploadHelper, uploadingFile, taskId))

    internal fun regenerateUploadUrlRequest(taskId: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceRegenerateUploadUrlRequestClosure(this, taskId, mediaUploadHelper))

    internal fun expireUploadUrlRequest(
        taskId: String, mediaUploadHelper: MediaUploadHelper, errorCode: Int, fileTransferedData: Long, fileuploadedPartCount: Int
    ): Flow<UploadResult> = callbackFlow(
        MediaUploadServiceExpireUploadUrlRequestClosure(this, errorCode, fileTransferedData, fileuploadedPartCount, mediaUploadHelper, taskId)
    )

    internal fun uploadStartbeforeFileCancelledChecked(
        model: MediaUploadResponseModel, uploadingFile: File, taskId: String, uploadResponse: String, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> = callbackFlow(
        MediaUploadServiceUploadStartbeforeFileCancelledCheckedClosure(this, taskId, model, uploadingFile, uploadResponse, mediaUploadHelper)
    )

    internal fun uploadChunkFiletoServer(
        model: MediaUploadResponseModel, uploadingFile: File, taskId: String, uploadResponse: String, mediaUploadHelper: MediaUploadHelper
    ): Flow<UploadResult> = callbackFlow(
        MediaUploadServiceUploadChunkFiletoServerClosure(this, taskId, mediaUploadHelper, model, uploadingFile, uploadResponse)
    )

    internal fun uploadMediaFileToApi(taskId: String, encryptionKey: String, mediaUploadHelper: MediaUploadHelper): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceUploadMediaFileToApiClosure(this, taskId, mediaUploadHelper, encryptionKey))

    internal fun smallMediaFileAPIRequest(requestBody: MediaUploadModel, taskId: String, encryptionKey: String): Flow<UploadResult> =
        callbackFlow(MediaUploadServiceSmallMediaFileAPIRequestClosure(this, taskId, requestBody, encryptionKey))

    /** One queued upload: its source file, type, helper and state. */
    inner class RequestObject(
        var inputPath: String?,
        var mediaType: String?,
        var mediaUploadHelper: MediaUploadHelper,
        var isCopyNeeded: Boolean
    ) {
        // Null until a stage records the path of the processed file.
        var outputPath: String? = null
        var isCancelled = false
        // Read by cancelTask to decide whether the shared jobs belong to this task; cleared by
        // broadcastUploadResponse.
        var isCurrentlyUploading = false
        var progress = 0
    }

    /** Reports a chunked upload's progress and errors, and lets it check for cancellation. */
    interface MediaUploadTaskListener {
        fun errorCode(errorCodes: Int)
        /**
         * Bytes sent so far and parts finished, reported as a chunked upload advances.
         */
        fun fileTransferedData(tranferedData: Long, uploadedPartCount: Int)
        /**
         * Lets the upload ask whether the task with this id was cancelled.
         */
        fun uploadTaskCancel(taskId: String): Boolean
        /**
         * Called by cancelTask to stop the running chunked upload.
         */
        fun cancelJob()
    }

    /** Lets a single-request upload check whether its task was cancelled. */
    interface MediaUploadTaskCancelListener {
        /**
         * Polled by a single-request upload; true when its task was cancelled.
         */
        fun checkConversionCanceled(): Boolean
    }
}
