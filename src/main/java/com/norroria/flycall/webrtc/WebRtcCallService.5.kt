/*
 * Runs call signalling and call setup for the local user on a background HandlerThread: onCreate
 * builds the thread, creates the notification channels and registers the receivers, and each
 * Intent sent to mServiceHandler reaches handleIntent. An incoming invite goes through
 * inviteCallProcessing, which either forwards it for the current room or hands it to handleEngage,
 * which answers busy at once or retries after 500 ms. handleJoinCallViaLink fills the shared
 * GroupCallUtils call state, starts the Janus client, logs the call and answers it. setupCall
 * picks the default audio device and chooses between a foreground incoming call notification and
 * the call UI. Audio focus changes turn into hold and resume messages sent through the client.
 */
package com.norroria.flycall.webrtc

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.models.SendCallMessageModel
import com.norroria.flycommons.LogMessage
import com.norroria.utils.CallMetaDataUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Also implements RtcListener; the class is open, so subclasses inherit all of the handling below.
 */
open class WebRtcCallService : Service(), RtcListener {

    /**
     * Reset to false as the last step of handleJoinCallViaLink; the AtomicBoolean gives reads and
     * writes from different threads a consistent value.
     */
    private val isDisconnectCalled = AtomicBoolean(false)
    private var powerManager: PowerManager? = null

    /**
     * Replaced outright by handleJoinCallViaLink with the list it is given, so it is the caller's
     * list object, not a copy.
     */
    private var callUsers = ArrayList<String>()
    /**
     * Stays "onetoone" unless a link join sets it to "onetomany".
     */
    private var callMode = "onetoone"
    /**
     * Null until a call sets it; setupCall compares it with "incoming_call" and "outgoing_call",
     * and null matches neither.
     */
    private var callDirection: String? = null

    /**
     * Connector Reference
     * */
    private var isOnResumeMessageNeeded : Boolean = false
    /**
     * Every use in the audio focus handler checks it for null first, so no hold or resume message
     * goes out before a client exists.
     */
    private var client: JanusClient? = null
    /**
     * Starts true, so the first loss of audio focus sends a hold message whenever a client exists.
     */
    private var isOnHoldMessageNeeded : Boolean = true

    private var callInitiatorUserJid: String? = null

    /**
     * Passed as the third argument to startForeground only on API 29 and above; older versions use
     * the two-argument form.
     */
    private val FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE = 0

    /**
     * UI related
     * */
    private var mNotificationManager: NotificationManager? = null
    /**
     * Registered on the application context in onCreate for the connectivity change action.
     */
    private var networkStateReceiver: NetworkStateReceiver? = null
    /**
     * Registered on the application context in onCreate for volume change and screen-off
     * broadcasts.
     */
    private var volumePressReceiver: BroadcastReceiver? = null

