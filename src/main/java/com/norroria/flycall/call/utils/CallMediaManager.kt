/*
 * Owns the local media side of a call: one shared PeerConnectionFactory, the camera capturer with
 * its video source and track, and the microphone source and track. `init` must run first, because
 * it builds the shared EglBase, the capture-thread SurfaceTextureHelper and the factory that every
 * later track-building method uses through `!!`. Video is built lazily:
 * `startAndGetLocalVideoTrack` picks a Camera2 or Camera1 enumerator, opens the front camera or
 * else the back one, and starts capture. Later calls only restart capture that `stopVideoSource`
 * or a camera error stopped. Camera events go to listeners on the UI thread, and `close` disposes
 * everything and drops the singleton so the next `getInstance` starts over.
 */
package com.norroria.flycall.call.utils

import android.content.Context
import android.os.Environment
import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.flycall.call.janusvideoroom.JanusConnection
import com.norroria.flycall.call.janusvideoroom.PeerConnectionFactoryEvents
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.PeerConnectionParameters
import com.norroria.flycall.webrtc.api.CallManager
import java.io.File
import java.math.BigInteger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.AudioDeviceModule
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Singleton reached through `getInstance`; the private constructor reads the application context
 * from CallManager, so CallManager must have it before the first call.
 */
class CallMediaManager private constructor() {

    /**
     * Guards `init` so only the first call on an instance builds the factory; the flag is never
     * reset, so a fresh setup needs a fresh instance after `close`.
     */
    private val isInitialised = AtomicBoolean(false)

    private val appContext: Context

    private var factory: PeerConnectionFactory? = null
    private var peerConnectionParameters: PeerConnectionParameters? = null
    private var peerConnectionFactoryEvents: PeerConnectionFactoryEvents? = null
    private var videoCapturer: VideoCapturer? = null
    private var localVideoTrack: VideoTrack? = null
    private var localAudioTrack: AudioTrack? = null
    /**
     * Built by `createJavaAudioDevice` and handed to the factory builder; it is public, so other
     * code can read it.
     */
    var adm: AudioDeviceModule? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var rootEglBase: EglBase? = null
    private var videoSource: VideoSource? = null
    private var audioSource: AudioSource? = null
    /**
     * True when capture is not running, either after a stop or after a camera error; it keeps stop
     * and start from running twice in a row.
     */
    private var videoCapturerStopped = false
    /**
     * Remembered so that `getAudioTrack` can apply a mute set before the audio track exists.
     */
    private var enableAudio = true
    /**
     * Seeded from `isVideoCall` in `init` and applied to the video track when `createVideoTrack`
     * builds it, as well as live through `setVideoEnabled`.
     */
    private var renderVideo = false
    /**
     * Computed while the factory is built; true only when the configured audio codec is exactly
     * "ISAC".
     */
    var preferIsac = false

    private var audioConstraints: MediaConstraints? = null
    private var cameraEnumerator: CameraEnumerator? = null
    /**
     * Capture format chosen in `createVideoTrack`; `startVideoSource` reuses it to restart, and
     * `isHDVideo` compares against it.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoFps = 0

    private val AUDIO_CODEC_ISAC: String = "ISAC"
    private val AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation"
    private val AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl"
    private val AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter"
    private val AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression"
    private val DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement"
    /**
     * 1280x720 is both the fallback capture size and the pixel-count threshold for `isHDVideo`.
     */
    private val HD_VIDEO_WIDTH = 1280
    private val HD_VIDEO_HEIGHT = 720

    /**
     * Decides which camera `switchCamera` asks for next; it is updated only when a switch
     * succeeds.
     */
    private var isCurrentCameraFrontFacing = true

    /**
     * Lazy, so the first read fixes the value for this instance. `cameraEnumerator` must be set
     * before that read, or the value is cached as "" and no front camera is ever found.
     */
    private val frontCamera by lazy {
        Logger.d(TAG, " #avcall  Lazy Looking for frontCamera")
        cameraEnumerator?.deviceNames?.find {
            cameraEnumerator!!.isFrontFacing(it)
        } ?: kotlin.run { "" }
    }

