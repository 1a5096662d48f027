/*
 * Downloads chat message media in a service that promotes itself to the foreground while work is
 * pending, and stores each file on disk and in the shared media store. A caller goes through
 * downloadMediaFile, which counts the task and hands it to executeTask. Large files first get a
 * download URL, cached on the message, then run a ranged download runnable. Small files run a
 * runnable whose body is streamed by downloadFile and decrypted by checkAndSaveFile. taskHashMap,
 * the counter in atomicInteger and the deleted and paused queues are shared by every path;
 * broadcastDownloadResponse and downloadTaskCancel drop finished tasks and stop the service once
 * nothing is left.
 */
package com.norroria.media

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.api.ChatManager
import com.norroria.api.getMessageDetail
import com.norroria.api.utils.ConversationUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FileCryptLib
import com.norroria.flycommons.FileEncryptDecryptLib
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.PendingIntentHelper
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.model.Message
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.HttpStatusCode
import com.norroria.flynetwork.model.media.MediaDownloadResponseModel
import com.norroria.media.fileUpload.FileDownloadDecryptionState
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Response
import com.norroria.utils.MediaUtils
import com.norroria.utils.MemoryInfoHelper
import com.norroria.utils.SettingsUtil
import com.norroria.views.CustomToast

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.Cipher

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Observes the process lifecycle, registered in onCreate, so it knows when the app leaves the
 * screen and a foreground notification must keep the download alive.
 */
class MediaDownloadService : LifecycleService(), LifecycleObserver, CoroutineScope {

    companion object {
        const val ACTION_RETRY = "com.contusflysdk.media_download_service.retry"
        const val ACTION_DOWNLOAD_BROADCAST = "com.contusflysdk.broadcast.media_download_service"

        const val DOWNLOAD_DATA_EXTRA = "com.contusflysdk.media_download__service_data_extra"
        const val DOWNLOAD_ID_DATA_EXTRA = "com.contusflysdk.ID_media_download_service_data_extra"

        private const val TAG = "MediaDownloadService"
        private const val NOTIFICATION_CHANNEL_ID = "com.contusflysdk.MediaDownload_NotificationChannelID"
        private const val MEDIA_DOWNLOAD_FOREGROUND_NOTIFICATION_ID = 7001
        private const val NOTIFICATION_CHANNEL_NAME = "Download media"
    }

    /**
     * Passed as the foregroundServiceType argument of startForeground on API 29 and above; older
     * releases use the two-argument call instead.
     */
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE = 1

    var apiCalls: ApiCalls? = null
    /**
     * Chat user of the most recent task passed to executeTask; when it is non-blank, both
     * notifications get the chat intent action for the users of the active tasks.
     */
    private var toUser: String? = null
    /**
     * Set by showRetryNotification and cleared by showNotification; while it is true,
     * startForegroundIfPendingTasks keeps showing the retry notification even when the network is
     * back.
     */
    private var isRetryShown = false
    /**
     * Active tasks keyed by task id, which also serves as the file name of the download. An entry
     * is added when a runnable is submitted and removed by broadcastDownloadResponse or
     * downloadTaskCancel; its presence is what marks a download as live.
     */
    internal var taskHashMap: ConcurrentHashMap<String, RequestObject>? = null
    /**
     * Chat user of each active task, kept in step with taskHashMap so the notification can list
     * the distinct users still downloading.
     */
    private var taskUserHashMap: ConcurrentHashMap<String, String>? = null
    /**
     * Number of accepted downloads not yet finished. downloadMediaFile adds one, and each terminal
     * path (storage failure, URL failure, broadcast or cancel) takes one away; it also gives the
     * count in the notification title.
     */
    internal var atomicInteger: AtomicInteger? = null
    /**
     * Ids removed through cancelTask. downloadMediaFile refuses them and broadcastDownloadResponse
     * drops them without a broadcast, until one of those paths removes the id again.
     */
    private var deletedTasks: Queue<String>? = null
    /**
     * Ids paused by the user or by lost connectivity; handleRetryClick re-executes each one that
     * still has an entry in taskHashMap.
     */
    internal var pausedTasks: Queue<String>? = null
    private var mExecutorService: ExecutorService? = null
    private lateinit var mNotificationManager: NotificationManager
    var mediaOperationsInterface: MediaOperationsInterface? = null
    /**
     * Time of the last network-triggered retry, used to ignore reconnect events that come less
     * than 1000 ms apart.
     */
    private  var lastRetry: Long = 0
    private  var appInForeground = false
    /**
     * Read by onDownloadFailure: when true, a failed small download is re-executed at once;
     * otherwise the retry is posted 2000 ms later.
     */
    internal var networkReconnected = false
    /**
     * True between a configuration change and the next bind or rebind, so onUnbind does not show a
     * foreground notification while an activity is only being recreated.
     */
    private var mChangingConfiguration: Boolean = false
    /**
     * Bound to the main looper, so the delayed retries posted by onDownloadFailure run on the main
     * thread.
     */
    internal var networkHandler: Handler =
            Handler(Looper.getMainLooper())
    /**
     * Overwritten by every executeTask call, so it only reflects the last message started, not
     * each running task.
     */
    private var isLargeFile = true

