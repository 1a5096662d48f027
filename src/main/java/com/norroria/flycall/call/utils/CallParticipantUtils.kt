/*
 * Keeps one process-wide list of remote call participants, keyed by user jId, and every other
 * method finds an entry with getRemoteParticipant before reading or changing it. addParticipants
 * creates or resets entries with starting mute flags and a status string, updateRoomUsersInfo maps
 * server status codes onto those strings, and the setters each change one field. Lookups are
 * linear scans where the first match wins, so each jId is expected once, which addParticipants
 * keeps by reusing existing entries. clearData detaches video sinks and empties the list, so it
 * must run between calls or old participants carry over.
 */
package com.norroria.flycall.call.utils

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.CallParticipant
import com.norroria.flycall.webrtc.Logger
import kotlin.jvm.JvmStatic

/**
 * The `CallParticipantUtils` object provides utility functions for managing call participants in a call.
 * It manages a list of remote participants and offers methods for adding, removing, and updating participants' status.
 */
object CallParticipantUtils {
    /**
     * Shared by every method of the object; entries are created only in addParticipants and
     * dropped only by removeRemoteParticipant or clearData.
     */
    private var remoteParticipants = ArrayList<CallParticipant>()

    /**
     * Looks up a CallParticipant in the list.
     *
     * @param jId The userID (jId) of the participant to look up.
     * @return The matching participant, or `null` if there is none.
     */
    fun getRemoteParticipant(jId: String?): CallParticipant? {
        // A null jId never matches, so it returns null without scanning the list.
        jId ?: return null
        for (callParticipant in remoteParticipants) {
            if (callParticipant.remoteUserJId == jId) {
                return callParticipant
            }
        }
        return null
    }

    /**
     * Removes a CallParticipant from the list based on the provided jId (user ID).
     *
     * @param jid The userID (jId) of the participant to remove.
     */
    fun removeRemoteParticipant(jid: String?) {
        jid ?: return
        for (participant in remoteParticipants) {
            if (participant.remoteUserJId == jid) {
                // Breaking right after the removal keeps the for-loop from advancing its iterator
                // over a list it just changed, which would throw ConcurrentModificationException;
                // only the first entry with this jId is removed.
                remoteParticipants.remove(participant)
                break
            }
        }
    }

    /**
     * Gets the list of call participants.
     *
     * @return The list of call participants.
     */
    val participants: List<CallParticipant>
        // Returns the backing list itself rather than a copy, so callers see later additions and
        // removals.
        get() = remoteParticipants

    /**
     * Adds a list of call participants to the list and updates their status.
     *
     * @param callUserList The list of user IDs (jIds) to add as participants.
     * @param isVideoCall A flag indicating whether it's a video call or audio call.
     * @param currentUserJid The current user's jId.
     * @param isFromInviteUsers A flag indicating whether the users are being invited to an ongoing call.
     */
     @JvmStatic
    fun addParticipants(
        callUserList: List<String>,
        isVideoCall: Boolean,
        currentUserJid: String,
        isFromInviteUsers : Boolean = false
    ) {
        Logger.v(TAG, "$CALL_FLOW_TAG addParticipants: $callUserList")
        callUserList.forEach { userJid ->
            Logger.v(TAG, "$CALL_FLOW_TAG addParticipants userJid: $userJid")
            // Empty jIds are skipped without stopping the loop.
            if (userJid.isNotEmpty()) {
                var callParticipant = getRemoteParticipant(userJid)
                val callParticipantRemoteStatus = callParticipant?.remoteCallStatus
                Logger.v(
                    TAG,
                    "$CALL_FLOW_TAG userJid:$userJid callParticipantRemoteStatus: $callParticipantRemoteStatus"
                )
                // An entry is (re)initialised when users are being invited, when none exists yet,
                // or when its last status was "Disconnected"; for example, an invited user who had
                // dropped out gets their existing entry reset instead of a duplicate.
                if (isFromInviteUsers || callParticipant == null || callParticipantRemoteStatus == "Disconnected") {
                    if (callParticipant == null) {
                        Logger.v(
                            TAG,
                            "$CALL_FLOW_TAG addParticipants: $userJid callParticipant new!!"
                        )
                        callParticipant = CallParticipant()
                        callParticipant.remoteUserJId = userJid
                        remoteParticipants.add(callParticipant)
                    }
                    callParticipant.remoteAudioMuted = false
                    // Video starts muted only for an audio call: isVideoCall false gives
                    // remoteVideoMuted true.
                    callParticipant.remoteVideoMuted = !isVideoCall
                    callParticipant.remoteVideoPaused = false

                    // The current user's own jId, if it appears in the list, gets a different
                    // starting status from the users being called.
                    if(currentUserJid == userJid) {
                        callParticipant.remoteCallStatus = "Trying to Connect"
                    } else {
                        callParticipant.remoteCallStatus = "Calling..."
                        Logger.v(
                            TAG,
                            "$CALL_FLOW_TAG addParticipants: $userJid status us CallStatus.CALLING"
                        )
                    }
                } else {
                    // an already active participant is skipped; the remaining users are still processed
                    return@forEach
                }
            }
        }
    }