    /**
     * Same caching rule as `frontCamera`: the first device that is not front facing, or "" when
     * there is none or the enumerator was unset at first read.
     */
    private val backCamera by lazy {
        Logger.d(TAG, " #avcall  Lazy Looking for backCamera")
        cameraEnumerator?.deviceNames?.find {
            !cameraEnumerator!!.isFrontFacing(it)
        } ?: kotlin.run { "" }
    }

    /**
     * List for camera first frame listener.
     */
    private val firstFrameListenerList = CopyOnWriteArrayList<OnCameraFirstFrameListener>()

    init {
        appContext = CallManager.applicationContext
    }

    /**
     * Required methods for camera source first frame callback.
     *
     * @see OnCameraFirstFrameListener.onCameraFirstFrameAvailable()
     */
    private val cameraEventsHandler: CameraVideoCapturer.CameraEventsHandler =
        object : CameraVideoCapturer.CameraEventsHandler {
            // Marks capture as stopped so a later `startVideoSource` will call `startCapture`
            // again.
            override fun onCameraError(errorDescription: String?) {
                videoCapturerStopped = true
                Logger.d(TAG, " #avcall   #video  onCameraError: $errorDescription")
            }

            override fun onCameraDisconnected() {
                Logger.d(TAG, " #avcall   #video  onCameraDisconnected")
            }

            override fun onCameraFreezed(cameraName: String?) {
                Logger.d(TAG, " #avcall   #video  onCameraFreezed: $cameraName")
            }

            override fun onCameraOpening(cameraName: String?) {
                Logger.d(TAG, " #avcall   #video  onCameraOpening: $cameraName")
            }

            // Fired by the capturer on its own thread. Each listener is posted to the UI thread
            // separately, and the copy-on-write list lets listeners be added or removed while this
            // loop runs.
            override fun onFirstFrameAvailable() {
                Logger.d(TAG, " #avcall   #video  onFirstFrameAvailable")
                for (listener in firstFrameListenerList) {
                    runOnUiThread {
                        listener.onCameraFirstFrameAvailable()
                    }
                }
            }

            override fun onCameraClosed() {
                Logger.d(TAG, " #avcall   #video  onCameraClosed")
            }
        }

    /**
     * Listeners stay registered across captures until removed; the same listener added twice is
     * called twice.
     */
    fun addCameraFrameListener(listener: OnCameraFirstFrameListener) {
        Logger.d(TAG, " #avcall   #video  addCameraFrameListener: $listener")
        firstFrameListenerList.add(listener)
    }

    fun removeCameraFrameListener(listener: OnCameraFirstFrameListener) {
        Logger.d(TAG, " #avcall   #video  removeCameraFirstFrameListener: $listener")
        firstFrameListenerList.remove(listener)
    }

    /**
     * Mutes or unmutes incoming audio only. It walks every Janus connection, skips publisher
     * connections and those with no peer connection, and toggles only receiver tracks whose kind
     * is "audio". Video and the local tracks are untouched.
     */
    fun setRemoteTracksEnabled(
        enable: Boolean,
        janusConnectionMap: MutableMap<BigInteger, JanusConnection>
    ) {
        Logger.d(TAG, " #avcall  setRemoteTracksEnabled enable: $enable")
        // Transceivers whose receiver has no track give a null `remoteTrack`; the kind check then
        // fails and they are skipped.
        janusConnectionMap.values.forEach{ janusConnection ->
            val peerConnection = janusConnection.peerConnection
            peerConnection?.let { _peerConnection ->
                if (!janusConnection.isPublisher && _peerConnection != null) {
                    //set enable flag to remote Streams..
                    _peerConnection.transceivers.forEach{ transceiver ->
                            val remoteTrack = transceiver.receiver.track()
                            Logger.i(TAG, " #avcall  setRemoteTracksEnabled kind: ${remoteTrack?.kind()} enabled: ${remoteTrack?.enabled()}")
                            if(remoteTrack?.kind() == "audio") {
                                remoteTrack.setEnabled(enable)
                                Logger.i(TAG, " #avcall  setRemoteTracksEnabled enabled: ${remoteTrack?.enabled()}")
                            }
                    }
                }
            }
        }
    }

    /**
     * The outgoing call's progress text (such as "Calling...") is the local user's call status,
     * so it goes to the app as a call status update.
     */
    fun updateOutGoingCallProgress(progress: String) {
        CallEventsManager.sendCallStatus(progress, GroupCallUtils.getLocalUserJid())
    }

