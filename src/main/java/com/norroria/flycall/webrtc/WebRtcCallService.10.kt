/*
 * Handles the signalling events that reach a call through its RtcListener callbacks and turns each
 * one into changes to the shared call state in GroupCallUtils plus broadcasts and socket replies.
 * An incoming offer in onUserAvailable goes one of four ways: answered ENGAGED because call
 * notifications are muted, ENGAGED because of a telephony call, a reconnect to the same room or
 * ENGAGED for a second call, or ringing with RECEIVED sent back. Acknowledge, engaged and busy
 * messages update per-user statuses and the caller's own status. Carbon events tear the local call
 * down. client and mServiceHandler are dereferenced with !!, so both must be set before
 * onUserAvailable runs.
 */
package com.norroria.flycall.webrtc

import android.app.Service
import android.os.Handler
import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.GroupCallUtils.callMetaDataAsString
import com.norroria.flycall.call.utils.GroupCallUtils.callUsersList
import com.norroria.flycall.call.utils.GroupCallUtils.currentUserConnectionQuality
import com.norroria.flycall.call.utils.GroupCallUtils.endCallerJid
import com.norroria.flycall.call.utils.GroupCallUtils.getActualCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getCallMode
import com.norroria.flycall.call.utils.GroupCallUtils.getCallStatus
import com.norroria.flycall.call.utils.GroupCallUtils.getCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getEngagedCallType
import com.norroria.flycall.call.utils.GroupCallUtils.getIsCallAgain
import com.norroria.flycall.call.utils.GroupCallUtils.groupId
import com.norroria.flycall.call.utils.GroupCallUtils.isAudioMuted
import com.norroria.flycall.call.utils.GroupCallUtils.isCallConnected
import com.norroria.flycall.call.utils.GroupCallUtils.isCallLinkBehaviourMeet
import com.norroria.flycall.call.utils.GroupCallUtils.isOnGoingAudioCall
import com.norroria.flycall.call.utils.GroupCallUtils.isOnGoingVideoCall
import com.norroria.flycall.call.utils.GroupCallUtils.isOneToOneCall
import com.norroria.flycall.call.utils.GroupCallUtils.isValidMetaData
import com.norroria.flycall.call.utils.GroupCallUtils.isVideoMuted
import com.norroria.flycall.call.utils.GroupCallUtils.localUserJid
import com.norroria.flycall.call.utils.GroupCallUtils.localUserOldSocketId
import com.norroria.flycall.call.utils.GroupCallUtils.removeUserFromInvitedUserList
import com.norroria.flycall.call.utils.GroupCallUtils.setCallStatus
import com.norroria.flycall.call.utils.GroupCallUtils.setRemoteCallerDevice
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.CallManager.checkWhetherUserInJoinCallClient
import com.norroria.flycall.webrtc.api.CallManager.isOnJoinCallViaLink
import com.norroria.flycall.webrtc.api.CallManager.isOnTelephonyCall
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycommons.LogMessage
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs as an Android Service and is itself the RtcListener that receives the socket callbacks
 * below, so every handler runs with the service as its Context.
 */
open class WebRtcCallService() : Service(), RtcListener {

    /**
     * Janus client used to send reconnection messages and replay mute states. It stays null until
     * assigned, and onUserAvailable's reconnect branch would then throw.
     */
    private var client: JanusClient? = null
    /**
     * Schedules the missed-call and incoming-call runnables. onUserAvailable removes them before
     * use, so at most one pending copy of each stays queued.
     */
    internal var mServiceHandler: Handler? = null
    /**
     * Read by onUserAvailable after an ENGAGED reply during a telephony call to decide whether the
     * incoming-call notification must also be cancelled.
     */
    private val isDisconnectCalled = AtomicBoolean(false)
    /**
     * Caller JID passed into the ENGAGED/missed-call path and the incoming call log.
     */
    private var callInitiatorUserJid: String? = null
    /**
     * Default mode written to the incoming call log by onUserAvailable; the ENGAGED path uses
     * getCallMode() instead.
     */
    private var callMode = "onetoone"
    /**
     * Compared against "outgoing_call" to decide whether the local caller's status follows the
     * remote users' statuses. Also handed to vibrateStart.
     */
    private var callDirection: String? = null


