/*
 * Push payloads arrive as string maps and are queued, then handled one at a time on a background
 * coroutine. Each is sent by its "type" key to call handling, admin-block handling, group-creation
 * handling, or delivery and recall handling. Token registration is separate: updateFcmToken saves
 * the token and a sync-needed flag in shared preferences, then posts the token to the server, and
 * only a "200" reply clears the flag, so checkAndUpdateFcmToken can retry later. Delivery handling
 * reports a delivery status to the server and turns the returned message data into database rows,
 * recent-chat updates, receipts and listener callbacks. State shared between the methods lives in
 * shared preferences, the database managers and this object's queue.
 */
package com.norroria.api.notification

import android.content.Context
import android.text.TextUtils

import com.google.gson.JsonObject
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.getString
import com.norroria.returnEmptyIfNull
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.api.ChatActionListener
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.FlyMessenger
import com.norroria.api.GroupManager
import com.norroria.api.MessageDeleteType
import com.norroria.api.UserBusyStatusHandler
import com.norroria.api.getSenderJid
import com.norroria.api.isNotificationMessage
import com.norroria.api.models.SendDeliveryStatusModel
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.FcmCallNotificationHandler
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.ApiMessageData
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.DatabaseUtils
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.BusyStatusModel
import com.norroria.flydatabase.model.ContactMessage
import com.norroria.flydatabase.model.LocationMessage
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MeetingMessage
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.Recent
import com.norroria.flydatabase.model.Roster
import com.norroria.service.GroupOperations
import com.norroria.service.UserOperations
import com.norroria.utils.ChatUserUtils
import com.norroria.utils.ChatUtils
import com.norroria.utils.MediaChecker
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.Participant
import com.norroria.xmpp.chat.utils.XmppUtils

import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException

/**
 * As a Kotlin object this has one instance, created on first access. Its init block starts the
 * queue consumer at that moment, so queued notifications are only processed once something has
 * touched the object.
 */
object PushNotificationManager {

    /**
     * Only the GlobalScope launch in updateFcmToken uses this handler. An exception thrown inside
     * postToken, such as one from the API call or from a null response body, is logged here and
     * does not reach the thread's uncaught-exception handler. When that happens the
     * ChatActionListener passed to updateFcmToken is never called.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogMessage.v(TAG, "#fcm Delivery API Call Error---+${exception}")
        LogMessage.e(exception)
    }
    /**
     * The queue is unbounded, so offer in handleReceivedMessage never blocks and never fails for
     * lack of room. handleReceivedMessage is the only producer shown and startProcessingQueue the
     * only consumer, so items are handled in the order they arrive.
     */
    internal val messageQueue: LinkedBlockingQueue<NotificationModel> = LinkedBlockingQueue()
    /**
     * This scope runs on the IO dispatcher and is only used to launch the endless consumer loop.
     * The blocking take() call holds one IO thread for as long as the process lives.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        // This runs once, when the object is first initialised. Without it, messages offered to
        // the queue would never be taken off it.
        startProcessingQueue()
    }

    /**
     * Results come back through chatActionListener. It gets false with a message at once for an
     * empty token, an unknown user JID or no network. Otherwise it gets the result later from
     * postToken on a background coroutine. Any non-empty token is saved together with the
     * sync-needed flag before the network and login checks. So an update that fails for being
     * offline or not logged in stays pending, and checkAndUpdateFcmToken retries it later.
     */
    @JvmStatic
    fun updateFcmToken(fcmToken: String, chatActionListener: ChatActionListener) {
        LogMessage.d(TAG, "#fcm updateFcmToken()")

        // An empty token is rejected before anything is saved, so the flag and the saved token
        // keep their earlier values.
        if (fcmToken.isEmpty()) {
            chatActionListener.onResponse(
                false,
                getString(R.string.fly_error_empty_fcm_token)
            )
            return
        }
        // Both values are saved before the connectivity check on purpose. The flag stays true
        // until postToken sees a "200" status, and that is what makes a later retry possible.
        SharedPreferenceManager.instance.storeString("firebase_token", fcmToken)
        SharedPreferenceManager.instance.storeBoolean("is_fcm_token_sync_needed", true)
        if (AppUtils.isNetConnected(ChatManager.getApplicationContext())) {
            // A non-empty sender JID in preferences is used as the sign that a user is registered.
            // The device id is read from preferences and sent as it is, even when it is empty.
            if (SharedPreferenceManager.instance.getString("sender_user_jid").isNotEmpty()) {
                val deviceType: String = FlyUtils.getDeviceType()
                val deviceId: String = SharedPreferenceManager.instance.getString("common_api_device_Id")
                val requestHashMap = HashMap<String, String>()
                requestHashMap["deviceToken"] = fcmToken
                requestHashMap["deviceType"] = deviceType
                requestHashMap["deviceId"] =deviceId
                // The launch returns at once. With no dispatcher given, GlobalScope runs postToken
                // on Dispatchers.Default, so the listener is called from a background thread and
                // not from the caller's thread.
                GlobalScope.launch(exceptionHandler) {
                    postToken(requestHashMap, chatActionListener)
                }
            } else {
                chatActionListener.onResponse(
                    false,
                    getString(R.string.fly_error_user_name_not_found)
                )
            }
        } else {
            chatActionListener.onResponse(
                false,
                getString(R.string.fly_no_internet_toast_message)
            )
        }
    }
    /**
     * The suspending API call sends deviceToken, deviceType and deviceId. The status is compared
     * as a string through toString(), so a numeric 200 and the string "200" both count as success.
     * Only that success case clears the sync-needed flag and reports true. Both "401" and any
     * other status report the same failure text to the listener, and an unsuccessful HTTP response
     * does too.
     */
    private suspend fun postToken(params: HashMap<String, String>, chatActionListener: ChatActionListener) {
        LogMessage.d(TAG, "#fcm postToken()")
        val apiCalls= ChatManager.getSdkComponent().exposeApiCalls()
        val response = apiCalls.updateFirebaseToken(params)

        if (response.isSuccessful) {
            try {
                // A null body throws here. The catch below only handles JSONException, so a
                // NullPointerException leaves the coroutine, is logged by exceptionHandler, and
                // the listener is never called.
                val res = response.body()!!
                when (res.status.toString()) {
                    "200" -> {
                        LogMessage.i(TAG, "Token updated successfully")
                        // Clearing the flag here is what stops checkAndUpdateFcmToken from sending
                        // the token again.
                        SharedPreferenceManager.instance.storeBoolean("is_fcm_token_sync_needed", false)
                        chatActionListener.onResponse(true, "success")

                    }
                    "401" -> {
                        chatActionListener.onResponse(false, "Server error, kindly try again later")
                        LogMessage.e(TAG, "Token refresh error")
                    }
                    else -> {
                        chatActionListener.onResponse(false, "Server error, kindly try again later")
                        LogMessage.d(TAG, "Server error, kindly try again later")
                    }
                }

            } catch (e: JSONException) {
                chatActionListener.onResponse(false, e.toString())
                LogMessage.e(TAG, e.toString())

            }
        } else {
            chatActionListener.onResponse(false, "Server error, kindly try again later")
            LogMessage.e(TAG, "Server error, kindly try again later")

        }
    }
    /**
     * This retries a token update only while the sync-needed flag is still set. It uses the saved
     * token and a listener that does nothing, so the outcome shows only in the logs and in whether
     * the flag gets cleared. If the saved token is empty, updateFcmToken returns at its
     * empty-token check and the flag stays set.
     */
    @JvmStatic
     fun checkAndUpdateFcmToken() {
        LogMessage.d(TAG, "#fcm checkAndUpdateFcmToken()")
        if (SharedPreferenceManager.instance.getBoolean("is_fcm_token_sync_needed")) {
            updateFcmToken(
                SharedPreferenceManager.instance.getString("firebase_token"),
                ChatActionListener { _, _ -> }
            )
        } else {
            LogMessage.i(TAG, "#fcm checkAndUpdateFcmToken: token update not needed")
        }
    }
    @JvmStatic
      fun handleReceivedMessage(notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?) {
          // This is the producer side of the queue. It only logs and enqueues, then returns at
          // once, and the real work happens later on the consumer coroutine.
          LogMessage.v(TAG," #messagedelivery  handleReceivedMessage--->${notificationData["message_id"]}")
         // The listener must be non-null. The !! throws before the model is built, so a null
         // listener means the notification is never queued.
         val notificationModel = NotificationModel(notificationData,notificationEventListener!!)
         messageQueue.offer(notificationModel)
    }