    /**
     * Reports done when the counter is zero or no task is registered. For example, a counter of 2
     * with an empty map still counts as done, so the service can stop.
     */
    private fun isDownloadCompleted(): Boolean {
        if (atomicInteger!!.get() != 0) {
            if (taskHashMap!!.isNotEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Online and with work pending, it shows the progress notification and retries paused tasks,
     * but only if the last retry was over 1000 ms ago: an event at 5000 after a retry at 4500 is
     * ignored. Offline, it shows the retry notification instead.
     */
    internal fun handleNetworkStatusChange(isConnected: Boolean) {
        if (!isDownloadCompleted()) {
            if (isConnected) {
                if ((System.currentTimeMillis() - lastRetry) > 1000) {
                    lastRetry = System.currentTimeMillis()
                    Log.d(this.TAG, "network connected retry uploads")
                    showNotification()
                    handleRetryClick()
                }
            } else {
                showRetryNotification()
            }
        }
    }

    /**
     * Sums the full size and the transferred bytes of every task not cancelled or deleted, then
     * takes the integer percent. With sizes 1000 and 3000 and transfers 500 and 1000, it returns
     * 1500 * 100 / 4000 = 37; no sized tasks gives 0. A message without detail or a null size
     * throws through the !! calls.
     */
    private fun getDownloadProgressPercentage(): Int {
        var totalFileSize = 0L
        var downloadedDataTransferred = 0L
        var totalProgressToDisplay = 0
        taskHashMap!!.iterator().forEach {
            val key = it.key
            val downloadTaskEntry = it.value
            if (downloadTaskEntry != null && !it.value.future.isCancelled && !isTaskDeleted(key)) {
                val messageDetail = downloadTaskEntry.message.getMessageDetail()!!
                val mediaFileSize = messageDetail.media.fileSize!!.toInt()
                totalFileSize += mediaFileSize
                val messageDetail1 = it.value.message.getMessageDetail()!!
                val downloadedData = messageDetail1.media.downloadedDataTransferred!!.toInt()
                downloadedDataTransferred += downloadedData
            }
        }
        if (totalFileSize != 0L) {
            totalProgressToDisplay = (downloadedDataTransferred * 100 / totalFileSize).toInt()
        }
        return totalProgressToDisplay

    }

    /**
     * The Retry action starts this service again with the ACTION_RETRY extra, which onStartCommand
     * reads to resume paused work. The builder is kept in retryBuilder and posted through
     * startForeground under the same id as the progress notification, so it takes that
     * notification's place.
     */
    private fun showRetryNotification() {
        isRetryShown = true
        val intent = Intent(this, MediaDownloadService::class.java)
        intent.putExtra(ACTION_RETRY, true)
        val pendingIntent = PendingIntentHelper.getService(
                this, 0 /* Request code */, intent
        )
        retryBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .addAction(-1, getString(R.string.fly_error_retry), pendingIntent)
                .setContentText(getString(R.string.fly_error_msg_no_internet))
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setSubText("Download failed.")
                .setStyle(
                        NotificationCompat.BigTextStyle()
                                .bigText(getString(R.string.fly_error_msg_no_internet))
                )
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(R.mipmap.ic_notification_small)
                .setTicker(getString(R.string.fly_error_msg_no_internet))
                .setWhen(System.currentTimeMillis())

        // Passes the distinct chat users of all live tasks, so a service downloading for several
        // chats gives one list rather than repeats.
        if (!toUser.isNullOrBlank()) {
            ChatManager.getMediaNotificationHelper()?.setMediaNotificationIntentAction(
                    retryBuilder,
                    taskUserHashMap!!.values.distinct()
            )
        }
        startForegroundServiceTypeChecking(retryBuilder.build())
    }

    /**
     * Refreshes the shared lazy builder in place. A count of 1 uses the single-file title and 3
     * uses the plural one; the percent is added to the text only when above zero, so a new
     * download reads just "downloading" with an empty bar.
     */
    private fun showNotification() {
        isRetryShown = false
        val count = atomicInteger!!.get()
        val downloadProgress = getDownloadProgressPercentage()
        val downloading = getString(R.string.fly_info_msg_downloading)
        var contentTitle = String.format(getString(R.string.fly_info_msg_downloading_file), count.toString())
        if (count > 1) {
            contentTitle = String.format(getString(R.string.fly_info_msg_downloading_files), count.toString())
        }

        val contentText = if (downloadProgress > 0) "$downloading ($downloadProgress%)" else downloading

        builder.apply {
            setContentTitle(contentTitle)
            setContentText(contentText)
            setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            setProgress(100, downloadProgress, false)
            setWhen(System.currentTimeMillis())
        }
        if (!toUser.isNullOrBlank()) {
            ChatManager.getMediaNotificationHelper()?.setMediaNotificationIntentAction(
                    builder,
                    taskUserHashMap!!.values.distinct()
            )
        }
        startForegroundServiceTypeChecking(builder.build())
    }

    /**
     * Every notification update goes through here, so each one also re-promotes the service to the
     * foreground under one fixed id. Any exception, such as the system refusing a foreground
     * start, is logged and dropped, so callers never see it.
     */
    private fun startForegroundServiceTypeChecking(notification: Notification? =null) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                startForeground(MEDIA_DOWNLOAD_FOREGROUND_NOTIFICATION_ID, notification!!, FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(MEDIA_DOWNLOAD_FOREGROUND_NOTIFICATION_ID, notification!!, FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            } else {
                startForeground(MEDIA_DOWNLOAD_FOREGROUND_NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileUploadTask ", e.toString())
        }
    }

    /**
     * Created once and reused, so each showNotification call only changes title, text, progress
     * and time; ongoing keeps the user from swiping it away while work runs.
     */
    private val builder by lazy {
        NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSound(null)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setTicker(getString(R.string.fly_info_msg_uploading))
                .setWhen(System.currentTimeMillis())
    }
    /**
     * Assigned by showRetryNotification before it is built; reading it before the first retry
     * notification would throw.
     */
    private lateinit var retryBuilder: NotificationCompat.Builder

    /**
     * Collections and the executor are made here rather than at declaration, so every !! access
     * elsewhere in the class relies on onCreate having run. The pool has one thread per processor,
     * e.g. 8 threads on an 8-core device.
     */
    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        apiCalls = ChatManager.getSdkComponent().exposeApiCalls()
        atomicInteger = AtomicInteger(0)
        taskHashMap = ConcurrentHashMap()
        taskUserHashMap = ConcurrentHashMap()
        deletedTasks = ConcurrentLinkedQueue()
        pausedTasks = ConcurrentLinkedQueue()
        mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; the channel is silent and shows on the
        // lock screen, matching the setSound(null) builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.setSound(null, null)
            mNotificationManager.createNotificationChannel(channel)
        }
        observeNetworkListener()
    }

    private fun observeNetworkListener() {
        // Uses this service as the lifecycle owner, so the observation ends when the service is
        // destroyed.
        ChatManager.networkConnection?.observe(this, MediaDownloadServiceObserveNetworkListenerClosure(this))
    }

    /**
     * Only the ACTION_RETRY extra from the retry notification is acted on: online it resumes
     * paused tasks, offline it shows a toast. START_NOT_STICKY means the system does not recreate
     * the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            val action = intent.getBooleanExtra(ACTION_RETRY, false)
            if (action) {
                if (AppUtils.isNetConnected(this)) {
                    handleRetryClick()
                } else {
                    CustomToast.show(this, getString(R.string.fly_error_msg_no_internet))
                }
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Clients get the service instance through MediaDownloadBinder; the flag is cleared because a
     * new bind means any configuration change is over.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        mChangingConfiguration = false
        return mBinder
    }

    /**
     * When the last client leaves for a reason other than a configuration change, pending work is
     * put in the foreground so it survives. Returning true asks the system to call onRebind on the
     * next bind.
     */
    override fun onUnbind(intent: Intent): Boolean {
        Log.d(this.TAG, "onUnbind")
        if (!mChangingConfiguration) {
            startForegroundIfPendingTasks()
        }
        return true
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        mChangingConfiguration = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    /**
     * shutdown stops new submissions but lets queued runnables finish; the process observer is
     * removed so the destroyed service no longer gets app events.
     */
    override fun onDestroy() {
        mExecutorService?.shutdown()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    /**
     * Lets a bound client reach this service instance directly.
     */
    inner class MediaDownloadBinder : Binder() {
        val service: MediaDownloadService
            get() = this@MediaDownloadService
    }

    private var mBinder = MediaDownloadBinder()



    /**
     * Called when the whole app goes to the background, so any pending download gets its
     * foreground notification.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Log.d(this.TAG, "onMoveToBackground")
        appInForeground = false
        startForegroundIfPendingTasks()
    }

    /**
     * Marks the app visible, so executeTask stops calling startForegroundIfPendingTasks for new
     * tasks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Log.d(this.TAG, "onMoveToForeground")
        appInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroyed() {
        appInForeground = false
    }

    /**
     * Kept as an internal name for the same check, used by the download paths after each state
     * change.
     */
    internal fun updateNotification() {
        startForegroundIfPendingTasks()
    }

    /**
     * Once every task is done it removes the notification and stops the service; otherwise it
     * refreshes the notification with the new count and percent.
     */
    private fun stopForegroundIfCompleted() {
        if (isDownloadCompleted()) {
            stopForegroundNotification()
            stopSelf()
        } else {
            updateNotification()
        }
    }

    /**
     * Does nothing when no work is pending. It shows progress only when online and no retry notice
     * is up; otherwise it keeps or shows the retry notice.
     */
    private fun startForegroundIfPendingTasks() {
        if (!isDownloadCompleted()) {
            if (AppUtils.isNetConnected(applicationContext) && !isRetryShown) {
                showNotification()
            } else {
                showRetryNotification()
            }
        }
    }

    /**
     * Holds what one ranged download needs: the URL, the byte to start from, the append stream and
     * file, and the cipher, or null for plain files. endByte, response and errorCode are vars with
     * defaults, so they can be set after construction.
     */
    internal inner class DownloadLargeFileRequestRunnable(
        var downloadUrl: String,
        val taskId: String,
        val message: Message,
        var startByte: Long,
        val downloadoutput: Pair<FileOutputStream?, File?>,
        val cipher: Cipher?,
        var endByte: Long = 0,
        var response: Response<ResponseBody>? = null,
        var errorCode: Int = 0
    ) : Runnable {
        val service: MediaDownloadService
            get() = this@MediaDownloadService

        /**
         * Returns as soon as the coroutine is launched, so the download runs on the IO dispatcher
         * rather than on the executor thread.
         */
        override fun run() {
            GlobalScope.launch(Dispatchers.IO, block = MediaDownloadServiceDownloadLargeFileRequestRunnableRunClosure(this))
        }

    }

    /**
     * Order matters: the listener hears of the start, the service is started and promoted, and
     * only then is storage checked. When there is no room, the task is cancelled with code 8 and
     * its count dropped before any runnable is made. Retries also come through here without a new
     * increment, as the task was counted when first accepted.
     */
    internal fun executeTask(message: Message, taskId: String) {
        mediaOperationsInterface!!.mediaCompletionListener.onMediaBeginDownload(message)
        serviceStart()
        isLargeFile = message.msgBody.media.isLargeFile

        LogMessage.d(" #FileDownloadTask ", "Download Started isLargeFile $isLargeFile")
        CallLogger.speedTestLog(
                " #FileDownloadTask ",
                "Download Started isLargeFile $isLargeFile"
        )
        // A missing size counts as 0 bytes for the storage check.
        val fileSize: Long = message.msgBody?.media?.fileSize ?: 0L
        if (!MemoryInfoHelper.isDownloadStorageAvailable(fileSize)) {
            Log.e(" #FileDownloadTask ", "Device Storage Not Available so Download Cancelled..")

            mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                    message,
                    message.getMessageDetail()!!,
                    8
            )
            atomicInteger!!.decrementAndGet()
            stopForegroundIfCompleted()
            return
        }

        // Large files need a URL fetched or taken from the cache first; small files go straight to
        // the executor.
        if (isLargeFile) {
            checkNeedToGetDownloadUrlRequest(message, taskId)
        } else {
            downloadSamllFile(message, taskId)
        }
        toUser = message.chatUser
        if (!appInForeground) {
            startForegroundIfPendingTasks()
        }
    }

    /**
     * Starts this service so it outlives its bindings. On API 26 and above, startForegroundService
     * is followed at once by showNotification, whose startForeground call meets the requirement
     * that a service started that way must promote itself. Refusals are logged and the download
     * still goes on.
     */
    private fun serviceStart() {
        try {
            val intent = Intent(applicationContext, MediaDownloadService::class.java)
            LogMessage.d(
                    " #FileDownloadTask ",
                    "Is Service running in foreground? $appInForeground"
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    startForegroundService(intent)
                    showNotification()
                } catch (e: SecurityException) {
                    LogMessage.e(" #FileDownloadTask ", "StartForground Exception $e")
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    LogMessage.e(" #FileDownloadTask ", "StartForground Exception $e")
                }
            } else
                startService(intent)
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "service start exception $e")
        }
    }



    /**
     * Reuses the URL response cached on the message by an earlier onMediaDownloadUrlResponse, so a
     * resumed download skips the URL request. An absent or unparsable cache leads to a fresh
     * fetch; a parsed model with null data throws, which cancels with code 5 and drops the count.
     */
    private fun checkNeedToGetDownloadUrlRequest(message: Message, taskId: String) {
        try {
            val downloadUrlRequestResponse = message.msgBody.media.downloadUrlRequestResponse
            if (downloadUrlRequestResponse != null && downloadUrlRequestResponse.isNotEmpty()) {
                LogMessage.d(
                        " #FileDownloadTask ",
                        "onResume Large File Download Started..."
                )
                val mediaDownloadFile = getMediaDownloadResponseModel(
                        downloadUrlRequestResponse
                )
                if (mediaDownloadFile != null) {
                    downloadLargeFile(
                            message,
                            taskId,
                            downloadUrl = mediaDownloadFile.data!!
                    )
                } else {
                    getLargeFileDownloadUrl(message, taskId)
                }
            } else {
                getLargeFileDownloadUrl(message, taskId)
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "File Download Url getting Exception $e")
            mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                    message,
                    message.getMessageDetail()!!,
                    5
            )
            atomicInteger!!.decrementAndGet()
            stopForegroundIfCompleted()
        }
    }

