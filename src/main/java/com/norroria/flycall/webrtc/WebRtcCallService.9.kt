/*
 * Receives real-time call events through the RtcListener callbacks and turns each one into updates
 * of the shared per-call state in GroupCallUtils and CallParticipantUtils, followed by a broadcast
 * that the call UI can react to. Outgoing call statuses go through sendCallStatusToSocketId, which
 * uses the signalling client when it is valid and other routes when it is not. Handlers that
 * broadcast update the shared flags first, so receivers read the new state. The client field and
 * the isDisconnectCalled flag are shared by every handler.
 */
package com.norroria.flycall.webrtc

import android.app.Service
import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.CallNameHelper
import com.norroria.flycall.webrtc.api.WebRtcUtils
import com.norroria.flycommons.LogMessage
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import org.webrtc.VideoTrack

/**
 * As a Service it lives outside any screen, so call events keep being handled while the call UI is
 * not shown.
 */
class WebRtcCallService : Service(), RtcListener {

    /**
     * Status sends check isValid(client) first; the conversion-accept handler dereferences it
     * directly and so relies on it being set when that event arrives.
     */
    private var client: JanusClient? = null
    /**
     * Atomic because stream callbacks can arrive on other threads; once true, onRemoteStreamAdded
     * ignores every new remote track.
     */
    private val isDisconnectCalled = AtomicBoolean(false)

    /**
     * Sends ENGAGED to the room of the incoming call, records a missed-call notification for it,
     * and clears the incoming-call notification only when no other call is ongoing.
     */
    private fun sendEngageAndCreateMissedCallNotification(
            incomingCallRoomId: String,
            incomingCallMetaData: String = "",
            userJidLocal: String,
            calledGroupId: String,
            userListLocal: ArrayList<String>,
            callModeLocal: String,
            callTypeLocal: String,
            callerDeviceLocal: String
    ) {
        CallLogger.callLog(TAG, " #callflow  sendEngageAndCreateMissedCallNotification incomingCallRoomId:$incomingCallRoomId")
        // The ENGAGED status names the local user and the engaged call type, not the caller passed
        // in.
        sendCallStatusToSocketId(
                "ENGAGED",
                GroupCallUtils.getLocalUserJid(),
                GroupCallUtils.getEngagedCallType(),
                incomingCallRoomId
        )
        CallLogger.callTestingLog("sendEngageAndCreateMissedCallNotification incomingCallRoomId:$incomingCallRoomId", true)

        createMissedCallNotification(
                userJidLocal,
                calledGroupId,
                userListLocal,
                callModeLocal,
                callTypeLocal,
                incomingCallRoomId,
                callerDeviceLocal,
                incomingCallMetaData
        )
        // While a call is ongoing, the incoming-call notification is left in place.
        if (!CallManager.isOnGoingCall()) {
            cancelIncomingCallNotification()
        }
    }

