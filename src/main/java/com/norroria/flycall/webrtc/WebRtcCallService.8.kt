/*
 * Runs one call's signalling and status tracking inside an Android service that receives
 * RtcListener callbacks from the Janus room client. For a caller, onRoomCreated writes the call
 * log, sends the CALLING message and marks the local user as calling. For a callee, answer joins
 * the room or opens a Janus connection and then sends ATTENDED. Janus status codes arrive in
 * onStatusChanged, which turns them into per-user status strings held in GroupCallUtils and
 * broadcasts them on the UI thread. Close and disconnect handling is delayed by 100 ms on
 * mServiceHandler, and the first remote connection switches the call into connected mode: timer,
 * call audio, proximity handling and a telephony hold check.
 */
package com.norroria.flycall.webrtc

import android.app.Service
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.widget.Toast
import com.norroria.FlyExtensions.getTAG
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.FlyExtensions.runOnUiThread
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.contacts.ContactManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.database.CallLogUtils.insertOutgoingCallLog
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.GroupCallUtils.getActualCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getAvailableCallUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getCallLink
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMetaData
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMetaDataAsString
import com.norroria.flycall.call.utils.GroupCallUtils.getCallStartTime
import com.norroria.flycall.call.utils.GroupCallUtils.getCallStatus
import com.norroria.flycall.call.utils.GroupCallUtils.getCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getCallUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getGroupId
import com.norroria.flycall.call.utils.GroupCallUtils.getIsCurrentUserConnectedToJanusServer
import com.norroria.flycall.call.utils.GroupCallUtils.getLocalUserConnectedFirst
import com.norroria.flycall.call.utils.GroupCallUtils.getLocalUserJid
import com.norroria.flycall.call.utils.GroupCallUtils.getOutgoingInvitedUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.getRoomId
import com.norroria.flycall.call.utils.GroupCallUtils.getUserJidAsString
import com.norroria.flycall.call.utils.GroupCallUtils.getUserListByStatus
import com.norroria.flycall.call.utils.GroupCallUtils.getUserProfileName
import com.norroria.flycall.call.utils.GroupCallUtils.isAudioMuted
import com.norroria.flycall.call.utils.GroupCallUtils.isCallConnected
import com.norroria.flycall.call.utils.GroupCallUtils.isCallLinkBehaviourMeet
import com.norroria.flycall.call.utils.GroupCallUtils.isOneToOneCall
import com.norroria.flycall.call.utils.GroupCallUtils.isVideoMuted
import com.norroria.flycall.call.utils.GroupCallUtils.setCallStartTime
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyUtils

open class WebRtcCallService : Service(), RtcListener {

    /**
     * Compared only with "outgoing_call" and "incoming_call". onCallConnected dereferences it with
     * !! on the first connection, so it must be set before any peer connects.
     */
    private var callDirection: String? = null
    /**
     * Only checked for null here: an audio call turns on proximity screen-off at connection only
     * while this is null.
     */
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Janus room client used to join or create the room, to reconnect and to send hold messages.
     * answer does nothing at all unless isValid accepts it.
     */
    private var client: JanusClient? = null
    /**
     * Passed unchanged into the outgoing call log and the call message.
     */
    private var callMode = "onetoone"
    /**
     * Read only in answer's log line in this code.
     */
    private var socketId: String? = null

    /**
     * Carries the delayed status work, the reconnecting runnable and the timer runnable. Several
     * paths dereference it with !!, so it must be set before Janus status callbacks arrive.
     */
    var mServiceHandler: Handler? = null
    /**
     * Once this flag is set, later onRoomCreated callbacks only log. This keeps the call log and
     * the CALLING message to one per call.
     */
    var isOnRoomCreatedCalled = false