    /**
     * A single coroutine handles items strictly one after another. Each notification's suspending
     * network calls finish before the next item is taken. The try/catch covers one item at a time,
     * so a payload that throws, such as one with no "type", is logged and the loop goes on with
     * the next item.
     */
    private fun startProcessingQueue() {
        coroutineScope.launch {
            // Handles the queued notifications one after another
            while (true) {
                val notificationModel = messageQueue.take()
                try {
                    processNotificationData(notificationModel.notificationData, notificationModel.notificationEventListener)
                } catch (e: Exception) {
                    LogMessage.e(e)
                }
            }
        }
    }

     /**
      * Dispatch is decided by the "type" value. "mediacall" and "adminblock" have their own
      * handlers. "normal" goes to group creation only while the app is not visible. Everything
      * else, including "normal" while the app is in the foreground, goes to sendDelivery with the
      * same payload. For example, a "normal" push with the app on screen reaches sendDelivery, and
      * because its type is not "recall", it sends a delivery status only if "title" is non-empty.
      */
     internal suspend fun processNotificationData(notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?){
         val type: String? = notificationData["type"]
         // A missing or empty type throws FlyException with code 803. The queue loop catches and
         // logs it, so nothing else happens for that payload.
         if (type.isNullOrEmpty()) {
             throw FlyException(getString(R.string.fly_error_empty_type_value_in_notification_payload), 803)
         }
         if ("mediacall" == type) {
             processCallNotification(notificationData)
         } else if ("adminblock" == type) {
             processAdminBlock(notificationData)
         }else if ("normal" == type && !AppUtils.isApplicationVisible()) {
             createNewGroup(
                 ChatManager.getApplicationContext(),
                 notificationData,
                 notificationEventListener
             )
         }else {
             // The "title" value is passed as sendDelivery's message argument and only decides
             // whether a delivery status is sent at all. "sent_from" becomes the group chat user
             // JID.
             val title: String = Utils.returnEmptyStringIfNull(notificationData["title"])
             val sentFrom: String = Utils.returnEmptyStringIfNull(notificationData["sent_from"])
             sendDelivery(title, sentFrom, notificationData, notificationEventListener)
         }
    }

