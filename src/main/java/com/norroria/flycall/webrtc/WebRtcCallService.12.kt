/*
 * Runs a call session as an Android Service. The companion helpers put an action name and call
 * details into Intent extras and start the service. ServiceHandler passes each delivered Intent to
 * handleIntent on its looper. A self-reposting runnable advances and broadcasts the connected-call
 * duration, while per-user invite timeout runnables, kept in a concurrent map keyed by JID, either
 * drop an invitee who did not join or end the call. A network receiver forwards connectivity
 * changes, and LocalBinder gives bound clients the service instance; mServiceHandler must be set
 * before any timer is posted or cancelled, because all timer code dereferences it with !!.
 */
package com.norroria.flycall.webrtc

import android.app.BackgroundServiceStartNotAllowedException
import android.app.ForegroundServiceStartNotAllowedException
import android.app.ForegroundServiceTypeException
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norroria.TAG
import com.norroria.emptyString
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import com.norroria.flycommons.LogMessage
import java.util.concurrent.ConcurrentHashMap

class WebRtcCallService : Service(), RtcListener {

    private var groupId: String? = null
    /**
     * Single handler used both to deliver start intents and to post or remove the duration and
     * invite timers; the timer code asserts it is non-null, so it must be assigned before the
     * first post or cancel.
     */
    internal var mServiceHandler: Handler? = null
    private var callMode = "onetoone"
    /**
     * Maps an invited user's JID to the timeout runnable posted for that user, so a single user's
     * timer can be found and removed once they connect. Being concurrent, it can be cleared or
     * changed while other code is iterating it without a ConcurrentModificationException.
     */
    private val inviteTimerHashMap = ConcurrentHashMap<String, Runnable>()
    /**
     * Created lazily so the block can refer to itself by the same instance: the runnable reposts
     * updateTimerThread, and removeCallbacks with that same reference is what stops the loop.
     */
    internal val updateTimerThread: Runnable by lazy {
        Runnable {
            if (GroupCallUtils.isCallConnected()) {
                // Any counter value outside 0..36000000, including a negative one, resets the call
                // stats instead of incrementing. For example, a value of 120 becomes 121, but a
                // value of -1 is reset.
                if (GroupCallUtils.callConnectTimer in 0..36000000) {
                    GroupCallUtils.incCallConnectTimerCount()
                } else {
                    GroupCallUtils.resetCallStatsParameter()
                }

                Logger.v(TAG, " #avcall call connect timer: ${GroupCallUtils.callConnectTimer}")
                // Broadcasts only while connected, so the duration display never ticks during
                // ringing or reconnecting.
                broadcastTimerUpdate(GroupCallUtils.getFormattedCallConnectedDuration())
            }

            // The invite duration runs independently of the connected check above, so an invite
            // call is timed even when the call is not connected.
            if (GroupCallUtils.isInviteCallActive) {
                CallManager.setInviteCallDuration()
            }
            // Reposts unconditionally, so each run schedules the next one and the loop only ends
            // when the runnable is removed from mServiceHandler.
            mServiceHandler!!.postDelayed(updateTimerThread,AppConstants.CALL_CONNECTED_DURATION_UPDATE_DELAY)
        }
    }

    /**
     * Creates and returns an invitation timeout runnable to handle scenarios where user does not
     * join or respond to call invites.
     *
     * @param invitedUserJid The unique identifier of the user that was invited to the call.
     * @return A runnable that executes the appropriate timeout logic.
     */
    private fun createInvitedRunnable(invitedUserJid: String): Runnable {
        // The returned runnable only holds the timeout logic; it does nothing until it is posted
        // on mServiceHandler, and cancelInvitedTimer or removeInvitedRunnable can still withdraw
        // it.
        return Runnable {
            // The condition reduces to meet-link behaviour, or a connected call with at least one
            // connected user. For example, if the call is connected with two users, only this
            // invitee is dropped; if nobody ever connected and the call is not meet-style, the
            // whole call is ended in the else branch.
            if (GroupCallUtils.isCallLinkBehaviourMeet() || GroupCallUtils.isCallConnected() && (!GroupCallUtils.isCallConnected() || GroupCallUtils.callConnectedUsersList.isNotEmpty())) {
                CallLogger.callLog(TAG, " #callflow   CALL_TIME_OUT called from inviteCallRunnable #4--invitedUserJid:$invitedUserJid")
                CallLogger.callTestingLog("CALL_TIME_OUT called from inviteCallRunnable #4--invitedUserJid:$invitedUserJid")
                broadcastCallStatus(invitedUserJid, "call timeout")
                broadcastCallStatus(invitedUserJid,"Invite call timeout")
                // The user is removed from the timeout list, the invited list and this service's
                // timer map, so a later cancelInvitedTimer for the same JID finds nothing to
                // remove.
                CallManager.removeTimeoutUser(invitedUserJid)
                GroupCallUtils.removeUserFromInvitedUserList(invitedUserJid)
                inviteTimerHashMap.remove(invitedUserJid)
            }else{
                CallLogger.callLog(TAG, " #callflow  disconnectCall called from: inviteCallRunnable #1")
                CallLogger.callTestingLog("disconnectCall called from: inviteCallRunnable #1")
                disconnectCall()
                // After a local disconnect, the REMOTE_HANGUP action is broadcast with the local
                // user's JID.
                broadcastCallActionMessage(GroupCallUtils.getLocalUserJid(),"REMOTE_HANGUP")
            }

            // This runs on both branches: once CallManager has no invitees waiting on a timeout,
            // both invited lists are cleared by passing null.
            if(CallManager.inviteTimeOutUsersList.size==0) {
                CallLogger.callLog(TAG, " #callflow  reset invited user list")
                GroupCallUtils.setInvitedUsersList(null)
                GroupCallUtils.setOutgoingInvitedUsersList(null)
            }
        }
    }

