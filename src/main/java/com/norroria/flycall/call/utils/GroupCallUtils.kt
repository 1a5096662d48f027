/*
 * Holds the process-wide state of the single current call in one Kotlin object: local flags
 * (muted, on hold, connected, picture-in-picture), identifiers (room, group, caller, socket ids),
 * invited-user lists, join-by-link data and call metadata. Lists of remote users are rebuilt on
 * every call by filtering CallParticipantUtils.participants by their remoteCallStatus strings and
 * leaving out the local jid, which is loaded lazily from CallManager. makeCall and makeGroupCall
 * set mode, direction, caller and the ongoing audio or video flag before asking WebRtcCallService
 * to start the call, and clearCallData puts almost everything back to defaults when the call ends.
 * A close counter notifies a CloseListener when it reaches 3, or 4 once the call has connected.
 */
package com.norroria.flycall.call.utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import com.norroria.emptyString
import com.norroria.getTAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.models.CallMetaData
import com.norroria.utils.CallMetaDataUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates

object GroupCallUtils {

    const val ACTION_PHONE_CALL_STATE_CHANGED = "call.action.PHONE_CALL_STATE_CHANGED"

    const val IS_CALL_NOTIFICATION = "is_call_notification"

    /**
     * Set to true by makeCall or makeGroupCall when the requested call type is "audio".
     * clearCallData sets it back to false.
     */
    private var isOnGoingAudioCall = false

    /**
     * Set to true by makeCall or makeGroupCall for any call type other than "audio". clearCallData
     * sets it back to false.
     */
    private var isOnGoingVideoCall = false

    /**
     * makeGroupCall always sets this back to false after it has started the outgoing call.
     */
    private var isAddUsersToTheCall = false

    private var mIsCallOnHold: Boolean = false

    private var mIsCallAttended: Boolean = false

    private var isLocalUserConnectedFirst: Boolean = false

    /**
     * Kept apart from isOnGoingVideoCall: only setIsOnVideoCall changes it, and clearCallData sets
     * it back to false.
     */
    private var isOnVideoCall = false

    private var callAgain = false

    /**
     * Public and not touched by clearCallData, so its value carries over from one call to the
     * next.
     */
    var isCallsTabToBeShown = false

    /**
     * clearCallData resets this, together with callLink and callLinkBehaviour, only while
     * CallManager reports that no join via link is in progress.
     */
    private var isJoinedViaLink: Boolean = false

    /**
     * Threshold the closedCount observer compares against. It stays 3 until
     * setIsCallConnected(true) raises it to 4. Only resetClosedCounts lowers it back to 3;
     * setIsCallConnected(false) does not.
     */
    private var neededClosedCount: Int = 3

    private var callStartTime = 0L

    private var callLink: String = ""

    private var callLinkBehaviour: String = ""

    // Notifies the close listener once the needed number of closes has been reached
    private var closedCount: Int by Delegates.observable(0) { _, oldValue, newValue ->
        Logger.i(getTAG(), "closedCount $oldValue -> $newValue")
        // The check is an exact match, so counts above the threshold fire nothing. The threshold
        // is read at each change, so a count that hit 3 while the threshold was 3, and that is
        // raised to 4 after setIsCallConnected(true), fires a second time on its next increment.
        if (newValue == neededClosedCount) {
            Logger.i(getTAG(), " #avcall  disconnectCall() because of  $neededClosedCount closed")
            // If no listener has been set, nothing is notified, but the count still advances.
            closeListener?.onClosed()
        }
    }

    private var mPIPMode: Boolean = false

    private var mVideoMuted: Boolean = false

    private var mAudioMuted: Boolean = false

    /**
     * Concurrent map from user id to name with an initial capacity of 8. putUserName fills it and
     * clearCallData empties it.
     */
    private val userNamesMap = ConcurrentHashMap<String, String>(8)

    private var mCallDirection: String? = null

    private var mCallMode: String? = null

    private var mCallerJid: String? = null

    private var mLocalUserSocketId: String? = null

    private var mLocalUserOldSocketId: String? = null

    private var mIsCallConnected: Boolean = false

    /**
     * Holds a nullable String rather than a flag. Only its setter and getter use it, and
     * clearCallData sets it to null.
     */
    private var mIsCallStarted: String? = null

    private var mCallType: String? = null

    /**
     * Internal field with its own getter and setter. getActualCallType returns "" while it is
     * null.
     */
    internal var actualCallType: String? = null

    private var mEngagedCallType: String? = null

    /**
     * Starts as "" but setRoomId can store null. getRoomId turns null back into "".
     */
    private var mRoomId: String? = ""

    private var mGroupId: String? = ""

    /**
     * An empty value means the jid has not been loaded yet. getLocalUserJid fills it from
     * CallManager on first use, and clearLocalUserJid empties it again.
     */
    internal var localUserJid: String = ""

    /**
     * When the stored list is empty, checkAndAddInvitedUserListBasedOnSize keeps the caller's list
     * instance itself rather than a copy. Later merges therefore add entries into that same list
     * object.
     */
    private var mInvitedUsersList: ArrayList<String>? = null

    /**
     * Unlike mInvitedUsersList, setOutgoingInvitedUsersList stores a copy here.
     */
    private var mOutgoingInvitedUsersList: ArrayList<String>? = null

    /**
     * makeGroupCall stores the list it was given, by reference. clearCallData sets it to null.
     */
    private var outgoingCallUsersList: ArrayList<String>? = null

    private var isCallConversionRequestAvailable: Boolean = false

    private var isOutgoingConversionRequestAvailable: Boolean = false

    private var localUserInReconnectionState: Boolean = false

    /**
     * Notified by the closedCount observer. Only setCloseListener changes it, and clearCallData
     * does not clear it.
     */
    private var closeListener: CloseListener? = null

    /**
     * Plain ArrayList with no locking. addUserToReconnectingUserList keeps entries unique, and
     * clearCallData empties it.
     */
    internal var reconnectingUsersList = ArrayList<String>()

    /**
     * Cleared by clearSocketDetails, not by clearCallData.
     */
    private var isCurrentUserConnectedToJanusServer = false

    private var isCurrentUserConnectedToSignalServer = false

    /**
     * clearCallData resets it to GOOD, the same value it starts with.
     */
    private var currentUserConnectionQuality = ConnectionQuality.GOOD

    /**
     * Replaced as a whole by setCallMetaData, which stores the array reference it is given.
     */
    private var callMetaDataArray = arrayOf<CallMetaData>()

