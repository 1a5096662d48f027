package com.norroria.flycall.call.janusvideoroom

import android.Manifest
import android.content.Context
import android.os.Handler
import com.norroria.TAG
import com.norroria.isPermissionAllowed
import com.norroria.flycall.call.utils.CallMediaManager
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.call.utils.SlowLinkResolutionUtils
import com.norroria.flycall.webrtc.CallAudioStatsChecking
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.RtcListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycall.webrtc.models.SlowLinkResolution
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack

class JanusClient : PeerConnectionEvents, JanusRTCEventsListener {
    companion object {
        const val CONNECTED = 1
    }
    private var currentUserJid: String? = null
    private var appContext: Context? = null
    lateinit var peerConnectionParameters: PeerConnectionParameters
    var rtcListener: RtcListener? = null
    private var peerConnectionClient : PeerConnectionClient? = null
    private var callMediaManager: CallMediaManager? = null
    private var currentSlowLinkResolutionType = 0
    var publisherBitrate: Int = 256000
    lateinit var handler: Handler
    lateinit var janusWebSocketClient: JanusWebSocketClient
    lateinit var publisherRunnable: Runnable
    lateinit var subscriberTimerHashMap: ConcurrentHashMap<String, Runnable?>
    private var isOfferSentRecently = false
    private var PUBLISHER_TIMEOUT: Long = 0L
    private var COOLDOWN_PERIOD_MS: Long = 0L

    fun disableAudioVideoTrack() {
        callMediaManager!!.setAudioEnabled(false)
        callMediaManager!!.setVideoEnabled(false)
    }

    fun enableAudioVideoTrack(audioMuted: Boolean, videoMuted : Boolean) {
        if (!audioMuted) {
            callMediaManager!!.setAudioEnabled(true)
        }
        if (!videoMuted) {
            callMediaManager!!.setVideoEnabled(true)
        }
    }

    fun handleNetworkReconnected() {
        CallLogger.callLog(TAG, " #callflow  handleNetworkReconnected")
        closeConnectionForIceRestart()
    }

    fun changeCaptureFormat(
        videoWidthConstraint: Int,
        videoHeightConstraint: Int,
        videoFps: Int = peerConnectionParameters.videoFps
    ) {
        Logger.d(TAG, " #avcall   #joinCall   #Signal  changeCaptureFormat() ")
        callMediaManager?.changeCaptureFormat(videoWidthConstraint, videoHeightConstraint, videoFps)
    }

    @Throws(JSONException::class)
    fun sendUpdatedCallStatus(oldSocketId: String, updatedSocketId: String, payload: JSONObject?) {
        Logger.d(TAG, " #avcall  sendUpdatedCallStatus oldSocketId: $oldSocketId updatedSocketId: $updatedSocketId payload: $payload")
    }

