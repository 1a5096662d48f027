/*
 * Turns a call push payload (a string map) into a SendCallMessageModel and forwards it to
 * WebRtcCallService according to its call_status. processCallNotification reads the fields and
 * builds the user lists, then hands the model to sendCallActionByCallStatus. That method stores
 * caller_id as userJid and picks the action, with invites going through sendInviteCallMessage.
 * Every branch that forwards a message first drops notifications whose caller_id matches
 * CallManager's current user id. Any exception, including one from a null payload, is caught and
 * logged at verbose level.
 */
package com.norroria.flycall.webrtc.api

import android.content.Context
import com.norroria.FlyExtensions.getTAG
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.models.SendCallMessageModel

object FcmCallNotificationHandler {

    fun processCallNotification(context: Context, notificationData: Map<String, String>?) {
        try {
            Logger.d(getTAG(this), " #avcall   #fcm  RemoteMessage:" + notificationData)
            CallLogger.callLog(getTAG(this), " #callflow   " + "processCallNotification parsing notification data!!")

            // A null notificationData throws here and ends in the catch below, so nothing is sent.
            val callStatus = returnEmptyIfNull(notificationData!!["call_status"])
            val callType = returnEmptyIfNull(notificationData["call_type"])
            val roomId = returnEmptyIfNull(notificationData["room_id"])
            val groupId = returnEmptyIfNull(notificationData["group_id"])
            val callMode = returnEmptyIfNull(notificationData["call_mode"])

            val callTime = returnEmptyIfNull(notificationData["call_time"])

            val users = returnEmptyIfNull(notificationData["users"])
            Logger.d(getTAG(this), " #avcall   #fcm  RemoteMessage users:" + users)
            // Empty entries are kept here, unlike the invite list: users "a,b" gives [a, b], and
            // an empty value gives one empty string.
            val userList = ArrayList(listOf(* ",".toRegex().split(users, 0).toTypedArray()))

            val inviteUsers = returnEmptyIfNull(notificationData["inviteusers"])
            Logger.d(getTAG(this), " #avcall   #fcm  RemoteMessage inviteUsers:" + inviteUsers)
            // Invited users are added to the call's user list, skipping empty entries
            val inviteuserList = ArrayList(",".toRegex().split(inviteUsers, 0).filter { it.isNotEmpty() })
            // With users "a,b" and inviteusers "c,,d", userList becomes [a, b, c, d] and
            // inviteUserList becomes [c, d].
            userList.addAll(inviteuserList)

            val callMetaData = returnEmptyIfNull(notificationData["meta_data"])
            Logger.d(getTAG(this), " #avcall   #fcm  RemoteMessage callMetaData:" + callMetaData)

            val sendCallMessageModel = SendCallMessageModel()
            sendCallMessageModel.callType = callType
            sendCallMessageModel.callMode = callMode
            sendCallMessageModel.callStatus = callStatus
            sendCallMessageModel.roomId = roomId
            sendCallMessageModel.userList = userList
            sendCallMessageModel.groupId = groupId
            sendCallMessageModel.callTime = callTime
            // The raw map is kept so sendCallActionByCallStatus can read caller_id from it.
            sendCallMessageModel.notificationData = notificationData
            sendCallMessageModel.inviteUserList = inviteuserList
            sendCallMessageModel.callMetadata = callMetaData
            sendCallActionByCallStatus(context, sendCallMessageModel)
        } catch (e: Exception) {
            Logger.v(getTAG(this), " #avcall   #fcm  $e")
        }
    }

    private fun sendCallActionByCallStatus(context: Context, sendCallMessageModel: SendCallMessageModel) {
        val currentUserJid = returnEmptyIfNull(sendCallMessageModel.notificationData?.get("caller_id"))
        sendCallMessageModel.userJid = currentUserJid
        sendCallMessageModel.validateCall = false
        CallLogger.callLog(getTAG(this), " #callflow   sendCallMessage to WebRtcCallService!!")
        // Statuses other than the five listed, including an empty one, are ignored.
        when (sendCallMessageModel.callStatus) {
            "ENGAGED", "BUSY", "ENDED" -> {
                // For ENGAGED, BUSY and ENDED, the call time and user list are cleared before
                // sending, and messages from the current user are dropped.
                if (currentUserJid != CallManager.getCurrentUserId()) {
                    sendCallMessageModel.callTime = ""
                    sendCallMessageModel.validateCall = false
                    sendCallMessageModel.userList = arrayListOf()
                    WebRtcCallService.sendCallMessage(context, sendCallMessageModel)
                }
            }
            "INVITEUSERS" -> {
                sendInviteCallMessage(currentUserJid, context, sendCallMessageModel)
            }
            "CALLING" -> {
                if (currentUserJid != CallManager.getCurrentUserId()) {
                    WebRtcCallService.sendCallMessage(context, sendCallMessageModel)
                }
            }
            else -> {
            }
        }
    }

    private fun sendInviteCallMessage(currentUserJid: String, context: Context, sendCallMessageModel: SendCallMessageModel) {
        if (currentUserJid != CallManager.getCurrentUserId()) {
            val inviteUserList = sendCallMessageModel.inviteUserList
            // inviteUserList is always set by processCallNotification before this path runs, and
            // an empty list sends nothing.
            if (inviteUserList!!.isNotEmpty()) {
                WebRtcCallService.sendInviteCallMessage(context, sendCallMessageModel)
            }
        }
    }
}
