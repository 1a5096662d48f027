/*
 * Runs phone contact synchronisation as an Android service that promotes itself to the foreground
 * with a notification while the app is in the background. A start command builds the sync request
 * on an IO coroutine scope and sends it through the network layer. Success cancels the
 * notification and stops the service; lost connectivity or a failed sync marks the sync failed and
 * shows a retry notification whose action re-delivers a start intent flagged for retry. A
 * network-connection observer and process lifecycle callbacks share the failure flag and the last
 * built request, and the static appInForeground flag decides whether any notification is shown.
 */
package com.norroria.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.FlyComposer
import com.norroria.api.FlyCore
import com.norroria.api.network.FlyNetwork
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.PendingIntentHelper
import com.norroria.flycommons.Result
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.views.CustomToast

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * Also observes the whole process lifecycle, so its ON_START and ON_STOP callbacks track whether
 * the app is visible rather than this service's own lifecycle.
 */
internal class ContactSyncService: LifecycleService(), LifecycleObserver, CoroutineScope {

    /**
     * Set on disconnect or a failed sync and cleared when a sync is prepared or started; the
     * network observer and onMoveToBackground read it to pick the retry path.
     */
    private var isContactSyncFailed = false
    /**
     * True between a configuration change and the next bind or rebind, so the unbind caused by a
     * re-created client does not promote the service.
     */
    private var mChangingConfiguration = false
    /**
     * Last built request, reused by handleRetrySync; a fresh start command clears it so it is
     * rebuilt.
     */
    private var requestData: ContactSyncRequest? = null
    lateinit var builder: NotificationCompat.Builder

    private val binder = ContactSyncBinder()