    /**
     * Cancels and removes a pending timeout timer associated with the specified user.
     *
     * @param connectedUserJid The unique identifier of the user whose timer should be cancelled.
     */
    private fun cancelInvitedTimer(connectedUserJid: String) {
        // Every failure is caught and only logged, so a missing handler or a race on the map
        // cannot throw to the caller; the timer would then simply stay scheduled.
        try {
            CallLogger.callTestingLog("cancelInvitedTimer for Jid:$connectedUserJid cancelInvitedTimerHashMap:${inviteTimerHashMap.size}", true)
            CallLogger.callLog(TAG, " #callflow    cancelInvitedTimer for Jid:$connectedUserJid cancelInvitedTimerHashMap:${inviteTimerHashMap.size}")
            // A JID with no pending timer is a no-op, so calling this for an already-cancelled or
            // already-fired user does nothing.
            if (inviteTimerHashMap.containsKey(connectedUserJid)) {
                CallLogger.callLog(TAG, " #callflow    cancelled for Jid:$connectedUserJid")
                val timerRunnable = inviteTimerHashMap[connectedUserJid]
                timerRunnable?.let { mServiceHandler!!.removeCallbacks(it) }
                inviteTimerHashMap.remove(connectedUserJid)
            }
        }catch (e:Exception){
            CallLogger.callTestingLog("#cancelInvitedTimer exception $e", true)
        }

    }

    /**
     * Stops all pending invitation timeout timers and clears the timer collection.
     */
    private fun removeInvitedRunnable() {
        CallLogger.callLog(TAG, " #callflow    removeInvitedRunnable")
        if (inviteTimerHashMap.isNotEmpty()) {
            // elements() walks the map's values, which are the posted runnables; each is removed
            // from the handler before the map is emptied.
            for (timer in inviteTimerHashMap.elements()) {
                mServiceHandler!!.removeCallbacks(timer)
            }
        }
        // The map is cleared whether or not it held entries, so afterwards no JID is tracked.
        inviteTimerHashMap.clear()
    }
    /**
     * Sends a call end status to the socket connection.
     */
    internal fun sendSignalEndMessage() {
        CallLogger.callLog(TAG, " #callflow    sendSignalEndMessage")
        // The room id is read from GroupCallUtils at send time, so this must run before that state
        // is reset.
        sendCallStatusToSocketId("ENDED", GroupCallUtils.getLocalUserJid(), GroupCallUtils.getActualCallType(),
                GroupCallUtils.roomId)
    }

    /**
     * Monitors changes in network connectivity state and notifies the call service accordingly.
     */
    inner class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null active network yields false, so having no network is reported as
                // disconnected, not skipped.
                val isInternetConnected = connManager.activeNetworkInfo?.isConnected == true

                Logger.d(TAG, " #avcall  isInternetConnected: $isInternetConnected")

