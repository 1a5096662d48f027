/*
 * The call's audio: communication mode and route (earpiece, speaker, wired headset), the caller,
 * ring, reconnecting, busy and disconnected tones, and vibration for incoming calls. One instance
 * per process; listeners hear of route and focus changes.
 */
package com.norroria.flycall.webrtc

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator
import com.norroria.flycommons.LogMessage

/**
 * The constructor is private, so an instance comes only from getInstance.
 */
class CallAudioManager private constructor(private val context: Context) {

    interface AudioManagerEvents {
        fun onAudioDeviceChanged(selectedAudioDevice: String, availableAudioDevices: Set<String>)
        fun onAudioFocusChanged(hasFocus: Boolean)
    }

    companion object {
        private const val TAG = "CallAudioManager"
        private var instance: CallAudioManager? = null

        /**
         * getInstance is synchronized, so two threads calling it at once still share one instance.
         * The application context is kept when there is one, so the instance does not hold on to
         * the caller's context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallAudioManager =
            instance ?: CallAudioManager(context.applicationContext ?: context).also { instance = it }
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var toneGenerator: ToneGenerator? = null
    private var listener: AudioManagerEvents? = null
    /**
     * This is the mode the device had before start(). stop() and setSavedAudioMode() put it back.
     */
    private var savedAudioMode = AudioManager.MODE_NORMAL
    private var defaultAudioDevice = "Earpiece"
    private var selectedAudioDevice = "Earpiece"
    private var started = false

    /**
     * A wired headset takes the earpiece's place in the set. The speaker is always offered.
     */
    val audioDevices: Set<String>
        get() = if (audioManager.isWiredHeadsetOn) setOf("Speaker", "Wired headset") else setOf("Earpiece", "Speaker")

    fun setAudioEventsListener(listener: AudioManagerEvents?) {
        this.listener = listener
    }

    /**
     * The started flag makes a second call do nothing until stop(). Without it, the second call
     * would save MODE_IN_COMMUNICATION as the mode to restore.
     */
    fun start() {
        if (started) return
        started = true
        savedAudioMode = audioManager.mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        selectAudioDevice(defaultAudioDevice)
        listener?.onAudioFocusChanged(true)
    }

    /**
     * start() saves whatever the mode is now. If the manager was already started, that is
     * MODE_IN_COMMUNICATION, so the earlier saved mode is put back. That way stop() still returns
     * to the mode from before the call.
     */
    fun reStart() {
        val wasStarted = started
        val modeBeforeCall = savedAudioMode
        started = false
        start()
        if (wasStarted) savedAudioMode = modeBeforeCall
    }

    /**
     * The tone stops even when the manager was never started.
     */
    fun stop() {
        stopTone()
        if (!started) return
        started = false
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = savedAudioMode
    }

    fun setSavedAudioMode() {
        audioManager.mode = savedAudioMode
    }

    /** Puts the audio in communication mode once the call is connected. */
    fun enableCallMode() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * The new default takes effect at once only while started; otherwise the next start() uses it.
     */
    fun setDefaultAudioDevice(device: String) {
        defaultAudioDevice = device
        if (started) selectAudioDevice(device)
    }

    fun selectAudioDevice(device: String) {
        LogMessage.d(TAG, "selectAudioDevice $device")
        selectedAudioDevice = device
        // The speakerphone is on only for exactly "Speaker". "Earpiece" and "Wired headset" both
        // just turn it off.
        audioManager.isSpeakerphoneOn = device == "Speaker"
        listener?.onAudioDeviceChanged(selectedAudioDevice, audioDevices)
    }

    fun startCallerTone() = playTone(ToneGenerator.TONE_SUP_RINGTONE)

    fun stopCallerTone() = stopTone()

    fun startRingTone() = playTone(ToneGenerator.TONE_SUP_RINGTONE)

    fun stopRingTone() = stopTone()

    fun playReconnectingTone() = playTone(ToneGenerator.TONE_SUP_CALL_WAITING)

    fun stopReconnectingTone() = stopTone()

    fun stopIncomingRequestTone() = stopTone()

    /**
     * The busy tone lasts 3000 ms and the disconnected tone 500 ms. The other tones pass -1, so
     * they play until stopTone releases the generator.
     */
    fun playBusyTone() = playTone(ToneGenerator.TONE_SUP_BUSY, 3000)

    fun playDisconnectedTone() = playTone(ToneGenerator.TONE_PROP_PROMPT, 500)

    fun vibrateStart(callDirection: String?) {
        // Vibration waits 0 ms, runs for 1 s and pauses for 1 s. The repeat index 0 loops this
        // until vibrationStop() cancels it. It happens only for "incoming_call" and when the
        // ringer is not silent.
        if (callDirection == "incoming_call" && audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(longArrayOf(0, 1000, 1000), 0)
        }
    }

    fun vibrationStop() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
    }

    private fun playTone(tone: Int, durationMs: Int = -1) {
        // Any earlier tone is released first, so only one generator exists at a time.
        stopTone()
        try {
            // The generator plays on the voice-call stream at volume 80 of 100. If construction
            // throws, the error is logged and no tone plays.
            toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).apply { startTone(tone, durationMs) }
        } catch (e: RuntimeException) {
            LogMessage.e(TAG, e)
        }
    }

    private fun stopTone() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
