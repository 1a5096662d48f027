/*
 * Manages the teardown of a call, watches the device's own phone calls to put this call on hold
 * and resume it, tracks camera availability while the call screen is hidden, and refreshes the
 * ongoing-call notification. disconnectCall is the single teardown path, guarded by an atomic
 * flag. It resets CallManager flags, stops tones, writes the call log and clears call data. It
 * also removes the listeners added by registerTelephonyCallListener and
 * setupCameraAvailabilityListener, closes the client, drops every pending runnable from
 * mServiceHandler and unbinds. mServiceHandler is dereferenced with !! by both the camera setup
 * and the teardown, so it must be assigned before either runs.
 */
package com.norroria.flycall.webrtc

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import com.norroria.R
import com.norroria.TAG
import com.norroria.isInternetAvailable
import com.norroria.isPermissionAllowed
import com.norroria.runOnUiThread
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.janusvideoroom.JanusClient
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.CameraPosition
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.PendingIntentHelper
import com.norroria.flydatabase.FlyDatabaseManager
import java.util.concurrent.atomic.AtomicBoolean

// Excerpt of WebRtcCallService: this part holds the telephony and camera listeners,
// the call disconnect path, the media session setup and the ongoing call notification update.
// Members declared in other parts and used here:
//   private val inviteCallRunnable: Runnable
//   private val missedCallRunnable: Runnable
//   private val reconnectingRunnable: Runnable
//   private val cameraAvailabilityRunnable: Runnable
//   private val incomingCallRunnable: Runnable
//   private fun cancelIncomingCallNotification()
//   private fun sendCallOnHoldMessageForAudioFocusChanged()
//   fun disableProximityScreenOff()
//   fun closeClient(s: String, z: Boolean = false)
//   fun checkAndSendOfflineDisconnectMessage(needToSendOfflineDisconnect: Boolean)
//   fun broadcastCallStatus(userJid: String, callStatus: String)
//   private fun removeAttendedRunnable()
//   private fun removeInvitedRunnable()
//   fun getUpdateTimerThread(): Runnable
//   companion object (setupVideoCapture)
class WebRtcCallService : Service(), RtcListener {
    /**
     * Janus client of the current call session. The telephony handlers send hold or resume
     * messages only while it is non-null.
     */
    private var client: JanusClient? = null

    /**
     * Set by the first disconnectCall through compareAndSet; while it stays true, further
     * disconnectCall invocations skip the whole teardown.
     */
    private val isDisconnectCalled = AtomicBoolean(false)
    /**
     * Reset to false during teardown so the next incoming call starts from a clean state.
     */
    private val isIncomingCalled = AtomicBoolean(false)
    /**
     * Cleared near the end of disconnectCall, after the client is closed and the service is
     * unbound.
     */
    internal var callInstancesInitiated = AtomicBoolean(false)
    /**
     * The manager and callback are both kept so unRegisterCameraAvailabilityListener can remove
     * the exact callback instance that was registered.
     */
    private var mCameraManager: CameraManager? = null
    private var mCameraCallback: CameraManager.AvailabilityCallback? = null
    /**
     * Handler that runs the call timers and receives camera availability callbacks;
     * removeCallbacks on it cancels pending work by Runnable instance.
     */
    internal var mServiceHandler: Handler? = null

    /**
     * When run, it disconnects without carbon marking and allows an offline disconnect message,
     * because it passes needToSendOfflineDisconnect as true.
     */
    private val outgoingCallRunnable = object : Runnable {
        override fun run() {
            disconnectCall(false, true, "outgoingCallRunnable")
        }
    }

