/*
 * Relays call-engine events to the app through one process-wide object: the app fills a slot per
 * listener kind (events, UI, actions, connection quality, join result), and each send or notify
 * method forwards its event to whatever listener that slot holds at that moment. A slot holds at
 * most one listener, so setting a new one replaces the old, and events raised while a slot is null
 * are dropped, not buffered. Join results are handed to runOnUiThread, while all other events call
 * the listener directly on the thread that raised them.
 */
package com.norroria.flycall.call.utils

import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.api.CallActionListener
import com.norroria.flycall.webrtc.api.CallEventsListener
import com.norroria.flycall.webrtc.api.CallUiListener
import com.norroria.flycall.webrtc.api.ConnectionQuality
import com.norroria.flycall.webrtc.api.ConnectionQualityListener
import com.norroria.flycall.webrtc.api.JoinCallActionListener
import com.norroria.flycommons.Error

object CallEventsManager {
    private var callEventsListener : CallEventsListener? = null
    private var callUiListener : CallUiListener? = null
    private var callActionListener : CallActionListener? = null
    private var connectionQualityListener : ConnectionQualityListener? = null
    /**
     * Internal rather than private, so other code in the module can read or clear it directly;
     * setJoinCallActionListener also accepts null to clear it.
     */
    internal var joinCallActionListener : JoinCallActionListener? = null

    fun setupListener(callEventsListener: CallEventsListener) {
        this.callEventsListener = callEventsListener
    }

    fun removeListener() {
        callEventsListener = null
    }

    fun setupCallUiListener(callUiListener: CallUiListener) {
        this.callUiListener = callUiListener
    }

    fun removeCallUiListener() {
        callUiListener = null
    }

    /**
     * callAction is passed to the UI listener unchanged, null included.
     */
    fun receivingCall(callAction: String?) {
        Logger.d(TAG, " #avcall   receiving call Ui")
        callUiListener?.onShowCallUi(callAction)
    }

    fun sendCallStatus(callStatus: String, userJid: String) {
        Logger.d(TAG, " #avcall   received call status: $callStatus")
        CallLogger.callLog(TAG, " #callflow  received call status: $callStatus")
        callEventsListener?.onCallStatusUpdated(callStatus, userJid)
    }

    fun onLocalVideoTrackAdded() {
        Logger.d(TAG, " #avcall   onLocalVideoTrackAdded")
        callEventsListener?.onLocalVideoTrackAdded()
    }

    fun sendCallAction(callAction: String, userJid: String, extraValue: String) {
        Logger.d(TAG, " #avcall   received callAction: $callAction")
        // USER_SPEAKING parses extraValue with toInt, so "42" reaches onUserSpeaking as 42, while
        // non-numeric text throws NumberFormatException before any listener runs; other actions
        // ignore extraValue, and unmatched ones fall through to onCallAction.
        when(callAction){
            "USER_SPEAKING" -> callEventsListener?.onUserSpeaking(userJid, extraValue.toInt())
            "USER_STOPPED_SPEAKING" -> callEventsListener?.onUserStoppedSpeaking(userJid)
            "REMOTE_VIDEO_ADDED"-> callEventsListener?.onVideoTrackAdded(userJid)
            else -> callEventsListener?.onCallAction(callAction, userJid)
        }
    }

    fun sendMuteEvent(userJid: String, muteEvent: String) {
        Logger.d(TAG, " #avcall   received mute event: $muteEvent")
        // The argument order flips here: the listener gets muteEvent first, then userJid.
        callEventsListener?.onMuteStatusUpdated(muteEvent,userJid)
    }

    fun sendJoinCallSuccess(){
        Logger.d(TAG, " #avcall  sendJoinCallSuccess")
        // The listener is read inside the block, so the one set when the block runs gets the
        // result, not the one set when this method was called.
        runOnUiThread {
            joinCallActionListener?.onSuccess()
        }
    }

    fun sendJoinCallFailure(error: Error){
        Logger.d(TAG, " #avcall    #joinCall  sendJoinCallFailure: $error")
        runOnUiThread {
            joinCallActionListener?.onFailure(error)
        }
    }

    fun setJoinCallActionListener(actionListener: JoinCallActionListener?) {
        this.joinCallActionListener = actionListener
    }

    fun setupCallActionListener(addCallActionListener: CallActionListener) {
        Logger.d(TAG, " #avcall  setupCallActionListener")
        this.callActionListener = addCallActionListener
    }

    fun removeCallActionListener(){
        Logger.d(TAG, " #avcall  removeCallActionListener")
        this.callActionListener = null
    }

    fun setupConnectionQualityListener(addConnectionQualityListener: ConnectionQualityListener) {
        this.connectionQualityListener = addConnectionQualityListener
    }

    fun removeConnectionQualityListener(){
        this.connectionQualityListener = null
    }

    fun sendCallConnectionQualityStatus(userJid: String, connectionQuality: ConnectionQuality) {
        CallLogger.callLog(TAG, " #callflow  sendCallConnectionQualityStatus userJid: $userJid connectionQuality: $connectionQuality")
        // Only the quality is forwarded; userJid is logged but not passed on, so the listener
        // cannot tell which user the update concerns.
        connectionQualityListener?.onQualityUpdated(connectionQuality)
    }
}