    lateinit var mNotificationManager: NotificationManager
    private lateinit var retryBuilder: NotificationCompat.Builder
    internal var isFirstTime = false
    /**
     * SupervisorJob keeps one failed child from cancelling the others; this scope is cancelled in
     * onDestroy.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Each access builds a new Job, so coroutines launched directly on the service share no parent
     * and are not cancelled with serviceScope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + Job()

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; low importance keeps the notification silent.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
            )
            mNotificationManager.createNotificationChannel(channel)
        }
        observeNetworkListener()
    }

    private fun observeNetworkListener() {
        try {
            // The service is the LifecycleOwner, so the observer is removed when it is destroyed.
            // Reconnecting retries only after a recorded failure, while any disconnect marks a
            // failure and shows the retry notification even if no sync is running.
            ChatManager.getNetworkConnection()?.observe(this, Observer { connected ->
                if (connected) {
                    if (isContactSyncFailed) {
                        showNotification()
                        handleRetrySync()
                    }
                } else {
                    isContactSyncFailed = true
                    showRetryNotification()
                }
            })
        }catch (e:Exception){
            LogMessage.e(TAG,e)
        }

    }

    private fun showNotification() {
        // While the app is visible nothing is shown and the service is not promoted.
        if(!appInForeground) {
            builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText("Phone contact sync in progress")
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
            startForegroundTypeChecking(builder.build())
        }
    }

    private fun showRetryNotification() {
        // This main-thread update runs whether or not the app is in the foreground.
        launch(Dispatchers.Main, block = ContactSyncServiceShowRetryNotificationClosure())
        if(!appInForeground) {
            val retryIntent = Intent(this, ContactSyncService::class.java)
            retryIntent.putExtra(ACTION_RETRY, true)
            // Tapping Retry delivers this intent to onStartCommand, which takes the retry branch
            // because ACTION_RETRY is true.
            val retryActionIntent = PendingIntentHelper.getService(this, 0, retryIntent)
            // Uses the same NOTIFICATION_ID as the progress notification, so each replaces the
            // other.
            retryBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                .addAction(-1, "Retry", retryActionIntent)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(getString(R.string.fly_error_msg_no_internet))
                .setSubText("Contact Sync failed.")
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setAutoCancel(false)
                .setTicker(getString(R.string.fly_error_msg_no_internet))
                .setWhen(System.currentTimeMillis())
            startForegroundTypeChecking(retryBuilder.build())
        }
    }

    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE=1
    /**
     * From Q the three-argument startForeground passes the service type, and the notification is
     * asserted non-null; before Q the two-argument form is used. Any exception, including a null
     * notification on Q or later, is caught and only logged.
     */
    private fun startForegroundTypeChecking(notification: Notification? = null) {
        try {
            if(!appInForeground && VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE){//Android 14
                startForeground(NOTIFICATION_ID,notification!!,FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            }else if(VERSION.SDK_INT >= VERSION_CODES.Q){//Android 10
                startForeground(NOTIFICATION_ID,notification!!,FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            }else{
                startForeground(NOTIFICATION_ID,notification)
            }
        } catch (ex: Exception) {
            LogMessage.e(" #FileUploadTask ", ex.toString())
        }
    }

    private fun startForegroundTasks(){
        // With no connection the service is not promoted when the last client unbinds.
        if(AppUtils.isNetConnected(applicationContext)) {
            showNotification()
        }
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        mChangingConfiguration = false
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        if (!mChangingConfiguration) {
            startForegroundTasks()
        }
        // Returning true makes the system call onRebind when a client binds again.
        return true
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        mChangingConfiguration = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Cancels in-flight request building; main-thread launches made through coroutineContext
        // are not affected.
        serviceScope.cancel()
        super.onDestroy()
    }

    private fun stopContactService() {
        // Passing true also removes the notification.
        stopForeground(true)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent does nothing; START_NOT_STICKY means the system does not restart the
        // service after it is killed.
        if (intent != null){
            LogMessage.v(TAG,"#contact onStartCommand ")
            if (intent.getBooleanExtra(ACTION_RETRY, false)) {
                LogMessage.v(TAG,"#contact startedFromRetryNotification ")
                // The retry only runs with a connection; otherwise a toast explains why nothing
                // happened.
                if (AppUtils.isNetConnected(this)) {
                    showNotification()
                    handleRetrySync()
                } else {
                    CustomToast.show(this, getString(R.string.fly_error_msg_no_internet))
                }
            }else{
                // A normal start discards any earlier request so the sync is built from current
                // contacts.
                isFirstTime = intent.getBooleanExtra(EXTRA_IS_FIRST_TIME,false)
                requestData = null
                showNotification()
                launch(Dispatchers.Main, block = ContactSyncServiceOnStartCommandClosure())
                 serviceScope.launch {
                    prepareContactSyncData(isFirstTime)
                }
            }
        }
        return START_NOT_STICKY
    }

    private fun handleRetrySync(){
        LogMessage.v(TAG,"#contact handleRetrySync ")
        // A stored request is resent as is; without one the state is set to in progress on the
        // main thread and the request is rebuilt on IO.
        if (requestData != null){
            startContactSync(requestData!!,isFirstTime)
        }else{
            launch(Dispatchers.Main) {
                //UI Code
                FlyCore.contactSyncState.value = (Result.InProgress)
            }
            serviceScope.launch {
                prepareContactSyncData(isFirstTime)
            }
        }
    }

    private suspend fun prepareContactSyncData(isFirstTime:Boolean){
        LogMessage.v(TAG,"#contact prepareContactSyncData ")
        isContactSyncFailed = false
         // If the builder returns null, no sync starts and the service remains running.
         requestData = FlyComposer.buildMobileContactSyncRequestData(isFirstTime)
        requestData?.let { startContactSync(it,isFirstTime) }
    }

    private fun startContactSync(requestData: ContactSyncRequest,isFirstTime:Boolean) {
        try {
            LogMessage.v(TAG,"#contact startContactSync ")
            // A request with nothing to add or delete and no forced delete needs no network call,
            // so the notification is cancelled and the service stopped.
            if (requestData.addContacts.isEmpty() && requestData.deleteContacts.isEmpty() && requestData.forceDelete == false){
                mNotificationManager.cancel(NOTIFICATION_ID)
                stopContactService()
            }
            if (AppUtils.isNetConnected(this)) {
                launch(Dispatchers.Main, block = ContactSyncServiceStartContactSyncClosure())
                isContactSyncFailed = false
                val state = FlyCore.contactSyncState
                // The shared state is passed so the network layer can update
                // FlyCore.contactSyncState during the sync.
                FlyNetwork.contactSync(
                    requestData,
                    isFirstTime,
                    state,
                    object : FlyCallback {
                        override fun flyResponse(
                            success: Boolean,
                            throwable: Throwable?,
                            response: HashMap<String, Any>
                        ) {
                            // The UI-side update is posted first; then success ends the service,
                            // while failure marks it failed and shows the retry notification.
                            FlyExtensions.runOnUiThread(ContactSyncServiceStartContactSyncClosure2x1(success))
                            if (success) {
                                mNotificationManager.cancel(NOTIFICATION_ID)
                                stopContactService()
                            } else {
                                isContactSyncFailed = true
                                showRetryNotification()
                            }
                        }
                    })
            } else {
                isContactSyncFailed = true
                showRetryNotification()
            }
        }catch (e:Exception){
            LogMessage.e(TAG,e)
        }
    }

    /**
     * Runs when the whole app goes to the background: a failed sync keeps a retry notification, a
     * sync not in progress stops the service, and a running sync is promoted with the progress
     * notification.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        try {
            appInForeground = false
            if (isContactSyncFailed) {
                showRetryNotification()
            } else if(FlyCore.contactSyncState.value != Result.InProgress) {
                stopContactService()
            }else{
                showNotification()
            }
        }catch (e:Exception){
            LogMessage.e(TAG,e)
        }
    }

    /**
     * Once the app is visible the notification is dropped, but the service keeps running as a
     * started service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        appInForeground = true
        stopForeground(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroyed(){
        appInForeground = false
    }

    /**
     * Gives in-process clients direct access to the running service instance.
     */
    inner class ContactSyncBinder : Binder() {
        fun getService(): ContactSyncService {
            return this@ContactSyncService
        }
    }

    companion object {
        const val TAG = "ContactSyncService"
        const val NOTIFICATION_ID = 8001
        const val RETRY_NOTIFICATION_ID = 8002
        const val ACTION_RETRY = "com.contusflysdk.contactsync.retry"
        const val EXTRA_IS_FIRST_TIME = "is_first_time"
        const val CHANNEL_NAME = "Contact operations"
        const val CHANNEL_ID = "Sync Contact"
        /**
         * Shared by all instances and starts as true; the process lifecycle callbacks keep it
         * current.
         */
        var appInForeground = true

        /**
         * From Android O a background app must use startForegroundService, and showNotification
         * then promotes the service because appInForeground is false.
         */
        fun start(isFirstTime: Boolean) {
            val intent = Intent(ChatManager.getApplicationContext(), ContactSyncService::class.java)
            intent.putExtra(EXTRA_IS_FIRST_TIME, isFirstTime)
            if (VERSION.SDK_INT >= VERSION_CODES.O && !appInForeground) {
                ChatManager.getApplicationContext().startForegroundService(intent)
            } else {
                ChatManager.getApplicationContext().startService(intent)
            }
        }

        fun stop(){
            val intent = Intent(ChatManager.getApplicationContext(), ContactSyncService::class.java)
            ChatManager.getApplicationContext().stopService(intent)
        }
    }
}