    /**
     * Single callback that the object notifies when closedCount reaches neededClosedCount.
     */
    interface CloseListener {
        fun onClosed()
    }

    /**
     * Returns the stored list itself, so any change a caller makes also changes this object's
     * state. When nothing is stored, a new empty list is returned each time and additions to it
     * are lost. Each entry is logged on every read.
     */
    val invitedUsersList: ArrayList<String>
        get() {
            val invitedUserList = mInvitedUsersList
            return if (invitedUserList != null) {
                if (invitedUserList.isNotEmpty()) {
                    invitedUserList.forEachIndexed { _, s ->
                        CallLogger.callLog(getTAG(), " #callflow   getInvitedUsersList: $s")
                    }
                }
                return invitedUserList
            } else ArrayList()
        }

    /**
     * Same contract as invitedUsersList: the stored list is returned directly, and a fresh empty
     * list when nothing is stored.
     */
    val outgoingInvitedUsersList: ArrayList<String>
        get() {
            val outgoingInvitedUserList = mOutgoingInvitedUsersList
            return if (outgoingInvitedUserList != null) {
                if (outgoingInvitedUserList.isNotEmpty()) {
                    outgoingInvitedUserList.forEachIndexed { _, s ->
                        CallLogger.callLog(
                            getTAG(),
                            " #callflow    getOutgoingInvitedUsersList: $s"
                        )
                    }
                }
                return outgoingInvitedUserList
            } else ArrayList()
        }

    private fun setOutgoingCallUserList(outGoingUserList: ArrayList<String>?) {
        outgoingCallUsersList = outGoingUserList
    }

    /**
     * Returns the list makeGroupCall stored, or a new empty list when none is stored.
     */
    internal fun getOutgoingCallUserList(): ArrayList<String> {
        return outgoingCallUsersList ?: ArrayList()
    }

    /**
     * Stores a copy as the outgoing invited list, then hands the original list to
     * setInvitedUsersList. There it may be merged into the existing invited list or adopted as
     * that list.
     */
    fun setOutgoingInvitedUsersList(
        invitedUsersList: ArrayList<String>?,
        isFromInvite: Boolean = false
    ) {
        if (invitedUsersList != null) {
            invitedUsersList.forEachIndexed { _, s ->
                CallLogger.callLog(getTAG(), " #callflow    setOutgoingInvitedUsersList: $s")
            }
        }
        mOutgoingInvitedUsersList = invitedUsersList?.let { ArrayList(it) }
        // Because this call merges instead of replacing, the two lists can differ afterwards. The
        // outgoing list equals the input, while the invited list may also keep earlier entries.
        setInvitedUsersList(invitedUsersList, isFromInvite)
    }

    /**
     * Removes the user from both invited lists. ArrayList.remove drops only the first occurrence.
     * The second log line uses the outgoing wording even though it reports removal from the
     * invited list.
     */
    fun removeUserFromInvitedUserList(userId: String) {
        if (mOutgoingInvitedUsersList?.contains(userId) == true) {
            CallLogger.callLog(getTAG(), " #callflow    removeUserFromOutgoingInvitedUserList: $userId")
            mOutgoingInvitedUsersList?.remove(userId)
        }
        if (mInvitedUsersList?.contains(userId) == true) {
            CallLogger.callLog(getTAG(), " #callflow    removeUserFromOutgoingInvitedUserList: $userId")
            mInvitedUsersList?.remove(userId)
        }
    }

    /**
     * A null argument clears the invited list. A non-null argument is merged into the current list
     * unless that list is empty or null, in which case the argument becomes the list.
     */
    fun setInvitedUsersList(invitedUsersList: ArrayList<String>?, isFromInvite: Boolean = false) {
        if (invitedUsersList != null) {
            invitedUsersList.forEachIndexed { _, s ->
                CallLogger.callLog(getTAG(), " #callflow   setInvitedUsersList userJid Invited $s" + "isFromInvite: $isFromInvite")
            }
            checkAndAddInvitedUserListBasedOnSize(invitedUsersList,isFromInvite)
        } else {
            // Only reached with null, so this clears the list.
            mInvitedUsersList = invitedUsersList
        }
        CallLogger.callLog(getTAG(), " #callflow   setInvitedUsersList:${mInvitedUsersList}")
    }

    /**
     * Example: the caller is "a" and the list holds [b]. An incoming [a, c] with
     * isFromInvite=false adds only c, giving [b, c]. With isFromInvite=true it gives [b, a, c]. If
     * the stored list was empty, the incoming list is adopted as-is and the caller is not filtered
     * out.
     */
    private fun checkAndAddInvitedUserListBasedOnSize(invitedUsersList: ArrayList<String>,isFromInvite: Boolean = false){
        CallLogger.callLog(getTAG(), " #callflow   setInvitedUsersList mInvitedUsersList initial: ${mInvitedUsersList}")
        CallLogger.callLog(getTAG(), " #callflow   setInvitedUsersList  invitedUsersList: ${invitedUsersList}")
        if (mInvitedUsersList.isNullOrEmpty()) {
            // Adopts the argument by reference rather than copying it.
            mInvitedUsersList = invitedUsersList
        } else {
            invitedUsersList.forEachIndexed { index, userJid ->
                CallLogger.callLog(getTAG(), " #callflow   setInvitedUsersList userJid: $userJid")
                // Despite its name, this is true when the user is NOT already in the list, which
                // is the condition for adding.
                val isUserAlreadyPresentInInvitedList = !mInvitedUsersList!!.contains(userJid)
                // False only when the jid is the current caller and the list did not come from an
                // invite, so the caller is added only through invites.
                val isInvitedUserNotCaller = !((userJid == getCallerJid()) && !isFromInvite)
                CallLogger.callLog(getTAG(), " #callflow   checkAndAddInvitedUserListBasedOnSize isUserAlreadyPresentInInvitedList: $isUserAlreadyPresentInInvitedList")
                CallLogger.callLog(getTAG(), " #callflow   checkAndAddInvitedUserListBasedOnSize adding user isInvitedUserNotCaller: $isInvitedUserNotCaller")
                if (isUserAlreadyPresentInInvitedList && isInvitedUserNotCaller) {
                    CallLogger.callLog(getTAG(), " #callflow   checkAndAddInvitedUserListBasedOnSize adding user $userJid")
                    mInvitedUsersList?.add(userJid)
                }
            }
        }
        CallLogger.callLog(getTAG(), " #callflow   checkAndAddInvitedUserListBasedOnSize mInvitedUsersList: $mInvitedUsersList")

    }