    /**
     * The branches are checked in order, so muted notifications win over a telephony call, and
     * both win over an ongoing app call. Only the last branch makes the phone ring.
     */
    override fun onUserAvailable(jsonObject: JSONObject, roomId: String, socketId: String) {
        CallLogger.callLog(
            TAG,
            " #callflow  onUserAvailable: roomId $roomId socketId : $socketId data: $jsonObject"
        )
        // Muted notifications only count while the app is in the background; in the foreground the
        // call falls through to the other checks.
        if (CallManager.isCallNotificationMuted() && !CallLifecycleListener.isForeground) {
            // Drops any pending missed-call runnable before replying ENGAGED and disconnecting, so
            // it cannot fire for a call already reported as missed.
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            CallLogger.callLog(
                TAG, " #callflow  sending ENGAGED since notifications are muted for calls"
            )
            sendEngageAndCreateMissedCallNotification(
                roomId,
                callMetaDataAsString,
                callInitiatorUserJid,
                groupId,
                callUsersList, getCallMode(), getCallType(), "android"
            )
            CallLogger.callLog(
                TAG, " #callflow  disconnectCall called from: onUserAvailable#1"
            )
            disconnectCall(reason = "onUserAvailable")
        } else if (canSendEngageDuringTelephonyCall()) {
            CallLogger.callLog(
                TAG, " #callflow  sending ENGAGED since user is in telephony call"
            )
            sendEngageAndCreateMissedCallNotification(
                roomId,
                callMetaDataAsString,
                callInitiatorUserJid,
                groupId,
                callUsersList, getCallMode(), getCallType(), "android"
            )
            if (isDisconnectCalled.get()) {
                cancelIncomingCallNotification()
            }
            disconnectCall(reason = "onUserAvailable -canSendEngageDuringTelephonyCall")
        } else if (isOnGoingVideoCall() || isOnGoingAudioCall() ||
            isOnTelephonyCall(this) || !checkWhetherUserInJoinCallClient()
        ) {
            // A same-room offer while already in an app call, or not joined via a link, is the
            // current call coming back on a new socket. For example, room "r1" with an ongoing
            // audio call in "r1" takes this branch, while an offer for "r2" gets ENGAGED.
            if (roomId == GroupCallUtils.roomId && (isOnGoingAudioCall() || isOnGoingVideoCall() || !GroupCallUtils.isCallJoinedViaLink)) {
                CallLogger.callLog(
                    TAG,
                    " #callsametime  room id same:$roomId::getroom id::${GroupCallUtils.roomId} reconnect message"
                )
                LogMessage.e(TAG, "room id same--> on user available")
                // Sends the old socket id with the new one so the room can map this user onto the
                // new socket.
                client!!.sendSocketReconnectionMessage(
                    GroupCallUtils.roomId, localUserJid, socketId,
                    localUserOldSocketId, getActualCallType()
                )
                // Replays the current mute flags as enabled states: with isAudioMuted true,
                // toggleMic receives false, so peers see the same mic and camera state after
                // reconnecting.
                client!!.toggleMic(!isAudioMuted, localUserJid)
                client!!.toggleVideoMute(!isVideoMuted, localUserJid)
            } else {
                // Busy with another call, so the second caller gets ENGAGED with the type of the
                // call already in progress, not the type being offered.
                sendCallStatusToSocketId(
                    "ENGAGED",
                    localUserJid, getEngagedCallType(), roomId
                )

                Logger.d(TAG, " #avcall  second incoming call isOnGoingAudioCall:${isOnGoingAudioCall()}")
                Logger.d(TAG, " #avcall  second incoming call isOnGoingVideoCall:${isOnGoingVideoCall()}")
                Logger.d(TAG, " #avcall  second incoming call isOnTelephonyCall:${isOnTelephonyCall(this)}")
                Logger.d(TAG, " #avcall  second incoming call isOnJoinCallViaLink:${isOnJoinCallViaLink()}")

                // The telephony rule is evaluated again after the ENGAGED reply; the call is
                // disconnected only if that rule holds now.
                if (canSendEngageDuringTelephonyCall()) {
                    Logger.d(TAG, " #avcall  disconnectCall called from: onUserAvailable#2")
                    disconnectCall(reason = "onUserAvailable-canSendEngageDuringTelephonyCall")
                }
            }
        } else {
            CallLogger.callLog(TAG, " #callflow  there is no ongoing audio/video/telephony calls")
            // Both runnables are cleared before the 30-second one is posted, so a repeated offer
            // restarts the timeout instead of stacking a second one.
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            mServiceHandler!!.removeCallbacks(incomingCallRunnable)
            // Incoming call is treated as unanswered after 30 seconds
            mServiceHandler!!.postDelayed(incomingCallRunnable, 30000)
            CallLogger.callLog(TAG, " #callflow  posting incomingCallRunnable")
            CallLogger.callTestingLog("onUserAvailable sendCallStatusToSocketId RECEIVED triger.")
            sendCallStatusToSocketId(
                "RECEIVED",
                localUserJid, getActualCallType(), roomId
            )
            // Stored only now, after RECEIVED is sent, so later room checks such as the one in
            // handleSocketEngagedMessage match this call.
            GroupCallUtils.roomId = roomId
            CallAudioManager.getInstance(this).startRingTone()
            CallAudioManager.getInstance(this).vibrateStart(callDirection)
            CallLogger.callTestingLog("onUserAvailable VIA setupCall() initiate.")
            setupCall()
            // The log uses the field callMode, not getCallMode(), unlike the ENGAGED replies
            // above.
            CallLogUtils.insertIncomingCallLog(
                callInitiatorUserJid, groupId, callUsersList, getActualCallType(), callMode,
                "android", callMetaDataAsString)
        }
    }