    /**
     * Maps a status string to one client message; a status not listed in the when block sends
     * nothing.
     */
    private fun sendCallStatusToSocketId(callStatus: String, fromJid: String?, callType: String?, roomId: String?) {
        CallLogger.callTestingLog("sendCallStatusToSocketId callStatus: $callStatus")
        CallLogger.callLog(TAG, " #callsametime  sendCallStatusToSocketId- valid client->${isValid(client)}::clinet is $client")
        // ENGAGED is the only status with a fallback when the client is unusable; the return stops
        // it from reaching the branch below.
        if (callStatus == "ENGAGED" && !isValid(client)) {
            WebRtcUtils.sendEngagedPayload(roomId, fromJid, callType)
            return
        }
        // Apart from ENGAGED, every status is dropped silently when the client is not valid.
        if (isValid(client)) {
            Logger.d(TAG, " #avcall  sendCallStatusToSocketId -- $callStatus")
            when (callStatus) {
                "BUSY" -> {
                    // When the user is not connected to the signal server, BUSY is stored as an
                    // offline payload instead of being sent.
                    if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                        client!!.sendCallBusyMessage(roomId, fromJid, callType)
                    } else {
                        insertOfflineCallBusyPayload()
                    }
                }
                "RECEIVED" -> client!!.sendCallReceivedMessage(roomId, fromJid, callType)
                "ENGAGED" -> client!!.sendCallEngagedMessage(roomId, fromJid, callType)
                "ENDED" -> client!!.sendCallEndedMessage(roomId, fromJid, callType)
                "RECONNECT" -> client!!.sendLastConnectionState(roomId, fromJid, callType, "")
                "ATTENDED" -> client!!.sendCallAttendedMessage(roomId, fromJid, callType)
            }
        }
    }

    override fun onLocalStream(localStream: VideoTrack?) {
        // A null track is ignored; enabling a non-null track is posted to the UI thread.
        if (localStream != null) {
            Logger.d(TAG, " #avcall  onLocalStream()")
            CallLogger.callLog(TAG, " #callflow  onLocalStream available")
            CallLogger.callTestingLog(" #callflow  onLocalStream available $localStream")
            runOnUiThread {
                localStream.setEnabled(true)
            }
        }
    }

    override fun onCameraSwitchDone(isSuccess: Boolean) {
        // The local user's jid is reported with either the success or the failure action.
        if (isSuccess) broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),
                "CAMERA_SWITCH_SUCCESS") else broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),
                "CAMERA_SWITCH_FAILURE")
    }

    override fun onError(message: String) {
        CallLogger.callLog(TAG, " #callflow  disconnectCall called from onError : $message")
        // Disconnects before broadcasting, so listeners of "Disconnected" see a call that is
        // already torn down.
        disconnectCall(reason = "onError")
        broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "Disconnected")
    }

    override fun onUserJoinedViaLink(jsonObject: JSONObject) {
        Logger.d(TAG, " #avcall  #joinCall onUserJoinedViaLink : $jsonObject")
        Logger.d(TAG, " #callflow  onUserJoinedViaLink : $jsonObject")
        // Proceeds when the call is connected or the link behaves as a meet; for example, a call
        // that is not yet connected with a non-meet link is skipped.
        if (!GroupCallUtils.isCallConnected() && !GroupCallUtils.isCallLinkBehaviourMeet()) {
            Logger.i(TAG, " #avcall  #joinCall skip onUserJoinedViaLink : $jsonObject")
            return
        }
        // org.json getString throws when "jid" or "room" is missing, so a malformed payload stops
        // here before any state changes.
        val userJid: String = jsonObject.getString("jid")
        val userList: ArrayList<String> = ArrayList()
        userList.add(userJid)

        val roomId: String = jsonObject.getString("room")
        // The joined user is added to the room's invite list as a one-element list.
        CallLogUtils.updateInviteUserList(roomId, userList)
        Logger.d(TAG, " #callflow  userJid : $userJid")
        Logger.d(TAG, " #callflow  roomId : $roomId")
        broadcastCallStatus(userJid, "User_Joined")
    }

    override fun onUserSpeaking(userJid: String, audioLevel: Double) {
        val callNameHelper: CallNameHelper? = CallManager.getCallNameHelper()
        callNameHelper?.getDisplayName(userJid)
        // toInt truncates toward zero: 20.9 becomes 20, which falls in the top band.
        val value: Int = audioLevel.toInt()
        // Map the audio level onto a 0..10 speaking indicator
        val volume: Int = if (value in 0..20) {
            10
        } else if (value in 21..25) {
            9
        } else if (value in 26..30) {
            8
        } else if (value in 31..35) {
            7
        } else if (value in 36..40) {
            6
        } else if (value in 41..45) {
            5
        } else if (value in 46..50) {
            4
        } else if (value in 51..55) {
            3
        } else if (value in 56..58) {
            2
        } else if (value == 59) {
            1
        } else {
            0
        }
        val callACtion: String
        // Users who are reconnecting get no speaking broadcast, although the volume is still
        // computed.
        if (GroupCallUtils.getCallStatus(userJid) != "Reconnecting") {
            callACtion = "USER_SPEAKING"
            broadcastCallActionMessage(userJid, callACtion, volume.toString())
        }
    }

    override fun onUserStoppedSpeaking(userJid: String) {
        CallManager.getCallNameHelper()?.getDisplayName(userJid)
        if (GroupCallUtils.getCallStatus(userJid) != "Reconnecting") {
            broadcastCallActionMessage(userJid, "USER_STOPPED_SPEAKING")
        }
    }

    /**
     * The status is marked first, so the call type and the broadcast are worked out with this user
     * already disconnected; capture size is adjusted last.
     */
    private fun removeAttendUser(userJidRemoved: String) {
        Logger.d(TAG, " #avcall   #joinCall  removeAttendUser: userJid:$userJidRemoved")
        updateDisconnectedUserStatus(userJidRemoved)
        GroupCallUtils.updateCallType()
        broadcastCallStatus(userJidRemoved, "User_Left")
        changeVideoConstraints()
    }

    /**
     * Clearing the participant's sink stops it from holding a video sink for a user who has left.
     */
    private fun updateDisconnectedUserStatus(userJidRemoved: String) {
        GroupCallUtils.setCallStatus(userJidRemoved, "Disconnected")
        val participant = CallParticipantUtils.getRemoteParticipant(userJidRemoved)
        if (participant != null) {
            participant.remoteVideoSink = null
        }
    }

    private fun changeVideoConstraints() {
        if (client != null) {
            // Adds one for the local user: two connected remote users give a count of 3.
            val call_connected_users_count: Int = GroupCallUtils.callConnectedUsersList.size + 1
            Logger.d(TAG, " #avcall  changeVideoConstraints() for users: $call_connected_users_count")
            LogMessage.d("Call_Quality", "changeVideoConstraints() for users: $call_connected_users_count")
            // Capture width and height both come from the same adjuster for that count.
            client!!.changeCaptureFormat(CallManager.getVideoWidthHeightAdjuster().getVideoWidthConstraint(call_connected_users_count),
                    CallManager.getVideoWidthHeightAdjuster().getVideoHeightConstraint(call_connected_users_count))
        }
    }

    override fun onRemoteStreamAdded(userJid: String, videoTrack: VideoTrack?) {
        Logger.d(TAG, " #avcall  onAddRemoteStream() Called user id: $userJid")
        val videoMuted = CallManager.isRemoteVideoMuted(userJid)
        Logger.d(TAG, " #avcall  onAddRemoteStream() Called isRemoteVideoMuted: $videoMuted userJid:$userJid")

        // Tracks that arrive after disconnect has begun are dropped, as are null tracks.
        if (videoTrack != null && !isDisconnectCalled.get()) {
            CallLogger.callLog(TAG, " #callflow   onRemoteStreamAdded for userJid:$userJid")
            // Every track gets a new sink; the participant's old sink is detached from its target
            // before the new one replaces it, so it no longer feeds whatever it was rendering to.
            val proxyVideoSink = ProxyVideoSink()
            videoTrack.addSink(proxyVideoSink)
            val webRtcParticipant = CallParticipantUtils.getRemoteParticipant(userJid)
            if (webRtcParticipant != null) {
                val proxyVideoSinkP: ProxyVideoSink? = webRtcParticipant.remoteVideoSink
                if (proxyVideoSinkP != null) {
                    proxyVideoSinkP.setTarget(null)
                }
                webRtcParticipant.setRemoteVideoSink(proxyVideoSink)
            } else {
                CallLogger.callLog(TAG, " #avcall  onAddRemoteStream Call Participant is null: $userJid")
            }
            CallLogger.callLog(TAG, " #callflow   broadcastCallAction onRemoteStreamAdded for userJid:$userJid")
            // Only clears the muted flag; a user already marked muted stays muted.
            if (!videoMuted) {
                CallLogger.callLog(TAG, " #callflow   change remote video muted for userJid:$userJid")
                GroupCallUtils.setRemoteVideoMuted(userJid, false)
            }
            // Broadcast whether or not video is muted, so the UI can attach the new sink either
            // way.
            broadcastCallActionMessage(userJid, "REMOTE_VIDEO_ADDED")
        }
    }

    override fun onAudioMuted(userJid: String) {
        Logger.v(TAG, " #avcall   #joinCall onAudioMuted: $userJid")
        // The flag is set before the broadcast so receivers reading GroupCallUtils see the new
        // state.
        GroupCallUtils.setRemoteAudioMuted(userJid, true)
        broadcastMuteEventsMessage(userJid, "REMOTE_AUDIO_MUTE")
    }

    override fun onAudioUnMuted(userJid: String) {
        Logger.v(TAG, " #avcall   onAudioUnMuted: $userJid")
        GroupCallUtils.setRemoteAudioMuted(userJid, false)
        broadcastMuteEventsMessage(userJid, "REMOTE_AUDIO_UN_MUTE")
    }

    override fun onVideoMuted(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoMuted: $userJid")
        CallLogger.callLog(TAG, " #callflow  onVideoMuted: $userJid")
        GroupCallUtils.setRemoteVideoMuted(userJid, true)
        broadcastMuteEventsMessage(userJid, "REMOTE_VIDEO_MUTE")
        // A one-to-one call with no meet link drops to audio only when
        // GroupCallUtils.isVideoMuted() is also true.
        if (CallManager.isOneToOneCall() && !GroupCallUtils.isCallLinkBehaviourMeet() && GroupCallUtils.isVideoMuted()) {
            Logger.v(TAG, " #avcall   isOneToOneCall onVideoMuted: $userJid lets change to audioCall")
            changeToAudioCall()
        }
    }

    override fun onVideoPaused(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoPaused: $userJid")
        // Pause is tracked apart from mute; pause and resume share one action, so receivers must
        // read the flag to tell them apart.
        GroupCallUtils.setRemoteVideoPaused(userJid, true)
        broadcastCallActionMessage(userJid, "REMOTE_VIDEO_STATUS")
    }

    override fun onVideoResumed(userJid: String) {
        Logger.v(TAG, " #avcall   onVideoResumed: $userJid")
        GroupCallUtils.setRemoteVideoPaused(userJid, false)
        broadcastCallActionMessage(userJid, "REMOTE_VIDEO_STATUS")
    }

    override fun onCallConversionRequest(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   onCallConversionRequest: $userJid")
        CallLogger.callTestingLog("received onCallConversionRequest userJid: $userJid")
        // The flag is set before the call UI is shown so the UI can present the conversion
        // request.
        GroupCallUtils.inComingConversionRequest = true
        showCallUi()
        showCallOnFlutter()
    }

    override fun onCallConversionCancelRequest(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   onCallConversionCancelRequest: $userJid")
        // Cancelling also leaves the local side off video.
        GroupCallUtils.inComingConversionRequest = false
        GroupCallUtils.setIsOnVideoCall(false)
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CANCEL_CONVERSION")
    }

    override fun onCallConversionAcceptResponse(userJid: String) {
        Logger.v(TAG, " #avcall   #callswitch   #joinCall  onCallConversionAcceptResponse: $userJid")
        // Enables local video before the flags switch to video mode.
        client!!.enableVideo()
        GroupCallUtils.setIsOnVideoCall(true)
        GroupCallUtils.setVideoMuted(false)
        GroupCallUtils.setRemoteVideoMuted(userJid, false)
        GroupCallUtils.outgoingConversionRequest = false
        Logger.v(TAG, " #avcall   #callswitch   #joinCall   #calldebug  setRemoteVideoMuted for both users")
        // The speaker-phone default is set on the UI thread.
        runOnUiThread {
            CallLogger.callLog(TAG, " #callflow   #callaudiodevice  onCallConversionAcceptResponse setDefaultAudioDevice SPEAKER_PHONE")
            CallAudioManager.getInstance(this@WebRtcCallService)
                .setDefaultAudioDevice("Speaker Phone")
        }
        GroupCallUtils.setCallType("video")
        Logger.v(TAG, " #avcall   #callswitch   #joinCall   #calldebug  change call type to  video")
        // Proximity screen-off is disabled once the call is video.
        disableProximityScreenOff()
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CONVERSION_ACCEPTED")
        // The local video unmute is sent to the others only after every local flag has switched to
        // video.
        if (isValid(client)) {
            Logger.v(TAG, " #avcall   #callswitch   #joinCall  onCallConversionAcceptResponse send Video UnMute: $userJid")
            client!!.toggleVideoMute(true, GroupCallUtils.getLocalUserJid())
        }
    }

    override fun onCallConversionRejectResponse(userJid: String) {
        Logger.v(TAG, " #avcall  #callswitch   onCallConversionRejectResponse: $userJid")
        // Reverses the accept path: video off, local and remote video muted, and no outgoing
        // request pending.
        GroupCallUtils.setIsOnVideoCall(false)
        GroupCallUtils.setVideoMuted(true)
        GroupCallUtils.setRemoteVideoMuted(userJid, true)
        GroupCallUtils.outgoingConversionRequest = false
        broadcastCallActionMessage(userJid, "ACTION_VIDEO_CALL_CONVERSION_REJECTED")
    }

    override fun onVideoUnMuted(userJid: String) {
        Logger.v(TAG, " #avcall   #joinCall onVideoUnMuted: $userJid")
        GroupCallUtils.setRemoteVideoMuted(userJid, false)
        broadcastMuteEventsMessage(userJid, "REMOTE_VIDEO_UN_MUTE")
    }

    override fun onHoldCall(userJid: String, socketId: String) {
        Logger.v(TAG, " #avcall  onHoldCall: $userJid socketId: $socketId")
        // The same string is stored as the user's status and broadcast.
        GroupCallUtils.setCallStatus(userJid, "Call on hold")
        broadcastCallStatus(userJid, "Call on hold")
    }

    override fun onResumeCall(userJid: String, socketId: String) {
        Logger.v(TAG, " #avcall  onResumeCall: $userJid socketId : $socketId")
        // Resume stores "Connected" but broadcasts "ON_RESUME", so receivers see a different value
        // from the one stored.
        GroupCallUtils.setCallStatus(userJid, "Connected")
        broadcastCallStatus(userJid, "ON_RESUME")
    }

}
