/*
 * An Android Service that reacts to call socket messages for one-to-one and group WebRTC calls,
 * keeps per-user call status in GroupCallUtils and decides when a call ends. An attend message
 * marks a remote user as connecting and starts a 30-second timer for that jid, kept in
 * attendedCallTimerHashMap and posted on mServiceHandler. An ended message cancels that timer and
 * then chooses between a remote hangup, dropping one user, or only logging. If a timer fires
 * before it is cancelled, it either removes the timed-out user from a connected group call or
 * disconnects the call. The companion sendCallAction sends hangups either to this service or as a
 * broadcast.
 */
package com.norroria.flycall.webrtc

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.norroria.TAG
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.CallMetaData
import com.norroria.utils.CallMetaDataUtils
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

class WebRtcCallService : Service(), RtcListener {

    /**
     * Used when the socket reconnects, to forward updated call status; it is checked with isValid
     * before that call.
     */
    private var client: JanusClient? = null
    /**
     * Compared with "outgoing_call" when an attend message arrives and with "incoming_call" when a
     * user times out; null matches neither value.
     */
    private var callDirection: String? = null
    /**
     * Runs the attend timers. Every method that posts or cancels a timer dereferences it with !!,
     * so it must be set before any of them runs.
     */
    internal var mServiceHandler: Handler? = null

    /**
     * Only a value other than "onetoone" lets a timed-out user be removed on their own in
     * removeTimeOutUserAfterAttend.
     */
    var callMode: String = "onetoone"

    /**
     * Holds one pending timer Runnable per user jid. A key being present is how
     * postAttendedRunnable avoids posting a second timer for the same user.
     */
    private val attendedCallTimerHashMap = ConcurrentHashMap<String, Runnable>()