    // Engaged is sent while on a telephony call, unless an app call is already ongoing and not joined via link
    private fun canSendEngageDuringTelephonyCall(): Boolean {
        // Examples: a telephony call with no app call gives true; telephony plus an ongoing audio
        // call not joined via link gives false; telephony plus a video call joined via link gives
        // true.
        return (isOnTelephonyCall(this) &&
                ((!isOnGoingAudioCall() && !isOnGoingVideoCall()) || isOnJoinCallViaLink()))
    }

    /**
     * The metadata is written to the log only when it is valid; setupCall runs either way.
     */
    override fun onJoinRoomSuccess() {
        Logger.i(TAG, " #avcall  #joinCall  onJoinRoomSuccess")
        if (isValidMetaData) {
            CallLogger.callLog(
                TAG, " #callflow  onJoinRoomSuccess isValidMetaData: update metaData"
            )
            CallLogUtils.updateCallMetaData(GroupCallUtils.roomId, callMetaDataAsString)
        }
        setupCall()
    }

    override fun onCallQualityChanged(userJid: String, connectionQuality: ConnectionQuality) {
        CallLogger.callLog(
            TAG,
            " #callflow  onCallQualityChanged connectionQuality: $connectionQuality userJid:$userJid"
        )
        // The quality is always stored, even when no UI update follows.
        currentUserConnectionQuality = connectionQuality
        // The UI task is posted only while a call is connected and the local user is not
        // "Reconnecting", so quality changes during setup or reconnection are never shown.
        if (GroupCallUtils.isCallConnected()) {
            val callStatus = getCallStatus(localUserJid)
            if (callStatus != "Reconnecting") {
                runOnUiThread(
                    CallQualityChangedTask(
                        userJid,
                        connectionQuality
                    )
                )
            }
        }
    }

