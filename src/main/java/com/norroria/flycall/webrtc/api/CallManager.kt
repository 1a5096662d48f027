package com.norroria.flycall.webrtc.api

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.telephony.TelephonyManager
import android.view.WindowManager

import androidx.lifecycle.ProcessLifecycleOwner

import com.norroria.R
import com.norroria.TAG
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.getString
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.isPermissionAllowed
import com.norroria.runOnUiThread
import com.norroria.api.FlyCore
import com.norroria.api.GroupManager
import com.norroria.flycall.call.database.CallLogRoomDatabase
import com.norroria.flycall.call.database.CallLogUtils
import com.norroria.flycall.call.database.model.CallLog
import com.norroria.flycall.call.joincall.JoinCallListener
import com.norroria.flycall.call.joincall.JoinCallViaLinkClient
import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.CallMediaManager.OnCameraFirstFrameListener
import com.norroria.flycall.call.utils.CallNotificationHelper
import com.norroria.flycall.call.utils.CallParticipantUtils
import com.norroria.flycall.call.utils.CameraPosition
import com.norroria.flycall.call.utils.DefaultVideoWidthHeightAdjuster
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallAudioManager
import com.norroria.flycall.webrtc.CallLifecycleListener
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.Logger.d
import com.norroria.flycall.webrtc.ProxyVideoSink
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.models.IncomingCallIntentData
import com.norroria.flycommons.Error
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flynetwork.di.NetworkComponent
import com.norroria.xmpp.FlyXMPP

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.webrtc.EglBase
import org.webrtc.PeerConnection

object CallManager {
    lateinit var applicationContext: Context
        internal set
    private var eventsListener: CallEventsListener? = null
    private var callActionListener: CallActionListener? = null
    private var missedMissedCallListener: MissedCallListener? = null
    private var callHelper: CallHelper? = null
    internal var callNameHelper: CallNameHelper? = null
    private var callFeatureAvailabilityListener: CallFeatureAvailabilityListener? = null
    private var calllogListener: CallLogListener? = null
    private var callUiListener: CallUiListener? = null
    internal var callActivityClass: Class<*>? = null
    private var janusWebsocketServerUrl: String? = null
    internal var signalServerUrl: String? = null
    internal var currentUserId: String? = null
    private var localProxyVideoSink: ProxyVideoSink? = null
    private var cameraPosition: CameraPosition = CameraPosition.FrontCamera
    private var callDisconnectingInProgress = false
    private var isJoinCallInitialised = false
    private var joinCallRetryCount = 0
    private var joinCallViaLinkClient: JoinCallViaLinkClient? = null
    private var connectionQualityListener: ConnectionQualityListener? = null
    private const val callLogPerPageSize = 20
    private var incomingCallPayloadReceived = false
    private var outGoingCallPayloadSentToServer = false
    private var incomingCallProcessing = false
    private var outGoingCallMakeStatus = false
    private var maximumVideoBitrate = 1800000
    private var minimumVideoBitrate = 800000
    private var maximumUsersCount = 8

    @JvmStatic
    lateinit var networkComponent: NetworkComponent

    lateinit var cameraFrameListener: OnCameraFirstFrameListener

    private var iceServerList: List<PeerConnection.IceServer> = ArrayList()
    internal var videoWidthHeightAdjuster: VideoWidthHeightAdjuster = DefaultVideoWidthHeightAdjuster
    private var finalJidList: ArrayList<String> = arrayListOf()