    /**
     * A room is expected only on the caller's side. For an incoming call this logs an error and
     * sends nothing, but the flag is still set.
     */
    override fun onRoomCreated(roomId: String) {
        Logger.d(
            getTAG(this),
            " #avcall   #joinCall  onRoomCreated called: $roomId isOnRoomCreatedCalled:$isOnRoomCreatedCalled"
        )
        CallLogger.callLog(
            getTAG(this),
            " #callflow   onRoomCreated called: $roomId isOnRoomCreatedCalled:$isOnRoomCreatedCalled"
        )

        if (!isOnRoomCreatedCalled) {
            isOnRoomCreatedCalled = true
            if (callDirection == "outgoing_call") {
                // The call log is written before the UI-thread block is posted, so the log entry
                // exists before the CALLING message is sent.
                insertOutgoingCallLog(getUserJidAsString(getCallUsersList()), getGroupId(), getActualCallType(), callMode)
                // The message, status and broadcast run together on the UI thread.
                // sendCallingMessage may show a Toast, which needs a Looper thread.
                runOnUiThread {
                    CallLogger.callLog(getTAG(this), " #callsametime  outgoing call make done on room created")
                    sendCallingMessage()
                    GroupCallUtils.setCallStatus(
                        getLocalUserJid(),
                        "Calling..."
                    )
                    broadcastCallStatus(getLocalUserJid(), "Calling...")
                }
            } else {
                Logger.e(
                    getTAG(this),
                    " #avcall   #joinCall  Room shouldn't be created for incoming call"
                )
            }
        }
    }

    /**
     * All three broadcast helpers move to the UI thread before calling their *Action counterpart,
     * so Janus and handler callbacks can call them directly. Note that broadcastCallStatusAction
     * takes the status first and the jid second.
     */
    fun broadcastCallStatus(userJid: String, callStatus: String) = runOnUiThread {
        broadcastCallStatusAction(callStatus, userJid)
    }

    private fun broadcastCallActionMessage(
        userJid: String,
        callAction: String,
        extraValue: String = ""
    ) = runOnUiThread {
        broadcastCallActionMessageAction(callAction, userJid, extraValue)
    }

    private fun broadcastMuteEventsMessage(userJid: String, muteEvent: String) = runOnUiThread {
        broadcastMuteEventsMessageAction(userJid, muteEvent)
    }

    /**
     * Without internet, only the CALLING message is skipped and a toast is shown. The caller tone
     * still starts and the local status is still set to "Calling...".
     */
    private fun sendCallingMessage() {
        if (isInternetAvailable(this)) {
            CallLogger.callLog(getTAG(this), " #callflow   send CallMessage in XMPP")
            CallLogger.callTestingLog("Send CallMessage in XMPP")
            sendGroupCallMessage("CALLING")
        } else {
            Toast.makeText(
                this,
                getString(R.string.fly_call_error_msg_no_internet),
                Toast.LENGTH_LONG
            ).show()
        }
        CallAudioManager.getInstance(this).startCallerTone()
        CallLogger.callLog(getTAG(this), " #callflow   starting outgoingCallRunnable!!")
        GroupCallUtils.setCallStatus(getLocalUserJid(), "Calling...")
    }

    /**
     * Builds the call details for the current room and group and sends them through ChatManager.
     * The recipients are the users whose status matches callStatus, plus the outgoing invited list
     * and the call metadata.
     */
    private fun sendGroupCallMessage(callStatus: String) {
        CallLogger.callLog(getTAG(this), " #callflow  sending call message", false)

        val groupCallDetails = GroupCallDetails()
        val profileDetails = getUserProfileName()

        // When the metadata string is longer than two characters, the caller name sent is the
        // fixed label rather than the local profile name.
        val callGroupName = if (getCallMetaDataAsString().length > 2) {
            "VIP User"
        } else {
            profileDetails
        }

        // The message id is reused as the details id, so both carry the same value.
        groupCallDetails.id = groupCallDetails.messageId
        groupCallDetails.roomId = getRoomId()
        groupCallDetails.groupId = getGroupId()
        groupCallDetails.callMode = callMode
        groupCallDetails.callType = getCallType()
        groupCallDetails.callTime = FlyUtils.getCurrentTime()
        // Start and end times are "0" because nothing has connected yet. The real start time is
        // set later by startTimer.
        groupCallDetails.startTime = "0"
        groupCallDetails.endTime = "0"
        groupCallDetails.callFrom = CallManager.getCurrentUserId()
        groupCallDetails.callStatus = callStatus
        groupCallDetails.callLink = getCallLink()
        groupCallDetails.callerName = callGroupName

        ChatManager.sendCallMessage(
            groupCallDetails, getUserListByStatus(callStatus), getOutgoingInvitedUsersList(),
            getCallMetaData()
        )
        // Runs after the send, so a failure while logging the profile cannot stop the message.
        currentUserDetails()
    }