    /**
     * Updates a call participant's call status, socket ID, and device.
     *
     * @param userJid The user's jId.
     * @param socketID The user's socket ID.
     * @param device The user's device.
     * @param status The user's call status.
     * @param isRecconet A flag indicating whether the participant is reconnected.
     */
    @JvmStatic
    fun updateRoomUsersInfo(
        userJid: String,
        socketID: String,
        device: String,
        status: String,
        isRecconet: Boolean
    ) {
        val callParticipant = getRemoteParticipant(userJid)
        CallLogger.callTestingLog("$CALL_FLOW_TAG  updateRoomUsersInfo Called socketId: $socketID callParticipantStatus: ${callParticipant} callStatus: $status remoteCallStatus: ${callParticipant?.remoteCallStatus} for user id:$userJid ")
        CallLogger.callLog(TAG,  "$CALL_FLOW_TAG updateRoomUsersInfo  callParticipantStatus:  ${callParticipant?.remoteCallStatus} for user id:$userJid ")
        // A missing participant, or one whose status is "Reconnecting", is left untouched, so
        // updates that arrive during reconnection cannot overwrite that state.
        if (callParticipant == null || callParticipant.remoteCallStatus == "Reconnecting") {
            CallLogger.callLog(TAG,  "$CALL_FLOW_TAG  callParticipantStatus:  ${callParticipant?.remoteCallStatus} for user id:$userJid seems reconnecting!!")
            CallLogger.callTestingLog("callParticipantStatus:  ${callParticipant?.remoteCallStatus} for user id:$userJid seems reconnecting!!")
            // don't update while reconnecting
        } else {
            // Maps server status codes to display strings; any other non-empty code is stored as
            // given, and an empty code leaves the status unchanged.
            when (status) {
                "ATTENDED" -> {
                    callParticipant.remoteCallStatus = "Connected"
                }
                "RECEIVED" -> {
                    // RECEIVED never downgrades a connected participant: a status of "Connected"
                    // stays "Connected", anything else becomes "Ringing".
                    if (callParticipant.remoteCallStatus != "Connected") {
                        callParticipant.remoteCallStatus = "Ringing"
                    }
                }
                "HOLD" -> {
                    callParticipant.remoteCallStatus = "Call on hold"
                }
                else -> {
                    if (status.isNotEmpty()) {
                        callParticipant.remoteCallStatus = status
                    }
                }
            }
        }
    }

    /**
     * Sets the call status for a call participant.
     *
     * @param userJid The user's jId.
     * @param status The call status to set.
     */
    fun setCallStatus(userJid: String, status: String) {
        // Unknown jIds are ignored without error; every setter below follows the same pattern.
        val callParticipant = getRemoteParticipant(userJid)
        callParticipant?.let {
            it.remoteCallStatus = status
        }
    }

    /**
     * Sets the video muted status for a call participant.
     *
     * @param userJid The user's jId.
     * @param isRemoteVideoMuted A flag indicating whether the participant's video is muted.
     */

    fun setRemoteVideoMuted(userJid: String, isRemoteVideoMuted: Boolean) {
        val callParticipant = getRemoteParticipant(userJid)
        callParticipant?.let {
            CallLogger.callLog(
                TAG,
                "$CALL_FLOW_TAG setRemoteVideoMuted userJid: $userJid isRemoteVideoMuted: $isRemoteVideoMuted"
            )
            it.remoteVideoMuted = isRemoteVideoMuted
        }
    }

    /**
     * Sets the video paused status for a call participant.
     *
     * @param userJid The user's jId.
     * @param isRemoteVideoPaused A flag indicating whether the participant's video is paused.
     */
    fun setRemoteVideoPaused(userJid: String, isRemoteVideoPaused: Boolean?) {
        val callParticipant = getRemoteParticipant(userJid)
        callParticipant?.let {
            // The nullable value is stored as given, so null can be written here.
            it.remoteVideoPaused = isRemoteVideoPaused
        }
    }

    /**
     * Sets the audio muted status for a call participant.
     *
     * @param userJid The user's jId.
     * @param isRemoteAudioMuted A flag indicating whether the participant's audio is muted.
     */
    fun setRemoteAudioMuted(userJid: String, isRemoteAudioMuted: Boolean) {
        val callParticipant = getRemoteParticipant(userJid)
        callParticipant?.let {
            it.remoteAudioMuted = isRemoteAudioMuted
        }
    }

    /**
     * Sets the device for a call participant.
     *
     * @param userJid The user's jId.
     * @param remoteCallerDevice The device of the participant.
     */
    fun setRemoteCallerDevice(userJid: String, remoteCallerDevice: String) {
        val callParticipant = getRemoteParticipant(userJid)
        callParticipant?.let {
            it.remoteCallerDevice = remoteCallerDevice
        }
    }

    /**
     * Clears the call participant data and releases resources.
     */
    @JvmStatic
    fun clearData() {
        Logger.d(TAG, "$CALL_TAG clearData")
        // Sinks are detached before the list is cleared, since afterwards the participants can no
        // longer be reached through it.
        disposePeerConnections()
        remoteParticipants.clear()
    }

    /**
     * Detaches the remote video sinks of all participants.
     */
    private fun disposePeerConnections() {
        // Only the sink reference is cleared here; other participant fields stay as they are until
        // the list is emptied.
        for (callParticipant in remoteParticipants) {
            callParticipant.remoteVideoSink = null
        }
    }
}