                // The connectivity result is passed on as a plain boolean for every broadcast
                // received, including repeats of the same state.
                updateNetworkStateChange(isInternetConnected)
            } catch (e: RuntimeException) {
                CallLogger.callTestingLog("#NetworkStateReceiver RuntimeException $e", true)
            }catch (e:Exception){
                CallLogger.callTestingLog("#NetworkStateReceiver exception $e", true)
            }
        }
    }

    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Every message posted to this handler must carry an Intent in obj; any other payload
            // fails the cast.
            handleIntent(msg.obj as Intent)
        }
    }

    /**
     * Returns the enclosing service itself, so a client that binds can call its methods directly
     * instead of sending intents.
     */
    inner class LocalBinder : Binder() {
        val service: WebRtcCallService
            get() = this@WebRtcCallService
    }

    companion object {
        @JvmStatic
        fun sendCallAction(context: Context, action: String?, userJid: String = emptyString()) {
            try {

                Logger.d(TAG, " #avcall   sendCallAction: $action")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", action)
                intent.putExtra("caller_id", userJid)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "$e")
            }
        }

        @JvmStatic
        fun sendCallAction(context: Context, action: String?, extraBoolean: Boolean) {
            try {

                Logger.d(TAG, " #avcall   sendCallAction: $action extraBoolean: $extraBoolean")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", action)
                intent.putExtra("extra_boolean_value", extraBoolean)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "$e")
            }
        }

        @JvmStatic
        fun sendCallAudioMuteAction(context: Context, value: Boolean) {
            try {
                // The shared mute flag is set before the intent is sent, so it still changes even
                // if starting the service fails and the exception is only logged.
                GroupCallUtils.isAudioMuted = value
                Logger.d(TAG, " #avcall   sendCallAudioMuteAction: $value")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_MUTE_AUDIO")
                intent.putExtra("extra_boolean_value", value)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#AudioMutexception e")
            }
        }

        @JvmStatic
        fun sendCallVideoMuteAction(context: Context, value: Boolean, userJid: String) {
            try {
                // As with audio, the video-muted state is updated first; caller_id identifies
                // whose video is being muted.
                GroupCallUtils.setVideoMuted(value)
                Logger.d(TAG, " #avcall    #calldebug  sendCallVideoMuteAction: $value")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_MUTE_VIDEO")
                intent.putExtra("extra_boolean_value", value)
                intent.putExtra("caller_id", userJid)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#MuteAction exception $e")
            }
        }

        @JvmStatic
        fun setupVideoCapture(context: Context, stopVideo: Boolean) {
            try {
                Logger.d(TAG, " #avcall   setupVideoCapture stopVideo: $stopVideo")
                CallLogger.callTestingLog("  #callflow  setupVideoCapture  stopVideo: $stopVideo")
                val intent = Intent(context, WebRtcCallService::class.java)
                intent.putExtra("extra_action", "SET_VIDEO_CAPTURE")
                // The stopVideo flag is sent in extra_boolean_value under the SET_VIDEO_CAPTURE
                // action.
                intent.putExtra("extra_boolean_value", stopVideo)
                startServiceProcess(context, intent)
            } catch (e: Exception) {
                LogMessage.e(" #avcall ", "#sendCallAudioMuteActionException e")
            }
        }

        fun sendCallMessage(context: Context, sendCallMessageModel: SendCallMessageModel) {
            Logger.d(TAG,
                    " #avcall    #joinCall  sendCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType} callStatus: ${sendCallMessageModel.callStatus} roomId: ${sendCallMessageModel.roomId} callMode: ${sendCallMessageModel.callMode} groupId: ${sendCallMessageModel.groupId} userList: ${sendCallMessageModel.userList}")

            val intent = Intent(context, WebRtcCallService::class.java)
            // Builds an incoming-call intent with the direction fixed to incoming_call and
            // is_carbon to false. Unlike the other helpers this one has no try/catch, but the
            // start helper it calls catches start failures.
            intent.putExtra("extra_action", "MEDIA_CALL_MESSAGE_RECEIVED")
            intent.putExtra("caller_id", sendCallMessageModel.userJid)
            intent.putExtra("call_users", sendCallMessageModel.userList)
            intent.putExtra("room_id", sendCallMessageModel.roomId)
            intent.putExtra("group_id", sendCallMessageModel.groupId)
            intent.putExtra("call_status_message", sendCallMessageModel.callStatus)
            intent.putExtra("extra_call_type", sendCallMessageModel.callType)
            intent.putExtra("call_mode", sendCallMessageModel.callMode)
            intent.putExtra("extra_call_direction", "incoming_call")
            intent.putExtra("validate_call", sendCallMessageModel.validateCall)
            intent.putExtra("call_time", sendCallMessageModel.callTime)
            intent.putExtra("meta_data", sendCallMessageModel.callMetadata)
            intent.putExtra("is_carbon", false)
            // Uses the foreground start path, because this message can arrive while no call is
            // active.
            startForegroundServiceProcess(context, intent)
        }

        fun startForegroundServiceProcess(context: Context, intent: Intent) {
            try {
                // A foreground start is used only on Android O and later when neither an audio nor
                // a video call is ongoing. During a call the service is already running, so a
                // plain start is enough. The platform expects a service started with
                // startForegroundService to call startForeground soon after starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !GroupCallUtils.isOnGoingAudioCall() && !GroupCallUtils.isOnGoingVideoCall()) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Logger.e(TAG, " #avcall   $e")
                CallLogger.callTestingLog("#webrtc #sendCallMessage ForegroundServiceStartNotAllowedException::$e")
            } catch (e: ForegroundServiceTypeException) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage ForegroundServiceTypeException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: BackgroundServiceStartNotAllowedException) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage BackgroundServiceStartNotAllowedException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: Exception) {
                CallLogger.callTestingLog("#webrtc #sendCallMessage Exception::$e")
                Logger.e(TAG, " #avcall   $e")
            }
        }

        fun startServiceProcess(context: Context, intent: Intent) {
            try {
                // Always a plain start, so callers should use this path only when the service may
                // run without first being promoted to the foreground.
                context.startService(intent)
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Logger.e(TAG, " #avcall   $e")
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage ForegroundServiceStartNotAllowedException::$e")
            } catch (e: ForegroundServiceTypeException) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage ForegroundServiceTypeException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: BackgroundServiceStartNotAllowedException) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage BackgroundServiceStartNotAllowedException::$e")
                Logger.e(TAG, " #avcall   $e")
            } catch (e: Exception) {
                CallLogger.callLog(TAG, "#webrtc #sendCallMessage Exception::$e")
                Logger.e(TAG, " #avcall   $e")
            }
        }

        /**
         * Sends an invite to an ongoing call with the invitee list in call_invite_users; like
         * sendCallMessage, it goes through the foreground start path.
         */
        fun sendInviteCallMessage(context: Context, sendCallMessageModel: SendCallMessageModel) {
            Logger.d(TAG,
                    " #avcall   sendInviteCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType} callStatus: ${sendCallMessageModel.callStatus} roomId: ${sendCallMessageModel.roomId} callMode: ${sendCallMessageModel.callMode} groupId: ${sendCallMessageModel.groupId} inviteUserList ${sendCallMessageModel.inviteUserList}")
            CallLogger.callTestingLog("sendInviteCallMessage: userJid: ${sendCallMessageModel.userJid} callType: ${sendCallMessageModel.callType}")
            val intent = Intent(context, WebRtcCallService::class.java)
            intent.putExtra("extra_action", "ACTION_INVITE_CALL_MESSAGE_RECEIVED")
            intent.putExtra("room_id", sendCallMessageModel.roomId)
            intent.putExtra("group_id", sendCallMessageModel.groupId)
            intent.putExtra("call_mode", sendCallMessageModel.callMode)
            intent.putExtra("extra_call_type", sendCallMessageModel.callType)
            intent.putExtra("caller_id", sendCallMessageModel.userJid)
            intent.putExtra("call_invite_users", sendCallMessageModel.inviteUserList)
            intent.putExtra("meta_data", sendCallMessageModel.callMetadata)
            startForegroundServiceProcess(context, intent)
        }

        @JvmStatic
        fun startOutgoingCall(
                context: Context,
                userList: ArrayList<String>,
                callType: String?,
                groupId: String,
                userJid: String,
                callMode: String,
        ) {
            Logger.d(TAG, " #avcall   startOutgoingCall: userJid: $userJid callType: $callType groupId: $groupId userList: $userList")
            val intent = Intent(context, WebRtcCallService::class.java)
            intent.putExtra("extra_action", "SHOW_CALL_UI")
            intent.putExtra("call_users", userList)
            intent.putExtra("caller_id", userJid)
            // No room has been created yet for an outgoing call, so room_id is put as an empty
            // string and the direction is outgoing_call.
            intent.putExtra("room_id", "")
            intent.putExtra("group_id", groupId)
            intent.putExtra("extra_call_type", callType)
            intent.putExtra("call_mode", callMode)
            intent.putExtra("extra_call_direction", "outgoing_call")
            // The outgoing call UI action uses a plain start, not the foreground path.
            startServiceProcess(context, intent)
        }

        fun inviteUsersInOnGoingCall(context: Context) {
            Logger.d(TAG, " #avcall   inviteUsersInOnGoingCall")
            val intent = Intent(context, WebRtcCallService::class.java)
            // Sends only the action; the service works out the users to invite from its own state.
            intent.putExtra("extra_action", "INVITE_USERS")
            startServiceProcess(context, intent)
        }

        fun startVideoCapture(context: Context) {
            Logger.d(TAG, " #avcall   startVideoCapture")
            val intent = Intent(context, WebRtcCallService::class.java)
            // Sends only the action; no flag or JID is attached.
            intent.putExtra("extra_action", "ACTION_START_VIDEO_CAPTURE")
            startServiceProcess(context, intent)
        }
    }
}