    internal var rootEglBase: EglBase? = null
    var callIntentData: IncomingCallIntentData? = null
    var coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var isBindServiceCalled = AtomicBoolean(false) // Initialize with default value

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            LogMessage.i(TAG," #avcall  service connected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogMessage.i(TAG," #avcall  service disconnected")
        }
    }

    @JvmStatic
    fun setRootEglBase(eglBase: EglBase?) {
        rootEglBase = eglBase
    }

    @JvmStatic
    fun getRootEglBase(): EglBase? {
        return rootEglBase
    }

    /**
     * Returns the ICE servers, loading them when the list is still empty.
     */
    @JvmStatic
    fun getIceServers(): List<PeerConnection.IceServer> {
        if (iceServerList.isEmpty()) {
            iceServerList = WebRtcUtils.getIceServers()
        }
        Logger.d(TAG, " #avcall   getIceServers() count: ${iceServerList.size}")
        return iceServerList
    }

    @Deprecated(message = "This list will be formed internally")
    @JvmStatic
    fun setIceServers(iceServerList: List<PeerConnection.IceServer>) {
        Logger.d(TAG, " #avcall   setIceServers() count: ${iceServerList.size}")
        this.iceServerList = iceServerList
    }

    internal fun init(context: Context) {
        applicationContext = context.applicationContext ?: context
        d(TAG, " #avcall   init()")
        CallLogRoomDatabase.initDatabase(applicationContext)
        SharedPreferenceManager.instance.storeBoolean("call_sdk_initialized", true)
        ProcessLifecycleOwner.get().lifecycle.addObserver(CallLifecycleListener())
        networkComponent = NetworkComponent(applicationContext)
        Logger.enableDebugLogging(false)
    }

    internal fun setIsIncomingCallPayloadReceived(isIncomingCallPayloadReceived: Boolean) {
        incomingCallPayloadReceived = isIncomingCallPayloadReceived
    }

    @JvmStatic
    fun isIncomingCallPayloadReceived(): Boolean {
        return incomingCallPayloadReceived
    }

    internal fun setIsOutgoingCallPayloadSent(isOutgoingCallPayloadSent: Boolean) {
        outGoingCallPayloadSentToServer = isOutgoingCallPayloadSent
    }

    @JvmStatic
    fun isOutgoingCallPayloadSent(): Boolean {
        return outGoingCallPayloadSentToServer
    }

    internal fun setIsIncomingCallProcessing(isIncomingCallProcessing: Boolean) {
        incomingCallProcessing = isIncomingCallProcessing
    }

    @JvmStatic
    fun isIncomingCallProcessing(): Boolean {
        return incomingCallProcessing
    }

    internal fun setOutgoingCallMakeStatus(isOutgoingCallMade: Boolean) {
        CallLogger.callLog(TAG, " #callsametime  setOutgoingCallMakeStatus::-->$isOutgoingCallMade")
        outGoingCallMakeStatus = isOutgoingCallMade
    }

    fun getOutgoingCallMakeStatus(): Boolean {
        return outGoingCallMakeStatus
    }

    @JvmStatic
    fun isCallDisconnectingInProgress(): Boolean {
        return callDisconnectingInProgress
    }

    internal fun setIsCallDisconnectingInProgress(isCallDisconnectingInProgress: Boolean) {
        callDisconnectingInProgress = isCallDisconnectingInProgress
    }

    /**
     * The setCallEventsListener function allows the client to specify a listener for call events.
     * This function also sets up the listener in the CallEventsManager class. This is so that all
     * the events that are triggered in this SDK can be handled by the client application's
     * listener implementation.
     *
     * @param listener Pass the listener of the interface.
     */
    @JvmStatic
    fun setCallEventsListener(listener: CallEventsListener) {
        Logger.d(TAG, " #avcall   setCallEventsListener()")
        eventsListener = listener
        CallEventsManager.setupListener(eventsListener!!)
    }

    @JvmStatic
    fun setCallUiListener(listener: CallUiListener) {
        Logger.d(TAG, " #avcall   setCallUiListener()")
        callUiListener = listener
        CallEventsManager.setupCallUiListener(callUiListener!!)
        CallNotificationHelper.setupCallUiListener(callUiListener!!)
    }

    @JvmStatic
    fun removeCallUiListener(listener: CallUiListener) {
        if (listener == callUiListener) {
            Logger.d(TAG, " #avcall   removeCallUiListener() success")
            callUiListener = null
            CallEventsManager.removeCallUiListener()
            CallNotificationHelper.removeCallUiListener()
        } else {
            Logger.d(TAG, " #avcall   removeCallUiListener() failure")
        }
    }

    @JvmStatic
    fun removeCallEventsListener(listener: CallEventsListener) {
        if (listener == eventsListener) {
            Logger.d(TAG, " #avcall   removeCallEventsListener() success")
            eventsListener = null
            CallEventsManager.removeListener()
        } else {
            Logger.d(TAG, " #avcall   removeCallEventsListener() failure")
        }
    }

    /**
     * The getCallEventsListener function returns the listener that was passed into the CallEventsManager class.
     * This function can be used to get a reference to our app's implementation of this interface.
     *
     *
     * @return The eventslistener object that is passed in to the setlistener function
     */
    @JvmStatic
    fun getCallEventsListener(): CallEventsListener? {
        Logger.d(TAG, " #avcall   getCallEventsListener()")
        return eventsListener
    }

    @JvmStatic
    fun setMissedCallListener(listenerMissed: MissedCallListener) {
        Logger.d(TAG, " #avcall   setMissedCallListener()")
        missedMissedCallListener = listenerMissed
    }

    @JvmStatic
    fun getMissedCallListener(): MissedCallListener? {
        Logger.d(TAG, " #avcall   getMissedCallListener()")
        return missedMissedCallListener
    }

    @JvmStatic
    fun setCallHelper(helper: CallHelper) {
        Logger.d(TAG, " #avcall   setCallHelper()")
        callHelper = helper
    }

    @JvmStatic
    fun getCallHelper(): CallHelper? {
        return callHelper
    }

    @JvmStatic
    fun setCallNameHelper(helper: CallNameHelper) {
        Logger.d(TAG, " #avcall   setCallHelper()")
        callNameHelper = helper
    }

    @JvmStatic
    fun getCallNameHelper(): CallNameHelper? {
        return callNameHelper
    }

    @JvmStatic
    fun setCallFeatureAvailabilityListener(helper: CallFeatureAvailabilityListener) {
        Logger.d(TAG, " #avcall   setCallFeatureAvailabilityListener()")
        callFeatureAvailabilityListener = helper
    }

    @JvmStatic
    fun getCallFeatureAvailabilityListener(): CallFeatureAvailabilityListener? {
        return callFeatureAvailabilityListener
    }

    @JvmStatic
    fun setCallLogListener(helper: CallLogListener) {
        Logger.d(TAG, " #avcall   setCallLogListener()")
        calllogListener = helper
    }

    @JvmStatic
    fun getCallLogListener(): CallLogListener? {
        return calllogListener
    }


    @JvmStatic
    fun setCallActivityClass(callActivity: Class<*>) {
        Logger.d(TAG, " #avcall   setCallActivityClass()")
        callActivityClass = callActivity
    }

    @JvmStatic
    fun getCallActivityClass(): Class<*>? {
        Logger.d(TAG, " #avcall   getCallActivityClass()")
        return callActivityClass
    }

    @JvmStatic
    fun enableCallLogExport(enable: Boolean = false) {
        Logger.d(TAG, "#calllog set enable callLog export::$enable")
        Prefs.save("call_log_export_enable", enable)
    }

    internal fun isCallLogExportEnabled(): Boolean {
        return Prefs.getBoolean("call_log_export_enable")
    }

    @JvmStatic
    fun enableDebugLogs(enable: Boolean = false) {
        Logger.d(TAG, "#calllog set debug :$enable")
        Prefs.save("enable_debug_log", enable)
    }

    internal fun isDebugLogEnabled(): Boolean {
        return Prefs.getBoolean("enable_debug_log")
    }

    private fun handleFeatureNotAvailable(
        errorMessage: String,
        errorCode: Int,
        listener: CallActionListener?
    ) {
        d(
            TAG,
            " #avcall   handleFeatureNotAvailable errorMessage: $errorMessage")
        sendCallActionMessage(errorMessage, false, errorCode, false, listener)
    }

    /**
     * The makeVoiceCall function is used by the user to make a voice call.
     *
     * @param listener  Listen for the call action response.
     */
    @JvmStatic
    fun makeVoiceCall(calleeJid: String, callMetaDataArray: Array<CallMetaData>? = arrayOf(),
        listener: CallActionListener)
    {
        CallLogger.callLog(TAG, " #callflow   makeVoiceCall():from: ${getCurrentUserId()} to: $calleeJid")
        if (getCallFeatureAvailabilityListener()?.validateCallFeatureAvailability(FeaturesList.ONE_TO_ONE_CALL) == false) {
            handleFeatureNotAvailable(
                getString(R.string.fly_error_forbidden_exception),
                403, listener
            )
            return
        }
        if (getCurrentUserId().isEmpty() || calleeJid.isEmpty()) {
            handleFeatureNotAvailable(getString(R.string.fly_error_empty_caller_or_callee_jid),
                799, listener)
            return
        }

        if (getCurrentUserId() == calleeJid) {
            handleFeatureNotAvailable(getString(R.string.fly_error_called_jid_and_callee_jid_is_same),
                799, listener)
            return
        }
        if (getJanusWebSocketServerUrl().isBlank() || getSignalServerUrl().isBlank() ||
            getIceServers().isEmpty()) {
            handleFeatureNotAvailable(getString(R.string.fly_error_call_server_details_is_empty),
                799, listener)
            return
        }
        if (isAudioCallPermissionsGranted()) {
            if (isInternetAvailable(applicationContext)) {
                if (isIncomingCallProcessing() ||
                    GroupCallUtils.getCallDirection() == "incoming_call") {
                    handleSecondIncomingCall(listener)
                    return
                }
                setupCallActionListener(listener)
                setOutgoingCallMakeStatus(true)
                GroupCallUtils.makeCall(
                    getCurrentUserId(),
                    arrayListOf(calleeJid),
                    "audio",
                    checkInputCallMetaData(callMetaDataArray)
                )
            } else {
                sendCallActionMessage(
                    getString(R.string.fly_call_error_msg_no_internet),
                    false, 800, false, listener
                )
            }
        } else {
            handleCallPermissionsNotGranted(listener)
        }
    }

    private fun handleCallPermissionsNotGranted(listener: CallActionListener?) {
        if (!isPermissionAllowed(
                applicationContext,
                "android.permission.RECORD_AUDIO"
            )
        ) {
            val errorMessage = String.format(
                getString(R.string.fly_info_permission_not_granted),
                "android.permission.RECORD_AUDIO"
            )
            sendCallActionMessage(
                errorMessage,
                false,
                100606,
                false,
                listener
            )
        } else if (!isPermissionAllowed(applicationContext, "android.permission.READ_PHONE_STATE")) {
            val errorMessage = String.format(
                getString(R.string.fly_error_call_permissions_not_granted_listener),
                "android.permission.READ_PHONE_STATE"
            )
            sendCallActionMessage(
                errorMessage, false,
                100510, false, listener
            )
        } else if (!isPermissionAllowed(applicationContext, "android.permission.CAMERA")) {
            val errorMessage = String.format(
                getString(R.string.fly_info_permission_not_granted),
                "android.permission.CAMERA"
            )
            sendCallActionMessage(
                errorMessage,
                false,
                100607,
                false,
                listener
            )
        }
    }

    private fun handleSecondIncomingCall(listener: CallActionListener?) {
        sendCallActionMessage(
            getString(R.string.fly_incoming_call_receiving_toast),
            false,
            100507,
            false,
            listener
        )
    }

    /**
     * This function is used to initiate a video call with a single user.
     *
     * @param listener  Listen for the call action response.
     */
    @JvmStatic
    fun makeVideoCall(
        calleeJid: String,
        callMetaDataArray: Array<CallMetaData>? = arrayOf(),
        listener: CallActionListener
    ) {
        CallLogger.callLog(TAG, " #callflow   makeVideoCall():from: ${getCurrentUserId()} to: $calleeJid")
        if (getCurrentUserId().isEmpty() || calleeJid.isEmpty()) {
            handleFeatureNotAvailable(getString(R.string.fly_error_empty_caller_or_callee_jid),
                799, listener)
            return
        }
        if (getCallFeatureAvailabilityListener()?.validateCallFeatureAvailability(FeaturesList.ONE_TO_ONE_CALL) == false) {
            handleFeatureNotAvailable(getString(R.string.fly_error_forbidden_exception),
                403, listener)
            return
        }
        if (getCurrentUserId() == calleeJid) {
            handleFeatureNotAvailable(getString(R.string.fly_error_called_jid_and_callee_jid_is_same),
                799, listener)
            return
        }
        if (getJanusWebSocketServerUrl().isBlank() || getSignalServerUrl().isBlank() ||
            getIceServers().isEmpty()) {
            handleFeatureNotAvailable(getString(R.string.fly_error_call_server_details_is_empty),
                799, listener)
            return
        }
        if (isVideoCallPermissionsGranted()) {
            if (isInternetAvailable(applicationContext)) {
                if (isIncomingCallProcessing() ||
                    GroupCallUtils.getCallDirection() == "incoming_call") {
                    handleSecondIncomingCall(listener)
                    return
                }
                setupCallActionListener(listener)
                setOutgoingCallMakeStatus(true)
                GroupCallUtils.makeCall(
                    getCurrentUserId(),
                    arrayListOf(calleeJid),
                    "video",
                    checkInputCallMetaData(callMetaDataArray)
                )
            } else {
                sendCallActionMessageForNoInternet(listener)
            }
        } else {
            handleCallPermissionsNotGranted(listener)
        }
    }

    private fun checkInputCallMetaData(callMetaDataArray: Array<CallMetaData>? = arrayOf()): Array<CallMetaData> {
        return when {
            callMetaDataArray != null && callMetaDataArray.size > 3 ->
                callMetaDataArray.take(3).toTypedArray()
            else ->
                callMetaDataArray ?: arrayOf()
        }
    }

    /**
     * The `isOnTelephonyCall()` function is published to check if the user is having any telephony Call.
     *
     * @param context  The activity from which the function was called
     */
    @JvmStatic
    fun isOnTelephonyCall(context: Context): Boolean {
        Logger.v(TAG, " #avcall   #telephony   isOnTelephonyCall()")
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isPermissionAllowed(applicationContext, "android.permission.READ_PHONE_STATE")) {
                Logger.e(TAG, " #avcall  #telephony  READ_PHONE_STATE permission not available")
                false
            } else
                telephonyManager.callState == TelephonyManager.CALL_STATE_OFFHOOK
                        || telephonyManager.callState == TelephonyManager.CALL_STATE_RINGING
        } else {
            telephonyManager.callState == TelephonyManager.CALL_STATE_OFFHOOK
                    || telephonyManager.callState == TelephonyManager.CALL_STATE_RINGING
        }
    }

    /**
     * This function is used to check if the user has granted permissions for video call.
     */
    @JvmStatic
    fun isVideoCallPermissionsGranted(skipBlueToothPermission: Boolean = true): Boolean {
        Logger.v(TAG, " #avcall   isVideoCallPermissionsGranted()")
        if (!isPermissionAllowed(applicationContext, "android.permission.RECORD_AUDIO")) {
            return false
        }
        if (!isPermissionAllowed(applicationContext, "android.permission.CAMERA")) {
            return false
        }
        if (!isPermissionAllowed(applicationContext, "android.permission.READ_PHONE_STATE")) {
            return false
        }
        if (!skipBlueToothPermission && !isBluetoothPermissionsGranted()) {
            return false
        }
        return true
    }

    /**
     * This function is used to check if the user has granted permissions for Audio call.
     */
    @JvmStatic
    fun isAudioCallPermissionsGranted(skipBlueToothPermission: Boolean = true): Boolean {
        Logger.v(TAG, " #avcall   isAudioCallPermissionsGranted()")
        if (!isPermissionAllowed(applicationContext, "android.permission.RECORD_AUDIO")) {
            return false
        }
        if (!isPermissionAllowed(applicationContext, "android.permission.READ_PHONE_STATE")) {
            return false
        }
        if (!skipBlueToothPermission && !isBluetoothPermissionsGranted() ) {
            return false
        }
        return true
    }

    /**
     * This function is used to check if the user has granted permission for notifications (only for android 13+).
     */
    @JvmStatic
    fun isNotificationPermissionsGranted(): Boolean {
        Logger.v(TAG, " #avcall   isNotification PermissionsGranted()")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!isPermissionAllowed(
                    applicationContext,
                    "android.permission.POST_NOTIFICATIONS"
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * This function is used to check whether the app is allowed to use full screen intents.
     */
    fun canUseFullScreenIntent(): Boolean {
        val notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        var canUseFullScreenIntent = true
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                canUseFullScreenIntent = notificationManager.canUseFullScreenIntent()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        return canUseFullScreenIntent
    }

    /**
     * This function is used to check if the user has granted permissions for bluetooth. Only applicable for  greater than android 12+.
     */
    @JvmStatic
    fun isBluetoothPermissionsGranted(): Boolean {
        Logger.v(TAG, " #avcall   isBluetoothPermissionsGranted()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isPermissionAllowed(
                    applicationContext,
                    "android.permission.BLUETOOTH_CONNECT"
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The answerCall function is used to answer the received call.
     */
    @JvmStatic
    fun answerCall(callActionListener: CallActionListener) {
        CallLogger.callLog(TAG, " #callflow   answerCall()")
        if ((GroupCallUtils.getCallType() == "audio" && isAudioCallPermissionsGranted())
            || (GroupCallUtils.getCallType() == "video" && isVideoCallPermissionsGranted())) {
            WebRtcCallService.sendCallAction(applicationContext, "ANSWER_CALL")
            sendCallActionMessage(
                getString(R.string.fly_info_action_answer_success), true, 100500, false, callActionListener
            )
        } else {
            WebRtcCallService.sendCallAction(applicationContext, "DENY_CALL")
            sendCallActionMessage(
                getString(R.string.fly_error_call_permissions_not_granted_listener),
                false, 100606, false, callActionListener
            )
        }
    }

    /**
     * The muteAudio function is used to mute the audio of a user during a call.
     *
     */
    @JvmStatic
    fun muteAudio(isMute: Boolean) {
        CallLogger.callLog(TAG, " #callflow   muteAudio: $isMute")
        if (!isJoinCallInitialised) {
            WebRtcCallService.sendCallAudioMuteAction(
                applicationContext,
                isMute
            )
        } else {
            joinCallViaLinkClient?.muteAudio(isMute)
        }
    }

    /**
     * The muteVideo function is used to mute or unmute the video of a user during a call.
     *
     * @param callActionListener  Listen for the call action response.
     */
    @JvmStatic
    fun muteVideo(isMute: Boolean, callActionListener: CallActionListener? = null) {
        CallLogger.callLog(TAG, " #callflow   muteVideo: $isMute")
        d(TAG, "#callUI  #avcall    #calldebug  muteVideo: $isMute isJoinCallInitialised:$isJoinCallInitialised")
        if (isMute) {
            GroupCallUtils.setOutgoingConversionRequest(false)
            callActionListener?.onResponse(true, FlyException("", 100500))
        } else {
            cameraFrameListener = object : OnCameraFirstFrameListener {
                override fun onCameraFirstFrameAvailable() {
                    d(this@CallManager.TAG, " #avcall   #video   #calldebug  onCameraFirstFrameAvailable")
                    callActionListener?.onResponse(true, FlyException("",100500))
                    CallMediaManager.getInstance().removeCameraFrameListener(cameraFrameListener)
                }
            }
            CallMediaManager.getInstance().addCameraFrameListener(cameraFrameListener)
        }

        if (!isJoinCallInitialised) {
            d(TAG, "#callUI  #avcall    #calldebug  sendCallVideoMuteAction: $isMute")
            WebRtcCallService.sendCallVideoMuteAction(applicationContext, isMute, GroupCallUtils.getLocalUserJid())
        } else {
            joinCallViaLinkClient?.muteVideo(isMute)
        }
    }

    /**
     * The declineCall function is used to decline the call.
     */
    @JvmStatic
    fun declineCall() {
        CallLogger.callLog(TAG, " #callflow   declineCall()")
        WebRtcCallService.sendCallAction(applicationContext, "DENY_CALL")
    }

    /**
     * The isRemoteAudioMuted function is used to fetch whether the audio of the specified user is muted or not.
     *
     * @param jid    String of the user's jid (jid of the user whose audio needs to be known)
     * @return A boolean value indicating whether the user is muted or not
     */
    @JvmStatic
    fun isRemoteAudioMuted(jid: String): Boolean {
        val isRemoteMuted = CallParticipantUtils.getRemoteParticipant(jid)?.remoteAudioMuted ?: false
        d(TAG, "#callUI  #avcall   #joinCall  isRemoteAudioMuted() for jid:$jid  mute:$isRemoteMuted")
        return isRemoteMuted
    }

    /**
     * The isRemoteVideoMuted function is used to fetch whether the video of the specified user is muted or not.
     *
     * @param jid    String of the user's jid (jid of the user whose video needs to be known)
     * @return       A boolean value indicating whether the user's video is muted or not
     */
    @JvmStatic
    fun isRemoteVideoMuted(jid: String): Boolean {
        val remoteVideoMuted = CallParticipantUtils.getRemoteParticipant(jid)?.remoteVideoMuted ?: false
        d(TAG, "#callUI  #avcall    #joinCall  isRemoteVideoMuted() jid:$jid muted: $remoteVideoMuted")
        return remoteVideoMuted
    }

    /**
     * The isAudioMuted function is used to fetch whether the current user's audio is muted or not.
     *
     * @return      A boolean value indicating whether the current user's audio is muted or not
     */
    @JvmStatic
    fun isAudioMuted(): Boolean {
        return GroupCallUtils.isAudioMuted()
    }

    /**
     * The isVideoMuted function is used to fetch whether the current user's video is muted or not.
     *
     * @return       A boolean value indicating whether the current user has muted his/her video or not
     */
    @JvmStatic
    fun isVideoMuted(): Boolean {
        return GroupCallUtils.isVideoMuted()
    }


    /**
     * The isCallOnHold function is used to fetch whether the current user has placed his/her call
     * on hold or not.
     *
     * @return      A boolean value indicating whether a user has put the call on hold or not
     */
    @JvmStatic
    fun isCallOnHold(): Boolean {
        return GroupCallUtils.isCallOnHold()
    }

    /**
     * The isRemoteVideoPaused function is used to fetch whether the application has paused video
     * streaming for a specific user(jid) or not.
     *
     * @param jid    String of the user's jid (jid of the user whose video needs to be paused)
     * @return       A boolean value indicating whether the remote user's video is paused or not
     */
    @JvmStatic
    fun isRemoteVideoPaused(jid: String):Boolean {
        val isRemoteVideoPaused = CallParticipantUtils.getRemoteParticipant(jid)?.remoteVideoPaused ?: false
        d(TAG, " #avcall   isRemoteVideoMuted() for jid: $jid muteStatus: $isRemoteVideoPaused")
        return isRemoteVideoPaused
    }

    /**
     * The getCallUsersList function is used to fetch all users involved in the call.
     * It returns them as an ArrayList, and can be used to show call status of all users in a group call.
     *
     * @return       A list of all the users participating in the call
     */
    @JvmStatic
    fun getCallUsersList(): ArrayList<String> {
        return GroupCallUtils.getAvailableCallUsersList()
    }

    /**
     * The getCallConnectedUsersList function is used to get the list of users who are currently in
     * a call. This function returns an ArrayList containing all the jids (jids) of all users who are
     * currently in a call.
     *
     * @return    A list of all the users that are currently in a call
     */
    @JvmStatic
    fun getCallConnectedUsersList(): ArrayList<String> {
        return GroupCallUtils.getCallConnectedUsersList()
    }

    /**
     * The getRingingStatusUserList function is used to fetch the list of users with 'Ringing' status .
     * This function returns an ArrayList containing all the jids of all users who are currently in 'Ringing' state.
     *
     * @return A list of all users that are currently in a ringing state
     */
    @JvmStatic
    fun getRingingStatusUserList(): ArrayList<String> {
        return GroupCallUtils.ringingStatusUserList
    }

    /**
     * The getInvitedUsersList function is used to get the list of users that have been invited to
     * the current call.This function returns an ArrayList containing all the jids of all invited users.
     *
     * @return     A list of all the users that have been invited to the call
     */
    @JvmStatic
    fun getInvitedUsersList(): ArrayList<String> {
        return GroupCallUtils.invitedUsersList
    }

    internal val timeOutUsersList: ArrayList<String>
        get() = GroupCallUtils.getTimeOutUsersList()

    internal val inviteTimeOutUsersList: ArrayList<String>
        get() = GroupCallUtils.getInviteTimeOutUsersList()

    /**
     * The getReconnectingUsersList function is used to fetch a list of users that are currently
     * reconnecting to the call.
     *
     * @return     A list of users who are reconnecting to the call
     */
    @JvmStatic
    fun getReconnectingUsersList(): ArrayList<String> {
        return GroupCallUtils.getReconnectingUsersList()
    }

    /**
     * The getCallStatus function is used to fetch the status of a call. It returns user callStatus
     * as string for specific user Jid.
     *
     * @param jid             User jid for whom the call status is required
     * @return                String containing the status of the call
     */
    @JvmStatic
    fun getCallStatus(jid: String): String {
        return GroupCallUtils.getCallStatus(jid)
    }

    /**
     * The isOnGoingCall function is used to check if there is an ongoing call. It returns true if
     * there is an ongoing call and false otherwise.
     * @return                      A boolean value indicating whether or not there is an ongoing call
     */
    @JvmStatic
    fun isOnGoingCall(): Boolean {
        return GroupCallUtils.isOnGoingVideoCall() || GroupCallUtils.isOnGoingAudioCall()
    }

    @JvmStatic
    fun isOnGoingVideoCall(): Boolean {
        return GroupCallUtils.isOnGoingVideoCall()
    }


    @JvmStatic
    fun isOnGoingAudioCall(): Boolean {
        return GroupCallUtils.isOnGoingAudioCall()
    }

    /**
     * The isCallAgain function is used to check whether the call is a reconnection attempt or not.
     * If it is, then isCallAgain will be true and if not, then it will be false.
     * @return                     A boolean value
     */
    @JvmStatic
    fun isCallAgain(): Boolean {
        return GroupCallUtils.getIsCallAgain()
    }

    /**
     * The setCallAgain function is used to set a call again. This function takes in a boolean value
     * that indicates whether or not the user wants to re-establish the last call.
     *
     * @param isCallAgain   Boolean value that indicates whether or not the user wants to re-establish the last call.
     * @return              NA
     */
    @JvmStatic
    fun setCallAgain(isCallAgain: Boolean) {
        GroupCallUtils.setIsCallAgain(isCallAgain)
    }

    /**
     * The isPIPModeEnabled function is used to check if the call activity is in Picture in picture mode.
     * It returns whether the call activity is in picture-in-picture mode.
     * @return Boolean value for application is in PIP Mode
     */
    @JvmStatic
    fun isPIPModeEnabled(): Boolean {
        return GroupCallUtils.getPIPMode()
    }

    /**
     * The enablePIPMode function is used to enable or disable PIP mode.
     * @param isEnable  It is used to enable or disable PIP mode
     */
    @JvmStatic
    fun enablePIPMode(isEnable: Boolean) {
        GroupCallUtils.setPIPMode(isEnable)
    }

    /**
     * The getCallTimerStartTime function is used to fetch the call start time.
     * @return Long          Value containing the call timer start time
     */
    @JvmStatic
    fun getCallTimerStartTime(): Long {
        return GroupCallUtils.getCallStartTime()
    }

    internal fun removeTimeoutUser(userJid: String){
        GroupCallUtils.removeTimeoutUser(userJid)
    }

    @JvmStatic
    fun getGroupID(): String {
        return GroupCallUtils.getGroupId()
    }

    @JvmStatic
    fun getCallType(): String {
        return GroupCallUtils.getCallType()
    }

    @JvmStatic
    fun getCallMode(): String {
        return GroupCallUtils.getCallMode()
    }

    @JvmStatic
    fun getCallDirection(): String {
        return GroupCallUtils.getCallDirection()
    }

    @JvmStatic
    fun isCallConnected(): Boolean {
        return GroupCallUtils.isCallConnected()
    }

    @JvmStatic
    fun isCallAnswered(): Boolean {
        return GroupCallUtils.isCallAttended()
    }

    @JvmStatic
    fun isOneToOneCall(): Boolean {
        return GroupCallUtils.isOneToOneCall()
    }

    /**
     * This function is used to disconnect the current call.
     * @param callActionListener  Listen for the call action response.
     */
    @JvmStatic
    fun disconnectCall(callActionListener: CallActionListener? = null) {
        CallLogger.callLog(TAG, " #callflow  disconnectCall sendCallAction ACTION_LOCAL_HANGUP")
        callActionListener?.let {
            setupCallActionListener(it)
        }
        WebRtcCallService.sendCallAction(applicationContext, "LOCAL_HANGUP")
    }

    /**
     * This function is published to close the server connection when there is no ongoing call.
     */
    @JvmStatic
    fun closeServerConnection() {
        d(TAG, " #avcall   closeServerConnection()")
        CallLogger.callTestingLog("#closeServerConnection isOnGoingVideoCall : ${GroupCallUtils.isOnGoingVideoCall()} " +
                "isOnGoingAudioCall: ${GroupCallUtils.isOnGoingAudioCall()}")
        if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e(
                TAG, "closeServerConnection: SharedPreferenceManager.IS_LOGGED_IN is false"
            )
            return
        }
        if (!GroupCallUtils.isOnGoingVideoCall() && !GroupCallUtils.isOnGoingAudioCall() ) {
            WebRtcCallService.sendCallAction(applicationContext, "ACTION_CLOSE_SERVER_CONNECTION")
        }
    }

    /**
     * This is for setting up the server connection to receive the calls.
     */
    @JvmStatic
    fun makeServerConnection() {
        CallLogger.callLog(TAG, " #makeconnection  makeServerConnection")
        CallLogger.callTestingLog("initCallServerConnection---makeServerConnection() called isUserLoggedIn: ${
            SharedPreferenceManager.instance.getBoolean("is_logged_in")} isOnGoingCall(): ${isOnGoingCall()} " +
                "isForeground: ${CallLifecycleListener.isForeground()}")
        if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e(
                TAG, " #makeconnection " +
                        ": SharedPreferenceManager.IS_LOGGED_IN is false"
            )
            return
        }
        if (CallLifecycleListener.isForeground() && !isOnGoingCall()) {
            WebRtcCallService.sendCallAction(applicationContext, "ACTION_MAKE_SERVER_CONNECTION")
        }
    }

    /**
     * This function is published to change the audio device in call.
     * @param device        The audio device to be set
     * @return              NA
     */
    @JvmStatic
    fun setAudioDevice(device: String) {
        CallLogger.callLog(TAG, " #callflow   setAudioDevice: $device")
        CallAudioManager.getInstance(applicationContext).selectAudioDevice(device)
    }

    /**
     * This function is published to get a set of available audio devices.
     * @return              A set of available audio device's
     */
    @JvmStatic
    fun getAudioDevices(): Set<String> {
        val devices: Set<String> = CallAudioManager.getInstance(applicationContext).audioDevices
        d(TAG, " #avcall   #audio  getAudioDevices() count:  ${devices.size}")
        return devices
    }

    /**
     * This function is published to set signal server url.
     * Note: This value will be formed internally
     * @param url             The signal server url
     * @return                NA
     */
    @Deprecated(message = "This value will be formed internally")
    @JvmStatic
    fun setSignalServerUrl(url: String) {
        Logger.v(TAG, " #avcall   setSignalServerUrl: $url")
        signalServerUrl = url
        Prefs.save("signalServerDomain", url)
    }

    /**
     * This function is published to get the signal server Url.
     *
     * @return               The signal server url
     */
    @JvmStatic
    fun getSignalServerUrl(): String {
        Logger.v(TAG, " #avcall   getSignalServerUrl: ${Prefs.getString("signalServerDomain")}")
        return Prefs.getString("signalServerDomain")
    }

    /**
     * This function is published to set the JanusWebSocketServer Url.
     * Note: This value will be formed internally
     * @param url         The janus server url
     */
    @Deprecated(message = "This value will be formed internally")
    @JvmStatic
    fun setJanusWebSocketServerUrl(url: String) {
        Logger.v(TAG, " #avcall  setJanusWebSocketServerUrl: $url")
        janusWebsocketServerUrl = url
        Prefs.save("callRoutingServer", url)
    }

    /**
     * This function is published to get the JanusWebSocketServer Url.
     * @return               The JanusWebSocketServer url
     */
    @JvmStatic
    fun getJanusWebSocketServerUrl(): String {
        Logger.v(TAG, " #avcall   getJanusWebSocketServerUrl: ${Prefs.getString("callRoutingServer")}")
        return Prefs.getString("callRoutingServer")
    }

    /**
     * This function is published to set the current user Id.
     * Note: This value will be formed internally
     * @param currentUserId  the value of currentUserId
     * @return               NA
     */
    @Deprecated(message = "This value will be formed internally")
    @JvmStatic
    fun setCurrentUserId(currentUserId: String) {
        Logger.v(TAG, " #avcall   setCurrentUserId: $currentUserId")
        this.currentUserId = currentUserId
    }

    /**
     * This function is published to get the current user Id.
     * @return               The currentUserId
     */
    @JvmStatic
    fun getCurrentUserId(): String {
        Logger.v(TAG, " #avcall   getCurrentUserId: $currentUserId")
        if (currentUserId.isNullOrBlank()) {
            currentUserId = SharedPreferenceManager.instance.getCurrentUserJid()
        }
        return currentUserId!!
    }

    /**
     * This function is used to get the local proxyVideoSink.
     */
    @JvmStatic
    fun getLocalProxyVideoSink(): ProxyVideoSink? {
        Logger.v(TAG, " #avcall   getLocalProxyVideoSink() ")
        return localProxyVideoSink
    }

    /**
     * This function creates the local proxyVideoSink if it is not available yet.
     */
    @JvmStatic
    internal fun initLocalProxyVideoSink() {
        Logger.v(TAG, " #avcall   #joinCall  initLocalProxyVideoSink() ")
        if( localProxyVideoSink == null ) {
            localProxyVideoSink = ProxyVideoSink()
        }
    }


    /**
     * This function is used to clear the local proxyVideoSink.
     */
    @JvmStatic
    internal fun clearLocalProxyVideoSink() {
        Logger.v(TAG, " #avcall   clearLocalProxySink(): ${localProxyVideoSink} " +
                "hash: ${localProxyVideoSink?.hashCode() ?: 0} ")
        localProxyVideoSink = null
    }

    /**
     * This function is used to get the remote proxyVideoSink.
     *
     * @return ProxyVideoSink
     */
    @JvmStatic
    fun getRemoteProxyVideoSink(userJid: String): ProxyVideoSink? {
        Logger.v(TAG, " #avcall   #joinCall getRemoteProxyVideoSink() for: $userJid")
        return CallParticipantUtils.getRemoteParticipant(userJid)?.remoteVideoSink.also {
            Logger.v(TAG, " #avcall   #joinCall ProxyVideoSink() for: $userJid is $it")
        }
    }

    /**
     * This function is used to switch the camera.
     *
     */
    @JvmStatic
    fun switchCamera() {
        Logger.d(
            TAG," #avcall   switchCamera() "
        )
        WebRtcCallService.sendCallAction(applicationContext, "SWITCH_CAMERA")
    }

    /**
     * This function is used to add the other users to the ongoing call.
     * @param jidList                      ArrayList of String which has all user id's who want to invite
     * @param inputCallActionListener      Listen for the call action response.
     */
    @JvmStatic
    fun inviteUsersToOngoingCall(jidList: ArrayList<String>, inputCallActionListener: CallActionListener?) {
        if (getCallFeatureAvailabilityListener()?.validateCallFeatureAvailability(FeaturesList.GROUP_CALL) == false) {
            sendCallActionMessage(
                getString(R.string.fly_error_forbidden_exception),
                false, 403, false, inputCallActionListener
            )
            GroupCallUtils.setIsAddUsersToTheCall(false)
            return
        }
        if (jidList.isEmpty()) {
            sendCallActionMessage(
                getString(R.string.fly_error_users_jid_list_is_empty), false,
                803, false, inputCallActionListener
            )
            GroupCallUtils.setIsAddUsersToTheCall(false)
            return
        }
        if (!isOnGoingVideoCall() && !isOnGoingAudioCall()) {
            sendCallActionMessage(
                getString(R.string.fly_info_unable_to_invite_user_to_ongoing_call),
                false, 100609
                , false, inputCallActionListener
            )
            GroupCallUtils.setIsAddUsersToTheCall(false)
            return
        }

        CallLogger.callLog(TAG, " #callflow   inviteUsersToOngoingCall() jidList:$jidList")
        when {
            !GroupCallUtils.getIsCurrentUserConnectedToSignalServer() -> {
                CallLogger.callLog(TAG," #joinCall   inviteUsersToOngoingCall failed with ErrorCode: 100620")
                sendCallActionMessage(
                    getString(R.string.fly_info_unable_to_invite_user_to_ongoing_call),
                    false, 100620
                    , false, inputCallActionListener
                )
            }
            !GroupCallUtils.getIsCurrentUserConnectedToJanusServer() -> {
                CallLogger.callLog(TAG," #joinCall  inviteUsersToOngoingCall failed with ErrorCode: 100610")
                sendCallActionMessage(
                    getString(R.string.fly_info_unable_to_invite_user_to_ongoing_call),
                    false, 100610, false, inputCallActionListener
                )
            }
            FlyXMPP.isConnectedAndAuthenticated() -> {
                if (inputCallActionListener != null) {
                    setupCallActionListener(inputCallActionListener)
                }
                GroupCallUtils.setOutgoingInvitedUsersList(jidList,true)
                WebRtcCallService.inviteUsersInOnGoingCall(applicationContext)
                CallLogUtils.updateInviteUserList(GroupCallUtils.getRoomId(), jidList)
            }
            else -> {
                CallLogger.callLog(TAG, " #callflow   inviteUsersToOngoingCall() xmpp not connected!!")
                sendCallActionMessage(
                    getString(R.string.fly_info_unable_to_invite_user_to_ongoing_call),
                    false, 100630
                    , false, inputCallActionListener
                )
            }
        }
        GroupCallUtils.setIsAddUsersToTheCall(false)
    }

    @JvmStatic
    fun setIncomingCallIntentData(model: IncomingCallIntentData?) {
        callIntentData = model
    }

    @JvmStatic
    fun getIncomingCallIntentData() : IncomingCallIntentData? {
        return callIntentData
    }

    private fun validateInputDataForGroupCall(
        jidList: ArrayList<String>,
        groupId: String,
        listener: CallActionListener?
    ): Boolean {
        if (getCallFeatureAvailabilityListener()?.validateCallFeatureAvailability(FeaturesList.GROUP_CALL) == false) {
            handleFeatureNotAvailable(
                getString(R.string.fly_error_forbidden_exception),
                403,
                listener
            )
            return false
        }
        if (jidList.isEmpty()) {
            handleFeatureNotAvailable(
                getString(R.string.fly_error_users_jid_list_is_empty),
                799,
                listener
            )
            return false
        }
        if (getJanusWebSocketServerUrl().isBlank() || getSignalServerUrl().isBlank() ||
            getIceServers().isEmpty()
        ) {
            handleFeatureNotAvailable(
                getString(R.string.fly_error_call_server_details_is_empty),
                799,
                listener
            )
            return false
        }
        if (groupId != "") {
            if (!GroupManager.isValidGroupJid(groupId)) {
                sendCallActionMessage(
                    getString(R.string.fly_error_invalid_group_jid),
                    false, 799
                    , false,
                    listener
                )
                return false
            }
            if (!GroupManager.isMemberOfGroup(groupId, getCurrentUserId())) {
                sendCallActionMessage(
                    getString(R.string.fly_error_user_is_not_group_user),
                    false, 799
                    , false,
                    listener
                )
                return false
            }
        }
        return true
    }

    /**
     * This function is used to initiate a group call with multiple users by specifying user jids.
     * @param jidList      ArrayList for group call Users
     * @param groupId      Id if group call otherwise empty
     * @param listener     Listen for the call action response.
     */
    @JvmStatic
    fun makeGroupVoiceCall(jidList: ArrayList<String>, groupId: String, callMetaDataArray: Array<CallMetaData>? = arrayOf(),
        listener: CallActionListener) {
        finalJidList = jidList
        if (!validateInputDataForGroupCall(jidList, groupId, listener)) {
            return
        }
        if (isAudioCallPermissionsGranted()) {
            if (isInternetAvailable(applicationContext)) {
                if (checkIncomingCallProcessing()) {
                    handleSecondIncomingCall(listener)
                    return
                }
                setOutgoingCallMakeStatus(true)
                CallLogger.callLog(TAG," #callflow   makeGroupVoiceCall() with userList: $jidList")

                if (!checkMembersAvailableInGroup(groupId, jidList, listener)) {
                    setOutgoingCallMakeStatus(false)
                    return
                }
                setOutgoingCallMakeStatus(true)
                setupCallActionListener(listener)
                GroupCallUtils.makeGroupCall(applicationContext,"audio",
                    finalJidList, groupId, checkInputCallMetaData(callMetaDataArray)
                )
            } else {
                sendCallActionMessageForNoInternet(listener)
            }
        } else {
            handleCallPermissionsNotGranted(listener)
        }
    }

    private fun checkIncomingCallProcessing() : Boolean {
        return isIncomingCallProcessing() || GroupCallUtils.getCallDirection() == "incoming_call"
    }

    private fun checkMembersAvailableInGroup(groupId: String, jidList: ArrayList<String>,
        listener: CallActionListener?) : Boolean {
        if (groupId.isNotEmpty()) {
            finalJidList = removeNonMemberJidOfGroup(jidList, groupId)
            if (finalJidList.isEmpty()) {
                handleFeatureNotAvailable(getString(R.string.fly_error_users_jid_list_is_not_group_id),
                    799, listener)
                return false
            }
        }
        return true
    }

    private fun removeNonMemberJidOfGroup(jidList: ArrayList<String>, groupId: String): ArrayList<String> {
        val memberJidList: ArrayList<String> = ArrayList()
        for (jid in jidList) {
            if (GroupManager.isMemberOfGroup(groupId, jid)) {
                memberJidList.add(jid)
            }
        }
        return memberJidList
    }

    /**
     * This function is used to initiate a group video call with multiple users by specifying user jids.
     * @param jidList      ArrayList for group call Users
     * @param groupId      Id if group call otherwise empty
     * @param listener     Listen for the call action response.
     */
    @JvmStatic
    fun makeGroupVideoCall(jidList: ArrayList<String>, groupId: String, callMetaDataArray: Array<CallMetaData>? = arrayOf(),
        listener: CallActionListener) {
        finalJidList = jidList
        if (!validateInputDataForGroupCall(jidList, groupId, listener)) {
            return
        }
        if (isVideoCallPermissionsGranted()) {
            CallLogger.callLog(TAG," #callflow   makeGroupVideoCall  userList: $jidList")
            if (isInternetAvailable(applicationContext)) {
                if (checkIncomingCallProcessing()) {
                    handleSecondIncomingCall(listener)
                    return
                }
                setOutgoingCallMakeStatus(true)
                if (!checkMembersAvailableInGroup(groupId, jidList, listener)) {
                    setOutgoingCallMakeStatus(false)
                    return
                }

                setupCallActionListener(listener)
                GroupCallUtils.makeGroupCall(applicationContext,
                    "video", finalJidList, groupId, checkInputCallMetaData(callMetaDataArray))
            } else {
                sendCallActionMessageForNoInternet(listener)
            }
        } else {
            handleCallPermissionsNotGranted(listener)
        }
    }

    /**
     * This function is used to request to the second user on other end to start a call.
     */
    @JvmStatic
    fun requestVideoCallSwitch() {
        d(TAG, " #avcall   #callswitch  requestVideoCallSwitch() ")
        if (isVideoCallPermissionsGranted()) {
            muteVideo(false)
        } else {
            Logger.e(TAG, "Video call permissions are not granted")
        }
    }
    /**
     * This function is used to withdraw the request status of call that is already sent.
     */
    @JvmStatic
    fun cancelVideoCallSwitchRequest() {
        d(TAG, " #avcall   #callswitch  cancelVideoCallSwitchRequest() ")
        muteVideo(true)
    }

    /**
     * This function is used to accept the second user request to start a call.
     */
    @JvmStatic
    fun acceptVideoCallSwitchRequest() {
        d(TAG, " #avcall   #callswitch   #joinCall  acceptVideoCallSwitchRequest() ")
        if (!isPermissionAllowed(applicationContext, "android.permission.CAMERA")) {
            Logger.e(TAG, " #avcall   #callswitch  Camera permission is not granted")
            throw RuntimeException("Camera permission is not granted")
        }
        WebRtcCallService.sendCallAction(applicationContext, "CALL_REQUEST_RESPONSE", true)
        GroupCallUtils.setIsOnVideoCall(true)
        GroupCallUtils.setVideoMuted(false)
        GroupCallUtils.setRemoteVideoMuted(GroupCallUtils.getEndCallerJid(), false)
        GroupCallUtils.setInComingConversionRequest(false)
        GroupCallUtils.setOutgoingConversionRequest(false)
        GroupCallUtils.setCallType("video")
        runOnUiThread(CallManagerAcceptVideoCallSwitchRequestClosure)
    }

    /**
     * This function is used to decline the second user request to start a call.
     */
    @JvmStatic
    fun declineVideoCallSwitchRequest() {
        d(TAG, " #avcall   #callswitch  declineVideoCallSwitchRequest() ")
        WebRtcCallService.sendCallAction(applicationContext, "CALL_REQUEST_RESPONSE", false)
        GroupCallUtils.setInComingConversionRequest(false)
        GroupCallUtils.setIsOnVideoCall(false)
    }

    /**
     * This function is used to check whether a video call conversion request is available or not.
     * @return true if available and false otherwise
     */
    @JvmStatic
    fun isCallConversionRequestAvailable(): Boolean {
        val inComingVideoRequestAvailable: Boolean =
            GroupCallUtils.isCallConversionRequestAvailable()
        Logger.d(
            TAG,
            " #avcall   #callswitch  isCallConversionRequestAvailable(): $inComingVideoRequestAvailable "
        )
        return inComingVideoRequestAvailable
    }

    @JvmStatic
    fun configureCallActivity(activity: Activity) {
        try {
            activity.volumeControlStream = AudioManager.STREAM_VOICE_CALL
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                activity.window.addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN or android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "configureCallActivity exception $e")
        }
    }

    /**
     * This function is published to reconnect a call.
     *
     */
    @JvmStatic
    fun makeCallAgain() {
        CallLogger.callLog(TAG, " #callflow  makeCallAgain() ")
        GroupCallUtils.setCallStatus(getCurrentUserId(), "Calling...")
        addCallParticipants()
        GroupCallUtils.setIsCallAgain(false)
        WebRtcCallService.sendCallAction(applicationContext, "CALL_AGAIN")
    }

    private fun addCallParticipants() {
        val outgoingUserList = GroupCallUtils.getOutgoingCallUserList()
        if (!outgoingUserList.contains(getCurrentUserId())) {
            outgoingUserList.add(getCurrentUserId())
        }
        CallParticipantUtils.addParticipants(outgoingUserList, isVideoCall = GroupCallUtils.getCallType() == "video", getCurrentUserId())
    }

    /**
     * This function is published to cancel call reconnecting.
     *
     */
    @JvmStatic
    fun cancelCallAgain() {
        d(TAG, " #avcall  cancelCallAgain() ")
        WebRtcCallService.sendCallAction(applicationContext, "CANCEL_CALL_AGAIN")
    }

    /**
     * This function is published to notify that the call permissions were denied.
     *
     */
    @JvmStatic
    fun sendCallPermissionDenied() {
        d(TAG, " #avcall  sendCallPermissionDenied() ")
        WebRtcCallService.sendCallAction(applicationContext, "PERMISSION_DENIED")
    }

    /**
     * This function is published to clean up video sinks on stop or background state.
     */
    @JvmStatic
    internal fun clearTargetViewForVideoSinks() {
        Logger.d(TAG, " #avcall   #video  clearTargetViewForVideoSinks() ")
        getLocalProxyVideoSink()?.setTarget(null)
        CallParticipantUtils.participants.forEach { user ->
            user.remoteVideoSink?.setTarget(null)
        }
    }

    /**
     * This function is published to mute or unmute the call notifications.
     */
    @JvmStatic
    fun muteCallNotification(mute: Boolean) {
        Logger.v(TAG, " #avcall  muteCallNotification: $mute")
        SharedPreferenceManager.instance.storeBoolean("IS_CALL_NOTIFICATION_MUTED", mute)

    }

    /**
     * This function is published to check whether the call notifications are muted.
     */
    @JvmStatic
    fun isCallNotificationMuted(): Boolean {
        val isMuted = SharedPreferenceManager.instance.getBoolean("IS_CALL_NOTIFICATION_MUTED")
        Logger.v(TAG, " #avcall   isCallNotificationMuted: $isMuted")
        return isMuted
    }

    /**
     * This function is used to set the maximum video bitrate for the call.
     *
     * @param bitrateInKbps The maximum video bitrate in kbps.
     * @throws IllegalArgumentException if the bitrate is less than or equal to 0.
     */
    @JvmStatic
    fun setMaxVideoBitrate(bitrateInKbps: Int) {
        Logger.v(TAG, " #avcall  setMaxVideoBitrate: $bitrateInKbps kbps")
        if (bitrateInKbps <= 0) {
            throw IllegalArgumentException("Invalid MaxVideoBitrate: $bitrateInKbps")
        }
        maximumVideoBitrate = bitrateInKbps * 1000
    }

    /**
     * This function is used to get the maximum video bitrate for the call.
     *
     * @return The maximum video bitrate in bps.
     */
    @JvmStatic
    fun getMaxVideoBitrate(): Int {
        Logger.v(TAG, " #avcall  getMaxVideoBitrate: $maximumVideoBitrate bps")
        return maximumVideoBitrate
    }

    /**
     * This function is used to set the minimum video bitrate for the call.
     *
     * @param bitrateInKbps The minimum video bitrate in kbps.
     * @throws IllegalArgumentException if the bitrate is less than or equal to 0.
     */
    @JvmStatic
    fun setMinVideoBitrate(bitrateInKbps: Int) {
        Logger.v(TAG, " #avcall  setMinVideoBitrate: $bitrateInKbps kbps")
        if (bitrateInKbps <= 0) {
            throw IllegalArgumentException("Invalid MinVideoBitrate: $bitrateInKbps")
        }
        minimumVideoBitrate = bitrateInKbps * 1000
    }

    /**
     * This function is used to get the minimum video bitrate for the call.
     *
     * @return The minimum video bitrate in bps.
     */
    @JvmStatic
    fun getMinVideoBitrate(): Int {
        Logger.v(TAG, " #avcall  getMinVideoBitrate: $minimumVideoBitrate bps")
        return minimumVideoBitrate
    }

    /**
     * This function is used to set the maximum number of users allowed in the call.
     *
     * @param usersCount The maximum number of users in the call.
     * @throws IllegalArgumentException if the users count is less than or equal to 0.
     */
    @JvmStatic
    fun setMaxCallUsersCount(usersCount: Int) {
        Logger.v(TAG, " #avcall  setMaxCallUsersCount: $usersCount")
        if (usersCount <= 0) {
            throw IllegalArgumentException("Invalid MaximumCallUsersCount: $usersCount")
        }
        maximumUsersCount = usersCount
    }

    /**
     * This function is used to get the maximum number of users allowed in the call.
     *
     * @return The maximum number of users in the call.
     */
    @JvmStatic
    fun getMaxCallUsersCount(): Int {
        Logger.v(TAG, " #avcall  getMaxCallUsersCount: $maximumUsersCount")
        return maximumUsersCount
    }

    @JvmStatic
    fun setVideoWidthHeightAdjuster(videoWidthHeightAdjuster: VideoWidthHeightAdjuster) {
        Logger.v(TAG, " #avcall  setVideoWidthHeightAdjuster")
        this.videoWidthHeightAdjuster = videoWidthHeightAdjuster
    }

    @JvmStatic
    fun getVideoWidthHeightAdjuster() : VideoWidthHeightAdjuster {
        Logger.v(TAG, " #avcall  getVideoWidthHeightAdjuster")
        return videoWidthHeightAdjuster
    }

    /**
     * Returns a call link to join the room
     */
    @JvmStatic
    fun getCallLink(): String {
        return GroupCallUtils.getCallLink()
    }

    @JvmStatic
    fun setupJoinCallViaLink() {
        d(TAG, " #avcall   #joinCall  setupJoinCallViaLink")
        isJoinCallInitialised = true
        joinCallViaLinkClient = JoinCallViaLinkClient()
    }

    @JvmStatic
    fun isOnJoinCallViaLink(): Boolean {
        return isJoinCallInitialised
    }

    @JvmStatic
    fun checkWhetherUserInJoinCallClient(): Boolean {
        return !isOnJoinCallViaLink() || checkWhetherUserJoinedFromJoinViaLink()
    }

    @JvmStatic
    fun checkWhetherUserJoinedFromJoinViaLink(): Boolean {
        return isOnJoinCallViaLink() && GroupCallUtils.isCallJoinedViaLink()
    }

    @JvmStatic
    fun subscribeCallEvents(callLink: String, userName: String, actionListener: JoinCallActionListener) {
        d(TAG, " #avcall   #joinCall  subscribeCallEvents callLink:$callLink userName:$userName")
        if (getCurrentUserId().isEmpty()) {
            throw IllegalStateException(applicationContext.getString(R.string.fly_error_current_user_Id_not_found).toString())
        }
        if (!isJoinCallInitialised) {
            throw IllegalStateException(applicationContext.getString(R.string.fly_error_join_call_not_initialised).toString())
        }

        if (callLink.isEmpty()) {
            throw IllegalStateException(applicationContext.getString(R.string.fly_error_in_call_link).toString())
        }
        GroupCallUtils.setCallLink(callLink)
        joinCallViaLinkClient?.subscribeRoom(callLink, getCurrentUserId(), userName, actionListener)
    }

    @JvmStatic
    fun setJoinCallEventsListener(joinCallListener: JoinCallListener?) {
        if (isJoinCallInitialised) {
            joinCallViaLinkClient?.setJoinCallListener(joinCallListener)
        } else {
            throw Exception(applicationContext.getString(R.string.fly_error_join_call_not_initialised))
        }
    }

    @JvmStatic
    fun joinCall(actionListener: JoinCallActionListener) {
        CallEventsManager.setJoinCallActionListener(actionListener)
        if (!GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
            handleServerNotConnectedDuringJoinCall(actionListener)
        } else {
            joinCallRetryCount = 0
            if (isJoinCallInitialised) {
                joinCallViaLinkClient?.joinCall()
            } else {
                throw Exception(applicationContext.getString(R.string.fly_error_join_call_not_initialised))
            }
        }
    }

    private fun handleServerNotConnectedDuringJoinCall(actionListener: JoinCallActionListener) {
        if (joinCallRetryCount < 3) {
            d(TAG, " #avcall   #joinCall  joinCall handleServerNotConnectedDuringJoinCall joinCallRetryCount:$joinCallRetryCount")
            CallLogger.callLog(TAG, " #callflow  handleServerNotConnectedDuringJoinCall makeServerConnection")
            makeServerConnection()
            Handler(Looper.getMainLooper()).postDelayed(CallManagerHandleServerNotConnectedDuringJoinCallClosure(actionListener), 1000)
            joinCallRetryCount++
        } else {
            Logger.d(TAG, " #avcall   #joinCall  joinCall unable to connect joinCallRetryCount:$joinCallRetryCount")
            if (!GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                val error = Error.SIGNAL_SERVER_CONNECTION_NOT_AVAILABLE
                CallLogger.callLog(TAG," #joinCall   joinCall sendCallActionMessage isCallJoinedViaLink with ErrorCode: 100620")
                CallEventsManager.sendJoinCallFailure(error)
            }

            if (!GroupCallUtils.getIsCurrentUserConnectedToJanusServer()) {
                val error = Error.JANUS_CONNECTION_ERROR_CODE
                CallLogger.callLog(TAG," #joinCall   joinCall sendCallActionMessage isCallJoinedViaLink with ErrorCode: 100610")
                CallEventsManager.sendJoinCallFailure(error)
            }
            joinCallRetryCount = 0
        }
    }

    @JvmStatic
    fun startVideoCapture() {
        d(TAG, " #avcall   startVideoCapture() ")
        when {
            isJoinCallInitialised -> {
                joinCallViaLinkClient?.startVideo()
            }
            GroupCallUtils.isOnGoingVideoCall() || GroupCallUtils.isOnGoingAudioCall() -> {
                WebRtcCallService.startVideoCapture(applicationContext)
            }
            else -> {
                Logger.e(applicationContext.getString(R.string.fly_error_start_video_capture))
            }
        }
    }
    @JvmStatic
    fun cleanUpJoinCallViaLink() {
        d(TAG, " #avcall   #joinCall  cleanUpJoinCallViaLink")
        isJoinCallInitialised = false
        joinCallViaLinkClient?.close()
        joinCallViaLinkClient?.setJoinCallListener(null)
        joinCallViaLinkClient = null
        CallEventsManager.setJoinCallActionListener(null)
    }

    @JvmStatic
    fun getUserName(userId: String): String {
        return GroupCallUtils.getUserName(userId)
    }

    /**
     * Binds the call service to the application context.
     **/
    @JvmStatic
    fun bindCallService() {
        if (isBindServiceCalled.compareAndSet(false, true)) {
            this.applicationContext!!.bindService(
                Intent(this.applicationContext, WebRtcCallService::class.java),
                mServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
    }
    @JvmStatic
    fun unbindCallService() {
        if (isBindServiceCalled.compareAndSet(true, false)) {
            this.applicationContext!!.unbindService(mServiceConnection)
        }
    }


    @JvmStatic
    fun getCallLogs(pageNumber: Int, listener: FlyCallback) {
        LogMessage.v(
            TAG,
            " #avcall  getCallLogs pageNumber:" + pageNumber
        )
        val callLogsResponse: HashMap<String, Any> = HashMap()
        if(pageNumber <= 0){
            listener.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_page_is_not_valid),
                    799
                ),
                callLogsResponse
            )
            return
        }
        LogMessage.v("CALL_LOG"," #avcall  getCallLogs pageNumber:--LASTFETCHED--"+SharedPreferenceManager.instance.getInt(
            "call_log_last_page_fetched")+"---PageNumber---"+pageNumber)
        if(SharedPreferenceManager.instance.getInt("call_log_last_page_fetched") >= pageNumber){
            getCallLogsFromDB(pageNumber,listener)
        }else{
            callLogPaginationFetchFromServer(pageNumber,listener)
        }
    }

    private fun callLogPaginationFetchFromServer(pageNumber: Int, listener: FlyCallback) {
        val callLogsResponse: HashMap<String, Any> = HashMap()
        LogMessage.v("CALL_LOG"," #callLog  getCallLogs pageNumber:---SERVER")
        if (!isInternetAvailable(applicationContext)) {
            listener.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_no_internet_toast_message),
                    800
                ),
                callLogsResponse
            )
            return
        }
        CoroutineScope(Dispatchers.IO).launch(
            block = CallManagerCallLogPaginationFetchFromServerClosure(pageNumber, callLogsResponse, listener)
        )
    }

    private fun getCallLogsFromDB(pageNumber: Int, listener: FlyCallback) {
        LogMessage.v("CALL_LOG"," #callLog  getCallLogs pageNumber:---DB")
        val callLogsResponse: HashMap<String, Any> = HashMap()
        val callLogs = CallLogManager.getCallLogs()
        var totalPages = (callLogs.size)/callLogPerPageSize
        LogMessage.v("CALL_LOG"," #callLog  getCallLogs pageNumber:---CALL_LOG_SIZE---"+callLogs.size+"----TOTAL---"+totalPages)
        if((callLogs.size%callLogPerPageSize) != 0) { totalPages++ }
        var serverTotalPages = SharedPreferenceManager.instance.getInt("call_log_total_page_size")
        LogMessage.v("CALL_LOG"," #callLog  getCallLogs pageNumber:---TOTAL_PAGE_SERVER----$serverTotalPages----Total----$totalPages")
        if(SharedPreferenceManager.instance.getInt("call_log_last_page_fetched") == serverTotalPages)
            serverTotalPages = totalPages
        if(pageNumber <= totalPages){
            val endIndex = pageNumber*callLogPerPageSize
            val startIndex = endIndex-callLogPerPageSize
            addData(callLogsResponse,callLogs.subList(startIndex, if(endIndex > callLogs.size) callLogs.size else endIndex))
            addParams(callLogsResponse, serverTotalPages,"total_pages")
            runOnUiThread(CallManagerGetCallLogsFromDBClosure(listener, callLogsResponse))
        }else{
            addData(callLogsResponse, ArrayList<CallLog>())
            addParams(callLogsResponse, serverTotalPages,"total_pages")
            runOnUiThread(CallManagerGetCallLogsFromDBClosure2(listener, callLogsResponse))
        }
    }

    /**
     * The createMeetLink function is used to create a call link.
     *
     * @param createMeetLinkCallback    Object of FlyCallback Interface (callbacks for for createMeetLink)
     */
    @JvmStatic
    fun createMeetLink(createMeetLinkCallback: FlyCallback){
        FlyCore.createMeetLink(object : FlyCallback {
            override fun flyResponse(
                isSuccess: Boolean,
                throwable: Throwable?,
                createMeetLinkData: HashMap<String, Any>
            ) {
                if(isSuccess){
                    createMeetLinkCallback.flyResponse(true, null, createMeetLinkData)
                }else{
                    addMessage(createMeetLinkData, "Please Try Again Later")
                    createMeetLinkCallback.flyResponse(
                        false,
                        null,
                        createMeetLinkData
                    )
                }
            }

        })
    }


    /**
     * This function is used to register the listener for any call events that take place.
     * @param userCallActionListener           CallActionListener to receive intermittent events during an ongoing call and before starting.
     */
    @JvmStatic
    fun setupCallActionListener(userCallActionListener: CallActionListener) {
        Logger.d(TAG, " #avcall   setupCallActionListener()")


        this.callActionListener = userCallActionListener
        CallEventsManager.setupCallActionListener(callActionListener!!)
    }

    /**
     * This function is used to unregister call action listener.
     * @param removeCallActionListener           CallActionListener to receive intermittent events during an ongoing call and before starting.
     */
    @JvmStatic
    fun removeCallActionListener(removeCallActionListener: CallActionListener) {
        if (callActionListener == removeCallActionListener) {
            Logger.d(TAG, " #avcall   removeCallActionListener() success")
            callActionListener = null
            CallEventsManager.removeCallActionListener()
        } else {
            Logger.d(TAG, " #avcall   removeCallActionListener() failure")
        }
    }

    /**
     * This function is published to send call action message events.
     * @param actionMessage           String message for any call action events
     * @param isCallActionSuccess     boolean for any call action events status
     * @param errorCode               int value for any call action events error code
     * @param needToDisconnectCall    boolean value for call disconnect
     */
    fun sendCallActionMessage(
        actionMessage: String, isCallActionSuccess: Boolean, errorCode: Int,
        needToDisconnectCall: Boolean, actionListener: CallActionListener? = null
    ) {
        d(
            TAG, " #avcall   sendCallActionMessage actionMessage:$actionMessage" +
                    " needToDisconnectCall:$needToDisconnectCall errorCode:$errorCode")
        CallLogger.callLog(TAG, " #callflow  sendCallActionMessage actionMessage:$actionMessage" +
                " needToDisconnectCall:$needToDisconnectCall errorCode:$errorCode")
        val e = FlyException(actionMessage, errorCode)
        if (actionListener == null) {
            callActionListener?.onResponse(isCallActionSuccess, e)
        } else {
            actionListener.onResponse(isCallActionSuccess, e)
        }
        if (needToDisconnectCall) {
            if (!isCallConnected()) {
                setIsCallDisconnectingInProgress(true)
                disconnectCall()
            }
        }
    }

    private fun sendCallActionMessageForNoInternet(listener: CallActionListener?) {
        d(TAG, " #avcall   sendCallActionMessageForNoInternet")
        sendCallActionMessage(
            getString(R.string.fly_call_error_msg_no_internet),
            false, 800,
            false, listener
        )
    }

    /**
     * This function is published to register listener for call quality and reconnection state.
     * @param qualityListener           ConnectionQualityListener interface
     */
    @JvmStatic
    fun setConnectionQualityListener(qualityListener: ConnectionQualityListener) {
        connectionQualityListener = qualityListener
        CallEventsManager.setupConnectionQualityListener(connectionQualityListener!!)
    }

    /**
     * This function is published to deregister listener for call quality and reconnection state.
     * @param qualityListener           ConnectionQualityListener interface
     */
    @JvmStatic
    fun removeConnectionQualityListener(qualityListener: ConnectionQualityListener) {
        if (qualityListener == connectionQualityListener) {
            connectionQualityListener = null
            CallEventsManager.removeConnectionQualityListener()
        } else {
            Logger.d(TAG, " #avcall   removeConnectionQualityListener() failure")
        }
    }

    /**
     * This function provides the connection quality of the current user in the call.
     *
     * @return ConnectionQuality as enum
     */
    @JvmStatic
    fun getCallConnectionQuality(): ConnectionQuality {
        return GroupCallUtils.getCurrentUserConnectionQuality()
    }

    /**
     * This function is used to get the call metadata set by the user.
     * @return Array of CallMetaData if not null
     */
    @JvmStatic
    fun getCallMetaData(): Array<CallMetaData>? {
        return GroupCallUtils.getCallMetaData()
    }

    /**
     * Returns the stored reconnection timeout, or 55 when none is stored.
     */
    @JvmStatic
    fun getReconnectionTimeOut(): Int {
        val timeOut = Prefs.getInt("callReconnectionTimeOut")
        return if (timeOut == 0) 55 else timeOut
    }

    /**
     * This function is used to check whether a video call conversion request is available or not.
     * @return true if available and false otherwise
     */
    @JvmStatic
    fun isOutgoingCallConversionRequestAvailable(): Boolean {
        val outGoingVideoRequestAvailable =
            GroupCallUtils.isOutgoingConversionRequestAvailable()
        Logger.d(
            TAG,
            " #avcall   #callswitch  isOutgoingCallConversionRequestAvailable(): $outGoingVideoRequestAvailable "
        )
        return outGoingVideoRequestAvailable
    }

    @JvmStatic
    fun getCurrentCameraPosition(): CameraPosition {
        return cameraPosition
    }

    @JvmStatic
    internal fun setCurrentCameraPosition(position: CameraPosition) {
        LogMessage.i(TAG," #avcall  set camera position-->${position.name}")
        cameraPosition = position
    }

}