    /**
     * Any exception from the profile lookup or string building is caught and logged, so callers
     * never see it.
     */
    private fun currentUserDetails() {
        try {
            val profileDetails = ContactManager.getMyProfileData()
            val currentUserDetails = "#currentUserDetails-->" +
                    "userJid: " + profileDetails.jid + "---" +
                    "utelMobileNumber: " + profileDetails.mobileNumber + "---" +
                    "name: " + profileDetails.name + "---" +
                    "nickname: " + profileDetails.nickName
            CallLogger.callTestingLog(currentUserDetails, false)
        } catch (e: Exception) {
            CallLogger.callTestingLog("#currentUserDetails exception--$e", true)
        }
    }

    /**
     * Answers the call: joins the Janus video room and sends ATTENDED to the caller.
     */
    private fun answer(userJid: String, roomId: String) {
        CallLogger.callTestingLog("call Answer isForeground : ${CallLifecycleListener.isForeground()} isJanusServerConnect: ${getIsCurrentUserConnectedToJanusServer()}")
        // The room is joined directly only when the app is in the foreground and already connected
        // to the Janus server. Otherwise a new Janus connection is started first. In both cases
        // the local status becomes "Connecting" and ATTENDED is sent right away, without waiting
        // for the room.
        if (isValid(client)) {

            if (CallLifecycleListener.isForeground() && getIsCurrentUserConnectedToJanusServer()) {
                client?.sendCreateOrJoinJanusVideoRoom()
            } else {
                client?.initiateJanusConnection()
            }

            GroupCallUtils.setCallStatus(getLocalUserJid(), "Connecting")
            CallLogger.callTestingLog("call Answer ATTENDED payload sent Signal server Via.")
            sendCallStatusToSocketId(
                "ATTENDED",
                userJid,
                getActualCallType(),
                roomId
            )
            postAttendedRunnable(userJid,"answer")
            CallLogger.callLog(getTAG(this), " #callflow  answer() callerId -> $socketId - roomId -> $roomId")
            CallAudioManager.getInstance(this).stopRingTone()
        }
    }

    /**
     * The local status is read only for the log. The remote user is always set to "Reconnecting"
     * and broadcast.
     */
    private fun checkAndUpdateUserReconnectingStatus(userJid: String) {
        val localUserCallStatus = getCallStatus(getLocalUserJid())
        CallLogger.callLog(
            getTAG(this), " #callflow  onStatusChanged: localUserCallStatus for jid: " +
                    localUserCallStatus
        )
        GroupCallUtils.setCallStatus(userJid, "Reconnecting")
        broadcastCallStatus(userJid, "Reconnecting")
    }