    /**
     * Service Handler
     * */
    internal var mServiceHandler: Handler? = null
    /**
     * Runs on the looper of the HandlerThread made in onCreate; every message's obj must be an
     * Intent, or the cast throws.
     */
    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            handleIntent(msg.obj as Intent)
        }
    }

    /**
     * Compares the invite's room with the current room. For example, if the current room is "r1",
     * an invite for "r1" is rebuilt as a SendCallMessageModel and sent on, while an invite for
     * "r2" means the user is busy in another call and goes to handleEngage.
     */
    private fun inviteCallProcessing(extraCallType : String, extraUserJid : String, extraCallStatusMessage : String, extraRoomId : String, extraCallMode : String, extraUsers : ArrayList<String>, groupId: String, extraCallMetaData : String) {
        val currentCallRoomId = GroupCallUtils.getRoomId()
        CallLogger.callTestingLog("inviteCallProcessing currentCallRoomId: $currentCallRoomId incomingCallRoomId: $extraRoomId")
        if(extraRoomId == GroupCallUtils.getRoomId()) {
            CallLogger.callLog(TAG, " #callflow  received invite while processing call with  currentCallRoomId:$currentCallRoomId extraRoomId:$extraRoomId")
            // Every field is copied from the invite unchanged, including the status message and
            // the metadata string.
            val model = SendCallMessageModel()
            model.userJid = extraUserJid
            model.callType = extraCallType
            model.callMode = extraCallMode
            model.callStatus = extraCallStatusMessage
            model.roomId = extraRoomId
            model.userList = extraUsers
            model.groupId = groupId
            model.callMetadata = extraCallMetaData
            sendInviteCallMessage(this, model)
        } else {
            CallLogger.callLog(TAG, " #callflow  user is in another call currentCallRoomId:$currentCallRoomId extraRoomId:$extraRoomId")
            handleEngage(extraCallType,extraUserJid,extraCallStatusMessage,extraRoomId,extraCallMode,extraUsers,groupId, extraCallMetaData)
        }
    }

    private fun handleEngage(extraCallType: String, extraUserJid: String, extraCallStatusMessage: String, extraRoomId: String, extraCallMode: String, extraUsers: ArrayList<String>, groupId: String, extraCallMetaData : String) {
        CallLogger.callTestingLog("handle Engage isSignalServerConnected : "+GroupCallUtils.getIsCurrentUserConnectedToSignalServer() + " isOngoingCall : "+CallManager.isOnGoingCall() +" isBackground: "+ !CallLifecycleListener.isForeground())
        // Sends the engage reply and the missed call record at once if the user is connected to
        // the signal server, has no ongoing call, or has the app in the background. Only when all
        // three are false (not connected, ongoing call, foreground) is the message retried.
        if (GroupCallUtils.getIsCurrentUserConnectedToSignalServer() || !CallManager.isOnGoingCall() || !CallLifecycleListener.isForeground()) {
            sendEngageAndCreateMissedCallNotification(
                extraRoomId,
                extraCallMetaData,
                extraUserJid,
                groupId,
                extraUsers,
                extraCallMode,
                extraCallType,
                "android"
            )
        } else {
            CallLogger.callLog(TAG, " #callflow  handleCallingMessage with delay!!")
            // Needs onCreate to have run; the retry runs on the service thread and passes the same
            // arguments to handleCallingMessage.
            mServiceHandler!!.postDelayed({
                handleCallingMessage(extraCallType,extraUserJid,extraCallStatusMessage,extraRoomId,extraCallMode,extraUsers,groupId,extraCallMetaData)
            }, 500)
        }
    }

    /**
     * Sets up a group call joined by link as an incoming call. The caller fields and
     * GroupCallUtils values are assigned before initJanusClient and insertIncomingCallLog, because
     * the call log reads groupId, callUsersList, actualCallType and callMetaDataAsString from
     * GroupCallUtils.
     */
    private fun handleJoinCallViaLink(
        extraUserJid: String,
        extraCallType: String,
        roomId: String,
        extraUsers: ArrayList<String>,
        groupId: String,
        extraCallMetaData: String
    ) {
        Logger.d(
            TAG,
            " #avcall   #joinCall  handleJoinCallViaLink With roomId:$roomId "
        )
        callInitiatorUserJid = extraUserJid
        callUsers = extraUsers
        callDirection = "incoming_call"
        callMode = "onetomany"
        GroupCallUtils.setCallDirection(callDirection!!)
        GroupCallUtils.callType = extraCallType
        GroupCallUtils.actualCallType = extraCallType
        GroupCallUtils.callMode = callMode
        // True only for "audio"; "video" or any other type leaves video unmuted.
        GroupCallUtils.isVideoMuted = extraCallType == "audio"
        GroupCallUtils.callerJid = callInitiatorUserJid
        GroupCallUtils.groupId = groupId
        GroupCallUtils.localUserSocketId = ""
        // Appends the initiator to the passed-in list itself, so the caller's list grows too;
        // nothing checks whether the initiator is already in it.
        callUsers.add(callInitiatorUserJid!!)
        checkAndHandleCallMetaData(extraCallMetaData)
        initJanusClient(
            this@WebRtcCallService,
            roomId,
            callDirection!!,
            callUsers
        )
        CallLogUtils.insertIncomingCallLog(
            callInitiatorUserJid,
            GroupCallUtils.groupId,
            GroupCallUtils.callUsersList,
            GroupCallUtils.actualCallType,
            callMode,
            "android",
            GroupCallUtils.callMetaDataAsString
        )
        // Runs after the call log is written, so the incoming entry exists before the call is
        // answered.
        handleAnswerCall()
        isDisconnectCalled.set(false)
    }

    /**
     * createMissedCallNotification() will create a missed call push notification for end users
     */
    private fun createMissedCallNotification(
        userJid: String?,
        groupId: String,
        userList: ArrayList<String>,
        callMode: String,
        callType: String?,
        roomId: String?,
        callerDevice: String,
        missedCallMetaData: String? = ""
    ) {
        try {
            Logger.d(
                TAG,
                " #avcall  #callflow createMissedCallNotification missedCallMetaData:$missedCallMetaData"
            )
            // A null userJid is compared as "", and a call from the current user never produces a
            // missed call entry.
            if ((userJid ?: "") == CallManager.currentUserId) return
            // A null roomId throws here; the catch below logs it, so nothing is inserted and no
            // listener is called. A stored log for the room with isDisplay set also ends the
            // method without recording anything.
            CallLogRoomDatabaseManager.getCallLog(roomId!!)?.let { callLog ->
                if (callLog.isDisplay) {
                    Logger.i(
                        TAG,
                        " #avcall  call log no need to show push::room id->" + roomId
                    )
                    CallLogger.callLog(TAG, " #avcall  call log no need to show push::room id->$roomId")
                    return
                }
            }

            CallLogger.callLog(TAG, " #avcall  insertMissedCallLog room id->$roomId userJid: $userJid callType: $callType ")
            // Converted only when non-null; the default "" still goes through the conversion.
            val callMetaDataJsonString = if (missedCallMetaData != null) CallMetaDataUtils.convertMetaDataStringToArray(
                missedCallMetaData
            ) else null

            CallLogUtils.insertMissedCallLog(userJid ?: "",groupId,userList,callMode,callType,roomId,callerDevice,missedCallMetaData)
            // The first argument is true when there are fewer than two users: a list of 1 gives
            // true, a list of 3 gives false. A null callType throws here after the log was
            // inserted, and the catch swallows it; a null listener skips the callback.
            CallManager.missedCallListener?.onMissedCall(userList.size < 2, userJid ?: "", groupId, callType!!, userList, callMetaDataJsonString)
            CallLogger.callTestingLog(" missed call notification posted")
        } catch (e: Exception) {
            Logger.v(TAG, e.toString())
        }
    }

    /**
     * Chooses the default audio device from the call type, "Speaker Phone" for video and
     * "Earpiece" for audio; any other type sets neither. Both are set on the UI thread.
     */
    private fun setupCall() {
        GroupCallUtils.setIsCallAgain(false)
        if (GroupCallUtils.callType == "video") {
            GroupCallUtils.setIsOnGoingVideoCall(true)
            FlyExtensions.runOnUiThread {
                CallLogger.callLog(TAG, " #callflow   #callaudiodevice  setupCall setDefaultAudioDevice SPEAKER_PHONE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice("Speaker Phone")
            }
        } else if (GroupCallUtils.callType == "audio") {
            GroupCallUtils.setIsOnGoingAudioCall(true)
            // The proximity screen-off is enabled only for outgoing audio calls.
            if(callDirection == "outgoing_call") enableProximityScreenOff()
            FlyExtensions.runOnUiThread {
                CallLogger.callLog(TAG, " #callflow   #callaudiodevice  setupCall setDefaultAudioDevice EARPIECE")
                CallAudioManager.getInstance(this@WebRtcCallService).setDefaultAudioDevice("Earpiece")
            }
        }
        LogMessage.d(TAG," #avcall   incomingCall notification appForegroundState:: "+CallLifecycleListener.isForeground())
        // An incoming call on API 29+ while the app is in the background gets the full-screen
        // foreground notification at once. Any other case shows the call UI; for incoming calls on
        // API 29+ it also schedules a recheck one second later. On API 28 an incoming call just
        // shows the UI.
        if (callDirection == "incoming_call" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !CallLifecycleListener.isForeground()) {
            CallLogger.callLog(TAG, " #callflow  creating incoming call notification-->")
            LogMessage.d(TAG, "#startForeground 5 ")
            CallLogger.callTestingLog("setupCall() VIA createIncomingCallNotification() initiate.")
            createIncomingCallNotification()
        } else {
            createNotificationForIncomingCallInBackgroundState()
            showCallUi()
        }
    }

    /**
     * For an incoming call, checks again after a second and posts the incoming call
     * notification if the app has gone to the background meanwhile.
     */
    private fun createNotificationForIncomingCallInBackgroundState() {
        // Does nothing below API 29 or for calls that are not incoming.
        if (callDirection == "incoming_call" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Posted to the main looper; after 1000 ms it checks the foreground state again and
            // posts the notification only if the app is now in the background.
            Handler(Looper.getMainLooper()).postDelayed({
                LogMessage.e(
                    TAG,
                    " #avcall  create notification for incoming call in BackgroundState::${!CallLifecycleListener.isForeground()}"
                )
                if (!CallLifecycleListener.isForeground()) {
                    LogMessage.d(TAG, "#startForeground 6 ")
                    createIncomingCallNotification()
                }
            }, 1000)
        }
    }

    /**
     * Promotes the service to the foreground with the incoming call notification built from
     * callType and callUsers. API 29+ passes the service type constant; older versions use the
     * two-argument call.
     */
    private fun handleForegroundPermissionForIncomingCallNotification(isFullScreenIntent : Boolean) {
        try {
            LogMessage.d(TAG,"#startForeground handleForegroundPermissionForIncomingCallNotification isForeground: ${!CallLifecycleListener.isForeground()}")
            // Taken for a background app on API 34+ with a full-screen intent; it passes the same
            // arguments as the API 29+ branch and differs only in its log line.
            if(!CallLifecycleListener.isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isFullScreenIntent) {
                LogMessage.d(TAG,"#startForeground handleForegroundPermissionForIncomingCallNotification UPSIDE_DOWN_CAKE background state")
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(
                        this,
                        GroupCallUtils.callType,
                        isFullScreenIntent,
                        callUsers
                    ),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
                )

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogMessage.d(TAG,"#startForeground  handleForegroundPermissionForIncomingCallNotification")
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(this,GroupCallUtils.callType,isFullScreenIntent,callUsers),
                    FOREGROUND_SERVICE_TYPE_ALLOWED_SINCE_Q_ONLY_MEDIA_PLAY_BACK_SERVICE
                )
            } else {
                startForeground(
                    CallNotificationHelper.getIncomingCallNotificationId(),
                    CallNotificationHelper.getIncomingCallNotification(this,GroupCallUtils.callType,isFullScreenIntent,callUsers)
                )
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "#startForeground Exception while trying to start foreground handleForegroundPermissionForIncomingCallNotification!! \n ${e.localizedMessage} \n ${e.message}")
        }
    }

    /**
     * createIncomingCallNotification() will create a call notification for users device
     */
    private fun createIncomingCallNotification() {
        CallLogger.callTestingLog("createIncomingCallNotification() called")
        // Needs onCreate to have set mNotificationManager; the validation notification is
        // cancelled before the full-screen incoming notification is posted.
        mNotificationManager!!.cancel(CallNotificationHelper.getCallValidationNotificationId())
        handleForegroundPermissionForIncomingCallNotification(true)
    }

    /**
     * Drops foreground state and removes its notification, then cancels the validation
     * notification by id. API 24+ uses the flag form and older versions the boolean form. Errors
     * are logged and not rethrown.
     */
    private fun cancelCallValidationNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            mNotificationManager!!.cancel(CallNotificationHelper.getCallValidationNotificationId())
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    /**
     * The order matters: the thread must start before its looper is given to ServiceHandler, and
     * mNotificationManager must be set before the channels are created and before later calls that
     * dereference it with !!.
     */
    override fun onCreate() {
        val thread = HandlerThread(TAG)
        thread.start()
        mServiceHandler = ServiceHandler(thread.looper)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        CallNotificationHelper.createNotificationChannels(mNotificationManager!!)
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        filter.addAction("android.intent.action.SCREEN_OFF")
        volumePressReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Receives volume change and screen-off broadcasts
            }
        }
        // Registered on the application context, not the service context, so it is tied to the
        // application.
        applicationContext.registerReceiver(volumePressReceiver, filter)
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        networkStateReceiver = NetworkStateReceiver()
        applicationContext.registerReceiver(networkStateReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    /**
     * Starts the audio manager first, then installs the listener that relays device and focus
     * changes.
     */
    private fun setupCallAudioManager() {
        Logger.d(TAG, " #avcall   #joinCall  setupCallAudioManager")
        CallAudioManager.getInstance(this).start()
        CallAudioManager.getInstance(this).setAudioEventsListener(object : CallAudioManager.AudioManagerEvents {
            override fun onAudioDeviceChanged(
                selectedAudioDevice: String,
                availableAudioDevices: Set<String>
            ) {
                // Every device change is broadcast as "AUDIO_DEVICE_CHANGED" for the local user,
                // whatever device was chosen.
                broadcastCallActionMessage(
                    GroupCallUtils.localUserJid, "AUDIO_DEVICE_CHANGED"
                )
            }

            override fun onAudioFocusChanged(hasFocus: Boolean) {
                Logger.d(
                    TAG,
                    " #avcall   #joinCall  onAudioFocusChanged hasFocus: $hasFocus"
                )
                CallLogger.callTestingLog("onAudioFocusChanged hasFocus: $hasFocus isOnHoldMessageNeeded: $isOnHoldMessageNeeded")
                // Losing focus sends a hold message only when a client exists and
                // isOnHoldMessageNeeded is true. Regaining focus resumes only when
                // isOnResumeMessageNeeded is true.
                if (!hasFocus) {
                    if (client != null && isOnHoldMessageNeeded)
                        sendCallOnHoldMessageForAudioFocusChanged()

                } else if (client != null && isOnResumeMessageNeeded) {
                    // Cleared before sending, so a second focus gain does not send another resume.
                    isOnResumeMessageNeeded = false
                    // Sends onHold=false with the current audio and video mute states, then
                    // restarts video capture, marks the local user "Connected" and broadcasts
                    // "ON_RESUME".
                    client!!.sendOnHoldCallMessage(
                        onHold = false,
                        isAudioMuted = GroupCallUtils.isAudioMuted,
                        isVideoMuted = GroupCallUtils.isVideoMuted,
                        localUserJid = GroupCallUtils.localUserJid
                    )
                    CallLogger.callTestingLog(" #callflow  onAudioFocusChanged  setupVideoCapture ")
                    setupVideoCapture(this@WebRtcCallService, false)
                    GroupCallUtils.setCallStatus(GroupCallUtils.localUserJid, "Connected")
                    broadcastCallStatus(GroupCallUtils.localUserJid, "ON_RESUME")
                }
            }
        })

    }
}