    /**
     * Keeps every remote participant whatever its status, skipping entries with a null or empty
     * jid and the local user.
     */
    fun getCallUsersList(): ArrayList<String> {
            val jidList = ArrayList<String>()
            CallParticipantUtils.participants.forEach { participant ->
                if (!participant.remoteUserJId.isNullOrEmpty() && participant.remoteUserJId != getLocalUserJid()) {
                    Logger.d(getTAG(), " #avcall   getCallUsersList: ${participant.remoteUserJId}")
                    jidList.add(participant.remoteUserJId!!)
                }
            }
            return jidList
        }

    /**
     * Only the exact string "CALLING" selects all participants. Any other status gives the
     * participants that are not "Disconnected".
     */
    fun getUserListByStatus(callStatus: String): ArrayList<String> {
        return if (callStatus == "CALLING") {
            getCallUsersList()
        } else {
            getAvailableCallUsersList()
        }
    }

    /**
     * Keeps remote participants whose status is anything except "Disconnected", including
     * "Ringing" or an empty status. If an exception is thrown, for example from a null jid
     * reaching !!, the loop stops and the list built so far is returned.
     */
    fun getAvailableCallUsersList(): ArrayList<String> {
            val jidList = ArrayList<String>()
            try {
                CallParticipantUtils.participants.forEach { participant ->
                    if (participant.remoteUserJId != getLocalUserJid() && participant.remoteCallStatus != "Disconnected") {
                        jidList.add(participant.remoteUserJId!!)
                    }
                }
            } catch (e: Exception) {
                Logger.e(getTAG(), " #avcall  exception while getAvailableCallUsersList Call Participants: ${e.message}")
            }
            return jidList
        }

    /**
     * Remote participants whose status is exactly "Ringing", rebuilt on every read.
     */
    val ringingStatusUserList: ArrayList<String>
        get() {
            val jidList = ArrayList<String>()
            CallParticipantUtils.participants.forEach { participant ->
                if (participant.remoteUserJId != getLocalUserJid() && participant.remoteCallStatus == "Ringing") {
                    jidList.add(participant.remoteUserJId!!)
                }
            }
            return jidList
        }

    /**
     * Six statuses count as part of the call: Connected, Reconnecting, Connecting, Reconnected,
     * "Call on hold" and ON_RESUME. Ringing, Calling... and Disconnected do not.
     */
    fun getCallConnectedUsersList(): ArrayList<String> {
            val jidList = ArrayList<String>()
            CallParticipantUtils.participants.forEach { participant ->
                if (participant.remoteUserJId != getLocalUserJid()) {
                    if ((participant.remoteCallStatus == "Connected")
                        || (participant.remoteCallStatus == "Reconnecting")
                        || (participant.remoteCallStatus == "Connecting")
                        || (participant.remoteCallStatus == "Reconnected")
                        || (participant.remoteCallStatus == "Call on hold")
                        || (participant.remoteCallStatus == "ON_RESUME")
                    ) {
                        jidList.add(participant.remoteUserJId!!)
                    }
                }
            }
            return jidList
        }

    /**
     * True when fewer than two remote participants are not "Disconnected". No remote users at all
     * also counts as one-to-one.
     */
    fun isOneToOneCall(): Boolean = getAvailableCallUsersList().size < 2

    /**
     * Builds the available list twice, once for the log and once for the result. True when no
     * remote participant remains outside "Disconnected".
     */
    fun isSingleUserInCall(): Boolean {
        LogMessage.d(getTAG(), "#callUI  isSingleUserInCall ${getAvailableCallUsersList().size}")
        return getAvailableCallUsersList().isEmpty()
    }

    /**
     * Depends on mCallType, which updateCallType can switch between "audio" and "video" during a
     * one-to-one call.
     */
    fun isOneToOneAudioCall() = isOneToOneCall() && (getCallType() == "audio")

    /*when local user is in reconnecting state*/
    @JvmStatic
    fun isReconnecting(): Boolean {
        // Relies on the local user having an entry in CallParticipantUtils. Without one,
        // getCallStatus returns "" and this is false.
        return getCallStatus(getLocalUserJid()) == "Reconnecting"
    }

    /**
     * Remote participants that are not in the invited list and whose status is none of the six
     * active statuses. The invitedUsersList getter runs for each participant, so its logging
     * repeats once per participant.
     */
    fun getTimeOutUsersList(): ArrayList<String> {
        val timeOutUserList = ArrayList<String>()
        CallParticipantUtils.participants.forEach { participant ->
            if (participant.remoteUserJId != getLocalUserJid() &&
                (participant.remoteUserJId !in invitedUsersList)
            ) {
                if (participant.remoteCallStatus != "Connected"
                    && participant.remoteCallStatus != "Reconnecting"
                    && participant.remoteCallStatus != "Reconnected"
                    && participant.remoteCallStatus != "Call on hold"
                    && participant.remoteCallStatus != "ON_RESUME"
                    && participant.remoteCallStatus != "Connecting"
                ) {
                    timeOutUserList.add(participant.remoteUserJId!!)
                }
            }
        }
        return timeOutUserList
    }

    /**
     * Same status filter as getTimeOutUsersList but without leaving out invited users. Each match
     * is logged with its status.
     */
    fun getInviteTimeOutUsersList(): ArrayList<String> {
        val timeOutUserList = ArrayList<String>()
        CallParticipantUtils.participants.forEach { participant ->
            if (participant.remoteUserJId != getLocalUserJid()) {
                if (participant.remoteCallStatus != "Connected"
                    && participant.remoteCallStatus != "Reconnecting"
                    && participant.remoteCallStatus != "Reconnected"
                    && participant.remoteCallStatus != "Call on hold"
                    && participant.remoteCallStatus != "ON_RESUME"
                    && participant.remoteCallStatus != "Connecting"
                ) {
                    Logger.d(
                        getTAG(),
                        "#callflow getInviteTimeOutUsersList: remoteUserJId:${participant.remoteUserJId} remoteCallStatus:${participant.remoteCallStatus}"
                    )
                    timeOutUserList.add(participant.remoteUserJId!!)
                }
            }
        }
        return timeOutUserList
    }

    /**
     * Unlike the other list builders, this one does not leave out the local user, so the local jid
     * appears if its status is "Reconnecting".
     */
    fun getReconnectingUsersList(): ArrayList<String> {
        val reconnectingUserList = ArrayList<String>()
        Logger.d(getTAG(), "getReconnectingUsersList: Called")
        CallParticipantUtils.participants.forEach { participant ->
            if (participant.remoteCallStatus == "Reconnecting") {
                reconnectingUserList.add(participant.remoteUserJId!!)
            }
        }
        return reconnectingUserList
    }