    /**
     * Nothing is done unless the user is logged in. A block_status of "1" means blocked, and any
     * other value, including empty, means unblocked. When the push names the current user, a block
     * tears down the session and an unblock only notifies the helper. When it names another user,
     * the blocked state is saved on that user's recent-chat row and roster row. The helper is only
     * told about the other user when a roster row exists.
     */
    private fun processAdminBlock(notificationData: Map<String, String>) {
        if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e(TAG, "#fcm #processAdminBlock: SharedPreferenceManager.IS_LOGGED_IN is false")
            return
        }
        val adminBlockJid = Utils.returnEmptyStringIfNull(notificationData["user_jid"])
        val adminBlockStatus = Utils.returnEmptyStringIfNull(notificationData["block_status"])
        LogMessage.v(TAG, "#fcm #processAdminBlock Jid => $adminBlockJid Status => $adminBlockStatus")
        // returnEmptyStringIfNull has already turned a missing key into an empty string, so this
        // check stops pushes that have no user JID.
        if (adminBlockJid.isNullOrEmpty()) {
            return
        }
        val isAdminBlocked = adminBlockStatus == "1"
        if (Prefs.getUserJID() == adminBlockJid) {
            if (isAdminBlocked) {
                // Teardown happens only when a profile name is saved. A block for the current user
                // with a blank profile name changes nothing and sends no callback. The steps run
                // in order: the call is disconnected, then the chat connection, then the
                // call-server connection, then preferences are cleared. The helper is called last,
                // so its listener sees the user already disconnected and cleared.
                if (!Prefs.getString("profile_name").isBlank()) {
                    FlyCore.disconnectFromCall()
                    CallLogger.callLog("Xmpp", "XMPPConnection pushnotification to disconnect ", false)
                    ChatManager.disconnect()
                    CallManager.closeServerConnection()
                    FlyCore.clearUserPreferenceFromChatSDK()
                    ChatManager.getAdminBlockHelper()?.onAdminBlockedUser(adminBlockJid, isAdminBlocked)
                }
            } else {
                ChatManager.getAdminBlockHelper()?.onAdminBlockedUser(adminBlockJid, isAdminBlocked)
            }
        } else {
            // Recent chat and roster are updated separately, so a user who has only one of the two
            // rows still gets that row flagged.
            val recentChatOfUser: Recent? = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(adminBlockJid)
            if (recentChatOfUser != null) {
                recentChatOfUser.isAdminBlocked = isAdminBlocked
                recentChatOfUser.update()
            }
            val roster: Roster? = FlyDatabaseManager.ROSTER.getRoster(adminBlockJid)
            if (roster != null) {
                roster.isAdminBlocked = isAdminBlocked
                roster.update()
                ChatManager.getAdminBlockHelper()?.onAdminBlockedOtherUser(adminBlockJid, roster.rosterType, isAdminBlocked)
            }
        }
    }
    /**
     * The caller and every listed participant are made known locally before the call handler runs.
     * Missing roster entries are added as temporary "chat" rosters, and profiles are requested
     * only while XMPP is connected. Nothing happens while the current profile is blocked by an
     * admin. The full map is then passed unchanged to FcmCallNotificationHandler.
     */
    private fun processCallNotification(map: Map<String, String>) {
        if (FlyCore.getIsProfileBlockedByAdmin()) {
            return
        }
        val users: String = returnEmptyIfNull(map["users"])
        LogMessage.d(TAG, "#fcm RemoteMessage users:$users")
        // Kotlin's split keeps empty pieces. For example, users "a,b" with an empty inviteusers
        // gives the list ["a", "b", ""]. The empty entry is skipped in the loop below by its
        // isNotEmpty check.
        val userList: ArrayList<String> = ArrayList(listOf(*users.split(Regex(",")).toTypedArray()))

        val inviteUsers: String = returnEmptyIfNull(map["inviteusers"])
        LogMessage.d(TAG, "#fcm RemoteMessage inviteUsers:$inviteUsers")
        userList.addAll(ArrayList(listOf(*inviteUsers.split(Regex(",")).toTypedArray())))

        val callerId: String = returnEmptyIfNull(map["caller_id"])
        // The caller's name from the payload is used when present, so the temporary roster has a
        // display name before any profile reply comes back.
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(callerId)) {
            LogMessage.d(TAG, "#fcm processCallNotification: roster not available $callerId")
            val callerName = map["caller_name"]
            if (callerName?.isNotEmpty() == true) {
                UserOperations.insertTempRoster(callerId, callerName, "chat")
            } else {
                UserOperations.insertTempRoster(callerId, "chat")
            }
            LogMessage.d(TAG, "#fcm processCallNotification: callerName ::$callerName")
            if(FlyXMPP.isConnected()) {
                FlyXMPP.getXMPPController().getProfile(callerId, false, null)
            }
        }

        for (user in userList) {
            if (!FlyDatabaseManager.ROSTER.isRosterAvailable(user)) {
                if (user.isNotEmpty()) {
                    LogMessage.d(TAG, "#fcm processCallNotification: roster not available$user")
                    UserOperations.insertTempRoster(user, "chat")
                    if(FlyXMPP.isConnected()) {
                        FlyXMPP.getXMPPController().getProfile(user, false, null)
                    }
                }
            }
        }
        FcmCallNotificationHandler.processCallNotification(
            ChatManager.getApplicationContext(),
            map
        )
    }
    // Sends the delivery status for the pushed message, or processes a recall
    private suspend fun sendDelivery(message: String, groupChatUser: String, notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?) {
        // The !! cannot fail on this path, because processNotificationData already rejects a null
        // or empty type. A recall ignores the message text. Any other type sends a delivery status
        // only when the message text ("title") is non-empty, and otherwise nothing is done at all.
        val type = notificationData["type"]!!
        val chatType = notificationData["chat_type"]
        val senderJid = Utils.returnEmptyStringIfNull(notificationData["user_jid"])
        val receiverJid = Utils.returnEmptyStringIfNull(notificationData["to_jid"])
        val mCurrentUserJid: String = SharedPreferenceManager.instance.getCurrentUserJid()
        if ("recall" == type) {
            processRecallMessages(notificationData, notificationEventListener)
        } else if (message.isNotEmpty()) {
            sendDeliveryStatusApiCall(groupChatUser, mCurrentUserJid, notificationData, chatType, senderJid, receiverJid, notificationEventListener)
        }
    }

    /**
     * "message_id" may list several ids separated by commas, and single quotes are stripped from
     * each. For example, "'m1','m2'" is handled as m1 and m2. Only messages that are stored and
     * not yet recalled are marked and reported, so a repeated recall push or a duplicated id
     * causes no second callback. One try/catch covers the whole loop, so an exception on one id
     * skips the ids after it.
     */
    private fun processRecallMessages(notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?) {
        try {
            val messageIDs = notificationData["message_id"]
            var receiverJID = Utils.returnEmptyStringIfNull(notificationData["to_jid"])
            val senderJID = SharedPreferenceManager.instance.getCurrentUserJid()
            for (messageId in TextUtils.split(messageIDs, ",")) {
                val messId = messageId.replace("'", "")
                val messageObj = FlyDatabaseManager.MESSAGE.getMessage(messId)
                if (messageObj != null && !messageObj.recall) {
                    messageObj.recall = true
                    FlyDatabaseManager.MESSAGE.updateMessage(messageObj)
                    if (receiverJID.isNullOrEmpty()) {
                        receiverJID = senderJID
                    }
                    val sendFrom: String = Utils.returnEmptyStringIfNull(notificationData["send_from"])
                    processRecallMessageCallBack(messageObj, sendFrom, notificationEventListener)
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#fcm #recall message Exception $e")
        }
    }

    /**
     * If the recalled message's conversation is open (compared ignoring case), the UI listener
     * gets a status update and a delete-for-everyone event. Otherwise the push listener gets the
     * recalled message. That is skipped when the profile is admin-blocked, when send_from is the
     * current user, or when the chat is archived and the message is not a reply to the sender.
     */
    private fun processRecallMessageCallBack(messageObj: Message, sendFrom: String, notificationEventListener: NotificationEventListener?) {
        try {
            if (ChatManager.getOnGoingChatUser().equals(messageObj.chatUser, true)) {
                ChatEventsManager.messageEventListener?.onMessageStatusUpdated(messageObj.mid)
                ChatEventsManager.messageEventListener?.onMessageDeleted(messageObj.chatUser, arrayListOf(messageObj.mid),
                    MessageDeleteType.DeleteForEveryone
                )
            } else {
                if (FlyCore.getIsProfileBlockedByAdmin() || sendFrom == Prefs.getUserJID() ||
                    !(FlyCore.isUserUnArchived(messageObj.chatUser) || FlyCore.isReplyMessageOfSender(messageObj))) {
                    return
                }
                notificationEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(messageObj))
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#fcm #recall callback exception $e")
        }
    }

    // API CALL to deliver the message at the sender side
    private suspend fun sendDeliveryStatusApiCall(groupChatUserJid: String, currentUserJid: String, notificationData: Map<String, String>,
        chatType: String?, senderJid: String, receiverJid: String, notificationEventListener: NotificationEventListener?) {
        // The direction fields depend on chat_type. For "normal", the check is whether sent_from
        // is the current user. If so, the status is sent as a carbon (deliveryStatus true) from
        // user_jid to the current user. If not, it goes from the current user to user_jid with
        // deliveryStatus false. "seen" calls no API and only syncs seen state. Any other chat type
        // is a carbon when user_jid is the current user, coming from to_jid, and otherwise runs
        // from user_jid to the current user.
        val type = notificationData["type"]!!
        val messageId = notificationData["message_id"]
        val model = SendDeliveryStatusModel()
        model.type = type
        model.messageId = messageId
        model.groupChatUser = groupChatUserJid
        model.chatType = chatType
        // For example, with chat_type "normal", sent_from "g@x" and current user "u@x", the else
        // branch runs. It sets messageFrom to u@x, messageTo to user_jid and deliveryStatus to
        // false. sendingDeliveryStatus then takes its group branch, because "normal" is not
        // "chat".
        if ("normal" == chatType) {
            if (groupChatUserJid == currentUserJid) {
                model.messageFrom = senderJid
                model.messageTo = currentUserJid
                model.deliveryStatus = true
                sendingDeliveryStatus(model, notificationEventListener)
            } else {
                model.messageFrom = currentUserJid
                model.messageTo = senderJid
                model.deliveryStatus = false
                sendingDeliveryStatus(model, notificationEventListener)
            }
        } else if ("seen" == chatType) {
            updateCarbonSeenStatus(messageId, notificationEventListener)
        } else {
            // For example, with chat_type "chat", user_jid "bob" and current user "alice", this
            // takes the else branch. It sets messageFrom to bob, messageTo to alice and carbon
            // false. sendingDeliveryStatus then swaps them, so the request's messageTo is bob and
            // its messageFrom is alice.
            if (senderJid == currentUserJid) {
                model.messageFrom = receiverJid
                model.messageTo = currentUserJid
                model.deliveryStatus = true
                sendingDeliveryStatus(model, notificationEventListener)
            } else {
                model.messageFrom = senderJid
                model.messageTo = currentUserJid
                model.deliveryStatus = false
                sendingDeliveryStatus(model, notificationEventListener)
            }
        }
    }

    /**
     * Nothing is sent when chatType is null. messageId must be non-null or the !! throws.
     * "offline" is always "false", and "carbon" carries the model's deliveryStatus. In the group
     * branch, the model's messageTo is also passed as sentFrom, which later overrides the sentFrom
     * in the server's reply. In the chat branch an empty string is passed, so the reply's own
     * sentFrom is kept.
     */
    private suspend fun sendingDeliveryStatus(sendDeliveryStatusModel: SendDeliveryStatusModel, notificationEventListener: NotificationEventListener?) {
        LogMessage.d(TAG, "#fcm sendingDeliveryStatus: messageId" + sendDeliveryStatusModel.messageId + "messageFrom" + sendDeliveryStatusModel.messageFrom + "messageTo" + sendDeliveryStatusModel.messageTo + "groupChatUser" + sendDeliveryStatusModel.groupChatUser)
        if (sendDeliveryStatusModel.chatType != null) {
            val deliverParams = HashMap<String, String>()
            deliverParams["messageId"] = sendDeliveryStatusModel.messageId!!
            deliverParams["chatType"] = sendDeliveryStatusModel.chatType!!
            deliverParams["offline"] = java.lang.Boolean.toString(false)
            deliverParams["carbon"] = java.lang.Boolean.toString(sendDeliveryStatusModel.deliveryStatus)
            var messageTo = ""
            // For one-to-one chats the model's from and to are written the other way round, so the
            // receipt is addressed back to whoever sent the message.
            if ("chat" == sendDeliveryStatusModel.chatType) {
                deliverParams["messageTo"] = sendDeliveryStatusModel.messageFrom
                deliverParams["messageFrom"] = sendDeliveryStatusModel.messageTo
            } else {
                deliverParams["messageTo"] = sendDeliveryStatusModel.groupChatUser
                deliverParams["messageFrom"] = sendDeliveryStatusModel.messageFrom
                // The group id is taken from the model's messageTo through Constants.getGroupId,
                // while the group chat user JID goes in as messageTo.
                deliverParams["groupId"] = Constants.getGroupId(sendDeliveryStatusModel.messageTo)
                messageTo = sendDeliveryStatusModel.messageTo
            }
            callDeliveryStatusAPI(sendDeliveryStatusModel.type, messageTo, deliverParams, notificationEventListener)
        }
    }

    /**
     * This handles a "seen" push for a message the current user received and read on another
     * device. Messages the user sent are ignored. Otherwise it marks the message seen ("S" for
     * one-to-one chats, or through the group status table), updates the offline receipt, and
     * clears unseen state, the unread pointer and the unread separator. Last, it cancels the
     * notification when no unseen messages are left.
     */
    private fun updateCarbonSeenStatus(messageId: String?, notificationEventListener: NotificationEventListener?) {
        LogMessage.d(TAG, "#fcm updateCarbonSeenStatus messageId: $messageId")
        if (messageId != null) {
            val messageObj = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (messageObj != null) {
                if (messageObj.isSender) {
                    return
                }
                if ("chat" == messageObj.chatType) {
                    FlyDatabaseManager.MESSAGE.updateMessageStatus(messageId, "S")
                } else {
                    FlyDatabaseManager.MESSAGE_STATUS.updateGroupMessage(messageObj)
                }
                updateMessageSeenStatus(messageObj)
                FlyDatabaseManager.RECENT_CHAT.clearUnseenMsgByUnreadMessageId(messageObj.chatUser)
                updateUnreadMessageId(messageObj.chatUser, messageId)
                FlyMessenger.deleteUnreadMessageSeparatorOfAConversation(messageObj.chatUser)
                updateNotification(notificationEventListener)
            }
        }
    }

    /**
     * The unread pointer is kept only while the recent chat still has unread messages. Once the
     * count is 0 it is set to null, so no stale pointer stays behind.
     */
    private fun updateUnreadMessageId(jid: String, msgId: String) {
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
        if (recentChat != null) {
            if (recentChat.unReadCount > 0) {
                recentChat.unreadMessageId = msgId
            } else {
                recentChat.unreadMessageId = null
            }
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat)
        }
    }

    /**
     * A group push that arrives while the app is in the background becomes a group roster entry,
     * then participants and group system messages. A "message_content" that contains "removed"
     * (case-sensitive) stops all of this. Empty numeric fields become 0, except channel_status,
     * which becomes 1. Whether the sender already had a roster row is recorded before a temporary
     * one is added, and checkAndUpdateParticipants uses it later.
     */
    private fun createNewGroup(context: Context, notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?) {
        // Create New Group profileDetails
        val groupName = Utils.returnEmptyStringIfNull(notificationData["title"])
        val groupId = Utils.returnEmptyStringIfNull(notificationData["group_id"])
        val groupProfile: String = Utils.returnEmptyStringIfNull(notificationData["group_vcard"])
        val senderProfile: String = Utils.returnEmptyStringIfNull(notificationData["publisher_profile"])
        val sentFrom: String = Utils.returnEmptyStringIfNull(notificationData["sent_from"])
        val accessMode = Utils.returnZeroIfStringEmpty(notificationData["accessmode"])
        val messageMode = Utils.returnZeroIfStringEmpty(notificationData["messagemode"])
        val history = Utils.returnZeroIfStringEmpty(notificationData["history"])
        val groupDescription = Utils.returnEmptyStringIfNull(notificationData["description"])
        val customFeatures = Utils.returnEmptyStringIfNull(notificationData["customfeatures"])
        val channelSubscribe = Utils.returnOneIfStringEmpty(notificationData["channel_status"])
        val inviteUri = Utils.returnEmptyStringIfNull(notificationData["invite_uri"])

        val jid = XmppUtils.getJidWithoutResource(sentFrom)
        LogMessage.e(TAG, "#groupCreate adding participant--> " + FlyUtils.decryptProfileString(notificationData["participant"], jid))
        val messageContent = Utils.returnEmptyStringIfNull(notificationData["message_content"])
        if (messageContent.contains("removed")) {
            LogMessage.e(TAG, "#groupCreate skip process for removed user")
            return
        }
        val isRosterAvailableForTheGroup = FlyDatabaseManager.ROSTER.isRosterAvailable(jid)
        if (!isRosterAvailableForTheGroup) {
            LogMessage.i(TAG, "#fcm#group Temp Roster inserted for unknown group user: $jid")
            UserOperations.insertGroupUserRoster(jid, senderProfile, "chat")
        }
        val groupJidWithMix = if (groupId.contains("@")) {
            groupId
        } else {
            // Append the mix domain to a bare group id
            groupId + "@mix." + Constants.getDomain()
        }
        val imagePathTag = "<image>"
        var imageURL: String? = ""
        // The image is the text between the first "<image>" and the first "</image>". For example,
        // "<vCard><image>p.jpg</image></vCard>" gives "p.jpg". If the opening tag is there but the
        // closing tag is not, substring throws, and the queue loop logs it before the roster is
        // written.
        if (groupProfile.indexOf(imagePathTag) != -1) {
            val closingTag = "</image>"
            val startIndex = groupProfile.indexOf(imagePathTag) + imagePathTag.length
            val endIndex = groupProfile.indexOf(closingTag)
            imageURL = groupProfile.substring(startIndex, endIndex)
        }
        val contact = Contact()
        contact.jid = groupJidWithMix
        contact.name = groupName
        contact.nickName = groupName
        contact.image = imageURL
        contact.status = ChatManager.getApplicationContext().getString(R.string.fly_live)
        contact.accessMode = accessMode
        contact.messageMode = messageMode
        contact.history = history
        contact.description = groupDescription
        contact.customFeatures = customFeatures
        contact.channelStatus = channelSubscribe
        contact.inviteUri = inviteUri
        // The group row is written before participants are handled, so the steps that follow can
        // find the group by groupJidWithMix.
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "groupchat", true)
        GroupOperations.enableParticipantsSyncedNeeded(groupJidWithMix)
        checkAndUpdateParticipants(context, groupJidWithMix, notificationData, isRosterAvailableForTheGroup, notificationEventListener)
    }

    /**
     * Adds the push's participants and group system messages. It skips the push when the current
     * user is not in the group and the named participant is someone else, or when that participant
     * is already a member. When the current user is not yet a member, the first branch loads the
     * participants from the sender JID, adds them, and inserts a created message plus either a
     * participant-added action or an owner entry. When the user is already a member, it only adds
     * the named participant.
     */
    private fun checkAndUpdateParticipants(context: Context, groupJid: String, notificationData: Map<String, String>, isRosterAvailableForTheGroup: Boolean, notificationEventListener: NotificationEventListener?) {
        val messageId = Utils.returnEmptyStringIfNull(notificationData["notify_id"])
        var messageTimeStamp = Utils.returnEmptyStringIfNull(notificationData["message_time"])
        val sender = Utils.returnEmptyStringIfNull(notificationData["sent_from"])
        val groupUserJid = XmppUtils.getJidWithoutResource(sender)
        val particiPantJid = Utils.returnEmptyStringIfNull(notificationData["participant"])
        val globalGroupOperations = com.norroria.utils.GroupOperations()
        val mCurrentUserJid = Prefs.getUserJID()
        val groupUserExist = FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, mCurrentUserJid)
        LogMessage.d(
            TAG,
            "#groupCreate add participant jid->$particiPantJid -> add participant msg id-->$messageId"
        )
        // A participant that is not empty and is not the current user, in a group the current user
        // is not in, is about someone else. That push is dropped, so the current user is not added
        // by mistake.
        if (!groupUserExist && (particiPantJid.isNotEmpty() && particiPantJid != mCurrentUserJid)) {
            LogMessage.d(
                TAG,
                "skipped add participant jid--->$particiPantJid::skipped user msgid-->$messageId"
            )
            return
        }
        if (isValidToAvoidAddParticipant(particiPantJid, groupJid)) {
            LogMessage.d(TAG, "Participant is already in the group--->$particiPantJid")
            return
        }
        if (!groupUserExist) {
            val participants = globalGroupOperations.getParticipants(groupUserJid)
            globalGroupOperations.addGroupParticipants(participants, groupJid)
            if (isRosterAvailableForTheGroup) {
                val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(groupJid)
                if (recentChat != null) {
                    // The time of the existing recent chat is used instead of the payload's
                    // message_time, but only when the sender's roster already existed before this
                    // push.
                    val recentChatTime = recentChat.msgTime
                    if (recentChatTime != null) {
                        messageTimeStamp = recentChatTime
                    }
                }
            }
            val message = FlyDatabaseManager.MESSAGE.getLastMessage(groupJid)
            if (message != null) {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    message.mid, message.msgTime, groupJid, 0
                )
            }
            // The notify_id existence check makes a repeated push insert no second created
            // message. The code reads participants[0], so the participant list must not be empty,
            // or an IndexOutOfBoundsException reaches the queue loop.
            if (!FlyDatabaseManager.MESSAGE.isMessageExist(messageId)) {
                val participant = participants[0]
                // If the sender is not the first participant, a member's created message is
                // inserted and the added participant is recorded. If the sender is the first
                // participant, the admin form of the created message is inserted, and that
                // participant is saved as a group user with role string "o".
                if (groupUserJid != participant.jid) {
                    GroupOperations.insertGroupCreatedMessage(
                        groupJid, messageTimeStamp, false, groupUserJid
                    )
                    globalGroupOperations.processParticipantAddedAction(
                        context,
                        messageId,
                        groupJid,
                        participant,
                        messageTimeStamp,
                        groupUserJid
                    )
                } else { // Admin scenario (create)
                    GroupOperations.insertGroupCreatedMessage(
                        groupJid,
                        messageTimeStamp,
                        true,
                        groupUserJid
                    )
                    val groupUser = participants[0]
                    FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(
                        groupJid,
                        groupUser.jid,
                        "o",
                        participant.id
                    )
                }
                updateGroupNotification(
                    participants,
                    groupUserJid,
                    groupJid,
                    notificationData,
                    notificationEventListener
                )
            }
        } else {
            addOtherParticipants(
                messageId,
                particiPantJid,
                groupJid,
                groupUserJid,
                context,
                messageTimeStamp
            )
        }
    }

    /**
     * True only for a non-empty participant JID that is already a member of the group. An empty
     * JID never counts as a duplicate.
     */
    private fun isValidToAvoidAddParticipant(particiPantJid: String, groupJid: String): Boolean =
        particiPantJid.isNotEmpty() && GroupManager.isMemberOfGroup(groupJid, particiPantJid)

    /**
     * Runs only when no message with this notify_id is stored and a participant JID was given, so
     * replaying the same push adds nothing. It loads that one participant and adds them. It
     * refreshes the recent chat from the group's last message with an unread count of 0, then
     * records the participant-added action.
     */
    private fun addOtherParticipants(messageId: String, particiPantJid: String, groupJid: String,
                                     groupUserJid: String, context: Context, messageTimeStamp: String) {
        if (!FlyDatabaseManager.MESSAGE.isMessageExist(messageId)) {
            if (particiPantJid.isNotEmpty()) {
                LogMessage.i(TAG, "#groupCreated insert other user-->$particiPantJid")
                val globalGroupOperations = com.norroria.utils.GroupOperations()
                val participants = globalGroupOperations.getParticipant(particiPantJid)
                globalGroupOperations.addGroupParticipants(participants, groupJid)
                val msgObj = FlyDatabaseManager.MESSAGE.getLastMessage(groupJid)
                if (msgObj != null) {
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                        msgObj.mid, msgObj.msgTime, groupJid, 0
                    )
                }
                globalGroupOperations.processParticipantAddedAction(
                    context,
                    messageId,
                    groupJid,
                    participants[0],
                    messageTimeStamp,
                    groupUserJid
                )
            }
        }
    }

    /**
     * Fires at most one group callback. The user who made the change must not be the current user,
     * and the current user must be in the list. Entries that are not the current user are skipped
     * with continue, and the loop breaks after the first match even when no callback fires. The
     * callback also needs a roster row for the changer and a stored message with the notify_id.
     */
    private fun updateGroupNotification(
        participants: List<Participant>, groupUserJid: String, groupJid: String,
        notificationData: Map<String, String>, notificationEventListener: NotificationEventListener?
    ) {
        val mCurrentUserJid = Prefs.getUserJID()
        val title: String = Utils.returnEmptyStringIfNull(notificationData["title"])
        val messageId: String = Utils.returnEmptyStringIfNull(notificationData["notify_id"])
        for (j in participants.indices) {
            val jid = participants[j].jid
            if (groupUserJid == mCurrentUserJid || jid != mCurrentUserJid) {
                continue
            }
            val roster = FlyDatabaseManager.ROSTER.getRoster(groupUserJid)
            if (roster != null) {
                val messageObj = FlyDatabaseManager.MESSAGE.getMessage(messageId)
                if (messageObj != null) {
                    notificationEventListener?.onGroupNotification(groupJid, title, FlyMessenger.convertMessageToChatMessageModel(messageObj))
                }
            }
            break
        }
    }

    // API Call to send the Delivery status Message
    private suspend fun callDeliveryStatusAPI(type: String, sentFrom: String, params: HashMap<String, String>,
                                      notificationEventListener: NotificationEventListener?) {
        // The suspending call posts the delivery parameters. Only a successful response with
        // status "200" goes on to update local data. Every other outcome is only logged. A
        // non-blank sentFrom from the caller overwrites the reply's sentFrom before
        // updateMessageData runs.
        LogMessage.v(TAG, "#fcm Delivery API initiated")
        val apiCalls= ChatManager.getSdkComponent().exposeApiCalls()
        val response = apiCalls.messageDelivery(params)
        if (response.isSuccessful) {
                // A null body throws a NullPointerException here. The queue loop in
                // startProcessingQueue catches it and logs it.
                val res = response.body()!!
                if ("200" == res.status) {
                    LogMessage.v(" #messagedelivery ", "#fcm Delivery API Success")
                        val apiMessageData: ApiMessageData = res.data
                        if (!sentFrom.isBlank()) {
                            apiMessageData.sentFrom = sentFrom
                        }
                        updateMessageData(type, apiMessageData, notificationEventListener)
                } else {
                    if ("401" == res.status) {
                        LogMessage.e(TAG, "#fcm Token refresh error")
                    } else {
                        LogMessage.v(TAG, "#fcm Delivery API Error")
                    }
                }
        } else {
            LogMessage.v(TAG, "#fcm Delivery API Error")
        }
    }

    /**
     * Local data is updated only when the reply's messageContent parses into a message detail. A
     * reply where messageFrom equals messageTo is a message to oneself. It is stored as a carbon
     * only when the local part of the JID matches the saved username. Every other reply goes to
     * processDeliveryStatusResponse.
     */
    private fun updateMessageData(
        type: String, apiMessageData: ApiMessageData, notificationEventListener: NotificationEventListener?
    ) {
        if (!TextUtils.isEmpty(apiMessageData.messageContent)) {
            val messageObj = DatabaseUtils.getMessageDetail(
                apiMessageData.messageId, apiMessageData.messageContent
            )
            if (messageObj != null) {
                val messageDetailObj: MessageDetail? = DatabaseUtils.getMessageDetail(
                    apiMessageData.messageId, apiMessageData.messageContent
                )
                LogMessage.d(TAG, "#fcm deliveryResponse status: " + apiMessageData.status)
                if (apiMessageData.messageFrom == apiMessageData.messageTo) {
                    val xmppUser: String = Utils.returnEmptyStringIfNull(apiMessageData.messageTo)
                    if ((Utils.getIdFromJid(xmppUser) == SharedPreferenceManager.instance.getString("username"))) {
                        insertCarbonMessage(apiMessageData)
                    }
                } else {
                    processDeliveryStatusResponse(apiMessageData, messageDetailObj, notificationEventListener)
                }
            }
        }
        // For the "recall" type, the listener is notified only when a message whose id is the chat
        // user prefixed with "M" exists. The sender must also not be archived, and the profile
        // must not be blocked by an admin. The recall flag is set on the loaded copy before it is
        // converted for the callback.
        if ("recall" == type) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(apiMessageData.messageId)
            val mUserJid = "M" + message?.chatUser
            if (FlyDatabaseManager.MESSAGE.getMessage(mUserJid) != null) {
                if (FlyCore.isUserUnArchived(apiMessageData.sentFrom) && !FlyCore.getIsProfileBlockedByAdmin()) {
                    val messageObj = FlyDatabaseManager.MESSAGE.getMessage(apiMessageData.messageId)
                    if (messageObj != null) {
                        messageObj.recall = true
                        notificationEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(messageObj))
                    }
                }
            }
        }
    }

    /**
     * Acts only when `from` is the current user, meaning the current user sent or read this on
     * another device. A message that is found is marked seen, unseen state and the unread pointer
     * are cleared, the separator is removed, and the notification is cancelled when nothing unseen
     * is left. messageId must be non-null by the time the message is found, or the !! throws.
     */
    private fun checkAndUpdateNotification(jid: String, from: String, messageId: String?,
                                           notificationEventListener: NotificationEventListener?) {
        if (from == SharedPreferenceManager.instance.getCurrentUserJid()) {
            val messageObj = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (messageObj != null) {
                updateMessageSeenStatus(messageObj)
                FlyDatabaseManager.RECENT_CHAT.clearUnseenMsgByUnreadMessageId(jid)
                updateUnreadMessageId(jid, messageId!!)
                FlyMessenger.deleteUnreadMessageSeparatorOfAConversation(jid)
                updateNotification(notificationEventListener)
            }
        }
    }

    /**
     * The notification is cancelled only when no unseen messages are left in the database.
     * Otherwise the existing notifications stay.
     */
    private fun updateNotification(notificationEventListener: NotificationEventListener?) {
        val listAllUnseenMessages = FlyDatabaseManager.MESSAGE.allUnseenMessagesOfUser
        LogMessage.d(TAG, "#fcm allUnseenMessagesOfUser size: " + listAllUnseenMessages.size)
        if (listAllUnseenMessages.isEmpty()) {
            notificationEventListener?.onCancelNotification()
        }
    }
    /**
     * For each message an offline receipt is queued before its status changes. Outgoing group
     * messages update the per-member group status table. Every other message, whether outgoing
     * one-to-one or incoming, is marked "S" directly.
     */
    private fun updateMessageSeenStatus(messages: List<Message>) {
        for (message in messages) {
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
            if (message.isSender) {
                // Update outgoing seen status
                if (message.chatType != "chat") {
                    FlyDatabaseManager.MESSAGE_STATUS.updateGroupMessage(message)
                } else {
                    FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
                }
            } else {
                FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
            }
        }
    }
    /**
     * Same rules as the list version, applied to one message.
     */
    private fun updateMessageSeenStatus(message: Message) {
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
            if (message.isSender) {
                // Update outgoing seen status
                if (message.chatType != "chat") {
                    FlyDatabaseManager.MESSAGE_STATUS.updateGroupMessage(message)
                } else {
                    FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
                }
            } else {
                FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
            }

    }
    /**
     * A carbon is a message the current user sent from another device. Its seen state is synced
     * and it is stored as an outgoing carbon. For groups, the seen check uses messageFrom as the
     * chat and sentFrom as the actor; for one-to-one chats it uses messageTo and messageFrom. For
     * an incoming message, the sender's vcard is saved when no roster row exists, or when the row
     * is an unknown contact, and only if the vcard has a nickname.
     */
    private fun processDeliveryStatusResponse(
        apiMessageData: ApiMessageData,
        messageDetailObj: MessageDetail?,
        notificationEventListener: NotificationEventListener?
    ) {
        if (apiMessageData.carbon) {
            if ("chat" != apiMessageData.chatType) {
                checkAndUpdateNotification(
                    apiMessageData.messageFrom,
                    apiMessageData.sentFrom,
                    apiMessageData.messageId,
                    notificationEventListener
                )
            } else {
                checkAndUpdateNotification(
                    apiMessageData.messageTo,
                    apiMessageData.messageFrom,
                    apiMessageData.messageId,
                    notificationEventListener
                )
            }
            insertCarbonMessage(apiMessageData)
        } else {
            val rosterModel = FlyDatabaseManager.ROSTER.getRoster(apiMessageData.messageFrom)
            if (rosterModel == null || rosterModel.isActiveType == "unknown_contact") {
                if (!apiMessageData.vcardDetails.nickName.isNullOrEmpty())
                    FlyDatabaseManager.ROSTER.insertOrUpdateRoster(apiMessageData.vcardDetails)
            }

            // The lookup includes deleted rows, so a message the user already deleted, or one
            // already stored, is not inserted again. For groups, sentFrom is the sender and
            // messageFrom is the group. For one-to-one chats, messageFrom is the chat user.
            val messageObj: Message? = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(apiMessageData.messageId)
            if (messageObj == null) {
                if ("chat" != apiMessageData.chatType) {
                    updateOfflineMessage(
                        apiMessageData,
                        apiMessageData.sentFrom,
                        apiMessageData.messageFrom,
                        messageDetailObj!!,
                        notificationEventListener
                    )
                } else {
                    updateOfflineMessage(
                        apiMessageData,
                        apiMessageData.messageFrom,
                        null,
                        messageDetailObj!!,
                        notificationEventListener
                    )
                }
            }
        }
    }

    /**
     * A busy status is sent back to the sender only when the busy-status preference is on and the
     * chat is one-to-one. It is stamped with the current time.
     */
    private fun checkUserStatus(msgSenderId: String, chatType: String) {
        if (SharedPreferenceManager.instance.getBoolean("com.norroria.is_busy_status_enabled") &&
            "chat" == chatType) {
            val userBusyStatusHandler = UserBusyStatusHandler()
            userBusyStatusHandler.sendUserBusyStatus(msgSenderId, Utils.getCurrentTime())
        }
    }
    /**
     * The new media row is reset so that nothing counts as transferred yet. The download status is
     * set to 5, and upload status and all counters to 0. Size falls back to 250 wide and 320 high.
     * A non-zero generic width or height replaces the fallback, and a non-zero android value
     * replaces both. For example, width 0, androidWidth 400, height 600 and androidHeight 0 give
     * 400 by 600. Null strings become "".
     */
    private fun insertMediaDetail(mediaDetail: MediaDetail, messageDetailObj: MessageDetail) {
        mediaDetail.mediaDownloadStatus = 5
        mediaDetail.mediaUploadStatus = 0
        mediaDetail.dataTransferred = 0L
        mediaDetail.progressStatus = 0L
        mediaDetail.downloadedDataTransferred = 0L
        mediaDetail.duration = messageDetailObj.mediaFromJson.duration
        mediaDetail.audioType = messageDetailObj.mediaFromJson.audioType
        mediaDetail.webWidth = messageDetailObj.mediaFromJson.webWidth
        mediaDetail.webHeight = messageDetailObj.mediaFromJson.webHeight
        var mediaHeight = 320
        var mediaWidth = 250
        if (messageDetailObj.mediaFromJson.height != 0) {
            mediaHeight = messageDetailObj.mediaFromJson.height
        }
        if (messageDetailObj.mediaFromJson.width != 0) {
            mediaWidth = messageDetailObj.mediaFromJson.width
        }
        if (messageDetailObj.mediaFromJson.androidWidth != 0) {
            mediaWidth = messageDetailObj.mediaFromJson.androidWidth
        }
        mediaDetail.androidWidth = mediaWidth
        if (messageDetailObj.mediaFromJson.androidHeight != 0) {
            mediaHeight = messageDetailObj.mediaFromJson.androidHeight
        }
        mediaDetail.androidHeight = mediaHeight
        mediaDetail.caption = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.caption)
        mediaDetail.fileName = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.fileName)
        mediaDetail.fileSize = messageDetailObj.mediaFromJson.fileSize
        mediaDetail.fileType = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.fileType)
        mediaDetail.fileKey = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.fileKey)
        mediaDetail.fileUrl = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.fileUrl)
        mediaDetail.thumbImage = Utils.returnEmptyStringIfNull(messageDetailObj.mediaFromJson.thumbImage)
        mediaDetail.isLargeFile = messageDetailObj.mediaFromJson.isLargeFile
    }

    /**
     * An incoming message from the delivery reply is turned into a stored Message. A reply whose
     * editMessageId is set and differs from messageId is an edit of another message and is
     * skipped. An empty groupChatUser makes it a one-to-one message. Otherwise the group JID
     * becomes the chat user and the receipt sender, and msgSenderId is kept as groupChatSender.
     * API status "2" is stored as "S", and any other status as "D".
     */
    private fun updateOfflineMessage(
        apiMessageData: ApiMessageData, msgSenderId: String, groupChatUser: String?,
        messageDetailObj: MessageDetail, notificationEventListener: NotificationEventListener?
    ) {
        if(!apiMessageData.editMessageId.isNullOrEmpty() && apiMessageData.messageId != apiMessageData.editMessageId){
            LogMessage.i(TAG, "#updateOfflineMessage avoid edit message in background .so return ")
            return
        }
        val message = Message()
        message.isSender = false
        message.mid = apiMessageData.messageId
        LogMessage.i(TAG, "update offline message")
        message.editMessageId = apiMessageData.editMessageId
        // The detail object is given the same id as the message, so the body and any media,
        // contact, location or meeting rows link to this message.
        messageDetailObj.mid = apiMessageData.messageId
        var rosterType: String
        // Receipt sender is the group chat user for group messages
        var receiptSender: String? = msgSenderId
        if (Utils.returnEmptyStringIfNull(groupChatUser).isEmpty()) {
            rosterType = "chat"
            message.chatType = "chat"
            message.chatUser = msgSenderId
        } else {
            rosterType = "groupchat"
            message.chatType = "groupchat"
            message.chatUser = groupChatUser!!
            message.groupChatSender = msgSenderId
            receiptSender = groupChatUser
        }
        message.msgTime = apiMessageData.messageTime
        message.replyTo = Utils.returnEmptyStringIfNull(messageDetailObj.replyTo)
        message.msgType = messageDetailObj.messageType
        message.topicId = apiMessageData.topicId.orEmpty()
        message.metaData = updateApiMessageMetaData(apiMessageData)
        if (MediaChecker.isMediaType(messageDetailObj.messageType)) {
            val mediaDetail = MediaDetail(apiMessageData.messageId)
            insertMediaDetail(mediaDetail, messageDetailObj)
            messageDetailObj.media = mediaDetail
        } else if ("contact" == messageDetailObj.messageType) {
            val contactMessageObj = ContactMessage(apiMessageData.messageId)
            contactMessageObj.name = messageDetailObj.contactFromJson.name
            contactMessageObj.phoneNumber = messageDetailObj.contactFromJson.phoneNumber
            contactMessageObj.activeStatus = messageDetailObj.contactFromJson.activeStatus
            messageDetailObj.contact = contactMessageObj
        } else if ("location" == messageDetailObj.messageType) {
            val locationMessage = LocationMessage(apiMessageData.messageId)
            locationMessage.latitude = messageDetailObj.locationFromJson.latitude
            locationMessage.longitude = messageDetailObj.locationFromJson.longitude
            messageDetailObj.location = locationMessage
        } else if ("meet" == messageDetailObj.messageType) {
            val meetingMessage = MeetingMessage(apiMessageData.messageId)
            meetingMessage.meetTitle = messageDetailObj.meetingFromJson.meetTitle
            meetingMessage.meetScheduledDateTime = messageDetailObj.meetingFromJson.meetScheduledDateTime
            meetingMessage.meetLink = messageDetailObj.meetingFromJson.meetLink
            // A meeting message's text is replaced by the meeting link, so text previews show the
            // link.
            messageDetailObj.message = messageDetailObj.meetingFromJson.meetLink
            messageDetailObj.meet = meetingMessage
        }
        message.msgBody = messageDetailObj
        message.status = if ("2" == apiMessageData.status) "S" else "D"
        message.isDeleted = false
        message.translated = false
        LogMessage.i(TAG, "insert message from push-->" + message.mid)
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        // A temporary roster gets a display name. A one-to-one nickname is decrypted with the chat
        // user, while a group nickname is used as it is. A non-empty serverUserName from a stored
        // vcard overrides either one.
        if (!FlyDatabaseManager.ROSTER.isRosterAvailable(message.chatUser)) {
            LogMessage.i(TAG, "#fcm Temp Roster inserted for unknown user: " + message.chatUser)
            // Updating display name
            val displayName: String? = if (rosterType == "chat") {
                FlyUtils.decryptProfileString(messageDetailObj.nickName, message.chatUser)
            } else {
                messageDetailObj.nickName
            }
            var userProfileName = displayName
            val vcardObject = FlyDatabaseManager.VCARD.getVcard(message.chatUser)
            if (vcardObject != null) {
                if (!vcardObject.serverUserName.isNullOrEmpty()) {
                    userProfileName = vcardObject.serverUserName
                }
            }
            UserOperations.insertTempRoster(message.chatUser, userProfileName, rosterType)
        }
        updateMessageDetailsInDB(message, receiptSender, notificationEventListener)
    }

    /**
     * An offline receipt is queued first. What follows depends on whether this conversation is
     * open (compared ignoring case with Locale.ROOT). If it is closed and the message is unseen, a
     * separator is added, the recent chat gets 1 unread, and the listener is notified unless the
     * user is blocked or the chat is archived. If it is closed and already seen, the unread count
     * is 0 and the separator is removed. If it is open, the message is treated as read at once.
     */
    private fun updateMessageDetailsInDB(message: Message, sender: String?, notificationEventListener: NotificationEventListener?) {
        val offlineReceiptInfoModel = ChatUserUtils.getOfflineReceipt(message.mid, true, false, sender)
        FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(offlineReceiptInfoModel)
        // The recent chat is read before the updates below, so isArchive reflects the state before
        // this message arrived.
        val mRecentChatModel = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(message.chatUser)
        if (ChatManager.getOnGoingChatUser().lowercase(Locale.ROOT) != message.chatUser.lowercase(Locale.ROOT)) {
            if (message.status != "S") {
                FlyDatabaseManager.MESSAGE.insertUnreadMessageSeparator(
                    ChatManager.getApplicationContext(), message.chatUser, message.msgTime, 1
                )
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    message.mid, message.msgTime, message.chatUser, 1, message.metaData, message.topicId)
                if (!FlyCore.getIsProfileBlockedByAdmin() &&
                    (FlyCore.isUserUnArchived(message.chatUser) || FlyCore.isReplyMessageOfSender(message))) {
                    notificationEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(message))
                }
            } else {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    message.mid, message.msgTime, message.chatUser, 0, message.metaData, message.topicId)
                FlyDatabaseManager.MESSAGE.deleteUnreadMessageSeparator(message.chatUser)
            }
        } else {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                message.mid, message.msgTime, message.chatUser, 0, message.metaData, message.topicId)
            // The receipt inserted at the top of this method is read back, which is what the !!
            // depends on. It is marked not yet acknowledged as seen before the read receipt goes
            // out over XMPP and the UI listener gets the message.
            processNewUnreadMessages(ChatManager.getApplicationContext(), message)
            val receiptInfoModel = FlyDatabaseManager.OFFLINE_RECEIPTS.getOfflineReceipt(message.mid)
            receiptInfoModel?.doesSeenReceiptAcknowledged = false
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipts(receiptInfoModel!!)
            sendSeenReceipt(message)
            sendCallBack(message)
        }

        // An archived chat that gets a new message is queued to be unarchived when the archive
        // setting is off.
        if (mRecentChatModel != null && mRecentChatModel.isArchive && !FlyCore.isArchivedSettingsEnabled()) {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineUnArchiveChats(
                mRecentChatModel.jid, "com.contus.unarchive.chats"
            )
        }
        setMediaAutoDownload(message.msgBody, message)
    }

    /**
     * Group read receipts carry the group id taken from the chat user. A group notification
     * message also sends the participant-seen message. Any exception from the XMPP controller is
     * logged and not passed on.
     */
    private fun sendSeenReceipt(message: Message) {
        try {
            if ("groupchat" == message.chatType) {
                FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message),
                    Constants.getGroupId(message.chatUser),null)
                if (message.isNotificationMessage()) {
                    FlyXMPP.getXMPPController().sendAddParticipantSeenMessage(message.chatUser, null)
                }
            } else {
                FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message),"",null)
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#fcm Seen receipt exception $e")
        }
    }

    /**
     * Only the UI message listener in ChatEventsManager is called here, not the push listener.
     * Exceptions it throws are logged.
     */
    private fun sendCallBack(message: Message) {
        try {
            ChatEventsManager.messageEventListener?.onMessageReceived(FlyMessenger.convertMessageToChatMessageModel(message))
        } catch (e: Exception) {
            LogMessage.e(TAG, "#fcm Callback Exception $e")
        }
    }

    /**
     * Auto-download runs only when the preference is on, and only for image, video, file and audio
     * messages.
     */
    private fun setMediaAutoDownload(messageDetailObj: MessageDetail, message: Message) {
        if (SharedPreferenceManager.instance.getBoolean("com.norroria.media_auto_download") &&
            ("image" == messageDetailObj.messageType || "video" == messageDetailObj.messageType || "file" == messageDetailObj.messageType ||
                    "audio" == messageDetailObj.messageType)) {
            ChatUserUtils.mediaAutoDownload(message)
        }
    }
    /**
     * Gson's JsonObject prints as "{}" when empty, so a reply with no metadata is stored as "{}"
     * and not as null.
     */
    private fun updateApiMessageMetaData(apiMessageData: ApiMessageData): String?{
        val messageTag = apiMessageData.metaData?: JsonObject()
        return messageTag.toString()
    }
    /**
     * A carbon is a message the current user sent from another device, stored as an outgoing row.
     * If a row with this id already exists, deleted rows included, no new row is made. At most the
     * time of the non-deleted copy is refreshed. Edits of other messages are skipped. New rows use
     * status "A", isSender and isCarbon true, and an editMessageId equal to their own id. They are
     * written to the database and to FlyMessenger.
     */
    private fun insertCarbonMessage(apiMessageData: ApiMessageData) {
        val messageDetailObj: MessageDetail? = DatabaseUtils.getMessageDetail(
            apiMessageData.messageId, apiMessageData.messageContent)
        if (messageDetailObj != null) {
            if(FlyDatabaseManager.MESSAGE.isMessageExistWithDeleteIncluded(apiMessageData.messageId)){
                val existMessage = FlyDatabaseManager.MESSAGE.getMessage(apiMessageData.messageId)
                if(isValidToUpdateExistMessageTime(existMessage)){
                    LogMessage.i(TAG, " update the message from push and return")
                    // isValidToUpdateExistMessageTime has already made sure existMessage is
                    // non-null, which is what the !! relies on.
                    existMessage!!.msgTime = apiMessageData.messageTime
                    FlyDatabaseManager.MESSAGE.updateMessage(existMessage)
                }
                return
            }
            if(isEditMessage(apiMessageData)){
                LogMessage.i(TAG,"#insertCarbonMessage avoid edit message in background .so return ")
                return
            }
            val message = Message()
            updateChatTypeAndChatUserData(apiMessageData, message)
            message.mid = apiMessageData.messageId
            message.editMessageId = apiMessageData.messageId
            messageDetailObj.mid = apiMessageData.messageId
            message.msgType = messageDetailObj.messageType
            message.msgTime = apiMessageData.messageTime
            message.recall = false
            message.favourite = false
            message.translated = false
            message.status = "A"
            message.isSender = true
            message.isCarbon = true
            message.isDeleted = false
            message.replyTo = Utils.returnEmptyStringIfNull(messageDetailObj.replyTo)
            message.topicId = apiMessageData.topicId.orEmpty()
            message.metaData = updateApiMessageMetaData(apiMessageData)

            if (MediaChecker.isMediaType(messageDetailObj.messageType)) {
                val mediaDetail = MediaDetail(apiMessageData.messageId)
                insertMediaDetail(mediaDetail, messageDetailObj)
                messageDetailObj.media = mediaDetail
            } else if ("contact" == messageDetailObj.messageType) {
                val contactMessageObj = ContactMessage(apiMessageData.messageId)
                contactMessageObj.name = messageDetailObj.contactFromJson.name
                contactMessageObj.phoneNumber = messageDetailObj.contactFromJson.phoneNumber
                contactMessageObj.activeStatus = messageDetailObj.contactFromJson.activeStatus
                messageDetailObj.contact = contactMessageObj
            } else if ("location" == messageDetailObj.messageType) {
                val locationMessage = LocationMessage(apiMessageData.messageId)
                locationMessage.latitude = messageDetailObj.locationFromJson.latitude
                locationMessage.longitude = messageDetailObj.locationFromJson.longitude
                messageDetailObj.location = locationMessage
            } else if ("meet" == messageDetailObj.messageType) {
                val meetMsg = MeetingMessage(apiMessageData.messageId)
                meetMsg.meetTitle = messageDetailObj.meetingFromJson.meetTitle
                meetMsg.meetScheduledDateTime = messageDetailObj.meetingFromJson.meetScheduledDateTime
                meetMsg.meetLink = messageDetailObj.meetingFromJson.meetLink
                messageDetailObj.meet = meetMsg
                messageDetailObj.message = messageDetailObj.meetingFromJson.meetLink
            }
            message.msgBody = messageDetailObj
            LogMessage.i(TAG, "insert carbon message from push-->")
            FlyDatabaseManager.MESSAGE.insertMessage(message)
            FlyMessenger.insertMessage(message, message.chatType)

            // For groups the recent chat is keyed by messageFrom, the group. For one-to-one chats
            // it is keyed by messageTo, the other user, and carries the metadata and topic. The
            // unread count is 0 because the current user sent the message.
            if ("chat" != apiMessageData.chatType) {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    apiMessageData.messageId, apiMessageData.messageTime,
                    apiMessageData.messageFrom, 0
                )
            } else {
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                    apiMessageData.messageId, apiMessageData.messageTime,
                    apiMessageData.messageTo, 0,
                    updateApiMessageMetaData(apiMessageData)!!, apiMessageData.topicId
                )
            }
            autoDownloadMedia(message, messageDetailObj)
            insertBusyMessageDetails(apiMessageData)
            processCarbonMessageCallBack(message)
        }
    }

    /**
     * sendCallBack already catches its own exceptions, so this outer catch only adds a second
     * layer of logging.
     */
    private fun processCarbonMessageCallBack(message: Message) {
        try {
            sendCallBack(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, "#fcm #recall callback exception $e")
        }
    }

    /**
     * Any chatType other than "chat" is treated as a group. The group JID (messageFrom) becomes
     * the chat user, and sentFrom becomes the group sender.
     */
    private fun updateChatTypeAndChatUserData(apiMessageData: ApiMessageData, message: Message) {
        if ("chat" != apiMessageData.chatType) {
            message.chatType = "groupchat"
            message.chatUser = apiMessageData.messageFrom
            message.groupChatSender = apiMessageData.sentFrom
        } else {
            message.chatType = "chat"
            message.chatUser = apiMessageData.messageTo
        }
    }

    /**
     * An edit counts only when editMessageId is non-empty and refers to a different message. A
     * carbon whose editMessageId equals its own id is not treated as an edit.
     */
    private fun isEditMessage(apiMessageData: ApiMessageData) : Boolean{
        return !apiMessageData.editMessageId.isNullOrEmpty() && apiMessageData.messageId != apiMessageData.editMessageId
    }

    /**
     * A stored message gets its time refreshed only when it was found and already has a non-empty
     * time.
     */
    private fun isValidToUpdateExistMessageTime(existMessage: Message?) : Boolean {
        return existMessage != null && !existMessage.msgTime.isNullOrEmpty()
    }
    /**
     * Runs only with the busy-status preference on and for one-to-one chats. It calls deleteAll
     * with today's date, then records messageTo as a user who got a busy status today. The first
     * entry inserts the table's details, and later ones update them unless this user is already
     * listed for today.
     */
    private fun insertBusyMessageDetails(message: ApiMessageData) {
        if (SharedPreferenceManager.instance.getBoolean("com.norroria.is_busy_status_enabled") && "chat" == message.chatType) {
            FlyDatabaseManager.BUSY_STATUS.deleteAll(ChatUtils.getCurrentDate())
            val model = BusyStatusModel()
            model.busyStatusSentDate = ChatUtils.getCurrentDate()
            model.busyStatusSentUsers = listOf(message.messageTo)
            if (FlyDatabaseManager.BUSY_STATUS.busyStatusListAvailable()) {
                if (!FlyDatabaseManager.BUSY_STATUS.userBusyStatusAlreadyAvailable(
                        message.messageTo, ChatUtils.getCurrentDate())) {
                    LogMessage.e(TAG, "#busy #fcm update busy message sent user in table--->")
                    FlyDatabaseManager.BUSY_STATUS.updateBusyStatusSentDetails(model)
                } else {
                    LogMessage.e(TAG, "#busy #fcm already busy message sent user in table--->")
                }
            } else {
                // Insert FirstTime
                LogMessage.e(TAG, "#busy #fcm insert busy message sent user in table--->")
                FlyDatabaseManager.BUSY_STATUS.insertBusyStatusSentDetails(model)
            }
        }
    }

    /**
     * Outgoing carbon media of image, video, audio or file type is downloaded whatever the
     * preference says. Incoming media needs the auto-download preference and a type accepted by
     * MediaChecker.
     */
    private fun autoDownloadMedia(message: Message, messageDetailObj: MessageDetail) {
        if (message.isSender) {
            val msgBody = message.msgBody
            if ("image" == msgBody.messageType || "video" == msgBody.messageType || "audio" == msgBody.messageType ||
                "file" == msgBody.messageType) {
                ChatUserUtils.mediaAutoDownload(message) // #media #media_auto_download
            }
        } else {
            if (SharedPreferenceManager.instance.getBoolean("com.norroria.media_auto_download") && MediaChecker.isMediaType(messageDetailObj.messageType)) {
                ChatUserUtils.mediaAutoDownload(message) // #media #media_auto_download
            }
        }
    }

    /**
     * // Insert New Unread message separator to the chat messages
     */
    private fun processNewUnreadMessages(context: Context, mMessage: Message) {
        // The separator is inserted only when a message stored under the chat user's JID prefixed
        // with "M" exists. It uses the new message's time and a count of 1.
        val chatUserJID = "M" + mMessage.chatUser
        val messageObj = FlyDatabaseManager.MESSAGE.getMessage(chatUserJID)
        if (messageObj != null) {
            FlyDatabaseManager.MESSAGE.insertUnreadMessageSeparator(
                context, mMessage.chatUser, mMessage.msgTime, 1
            )
        }
    }
}