    /**
     * isCarbonDisconnect reaches only updateCallLogToDisplay for calls that never connected.
     * needToSendOfflineDisconnect is handed to checkAndSendOfflineDisconnectMessage, and
     * disconnectComingFrom is used only for logging.
     */
    private fun disconnectCall(
        isCarbonDisconnect: Boolean,
        needToSendOfflineDisconnect: Boolean,
        disconnectComingFrom: String
    ) {
        CallLogger.callTestingLog(
            "disconnectCall() called..." +
                "isDisconnectCalled: $isDisconnectCalled disconnectComingFrom: $disconnectComingFrom",
            true
        )

        // Only the caller that flips the flag from false to true performs the teardown, so racing
        // sources such as timers, listeners and client events end the call exactly once.
        if (isDisconnectCalled.compareAndSet(false, true)) {
            CallLogger.callLog(TAG,
                " #callsametime  disconnect call progress-->")
            // Marked as in progress for the whole teardown and cleared after the notification is
            // cancelled further down.
            CallManager.setIsCallDisconnectingInProgress(true)
            CallManager.setIsOutgoingCallPayloadSent(false)
            CallManager.setIsIncomingCallPayloadReceived(false)
            CallManager.outgoingCallMakeStatus = false

            // Runs before clearCallData below, while GroupCallUtils still holds the room and user
            // data of this call.
            checkAndSendOfflineDisconnectMessage(needToSendOfflineDisconnect)
            Logger.d(TAG, " #avcall   #joinCall  disconnectCall() called")
            Logger.d(TAG, " #avcall  #disconnect disconnectCall start")

            // Releasing the media session stops media button events from reaching
            // MediaSessionCallback once the call is over.
            mediaSession?.run {
                release()
            }
            isOnRoomCreatedCalled = false
            isIncomingCalled.set(false)

            currentIncomingCallRoomId = ""

            // Audio tones are stopped on the UI thread. The disconnected tone is skipped when
            // GroupCallUtils reports a call-again, and stop() then ends all call audio.
            runOnUiThread {
                CallAudioManager.getInstance(this).stopCallerTone()
                CallAudioManager.getInstance(this).stopRingTone()

                if (!GroupCallUtils.getIsCallAgain())
                    CallAudioManager.getInstance(this).playDisconnectedTone()
                CallAudioManager.getInstance(this).stop()
            }

            // A connected call only gets its end time stamped. A call that never connected has its
            // log entry made displayable, with the carbon flag marking whether the disconnect came
            // from another device of the same user.
            if (GroupCallUtils.isCallConnected()) {
                CallLogUtils.updateCallEndTime(GroupCallUtils.getRoomId())
            } else {
                CallLogger.callLog(
                    TAG,
                    " #avcall  disconnectCall updateCallLogToDisplay call log not connected!! "
                )
                CallLogUtils.updateCallLogToDisplay(
                    GroupCallUtils.getRoomId(),
                    isCarbonDisconnect
                )
            }

            // Call data is cleared only after both call log paths above have read the room id.
            GroupCallUtils.clearCallData(GroupCallUtils.getCallLinkBehaviour())
            unRegisterTelephonyCallListener()
            unRegisterCameraAvailabilityListener()
            closeClient("disconnectCall() client close called!!")
            // Every runnable that could still fire is removed. Because removal matches by
            // instance, getUpdateTimerThread must return the same Runnable object that was posted.
            mServiceHandler!!.removeCallbacks(reconnectingRunnable)
            mServiceHandler!!.removeCallbacks(getUpdateTimerThread())
            mServiceHandler!!.removeCallbacks(missedCallRunnable)
            mServiceHandler!!.removeCallbacks(incomingCallRunnable)
            mServiceHandler!!.removeCallbacks(outgoingCallRunnable)
            mServiceHandler!!.removeCallbacks(inviteCallRunnable)
            mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
            removeAttendedRunnable()
            removeInvitedRunnable()
            // A call joined through a link keeps its link behaviour, its target views and its
            // local proxy sink; every other call clears all three.
            if (!CallManager.isOnJoinCallViaLink()) {
                Logger.d(TAG, " #avcall   #joinCall  not join call clear target view and local proxy video sink!!")
                GroupCallUtils.setCallLinkBehaviour("")
                CallManager.clearTargetViewForVideoSinks()
                CallManager.clearLocalProxyVideoSink()
            }

            CallManager.unbindCallService()

            disableProximityScreenOff()
            callInstancesInitiated.set(false)
            CallAudioManager.getInstance(this).vibrationStop()

            cancelIncomingCallNotification()

            // The in-progress flag is lowered only after every cleanup step. The camera is reset
            // to the front one so the next call starts from a known position.
            CallManager.setIsCallDisconnectingInProgress(false)
            CallManager.setCurrentCameraPosition(CameraPosition.FrontCamera)
            CallManager.sendCallActionMessage(
                com.norroria.getString(R.string.fly_info_action_disconnect_call_success),
                true,
                100500,
                false
            )
            Logger.d(TAG, " #avcall  #disconnect #callflow disconnectCall done")
        }
    }