    @JvmStatic
    fun setIsCallAgain(isCallAgain: Boolean) {
        callAgain = isCallAgain
    }

    @JvmStatic
    fun getIsCallAgain(): Boolean {
        return callAgain
    }

    @JvmStatic
    internal fun isCallConversionRequestAvailable(): Boolean {
        return isCallConversionRequestAvailable
    }

    @JvmStatic
    fun setInComingConversionRequest(isInComingRequest: Boolean) {
        isCallConversionRequestAvailable = isInComingRequest
    }

    @JvmStatic
    internal fun isOutgoingConversionRequestAvailable(): Boolean {
        return isOutgoingConversionRequestAvailable
    }

    @JvmStatic
    fun setOutgoingConversionRequest(isOutgoingRequest: Boolean) {
        isOutgoingConversionRequestAvailable = isOutgoingRequest
    }

    @JvmStatic
    fun getCallStatus(jid: String): String {
        val remoteParticipant = CallParticipantUtils.getRemoteParticipant(jid)
        Logger.d(getTAG(), " #avcall  #getCallStatus for $jid")
        return remoteParticipant?.remoteCallStatus ?: emptyString()
    }

    @JvmStatic
    fun getUserAvailableForReconnection(jid: String): Boolean {
        val remoteParticipant = CallParticipantUtils.getRemoteParticipant(jid)
        val callStatus = remoteParticipant?.remoteCallStatus ?: ""
        Logger.d(getTAG(), " #avcall   getUserAvailableForReconnection() jid:$jid, CallStatus:$callStatus")
        return callStatus == "Connected"
                || callStatus == "Reconnecting"
                || callStatus == "Connecting"
                || callStatus == "Reconnected"
                || callStatus == "Call on hold"
                || callStatus == "ON_RESUME"
    }

    @JvmStatic
    fun getUserConnectedInCall(jid: String): Boolean {
        val remoteParticipant = CallParticipantUtils.getRemoteParticipant(jid)
        val callStatus = remoteParticipant?.remoteCallStatus ?: ""
        Logger.d(getTAG(), " #avcall   getUserConnectedInCall() jid:$jid, CallStatus:$callStatus")
        return callStatus == "Connected"
                || callStatus == "Reconnected"
    }

    @JvmStatic
    fun setCallStatus(jid: String, callStatus: String) {
        CallLogger.callLog(getTAG(), " #callflow  setCallStatus() jid:$jid, CallStatus:$callStatus")
        CallParticipantUtils.setCallStatus(jid, callStatus)
    }

    /**
     * After the participant is removed, the call type is worked out again, since the one-to-one
     * test may now pass.
     */
    fun removeTimeoutUser(jid: String) {
        CallParticipantUtils.removeRemoteParticipant(jid)
        updateCallType()
    }

    @JvmStatic
    fun isOnVideoCall(): Boolean {
        return isOnVideoCall
    }

    @JvmStatic
    fun getLocalUserJid(): String {
        if (localUserJid.isEmpty()) {
            localUserJid = CallManager.getCurrentUserId()
        }
        return localUserJid
    }

    private fun clearLocalUserJid() {
        localUserJid = ""
    }

    @JvmStatic
    fun setIsOnVideoCall(videoCall: Boolean) {
        isOnVideoCall = videoCall
    }

    @JvmStatic
    fun setRemoteVideoMuted(jid: String, isRemoteVideoMuted: Boolean) {
        CallParticipantUtils.setRemoteVideoMuted(jid, isRemoteVideoMuted)
    }

    @JvmStatic
    fun setRemoteVideoPaused(jid: String, isRemoteVideoPaused: Boolean) {
        CallParticipantUtils.setRemoteVideoPaused(jid, isRemoteVideoPaused)
    }

    fun isVideoMuted(): Boolean {
        return mVideoMuted
    }

    fun setVideoMuted(isVideoMuted: Boolean) {
        mVideoMuted = isVideoMuted
    }

    fun isAudioMuted(): Boolean {
        return mAudioMuted
    }

    fun setAudioMuted(isAudioMuted: Boolean) {
        mAudioMuted = isAudioMuted
    }

    fun getPIPMode(): Boolean {
        return mPIPMode
    }

    fun setPIPMode(isPIPMode: Boolean) {
        mPIPMode = isPIPMode
    }

    @JvmStatic
    fun setRemoteAudioMuted(jid: String, isRemoteAudioMuted: Boolean) {
        CallParticipantUtils.setRemoteAudioMuted(jid, isRemoteAudioMuted)
    }

    @JvmStatic
    fun getCallType(): String {
        return mCallType ?: ""
    }

    @JvmStatic
    fun setCallType(callType: String?) {
        Logger.i(getTAG(), "setCallType :${callType}")
        mCallType = callType
    }

    @JvmStatic
    fun getActualCallType(): String {
        return actualCallType ?: ""
    }

    @JvmStatic
    fun setActualCallType(callType: String?) {
        actualCallType = callType
    }

    @JvmStatic
    fun getEngagedCallType(): String {
        return mEngagedCallType ?: ""
    }

    @JvmStatic
    fun setEngagedCallType(callType: String?) {
        CallLogger.callLog(getTAG(), " #callflow  setEngagedCallType-->${callType}")
        mEngagedCallType = callType
    }

    @JvmStatic
    fun getCallMode(): String {
        return mCallMode ?: ""
    }

    fun setCallMode(callMode: String?) {
        mCallMode = callMode
    }

    @JvmStatic
    fun getCallDirection(): String {
        Logger.i(getTAG(), "call direction :${mCallDirection}")
        return mCallDirection ?: ""
    }

    fun setCallDirection(callDirection: String?) {
        Logger.i(getTAG(), "set call direction :${callDirection}")
        mCallDirection = callDirection
    }

    fun getIsCallStarted(): String? {
        return mIsCallStarted
    }

    @JvmStatic
    fun setIsCallStarted(isCallStarted: String?) {
        mIsCallStarted = isCallStarted
    }

    fun getRoomId(): String {
        Logger.d(getTAG(), " #avcall   getRoomId: $mRoomId")
        return mRoomId ?: ""
    }

    fun setRoomId(roomId: String?) {
        CallLogger.callLog(getTAG(), " #callflow  setRoomId: $roomId")
        this.mRoomId = roomId
    }

    fun getGroupId(): String {
        return mGroupId ?: ""
    }

    fun setGroupId(groupId: String?) {
        mGroupId = groupId
    }