    /**
     * Only codes 0, 1, 3 and 4 are handled; any other value is logged and ignored.
     */
    override fun onStatusChanged(userJid: String, newStatus: Int) {
        CallLogger.callTestingLog("Call onStatusChanged id: $userJid CALL_STATUS: $newStatus")
        when (newStatus) {
            // connecting
            0 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CONNECTING")
                GroupCallUtils.setCallStatus(userJid, "Connecting")
                broadcastCallStatus(userJid, "Connecting")
            }
            // connected
            1 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CONNECTED")
                handleJanusConnected(userJid)
            }
            // disconnected
            4 -> {
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  onStatusChanged:DISCONNECTED for jid: " + userJid
                )
                // The local user's status changes to "Reconnecting" without a broadcast. The
                // reconnecting runnable is scheduled only if the call had already connected, so a
                // drop during setup schedules nothing.
                if (userJid == getLocalUserJid()) {
                    GroupCallUtils.setCallStatus(userJid, "Reconnecting")
                    if (isCallConnected()) {
                        mServiceHandler!!.postDelayed(reconnectingRunnable, 100L)
                    }
                } else {
                    mServiceHandler!!.postDelayed({
                        checkAndUpdateUserReconnectingStatus(userJid)
                    }, 100L)
                }
            }
            // closed
            3 -> {
                CallLogger.callLog(getTAG(this), " #callflow  onStatusChanged id: $userJid CLOSED")
                // Close handling is delayed by 100 ms on the handler thread. handleClosed then
                // reads statuses as they stand at that moment.
                mServiceHandler!!.postDelayed({
                    handleClosed(userJid)
                }, 100L)
            }
        }
    }

    /**
     * Users already marked "Disconnected" are never removed twice. In meet-link calls a closed
     * peer is only removed as an attendee. Otherwise a one-to-one call ends completely: for
     * example, a remote peer in "Connected" closing leads to onCallDisConnected. The same close in
     * a group call only removes that user. In every case the status is then updated and any
     * pending reconnecting runnable is cancelled.
     */
    private fun handleClosed(userJid: String) {
        CallLogger.callLog(
            getTAG(this), " #callflow  handleClosed userJid: $userJid " +
                    "isOneToOneCall: ${isOneToOneCall()} " +
                    "callStatus : ${getCallStatus(userJid)} " +
                    "availableCallUsersListSize : ${getAvailableCallUsersList()}"
        )
        if (isCallLinkBehaviourMeet()) {
            if (getCallStatus(userJid) != "Disconnected") {
                CallLogger.callLog(getTAG(this), " #callflow  removeAttendUser JanusClient.CLOSED case 1 userJid:$userJid", true)
                removeAttendUser(userJid)
            }
        } else {
            if (getCallStatus(userJid) != "Disconnected" && isOneToOneCall()) {
                onCallDisConnected(userJid)
            } else {
                if (getCallStatus(userJid) != "Disconnected") {
                    CallLogger.callLog(getTAG(this), " #callflow  removeAttendUser JanusClient.CLOSED case 1 userJid:$userJid", true)
                    removeAttendUser(userJid)
                }
            }
        }
        if (userJid == getLocalUserJid()) {
            CallAudioManager.getInstance(this).stopReconnectingTone()
        }
        updateDisconnectedUserStatus(userJid)
        mServiceHandler!!.removeCallbacks(reconnectingRunnable)
    }

    /**
     * The attended and invited timers are cancelled first. This happens even for a remote user
     * still in "Reconnecting", who then returns early with that status unchanged.
     */
    private fun handleJanusConnected(userJid: String) {
        val localStatusUserJid = CallManager.getCallStatus(userJid)
        CallLogger.callLog(
            getTAG(this), " #callflow  handleJanusConnected id: $userJid " +
                    "localStatusUserJid:$localStatusUserJid"
        )
        // Handle when user join the room successfully
        cancelAttendedTimer(userJid)
        cancelInvitedTimer(userJid)

        if (userJid != getLocalUserJid() && localStatusUserJid == "Reconnecting") {
            CallLogger.callLog(
                getTAG(this),
                " #callflow  userJid $userJid is in reconnecting state!!"
            )
            return
        }
        CallLogger.callTestingLog("handleJanusConnected called userJid: $userJid localUserJid : ${getLocalUserJid()}")
        // For the local user, the reconnect tone and vibration stop. For a remote user, the video
        // constraints are adjusted instead.
        if (userJid == (getLocalUserJid())) {
            mServiceHandler!!.removeCallbacks(reconnectingRunnable)
            (CallAudioManager.getInstance(this)).stopReconnectingTone()
            (CallAudioManager.getInstance(this)).vibrationStop()
        } else {
            changeVideoConstraints()
        }
        mServiceHandler!!.removeCallbacks(reconnectingRunnable)
        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected id: $userJid ")
        // The first remote connection of the call goes through onCallConnected; the local user's
        // own connection and later ones only refresh status. Example: the caller's own Janus
        // connect arrives first, takes the else branch, and setCallStatus flags
        // local-connected-first. The callee's connect then arrives and calls onCallConnected.
        if (!isCallConnected() && userJid != CallManager.getCurrentUserId()) {
            onCallConnected(userJid)
        } else {
            checkLocalUserIsInGsmCallAndSendHold(userJid)
            setCallStatus(userJid)
            if (isCallConnected()) {
                // Once the call is connected, the local user reporting connected again means a
                // rejoin, so it is broadcast as "Reconnected".
                if (userJid == CallManager.getCurrentUserId()) {
                    broadcastCallStatus(userJid, "Reconnected")
                } else {
                    broadcastCallStatus(userJid, "Connected")
                }

                if (isCallLinkBehaviourMeet()) {
                    cancelCallValidationNotification()
                }
            }
        }
    }

    /**
     * A user on hold keeps "Call on hold". Before the call connects, the local user gets no status
     * write, only the connected-first flag, and only when not "Ringing". onCallConnected later
     * uses that flag to promote the local "Connecting" to "Connected".
     */
    private fun setCallStatus(userJid: String) {
        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus userJid: $userJid ")
        if (getCallStatus(userJid) == "Call on hold") {
            CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus ON_HOLD  userJid: $userJid")
            GroupCallUtils.setCallStatus(userJid, "Call on hold")

        } else {
            if (userJid == getLocalUserJid()) {
                val localUserStatus = getCallStatus(getLocalUserJid())
                CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus localUserStatus:$localUserStatus ")
                if (isCallConnected()) {
                    CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus getLocalUserJid ")
                    GroupCallUtils.setCallStatus(userJid, "Connected")
                } else {
                    if (localUserStatus != "Ringing") {
                        CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus CONNECTING for local user")
                        GroupCallUtils.setLocalUserConnectedFirst(true)
                    }
                }
            } else {
                CallLogger.callLog(getTAG(this), " #callflow  handleJanusConnected setCallStatus CONNECTED for  userJid:$userJid")
                GroupCallUtils.setCallStatus(userJid, "Connected")
            }
        }
    }

    /**
     * Only the local user's connection can trigger the telephony hold.
     */
    private fun checkLocalUserIsInGsmCallAndSendHold(userJid: String) {
        val userCallStatus = getCallStatus(userJid)
        val localUserJid = getLocalUserJid()
        CallLogger.callLog(getTAG(this), " #callflow  checkAndSendCallHoldAfterConnection  localUserJid:$localUserJid userJid:$userJid userCallStatus:$userCallStatus")
        if (localUserJid == userJid) {
            checkAndSendCallHoldAfterConnection()
        }
    }

    /**
     * When the device is on a telephony call, this sends a hold message with the current audio and
     * video mute states. It then marks and broadcasts the local user as "Call on hold".
     */
    private fun checkAndSendCallHoldAfterConnection(){
        if (client != null && CallManager.isOnTelephonyCall(this)) {
            CallLogger.callLog(getTAG(this), " #callflow  checkAndSendCallHoldAfterConnection user is on telephony call")
            client!!.sendOnHoldCallMessage(true, isAudioMuted(), isVideoMuted(), getLocalUserJid())
            GroupCallUtils.setCallStatus(getLocalUserJid(), "Call on hold")
            broadcastCallStatus(getLocalUserJid(), "Call on hold")
        }
    }

    /**
     * Called once per call, on the first remote Janus connection, before the connected flag is
     * set.
     */
    private fun onCallConnected(userJid: String) {
        CallLogger.callLog(getTAG(this), " #callflow  Call connected userJid:$userJid")
        if (getCallType() == "audio" && mWakeLock == null) {
            runOnUiThread {
                enableProximityScreenOff()
            }
        }
        // Meet-link calls do not start the call timer here.
        if (!isCallLinkBehaviourMeet()) {
            startTimer()
        }
        val callAudioManager = CallAudioManager.getInstance(this)
        callAudioManager.enableCallMode()
        // Checked before setIsCallConnected(true) flips the flag, so the direction is written to
        // the call log once per call.
        if (!isCallConnected()) {
            CallLogUtils.updateCallDirection(callDirection!!)
        }
        GroupCallUtils.setIsCallConnected(true)

        if (getCallStatus(userJid) == "Call on hold") {
            Logger.i(
                getTAG(this),
                " #avcall  setCallStatus() jid:$userJid, CallStatus: " + "Call on hold2"
            )
            GroupCallUtils.setCallStatus(userJid, "Call on hold")
            broadcastCallStatus(userJid, "Call on hold")
        } else {
            GroupCallUtils.setCallStatus(userJid, "Connected")
            broadcastCallStatus(userJid, "Connected")
            // If the local user connected first and is still "Connecting", it is promoted to
            // "Connected" together with the remote user.
            if (getLocalUserConnectedFirst()
                && getCallStatus(getLocalUserJid()) == "Connecting"
            ) {
                CallLogger.callLog(
                    getTAG(this),
                    " #callflow  Call connected local userJid:$userJid"
                )
                GroupCallUtils.setCallStatus(getLocalUserJid(), "Connected")
                broadcastCallStatus(getLocalUserJid(), "Connected")
            }
        }
        // Runs after the status broadcast, so an active telephony call replaces the "Connected"
        // just sent with "Call on hold".
        checkAndSendCallHoldAfterConnection()
        if (callDirection == "incoming_call") {

        } else if (callDirection == "outgoing_call") {
            // Only the caller stops its tone here. The outgoing-call runnable is removed only for
            // one-to-one calls that are not meet links.
            callAudioManager.stopCallerTone()
            if (mServiceHandler != null) {
                checkAndRemoveOutgoingCallRunnable()
            }
        }
    }

    private fun checkAndRemoveOutgoingCallRunnable(){
        if (CallManager.isOneToOneCall() && !isCallLinkBehaviourMeet()) {
            Logger.d(getTAG(this), " #avcall  removing outgoing call runnable if its one to one call!!")
            removeOutGoingCallRunnable()
        }
    }

    /**
     * The whole call is ended before the user's status is updated and "Disconnected" is broadcast.
     */
    private fun onCallDisConnected(userJid: String) {
        CallLogger.callLog(
            getTAG(this),
            " #callflow  disconnectCall called from: onCallDisConnected #1"
        )
        disconnectCall(calledFrom = "onCallDisConnected")
        updateDisconnectedUserStatus(userJid)
        broadcastCallStatus(userJid, "Disconnected")
    }

    /**
     * A start time of 0 means the timer has not started. A later call, such as after a reconnect,
     * keeps the first start time and does not post a second timer runnable.
     * SystemClock.uptimeMillis stops counting during deep sleep.
     */
    private fun startTimer() {
        CallLogger.callLog(getTAG(this), " #callflow   Call timer starts")
        if (getCallStartTime() == 0L) {
            setCallStartTime(SystemClock.uptimeMillis())
            mServiceHandler!!.postDelayed(getUpdateTimerThread(), 0L)
        }
    }

}
