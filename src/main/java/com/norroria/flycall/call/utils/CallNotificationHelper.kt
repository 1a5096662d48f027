package com.norroria.flycall.call.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.norroria.TAG
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.CallUiListener
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.PendingIntentHelper

import java.util.Locale

object CallNotificationHelper {

    private const val CHANNEL_ID = "callingNotification"
    private const val CALL_VALIDATION_CHANNEL_ID = "callValidation"
    const val EXTRA_STARTED_FROM_NOTIFICATION = "extra_started_from_notification"


    private const val INCOMING_CALL_NOTIFICATION_ID = 12345678
    private const val ONGOING_CALL_NOTIFICATION_ID = 87654321
    private const val CALL_VALIDATION_NOTIFICATION_ID = 43218765
    private var callUiListener: CallUiListener? = null

    fun getCallValidationNotificationId(): Int = CALL_VALIDATION_NOTIFICATION_ID
    fun getIncomingCallNotificationId(): Int = INCOMING_CALL_NOTIFICATION_ID
    fun getOngoingCallNotificationId(): Int = ONGOING_CALL_NOTIFICATION_ID

    fun setupCallUiListener(callUiListener: CallUiListener) {
        CallNotificationHelper.callUiListener = callUiListener
    }

    fun removeCallUiListener() {
        callUiListener = null
    }

    fun createNotificationChannels(mNotificationManager: NotificationManager) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // general notification channels.
            val callNotificationChannel: NotificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    "Call Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
                    .apply {
                        setSound(null, null)
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        setBypassDnd(true)
                    }

            val callValidationNotificationChannel: NotificationChannel =
                NotificationChannel(
                    CALL_VALIDATION_CHANNEL_ID,
                    "Silent Notifications",
                    NotificationManager.IMPORTANCE_LOW
                )