    /**
     * A missing payload, callerDevice or userJid throws JSONException. It is caught and logged,
     * and no status changes.
     */
    override fun onCallAcknowledged(jsonObject: JSONObject) {
        Logger.i(TAG, " #avcall  onCallAcknowledged data: $jsonObject ")
        CallLogger.callLog(TAG, " #callflow  onCallAcknowledged data: $jsonObject")
        try {
            val payloadObj = jsonObject.getJSONObject("payload")
            val callerDevice = payloadObj.getString("callerDevice")
            val userId = payloadObj.getString("userJid")
            val localUserStatus = getCallStatus(userId)
            CallLogger.callLog(
                TAG, " #callflow  onCallAcknowledged data: $jsonObject localUserStatus:$localUserStatus callStatus:${getCallStatus(userId)}")
                // An acknowledge never pulls a "Connected" user back to "Ringing", which matters
                // when it arrives late.
                if (getCallStatus(userId) != "Connected") {
                    CallLogger.callTestingLog("onCallAcknowledged() userJid: ${userId} callStatus is not Connected , Set Call status RINGING")
                    setCallStatus(userId, "Ringing")
                    setRemoteCallerDevice(userId, callerDevice)
                    // An outgoing caller shows "Ringing" too until the call connects; an incoming
                    // callee's own status is left alone.
                    if (callDirection == "outgoing_call" && !isCallConnected()) {
                        setCallStatus(localUserJid, "Ringing")
                    }
                    broadcastCallStatus(userId, "Ringing")
                }

        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  onCallAcknowledged exception : $e")
        }
    }

    override fun onCallAnswered(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallAnswered: $jsonObject")
        handleSocketAttendMessage(jsonObject)
    }

    /**
     * Answered, ended and busy carbon events all run the same teardown: disconnect with the flag
     * set, then broadcast LOCAL_HANGUP for the local user.
     */
    override fun onCarbonCallAnswered(jsonObject: JSONObject?) {
        Logger.v(TAG, " #avcall   onCarbonCallAnswered: $jsonObject")
        disconnectCall(true, reason = "onCarbonCallAnswered")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallAnswered #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallEnded(jsonObject: JSONObject, room: String?) {
        Logger.v(TAG, " #avcall    #joinCall  received onCallEnded: $jsonObject room: $room")
        CallLogger.callTestingLog("received onCallEnded: $jsonObject room: $room")
        // While the call-again screen is up, ENDED is ignored so that screen is not torn down.
        if (getIsCallAgain()) {
            Logger.i(TAG, " #avcall  skip processing ENDED since we are in call again screen")
            CallLogger.callTestingLog("skip processing ENDED since we are in call again screen")
            return
        }
        handleSocketEndedMessage(jsonObject, room)
    }

    override fun onCarbonCallEnded(jsonObject: JSONObject?, room: String?) {
        Logger.v(TAG, " #avcall   onCarbonCallEnded: $jsonObject room: $room")
        disconnectCall(true, reason = "onCarbonCallEnded")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallEnded #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallEngaged(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallEngaged: $jsonObject ")
        handleSocketEngagedMessage(jsonObject)

    }

    override fun onCallBusy(jsonObject: JSONObject) {
        Logger.v(TAG, " #avcall   onCallBusy: $jsonObject ")
        handleSocketBusyMessage(jsonObject)
    }

    override fun onCarbonCallBusy(jsonObject: JSONObject?) {
        Logger.v(TAG, " #avcall   onCarbonCallBusy: $jsonObject ")
        disconnectCall(true, reason = "onCarbonCallBusy")
        Logger.d(TAG, " #avcall  disconnectCall called from: onCarbonCallBusy #1")
        broadcastCallActionMessage(localUserJid, "LOCAL_HANGUP")
    }

    override fun onCallDestroyed() {
        Logger.d(TAG, " #avcall   onCallDestroyed")
        CallLogger.callLog(TAG, " #callflow   onCallDestroyed!!")
        // A connected call ignores this event; only a call that never connected reports
        // REMOTE_HANGUP.
        if (isCallConnected()) {
            Logger.i(
                TAG,
                " #avcall  skip processing onCallDestroyed since there is a connected call"
            )
            return
        }
        sendCallAction(this, "REMOTE_HANGUP")
    }