    /**
     * Acts only when there is no internet. It stores a disconnect payload of socket id, room id,
     * call type and local jid in the offline action table for later delivery.
     */
    private fun insertOfflineCallDisconnectPayload() {
        if (!isInternetAvailable(this)) {
            CallLogger.callLog(
                TAG,
                " #callflow  socketid::" + GroupCallUtils.getLocalUserSocketId() + "::" +
                    "roomid::" + GroupCallUtils.getRoomId() + "::calltype::" +
                    GroupCallUtils.getActualCallType() + "::getlocaluserjid:" +
                    GroupCallUtils.getLocalUserJid()
            )
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCallPayload(
                GroupCallUtils.getLocalUserSocketId(),
                GroupCallUtils.getRoomId(),
                GroupCallUtils.getActualCallType(),
                GroupCallUtils.getLocalUserJid(),
                "com.contus.call.disconnect"
            )
        }
    }

    /**
     * Unlike the disconnect variant, this stores a busy payload whether or not the device is
     * online.
     */
    private fun insertOfflineCallBusyPayload() {
        CallLogger.callLog(
            TAG,
            " #callflow  insertOfflineCallBusyPayload socketid::" + GroupCallUtils.getLocalUserSocketId() + "::" +
                "roomid::" + GroupCallUtils.getRoomId() + "::calltype::" +
                GroupCallUtils.getActualCallType() + "::getlocaluserjid:" +
                GroupCallUtils.getLocalUserJid()
        )
        FlyDatabaseManager.OFFLINE_ACTION.insertOfflineCallPayload(
            GroupCallUtils.getLocalUserSocketId(),
            GroupCallUtils.getRoomId(),
            GroupCallUtils.getActualCallType(),
            GroupCallUtils.getLocalUserJid(),
            "com.contus.call.busy"
        )
    }

    /**
     * lateinit; unRegisterTelephonyCallListener checks isInitialized first, so tearing down a call
     * that never registered a listener does not throw.
     */
    internal lateinit var telephonyManager: TelephonyManager
    private var phoneStateListener: PhoneStateListener? = null
    private var telephonyCallback: TelephonyCallback? = null

