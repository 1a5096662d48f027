/*
 * Sends a group call's signalling message, picking a path by connectivity. sendCallMessage checks
 * the network first and then XMPP authentication. Only when both hold does it hand the call
 * details and user lists to the outgoing handler; otherwise it reports a make-call error through
 * CallManager, with text and flags that depend on whether a call is already connected. A suspend
 * helper posts the same call details to a call-log API on the IO dispatcher and reports failures
 * in toasts on the main thread.
 */
package com.norroria.api

import android.widget.Toast
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycall.webrtc.GroupCallDetails
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.callLog
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.CallMetaData
import com.norroria.service.OutgoingMessageHandler
import com.norroria.xmpp.FlyXMPP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import java.util.HashMap

object CallMessenger {
    private const val TAG = "CallMessenger"

    /**
     * JvmStatic lets Java callers use this as a static method on CallMessenger. callMetaDataArray
     * defaults to an empty array but may also be passed as null.
     */
    @JvmStatic
    fun sendCallMessage(
        details: GroupCallDetails,
        users: List<String>,
        invitedUsers: List<String>,
        callMetaDataArray: Array<CallMetaData>? = emptyArray()
    ) {
        // Network is checked before XMPP state, so with no internet the XMPP branch is never
        // reached and the process-call error is reported instead.
        if (AppUtils.isNetConnected(ChatManager.getApplicationContext())) {
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                LogMessage.d(TAG, "#avcall sending sendGroupCallMessage via XMPP")
                callLog(TAG, " #callsametime  outgoing call make done xmpp connected")
                // This is the only branch that actually sends the call message; users and
                // invitedUsers pass through unchanged.
                OutgoingMessageHandler.sendGroupCallMessageToServer(
                    details, users, invitedUsers,
                    callMetaDataArray
                )
            } else {
                callLog(TAG, " #callsametime  outgoing call make done xmpp not connected")
                LogMessage.e(TAG, "#avcall can't send calling message since xmpp is not connected")
                callLog(TAG, " #callflow  can't send calling message since xmpp is not connected")
                // The network is up but XMPP is not, so the error chosen depends on whether a call
                // is already connected.
                checkAndSendResponseForMakeCall()
            }
        } else {
            LogMessage.e(TAG, "#avcall no internet connection available")
            callLog(
                TAG, " #callflow  can't send calling message " +
                        "since no internet connection available"
            )
            // Sends the process-call error text with the last flag set to true, as the
            // not-connected branch of checkAndSendResponseForMakeCall also does.
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                false,
                800,
                true
            )
        }
    }

    /**
     * Both branches pass the same code 100630. With a call already connected, the invite-users
     * text is sent with the last flag false; otherwise the process-call text is sent with it true.
     */
    private fun checkAndSendResponseForMakeCall() {
        if (CallManager.isCallConnected()) {
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_invite_users),
                false,
                100630,
                false
            )
        } else {
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                false,
                100630,
                true
            )
        }
    }

    /**
     * The request runs on Dispatchers.IO so it stays off the caller's thread, and toasts switch to
     * Dispatchers.Main because they must be shown on the main thread.
     */
    private suspend fun sendCallGroupApi(
        details: GroupCallDetails,
        users: List<String>,
        invitedUsers: List<String>
    ) {
        Dispatchers.IO {
            LogMessage.v("#avcall callApi", "sendCallGroupApi")
            val parameters = HashMap<String, Any>()
            parameters["callMode"] = details.callMode
            parameters["callStatus"] = details.callStatus
            parameters["callType"] = details.callType
            parameters["callingTime"] = FlyUtils.getCurrentTime()
            parameters["callFrom"] =
                SharedPreferenceManager.instance.getCurrentUserJid()
            parameters["roomId"] = details.roomId
            parameters["groupId"] = details.groupId
            // callingTime is the current time, while startTime and endTime are sent as the string
            // "0".
            parameters["startTime"] = "0"
            parameters["endTime"] = "0"
            parameters["users"] = users
            parameters["invitedUsers"] = invitedUsers
            val response =
                ChatManager.getSdkComponent().exposeApiCalls()
                    .sendGroupCallLogAsync(parameters);
            if (response.isSuccessful) {
                val callLogUpdateResponse = response.body()!!
                val status: String = callLogUpdateResponse.status.toString()

                LogMessage.d(TAG, "#avcall Call api response is $status")
                // Status is compared as text. For example, "500" shows the server's message in a
                // toast, while "200" and "401" show nothing.
                if (status != "200" && status != "401") {
                    Dispatchers.Main {
                        Toast.makeText(
                            ChatManager.getApplicationContext(),
                            callLogUpdateResponse.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // An unsuccessful HTTP response shows a fixed server-error text rather than a
                // message from the body.
                Dispatchers.Main {
                    Toast.makeText(
                        ChatManager.getApplicationContext(),
                        "Server error, kindly try again later",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