            mNotificationManager.createNotificationChannels(listOf(callNotificationChannel,
                callValidationNotificationChannel))
        }
    }

    fun getCallValidationNotification(
        context: Context,
        callType: String
    ): Notification {

        val context = context.updateResources()
        val callTitle: String = if (GroupCallUtils.isOneToOneCall()) {
            "${context.getString(R.string.fly_info_incoming)}$callType${context.getString(R.string.fly_info_call)}"
        } else {
            "${context.getString(R.string.fly_info_incoming)}${context.getString(R.string.fly_info_group)}$callType${
                context.getString(
                    R.string.fly_info_call
                )
            }"
        }
        val iconResId = if (callType == "audio") {
            R.drawable.ic_call_log_voice_call
        } else {
            R.drawable.ic_call_log_video_call
        }
        val notificationTitle = context.getString(R.string.fly_connecting)
        var pendingCallIntent:PendingIntent? = null

        val builder = NotificationCompat.Builder(context, CALL_VALIDATION_CHANNEL_ID)
            .setContentText(notificationTitle)
            .setContentTitle(callTitle)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSmallIcon(iconResId)
            .setWhen(System.currentTimeMillis())

        builder.color = ContextCompat.getColor(
            context,
            R.color.fly_call_notification_color
        )

        if (callUiListener?.callConnectingPendingIntent != null) {
            pendingCallIntent = callUiListener?.callConnectingPendingIntent!!
        } else if (ChatManager.getStartActivity() != null) {
            val contentIntent = Intent(context, ChatManager.getStartActivity())

            pendingCallIntent = PendingIntentHelper.getActivity(
                context,
                5,
                contentIntent
            )

        }

        if (pendingCallIntent != null) {
            builder.setContentIntent(pendingCallIntent)
        }

        return builder.build()

    }

    fun getIncomingCallNotification(
        context: Context,
        callType: String?,
        isFullScreenIntent: Boolean,
        callUsers: ArrayList<String>
    ): Notification {
        Logger.i(TAG, "getIncomingCallNotification")
        val context = context.updateResources()

        val pendingDeleteIntent = context.getDeleteIntent("DENY_CALL")

        var pendingIntent: PendingIntent? = null

        if (CallManager.callActivityClass != null) {
            val contentIntent = Intent(context, CallManager.callActivityClass).apply {
                putExtra("room_id", GroupCallUtils.getRoomId())
                putExtra("group_id", GroupCallUtils.getGroupId())
                putExtra("call_users", callUsers)
                putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
                putExtra(
                    "extra_call_direction",
                    "incoming_call"
                )
            }

            pendingIntent = PendingIntentHelper.getActivity(context, 0, contentIntent)

        } else if (callUiListener?.callNotAttendedPendingIntent != null) {
            pendingIntent = callUiListener?.callNotAttendedPendingIntent!!
        }
        val builder = StringBuilder()
        builder.setLength(0)
        val callTitle: String = if (GroupCallUtils.isOneToOneCall()) {
            builder.append(context.getString(R.string.fly_info_incoming)).append(callType)
                .append(context.getString(R.string.fly_info_call)).toString()
        } else {
            builder.append(context.getString(R.string.fly_info_incoming))
                .append(context.getString(R.string.fly_info_group))
                .append(callType)
                .append(context.getString(R.string.fly_info_call)).toString()
        }

        val iconResId =
            if (callType == "audio") {
                R.drawable.ic_call_log_voice_call
            } else {
                R.drawable.ic_call_log_video_call
            }

        var pendingDenyIntent: PendingIntent? = null
        var pendingAcceptIntent: PendingIntent? = null
        var pendingAnswerIntent: PendingIntent? = null

        val declineIntent = Intent(context, WebRtcCallService::class.java).apply {
            putExtra("extra_action", "DENY_CALL")
        }
        pendingDenyIntent = PendingIntentHelper.getService(
            context,
            1,
            declineIntent
        )

        val answerIntent = Intent(context, WebRtcCallService::class.java).apply {
            putExtra("extra_action", "ANSWER_CALL")
        }
        pendingAnswerIntent = PendingIntentHelper.getService(
            context,
            0,
            answerIntent
        )

        if (!GroupCallUtils.isDeviceLockAndAuthenticated(context)) {
            if (callUiListener?.callAcceptPendingIntent == null && CallManager.callActivityClass != null) {
                val startActivityIntent =
                    Intent(context, CallManager.callActivityClass).apply {

                        putExtra(
                            "extra_call_direction",
                            "incoming_call"
                        )
                        putExtra("room_id", GroupCallUtils.getRoomId())
                        putExtra("group_id", GroupCallUtils.getGroupId())
                        putExtra("call_users", callUsers)
                        putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
                        putExtra(
                            "accept_call",
                            true
                        )
                    }
                pendingAcceptIntent =
                    PendingIntentHelper.getActivity(context, 5, startActivityIntent)
            } else {
                pendingAcceptIntent = callUiListener?.callAcceptPendingIntent
                Logger.i(TAG, "callAcceptPendingIntent set!!")
            }
        }


        val builder1 = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(callTitle)
            .setContentText(CallManager.getCallHelper()?.getNotificationContent("incoming_call",GroupCallUtils.getCallMetaData()))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setSmallIcon(iconResId)
            .setWhen(System.currentTimeMillis())
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDeleteIntent(pendingDeleteIntent)

        if (isFullScreenIntent) {
            Logger.i(TAG, "setFullScreenIntent")
            builder1.setFullScreenIntent(pendingIntent, true)
        }

        builder1.setContentIntent(pendingIntent)
        builder1.color = ContextCompat.getColor(
            context,
            R.color.fly_call_notification_color
        )
        builder1.addAction(
            R.drawable.ic_call_reject,
            context.getString(R.string.fly_info_call_notification_decline),
            pendingDenyIntent
        )
        builder1.addAction(
            R.drawable.ic_call_answer,
            context.getString(R.string.fly_info_call_notification_accept),
            if (Build.VERSION.SDK_INT >= 31 && pendingAcceptIntent != null) pendingAcceptIntent else pendingAnswerIntent
        )
        builder1.setAutoCancel(true)
        context.screenWakeUP(isFullScreenIntent)

        return builder1.build()
    }

    // Notification texts are always built with the English locale.
    private fun Context.updateResources(): Context {
        val langCode = "en"
        val locale = Locale(langCode)
        Locale.setDefault(locale)
        val config = this.resources.configuration
        config.setLocale(locale)
        return this.createConfigurationContext(config)
    }

    fun getOngoingCallNotification(
        context: Context,
        callType: String,
        callDirection: String,
        callMode: String,
        callDuration: String,
        callUsers: ArrayList<String>
    ): Notification {
        var msg: String? = null
        val context = context.updateResources()

        val pendingDeleteIntent = context.getDeleteIntent("LOCAL_HANGUP")
        val pendingIntent: PendingIntent?

        if (CallManager.callActivityClass != null) {
            val contentIntent = Intent(context, CallManager.callActivityClass).apply {
                putExtra("extra_call_direction", callDirection)
                putExtra("call_users", callUsers)
                putExtra("room_id", GroupCallUtils.getRoomId())
                putExtra("group_id", GroupCallUtils.getGroupId())
                putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
            }
            pendingIntent = PendingIntentHelper.getActivity(context, 0, contentIntent)

        } else {
            LogMessage.d("CallNotification", "Setting custom pending intent ongoing call")
            pendingIntent = callUiListener?.callAttendedPendingIntent!!
        }


        val builder = StringBuilder()
        var callTitle: CharSequence = builder

        if (callMode == "onetomany") {
            if (!GroupCallUtils.isCallConnected() && callDirection == "incoming_call") {
               callTitle = builder.append(context.getString(R.string.fly_connecting))
            } else {
                callTitle = builder
                    .append(
                        context.getString(
                            when {
                                GroupCallUtils.isCallConnected() -> R.string.fly_info_ongoing
                                else -> R.string.fly_info_outgoing
                            }
                        )
                    )
                    .append(context.getString(R.string.fly_info_group))
                    .append(callType)
                    .append(context.getString(R.string.fly_info_call)).toString()
            }
        } else {
            if (!GroupCallUtils.isCallConnected() && callDirection == "incoming_call") {
                callTitle = builder.append(context.getString(R.string.fly_connecting))
            } else {
                callTitle = builder
                    .append(
                        context.getString(
                            when {
                                GroupCallUtils.isCallConnected() -> R.string.fly_info_ongoing
                                else -> R.string.fly_info_outgoing
                            }
                        )
                    )
                    .append(callType)
                    .append(context.getString(R.string.fly_info_call)).toString()
            }
        }
        val iconResId =
            if (callType == "audio") {
                R.drawable.ic_call_log_voice_call
            } else {
                R.drawable.ic_call_log_video_call
            }

        if (GroupCallUtils.isCallConnected()) {
            msg = context.getString(R.string.call_duration) + " " + callDuration
        } else {
            msg = CallManager.getCallHelper()?.getNotificationContent(callDirection, GroupCallUtils.getCallMetaData())
        }

        msg = if (GroupCallUtils.isCallLinkBehaviourMeet()) "" else msg

        val hangUpIntent = Intent(context, WebRtcCallService::class.java).apply {
            putExtra("extra_action", "LOCAL_HANGUP")
        }
        val pendingHangupIntent = PendingIntentHelper.getService(
            context,
            2,
            hangUpIntent
        )

        val builder1 = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setContentText(msg)
            .setContentTitle(callTitle)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(iconResId)
            .setWhen(System.currentTimeMillis())
            .setDeleteIntent(pendingDeleteIntent)

        builder1.color = ContextCompat.getColor(
            context,
            R.color.fly_call_notification_color
        )

        builder1.addAction(
            R.drawable.ic_call_reject,
            context.getString(R.string.fly_info_call_notification_hangup),
            pendingHangupIntent
        )

        return builder1.build()
    }


    @JvmStatic
    fun getNotificationMessage(): String {
        var msg = ""
        if (GroupCallUtils.isOneToOneCall() && GroupCallUtils.getGroupId()
                .isEmpty()
        ) {
            msg = CallManager.callNameHelper?.getDisplayName(
                GroupCallUtils.getEndCallerJid()
            ) ?: return ""
        } else if (GroupCallUtils.getGroupId().isBlank()) {
            val callUsers = GroupCallUtils.getCallUsersList()
            msg = GroupCallUtils.getCallUsersName(callUsers).toString()
        } else {
            msg = CallManager.callNameHelper?.getDisplayName(GroupCallUtils.getGroupId())
                ?: return ""
        }
        return msg
    }

    private fun Context.screenWakeUP(isFullScreenIntent: Boolean) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 34 &&
                !CallManager.canUseFullScreenIntent() && isFullScreenIntent
            ) {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                @Suppress("DEPRECATION") val wl = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "MyApp::MyWakelockTag"
                )
                wl.acquire()
            }
        } catch (exception: Exception) {
            LogMessage.e(TAG, exception)
        }
    }

    private fun Context.getDeleteIntent(actionlHangup: String): PendingIntent? {

        return try {
            if (android.os.Build.VERSION.SDK_INT >= 34 && !GroupCallUtils.isCallConnected()) {
                Intent(
                    this, NotificationDismissedReceiver::class.java
                ).apply {
                    putExtra("extra_action", actionlHangup)
                }.let {
                    PendingIntent.getBroadcast(
                        this, 0, it,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            } else null

        } catch (e: Exception) {
            CallLogger.callTestingLog("#DeleteIntent #Exception $e", true)
            null
        }
    }

}