    /**
     * All six fields are read before any state changes, so a message missing any of them changes
     * nothing.
     */
    private fun handleSocketEngagedMessage(jobj: JSONObject) {
        try {
            val from = jobj.getString("from")
            val roomId = jobj.getString("room")
            val payloadObj = jobj.getJSONObject("payload")
            val userJid = payloadObj.getString("userJid")
            val callType = payloadObj.getString("callType")
            val callerDevice = payloadObj.getString("callerDevice")
            CallLogger.callTestingLog("handleSocketEngagedMessage jsonObject: $jobj")
            CallLogger.callLog(
                TAG, " #callflow   handleSocketEngagedMessage $jobj")
                // ENGAGED from a room other than the current one is dropped, for example a late
                // reply for an earlier call.
                if (GroupCallUtils.roomId != roomId) {
                    CallLogger.callTestingLog("skip processing engaged room: $roomId user: $userJid")
                    Logger.i(
                        TAG,
                        " #avcall  skip processing engaged from room: $roomId user: $userJid"
                    )
                    return
                }
                Logger.i(
                    TAG,
                    java.lang.String.format(
                        " #avcall  Engaged from :%s Cal type : %s CallerDevice : %s",
                        from,
                        callType,
                        callerDevice
                    )
                )
                updateDisconnectedUserStatus(userJid)
                CallLogger.callTestingLog("handleSocketEngagedMessage received AvailableCallUsersListSize : " + GroupCallUtils.availableCallUsersList.size)
                // The whole call ends only when the link does not use meet behaviour, no available
                // users remain and the engaged user was not still invited. Example: in a
                // one-to-one outgoing call, the peer replies ENGAGED, the available list is empty
                // and the peer is not invited, so the end signal is sent and the call is
                // disconnected.
                if (!isCallLinkBehaviourMeet && GroupCallUtils.availableCallUsersList.size < 1 && !GroupCallUtils.invitedUsersList.contains(userJid)) {
                    sendSignalEndMessage()
                    disconnectCall(reason = "disconnectCall called from: handleSocketEngagedMessage #1")
                    CallLogger.callLog(
                        TAG, " #callflow  disconnectCall called from: handleSocketEngagedMessage #1"
                    )

                }
                // The caller-status update, invite cleanup and REMOTE_ENGAGED broadcast still run
                // after a disconnect above.
                checkAndUpdateCallerStatusBasedOnCallConnectedState()
                removeUserFromInvitedUserList(userJid)
                cancelInvitedTimer(userJid)
                broadcastCallActionMessage(userJid, "REMOTE_ENGAGED")

        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }

    }

    /**
     * A missing payload or userJid throws JSONException, which is caught and logged, and then none
     * of the status updates run.
     */
    private fun handleSocketBusyMessage(jobj: JSONObject) {
        try {
            val payloadObj = jobj.getJSONObject("payload")
            val userJid = payloadObj.getString("userJid")
            // Meet links and group calls report busy per user with a broadcast, so the call goes
            // on for the others; a one-to-one call sends REMOTE_BUSY as a service-level call
            // action.
            if (isCallLinkBehaviourMeet || !isOneToOneCall) {
                broadcastCallActionMessage(userJid, "REMOTE_BUSY")
            } else {
                sendCallAction(this, "REMOTE_BUSY", userJid)
            }
            removeUserFromInvitedUserList(userJid)
            cancelInvitedTimer(userJid)
            updateDisconnectedUserStatus(userJid)
            checkAndUpdateCallerStatusBasedOnCallConnectedState()
        } catch (e: JSONException) {
            Logger.e(TAG, " #avcall  : $e")
        }

    }

    /**
     * Acts only while an outgoing call is still unconnected; once connected or incoming, the local
     * status is left alone.
     */
    private fun checkAndUpdateCallerStatusBasedOnCallConnectedState() {
        if (callDirection == "outgoing_call" && !isCallConnected()) {
            val localUserJid = localUserJid
            val localUserJidStatus = getCallStatus(localUserJid)
            CallLogger.callLog(
                TAG,
                " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState localUserJid:$localUserJid localUserJidStatus:$localUserJidStatus"
            )
            if (isOneToOneCall) {
                val endUserJid = endCallerJid
                val endUserStatus = getCallStatus(endUserJid)
                // In one-to-one calls the caller copies the callee's status. For example, with the
                // end user at "Ringing", the local user is set to "Ringing".
                setCallStatus(localUserJid, endUserStatus)
                CallLogger.callLog(
                    TAG, " #callflow  checkAndUpdateCallerStatusBasedOnCallConnectedState isOneToOneCall endUserJid:$endUserJid endUserStatus:$endUserStatus"
                )

            } else {
                // Group calls take their caller status from groupCallerStatusUpdate rather than
                // from any one user.
                groupCallerStatusUpdate()
            }
        }
    }


}