    /**
     * Works before or after the track exists: the flag is stored first, and `getAudioTrack`
     * applies it when the track is created later.
     */
    fun setAudioEnabled(enable: Boolean) {
        enableAudio = enable
        if (localAudioTrack != null) {
            localAudioTrack!!.setEnabled(enable)
        }
    }

    /**
     * Like `setAudioEnabled`, the flag is also what `isVideoCallEnabled` returns and what a later
     * `createVideoTrack` uses for the track's enabled state.
     */
    fun setVideoEnabled(enable: Boolean) {
        renderVideo = enable
        if (localVideoTrack != null) {
            localVideoTrack!!.setEnabled(enable)
        }
    }

    /**
     * Asks the capturer to open the opposite camera by name. The local state, CallManager's camera
     * position and the caller's handler are updated only in the done callback. On error only the
     * caller's handler hears of it, so the stored facing stays unchanged.
     */
    fun switchCamera(cameraSwitchHandler: CameraVideoCapturer.CameraSwitchHandler) {
        // Reads the lazy camera names, which were resolved when the capturer was created.
        val secondCameraName = if (isCurrentCameraFrontFacing) backCamera else frontCamera
        if (videoCapturer is CameraVideoCapturer) {
            Logger.d(TAG, " #avcall  Switch camera")
            val cameraVideoCapturer = videoCapturer as CameraVideoCapturer
            cameraVideoCapturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler{
                override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                    Logger.v(TAG, " #avcall  onCameraSwitchDone isFrontCamera: $isFrontCamera")
                    // Uses the facing reported by the capturer rather than assuming a toggle, so
                    // the state matches the camera that actually opened.
                    isCurrentCameraFrontFacing = isFrontCamera
                    CallManager.setCurrentCameraPosition(if (isFrontCamera) CameraPosition.FrontCamera else CameraPosition.BackCamera)
                    cameraSwitchHandler.onCameraSwitchDone(isFrontCamera)
                }
                override fun onCameraSwitchError(errorDescription: String?) {
                    Logger.v(TAG, " #avcall  onCameraSwitchError: $errorDescription")
                    cameraSwitchHandler.onCameraSwitchError(errorDescription)
                }
            }, secondCameraName)
        } else {
            Logger.d(TAG, " #avcall  Will not switch camera, video capturer is not a camera")
        }
    }

    /**
     * Does nothing when the caller reports an error or no capturer exists yet; otherwise it
     * rescales the frames the video source sends, without reopening the camera.
     */
    fun changeCaptureFormat(width: Int, height: Int, framerate: Int, isError: Boolean = false) {
        if (isError || videoCapturer == null) {
            Logger.e(TAG,  " #avcall  Failed to change capture format. Video: true. Error : " + isError)
            CallLogger.callTestingLog("Failed to change capture format. Video: true. Error : " + isError,true)
            return
        }
        Logger.d(TAG, " #avcall  changeCaptureFormat: ${width}x${height}@$framerate")
        // `videoSource` is set in `createVideoTrack` right after the capturer, so a non-null
        // capturer from `startAndGetLocalVideoTrack` implies a source.
        videoSource!!.adaptOutputFormat(width, height, framerate)
    }

    /**
     * Builds the capturer and track on the first call, and on later calls restarts capture if it
     * was stopped. If no camera could be opened it returns null and leaves the track unset, so the
     * next call tries again.
     */
    fun startAndGetLocalVideoTrack(): VideoTrack? {
        if (localVideoTrack == null) {
            CallLogger.callTestingLog(" #callflow  startAndGetLocalVideoTrack localVideoTrack not initialized")
            // Returns null when neither a front nor a back camera yields a capturer.
            videoCapturer = createVideoCapturer()
            if (videoCapturer != null) {
                localVideoTrack = createVideoTrack(videoCapturer!!)
            }
        } else {
            CallLogger.callTestingLog(" #callflow  startAndGetLocalVideoTrack localVideoTrack  initialized startVideoSource")
            // A no-op unless capture was stopped, so calling it repeatedly is harmless.
            startVideoSource()
        }
        return localVideoTrack
    }

    private fun useCamera2(): Boolean {
        return Camera2Enumerator.isSupported(appContext)
    }

    /**
     * Stores the enumerator before touching the lazy camera names, because their first read
     * depends on it. It tries the front camera first, then the back camera, sets CallManager's
     * camera position to match the one opened, and returns null if neither is present or neither
     * yields a capturer.
     */
    private fun createCameraCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        cameraEnumerator = enumerator
        Logger.i(TAG, " #avcall  found cameras: " + (listOf(* enumerator.getDeviceNames())).toString())
        // An empty name means the lazy search found no front-facing device.
        if (frontCamera.isNotEmpty()) {
            Logger.v(TAG, " #avcall  Creating front facing camera capturer.")
            CallLogger.callTestingLog(" #callflow  Creating front facing camera capturer.")
            val videoCapturer: VideoCapturer? =
                enumerator.createCapturer(frontCamera, cameraEventsHandler)

            if (videoCapturer != null) {
                CallManager.setCurrentCameraPosition(CameraPosition.FrontCamera)
                CallLogger.callTestingLog(" #callflow  capturer: $videoCapturer")
                return videoCapturer
            }
        }
        // Also reached when a front camera exists but creating its capturer returned null.
        if(backCamera.isNotEmpty()) {
                Logger.v(TAG, " #avcall  Creating other camera capturer.")
                CallLogger.callTestingLog(" #callflow  Creating other camera capturer.")
                val videoCapturer2: VideoCapturer? =
                    enumerator.createCapturer(backCamera, cameraEventsHandler)
                if (videoCapturer2 != null) {
                    CallManager.setCurrentCameraPosition(CameraPosition.BackCamera)
                    CallLogger.callTestingLog( " #callflow  videoCapturer2: $videoCapturer2")
                    return videoCapturer2
                }
        }
        return null
    }

    /**
     * Prefers Camera2 when the device supports it, and otherwise uses Camera1 with `false` passed
     * to its constructor.
     */
    private fun createVideoCapturer(): VideoCapturer? {
        val videoCapturer: VideoCapturer?
        videoCapturer = if (useCamera2()) {
            Logger.v(TAG,  " #avcall  Creating capturer using camera2 API.")
            CallLogger.callTestingLog(" #callflow  Creating capturer using camera2 API.")
            createCameraCapturer(Camera2Enumerator(appContext))
        } else {
            Logger.v(TAG,  " #avcall  Creating capturer using camera1 API.")
            CallLogger.callTestingLog(" #callflow  Creating capturer using camera1 API.")
            createCameraCapturer(Camera1Enumerator(false))
        }

        // Null here means no usable camera on either API path; the caller then leaves the video
        // track unset.
        if (videoCapturer == null) {
            Logger.e(TAG,  " #avcall  Failed to open camera")
            CallLogger.callTestingLog(" #callflow  Failed to open camera")
            return null
        }
        CallLogger.callTestingLog(" #callflow  createVideoCapturer $videoCapturer")
        return videoCapturer
    }

    /**
     * Stops only a running capturer. The flag is set even if an interrupt is caught, so a later
     * `startVideoSource` will try to restart.
     */
    fun stopVideoSource() {
        CallLogger.callTestingLog("SDK------callMediaManager stopVideoSource called..videoCapturerStopped: $videoCapturerStopped videoCapturer: $videoCapturer")
        if (videoCapturer != null && !videoCapturerStopped) {
            Logger.d(TAG,  " #avcall  Stop video source.")
            CallLogger.callTestingLog(" #callflow  Stop video source.")
            try {
                videoCapturer!!.stopCapture()
            } catch (e: InterruptedException) {
                Logger.e(TAG,  " #avcall $e")
                CallLogger.callTestingLog(" #callflow  stopVideoSource")
            }
            videoCapturerStopped = true
        }
    }

    /**
     * Restarts with the size and frame rate fixed in `createVideoTrack`; with no capturer, or one
     * that is already running, it does nothing.
     */
    fun startVideoSource() {
        CallLogger.callTestingLog("SDK------callMediaManager startVideoSource called..videoCapturerStopped: $videoCapturerStopped videoCapturer: $videoCapturer")
        if (videoCapturer != null && videoCapturerStopped) {
            Logger.d(TAG,  " #avcall   #callflow  Restart video source.")
            CallLogger.callTestingLog(" #callflow  startVideoSource")
            videoCapturer!!.startCapture(videoWidth, videoHeight, videoFps)
            videoCapturerStopped = false
        }
    }

    /**
     * Only the first call per instance does anything. The order matters: the EglBase must exist
     * before the texture helper and the hardware codec factories use its context, and the
     * parameters must be stored before `initializePeerConnectionFactory` dereferences them.
     */
    fun init(peerConnectionParameters: PeerConnectionParameters) {
        if (isInitialised.getAndSet(true).not()) {
            videoCapturerStopped = false
            CallManager.initLocalProxyVideoSink()
            // The EglBase lives on CallManager, so one already there is reused rather than
            // replaced.
            if(CallManager.rootEglBase == null){
                CallLogger.callLog(TAG, " #callflow  CallMediaManager init EglBase")
                CallManager.rootEglBase = EglBase.create()
            }
            rootEglBase = CallManager.rootEglBase
            // Frames captured later go through this helper's thread, named "CaptureThread", on the
            // shared EGL context.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase!!.eglBaseContext)
            renderVideo = peerConnectionParameters.isVideoCall
            this.peerConnectionParameters = peerConnectionParameters
            initializePeerConnectionFactory()
            Logger.d(TAG, " #avcall   #joinCall  CallMediaManager initialised")
        } else {
            Logger.w(TAG,  " #avcall   #joinCall  CallMediaManager already initialised")
        }
    }

    /**
     * `PeerConnectionFactory.initialize` sets up WebRTC globals with the internal tracer enabled;
     * the factory can only be built after it.
     */
    private fun initializePeerConnectionFactory() {
        // Initialize the WebRTC globals before creating the factory.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(appContext)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        )

        // Default options; the only option the code reads is `networkIgnoreMask`, for logging.
        val options = PeerConnectionFactory.Options()
        createPeerConnectionFactoryInternal(options)
        Logger.i(TAG, " #avcall   #joinCall  CallMediaManager initializePeerConnectionFactory initialised")
    }

    /**
     * Starts tracing if asked, then builds the audio device module and the video codec factories
     * and creates the factory. It ends by telling a listener, if one is already registered, that
     * the factory is ready.
     */
    private fun createPeerConnectionFactoryInternal(options: PeerConnectionFactory.Options?) {
        // The trace goes to "webrtc-trace.txt" at the root of external storage.
        if (peerConnectionParameters!!.isTracing) {
            PeerConnectionFactory.startInternalTracingCapture(
                Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator
                    + "webrtc-trace.txt"
            )
        }

        // Check if ISAC is used by default.
        preferIsac = peerConnectionParameters?.audioCodec != null &&
                peerConnectionParameters?.audioCodec == AUDIO_CODEC_ISAC

        // The hardware echo canceler and noise suppressor are each turned on unless the matching
        // `isDisableBuiltIn` flag is set.
        adm = createJavaAudioDevice()

        // Create peer connection factory.
        if (options != null) {
            Logger.v(TAG,  " #avcall  Factory networkIgnoreMask option: " + options.networkIgnoreMask)
        }
        // True only for the exact string "H264 High"; any other codec name, or null, turns off the
        // high-profile encoder option.
        val enableH264HighProfile =
            "H264 High" == peerConnectionParameters!!.videoCodec
        val encoderFactory: VideoEncoderFactory
        val decoderFactory: VideoDecoderFactory
        // Hardware codecs are tied to the shared EGL context; the software factories need no
        // context.
        if (peerConnectionParameters!!.isVideoCodecHwAcceleration) {
            encoderFactory = DefaultVideoEncoderFactory(
                rootEglBase!!.eglBaseContext,
                true,
                enableH264HighProfile
            )
            decoderFactory = DefaultVideoDecoderFactory(rootEglBase!!.eglBaseContext)
        } else {
            encoderFactory = SoftwareVideoEncoderFactory()
            decoderFactory = SoftwareVideoDecoderFactory()
        }

        factory = PeerConnectionFactory.builder()
            .setOptions(options)
            .setAudioDeviceModule(adm)
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .createPeerConnectionFactory()

        Logger.d(TAG, " #avcall  Peer connection factory created.")
        adm!!.release()
        peerConnectionFactoryEvents?.peerConnectionFactoryReady()
    }

    /**
     * Covers both orders of setup: a listener registered after the factory exists is told at once,
     * and one registered earlier is told at the end of factory creation.
     */
    fun setPeerConnectionFactoryEvents(peerConnectionFactoryEvents: PeerConnectionFactoryEvents) {
        this.peerConnectionFactoryEvents = peerConnectionFactoryEvents
        if(factory != null){
            peerConnectionFactoryEvents.peerConnectionFactoryReady()
            Logger.d(TAG, " #avcall  peerConnectionFactoryReady called")
        }
    }
    /**
     * Returns the peer connection factory, or null if it has not been created.
     * @return PeerConnectionFactory
     */
    val peerConnectionFactory: PeerConnectionFactory?
        get() = factory

    private fun createJavaAudioDevice(): AudioDeviceModule {
        return JavaAudioDeviceModule.builder(appContext)
            .setUseHardwareAcousticEchoCanceler(!peerConnectionParameters!!.isDisableBuiltInAEC)
            .setUseHardwareNoiseSuppressor(!peerConnectionParameters!!.isDisableBuiltInNS)
            .createAudioDeviceModule()

    }

    /**
     * Creates a new audio source and track on every call, replacing the stored ones, so it should
     * be called once per call setup. It needs the factory, and so `init`, first.
     */
    fun getAudioTrack(): AudioTrack? {

        // Empty constraints by default; they are filled only when audio processing is turned off.
        audioConstraints = MediaConstraints()
        // Sets echo cancellation, auto gain, high-pass filter and noise suppression all to "false"
        // as mandatory constraints.
        if (peerConnectionParameters!!.isNoAudioProcessing) {
            Logger.d(TAG,  " #avcall  Disabling audio processing")
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false")
            )
            audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false")
            )
        }

        // Create audio source, track and properties
        audioSource = factory!!.createAudioSource(audioConstraints)
        localAudioTrack =
            factory!!.createAudioTrack(AUDIO_TRACK_ID, audioSource)
        // Applies any mute set through `setAudioEnabled` before the track existed.
        localAudioTrack!!.setEnabled(enableAudio)
        return localAudioTrack
    }


    /**
     * Fixes the capture format with defaults, then wires the capturer to a new video source
     * through the shared texture helper, starts capture and wraps the source in a track. Capture
     * must be initialized before `startCapture`, and the factory must already exist.
     */
    private fun createVideoTrack(capturer: VideoCapturer): VideoTrack? {
        Logger.v(TAG, " #avcall  createVideoTrack")
        CallLogger.callTestingLog(" #callflow  createVideoTrack")

        videoWidth = peerConnectionParameters!!.videoWidth
        videoHeight = peerConnectionParameters!!.videoHeight
        videoFps = peerConnectionParameters!!.videoFps

        // If either side is zero, both fall back to HD: for example, a requested 640x0 becomes
        // 1280x720.
        if (videoWidth == 0 || videoHeight == 0){
            videoWidth = HD_VIDEO_WIDTH
            videoHeight =HD_VIDEO_HEIGHT
        }
        // A zero frame rate falls back to 24, so 640x480@0 captures at 640x480@24.
        if (videoFps == 0){
            videoFps = 24
        }
        Logger.i(
            TAG,
            " #avcall  Capturing format: $videoWidth x $videoHeight @ $videoFps"
        )


        videoSource = factory!!.createVideoSource(capturer.isScreencast)
        capturer.initialize(surfaceTextureHelper, appContext,
            videoSource!!.capturerObserver)
        // Capture starts here while `videoCapturerStopped` stays false, which is why the first
        // `startVideoSource` after this does nothing.
        capturer.startCapture(videoWidth, videoHeight, videoFps)
        localVideoTrack =
            factory!!.createVideoTrack(VIDEO_TRACK_ID, videoSource)
        // Video is rendered only when it is a video call or when `setVideoEnabled(true)` was
        // called earlier.
        localVideoTrack!!.setEnabled(renderVideo)
        CallLogger.callTestingLog(" #callflow  createVideoTrack localVideoTrack:$localVideoTrack")
        return localVideoTrack
    }

    /**
     * Compares pixel counts against 1280x720 = 921600: 1920x1080 gives true and 960x540 (518400)
     * gives false. It also gives false before any video track has fixed the format, since 0x0 is
     * 0.
     */
    fun isHDVideo(): Boolean{
        return (videoWidth * videoHeight) >= (HD_VIDEO_WIDTH * HD_VIDEO_HEIGHT)
    }
    /**
     * Reports the last requested video state, whether or not a track exists.
     */
    fun isVideoCallEnabled(): Boolean {
        return renderVideo
    }

    /**
     * Tears everything down and then clears the singleton, so this instance must not be used
     * afterwards and `getInstance` will build a new one that needs `init` again.
     */
    fun close() {
        // Releases the EglBase shared on CallManager too, so the next `init` creates a fresh one.
        releaseEglBase()
        if (audioSource != null) {
            CallLogger.callLog(TAG, " #closeDebug  audioSource dispose!!")
            audioSource!!.dispose()
            audioSource = null
        }
        if (videoCapturer != null) {
            try {
                CallLogger.callLog(TAG, " #closeDebug  Stopping capture!!")
                videoCapturer!!.stopCapture()
            } catch (e: InterruptedException) {
                // An interrupt while stopping capture becomes an unchecked exception, and the
                // teardown after it does not run.
                throw java.lang.RuntimeException(e)
            }
            // Set before dispose so no path treats the capturer as stoppable again.
            videoCapturerStopped = true
            videoCapturer!!.dispose()
            videoCapturer = null
        }
        if (videoSource != null) {
            CallLogger.callLog(TAG, " #closeDebug  Closing video source!!")
            videoSource!!.dispose()
            videoSource = null
        }
        if (surfaceTextureHelper != null) {
            CallLogger.callLog(TAG, " #closeDebug  surfaceTextureHelper dispose!!")
            surfaceTextureHelper!!.dispose()
            surfaceTextureHelper = null
        }
        if (factory != null) {
            CallLogger.callLog(TAG, " #closeDebug  Closing peer connection factory!!")
            factory!!.dispose()
            factory = null
        }

       // Runs whether or not tracing was started in `createPeerConnectionFactoryInternal`.
       PeerConnectionFactory.stopInternalTracingCapture()
       PeerConnectionFactory.shutdownInternalTracer()
        GroupCallUtils.incrementClosedCount()
        // Only the companion's reference is dropped; code still holding this object keeps a closed
        // instance whose `isInitialised` stays true.
        clearInstance()

    }
    /**
     * Clears CallManager's reference after release so that `init` sees null and creates a new
     * EglBase.
     */
    private fun releaseEglBase() {
        if(CallManager.rootEglBase != null) {
            CallLogger.callLog(TAG," #closeDebug  releaseEglBase")
            CallManager.rootEglBase!!.release()
            CallManager.rootEglBase = null
        }
    }

    /**
     * The track IDs name the single local audio and video track that the factory creates for each
     * call.
     */
    companion object {
        @Volatile
        private var instance: CallMediaManager? = null
        const val AUDIO_TRACK_ID = "ARDAMSa0"
        const val TAG = "CallMediaManager"
        const val VIDEO_TRACK_ID = "ARDAMSv0"

        /**
         * method will return single instance CallMediaManager
         */
        @JvmStatic
        fun getInstance(): CallMediaManager {
            // Double-checked locking: the first null test skips the lock once an instance exists,
            // and `@Volatile` makes a newly built instance visible to other threads.
            if (instance == null) {
                synchronized(CallMediaManager::class.java) {
                    if (instance == null) {
                        CallLogger.callTestingLog("CallMediaManager Instance Created Successfully..")
                        instance = CallMediaManager()
                    }
                }
            }
            // Non-null here, since the block above assigned it if it was missing.
            return instance!!
        }

        /**
         * Called by `close`. The next `getInstance` builds a new manager with fresh state and an
         * uninitialised flag.
         */
        fun clearInstance() {
            instance = null
        }
    }

    /**
     * Interface for listening to first frame callbacks.
     * Allows to pass the event back to the users of CallMediamanager.
     */
    interface OnCameraFirstFrameListener {
        /**
         * Called on the UI thread, once for each first-frame event the capturer reports.
         */
        fun onCameraFirstFrameAvailable()
    }

}
