/*
 * Runs a started Android service that writes batches of message delivered and read receipts to the
 * local database off the main thread, then passes each batch to the SDK's message listener.
 * serviceStart sends the caller's list as JSON in an intent, onStartCommand decodes it and posts
 * it to a HandlerThread, and executeTask stores it under a new task id in taskHashMap, counts it
 * in atomicInteger and emits the id on a shared flow. One coroutine collects those ids in turn,
 * adds group status rows, then writes delivered and read statuses, and
 * broadcastUpdatedMessageStatus removes the task and notifies the listener. While tasks remain and
 * the app is in the background, the service holds a foreground notification; once no work remains
 * it removes the notification and stops itself.
 */
package com.norroria.service

import android.app.ForegroundServiceStartNotAllowedException
import android.app.ForegroundServiceTypeException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.RemoteException

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.norroria.R
import com.norroria.SdkLifecycleListener
import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.chat.MessageEventsListener
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flynetwork.model.messageChat.DeliverReadInfoList
import com.norroria.flynetwork.model.messageChat.MessageDeliveredList
import com.norroria.flynetwork.model.messageChat.MessageListData
import com.norroria.flynetwork.model.messageChat.MessageReadList
import com.norroria.models.MessageStatusUpdate

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect

class MessageStatusService : LifecycleService(), LifecycleObserver, CoroutineScope {

    /**
     * Uses the IO dispatcher with a SupervisorJob, so a failure in one launched coroutine does not
     * cancel the long-running id collector or later task emissions.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Because the service implements CoroutineScope through this getter, every bare launch in the
     * class runs in coroutineScope and is cancelled with it in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    lateinit var mContext: Context

    /**
     * Counts tasks handed to executeTask and not yet finished by broadcastUpdatedMessageStatus; it
     * is created in onCreate, so the handler and flow methods must not run before that.
     */
    private var atomicInteger: AtomicInteger? = null

    /**
     * Gives each task id a per-instance sequence suffix, so two tasks started in the same
     * millisecond still get different keys.
     */
    private val taskSequence = AtomicInteger(0)

    /**
     * Maps each task id to its pending batch; broadcastUpdatedMessageStatus removes the entry,
     * which also guards against finishing the same task twice.
     */
    internal var taskHashMap: ConcurrentHashMap<String, RequestObject>? = null

    /**
     * Carries task ids from executeTask to the collector started in onCreate; with replay of 1 the
     * latest id is kept for a subscriber, and emit suspends rather than drops while the collector
     * is still busy with an earlier task.
     */
    private val _messageStatusUpdateFlow = MutableSharedFlow<String>(replay = 1)
    internal val messageStausUpdateFlow: SharedFlow<String> = _messageStatusUpdateFlow.asSharedFlow()

    private var appInForeground = true

    private val NOTIFICATION_CHANNEL_ID = "com.contusflysdk.Message_status_NotificationChannelID"
    private val NOTIFICATION_CHANNEL_NAME = "Message Status"
    private lateinit var mNotificationManager: NotificationManager
    private val MESSAGE_STATUS_FOREGROUND_NOTIFICATION_ID = 9001
    private lateinit var builder: NotificationCompat.Builder
    private var mServiceHandler: Handler? = null

    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE = 1

    /**
     * Sets up the notification channel, the task counter and map, the background HandlerThread and
     * the id collector, in that order, before any start command can post work.
     */
    override fun onCreate() {
        super.onCreate()
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus service onCreate")
        mContext = this
        val watcher = ProcessLifecycleOwner.get()
        watcher.lifecycle.addObserver(this)
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels only exist from Android O; the channel uses low importance so the
        // progress notification stays quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
        }
        atomicInteger = AtomicInteger(0)
        taskHashMap = ConcurrentHashMap()

        /*Using HandlerThread to handle messages*/
        val thread = HandlerThread(TAG)
        thread.start()

        //Get the HandlerThread's Looper and use it for our Handler
        val mServiceLooper = thread.looper
        // The handler is bound to the HandlerThread's looper, so handleMessage and executeTask run
        // one at a time on that thread rather than on the main thread.
        mServiceHandler = ServiceHandler(mServiceLooper)