    fun getLocalUserSocketId(): String {
        return mLocalUserSocketId ?: ""
    }

    fun setLocalUserSocketId(localUserSocketId: String?) {
        mLocalUserSocketId = localUserSocketId
    }

    fun getLocalUserOldSocketId(): String {
        return mLocalUserOldSocketId ?: ""
    }

    fun setLocalUserOldSocketId(localUserOldSocketId: String?) {
        mLocalUserOldSocketId = localUserOldSocketId
    }

    /**
     * Returns "" when the participant is unknown or has no device recorded.
     */
    fun getRemoteCallerDevice(remoteUserId: String): String {
        val remoteParticipant = CallParticipantUtils.getRemoteParticipant(remoteUserId)
        return remoteParticipant?.remoteCallerDevice ?: ""
    }

    /**
     * Checks membership in getCallUsersList, so a participant in any status, even "Disconnected",
     * counts as available.
     */
    fun isRemoteUserAvailable(userJId:String) : Boolean{
        val callUsersList = getCallUsersList()
        if (callUsersList.contains(userJId)){
            return true
        }
        return false
    }

    /**
     * False when the participant is unknown. It is also false when the participant is in an active
     * status and has a non-blank recorded device that differs from callerDevice. Every other case
     * is true. Example: status Connected with device "x" and callerDevice "y" gives false; the
     * same device, or status Ringing, gives true.
     */
    fun isRemoteHangUpAvailable(remoteUserId: String, callerDevice: String): Boolean {
        Logger.d(getTAG(), " #avcall  Hangup available : Remote Hangup")
        val remoteParticipant = CallParticipantUtils.getRemoteParticipant(remoteUserId)
            ?: return false
        Logger.d(getTAG(), " #avcall  Hangup available : Remote Hangup remoteParticipant remoteCallStatus:${remoteParticipant.remoteCallStatus}")
        if ((remoteParticipant.remoteCallStatus == "Connected"
                    || remoteParticipant.remoteCallStatus == "Reconnected"
                    || remoteParticipant.remoteCallStatus == "Reconnecting"
                    || remoteParticipant.remoteCallStatus == "Call on hold"
                    || remoteParticipant.remoteCallStatus == "ON_RESUME"
                    || remoteParticipant.remoteCallStatus == "Connecting")
            && remoteParticipant.remoteCallerDevice.isNullOrBlank().not()
            && remoteParticipant.remoteCallerDevice != callerDevice
        ) {
            return false
        }
        return true
    }

    fun setRemoteCallerDevice(remoteUserId: String, remoteCallerDevice: String) {
        CallParticipantUtils.setRemoteCallerDevice(remoteUserId, remoteCallerDevice)
    }

    @JvmStatic
    fun isCallConnected(): Boolean {
        Logger.d(getTAG(), "isCallConnected: $mIsCallConnected")

        return mIsCallConnected
    }

    /**
     * Connecting raises the close threshold from 3 to 4. Disconnecting leaves it where it is until
     * resetClosedCounts.
     */
    fun setIsCallConnected(isCallConnected: Boolean) {
        Logger.d(getTAG(), "isCallConnected: $isCallConnected")
        mIsCallConnected = isCallConnected
        if (isCallConnected){
            neededClosedCount = 4
        }
    }

    /**
     * Synchronized on the object so concurrent increments are not lost. The observer, and so the
     * listener, runs inside this lock.
     */
    @Synchronized
    fun incrementClosedCount(){
        Logger.i(getTAG(), " #avcall  incrementClosedCount")
        closedCount++
    }

    /**
     * Resets the count before the threshold. Setting 0 runs the observer too, but fires nothing,
     * since 0 never equals 3 or 4.
     */
    @Synchronized
    fun resetClosedCounts(){
       closedCount = 0
       neededClosedCount = 3
    }

    @JvmStatic
    fun isCallAttended(): Boolean {
        Logger.d(getTAG(), "isCallAttended: $mIsCallAttended")

        return mIsCallAttended
    }

    fun setIsCallAttended(isCallAttended: Boolean) {
        Logger.d(getTAG(), "isCallAttended: $isCallAttended")
        mIsCallAttended = isCallAttended
    }

    @JvmStatic
    fun isOnGoingAudioCall(): Boolean {
        Logger.d(getTAG(), "isOnGoingAudioCall: $isOnGoingAudioCall")

        return isOnGoingAudioCall
    }

    @JvmStatic
    fun setIsOnGoingAudioCall(isOnGoingCall: Boolean) {
        CallLogger.callLog(getTAG(), " #callsametime  SET OUT GOING CALL METHOD-->$isOnGoingCall")
        Logger.d(getTAG(), "isOnGoingAudioCall: $isOnGoingCall")
        isOnGoingAudioCall = isOnGoingCall
    }

    @JvmStatic
    fun isOnGoingVideoCall(): Boolean {
        Logger.d(getTAG(), "isOnGoingVideoCall: $isOnGoingVideoCall")

        return isOnGoingVideoCall
    }

    @JvmStatic
    fun setIsOnGoingVideoCall(isOnGoingCall: Boolean) {
        Logger.d(getTAG(), "isOnGoingVideoCall: $isOnGoingCall")
        isOnGoingVideoCall = isOnGoingCall
    }

    @JvmStatic
    fun isAddUsersToTheCall(): Boolean {
        Logger.d(getTAG(), "isAddUsersToTheCall: $isAddUsersToTheCall")
        return isAddUsersToTheCall
    }

    @JvmStatic
    fun setIsAddUsersToTheCall(isAddUsers: Boolean) {
        Logger.d(getTAG(), " #avcall   #joinCall  setIsAddUsersToTheCall: $isAddUsers")
        isAddUsersToTheCall = isAddUsers
    }

    @JvmStatic
    fun isCallOnHold(): Boolean {
        Logger.d(getTAG(), "isCallOnHold: $mIsCallOnHold")
        return mIsCallOnHold
    }