    fun enableVideo() {
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch   #calldebug  enableVideo")
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch   #calldebug  add video track for local user" +
                " using publisher handleId ${janusWebSocketClient.publisherHandleId}")
        peerConnectionClient?.addVideoTrack(janusWebSocketClient.publisherHandleId)
    }

    fun disableVideo() {
        Logger.d(TAG, "#callUI  #avcall   #joinCall   #websocket   #callswitch  disableVideo")
        CallLogger.callTestingLog(" #callflow  disableVideo ")
        peerConnectionClient?.removeVideoTrack(janusWebSocketClient.publisherHandleId)
    }




    fun startVideoCapture() {
        try {
            if (callMediaManager?.isVideoCallEnabled == true) {
                if (appContext!!.isPermissionAllowed(Manifest.permission.CAMERA)) {
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture VideoCallEnabled")
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture()")
                    val localVideoTrack: VideoTrack? = callMediaManager!!.startAndGetLocalVideoTrack()

                    if (localVideoTrack != null) {
                        CallLogger.callLog(TAG, " #callflow  startVideoCapture localVideoTrack $localVideoTrack")
                        rtcListener?.onLocalStream(localVideoTrack)
                    } else {
                        CallLogger.callLog(TAG, " #callflow  startVideoCapture localVideoTrack seems null!!")
                    }
                } else {
                    CallLogger.callLog(TAG, " #callflow  startVideoCapture() camera permission is not available")
                }
            } else {
                CallLogger.callLog(TAG, " #callflow  startVideoCapture() looks like audio call!!")
            }
        } catch (e: Exception) {
            CallLogger.callLog(TAG, " #callflow  exception while trying to startVideoCapture()")
            e.printStackTrace()
        }
    }

    fun sendConfigureRequestBasedOnCurrentResolution() {
        Logger.d(TAG, " #avcall   #video   #joinCall   #callconnectionquality  sendConfigureRequestBasedOnCurrentResolution currentSlowLinkResolutionType: $currentSlowLinkResolutionType")
        val slowLinkModel: SlowLinkResolution = SlowLinkResolutionUtils.getUpwardSlowLink(
            currentSlowLinkResolutionType,
            CallManager.videoWidthHeightAdjuster
                .getVideoWidthConstraint(CallManager.callConnectedUsersList.size + 1), // #groupcall (current user + remote users count)
            CallManager.videoWidthHeightAdjuster
                .getVideoHeightConstraint(CallManager.callConnectedUsersList.size + 1) // #groupcall (current user + remote users count)
        )
        publisherBitrate = slowLinkModel.bitrate
        janusWebSocketClient.sendConfigureRequest(janusWebSocketClient.publisherHandleId, publisherBitrate)
        changeCaptureFormat(slowLinkModel.height, slowLinkModel.width, slowLinkModel.fps)
        Logger.i(TAG, " #avcall   #slowlink   #callconnectionquality  increasePublisherBitrateRunnable executed bitrate: ${slowLinkModel.bitrate}, height: ${slowLinkModel.height}, width: ${slowLinkModel.width}, fps: ${slowLinkModel.fps}")
    }

    private fun checkAndStartReconnection() {
        CallLogger.callTestingLog("checkAndStartReconnection called")
        CallLogger.callLog(TAG, " #callflow   checkAndStartReconnection")
        closeJanusWebsocketConnection()
        checkAndPostLocalUserDisconnected()
        GroupCallUtils.setLocalUserInReconnectionState(true)
    }

    private fun closeJanusWebsocketConnection() {
        janusWebSocketClient.closeJanusWebsocketToHandleReconnection()
        peerConnectionClient?.close()
        GroupCallUtils.setUserConnectedToJanusServer(false)
        janusWebSocketClient.setJanusWebSocketReconnecting()
    }

    private fun checkAndPostLocalUserDisconnected() {
        val callStatus = GroupCallUtils.getCallStatus(GroupCallUtils.localUserJid)
        if((GroupCallUtils.isCallAttended || GroupCallUtils.isCallConnected)
            && !callStatus.equals("Reconnecting",true)) {
            CallLogger.callLog(TAG, " #callflow  posting signal disconnected for local user with call status: $callStatus")
            Logger.d(TAG, " #reconnection  posting signal disconnected for local user with call status: $callStatus")
            onUserLeft(CallManager.getCurrentUserId(), 4)
        }
    }

    private fun startPublisherRunnable() {
        CallLogger.callLog(TAG, " #callflow  posting publisherRunnable")
        handler.postDelayed(publisherRunnable, PUBLISHER_TIMEOUT)
    }

    private fun stopPublisherRunnable() {
        CallLogger.callLog(TAG, " #callflow  removing publisherRunnable")
        handler.removeCallbacks(publisherRunnable)
    }

    private fun postSubscriberRunnable(feedId: String, display: String) {
        val subscriberRunnable = Runnable {
            if (janusWebSocketClient.isFeedIdPresent(feedId)) {
                var janusHandle: JanusHandle? = null
                var subscriberJanusConnection: JanusConnection? = null
                try {
                    janusHandle = janusWebSocketClient.getJanusHandleId(feedId)
                    subscriberJanusConnection =
                        peerConnectionClient?.peerConnectionMap?.get(janusHandle?.handleId)

                    CallLogger.callLog(TAG, " #callflow  startSubscriberRunnable executed for user with feedId:$feedId display:$display")
                    CallLogger.callLog(TAG, " #callflow  user subscriber handleId:${janusHandle?.handleId} display:$display")
                    CallLogger.callLog(TAG," #callflow  subscriberJanusConnection currentIceConnectionState:" +
                            "${subscriberJanusConnection?.currentIceConnectionState} display:$display")

                    if (subscriberJanusConnection != null && subscriberJanusConnection.currentIceConnectionState
                        != PeerConnection.IceConnectionState.CONNECTED) {
                        janusWebSocketClient.createHandleForSubscriber(feedId, display)
                    } else {
                        CallLogger.callLog(TAG, " #callflow   subscriberRunnable with janus connection empty feedId:$feedId display:$display")
                    }
                } catch (e: java.lang.Exception) {
                    Logger.e(TAG, "exception while startSubscriberRunnable")
                }
            } else {
                CallLogger.callLog(TAG, " #callflow   feedId:$feedId display:$display seems to be removed!!")
            }
        }
        if (subscriberTimerHashMap.containsKey(feedId)) {
            subscriberTimerHashMap[feedId]?.let { handler.removeCallbacks(it) }
        }
        subscriberTimerHashMap[feedId] = subscriberRunnable
        handler.postDelayed(subscriberRunnable, PUBLISHER_TIMEOUT)
    }

    private fun callAudioStatsChecking(statsReport: RTCStatsReport, mHandleId: BigInteger) {
        try {
            val display = janusWebSocketClient.getDisplay(mHandleId)

            CallAudioStatsChecking.onStatsChecking(statsReport, mHandleId, display, object : CallAudioStatsChecking.NetworkQualityCallback {
                override fun onNetworkQualityEvaluated(
                    handleId: BigInteger,
                    currentNetworkState: CallAudioStatsChecking.NetworkState
                ) {
                    if(janusWebSocketClient.getDisplay(handleId) != CallManager.getCurrentUserId()){
                        return
                    }
                    if (currentNetworkState != peerConnectionClient?.lastNetworkStateMap!![handleId]) {
                        if (!isOfferSentRecently) {
                            onNetworkStateChanged(handleId, currentNetworkState)
                            peerConnectionClient?.lastNetworkStateMap!![handleId] = currentNetworkState
                        }
                    }
                }
            })
        } catch (e: Exception) {
            CallLogger.callTestingLog("callAudioStatsChecking--->#audio #state Error $e", consoleEnabled = true)
        }
    }

    private fun onNetworkStateChanged(handleId: BigInteger, newNetworkState: CallAudioStatsChecking.NetworkState) {
        when (newNetworkState) {
            CallAudioStatsChecking.NetworkState.POOR -> {
                val poorBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.POOR)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, poorBitrate!!,newNetworkState)
            }
            CallAudioStatsChecking.NetworkState.NORMAL -> {
                val normalBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.NORMAL)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, normalBitrate!!,newNetworkState)
            }
            CallAudioStatsChecking.NetworkState.GOOD -> {
                val goodBitrate = peerConnectionClient?.getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState.GOOD)
                janusWebSocketClient.sendRealTimeConfigureRequest(handleId, goodBitrate!!,newNetworkState)
            }
            else -> {}
        }
        setLocalUserCurrentResolution(handleId, newNetworkState)
        isOfferSentRecently = true
        handler.postDelayed({ isOfferSentRecently = false }, COOLDOWN_PERIOD_MS)
    }

    private fun setLocalUserCurrentResolution(handleId: BigInteger, newNetworkState: CallAudioStatsChecking.NetworkState) {
        val userId = janusWebSocketClient.getDisplay(handleId)
        if (userId == CallManager.getCurrentUserId()) {
            CallLogger.callTestingLog("sendRealTimeConfigureRequest---> setLocalUserCurrentResolution localuserJid : $userId newNetworkState:$newNetworkState")
            var height:Int
            var width:Int
            var framerate:Int
            if (newNetworkState != CallAudioStatsChecking.NetworkState.GOOD &&
                newNetworkState != CallAudioStatsChecking.NetworkState.NORMAL
            ) {
                val slowLinkModel = SlowLinkResolutionUtils.getSlowLinkResolution(2)
                 width = slowLinkModel.width
                 height = slowLinkModel.height
                 framerate = slowLinkModel.fps
            } else {
                val slowLinkModel: SlowLinkResolution = SlowLinkResolutionUtils
                    .getDownwardSlowLink( if (newNetworkState == CallAudioStatsChecking.NetworkState.GOOD)
                        0 else 1,
                        CallManager.videoWidthHeightAdjuster.getVideoWidthConstraint(CallManager.callConnectedUsersList.size + 1), // #groupcall (current user + remote users count),
                         CallManager.videoWidthHeightAdjuster.getVideoHeightConstraint(CallManager.callConnectedUsersList.size + 1)// #groupcall (current user + remote users count)
                    )
                 width = slowLinkModel.width
                 height = slowLinkModel.height
                 framerate = slowLinkModel.fps
            }
            CallLogger.callQualityLog("callAudioStatsChecking---> changeCaptureFormat : height : $height width: $width fps: $framerate newNetworkState: $newNetworkState")
            changeCaptureFormat(height, width, framerate)
            // send connection quality update of current user, to send ui for the update
            when (newNetworkState) {
                CallAudioStatsChecking.NetworkState.GOOD -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.GOOD)
                }
                CallAudioStatsChecking.NetworkState.NORMAL -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.AVERAGE)
                }
                CallAudioStatsChecking.NetworkState.POOR -> {
                    rtcListener?.onCallQualityChanged(currentUserJid!!, ConnectionQuality.POOR)
                }
                else -> {

                }
            }
        }
    }




}
