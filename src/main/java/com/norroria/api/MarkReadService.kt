/*
 * Runs mark-as-read work for a conversation as a foreground service. Each start request shows a
 * progress notification, then launches a coroutine on the IO dispatcher that marks the
 * conversation's unseen sent messages as SEEN, sends read receipts when online, clears the unread
 * state and cancels its notification. Requests are keyed by jid in a lock-guarded map, so a repeat
 * request for the same jid cancels the earlier task. A shared counter stops the service once it
 * returns to zero.
 */
package com.norroria.api

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.norroria.AppUtils
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.service.ContactSyncService
import com.norroria.xmpp.FlyXMPP
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.random.Random

class MarkReadService : Service() {
    lateinit var mNotificationManager: NotificationManager
    lateinit var builder: NotificationCompat.Builder
    /**
     * SupervisorJob parent, so one task failing does not cancel the tasks for other jids;
     * onDestroy cancels all of them through serviceScope.
     */
    val job: CompletableJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.IO + job)
    private val offlineReceiptDatabaseManager by lazy {FlyDatabaseManager.OFFLINE_RECEIPTS}
    /**
     * Counts launched tasks that have not reached their cleanup; onStartCommand increments it and
     * updateMessageSeenStatus decrements it, calling stopSelf at zero.
     */
    private var taskCount = AtomicInteger(0)
    /**
     * Latest job per jid; only touched inside synchronized(ongoingTasks) because tasks remove
     * their own entry from IO threads.
     */
    private val ongoingTasks = HashMap<String, Job>()
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE = 1

    override fun onCreate() {
        super.onCreate()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and above the channel must exist before showNotification posts with
        // CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
            )
            mNotificationManager.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing jid extra throws here, before any notification or task is created.
        val jid: String = intent.getStringExtra(EXTRA_JID)!!
        LogMessage.i(TAG, "MarkUnread - onStartCommand ->  mark read for jid :$jid")
        // Each request gets its own notification id of at least 100, which its task cancels when
        // it ends.
        val randomId = Random.nextInt(100, Int.MAX_VALUE)
        // Goes to the foreground at once, which a service started through startForegroundService
        // must do soon after starting.
        showNotification(randomId, jid)
        synchronized(ongoingTasks) {
            if (ongoingTasks.containsKey(jid)) {
                LogMessage.i(TAG,
                    "MarkUnread - onStartCommand ->  cancelling mark read for jid :$jid")
                // The old job is only flagged as cancelled; its loop then skips the remaining
                // messages, and its map entry is overwritten below.
                ongoingTasks[jid]!!.cancel("task updated")
            }
            taskCount.getAndIncrement()
            // ATOMIC keeps the job from being cancelled before it starts, so even a job cancelled
            // at once still runs the non-suspending body through its cleanup and the taskCount
            // decrement.
            ongoingTasks[jid] = serviceScope.launch(start = CoroutineStart.ATOMIC) {
                updateMessageSeenStatus(this, jid, randomId)
            }
        }
        // If the process is killed, the system does not recreate the service with a pending jid.
        return START_NOT_STICKY
    }

    private fun showNotification(notificationId: Int, jid: String) {
        LogMessage.d(TAG, "MarkUnread - showNotification: $notificationId jid : $jid")
        builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Mark as read for "+getProfileName(jid))
            .setContentText("In progress")
            .setProgress(100, 0, false)
            .setAutoCancel(false)
        startForegroundChecking(notificationId, builder.build())
    }

    /**
     * Starts the service in the foreground with the given notification, using the data sync
     * service type on API 29 and above
     */
    private fun startForegroundChecking(notificationId: Int, notification: Notification? = null) {
        // From API 29 the three-argument overload is used; a null notification there throws and,
        // like any other exception, is only logged.
        try {
            if (!ContactSyncService.appInForeground && Build.VERSION.SDK_INT >= 34) {
                startForeground(notificationId, notification!!,
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            } else if (Build.VERSION.SDK_INT >= 29) {
                startForeground(notificationId, notification!!,
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE)
            } else startForeground(notificationId, notification)
        } catch (e: Exception) {
            LogMessage.e(" #FileUploadTask ", "$e")
        }
    }


    private fun getProfileName(toUser: String):String{
        val profile = FlyDatabaseManager.ROSTER.getRoster(toUser)
        // Uses the roster vcard nickname when one is stored, otherwise the id taken from the jid.
        return if (profile?.vcard?.nickName != null) {
            profile.vcard?.nickName!!
        } else {
            FlyUtils.getIdFromJid(toUser)
        }
    }

    /**
     * Updates the progress shown in the mark read notification
     */
    private fun updateNotification(percent: Int, notificationId: Int, jid: String) {
        LogMessage.v(TAG, "MarkUnread - updateNotification: $notificationId jid: $jid ")
        try {
                // The builder field is replaced by every showNotification call, so the title is
                // set again for this task's jid before posting.
                builder.setContentTitle("Mark as read for "+getProfileName(jid))
                builder.setOngoing(true)
                builder.setContentInfo("$percent%")
                builder.setProgress(100, percent, false)
                mNotificationManager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            LogMessage.e(TAG, "MarkUnread - Error...Notification:${e.message}")
        }
    }

    private fun updateMessageSeenStatus(scope: CoroutineScope, jid: String, notificationId: Int) {
        LogMessage.i(TAG, "MarkUnread - updateMessageSeenStatus jid: $jid is working in thread ${Thread.currentThread().name}")
        // Only sent messages not yet seen are processed; an empty list goes straight to cleanup.
        val unSeenSentMessages = FlyDatabaseManager.MESSAGE.getUnSeenSentMessages(jid)
        if (unSeenSentMessages.isNotEmpty()) {
            sendAndUpdateMessageStatus(jid, unSeenSentMessages, scope, notificationId)
            LogMessage.i(TAG,
                "MarkUnread - updateMessageSeenStatus jid: $jid is completed: " + scope.isActive + " in ${Thread.currentThread().name}")
        } else {
            LogMessage.i(TAG,
                "MarkUnread - updateMessageSeenStatus - unseen messages not found for jid: $jid is working in thread ${Thread.currentThread().name}")
        }

        // Runs whether the task finished, was cancelled or found nothing, so the chat's unread
        // count and separator are cleared in each of these cases.
        FlyDatabaseManager.RECENT_CHAT.clearUnseenMsg(jid)
        FlyMessenger.deleteUnreadMessageSeparatorOfAConversation(jid)
        synchronized(ongoingTasks) {
            // Identity check: a newer job for the same jid may already own the entry, and only the
            // job that owns it removes it.
            if (ongoingTasks[jid] === scope.coroutineContext[Job]) ongoingTasks.remove(jid)
        }
        mNotificationManager.cancel(notificationId)
        LogMessage.i(TAG, "MarkUnread - Cancel Notification: $notificationId jid: $jid")
        // Stops only when no other task is counted; for example, after starts for two jids the
        // service stops when the second task finishes.
        if (taskCount.decrementAndGet() == 0) {
            this.stopSelf()
        }
    }

    private fun sendAndUpdateMessageStatus(
        jid: String,
        messages: List<Message>,
        scope: CoroutineScope,
        notificationId: Int,
    ) {
        val size = messages.size
        // Does not break on cancellation; the remaining iterations only log.
        messages.forEachIndexed { index, message ->
            if (scope.isActive) {
                // The offline receipt row and the SEEN status are written before any send is
                // attempted, whatever the connectivity.
                offlineReceiptDatabaseManager.insertOfflineReceipt(message)
                FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, MessageStatus.SEEN.status)
                if (AppUtils.isNetConnected(this.application)) {
                    if (FlyXMPP.isConnected()) {
                        // Group chats pass the group id derived from chatUser; other chats pass an
                        // empty string.
                        FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid,
                            getSenderJid(message),
                            if ("groupchat" == message.chatType) Constants.getGroupId(message.chatUser)
                            else "", null)
                    }
                }
                // Progress before this message: with 4 messages it shows 0, 25, 50 and 75, never
                // 100, since the notification is cancelled after the loop.
                val percent = index * 100 / size
                updateNotification(percent, notificationId, jid)
                LogMessage.v(TAG,
                    "MarkUnread - updateMessageSeenStatus - messages remaining : ${size - index} percent: $percent in thread ${Thread.currentThread().name}")
            } else {
                LogMessage.v(TAG,
                    "MarkUnread - updateMessageSeenStatus cancelled in thread ${Thread.currentThread().name}")
            }
        }

    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        LogMessage.i(TAG, "MarkUnread - Service destroyed")
        // Cancelling the scope makes isActive false in running tasks, which then skip their
        // remaining messages.
        serviceScope.cancel(CancellationException("service destroyed"))
        super.onDestroy()
    }

    companion object {
        const val TAG = "MarkReadService"
        const val CHANNEL_NAME = "Chat operations"
        const val CHANNEL_ID = "Mark read"
        const val EXTRA_JID = "jid"

        fun start(jid: String) {

            val serviceIntent = Intent(ChatManager.applicationContext, MarkReadService::class.java)
            serviceIntent.putExtra(EXTRA_JID, jid)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The foreground start is allowed here because onStartCommand calls
                // startForeground straight away.
                ChatManager.applicationContext.startForegroundService(serviceIntent)
            } else {
                ChatManager.applicationContext.startService(serviceIntent)
            }
        }

        fun stop() {
            val serviceIntent = Intent(ChatManager.applicationContext, MarkReadService::class.java)
            // Ends the service even while tasks run; onDestroy then cancels them.
            ChatManager.applicationContext.stopService(serviceIntent)
        }
    }
}