    /**
     * Runs on a new IO scope. Success needs HTTP 200, a SUCCESS status and non-null data; the
     * whole body is then serialized as JSON and cached through the listener before the download
     * starts. Every other outcome, including exceptions, cancels with code 5, drops the count and
     * may stop the service.
     */
    private fun getLargeFileDownloadUrl(message: Message, taskId: String) {
        LogMessage.d(" #FileDownloadTask ", "File Download Url Initiated...")
        CallLogger.speedTestLog(" #FileDownloadTask ", "File Download Url Initiated...")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = message.msgBody.media.fileUrl
                val call = apiCalls!!.getMediaDownloadUrlRequest(url)
                if (call.isSuccessful && call.code().toString() == "200") {
                    val response =
                            call.body()
                    if (response!!.status != null && response.status == HttpStatusCode.SUCCESS && response.data != null) {
                        LogMessage.d(" #FileDownloadTask ", "File Download Url getting Success...")
                        CallLogger.speedTestLog(
                                " #FileDownloadTask ",
                                "File Download Url getting Success..."
                        )
                        val json = Gson().toJson(call.body())
                        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadUrlResponse(
                                message,
                                json
                        )
                        downloadLargeFile(message, taskId, downloadUrl = response.data!!)
                    } else {
                        CallLogger.speedTestLog(
                                " #FileDownloadTask ",
                                "File Download Url getting Error...status code " + response.status
                        )
                        LogMessage.e(" #FileDownloadTask ", "File Download Url getting Error...")
                        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                                message,
                                message.getMessageDetail()!!,
                                5
                        )
                        atomicInteger!!.decrementAndGet()
                        stopForegroundIfCompleted()
                    }
                } else {
                    LogMessage.e(
                            " #FileDownloadTask ",
                            "File Download Url getting Error due to api was not success..."
                    )
                    mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                            message,
                            message.getMessageDetail()!!,
                            5
                    )
                    atomicInteger!!.decrementAndGet()
                    stopForegroundIfCompleted()
                }
            } catch (e: Exception) {
                LogMessage.e(" #FileDownloadTask ", "File Download Url getting Exception $e")
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "File Download Url getting Exception $e"
                )
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                        message,
                        message.getMessageDetail()!!,
                        5
                )
                atomicInteger!!.decrementAndGet()
                stopForegroundIfCompleted()
            }
        }
    }

    /**
     * Returns null on any parse failure, which checkNeedToGetDownloadUrlRequest treats as no
     * cache.
     */
    private fun getMediaDownloadResponseModel(downloadUrlRequestResponse: String): MediaDownloadResponseModel? {
        var returnResponse: MediaDownloadResponseModel? = null
        try {
            returnResponse = Gson().fromJson(
                    downloadUrlRequestResponse,
                    MediaDownloadResponseModel::class.java
            )
        } catch (e: JsonSyntaxException) {
            LogMessage.e(
                    " #FileDownloadTask ",
                    "MediaUploadResponseModel class gson convert Exception $e"
            )
        } catch (e: Exception) {
            LogMessage.e(
                    " #FileDownloadTask ",
                    "MediaUploadResponseModel class gson convert Exception $e"
            )
        }
        return returnResponse
    }

    /**
     * The output is opened in append mode, so a resumed download adds to what is already on disk.
     * The start byte is one past the stored transfer count: 1048575 bytes stored gives 1048576.
     * When the file on disk is empty and the stored status is 5 or 3, the decrypt state and
     * transfer count are reset and the range starts from 0.
     */
    private fun downloadLargeFile(message: Message, taskId: String, downloadUrl: String = "") {

        try {
            val downloadoutput = getDownloadFileOutPutPath(message, taskId)
            val startByte: Long = if (message.msgBody.media.downloadedDataTransferred != null
                    && message.msgBody.media.downloadedDataTransferred!! > 0
            ) {
                if (downloadoutput.second != null && downloadoutput.second!!.length() == 0L && (message.msgBody.media.mediaDownloadStatus == 5 || message.msgBody.media.mediaDownloadStatus == 3)
                ) {
                    mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadDecryptState(
                            message,
                            ""
                    )
                    mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadDataTransfered(
                            message,
                            0L
                    )
                    0L
                } else {
                    message.msgBody.media.downloadedDataTransferred!! + 1L
                }
            } else {
                0L
            }
            // A null cipher means the media has no file key and is saved without decryption.
            val cipher = getDecryptionInstance(message)
            val mDownloadTask = DownloadLargeFileRequestRunnable(
                    downloadUrl, taskId, message,
                    startByte, downloadoutput, cipher
            )
            // The entry is created with its flag false; pause and cancel later flip that flag or
            // cancel this future.
            val future = mExecutorService!!.submit(mDownloadTask)
            taskHashMap!![taskId] = RequestObject(future, message, false)
            taskUserHashMap!![taskId] = message.chatUser
        } catch (e: Exception) {
            // Any failure before submission drops the count, so the task is never left counted
            // without a map entry from this path.
            LogMessage.d(" #FileDownloadTask ", "Large File Download Exception $e")
            atomicInteger!!.decrementAndGet()
            stopForegroundIfCompleted()
        }
    }

    /**
     * Public entry point. A task id already running, or cancelled and not yet cleared, is ignored
     * with a log and no count change, so a second tap on the same media does not start a second
     * download.
     */
    fun downloadMediaFile(message: Message, taskId: String) {
        if (!taskHashMap!!.containsKey(taskId) && !isTaskDeleted(taskId)) {
            atomicInteger!!.incrementAndGet()
            executeTask(message, taskId)
        } else {
            Log.e(" #FileDownloadTask ", "Media Download Task already Exist $taskId")
        }
    }

    /**
     * For each paused id still in the map, the old future is cancelled without interrupt, the flag
     * is cleared and the task runs again from executeTask. Ids are dropped from the paused queue
     * either way; the weakly consistent iterator of ConcurrentLinkedQueue allows removal while
     * iterating.
     */
    private fun handleRetryClick() {
        LogMessage.d(" #FileDownloadTask ", "Paused Download Task Size " + pausedTasks!!.size)
        for (taskId in pausedTasks!!) {
            if (taskHashMap!!.containsKey(taskId)) {
                taskHashMap!![taskId]?.future?.cancel(false)
                taskHashMap!![taskId]?.isCancelled = false
                taskHashMap!![taskId]?.message?.let {
                    executeTask(
                            it,
                            taskId
                    )
                }
            }
            pausedTasks!!.remove(taskId)
        }
        startForegroundIfPendingTasks()
    }

    /**
     * Marks the id deleted, sets the flag and interrupts the future, unless the future was already
     * cancelled. An id not in the map is ignored.
     */
    fun cancelTask(taskId: String) {
        Log.d(this.TAG, "cancelling media download task $taskId")
        if (taskHashMap?.containsKey(taskId) == true) {
            if (!deletedTasks!!.contains(taskId)) {
                deletedTasks!!.add(taskId)
            }
            val downloadTaskEntry = taskHashMap!![taskId]
            val future = downloadTaskEntry?.future
            if (!future!!.isCancelled) {
                taskHashMap!![taskId]?.isCancelled = true
                future.cancel(true)
            }
        }
    }
    /**
     * Pausing only sets the flag and queues the id, leaving the future alone, so the download loop
     * sees it through its cancel checks and the task can be resumed. A task whose future is
     * already cancelled is cancelled outright instead.
     */
    fun pauseDownloadFiles(taskId: String?) {
        if (taskId != null && taskHashMap!!.containsKey(taskId)) {
            LogMessage.d(this.TAG, "#chat#group#media pause media download task $taskId")
            val downloadTaskEntry = taskHashMap!![taskId]
            val future = downloadTaskEntry?.future
            if (!future!!.isCancelled) {
                LogMessage.d(this.TAG, "#chat#group#media pause media download task added")
                if (!pausedTasks!!.contains(taskId)) {
                    pausedTasks!!.add(taskId)
                }
                taskHashMap!![taskId]?.isCancelled = true
            } else {
                LogMessage.d(this.TAG, "#chat#group#media pause media download task cancel called")
                cancelTask(taskId)
            }
        }
    }

    /**
     * Linear equality scan of the deleted queue, the same result as contains.
     */
    private fun isTaskDeleted(taskId: String): Boolean {
        for (value in deletedTasks!!) {
            if (value == taskId) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the target file in append mode so resumed bytes follow the earlier ones. Only
     * NoSuchMethodError is caught; either half of the pair may come back null, which
     * downloadOutputValueChecking rejects.
     */
    private fun getDownloadFileOutPutPath(
        message: Message,
        fileName: String
    ): Pair<FileOutputStream?, File?> {
        var downloadoutput: FileOutputStream? = null
        var file: File? = null
        try {
            val messageType = message.msgBody.messageType
            file = getDownloadFile(messageType, message, fileName)
            val filesize = file?.length()

            val originalFileSize = message.msgBody.media.fileSize

            LogMessage.d(
                    " #FileDownloadTask ",
                    "filesize $filesize originalFileSize $originalFileSize"
            )
            downloadoutput = FileOutputStream(file, true)
        } catch (e: NoSuchMethodError) {
            LogMessage.e(" #FileDownloadTask ", "File Ouput Path Exception $e")
        }

        LogMessage.d(" #FileDownloadTask ", "file path---" + file?.path)
        return Pair(downloadoutput, file)
    }

    /**
     * With private storage off, it first tries the app-specific media directory; it falls back to
     * the other download directory when private storage is on or when the first folder could not
     * be made. Any exception returns null.
     */
    fun getDownloadFile(messageType: String, message: Message, fileName: String): File? {
        var file: File? = null
        try {
            if (!ChatManager.isPrivateStorageEnable()) {
                file = createFile(
                        getFolderName(
                                messageType,
                                MediaUtils.getfileDownloadExternalStorageMediaDirectory(this).toString() + File.separator +
                                        MediaUtils.getMediaFolderName() + File.separator,
                                message
                        ), fileName
                )
            }

            if (file == null) {
                file = createFile(
                        getFolderName(
                                messageType,
                                MediaUtils.getfileDownloadExternalStorageFileDirectory().toString() + File.separator +
                                        MediaUtils.getMediaFolderName() + File.separator, message
                        ), fileName
                )
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "File Output Path Exception $e")

        }
        return file
    }

    /**
     * Small-file counterpart of the large runnable; it only carries the task id and message.
     */
    internal inner class DownloadSmallMediaFileRunnable(val taskId: String, val message: Message) :
            Runnable {
        val service: MediaDownloadService
            get() = this@MediaDownloadService

        override fun run() {
            GlobalScope.launch(Dispatchers.IO, block = MediaDownloadServiceDownloadSmallMediaFileRunnableRunClosure(this))
        }

        /**
         * Retries only if the task is not paused and the device is online. After a reconnect it
         * runs at once; otherwise the retry is posted 2000 ms later on the main looper.
         */
        private fun onDownloadFailure(message: Message, taskId: String) {
            if (!pausedTasks!!.contains(taskId) && AppUtils.isNetConnected(applicationContext)) {
                if (networkReconnected) {
                    executeTask(message, taskId)
                } else {
                    networkHandler.postDelayed(
                            MediaDownloadServiceDownloadSmallMediaFileRunnableOnDownloadFailureClosure(this, message, taskId),
                            2000L
                    )
                }
            }
        }
    }

    /**
     * For 404 and 403 no failure broadcast is sent, because downloadTaskCancel then fetches a
     * fresh URL and the task lives on.
     */
    internal fun exceptionTask(message: Message, taskId: String, errorCode: Int) {
        downloadTaskCancel(message, taskId, errorCode)
        if (errorCode != 404 && errorCode != 403) {
            broadcastDownloadResponse(taskId, "")
        }
    }

    /**
     * Acts only when online. A 404 or 403 on a known URL clears the cached URL response by passing
     * an empty string, so the next attempt requests a new one; any other code cancels with 5. The
     * response must be non-null here, or the !! throws.
     */
    internal fun downloadAPIFailure(message: Message, downloadUrl: String, response: Response<ResponseBody>?) {
        if (AppUtils.isNetConnected(applicationContext)) {
            LogMessage.d(" #FileDownloadTask ", "Media Download API Failure Response Code " + response!!.code())
            CallLogger.speedTestLog(
                    " #FileDownloadTask ",
                    "Media Download API Failure Response Code " + response.code()
            )
            if (downloadUrl.isNotEmpty() && (response.code() == 404 || response.code() == 403)) {
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadUrlResponse(message, "")
            } else {
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                        message,
                        message.getMessageDetail()!!,
                        5
                )
            }
        }
    }

    /**
     * Three cases, tried in order. Flagged with 404 or 403: the entry is dropped and a new URL is
     * fetched, keeping the count since the task goes on. Flagged and online: the task ends, the
     * count drops and the service may stop. Unregistered, or online and not flagged: nothing
     * happens. Exceptions are only logged.
     */
    internal fun downloadTaskCancel(
        message: Message,
        taskId: String,
        errorCode: Int
    ) {
        try {
            if (taskHashMap!!.containsKey(taskId) && taskHashMap!![taskId]!!.isCancelled && (errorCode == 404 || errorCode == 403)) {
                LogMessage.d(" #FileDownloadTask ", "File Download url Expired and task removed")
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "File Download url Expired and task removed"
                )
                taskHashMap!!.remove(taskId)
                taskUserHashMap!!.remove(taskId)
                if (deletedTasks!!.contains(taskId)) {
                    deletedTasks!!.remove(taskId)
                }
                getLargeFileDownloadUrl(message, taskId)
            } else if (taskHashMap!!.containsKey(taskId) &&
                    taskHashMap!![taskId]!!.isCancelled &&
                    AppUtils.isNetConnected(applicationContext)
            ) {
                LogMessage.d(" #FileDownloadTask ", "File Download current task removed")
                CallLogger.speedTestLog(" #FileDownloadTask ", "File Download current task removed")
                atomicInteger!!.decrementAndGet()
                taskHashMap!!.remove(taskId)
                taskUserHashMap!!.remove(taskId)
                deletedTasks!!.remove(taskId)
                stopForegroundIfCompleted()
            } else if (taskHashMap!!.containsKey(taskId) && !AppUtils.isNetConnected(applicationContext)) {
                if (!pausedTasks!!.contains(taskId)) {
                    pausedTasks!!.add(taskId)
                }
                taskHashMap!![taskId]?.isCancelled = true
            }
        } catch (e: Exception) {
            LogMessage.e(this.TAG, e.toString())
        }
    }

    /**
     * Returns normally only when stream and file are both present, the task is registered and the
     * file exists. Every other case cancels with code 5, flags the task and throws FlyException
     * 808, so the caller must handle the throw.
     */
    internal fun downloadOutputValueChecking(
        downloadoutput: Pair<FileOutputStream?, File?>,
        taskId: String,
        message: Message
    ) {
        if (downloadoutput.first != null && downloadoutput.second != null && taskHashMap!!.containsKey(taskId)) {
            if (!downloadoutput.second!!.exists()) {
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                        message,
                        message.getMessageDetail()!!,
                        5
                )
                taskHashMap!![taskId]?.isCancelled = true
                throw FlyException("Media download output File Not Found", 808)
            }
            return
        }
        LogMessage.d(" #FileDownloadTask ", "Media File ouput values null..")
        CallLogger.speedTestLog(" #FileDownloadTask ", "Media File ouput values null..")
        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                message,
                message.getMessageDetail()!!,
                5
        )
        taskHashMap!![taskId]?.isCancelled = true
        throw FlyException("Media download output File Exception", 808)
    }

    /**
     * True when the future is cancelled, the task is flagged, or the upload helper says the media
     * message no longer exists. An unregistered id counts as cancelled only through that last
     * check.
     */
    internal fun checkDownloadCancelled(taskId: String): Boolean {
        return (taskHashMap!![taskId] != null && taskHashMap!![taskId]!!.future?.isCancelled == true)
                || (taskHashMap!![taskId] != null && taskHashMap!![taskId]!!.isCancelled) || (!mediaOperationsInterface!!.mediaUploadHelper.isMediaMessageExist)
    }

    /**
     * Saves state only when a cipher is in use, the task's future was cancelled and both buffers
     * hold data. The cipher IV and the plain buffer are serialized to JSON and passed to the
     * listener; any failure is logged and ignored.
     */
    private fun saveDecryptionState(
        message: Message,
        cipher: Cipher?,
        taskId: String,
        cipherByteArrayOutputStream: ByteArray?,
        byteArrayOutputStream: ByteArray?
    ) {
        try {
            if (cipher != null && taskHashMap!!.containsKey(taskId)) {
                val downloadTaskEntry = taskHashMap!![taskId]
                if (downloadTaskEntry != null &&
                        downloadTaskEntry.future != null &&
                        downloadTaskEntry.future!!.isCancelled &&
                        cipherByteArrayOutputStream != null &&
                        byteArrayOutputStream != null &&
                        cipherByteArrayOutputStream.isNotEmpty() &&
                        byteArrayOutputStream.size > 0) {
                    val fileDecryptionState = FileDownloadDecryptionState(
                            cipher.iv,
                            byteArrayOutputStream
                    )
                    val state =
                            Gson().toJson(fileDecryptionState) //Serializing to cache the decryption state
                    mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadDecryptState(
                            message,
                            state
                    )
                }
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "decryption state save exception $e")
        }
    }

    /**
     * The key is derived from the message file key with getSHA256(key, 32) and paired with the
     * stored "i_vector" preference. No key, or any failure, returns null, which later means the
     * file is saved as downloaded.
     */
    private fun getDecryptionInstance(message: Message): Cipher? {
        var cipher: Cipher? = null
        val key = message.msgBody.media.fileKey
        try {
            if (key != null && key.isNotEmpty()) {
                val cryptLib = FileCryptLib()
                cipher = cryptLib.decryptFile(
                        cryptLib.getSHA256(key, 32),
                        Prefs.getString("i_vector")
                )
            }
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", e.toString())
        }
        return cipher
    }

    /**
     * Parses a saved decryption state; any parse failure returns null.
     */
    private fun getFileDecryptState(encryptState: String?): FileDownloadDecryptionState? {
        var returnResponse: FileDownloadDecryptionState? = null
        try {
            returnResponse =
                    Gson().fromJson(encryptState, FileDownloadDecryptionState::class.java)
        } catch (e: JsonSyntaxException) {
            LogMessage.e(
                    " #FileDownloadTask ",
                    "FileDownloadDecryptionState class gson convert Exception $e"
            )
        } catch (e: Exception) {
            LogMessage.e(
                    " #FileDownloadTask ",
                    "FileDownloadDecryptionState class gson convert Exception $e"
            )
        }
        return returnResponse
    }


    /**
     * Reads the whole response body into memory, so memory use grows with the range asked for; a
     * null response or body throws.
     */
    internal fun getChunkData(response: Response<ResponseBody>?): ByteArray{
        return response!!.body()!!.bytes()
    }

    /**
     * With a cipher, the encrypted file is decrypted into a new file and deleted on success.
     * Without one, the input file itself becomes the saved file. Either way, success records the
     * local path, reports code 4, broadcasts the path and adds the file to the media store.
     */
    @Throws(IOException::class)
    internal fun downloadedFileSave(
        message: Message,
        taskId: String,
        inputfile: File,
        cipher: Cipher?
    ): Boolean {
        var file: File? = inputfile
        LogMessage.d(
                " #FileDownloadTask ",
                "Media File Save Started " + taskId + " file size " + inputfile.length()
        )
        CallLogger.speedTestLog(
                " #FileDownloadTask ",
                "Media File Save Started " + taskId + " file size " + inputfile.length()
        )
        if (cipher != null) {
            // Decryption writes a second full copy, so storage is checked again; no room cancels
            // with code 8 and throws 801.
            if (!MemoryInfoHelper.isDownloadStorageAvailable(message.msgBody.media.fileSize)){
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "Device Storage Not Available for Decryption Process.."
                )
                LogMessage.e(
                        " #FileDownloadTask ",
                        "Device Storage Not Available for Decryption Process.."
                )
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                        message,
                        message.getMessageDetail()!!,
                        8
                )
                throw FlyException(
                        "Device Storage Not Available for Decrypt Process",
                        801
                )
            }
            var inStream: FileInputStream? = null
            var out: FileOutputStream? = null
            try {
                val messageType = message.msgBody.messageType

                /** Builds a new file name for the decrypted output, keeping the original extension. */
                val extensionType = taskId.substring(taskId.lastIndexOf("."))
                // The task id must contain a dot: "photo.jpg" becomes "photo" plus the current
                // millis plus ".jpg", so the copy never overwrites the encrypted source. An id
                // without a dot throws inside this try, which flags the task.
                val fileName = taskId.substring(0, taskId.lastIndexOf("."))
                file = getDownloadFile(
                        messageType,
                        message,
                        fileName + System.currentTimeMillis() + extensionType
                )

                inStream = inputfile.inputStream()
                out = file!!.outputStream()
                // Reads in 1 MiB buffers but feeds the cipher in larger batches, which cuts the
                // number of update calls.
                val n = 1024 * 1024
                val buffer = ByteArray(n)
                var bytesReadData: Int
                var bytesWriteData = 0
                var chunkByteArrayOutputStream = ByteArrayOutputStream()

                do {
                    // Checked before each read, so a pause or cancel stops decryption within one
                    // buffer; the listener gets code 5 and the future is interrupted.
                    if (checkDownloadCancelled(taskId)) {
                        LogMessage.e(
                                " #FileDownloadTask ",
                                "Media decryption Process Chunk Download Cancelled.."
                        )
                        CallLogger.speedTestLog(
                                " #FileDownloadTask ",
                                "Media decryption Process Chunk Download Cancelled.."
                        )
                        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                                message,
                                message.getMessageDetail()!!,
                                5
                        )
                        taskHashMap!![taskId]?.future?.cancel(true)
                        break
                    }
                    bytesReadData = inStream.read(buffer)
                    if (bytesReadData != -1) {
                        bytesWriteData += bytesReadData
                        LogMessage.d(
                                " #FileDownloadTask ",
                                "Media decryption Processing readed Data.. " + bytesWriteData + " Src file size " + inputfile.length()
                        )
                        CallLogger.speedTestLog(
                                " #FileDownloadTask ",
                                "Media decryption Processing readed Data.. " + bytesWriteData + " Src file size " + inputfile.length()
                        )
                        /** Accumulates the read data until a full decryption chunk is collected. */
                        chunkByteArrayOutputStream.write(buffer, 0, bytesReadData)
                        LogMessage.d(
                                " #FileDownloadTask ",
                                "chunkByteArrayOutputStream writting... " + chunkByteArrayOutputStream.toByteArray().size + " file decrypt buffer size 5242880"
                        )
                        // Exactly 5242880 bytes equals five full 1 MiB reads. At that point, the
                        // batch is decrypted with update and written. bytesWriteData then matches
                        // the batch length, and both restart for the next batch.
                        if (chunkByteArrayOutputStream.toByteArray().size == 5242880) {
                            LogMessage.d(
                                    " #FileDownloadTask ",
                                    "decryption writting... " + chunkByteArrayOutputStream.toByteArray().size
                            )
                            out.write(
                                    cipher.update(
                                            chunkByteArrayOutputStream.toByteArray(),
                                            0,
                                            bytesWriteData
                                    )
                            )
                            bytesWriteData = 0
                            chunkByteArrayOutputStream = ByteArrayOutputStream()
                        }
                    } else {
                        LogMessage.d(" #FileDownloadTask ", "Last Chunk Checking... $bytesReadData")
                        CallLogger.speedTestLog(
                                " #FileDownloadTask ",
                                "Last Chunk Checking... $bytesReadData"
                        )
                        // At end of input, the partial batch left over is fed to update; the final
                        // cipher block is produced later by doFinal in inputOutputClose.
                        if (chunkByteArrayOutputStream.toByteArray().size > 0) {
                            LogMessage.d(
                                    " #FileDownloadTask ",
                                    "Last Chunk Checking chunkByteArrayOutputStream writting... " + chunkByteArrayOutputStream.toByteArray().size + " bytesWriteData " + bytesWriteData
                            )
                            out!!.write(
                                    cipher.update(
                                            chunkByteArrayOutputStream.toByteArray(),
                                            0,
                                            bytesWriteData
                                    )
                            )
                        }
                    }
                } while (bytesReadData != -1)
            } catch (e: NoSuchMethodError) {
                LogMessage.e(
                        " #FileDownloadTask ",
                        "File Download Decryption Output Path Exception $e"
                )
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "File Download Decryption Output Path Exception $e"
                )
                taskHashMap!![taskId]?.isCancelled = true
            } catch (e: Exception) {
                LogMessage.e(" #FileDownloadTask ", "File Download Decryption Failed Exception $e")
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "File Download Decryption Output Path Exception $e"
                )
                taskHashMap!![taskId]?.isCancelled = true
                e.printStackTrace()
            } finally {
                LogMessage.d(" #FileDownloadTask ", "File Download Decryption Process Closed")
                CallLogger.speedTestLog(
                        " #FileDownloadTask ",
                        "File Download Decryption Process Closed"
                )
                // Closing runs doFinal before the streams close, so the last decrypted block is
                // written even when the loop ended by cancel or error.
                inputOutputClose(inStream, out, cipher)
            }
            // A flag set by cancel or by a caught exception deletes the partial decrypted copy,
            // reports code 5 and throws 801; the encrypted input is kept in that case.
            if (taskHashMap!![taskId] != null && taskHashMap!![taskId]!!.isCancelled) {
                deleteFile(file!!)
                mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadCancel(
                        message,
                        message.getMessageDetail()!!,
                        5
                )
                throw FlyException("Media Decryption Error", 801)
            }
            deleteFile(inputfile)
        }
        message.getMessageDetail()!!.media.localPath = file!!.absolutePath
        mediaOperationsInterface!!.mediaCompletionListener.onMediaOperationCompleted(
                message,
                message.getMessageDetail()!!,
                4
        )
        broadcastDownloadResponse(taskId, file.absolutePath)
        mediafileScan(message, file)
        return true
    }

    /**
     * doFinal runs only when both streams were opened, and its output is written before flush and
     * close. A null cipher or a failing doFinal is logged, and the streams are still closed.
     */
    @Throws(IOException::class)
    private fun inputOutputClose(
        inputStream: FileInputStream?,
        outputStream: FileOutputStream?,
        cipher: Cipher?
    ) {
        if (inputStream != null && outputStream != null) {
            try {
                val finalChunk = cipher!!.doFinal()
                if (finalChunk != null) {
                    outputStream.write(finalChunk)
                }
                Log.d(" #FileDownloadTask ", "final chunk decrypt file write.")
            } catch (e: NullPointerException) {
                Log.e(" #FileDownloadTask ", "final chunk decrypt exception null pointer $e")
            } catch (e: Exception) {
                Log.e(" #FileDownloadTask ", "final chunk decrypt exception $e")
            }
            inputStream.close()
            outputStream.flush()
            outputStream.close()
        } else {
            inputStream?.close()
        }
    }

    /**
     * Registers the task after submitting it; a failure is only logged here.
     */
    private fun downloadSamllFile(message: Message, taskId: String) {
        try {
            val mDownloadTask: DownloadSmallMediaFileRunnable =
                    DownloadSmallMediaFileRunnable(taskId, message)
            val future: Future<*> = mExecutorService!!.submit(mDownloadTask)
            taskHashMap!![taskId] = RequestObject(future, message, false)
            taskUserHashMap!![taskId] = message.chatUser
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "Small File Download Exception $e")
        }
    }

    /**
     * Returns the saved absolute path on success and "" on every other outcome. It exits early
     * when the future is cancelled, the task is unregistered or flagged, or the body is null. The
     * body is written in 1 MiB reads, replacing any earlier contents.
     */
    internal fun downloadFile(
        fileName: String,
        responseBody: ResponseBody?,
        message: Message
    ): String {
        Log.d(this.TAG, "file$fileName")
        if (taskHashMap!!.containsKey(fileName) && taskHashMap!![fileName]?.future?.isCancelled == true) {
            return ""
        }

        if (taskHashMap!!.containsKey(fileName) && (taskHashMap!![fileName] == null || !taskHashMap!![fileName]!!.isCancelled)) {
            val messageType = message.msgBody.messageType
            val fileSize = message.msgBody.media.fileSize!!.toFloat()

            Log.d(this.TAG, "downloadFile if")
            val file = getDownloadFile(messageType, message, fileName)
            if (responseBody == null) {
                return ""
            }
            var inputStream: InputStream? = null
            try {
                val buffer = ByteArray(1024 * 1024)
                var bytesReadData: Int
                inputStream = responseBody.byteStream()
                FileOutputStream(file?.absolutePath).use { fos ->
                    var totalDataTransferred: Long = 0
                    // After each write, the notification is refreshed and progress reported
                    // against the full size. The cancel check comes after the write, so at most
                    // one extra buffer lands before a pause or cancel throws.
                    while (inputStream.read(buffer).also { bytesReadData = it } != -1) {
                        Log.d(" #FileDownloadTask ", "read data: $bytesReadData fileSize $fileSize")
                        updateNotification()
                        fos.write(buffer, 0, bytesReadData)
                        totalDataTransferred += bytesReadData.toLong()
                        if (isDownloadCancelled(fileName)) {
                            fos.flush()
                            throw FlyException("Media download cancelled", 801)
                        }
                        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadDataTransfered(
                                message,
                                totalDataTransferred
                        )
                        mediaOperationsInterface!!.mediaCompletionListener.onMediaDownloadProgressChanged(
                                message,
                                totalDataTransferred,
                                fileSize.toLong()
                        )
                    }
                    // Because use is inline, this return leaves downloadFile itself and closes the
                    // stream. A cancel or a failed save throws so the catch below deletes the
                    // file.
                    return if (isDownloadCancelled(fileName) || !checkAndSaveFile(
                                    message,
                                    fileName,
                                    file!!
                            )
                    ) {
                        fos.flush()
                        throw FlyException("Media download cancelled", 801)
                    } else {
                        fos.flush()
                        file.absolutePath
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a cancel, deletes the partial file, reports code 5 and
                // lets downloadTaskCancel decide between paused, ended and ignored.
                LogMessage.e(" #FileDownloadTask ", "File Write Exception $e")
                deleteFile(file!!)
                mediaOperationsInterface!!.mediaCompletionListener.onMediaOperationCompleted(
                        message,
                        message.getMessageDetail()!!,
                        5
                )
                downloadTaskCancel( message, fileName, 0)
                return ""
            } finally {
                inputStream?.close()
            }
        }
        return ""
    }

    /**
     * A blank or null file key means the media was sent unencrypted and is saved as downloaded.
     */
    private fun checkAndSaveFile(message: Message, fileName: String, file: File): Boolean {
        val fileKey = message.getMessageDetail()!!.media.fileKey
        return if (fileKey.isNullOrBlank()) {
            saveFile(message, fileName, file)
        } else {
            decryptAndSaveFile(message, fileName, file)
        }
    }

    /**
     * Decrypts the whole file in memory and writes the plain bytes back over the same file before
     * saving it. If that throws, the streaming decrypt in downloadedFileSave is tried, and only if
     * that also throws does the method return false.
     */
    private fun decryptAndSaveFile(message: Message, fileName: String, encryptedFile: File): Boolean {
        return try {
            LogMessage.d(" #FileDownloadTask ", "Small Media File Decryption Started.. file path ${encryptedFile.absolutePath}")
            val cryptLib = FileEncryptDecryptLib()
            val inputInBytes = encryptedFile.inputStream()
            // The buffer is sized from the file length cast to Int, so the whole encrypted file is
            // held in memory at once.
            val byteArray = ByteArray(encryptedFile.length().toInt())
            inputInBytes.use { it.read(byteArray) }
            val decrypted = cryptLib.decryptFile(byteArray, cryptLib.getSHA256(message.getMessageDetail()!!.media.fileKey!!, 32), Prefs.getString("i_vector"))
            FileOutputStream(encryptedFile).use { it.write(decrypted) }
            inputInBytes.close()
            LogMessage.d(" #FileDownloadTask ", "Small Media File Decryption Success..")
            saveFile(message, fileName, encryptedFile)
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "Small Media File Decryption Exception $e")
            try {
                downloadedFileSave(message, fileName, encryptedFile, getDecryptionInstance(message))
            } catch (e: Exception) {
                LogMessage.e(" #FileDownloadTask ", "small file to large File Decryption Exception $e")
                false
            }
        }
    }

    /**
     * Returns false without side effects when the task is unregistered or cancelled; otherwise it
     * follows the same completion sequence as downloadedFileSave.
     */
    private fun saveFile(message: Message, fileName: String, file: File): Boolean {
        if (isDownloadCancelled(fileName)) {
            return false
        }
        message.getMessageDetail()!!.media.localPath = file.absolutePath
        mediaOperationsInterface!!.mediaCompletionListener.onMediaOperationCompleted(
                message,
                message.getMessageDetail()!!,
                4
        )
        broadcastDownloadResponse(fileName, file.absolutePath)
        mediafileScan(message, file)
        return true
    }

    /**
     * Files in the app-specific media folder only get a media scan. Files elsewhere are copied
     * into MediaStore under a type folder, marked pending on API 29 and above until the copy ends.
     * Missing files and private storage are skipped, and all errors are only logged.
     */
    private fun mediafileScan(message: Message, file: File) {
        try {
            if (!file.exists()) {
                LogMessage.d(" #FileDownloadTask ", "File not available for Media Scan.")
                return
            }
            if (ChatManager.isPrivateStorageEnable()) {
                return
            }
            val externalFilesPath =
                    MediaUtils.getfileDownloadExternalStorageMediaDirectory(this).toString() + File.separator +
                            MediaUtils.getMediaFolderName() + File.separator
            if (file.absolutePath.startsWith(externalFilesPath)) {
                MediaScannerConnection.scanFile(applicationContext, arrayOf(file.absolutePath), null, null)
                return
            }
            val resolver = applicationContext.contentResolver
            val contentValues = ContentValues()
            val mediaFolderName = MediaUtils.getMediaFolderName()
            // The MIME type joins the message type and the lowercased extension, e.g. "image" and
            // "a.JPG" give "image/jpg"; a file without an extension gives "image/null".
            contentValues.put(
                    MediaStore.MediaColumns.MIME_TYPE,
                    message.msgType + "/" + getFileExtension(file)
            )
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            // Images are copied inside their own branch and yield null, which skips the shared
            // copy below. Video, audio and file return a collection URI for that block, and any
            // other type inserts nothing.
            val uri: Uri? = when (message.msgType) {
                "image" -> {
                    val imageCollection: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_PICTURES + File.separator + mediaFolderName
                        )
                        imageCollection =
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    val imageUri = resolver.insert(imageCollection, contentValues)
                    try {
                        val fos = resolver.openOutputStream(imageUri!!)!!
                        FileInputStream(file).use { it.copyTo(fos) }
                        fos.close()
                        contentValues.clear()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        }
                        resolver.update(imageUri, contentValues, null, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    null
                }
                "video" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_MOVIES + File.separator + mediaFolderName
                        )
                        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                }
                "audio" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_MUSIC + File.separator + mediaFolderName
                        )
                        MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                "file" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_DOCUMENTS + File.separator + mediaFolderName
                        )
                        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Files.getContentUri("external")
                    }
                }
                else -> null
            }
            // Copies through file channels into the new entry, then clears the pending flag so
            // other apps can see it.
            if (uri != null) {
                val contentUri = resolver.insert(uri, contentValues)
                try {
                    resolver.openFileDescriptor(contentUri!!, "w").use { pdf ->
                        FileInputStream(file).use { fis ->
                            FileOutputStream(pdf!!.fileDescriptor).use { fos ->
                                fis.channel.use { src -> fos.channel.use { dest -> src.transferTo(0, src.size(), dest) } }
                            }
                        }
                    }
                    contentValues.clear()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    }
                    resolver.update(contentUri, contentValues, null, null)
                } catch (e: IOException) {
                    LogMessage.e(" #FileDownloadTask ", "Media File Insertion IOException $e")
                }
            }

            LogMessage.d(" #FileDownloadTask ", "Media File Insertion Completed..")
        } catch (e: Exception) {
            LogMessage.e(" #FileDownloadTask ", "Media File Insertion exception $e")
        }
    }

    /**
     * Returns the lowercased text after the last dot, or null when the dot is first, last or
     * absent. "clip.MP4" gives "mp4", "a.b.c" gives "c", and ".hidden" and "name." give null.
     */
    fun getFileExtension(file: File?): String? {
        if (file == null) {
            return null
        }
        val name: String = file.getName()
        val lastIndexOf = name.lastIndexOf('.')
        return if (lastIndexOf in 1 until name.length - 1) {
            name.substring(lastIndexOf + 1).lowercase()
        } else null
    }

    /**
     * An unregistered id counts as cancelled here, so saving stops once a task has been removed
     * from the map.
     */
    private fun isDownloadCancelled(fileName: String): Boolean {
        if (!taskHashMap!!.containsKey(fileName)) {
            return true
        }
        return (taskHashMap!![fileName]?.future?.isCancelled == true
                || taskHashMap!![fileName]?.isCancelled == true)
    }

    /**
     * A failure signal ("") while offline is held back so the task stays for retry. An
     * unregistered task or one with a cancelled future is ignored. A deleted task is dropped
     * without a broadcast or count change. Otherwise the task is removed, the path or "" is
     * broadcast locally, the count drops and the service may stop.
     */
    internal fun broadcastDownloadResponse(taskId: String, response: String) {
        if (response == "" && !AppUtils.isNetConnected(applicationContext)) {
            return
        }
        if (!taskHashMap!!.containsKey(taskId)) return
        if (taskHashMap!![taskId]?.future?.isCancelled == true) return
        if (!taskHashMap!!.containsKey(taskId)) return

        if (taskHashMap!![taskId]?.future?.isCancelled != true && !isTaskDeleted(taskId)) {
            if (deletedTasks!!.contains(taskId)) {
                deletedTasks!!.remove(taskId)
            }
            taskHashMap!!.remove(taskId)
            taskUserHashMap!!.remove(taskId)
            Log.d(this.TAG, "Broadcast response: $taskId $response")
            val localIntent = Intent(ACTION_DOWNLOAD_BROADCAST)
            localIntent.putExtra(DOWNLOAD_DATA_EXTRA, response)
            localIntent.putExtra(DOWNLOAD_ID_DATA_EXTRA, taskId)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(localIntent)
            atomicInteger!!.decrementAndGet()
            stopForegroundIfCompleted()
        } else {
            taskHashMap!!.remove(taskId)
            taskUserHashMap!!.remove(taskId)
        }
    }

    private fun deleteFile(file: File?) {
        file?.let {
            if (file.delete()) {
                LogMessage.d(this.TAG, "deleteFile: Success")
            }
        }
    }

    /**
     * Creates missing parent folders; returns null only when they cannot be made, which sends
     * getDownloadFile to its fallback folder.
     */
    private fun createFile(folderName: String, fileName: String): File? {
        val file = File(folderName, fileName)
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return null
            }
            if (parentFile.name == "Sent") {
                File(folderName, ".nomedia")
            }
        }
        return file
    }

    /**
     * Builds the parent, the type folder and the sender or receiver subfolder. With gallery saving
     * on, a sent image goes to parent + "Image/Sent"; with it off, a received one gets a leading
     * dot. An unknown type gives an empty folder name. Sent media, or private storage, gets a
     * .nomedia file.
     */
    private fun getFolderName(messageType: String, parentName: String, message: Message): String {
        var folderName = ""
        if (messageType == "image") {
            folderName = parentName + "Image" + File.separator + getMediaPathForSenderOrReceiver(
                    message.isSender,
                    "Images"
            )
        } else if (messageType == "audio") {
            folderName = parentName + "Audio" + File.separator + getMediaPathForSenderOrReceiver(
                    message.isSender,
                    "Audio"
            )
        } else if (messageType == "video") {
            folderName = parentName + "Video" + File.separator + getMediaPathForSenderOrReceiver(
                    message.isSender,
                    "Videos"
            )
        } else if (messageType == "file") {
            folderName = parentName + "File" + File.separator + getMediaPathForSenderOrReceiver(
                    message.isSender,
                    "Files"
            )
        }

        if (message.isSender || ChatManager.isPrivateStorageEnable()) {
            ConversationUtils.createDotNoMediaFile(folderName)
        }
        return folderName
    }

    /**
     * Sent media uses "Sent"; received media uses the media folder name followed by a space and
     * the type label. A leading dot is added when gallery saving is off.
     */
    private fun getMediaPathForSenderOrReceiver(isSender: Boolean, receivedPath: String): String {
        val path = if (isSender) "Sent" else MediaUtils.getMediaFolderName()
        val dot = if (SettingsUtil().shouldSaveToGallery()) "" else "."
        return if (isSender) {
            dot + path
        } else {
            dot + path + " " + receivedPath
        }
    }

    /**
     * Removes the notification along with leaving the foreground; API 24 and above take the flag
     * form, older releases the boolean one.
     */
    private fun stopForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
        } catch (e: Exception) {
            LogMessage.e(this.TAG, " #avcall  stopforeground Exception $e")
        }
    }

    /**
     * The flag isCancelled serves both pause and soft cancel; checks test it alongside the
     * future's own cancelled state.
     */
    inner class RequestObject(
        var future: Future<*>,
        var message: Message,
        var isCancelled: Boolean
    )

    /**
     * Each read builds a new Job, so coroutines launched through this scope share no parent and
     * are not cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + Job()
}