    /**
     * Sets the local status to "Ringing" when at least one available user reports "Ringing", and
     * to "Calling..." otherwise. Example: with A "Ringing" and B "Connecting" the status is
     * "Ringing"; with an empty list it is "Calling...".
     */
    private fun groupCallerStatusUpdate() {
        val availableCallUsers = GroupCallUtils.getAvailableCallUsersList()
        // none stops at the first user in "Ringing", so only the statuses checked up to that user
        // are logged.
        val userCallingOtherUsers =
            availableCallUsers.isEmpty() || availableCallUsers.none { callUsers: String ->
                GroupCallUtils.getCallStatus(callUsers).also { userStatus ->
                    CallLogger.callLog(
                        TAG,
                        " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState  userJid:$callUsers userStatus:$userStatus"
                    )

                } == "Ringing"
            }

        val callerStatus = if (userCallingOtherUsers) {
            "Calling..."
        } else {
            "Ringing"
        }
        CallLogger.callLog(
            TAG,
            " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState  setting local user status:$callerStatus "
        )
        GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(), callerStatus)
    }

    /**
     * Reads payload.callerDevice and payload.userJid. If a key is missing, the JSONException is
     * logged and the remaining steps are skipped, while the steps already done stay in effect.
     */
    private fun handleSocketAttendMessage(socketCallMsg: JSONObject) {
        try {
            CallLogger.callTestingLog("handleSocketAttendMessage called--->data: $socketCallMsg")
            val participantDetails = socketCallMsg.getJSONObject("payload")
            val remoteCallerDevice = participantDetails.getString("callerDevice")
            val connectedUserJid = participantDetails.getString("userJid")

            GroupCallUtils.setRemoteCallerDevice(connectedUserJid, remoteCallerDevice)
            GroupCallUtils.setCallStatus(connectedUserJid, "Connecting")
            // Gives the attending user 30 seconds to connect before createAttendedRunnable ends
            // the call or drops them.
            postAttendedRunnable(connectedUserJid, "handleSocketAttendMessage")
            // In a one-to-one call an attend means the call was answered: the outgoing-call timer
            // is removed and both the local status and a broadcast move to "Connecting".
            if (CallManager.isOneToOneCall()) {
                removeOutGoingCallRunnable()
                GroupCallUtils.setIsCallAttended(true)
                GroupCallUtils.setCallStatus(
                    GroupCallUtils.getLocalUserJid(),
                    "Connecting"
                )
                broadcastCallStatus(
                    userJid = connectedUserJid,
                    callStatus = "Connecting"
                )
            }
            // Checked separately from the call mode, so an outgoing group call also stops its
            // caller tone on the first attend.
            if (callDirection == "outgoing_call") {
                CallAudioManager.getInstance(this).stopCallerTone()
                GroupCallUtils.setIsCallAttended(true)
                GroupCallUtils.setCallStatus(
                    GroupCallUtils.getLocalUserJid(),
                    "Connecting"
                )
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }
    }

    /**
     * Routes an ended message for one user. Only messages for the current room change the invite
     * list or the call state.
     */
    private fun handleSocketEndedMessage(socketCallMsg: JSONObject, room: String) {
        Logger.d(
            TAG,
            " #avcall   #joinCall  handleSocketEndedMessage received room:$room"
        )

        CallLogger.callTestingLog("handleSocketEndedMessage received room:$room")
        try {
            val participantDetails = socketCallMsg.getJSONObject("payload")
            val tempCallerDevice = participantDetails.getString("callerDevice")
            val tempUserJid = participantDetails.getString("userJid")
            val tempClient = client
            Logger.d(
                TAG,
                " #avcall   #joinCall  handleSocketEndedMessage room:$room"
            )
            // Runs before the room check, so an ended message from any room still cancels that
            // jid's attend timer.
            cancelAttendedTimer(tempUserJid)
            if (room == GroupCallUtils.getRoomId()) {
                GroupCallUtils.removeUserFromInvitedUserList(tempUserJid)
                cancelInvitedTimer(tempUserJid)
                // The caller left before the local user connected: the call ends unless someone
                // else is connected or the call was attended.
                if (GroupCallUtils.getCallerJid() == tempUserJid && !GroupCallUtils.isCallConnected()) {
                    handleEndedCallBeforeCallConnected(tempUserJid)
                } else if (GroupCallUtils.getLocalUserJid() == tempUserJid || !GroupCallUtils.isRemoteHangUpAvailable(
                        tempUserJid,
                        tempCallerDevice
                    )
                ) {
                    // Reached when the message names the local user, or when
                    // isRemoteHangUpAvailable is false for this jid and device. Nothing changes;
                    // the mismatch is only logged.
                    handleEndedCallForUnKnownUser(tempUserJid, tempCallerDevice)
                } else if (GroupCallUtils.isCallLinkBehaviourMeet() || !GroupCallUtils.isOneToOneCall()) {
                    // Meet-link calls and group calls drop only the leaving user, unless nobody
                    // else would be left in the call.
                    removeAttendUserCallStatusChecking(tempUserJid)
                } else {
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall  having only one user : hence the call Remote Hangup"
                    )
                    Logger.d(
                        TAG,
                        " #avcall   #joinCall  $tempUserJid:is remote user available::${
                            GroupCallUtils.getAvailableCallUsersList().contains(tempUserJid)
                        }"
                    )
                    CallLogger.callTestingLog("having only one user : hence the call Remote Hangup")
                    // In a one-to-one call the other side leaving ends the call.
                    sendActionRemoteHangup(tempUserJid)
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Decides between ending the call and dropping one user, judging the lists as they would be
     * without the leaving jid.
     */
    private fun removeAttendUserCallStatusChecking(tempUserJid: String) {
        val connectedUserList =
            GroupCallUtils.getCallConnectedUsersList().filter { it != tempUserJid }
        val availableUserList =
            GroupCallUtils.getAvailableCallUsersList().filter { it != tempUserJid }
        CallLogger.callTestingLog(
            "removeAttendUserCallStatusChecking--> Connected Userlist Size :" + connectedUserList.size + " Caller Jid : " + GroupCallUtils.getCallerJid() + " CallerCallStatus : " + GroupCallUtils.getCallStatus(
                GroupCallUtils.getCallerJid()
            ) + " getAvailableCallUsersList: " + availableUserList.size + " isLocalUserCallConnected: " + GroupCallUtils.isCallConnected()
        )
        // Example: connected list [A] with A leaving gives an empty list; the local user is not
        // connected; available [A, B] without A leaves [B], size 1. That means REMOTE_HANGUP. Any
        // other combination only removes A.
        if (connectedUserList.isEmpty() && !GroupCallUtils.isCallConnected() && availableUserList.size == 1) {
            CallLogger.callTestingLog("connected users empty and Caller Status DISCONNECTED  Or Available User list size is 2 and Local user not connected so REMOTE HANGUP")
            sendCallAction(this, "REMOTE_HANGUP")
        } else {
            Logger.i(
                TAG,
                " #avcall  removeAttendUser handleSocketEndedMessage case 2 tempUserJid:$tempUserJid"
            )
            CallLogger.callTestingLog("removeAttendUser handleSocketEndedMessage case 2 tempUserJid:$tempUserJid")
            removeAttendUser(tempUserJid)
        }
    }

    /**
     * A jid that is no longer in the available list causes no action, so an ended message for a
     * user who is already gone does not hang up the call.
     */
    private fun sendActionRemoteHangup(tempUserJid: String) {
        CallLogger.callTestingLog("sendActionRemoteHangup received..")
        val availableUserList = GroupCallUtils.getAvailableCallUsersList()
        if (availableUserList.contains(tempUserJid)) {
            // Broadcast remote hangup
            sendCallAction(this, "REMOTE_HANGUP")
        }
    }

    /**
     * Logs the known and reported caller devices for comparison; call state is left unchanged.
     */
    private fun handleEndedCallForUnKnownUser(tempUserJid: String, tempCallerDevice: String) {
        CallLogger.callTestingLog("received handleEndedCallForUnKnownUser tempUserJid:$tempUserJid")
        val beforeRemoteParticipant = CallParticipantUtils.getRemoteParticipant(tempUserJid)
        if (beforeRemoteParticipant != null) {
            Logger.i(
                TAG, " #avcall   #joinCall  unknown user send the call ended message " +
                        "actual caller device : ${beforeRemoteParticipant.remoteCallerDevice} " +
                        "temp caller device :$tempCallerDevice"
            )
        } else {
            Logger.e(TAG, " #avcall   #joinCall  remoteParticipant not found jid : $tempUserJid ")
        }
    }

    private fun handleEndedCallBeforeCallConnected(tempUserJid: String) {
        val connectedUserList =
            GroupCallUtils.getCallConnectedUsersList().filter { it != tempUserJid }

        Logger.i(TAG, " #avcall  connected users: ${connectedUserList.size}")

        CallLogger.callLog(
            TAG, " #avcall  received handleEndedCallBeforeCallConnected tempUserJid:"
                    + tempUserJid + " connected users: " + connectedUserList.size + " localUserCallStatus: " +
                    GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid()) + " callerJid: " + GroupCallUtils.getCallerJid()
        )
        // Ends the call only if no other user is connected and the call was never attended;
        // otherwise only the caller is removed.
        if (connectedUserList.isEmpty() && !GroupCallUtils.isCallAttended()) {
            CallLogger.callLog(
                TAG,
                " #avcall  handleEndedCallBeforeCallConnected connected users empty: Remote Hangup"
            )
            sendCallAction(this, "REMOTE_HANGUP")
        } else {
            CallLogger.callLog(
                TAG,
                " #avcall  removeAttendUser handleEndedCallBeforeCallConnected case 3 tempUserJid:$tempUserJid"
            )
            removeAttendUser(tempUserJid)
        }
    }

    /**
     * Handles a peer whose socket id changed. "from" is the new socket id and payload.oldSocketId
     * is the previous one.
     */
    override fun onSocketReconnected(jsonObject: JSONObject) {
        Logger.d( TAG, " #avcall  onSocketReconnected: $jsonObject")
        try {
            val from = jsonObject.getString("from")
            val payload = jsonObject.getJSONObject("payload")
            val tempUserJid = payload.getString("userJid")
            val oldSocketId = payload.getString("oldSocketId")
            if(GroupCallUtils.isRemoteUserAvailable(tempUserJid)) {
                Logger.i(
                    TAG, ( " #avcall  End user socket id changed from: %s to : %s").format(
                        oldSocketId, from
                    )
                )
                // The status is forwarded only for a remote user who is available and marked for
                // reconnection.
                if (isValid(client) && GroupCallUtils.getUserAvailableForReconnection(tempUserJid)) {
                    client!!.sendUpdatedCallStatus(oldSocketId, from, payload)
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }
    }

    /**
     * Null or empty metadata leaves the stored metadata unchanged. A parse failure is printed and
     * swallowed, so the call continues without metadata.
     */
    private fun checkAndHandleCallMetaData(callMetaData: String?) {
        try {
            LogMessage.d(TAG, "#call checkAndHandleCallMetaData : $callMetaData")
            if (callMetaData != null && callMetaData.isNotEmpty()) {
                // Removes every backslash, for example escaped quotes, before the string is
                // converted to CallMetaData.
                val metaData = callMetaData.replace("\\", "")
                val callMetaDataArray: Array<CallMetaData> = CallMetaDataUtils.convertMetaDataStringToArray(metaData)
                GroupCallUtils.setCallMetaData(callMetaDataArray)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty jid is ignored. A jid that already has a pending timer keeps it, so a repeated
     * attend does not restart the 30-second window.
     */
    private fun postAttendedRunnable(attendedUserJid : String, postRunnablestartfrom : String = "") {
        CallLogger.callTestingLog("postAttendedRunnable startfrom : $postRunnablestartfrom attendedUserJid: $attendedUserJid hashmapContains: ${attendedCallTimerHashMap.containsKey(attendedUserJid)}", true)
        if(attendedUserJid.isNotEmpty()) {
            if(!attendedCallTimerHashMap.containsKey(attendedUserJid)) {
                val attendedRunnable = createAttendedRunnable(attendedUserJid)
                CallLogger.callLog(TAG," #callflow   post attendedRunnable for Jid: $attendedUserJid")
                // 30000 ms is the time an attended user has to reach the connected state.
                mServiceHandler!!.postDelayed(attendedRunnable, 30000)
                attendedCallTimerHashMap.put(attendedUserJid, attendedRunnable)
            } else {
                CallLogger.callTestingLog(" already posted attendedRunnable for Jid: $attendedUserJid")
                CallLogger.callLog(TAG," #callflow    already posted attendedRunnable for Jid: $attendedUserJid")
            }
        }
    }

    // Runs when an attended user has not connected in time: ends the call or drops that user.
    private fun createAttendedRunnable(attendedUserJid : String) : Runnable {
        return object : Runnable {
            /**
             * The run checks the state when the timer fires, not when it was posted, so a
             * connection made in the meantime changes the outcome.
             */
            override fun run() {
                CallLogger.callTestingLog(
                    "createAttendedRunnable executed attendedUserJid: $attendedUserJid isCallConnected: ${
                        GroupCallUtils.isCallConnected()
                    }", true
                )
                // The local user's own timer does nothing if the call is connected by then.
                // Otherwise it sends the end signal, disconnects and broadcasts LOCAL_HANGUP.
                if(attendedUserJid == GroupCallUtils.getLocalUserJid()) {
                    if (GroupCallUtils.isCallConnected()) {
                        return
                    }
                    CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")

                    CallLogger.callTestingLog("-------createAttendedRunnable executed--------")
                    sendSignalEndMessage()
                    disconnectCall(reason = "disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")
                    broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),"LOCAL_HANGUP")
                } else {

                    CallLogger.callTestingLog("-------createAttendedRunnable executed--------isCallConnected: ${
                        GroupCallUtils.isCallConnected()
                    } connectedUserListSize: ${GroupCallUtils.getCallConnectedUsersList().size}")

                    // For a remote user: if the local user is connected and someone is still
                    // connected, only this user is timed out. Otherwise the whole call is
                    // disconnected and REMOTE_HANGUP is broadcast for this jid.
                    if(GroupCallUtils.isCallConnected() && GroupCallUtils.getCallConnectedUsersList().isNotEmpty()) {
                        CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  removeTimeOutUserAfterAttend attendedUserJid:$attendedUserJid ")
                        removeTimeOutUserAfterAttend(attendedUserJid)
                    } else {
                        CallLogger.callLog(this@WebRtcCallService.TAG," #callflow  disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1")
                        disconnectCall(
                            reason = "disconnectCall called from:attendedUserJid:$attendedUserJid attendedRunnable #1"
                        )
                        broadcastCallActionMessage(attendedUserJid,"REMOTE_HANGUP")
                    }
                }
            }
        }
    }

    /**
     * In "onetoone" mode nothing happens here, including the map removal.
     */
    private fun removeTimeOutUserAfterAttend(attendedUserJid : String) {
        CallLogger.callTestingLog("removeTimeOutUserAfterAttend called : attendedUserJid: $attendedUserJid", true)
        if(callMode != "onetoone") {
            CallLogger.callLog(TAG," #callflow  call connected CALL_TIME_OUT called from attendedRunnable to remove timeout attendedUserJid:$attendedUserJid #1")
            broadcastCallStatus(attendedUserJid, "call timeout")
            // The direction chooses the timeout status text broadcast after "call timeout".
            if(callDirection == "incoming_call") {
                broadcastCallStatus(attendedUserJid, "CALL TIME OUT")
            } else {
                broadcastCallStatus(
                    attendedUserJid,
                    "Outgoing call timeout"
                )
            }
            // The user is removed from the call before the map entry goes, so a later attend for
            // the same jid can post a new timer.
            CallManager.removeTimeoutUser(attendedUserJid)
            attendedCallTimerHashMap.remove(attendedUserJid)
        }
    }

    /**
     * Removes the pending callback so the 30-second check never runs for this jid. An unknown jid
     * is only logged.
     */
    private fun cancelAttendedTimer(connectedUserJid: String) {
        CallLogger.callTestingLog("cancelAttendedTimer for Jid:$connectedUserJid attendedCallTimerHashMap:${attendedCallTimerHashMap.size}",
            true
        )
        CallLogger.callLog(TAG,
            " #callflow    cancelAttendedTimer for Jid:$connectedUserJid attendedCallTimerHashMap:${attendedCallTimerHashMap.size}")
        if(attendedCallTimerHashMap.containsKey(connectedUserJid)) {
            CallLogger.callLog(TAG, " #callflow    cancelled for Jid:$connectedUserJid")
            attendedCallTimerHashMap[connectedUserJid]?.let { mServiceHandler!!.removeCallbacks(it) }
            attendedCallTimerHashMap.remove(connectedUserJid)
        }
    }

    /**
     * Cancels every pending attend timer. The map is cleared even when it is already empty.
     */
    private fun removeAttendedRunnable() {
        CallLogger.callLog(TAG," #callflow    removeAttendedRunnable")
        if(attendedCallTimerHashMap.isNotEmpty()) {
            val entrySet: Enumeration<Runnable> =
                attendedCallTimerHashMap.elements()
            for (hashMapNumber in entrySet) {
                val runnable: Runnable = hashMapNumber
                mServiceHandler!!.removeCallbacks(runnable)
            }
        }
        attendedCallTimerHashMap.clear()
    }

    companion object {

        /**
         * LOCAL_HANGUP to a public recipient restarts this service with ACTION_END_CALL_TO_PUBLIC.
         * Any other LOCAL_HANGUP goes to LocalHangUpReceiver with userJid as "participant". Every
         * other action is an implicit broadcast of the action string, and userJid is not used.
         */
        fun sendCallAction(context: Context, action: String, userJid: String = "") {
            Logger.d(TAG, " #avcall  sendCallAction: $action")
            CallLogger.callTestingLog("sendCallAction action : $action")

            if (action == "LOCAL_HANGUP") {
                if(CallMetaDataUtils.isPublicReceipient(GroupCallUtils.getReceipientJidArray())) {
                    try {
                        val intent = Intent(context, WebRtcCallService::class.java)
                        intent.action = WebRtcCallService.ACTION_END_CALL_TO_PUBLIC
                        CallLogger.callTestingLog("sendCallAction: calling Intent ACTION_END_CALL_TO_PUBLIC")
                        WebRtcCallService.startService(context, intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // An explicit intent, so only LocalHangUpReceiver gets this hangup.
                        val intent = Intent(context, LocalHangUpReceiver::class.java)
                        intent.action = "LOCAL_HANGUP"
                        intent.putExtra("participant", userJid)
                        CallLogger.callTestingLog("sendCallAction: calling HangUpIntent 1")
                        sendBroadcast(context, intent)
                        CallLogger.callTestingLog("CallActivity : After call local hangup broadcast")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Carries no extras, so receivers of these actions get no user jid.
                val intent = Intent(action)
                sendBroadcast(context, intent)
            }
        }
    }
}