        // The collector is launched here, once per service instance, so ids emitted by later start
        // commands are all handled by the same coroutine.
        messageStatusUpdateFlowListener()
    }

    companion object {

        /**
         * Entry point for callers: serialises the list to JSON under the "data" extra and starts
         * the service in a way allowed by the current app state.
         */
        fun serviceStart(messageStatusList: List<MessageStatusUpdate>) {
            try {
                val serviceIntent =
                    Intent(ChatManager.applicationContext, MessageStatusService::class.java)
                serviceIntent.putExtra("data", Gson().toJson(messageStatusList))
                // From O onward, a background app may only start a foreground service, so this
                // path marks the intent with "foreground" to make onStartCommand call
                // startForeground even if the app has come back to the foreground by then.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !SdkLifecycleListener.isForeground()) {
                    serviceIntent.putExtra("foreground", true)
                    ChatManager.applicationContext.startForegroundService(serviceIntent)
                    LogMessage.d(
                        " #messageStatusUpdate ",
                        "#Message Status service initiated startForegroundService().."
                    )
                } else {
                    ChatManager.applicationContext.startService(serviceIntent)
                    LogMessage.d(
                        " #messageStatusUpdate ",
                        "#Message Status service initiated startService().."
                    )
                }
            } catch (e: ForegroundServiceStartNotAllowedException){
                LogMessage.e(" #messageStatusUpdate ", "#Message Status start service Exception..$e")
            } catch (e: ForegroundServiceTypeException){
                LogMessage.e(" #messageStatusUpdate ", "#Message Status start service Exception..$e")
            } catch (e: RemoteException){
                LogMessage.e(" #messageStatusUpdate ", "#Message Status start service Exception..$e")
            } catch (e: Exception){
                LogMessage.e(" #messageStatusUpdate ", "#Message Status start service Exception..$e")
            }
        }
    }

    /**
     * Decodes the JSON batch, hands it to the handler thread, and shows the foreground
     * notification when the intent was started as a foreground service or the app is now in the
     * background.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus onStartCommand started")
        try {
            val msg: Message = mServiceHandler!!.obtainMessage()
            msg.arg1 = startId

            // A null intent or missing extra throws here; the catch below logs it and no task is
            // queued.
            val data = intent!!.getStringExtra("data")
            val token = object : TypeToken<List<MessageStatusUpdate?>?>() {}.type
            val messageStatusList: List<MessageStatusUpdate?> = Gson().fromJson(data, token)
            LogMessage.d(" #messageStatusUpdate ", "#Message Status Intent List size : ${messageStatusList.size}")
            msg.obj = messageStatusList
            mServiceHandler!!.sendMessage(msg)
            // The "foreground" flag is checked first because a service started with
            // startForegroundService must call startForeground even when the app is now in the
            // foreground.
            if (intent.getBooleanExtra("foreground", false) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !SdkLifecycleListener.isForeground())) {
                showForegroundNotification()
            }
        } catch (e: Exception) {
            LogMessage.e(" #messageStatusUpdate ", "#Message Status onStartCommand() Exception $e")
        }

        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it, so batches still in the map are not retried.
        return START_NOT_STICKY
    }

    inner class ServiceHandler(looper: Looper) : Handler(looper) {
        /**
         * The cast trusts that onStartCommand put the decoded list in obj; it runs on the
         * HandlerThread.
         */
        override fun handleMessage(msg: Message) {
            executeTask(msg.obj as List<MessageStatusUpdate>)
        }
    }

    /**
     * Registers a batch as a task: counts it, stores it under a new id and emits the id so the
     * collector picks it up, then refreshes the notification state.
     */
    fun executeTask(messageStatusUpdateList: List<MessageStatusUpdate>) {
        try {
            atomicInteger!!.incrementAndGet()
            // The id is the current epoch milliseconds, an underscore and the sequence number, so
            // the third task gets an id ending in "_3".
            val taskId = "${System.currentTimeMillis()}_${taskSequence.incrementAndGet()}"
            LogMessage.d(
                " #messageStatusUpdate ",
                "#messageStatus task Start taskId $taskId messageStatusListsize ${messageStatusUpdateList.size}"
            )
            val requestObject = RequestObject(messageStatusUpdateList)
            taskHashMap!!.put(taskId, requestObject)
            // Emitting in a coroutine keeps the handler thread from suspending on emit while the
            // collector is still working on an earlier task.
            launch {
                _messageStatusUpdateFlow.emit(taskId)
            }
            updateNotification()
        } catch (e: JsonSyntaxException) {
            LogMessage.e(" #messageStatusUpdate ", "Task execute Exception $e")
        }
    }


    /**
     * Handles task ids one after another: each id's batch is looked up and fully processed before
     * the next id is taken from the flow.
     */
    private fun messageStatusUpdateFlowListener() {
        launch {
            _messageStatusUpdateFlow.collect { taskId ->
                if (taskId.isNotEmpty()) {
                    val requestObject = taskHashMap?.get(taskId)
                    // An id with no map entry, such as one already finished and removed, or an
                    // empty batch is skipped, so it is neither broadcast nor removed here.
                    if (requestObject?.messageStatusList?.isNotEmpty() == true) {
                        updateMessageSeenAndDeliveredStatus(
                            taskId,
                            requestObject!!.messageStatusList
                        ).collect { updateResult ->
                            broadcastUpdatedMessageStatus(
                                updateResult.taskId,
                                updateResult.messageStatusList,
                                updateResult.isTaskCompleted
                            )
                        }
                    }
                }
            }
        }
    }

    inner class RequestObject(
        var messageStatusList: List<MessageStatusUpdate>
    )

    /**
     * Result of one pass over a batch; isTaskCompleted is only set to true by
     * updateMessageSeenAndDeliveredStatus after both passes end.
     */
    data class UpdateResult(
        val taskId: String,
        val messageStatusList: List<MessageStatusUpdate>,
        var isTaskCompleted: Boolean = false
    )

    /**
     * Emits exactly one UpdateResult per call, after all database work for the batch is done, and
     * then closes the flow.
     */
    internal fun updateMessageSeenAndDeliveredStatus(
        taskId: String,
        messageStatusList: List<MessageStatusUpdate>
    ): Flow<UpdateResult> {
        return callbackFlow {
            LogMessage.d(" #messageStatusUpdate ", "#messageStatus updateMessageSeenAndDeliveredStatus initiated $taskId")

            // The first pass runs over the whole list before any status is written, so every group
            // message already has one status row for each group member except the logged-in user
            // when delivered and read updates are applied.
            messageStatusList.forEachIndexed { index, messageStatusUpdate ->
                try {
                    LogMessage.d(
                        " #messageStatusUpdate ",
                        "#messageStatus MID ${messageStatusUpdate.chat.messageId}"
                    )
                    val message =
                        FlyDatabaseManager.MESSAGE.getMessage(messageStatusUpdate.chat.messageId)
                    // If the message is not in the database, the non-null assertion throws; the
                    // catch logs it and the loop moves on to the next item.
                    insertGroupMessagesToStatusTable(
                        message!!,
                        messageStatusUpdate.messageChatType
                    )
                } catch (e: Exception) {
                    LogMessage.e(" #messageStatusUpdate ", "#Group status update Exception $e")
                }
            }

            LogMessage.d(
                " #messageStatusUpdate ",
                "----------#message Deliverd AND Read info update Started---------- $taskId"
            )

            // The second pass writes delivered and read statuses for each item; a failure on one
            // item is logged and does not stop the others.
            messageStatusList.forEachIndexed { index, messageStatusUpdate ->
                try {
                    updateMessageStatus(
                        messageStatusUpdate.chat,
                        messageStatusUpdate.messageChatType,
                        index
                    )
                } catch (e: Exception) {
                    LogMessage.e(" #messageStatusUpdate ", "#Message status update Exception $e")
                }
            }
            trySend(UpdateResult(taskId, messageStatusList, true))
            // Closing right after the single send ends the flow for the collector; awaitClose is
            // still needed because callbackFlow throws if its block returns without it.
            close()
            awaitClose { }
        }
    }

    /**
     * Only the first entry of deliveryAndReadInfo is read; an empty list writes nothing for this
     * message.
     */
    private fun updateMessageStatus(
        chat: MessageListData,
        messageChatType: String,
        position: Int
    ) {
        LogMessage.d(" #messageStatusUpdate ", "#message Status update position $position")
        val info: ArrayList<DeliverReadInfoList> = chat.deliveryAndReadInfo
        if (info.size > 0) {
            try {
                val readList = info[0].read
                val deliveredList = info[0].delivered
                LogMessage.d(
                    " #messageStatusUpdate ",
                    "#message Status read size ${readList.size} delivered size ${deliveredList.size}"
                )
                // Delivered entries are written with status "D" before read entries with status
                // "S", so for a user who appears in both lists the read status is written last.
                deliveredList.forEach { delivered ->
                    deliveredStatusUpdate(chat, messageChatType, delivered, "D")
                }
                readList.forEach { read ->
                    readStatusUpdate(chat, messageChatType, read, "S")
                }
            } catch (e: Exception) {
                LogMessage.e(" #messageStatusUpdate ", "#updateMessageStatus() Method Exception $e")
            }
            LogMessage.d(
                " #messageStatusUpdate ",
                "#message Status position Completed------" + position
            )
        }
    }

    /**
     * Writes a delivered status for one user: if status rows already exist for this message and
     * user it updates them, otherwise it writes only for "chat" or "groupchat" types, so any other
     * type with no existing rows is left untouched.
     */
    private fun deliveredStatusUpdate(
        chat: MessageListData,
        messageChatType: String,
        delivered: MessageDeliveredList,
        msgStatus: String
    ) {
        val message = FlyDatabaseManager.MESSAGE.getMessage(chat.messageId)

        // The message lookup and the user id are asserted non-null here, so a missing message or
        // user id throws to updateMessageStatus.
        if (FlyUtils.isListExist(
                FlyDatabaseManager.MESSAGE_STATUS.getMessageStatusList(
                    chat.messageId,
                    FlyUtils.getJid(delivered.userid!!),
                    message!!
                )
            )
        ) {
            FlyDatabaseManager.MESSAGE_STATUS.insertAndUpdateMessageStatus(
                chat.messageId,
                FlyUtils.getJid(delivered.userid),
                messageChatType,
                message,
                msgStatus,
                delivered.epochTimestamp.toString()
            )
        } else {
            if ("chat" == messageChatType) {
                messageStatusUpdate(
                    chat,
                    delivered,
                    messageChatType,
                    message,
                    msgStatus
                )
            } else if ("groupchat" == messageChatType) {
                messageStatusUpdate(
                    chat,
                    delivered,
                    messageChatType,
                    message,
                    msgStatus
                )
            }
        }
    }

    /**
     * Writes the status for the delivered user with the delivered epoch timestamp as text; a null
     * user id throws.
     */
    private fun messageStatusUpdate(
        chat: MessageListData,
        delivered: MessageDeliveredList,
        messageChatType: String,
        message: com.norroria.flydatabase.model.Message,
        msgStatus: String
    ) {
        FlyDatabaseManager.MESSAGE_STATUS.insertAndUpdateMessageStatus(
            chat.messageId,
            FlyUtils.getJid(delivered.userid!!),
            messageChatType,
            message,
            msgStatus,
            delivered.epochTimestamp.toString()
        )
    }

    /**
     * Unlike deliveredStatusUpdate, a read status is written without checking existing rows or the
     * chat type.
     */
    private fun readStatusUpdate(
        chat: MessageListData,
        messageChatType: String,
        read: MessageReadList,
        msgStatus: String
    ) {
        val message = FlyDatabaseManager.MESSAGE.getMessage(chat.messageId)
        LogMessage.d(
            TAG,
            "#chat #fetchmsg readStatusUpdate MID---${chat.messageId}"
        )
        FlyDatabaseManager.MESSAGE_STATUS.insertAndUpdateMessageStatus(
            chat.messageId,
            FlyUtils.getJid(read.userid!!),
            messageChatType,
            message!!,
            msgStatus,
            read.epochTimestamp.toString()
        )
    }

    /**
     * For group messages only, adds a status row for each member except the logged-in user who has
     * none yet, so with 4 such members and 1 existing row, 3 rows are inserted.
     */
    private fun insertGroupMessagesToStatusTable(
        message: com.norroria.flydatabase.model.Message,
        messageChatType: String
    ) {
        if ("groupchat" == messageChatType) {
            val groupMembers: List<GroupUser> =
                FlyDatabaseManager.GROUP_USER.getGroupUsersExcludeLoginUser(message.chatUser)
            val groupMemberSize = groupMembers.size
            LogMessage.d(
                " #messageStatusUpdate ",
                "#group Members size $groupMemberSize messageID " + message.mid
            )
            // Members that already have a row are skipped, so running the same batch twice does
            // not add duplicate rows.
            for (j in 0 until groupMemberSize) {
                val groupUser = groupMembers[j]
                if (!FlyUtils.isListExist(
                        FlyDatabaseManager.MESSAGE_STATUS.getMessageStatusList(
                            message.mid,
                            groupUser.userJid,
                            message
                        )
                    )
                ) {
                    FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(
                        message.mid,
                        groupUser.userJid,
                        messageChatType
                    )
                } else {
                    LogMessage.d(
                        " #messageStatusUpdate ",
                        "#group status SKIP messageID " + message.mid
                    )
                }
            }
        }
    }


    /**
     * Finishes a task: removes it from the map, notifies the listener if the batch is non-empty
     * and a listener is set, lowers the counter, then either stops the service or refreshes the
     * notification.
     */
    internal fun broadcastUpdatedMessageStatus(
        taskId: String,
        messageStatusList: List<MessageStatusUpdate>,
        taskCompleted: Boolean
    ) {
        try {
            LogMessage.d(" #messageStatusUpdate ", "#messageStatus completed task $taskId")
            // The remove and the decrement happen only for an id still in the map, so a second
            // call for the same id does not lower the counter twice.
            if (taskHashMap!!.containsKey(taskId)) {
                taskHashMap!!.remove(taskId)
                if (taskCompleted) {
                    val messageEventsListener: MessageEventsListener? = ChatEventsManager.messageEventListener
                    messageEventsListener?.let {
                        if (messageStatusList.isNotEmpty()) {
                            // The listener is called on the UI thread, since this method runs on
                            // an IO coroutine.
                            runOnUiThread(MessageStatusServiceBroadcastUpdatedMessageStatusClosure(messageEventsListener, messageStatusList))
                        }
                    }
                }
                atomicInteger!!.decrementAndGet()
                stopForegroundIfCompleted()
            }
        } catch (e: Exception) {
            LogMessage.e(" #messageStatusUpdate ", "#broadcastUpdatedMessageStatus() Method Exception $e")
        }
    }


    /**
     * Stops the service once no work remains; otherwise updateNotification keeps the notification
     * up when the app is in the background.
     */
    private fun stopForegroundIfCompleted() {
        if (isMessageStatusProcessAllCompleted()) {
            stopForegroundNotification()
            stopSelf()
            LogMessage.d(" #messageStatusUpdate ", "Message Status service stopped..")
        } else {
            updateNotification()
        }
    }

    /**
     * Returns true when either the counter is zero or the map is empty, so either one alone is
     * enough to count all work as finished.
     */
    fun isMessageStatusProcessAllCompleted(): Boolean {
        return if (atomicInteger!!.get() == 0 || taskHashMap!!.isEmpty()) {
            true
        } else false
    }


    /**
     * Runs on the process lifecycle ON_STOP event, when the whole app goes to the background, so a
     * pending task can keep the service in the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus service onMoveToBackground")
        appInForeground = false
        updateNotification()
    }

    /**
     * Only acts while the SDK reports the app as not in the foreground; in the foreground the
     * service runs without a notification.
     */
    private fun updateNotification() {
        if (!SdkLifecycleListener.isForeground()) {
            startForegroundIfPendingTasks()
        }
    }

    /**
     * This cannot loop back through updateNotification, because stopForegroundIfCompleted only
     * calls it when work remains, and this method only calls stopForegroundIfCompleted when none
     * does.
     */
    private fun startForegroundIfPendingTasks() {
        if (!isMessageStatusProcessAllCompleted()) {
            showForegroundNotification()
        } else {
            stopForegroundIfCompleted()
        }
    }


    /**
     * Runs on the process lifecycle ON_START event; the notification is removed while queued tasks
     * keep running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus service onMoveToForeground")
        appInForeground = false
        stopForegroundNotification()
    }


    /**
     * Builds a new notification each time; because the same id is always used, startForeground
     * replaces the shown notification rather than adding another.
     */
    private fun showForegroundNotification() {
        val message = getString(R.string.fly_info_msg_status_updating)
        val title = getString(R.string.fly_info_msg_status_updating_title)
        builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentText(message)
            .setContentTitle(title)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSmallIcon(R.mipmap.ic_notification_small)
            .setTicker(message)
            .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        startForegroundServiceChecking(notification)
    }

    /**
     * From Q onward, a foreground service type is passed with the notification; older versions use
     * the two-argument call, and any failure is only logged.
     */
    private fun startForegroundServiceChecking(notification: Notification? = null) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    MESSAGE_STATUS_FOREGROUND_NOTIFICATION_ID,
                    notification!!,
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    MESSAGE_STATUS_FOREGROUND_NOTIFICATION_ID,
                    notification!!,
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_DATA_SYNC_SERVICE
                )
            } else {
                startForeground(
                    MESSAGE_STATUS_FOREGROUND_NOTIFICATION_ID,
                    notification
                )
            }
        }catch (e:Exception){
            LogMessage.e(" #messageStatusUpdate ", "#startForegroundServiceChecking() Method Exception $e")
        }
    }


    /**
     * Removes the notification as well as the foreground state; STOP_FOREGROUND_REMOVE needs API
     * N, and older versions use the boolean form.
     */
    private fun stopForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, " #avcall  stopforeground Exception $e")
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus service onTaskRemoved")
    }

    /**
     * Detaches from the process lifecycle, lets the handler thread finish messages already due and
     * then quit, and cancels every coroutine, including any batch still being written.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogMessage.d(" #messageStatusUpdate ", "#messageStatus service onDestroy()..." )
        val watcher = ProcessLifecycleOwner.get()
        watcher.lifecycle.removeObserver(this)
        mServiceHandler?.looper?.quitSafely()
        coroutineScope.cancel()
    }
}