    @JvmStatic
    fun setCallOnHold(isOnHold: Boolean) {
        Logger.d(getTAG(), "setCallOnHold: $isOnHold")
        mIsCallOnHold = isOnHold
    }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity): Boolean {
        return activity.isDestroyed
    }

    fun getCallerJid(): String {
        return mCallerJid ?: ""
    }

    fun setCallerJid(callerJid: String?) {
        mCallerJid = callerJid
    }

    /**
     * First remote participant that is not "Disconnected", in participant order, or "" when there
     * is none or building the list throws.
     */
    fun getEndCallerJid(): String {
        var remoteUserId = ""
        try {
            if (getAvailableCallUsersList().isNotEmpty())
                remoteUserId = getAvailableCallUsersList().first()
        } catch (ex: Exception) {
            LogMessage.e(getTAG(), " #avcall  $ex")
        }
        return remoteUserId
    }

    /**
     * Resets per-call state to defaults. Socket ids and server-connection flags are left to
     * clearSocketDetails. closedCount, the close listener and isCallsTabToBeShown are not touched.
     * clearMeetBehavior is applied only when link data is being cleared.
     */
    fun clearCallData(clearMeetBehavior:String = "") {
        Logger.d(getTAG(), "clearing call data")
        setAudioMuted(false)
        setVideoMuted(false)
        setCallOnHold(false)
        setIsOnGoingVideoCall(false)
        setIsOnGoingAudioCall(false)
        setIsCallConnected(false)
        setIsCallAttended(false)
        setIsCallAgain(false)

        setIsAddUsersToTheCall(false)
        setPIPMode(false)
        setCallDirection(null)
        setCallMode(null)
        setCallerJid(null)
        setCallType(null)
        setActualCallType(null)
        setEngagedCallType(null)
        setRoomId(null)
        setGroupId(null)
        setInvitedUsersList(null)
        // Also calls setInvitedUsersList(null) again internally, so both invited lists end up
        // null.
        setOutgoingInvitedUsersList(null)
        setOutgoingCallUserList(null)
        setIsCallStarted(null)
        clearLocalUserJid()
        setIsOnVideoCall(false)
        setInComingConversionRequest(false)
        setOutgoingConversionRequest(false)
        userNamesMap.clear()
        setCallStartTime(0L)
        outGoingCallPickDuration = 0L
        resetCallStatsParameter()
        reconnectingUsersList.clear()
        setLocalUserInReconnectionState(false)
        setLocalUserConnectedFirst(false)
        setCurrentUserConnectionQuality(ConnectionQuality.GOOD)
        setCallMetaData(arrayOf())

        // While a join via link is in progress, the link, the joined-via-link flag and the link
        // behaviour are kept so that the join can continue.
        if(!CallManager.isOnJoinCallViaLink()){
            Logger.d(getTAG(), "Not clearing call link data")
            setCallJoinedViaLink(false)
            setCallLink("")
            setCallLinkBehaviour(clearMeetBehavior)
        }
    }

    fun clearSocketDetails() {
        setLocalUserSocketId("")
        setLocalUserOldSocketId("")
        setUserConnectedToJanusServer(false)
        setUserConnectedToSignalServer(false)
    }

    /**
     * All call state, including the ongoing audio or video flag, is set before
     * WebRtcCallService.startOutgoingCall runs, so anything reading this object during that call
     * sees the new group call. The local user is always recorded as the caller.
     */
    @JvmStatic
    fun makeGroupCall(
        context: Context,
        callType: String,
        userList: ArrayList<String>,
        groupId: String,
        callMetaDataArray: Array<CallMetaData> = arrayOf()
    ) {
        CallLogger.callLog(getTAG(), " #callflow   makeGroupCall() userList:$userList groupId:$groupId")
        setGroupId(groupId)
        setCallMode("onetomany")
        setCallerJid(CallManager.getCurrentUserId())
        setCallDirection("outgoing_call")
        setCallMetaData(callMetaDataArray)
        setOutgoingCallUserList(userList)
        // Any type other than "audio" marks an ongoing video call.
        if(callType == "audio")
            setIsOnGoingAudioCall(true)
        else
            setIsOnGoingVideoCall(true)
        WebRtcCallService.startOutgoingCall(
            context,
            userList,
            callType,
            groupId,
            CallManager.getCurrentUserId(), "onetomany"
        )
        setIsAddUsersToTheCall(false)
    }

    /**
     * One-to-one counterpart of makeGroupCall. It clears the group id, takes the caller jid from
     * the argument, and uses CallManager.applicationContext instead of a passed Context. Unlike
     * makeGroupCall, it does not store an outgoing user list.
     */
    internal fun makeCall(
        callerJid: String,
        endUserJid: ArrayList<String>,
        callType: String,
        callMetaDataArray: Array<CallMetaData> = arrayOf()
    ) {
        Logger.v(getTAG(), " #avcall   makeCall()")
        CallLogger.callLog(getTAG(), " #callflow   makeCall() callerJid:$callerJid endUserJid:$endUserJid callType:$callType")
        setGroupId("")
        setCallMode("onetoone")
        setCallerJid(callerJid)
        setCallDirection("outgoing_call")
        setCallMetaData(callMetaDataArray)
        if(callType == "audio") {
            CallLogger.callLog(getTAG(), " #callsametime   makeCall() OUT GOING CALL SET TRUE DONE-->")
            setIsOnGoingAudioCall(true)
        }
        else{
            setIsOnGoingVideoCall(true)
        }
        WebRtcCallService.startOutgoingCall(
            CallManager.applicationContext,
            endUserJid,
            callType,
            "",
            callerJid, "onetoone"
        )
    }

    /**
     * Builds n random uppercase letters with Kotlin's default Random. n of 0 or less gives "".
     */
    private fun randomLetters(n: Int) = (1..n).map { ('A'..'Z').random() }.joinToString("")

    /**
     * True only when every remote participant is still "Calling..." or "Ringing", meaning nobody
     * has answered yet. An empty participant list also returns true.
     */
    fun isFirstUserConnecting(): Boolean {
        CallParticipantUtils.participants.forEach { participant ->
            if (participant.remoteUserJId != getLocalUserJid() &&
                participant.remoteCallStatus != "Calling..." &&
                participant.remoteCallStatus != "Ringing"
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Joins with commas and no spaces, e.g. [a, b] becomes "a,b". A separator is added only once
     * the builder has text, so a leading empty item adds no comma: ["", b] becomes "b".
     */
    fun getUserJidAsString(userJidList: ArrayList<String>): String {
        return buildString {
            userJidList.forEach {
                if (isNotEmpty())
                    append(",")
                append(it)
            }
        }
    }

    /**
     * Same joining, but every entry equal to callerJid is skipped, e.g. [a, b, c] with caller b
     * gives "a,c".
     */
    fun getUserJidAsStringWithoutCaller(
        userJidList: ArrayList<String>,
        callerJid: String?
    ): String {
        return buildString {
            userJidList.forEach {
                if (callerJid != it) {
                    if (isNotEmpty())
                        append(",")
                    append(it)
                }
            }
        }
    }

    /**
     * Splits on commas and drops empty pieces, e.g. "a,,b," gives [a, b]. Null or empty input
     * gives an empty list.
     */
    fun getUserListFromString(users: String?): ArrayList<String> {
        return if (!users.isNullOrEmpty())
            ArrayList(
                FlyUtils.returnEmptyStringIfNull(users)
                    .split(",")
                    .filter { it.isNotEmpty() }
            )
        else
            ArrayList()
    }

    /**
     * Like getUserListFromString but also drops the current user's id, e.g. "me,a" gives [a] when
     * the current user is "me".
     */
    fun getUserListFromStringWithoutCurrentUser(users: String?): ArrayList<String> {
        return if (!users.isNullOrEmpty())
            ArrayList(
                FlyUtils.returnEmptyStringIfNull(users)
                    .split(",")
                    .filter { it.isNotEmpty() && it != CallManager.getCurrentUserId() }
            )
        else
            ArrayList()
    }

    /**
     * Copies the list and appends callerJid at the end if it is missing. Null or empty input
     * returns an empty list even when a caller is given.
     */
    fun getUserListWithoutCurrentUserAndWithCaller(
        users: ArrayList<String>?,
        callerJid: String?
    ): ArrayList<String> {
        return if (!users.isNullOrEmpty()) {
            val userList = ArrayList<String>()
            userList.addAll(users)
            if (callerJid != null && callerJid !in userList)
                userList.add(callerJid)
            userList
        } else
            ArrayList()
    }

    /**
     * Builds a ", "-joined string of display names, leaving out the current user. A callUsers
     * entry is skipped when its display name is already in the list, so two users with the same
     * name appear once. Null or empty names are dropped only at the end.
     */
    fun getConferenceUsers(toUser: String?, callUsers: List<String>? = null): String {
        val list = ArrayList<String?>()
        toUser?.let {
            if (it != CallManager.getCurrentUserId()) {
                list.add(CallManager.getCallNameHelper()?.getDisplayName(it))
            }
        }
        callUsers?.let {
            for (s in it) {
                if (s.isNotEmpty() && s != CallManager.getCurrentUserId() && CallManager.getCallNameHelper()?.getDisplayName(s) !in list) {
                    list.add(CallManager.getCallNameHelper()?.getDisplayName(s))
                }
            }
        }
        return list.filter { !it.isNullOrEmpty() }.joinToString(", ")
    }

    /**
     * Same selection as getConferenceUsers but with jids instead of names, deduplicated by jid.
     * The current user is always left out.
     */
    fun getConferenceUserList(toUser: String?, callUsers: List<String>? = null): List<String> {
        val list = ArrayList<String>()
        toUser?.let {
            if (it != CallManager.getCurrentUserId()) {
                list.add(it)
            }
        }
        callUsers?.let {
            for (s in it) {
                if (s != CallManager.getCurrentUserId() && s !in list) {
                    list.add(s)
                }
            }
        }
        return list
    }

    fun getCallLogUsersList(toUser: String?, callUsers: List<String>? = null): List<String> {
        return getConferenceUserList(toUser, callUsers)
    }

    /**
     * Shows at most two names and then a count of the rest. Example: [a, b, c, d] with names A, B,
     * C, D gives "A, B and (+2)". A single user gives "A", and an empty list gives "".
     */
    fun getCallUsersName(callUsers: ArrayList<String>): StringBuilder {
        var userName = StringBuilder("")
        for (position in callUsers.indices) {
            if (position == 2) {
                userName.append(" and (+").append(callUsers.size - position).append(")")
                break
            } else if (position == 1) {
                userName.append(", ").append(CallManager.getCallNameHelper()?.getDisplayName(callUsers[position]))
            } else {
                userName = StringBuilder(CallManager.getCallNameHelper()?.getDisplayName(callUsers[position]))
            }
        }
        return userName
    }

    /**
     * Returns the stored "profile_name" value, which is "" when nothing is stored. Prefs is read
     * twice when the value is non-empty.
     */
    @JvmStatic
    internal fun getUserProfileName(): String {
        return if (Prefs.getString("profile_name").isEmpty())
            ""
        else
            Prefs.getString("profile_name")
    }

    /**
     * Only one-to-one calls change type. The call becomes "audio" only when both local video and
     * the remote user's video are muted; otherwise it becomes "video", even if it started as
     * audio. Group calls keep their current type.
     */
    fun updateCallType() {
        Logger.d(getTAG(), " #avcall   #joinCall  updateCallType")
        if (isOneToOneCall()) {
            if (isVideoMuted() && CallManager.isRemoteVideoMuted(getEndCallerJid()))
                setCallType("audio")
            else
                setCallType("video")
            Logger.d(getTAG(), " #avcall   #joinCall  changeCallType to  : ${GroupCallUtils.getCallType()}")
        }
    }

    fun setCallJoinedViaLink(callJoinedViaLink: Boolean) {
        CallLogger.callLog(getTAG(), " #callflow  setCallJoinedViaLink:$callJoinedViaLink ")
        isJoinedViaLink = callJoinedViaLink
    }


    fun isCallJoinedViaLink(): Boolean {
        Logger.d(getTAG(), " #avcall   #joinCall  isCallJoinedViaLink:$isJoinedViaLink ")
        return isJoinedViaLink
    }

    fun setCallLink(callLinK: String) {
        CallLogger.callLog(getTAG(), " #callflow  setCallLink:$callLinK ")
        callLink = callLinK
    }

    fun getCallLink(): String {
        Logger.d(getTAG(), " #avcall   #joinCall  getCallLink:$callLink ")
        return callLink
    }

    fun setCallLinkBehaviour(linkBehaviour: String) {
        CallLogger.callLog(getTAG(), " #callflow  setCallLinkBehaviour:$linkBehaviour ")
        callLinkBehaviour = linkBehaviour
    }

    fun getCallLinkBehaviour(): String {
        Logger.d(getTAG(), " #avcall   #joinCall  getCallLinkBehaviour:$callLinkBehaviour ")
        return callLinkBehaviour
    }

    /**
     * Returns "" for users without a stored name.
     */
    fun getUserName(userId: String): String {
        val userName = userNamesMap[userId] ?: ""
        Logger.d(getTAG(), " #avcall   #joinCall  getUserName userId: $userId name: $userName ")
        return userName
    }

    fun putUserName(userId: String, userName: String) {
        Logger.d(getTAG(), " #avcall   #joinCall  putUserName userId: $userId name: $userName ")
        userNamesMap[userId] = userName
    }

    fun setCallStartTime(startTime: Long) {
        callStartTime = startTime
    }

    fun getCallStartTime(): Long {
        return callStartTime
    }

    /**
     * Wall-clock time in milliseconds at which the outgoing call was picked up; 0 means not picked.
     * clearCallData sets it back to 0.
     */
    var outGoingCallPickDuration = 0L

    /**
     * Seconds the call has been connected: WebRtcCallService's updateTimerThread raises it by one
     * on each one-second tick, and resetCallStatsParameter (also run by clearCallData) sets it back
     * to 0.
     */
    var callConnectTimer = 0L
        private set

    /**
     * Adds one second to the connected-time counter; called by whoever drives the call timer.
     */
    fun incCallConnectTimerCount() {
        callConnectTimer++
    }

    fun resetCallStatsParameter() {
        callConnectTimer = 0L
    }

    /**
     * The connected time as "mm:ss" or "hh:mm:ss"; empty while under one second.
     */
    fun getFormattedCallConnectedDuration(): String {
        return CallTimeFormatter.getFormattedCallDurationTime(callConnectTimer * 1000L)
    }

    /**
     * Passing null stops notifications from the closedCount observer.
     */
    fun setCloseListener(listener: CloseListener?) {
        this.closeListener = listener
    }

    /**
     * Compares with the exact lowercase string "meet".
     */
    fun isCallLinkBehaviourMeet() = getCallLinkBehaviour() == "meet"

    /**
     * True only when a secure lock screen is currently showing. API 23 and above use
     * isDeviceSecure, and older releases use isKeyguardSecure. A missing KeyguardManager or any
     * exception gives false.
     */
    fun isDeviceLockAndAuthenticated(context: Context): Boolean {
        try {
            val myKM = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            if (myKM != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (myKM.isDeviceSecure && myKM.isKeyguardLocked) {
                        LogMessage.d("LockStatus", "Device is locked with authentication")
                        return true
                    } else {
                        // This branch covers both an unlocked device and a lock screen with no
                        // authentication set; both return false.
                        LogMessage.d("LockStatus", "Device is locked without authentication")
                    }
                } else {
                    val isPhoneLocked =
                        (myKM.isKeyguardLocked && myKM.isKeyguardSecure)
                    if (isPhoneLocked) {
                        LogMessage.d("LockStatus", "Device is locked")
                        return true
                    }
                    LogMessage.d("LockStatus", "Device is not locked")
                }
            }
        } catch (e: Exception) {
            LogMessage.d("LockStatus", e.toString())
            return false
        }
        return false
    }

    /**
     * Adds the jid only if it is absent, keeping the list free of duplicates.
     */
    internal fun addUserToReconnectingUserList(userJid: String) {
        Logger.d("JanusClient", " #avcall   #joinCall  addUserToReconnectingUserList: RECONNECTING userJid:$userJid")
        if (!reconnectingUsersList.contains(userJid))
            reconnectingUsersList.add(userJid)
        else Logger.d("JanusClient", " #avcall   #joinCall  user already in list RECONNECTING userJid:$userJid")
    }

    /**
     * Removes the jid if present; removing a missing jid only logs.
     */
    internal fun removeUserFromReconnectingUserList(userJid: String) {
        Logger.d("JanusClient", " #avcall   #joinCall   removeUserFromReconnectingUserList: RECONNECTING userJid:$userJid")
        if (reconnectingUsersList.contains(userJid))
            reconnectingUsersList.remove(userJid)
        else Logger.d("JanusClient", " #avcall   #joinCall  user not in list userJid:$userJid")
    }

    internal fun isUserInReconnectingList(userJid: String): Boolean {
        // apply logs the result and then returns the same Boolean.
        return reconnectingUsersList.contains(userJid).apply {
            Logger.d("JanusClient", " #avcall   #joinCall  isUserInReconnectingList userJid:$userJid status: $this")
        }
    }

    internal fun setUserConnectedToSignalServer(isConnected:Boolean){
        isCurrentUserConnectedToSignalServer = isConnected
    }

    fun getIsCurrentUserConnectedToSignalServer() : Boolean{
        return isCurrentUserConnectedToSignalServer
    }

    internal fun setUserConnectedToJanusServer(isConnected:Boolean){
        isCurrentUserConnectedToJanusServer = isConnected
    }

    fun getIsCurrentUserConnectedToJanusServer() : Boolean{
        return isCurrentUserConnectedToJanusServer
    }

    internal fun setLocalUserInReconnectionState(localUserReconnectionState :Boolean){
        localUserInReconnectionState = localUserReconnectionState
    }

    fun getLocalUserInReconnectionState() : Boolean{
        return localUserInReconnectionState
    }

    internal fun setCurrentUserConnectionQuality(connectionQuality: ConnectionQuality){
        currentUserConnectionQuality = connectionQuality
    }

    internal fun getCurrentUserConnectionQuality() : ConnectionQuality {
        return currentUserConnectionQuality
    }

    /**
     * Stores the array reference. The following getCallMetaDataAsString call is made only for its
     * logging side effect; its result is discarded.
     */
    internal fun setCallMetaData(inputCallMetaDataArray :Array<CallMetaData>) {
        LogMessage.d(getTAG(),"#callflow setCallMetaDataList $inputCallMetaDataArray")
        callMetaDataArray = inputCallMetaDataArray
        getCallMetaDataAsString()
    }

    fun getCallMetaData() : Array<CallMetaData> {
        return callMetaDataArray
    }

    /**
     * Valid only when the converted string is longer than two characters. An empty array converts
     * to "", so it is never valid.
     */
    fun isValidMetaData() : Boolean {
        return getCallMetaDataAsString().length > 2
    }

    /**
     * An empty array gives "" without calling CallMetaDataUtils. Otherwise the conversion is done
     * again on every call, with no caching.
     */
    fun getCallMetaDataAsString() : String {
        val callMetaDataAsString = if (getCallMetaData().isNotEmpty()) CallMetaDataUtils.convertMetaDataArray(
            getCallMetaData())
        else ""
        CallLogger.callLog(getTAG()," #callflow  getCallMetaDataAsString callMetaDataAsString: $callMetaDataAsString")
        return callMetaDataAsString
    }

    /**
     * Only this setter and clearCallData change the flag, and clearCallData sets it back to false.
     */
    fun setLocalUserConnectedFirst(localUserConnected: Boolean) {
        isLocalUserConnectedFirst = localUserConnected
    }

    fun getLocalUserConnectedFirst(): Boolean {
        return isLocalUserConnectedFirst
    }
}