    /**
     * On Android 12 and later a TelephonyCallback is used, and it is registered only if
     * READ_PHONE_STATE is granted; without the permission no phone state is observed. Older
     * versions use PhoneStateListener. Both paths route to the same three handlers.
     */
    private fun registerTelephonyCallListener() {
        Logger.v(TAG, " #avcall   #telephony  registerTelephonyCallListener()")
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (isPermissionAllowed(this, Manifest.permission.READ_PHONE_STATE)) {
                telephonyCallback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                    override fun onCallStateChanged(state: Int) {
                        Logger.v(TAG, " #avcall  #telephony  android12 registerTelephonyCallListener()")
                        when (state) {
                            TelephonyManager.CALL_STATE_RINGING -> handleCallStateRinging()
                            TelephonyManager.CALL_STATE_IDLE -> handleCallStateIdle()
                            TelephonyManager.CALL_STATE_OFFHOOK -> handleCallStateOffHook()
                        }
                    }
                }
                // Callbacks are delivered on the main executor, so the handlers run on the main
                // thread.
                telephonyManager.registerTelephonyCallback(this.mainExecutor, telephonyCallback!!)
            } else {
                Logger.w(TAG, " #avcall  #telephony  READ_PHONE_STATE is not granted")
            }
        } else {
            phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    when (state) {
                        TelephonyManager.CALL_STATE_RINGING -> handleCallStateRinging()
                        TelephonyManager.CALL_STATE_IDLE -> handleCallStateIdle()
                        TelephonyManager.CALL_STATE_OFFHOOK -> handleCallStateOffHook()
                    }
                }
            }

            // Register the listener with the telephony manager
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * Gates the resume message. It is cleared before sending, so repeated IDLE events resume the
     * call only once.
     */
    private var isOnResumeMessageNeeded: Boolean = false

    /**
     * An incoming phone call ringing clears isOnHoldMessageNeeded.
     */
    private fun handleCallStateRinging() {
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_RINGING")
        isOnHoldMessageNeeded = false
    }

    private fun handleCallStateIdle() {
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_IDLE")
        // The property is copied into a local value so the null check smart-casts and cannot
        // change between the check and the send.
        val client = client
        if (client != null && isOnResumeMessageNeeded) {
            isOnResumeMessageNeeded = false
            // First argument false marks a resume rather than a hold. The current audio and video
            // mute states are resent so peers restore the right media.
            client.sendOnHoldCallMessage(
                false, GroupCallUtils.isAudioMuted(),
                GroupCallUtils.isVideoMuted(),
                GroupCallUtils.getLocalUserJid()
            )
            CallLogger.callTestingLog(" #callflow  handleCallStateIdle  setupVideoCapture ")
            // After the resume message, video capture is set up again and the local user is marked
            // Connected, then broadcast as ON_RESUME.
            setupVideoCapture(this, false)
            GroupCallUtils.setCallStatus(GroupCallUtils.getLocalUserJid(), "Connected")
            broadcastCallStatus(GroupCallUtils.getLocalUserJid(), "ON_RESUME")
        } else {
            Logger.d(TAG, " #avcall  #telephony  Skipping telephony onResume message")
        }
    }

    /**
     * Going off hook, whether answering or dialling a phone call, puts this call on hold through
     * the audio focus path, but only while a client exists.
     */
    private fun handleCallStateOffHook() {
        CallLogger.callTestingLog(" #callflow  handleCallStateOffHook() called..")
        Logger.d(TAG, " #avcall  #telephony  CALL_STATE_OFF HOOK")
        client?.let {
            sendCallOnHoldMessageForAudioFocusChanged()
        } ?: run {
            Logger.d(TAG, " #avcall  #telephony  Skipping telephony onHold message")
        }
    }

    private var mediaSession: MediaSessionCompat? = null

    /**
     * The media button intent is aimed explicitly at MediaButtonIntentReceiver and wrapped in a
     * broadcast PendingIntent with request code 0. Session events go to MediaSessionCallback, and
     * the session must be active to receive buttons. disconnectCall releases it.
     */
    private fun setupMediaSession() {
        val mediaButtonReceiver = ComponentName(
            applicationContext,
            MediaButtonIntentReceiver::class.java
        )
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = mediaButtonReceiver
        val buttonReceiverPendingIntent = PendingIntentHelper.getBroadcast(
            applicationContext, 0, mediaButtonIntent
        )
        mediaSession = MediaSessionCompat(
            this, TAG, mediaButtonReceiver,
            buttonReceiverPendingIntent
        )
        val mediaSessionCallback = MediaSessionCallback(applicationContext)
        mediaSession!!.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mediaSession!!.setCallback(mediaSessionCallback)
        mediaSession!!.isActive = true
        mediaSession!!.setMediaButtonReceiver(buttonReceiverPendingIntent)
    }

    /**
     * Both callbacks act only when the call screen is in the background or in picture-in-picture
     * mode and a local proxy sink exists. They flip isFrameAvailable and debounce
     * cameraAvailabilityRunnable: for example, unavailable then available 300 ms apart leaves one
     * run, 1000 ms after the second event.
     */
    private fun setupCameraAvailabilityListener() {
        mCameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        mCameraCallback = object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) {
                super.onCameraAvailable(cameraId)
                CallLogger.callLog(TAG, " #callflow  mCameraManager onCameraAvailable cameraId: $cameraId")
                if (!CallLifecycleListener.isForeground() || GroupCallUtils.getPIPMode()) {
                    val localProxyVideoSink = CallManager.getLocalProxyVideoSink()
                    if (localProxyVideoSink != null) {
                        localProxyVideoSink.isFrameAvailable = true
                        mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
                        mServiceHandler!!.postDelayed(cameraAvailabilityRunnable, 1000)
                        CallLogger.callLog(
                            TAG,
                            " #callflow  mCameraManager onCameraAvailable getLocalProxyVideoSink: isFrameAvailable" +
                                localProxyVideoSink.isFrameAvailable
                        )
                    }
                }
            }

            override fun onCameraUnavailable(cameraId: String) {
                super.onCameraUnavailable(cameraId)
                CallLogger.callLog(TAG, " #callflow  mCameraManager onCameraUnavailable cameraId: $cameraId")
                if (!CallLifecycleListener.isForeground() || GroupCallUtils.getPIPMode()) {
                    val localProxyVideoSink = CallManager.getLocalProxyVideoSink()
                    if (localProxyVideoSink != null) {
                        localProxyVideoSink.isFrameAvailable = false
                        mServiceHandler!!.removeCallbacks(cameraAvailabilityRunnable)
                        mServiceHandler!!.postDelayed(cameraAvailabilityRunnable, 1000)
                        CallLogger.callLog(
                            TAG,
                            " #callflow  mCameraManager onCameraUnavailable getLocalProxyVideoSink: isFrameAvailable" +
                                localProxyVideoSink.isFrameAvailable
                        )
                    }
                }
            }
        }
        // Passing mServiceHandler delivers camera events on the same handler that runs
        // cameraAvailabilityRunnable.
        mCameraManager!!.registerAvailabilityCallback(mCameraCallback!!, mServiceHandler)
    }

    private fun unRegisterTelephonyCallListener() {
        Logger.d(TAG, " #avcall   #telephony  unRegisterTelephonyCallListener")
        // Returns early when no listener was ever registered, because the lateinit manager is then
        // unset.
        if (!this::telephonyManager.isInitialized) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later there is nothing to remove when registration was skipped for
            // lack of permission, since telephonyCallback then stays null.
            telephonyCallback?.let {
                telephonyManager.unregisterTelephonyCallback(it)
            }
        } else {
            // LISTEN_NONE stops all updates to the old-style listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    private fun unRegisterCameraAvailabilityListener() {
        // Does nothing when setupCameraAvailabilityListener never ran and the manager is still
        // null.
        mCameraManager?.run {
            if (mCameraCallback != null) {
                unregisterAvailabilityCallback(mCameraCallback!!)
            }
        }
    }

    /**
     * Starts true; a ringing phone call sets it to false.
     */
    var isOnHoldMessageNeeded = true

    private var callDuration: String? = null
    private var isForegroundNotificationLaunched = false
    var unBound = true
    fun updateNotification() {
        // When the service is unbound or the foreground notification has been launched, the
        // ongoing-call notification is rebuilt from call type, direction, mode, duration (empty
        // until set) and users. Otherwise that notification id is cancelled.
        if (unBound || isForegroundNotificationLaunched) {
            mNotificationManager!!.notify(
                CallNotificationHelper.getOngoingCallNotificationId(),
                CallNotificationHelper.getOngoingCallNotification(
                    this@WebRtcCallService,
                    GroupCallUtils.getCallType(),
                    GroupCallUtils.getCallDirection(),
                    callMode,
                    callDuration ?: "",
                    callUsers
                )
            )

            mNotificationManager!!.cancel(CallNotificationHelper.getOngoingCallNotificationId())
        } else {
            mNotificationManager!!.cancel(CallNotificationHelper.getOngoingCallNotificationId())
        }
    }

    private var callDirection: String? = null
    var isOnRoomCreatedCalled: Boolean = false
    /**
     * Mode passed to the ongoing-call notification, starting as one-to-one.
     */
    private var callMode = "onetoone"
    private var callUsers = ArrayList<String>()
    private var mNotificationManager: NotificationManager? = null
    /**
     * Emptied by disconnectCall so no later check matches the room of a finished call.
     */
    private var currentIncomingCallRoomId = ""
}
