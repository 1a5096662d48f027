/*
 * Keeps one WebRTC peer connection per Janus handle id: a publisher that sends local audio, plus
 * video on video calls, and subscribers created when a remote offer arrives. Work is posted to a
 * single-thread executor, so setup, SDP steps, candidate handling and observer follow-ups run one
 * at a time in posting order. A publisher runs createPeerConnection, then createOffer, then
 * SDPObserver sets and reports the local SDP, then setRemoteDescription, whose success drains
 * queued remote candidates. A subscriber runs processSubscriberHandleRemoteJsep, which sets the
 * offer and answers it. close or closeOnRejoin disposes all connections and stops the executor.
 */
package com.norroria.flycall.call.janusvideoroom;

import com.norroria.flycall.call.utils.CallMediaManager;
import com.norroria.flycall.call.utils.SdpHelper;
import com.norroria.flycall.webrtc.CallAudioStatsChecking;
import com.norroria.flycall.webrtc.CallLogger;
import com.norroria.flycall.webrtc.Logger;
import com.norroria.flycall.webrtc.PeerConnectionParameters;
import com.norroria.flycommons.Prefs;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * After construction, sdpMediaConstraints, maxBitrateConstrain, isError and isAddVideoTrackCalled
 * are changed only inside executor tasks. The per-handle maps are concurrent because public
 * methods such as closePeerConnection and the map getters touch them from the caller's thread.
 */
public class PeerConnectionClient {
    public static final String VIDEO_TRACK_TYPE = "video";
    public static final String VIDEO_CODEC_VP8 = "VP8";
    public static final String VIDEO_CODEC_VP9 = "VP9";
    public static final String VIDEO_CODEC_H264 = "H264";
    public static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
    public static final String VIDEO_CODEC_H264_HIGH = "H264 High";
    private static final String AUDIO_CODEC_OPUS = "opus";
    private static final String AUDIO_CODEC_ISAC = "ISAC";
    private static final String TAG = "PeerConnectionClient";
    /**
     * Audio-processing constraint keys, each added with FALSE_VALUE when the parameters ask for no
     * audio processing.
     */
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    public static final String FALSE_VALUE = "false";
    private final PeerConnectionParameters peerConnectionParameters;

    private final List<PeerConnection.IceServer> iceServers;
    PeerConnection.RTCConfiguration rtcConfig;
    private final PeerConnectionEvents events;
    /**
     * A single worker thread, so tasks never overlap and run in the order they are posted. After
     * shutdown(), the DiscardPolicy silently drops any further task instead of throwing, so calls
     * made after close quietly do nothing. execute on a scheduled pool wraps each task in a
     * future, so an exception thrown by a task ends only that task and is not reported.
     */
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Maps a Janus handle id to its connection wrapper. Entries are added by the private
     * createPeerConnection and never removed in this class, so a closed handle keeps its entry
     * with a null PeerConnection. Most methods call get(handleId).getPeerConnection() directly, so
     * they expect the handle to be present.
     */
    private final ConcurrentHashMap<BigInteger, JanusConnection> peerConnectionMap = new ConcurrentHashMap<>();
    /**
     * Holds the last network quality per handle. Each entry is seeded GOOD when its connection is
     * created; otherwise the map is reachable only through getLastNetworkStateMap.
     */
    private final ConcurrentHashMap<BigInteger, CallAudioStatsChecking.NetworkState> lastNetworkStateMap = new ConcurrentHashMap<>();
    /**
     * One timer serves all handles' stats tasks. close and closeOnRejoin cancel it for good. After
     * that, scheduling on it throws IllegalStateException, which enableStatsEvents catches and
     * logs.
     */
    private final Timer statsTimer;
    private final CallMediaManager callMediaManager;
    /**
     * Used by every handle's createOffer and createAnswer. It is rebuilt on each
     * createPeerConnection and mutated by renegotiation and bitrate updates. A change made for one
     * handle therefore also shapes the next offer or answer of every other handle.
     */
    private MediaConstraints sdpMediaConstraints;
    private PeerConnectionFactory factory;
    /**
     * These pairs are single shared instances. mandatory.remove is handed the same object that was
     * added, so it finds and removes it.
     */
    MediaConstraints.KeyValuePair offerToReceiveAudioConstrain = new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true");
    MediaConstraints.KeyValuePair offerToReceiveVideoConstrain = new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true");
    MediaConstraints.KeyValuePair stopToReceiveVideoConstrain = new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false");
    MediaConstraints.KeyValuePair iceRestartConstrain = new MediaConstraints.KeyValuePair("IceRestart", "true");
    /**
     * Buffers remote ICE candidates per handle. The presence of the list is the switch: while a
     * list is mapped, addRemoteIceCandidate appends to it; once drainCandidates removes it,
     * candidates go straight to the PeerConnection.
     */
    private final ConcurrentHashMap<BigInteger, List<IceCandidate>> queuedRemoteCandidatesMap = new ConcurrentHashMap<>();
    /**
     * Synchronized because the Timer thread and callers add to it, while the disable branch
     * iterates it under the list's own lock.
     */
    private final List<TimerTask> statsTasks = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last maxBitrate pair put into sdpMediaConstraints, kept so the next update can remove it
     * before adding its replacement.
     */
    private MediaConstraints.KeyValuePair maxBitrateConstrain;
    /**
     * Set by the first reportError so that events.onPeerConnectionError fires once for the whole
     * client. errorHashMap still records every failing handle.
     */
    private boolean isError;
    /**
     * Set by close and closeOnRejoin. Once it is set, PCObserver ignores all ICE connection state
     * changes.
     */
    private boolean isCloseCalled = false;
    /**
     * Handles that hit a creation or SDP error. A present key makes offers, remote descriptions,
     * candidate updates and SDP callbacks for that handle do nothing. Entries are never cleared in
     * this class.
     */
    private final ConcurrentHashMap<BigInteger, Boolean> errorHashMap = new ConcurrentHashMap<>();
    /**
     * A client-wide flag, not a per-handle one. Only the first addVideoTrack that finds a live
     * connection adds a track and renegotiates. Nothing in this class resets it, including
     * removeVideoTrack.
     */
    private boolean isAddVideoTrackCalled = false;

    /**
     * Maps a handle id to the string passed as reconnectionUserJid. This class only adds and
     * removes entries; the map is exposed through getReconnectionHandleIdHashMap.
     */
    private final ConcurrentHashMap<BigInteger, String> reConnectionHandleIdHashMap = new ConcurrentHashMap<>();

    /**
     * Posts the factory lookup and RTC configuration as the first executor task. Because the
     * executor runs tasks in order, any createPeerConnection task posted later sees factory and
     * rtcConfig already set. They are not yet set when the constructor returns.
     */
    public PeerConnectionClient(final PeerConnectionParameters peerConnectionParameters, List<PeerConnection.IceServer> iceServers, final PeerConnectionEvents events, CallMediaManager callMediaManager) {
        CallLogger.callTestingLog("PeerConnectionClient init process start", false);
        this.peerConnectionParameters = peerConnectionParameters;
        this.iceServers = iceServers;
        this.events = events;
        isError = false;
        statsTimer = new Timer();
        Logger.v(TAG, " #avcall  Preferred video codec: " + SdpHelper.getSdpVideoCodecName(peerConnectionParameters));
        this.callMediaManager = callMediaManager;
        executor.execute(() -> {
            initializePeerConnectionFactory();
            createRtcConfig();

        });

    }

    /**
     * Resets isError and fetches the shared factory. If the manager yields null,
     * createPeerConnectionInternal later logs and skips creation instead of failing.
     */
    private void initializePeerConnectionFactory() {
        isError = false;
        factory = callMediaManager.getPeerConnectionFactory();
        Logger.d(TAG, " #avcall  Peer connection factory created.");
    }

    /**
     * Returns at once when the parameters are null. Otherwise it queues a rebuild of the SDP
     * constraints and the creation of the publisher connection with its local tracks. A failure is
     * reported, which later marks the handle in errorHashMap, and is then rethrown; the rethrow
     * ends only this task because the executor keeps task exceptions inside the task's future.
     */
    public void createPeerConnection(final BigInteger handleId) {
        CallLogger.callTestingLog(" createPeerConnection Received:" + handleId, false);
        if (peerConnectionParameters == null) {
            Logger.e(TAG, " #avcall  Creating peer connection without initializing factory.");
            CallLogger.callTestingLog(" createPeerConnection peerConnectionParameters NULL SO RETURN:" + handleId, true);
            return;
        }
        executor.execute(() -> {
            try {
                createMediaConstraintsInternal();
                createPeerConnectionInternal(handleId);
            } catch (Exception e) {
                reportError("Failed to create peer connection: " + e.getMessage(), handleId);
                CallLogger.callLog(TAG, " #callflow  Failed to create peer connection: " + e.getMessage(), false);
                throw e;
            }
        });
    }

    /**
     * These getters return the live maps, not copies, so a caller's changes are seen by every
     * method here.
     */
    public ConcurrentMap<BigInteger, JanusConnection> getPeerConnectionMap() {
        return peerConnectionMap;
    }

    public ConcurrentMap<BigInteger, String> getReconnectionHandleIdHashMap() {
        return reConnectionHandleIdHashMap;
    }

    public ConcurrentMap<BigInteger, CallAudioStatsChecking.NetworkState> getLastNetworkStateMap() {
        return lastNetworkStateMap;
    }

    public void addHandleIdToReconnectionMap(BigInteger reConnectedHandleId, String reconnectionUserJid) {
        CallLogger.callLog(TAG, " #callflow  addHandleIdToReconnectionMap reConnectedHandleId: " + reConnectedHandleId+" reconnectionUserJid: "+reconnectionUserJid, false);
        reConnectionHandleIdHashMap.put(reConnectedHandleId, reconnectionUserJid);
    }

    public void removeHandleIdFromReconnectionMap(BigInteger leavingHandleId) {
        CallLogger.callLog(TAG, " #callflow  removeHandleIdFromReconnectionMap reConnectedHandleId: " + leavingHandleId, false);
        CallLogger.callTestingLog("removeHandleIdFromReconnectionMap reConnectedHandleId: "+leavingHandleId, false);
        reConnectionHandleIdHashMap.remove(leavingHandleId);
    }

    public ConcurrentMap<BigInteger, Boolean> getErrorHashMap() {
        return errorHashMap;
    }

    /**
     * Marks the client closed and cancels the stats timer permanently. It then disposes every
     * connection on the caller's thread, notifies events and stops the executor. Tasks already
     * queued still run and mostly find a null PeerConnection; anything posted later is dropped.
     */
    public void close() {
        isCloseCalled = true;
        Logger.d(TAG, " #avcall   Closing peer connection due to close");
        statsTimer.cancel();
        closeAllPeerConnection();
        CallLogger.callLog(TAG, " #callflow  Closing peer connection done.", false);
        CallLogger.callTestingLog("Closing peer connection Done.", false);
        events.onPeerConnectionClosed();
        executor.shutdown();
    }

    /**
     * compareAndSet on the disposed flag lets at most one of this loop and closePeerConnection
     * dispose a given PeerConnection, so dispose is not called twice. Map entries stay in place,
     * holding a null PeerConnection.
     */
    private void closeAllPeerConnection() {
        for (JanusConnection connection : peerConnectionMap.values()) {
            if (connection.getPeerConnection() != null && connection.isConnectionDisposed().compareAndSet(false, true)) {
                connection.getPeerConnection().dispose();
                connection.setPeerConnection(null);
            }
        }
    }

    /**
     * Performs the same teardown as close, except that events.onPeerConnectionClosed is not
     * called.
     */
    public void closeOnRejoin() {

        isCloseCalled = true;
        Logger.d(TAG, " #avcall   Closing old peer connections due to rejoin");
        CallLogger.callLog(TAG, " #callflow  Closing old peer connections due to rejoin", false);
        statsTimer.cancel();
        closeAllPeerConnection();
        Logger.d(TAG, " #avcall  Closing old peer connections done due to rejoin");
        executor.shutdown();
    }

    /**
     * Runs before each publisher creation. The SDP constraints are rebuilt from scratch, which
     * drops any maxBitrate or renegotiation change made earlier. Receiving video is requested only
     * when the manager reports a video call.
     */
    private void createMediaConstraintsInternal() {
        MediaConstraints constraints = new MediaConstraints();
        if (peerConnectionParameters.isNoAudioProcessing()) {
            Logger.d(TAG, " #avcall  Disabling audio processing");
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, FALSE_VALUE));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, FALSE_VALUE));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, FALSE_VALUE));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, FALSE_VALUE));
        }

        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(offerToReceiveAudioConstrain);
        if (callMediaManager.isVideoCallEnabled()) {
            sdpMediaConstraints.mandatory.add(offerToReceiveVideoConstrain);
        }
    }

    /**
     * Built once on the executor and reused for every handle's PeerConnection.
     */
    private void createRtcConfig() {
        rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // Continual gathering keeps collecting candidates after the first round, and each new
        // candidate reaches events through PCObserver.onIceCandidate.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // Use ECDSA encryption.
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // Unified Plan matches the per-track addTrack and onAddTrack(RtpReceiver, ...) calls used
        // in this class.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;
    }


    /**
     * Wraps a new PeerConnection in a JanusConnection with fresh observers and registers it under
     * handleId, replacing any earlier entry for that id. The observers are linked only after the
     * wrapper holds the PeerConnection, because SDPObserver caches it in setConnection. A null
     * from the factory is stored and returned unchanged.
     */
    private PeerConnection createPeerConnection(BigInteger handleId, boolean isPublisher) {
        Logger.d(TAG, " #avcall  createPeerConnection handleId :" + handleId + "isPublisher: " + isPublisher);
        PCObserver pcObserver = new PCObserver();
        SDPObserver sdpObserver = new SDPObserver();
        PeerConnection peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);
        JanusConnection janusConnection = new JanusConnection();
        janusConnection.setHandleId(handleId);
        janusConnection.setSdpObserver(sdpObserver);
        janusConnection.setPeerConnection(peerConnection);
        janusConnection.setPublisher(isPublisher);
        peerConnectionMap.put(handleId, janusConnection);
        pcObserver.setConnection(janusConnection);
        sdpObserver.setConnection(janusConnection);
        Logger.d(TAG, " #avcall   Peer connection created.");
        lastNetworkStateMap.put(handleId, CallAudioStatsChecking.NetworkState.GOOD);
        return peerConnection;
    }

    /**
     * Does nothing for a handle already marked as failed or when there is no factory. Otherwise it
     * opens the candidate queue before the connection exists, so candidates arriving early are
     * held. It then adds the local video track (video calls only) and the audio track under one
     * stream label. A failure while adding tracks is only logged, and the connection stays in the
     * map.
     */
    private void createPeerConnectionInternal(BigInteger handleId) {
        if (!errorHashMap.containsKey(handleId) && factory != null) {
            queuedRemoteCandidatesMap.put(handleId, new ArrayList<>());
            PeerConnection peerConnection = createPeerConnection(handleId, true);
            List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
            try {
                if (callMediaManager.isVideoCallEnabled()) {
                    VideoTrack localVideoTrack = callMediaManager.startAndGetLocalVideoTrack();
                    peerConnection.addTrack(localVideoTrack, mediaStreamLabels);
                }
                AudioTrack localAudioTrack = callMediaManager.getAudioTrack();
                peerConnection.addTrack(localAudioTrack, mediaStreamLabels);

            } catch (Exception e) {
                CallLogger.callLog(TAG, "Exception while createPeerConnectionInternal!!", false);
                Logger.e(TAG, " #avcall  Exception while createPeerConnectionInternal:" + e);
            }
        } else {
            Logger.e(TAG, " #avcall  Peer connection factory is not created");
        }
    }

    /**
     * Runs on the executor, driven by the stats timer, and silently skips handles without a live
     * connection. The report arrives later on a WebRTC thread and is forwarded together with the
     * handle id.
     */
    private void getStats(final BigInteger handleId) {
        JanusConnection janusConnection = peerConnectionMap.get(handleId);
        if (janusConnection == null || janusConnection.getPeerConnection() == null) {
            return;
        }

        PeerConnection pc = janusConnection.getPeerConnection();
        try {
            pc.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                    events.onPeerConnectionStatsReady(rtcStatsReport, handleId);
                }
            });
        } catch (Exception exception) {
            CallLogger.callTestingLog("#getstats() exception: " + exception, true);
        }

    }

    /**
     * When enabling, each call adds a separate repeating task. Each tick only posts getStats to
     * the executor, which keeps WebRTC access off the Timer thread. When disabling, handleId is
     * ignored and the tasks of every handle are cancelled. Example: periodMs 1000 fetches
     * immediately and then once a second. A periodMs of 0 or less, or a cancelled timer, makes
     * schedule throw, and the exception is logged.
     */
    public void enableStatsEvents(boolean enable, int periodMs, final BigInteger handleId) {
        if (enable) {
            try {
                TimerTask statsTask = new TimerTask() {
                    @Override
                    public void run() {
                        executor.execute(() -> getStats(handleId));
                    }
                };
                statsTimer.schedule(statsTask, 0, periodMs);
                statsTasks.add(statsTask);
            } catch (Exception e) {
                Logger.e(TAG, " #avcall  Can not schedule statistics timer:" + e);
            }
        } else {
            synchronized (statsTasks) {
                for (TimerTask statsTask : statsTasks) {
                    statsTask.cancel();
                }
                statsTasks.clear();
            }
            // purge removes the cancelled tasks from the timer's queue.
            statsTimer.purge();
        }
    }

    /**
     * Expects handleId to be in the map. The first offer relies on localSdp still being null. A
     * renegotiation clears it first, because onCreateSuccess treats a leftover local SDP as a
     * second create and reports an error. Renegotiation also switches the shared constraints
     * between OfferToReceiveVideo true and false, depending on whether video is now enabled.
     */
    public void createOffer(final BigInteger handleId, boolean isRenegotiation) {
        CallLogger.callTestingLog("createOffer CALLED..handleId: " + handleId + "isRenegotiation: " + isRenegotiation, false);
        executor.execute(() -> {
            JanusConnection janusConnection = peerConnectionMap.get(handleId);
            PeerConnection peerConnection = janusConnection.getPeerConnection();
            if (peerConnection != null && !errorHashMap.containsKey(handleId)) {
                Logger.d(TAG, " #avcall  #joinCall  PC Create OFFER: " + peerConnection + " " + isRenegotiation);
                if (isRenegotiation) {

                    janusConnection.getSdpObserver().clearLocalSdp();
                    if (callMediaManager.isVideoCallEnabled()) {
                        Logger.d(TAG, " #avcall  #joinCall  sdpMediaConstraints offerToReceiveVideoConstrain ");
                        sdpMediaConstraints.mandatory.add(offerToReceiveVideoConstrain);
                        sdpMediaConstraints.mandatory.remove(stopToReceiveVideoConstrain);
                    } else {
                        sdpMediaConstraints.mandatory.remove(offerToReceiveVideoConstrain);
                        sdpMediaConstraints.mandatory.add(stopToReceiveVideoConstrain);
                    }
                    CallLogger.callTestingLog("createOffer SEND SUCCESS handleId: " + handleId + "isRenegotiation: " + isRenegotiation, false);
                    peerConnection.createOffer(janusConnection.getSdpObserver(), sdpMediaConstraints);
                } else {
                    CallLogger.callTestingLog("createOffer SEND SUCCESS handleId: " + handleId + "isRenegotiation: " + isRenegotiation, false);
                    peerConnection.createOffer(janusConnection.getSdpObserver(), sdpMediaConstraints);
                }
            }
        });
    }

    /**
     * Handles an offer for a subscriber handle. The first offer creates a receive-only connection
     * (isPublisher false, no local tracks) with a fresh candidate queue. A later offer on the same
     * handle reuses that connection and clears the old local SDP so the new answer is not treated
     * as a duplicate. Unlike the publisher path, the incoming SDP is applied without codec
     * rewriting, and the answer uses the shared constraints.
     */
    public void processSubscriberHandleRemoteJsep(final BigInteger handleId, final SessionDescription sdp) {

        CallLogger.callTestingLog("SDK------processSubscriberHandleRemoteJsep called handleId "+handleId, false);
        executor.execute(() -> {
            PeerConnection peerConnection;
            if (peerConnectionMap.get(handleId) == null) {
                CallLogger.callTestingLog("SDK------#processSubscriberHandleRemoteJsep CREATE PEER CONNECTION: " + handleId, false);
                queuedRemoteCandidatesMap.put(handleId, new ArrayList<>());
                peerConnection = createPeerConnection(handleId, false);
            } else {
                CallLogger.callTestingLog("SDK------#processSubscriberHandleRemoteJsep GET PEER CONNECTION: " + handleId, false);
                JanusConnection janusConnection = peerConnectionMap.get(handleId);
                janusConnection.getSdpObserver().clearLocalSdp();
                peerConnection = janusConnection.getPeerConnection();
            }

            // Read after the branch so that both the new and the reused case take the observer
            // from the map.
            SDPObserver sdpObserver = peerConnectionMap.get(handleId).getSdpObserver();
            if (peerConnection == null) {
                CallLogger.callTestingLog("SDK------#processSubscriberHandleRemoteJsep PeerConnection NULL RETURN.. " + handleId, true);
                return;
            }

            // The flag is raised before the set call so that onSetSuccess can tell this remote
            // success apart from the later local one.
            sdpObserver.setRemoteSdpSet(true);
            peerConnection.setRemoteDescription(sdpObserver, sdp);
            Logger.d(TAG, " #avcall  #joinCall  PC create ANSWER : " + peerConnection);
            CallLogger.callLog(TAG, "processSubscriberHandleRemoteJsep createAnswer", false);
            peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
            CallLogger.callTestingLog("SDK------#processSubscriberHandleRemoteJsep createAnswer Successfuly sent handleId: "+handleId, false);

        });
    }

    /**
     * Applies the publisher's answer after rewriting its SDP. ISAC is moved first when the manager
     * prefers it, the configured video codec is moved first on video calls, and an opus start
     * bitrate is set when the parameters give a positive one. The remote flag set just before the
     * call lets onSetSuccess drain the queued candidates once the description is in place.
     */
    public void setRemoteDescription(BigInteger handleId, final SessionDescription sdp) {
        CallLogger.callTestingLog("Publisher setRemoteDescription Called", false);
        executor.execute(() -> {
            PeerConnection peerConnection = peerConnectionMap.get(handleId).getPeerConnection();
            final SDPObserver sdpObserver = peerConnectionMap.get(handleId).getSdpObserver();
            if (peerConnection == null || errorHashMap.containsKey(handleId)) {
                return;
            }
            String sdpDescription = sdp.description;
            if (callMediaManager.getPreferIsac()) {
                sdpDescription = SdpHelper.preferCodec(sdpDescription, AUDIO_CODEC_ISAC, true);
            }
            if (callMediaManager.isVideoCallEnabled()) {
                sdpDescription = SdpHelper.preferCodec(sdpDescription, SdpHelper.getSdpVideoCodecName(peerConnectionParameters), false);
            }
            // A start bitrate of 0 or less leaves this part of the SDP as received.
            if (peerConnectionParameters.getAudioStartBitrate() > 0) {
                sdpDescription = SdpHelper.setStartBitrate(AUDIO_CODEC_OPUS, false, sdpDescription, peerConnectionParameters.getAudioStartBitrate());
            }
            Logger.d(TAG, " #avcall  Set remote SDP : " + peerConnection);
            sdpObserver.setRemoteSdpSet(true);
            peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(sdp.type, sdpDescription));
            CallLogger.callTestingLog("Publisher setRemoteDescription Success to PeerConnection", false);


        });
    }

    /**
     * Flushes any queued candidates into the connection before removing, so a removal is never
     * applied ahead of candidates still waiting in the queue. After this the queue is gone, and
     * later candidates are added directly.
     */
    public void removeRemoteIceCandidates(final IceCandidate[] candidates, final BigInteger handleId) {
        executor.execute(() -> {
            PeerConnection peerConnection = peerConnectionMap.get(handleId).getPeerConnection();
            if (peerConnection == null || errorHashMap.containsKey(handleId)) {
                return;
            }

            drainCandidates(handleId);
            peerConnection.removeIceCandidates(candidates);
        });
    }

    /**
     * Queues the candidate while the handle's list exists, which lasts from creation until the
     * drain point of its SDP exchange. After that, candidates are added to the PeerConnection at
     * once. Arrival order is kept because both paths run on the executor.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate, final BigInteger handleId) {
        executor.execute(() -> {
            PeerConnection peerConnection = peerConnectionMap.get(handleId).getPeerConnection();
            if (peerConnection == null || errorHashMap.containsKey(handleId)) {
                return;
            }

            List<IceCandidate> queuedCandidates = queuedRemoteCandidatesMap.get(handleId);
            if (queuedCandidates != null) {
                Logger.d(TAG, " #avcall  addRemoteIceCandidate handleId: " + handleId);
                queuedCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    /**
     * Removes the queue first, so the handle switches to direct adds and a second drain finds
     * nothing. Like every caller here, it must run on the executor, and it expects the handle to
     * be in the map.
     */
    private void drainCandidates(BigInteger handleId) {
        PeerConnection peerConnection = peerConnectionMap.get(handleId).getPeerConnection();
        List<IceCandidate> queuedCandidates = queuedRemoteCandidatesMap.remove(handleId);
        if (queuedCandidates != null) {
            Logger.d(TAG, " #avcall  Add " + queuedCandidates.size() + " remote candidates");
            for (IceCandidate candidate : queuedCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }

    /**
     * Logs immediately, then posts the bookkeeping so it is ordered with other executor work. The
     * first error of the client goes to events, and every reported handle is marked in
     * errorHashMap, which turns later work on that handle into no-ops. Because this posts a task,
     * a failure reported from inside an executor task takes effect only after that task finishes.
     */
    private void reportError(final String errorMessage, BigInteger handleID) {
        CallLogger.callTestingLog(" PeerConnection error: " + errorMessage+" handleID : "+handleID, true);
        Logger.e(TAG, " #avcall  PeerConnection error: " + errorMessage+" handleID : "+handleID);
        CallLogger.callLog(TAG, " #callflow  reportError: " + errorMessage + " +connection.handleId: ", false);
        executor.execute(() -> {
            if (!isError) {
                events.onPeerConnectionError(errorMessage);
                isError = true;
            }
            errorHashMap.put(handleID, true);
        });
    }

    /**
     * Returns true only to the caller that actually disposed the connection. A missing handle, an
     * already-null PeerConnection or a lost compareAndSet all return false. The map entry is kept.
     */
    public boolean closePeerConnection(BigInteger handleId) {
        Logger.i(TAG, " #avcall  closePeerConnection for handle Id: " + handleId);
        JanusConnection janusConnection = peerConnectionMap.get(handleId);
        if (janusConnection != null && janusConnection.getPeerConnection() != null && janusConnection.isConnectionDisposed().compareAndSet(false, true)) {
            janusConnection.getPeerConnection().dispose();
            janusConnection.setPeerConnection(null);
            return true;
        }
        return false;
    }

    /**
     * Runs on the executor. With a live connection, the first call enables video, starts the
     * source, hands the new local track to events, adds it to the connection and renegotiates.
     * Later calls only re-enable and restart the source, since the track is already attached.
     * Without a live connection, the call only prepares the local video track and attaches
     * nothing.
     */
    public void addVideoTrack(BigInteger publisherHandleId) {
        Logger.i(TAG, " #avcall  #callswitch  #joinCall  addVideoTrack for handle Id: " + publisherHandleId);
        Logger.i(TAG, " #avcall  #callswitch  #joinCall  #calldebug  addVideoTrack for handle Id: " + publisherHandleId + "isAddVideoTrackCalled: " + isAddVideoTrackCalled);
        CallLogger.callTestingLog("SDK------addVideoTrack called handleId : "+publisherHandleId, false);

        executor.execute(() -> {
            PeerConnection peerConnection = peerConnectionMap.get(publisherHandleId).getPeerConnection();
            if (peerConnection != null) {
                if (isAddVideoTrackCalled == false) {
                    isAddVideoTrackCalled = true;
                    Logger.i(TAG, " #avcall  #callswitch  #joinCall  #calldebug  addVideoTrack in peerConnection");
                    callMediaManager.setVideoEnabled(true);
                    callMediaManager.startVideoSource();
                    VideoTrack localVideoTrack = callMediaManager.startAndGetLocalVideoTrack();
                    CallLogger.callTestingLog("SDK------addVideoTrack onLocalVideoTrack called handleId : "+publisherHandleId+"videoTrack: "+localVideoTrack, false);
                    events.onLocalVideoTrack(localVideoTrack);
                    List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
                    peerConnection.addTrack(localVideoTrack, mediaStreamLabels);
                    Logger.i(TAG, " #avcall  #callswitch  #joinCall  #calldebug  sending createOffer for video track");
                    // createOffer posts a further task, so the offer is created only after this
                    // task has added the track.
                    createOffer(publisherHandleId, true);
                } else {
                    callMediaManager.setVideoEnabled(true);
                    callMediaManager.startVideoSource();
                }
            } else {
                callMediaManager.setVideoEnabled(true);
                callMediaManager.startVideoSource();
                callMediaManager.startAndGetLocalVideoTrack();
            }
        });
    }

    /**
     * Runs on the caller's thread and leaves the video sender on the connection. A later
     * addVideoTrack therefore only restarts the source.
     */
    public void removeVideoTrack(BigInteger publisherHandleId) {
        Logger.i(TAG, " #avcall  #callswitch  removeVideoTrack for handle Id: " + publisherHandleId);
        callMediaManager.setVideoEnabled(false);
        callMediaManager.stopVideoSource();

    }

    /**
     * Renegotiates a handle with a bitrate cap chosen from network quality. The old local SDP is
     * cleared so the new offer passes onCreateSuccess. Any state outside the three listed keeps
     * the current cap but still sends an offer. Example: POOR puts maxBitrate=800000 into the
     * shared constraints. Any exception, such as from a missing handle, is logged and swallowed.
     */
    public void createOfferCallAudioStats(BigInteger handleId, CallAudioStatsChecking.NetworkState networkState) {

        executor.execute(() -> {
            try {
                CallLogger.callTestingLog("callAudioStatsChecking---> createOfferCallAudioStats called handleId: " + handleId + "networkState: " + networkState, false);
                JanusConnection janusConnection = peerConnectionMap.get(handleId);
                PeerConnection peerConnection = janusConnection.getPeerConnection();
                if (peerConnection != null) {

                    janusConnection.getSdpObserver().clearLocalSdp();

                    switch (networkState) {
                        case GOOD:
                        case NORMAL:
                        case POOR:
                            // Removing the previous pair before adding the new one keeps at most
                            // one maxBitrate pair in the constraints. On the first update the
                            // field is null and remove finds nothing.
                            sdpMediaConstraints.mandatory.remove(maxBitrateConstrain);
                            maxBitrateConstrain = new MediaConstraints.KeyValuePair("maxBitrate", String.valueOf(getBitrateFromNetworkState(networkState)));
                            sdpMediaConstraints.mandatory.add(maxBitrateConstrain);
                            break;
                        default:
                            break;
                    }
                    peerConnection.createOffer(janusConnection.getSdpObserver(), sdpMediaConstraints);

                    CallLogger.callTestingLog("callAudioStatsChecking---> create AudioStats Offer SEND SUCCESS handleId: " + handleId, false);
                }
            } catch (Exception e) {
                CallLogger.callTestingLog("callAudioStatsChecking---> #audio #stats #exception " + e, true);
            }
        });
    }

    /**
     * Maps quality to the maxBitrate value: GOOD gives 1,800,000, NORMAL gives 1,200,000, and POOR
     * or any other state gives 800,000.
     */
    int getBitrateFromNetworkState(CallAudioStatsChecking.NetworkState networkState) {
        switch (networkState) {
            case GOOD:
                return 1_800_000;
            case NORMAL:
                return 1_200_000;
            case POOR:
            default:
                return 800_000;
        }
    }

    /**
     * Inserts a b=AS bandwidth line for audio; SDP reads this value in kilobits per second. If
     * "a=mid:audio" appears, the line goes right after every occurrence. Otherwise, if an
     * "m=audio" line exists, the SDP is rebuilt line by line with the b=AS line after each such
     * line, and every line then ends in CRLF. Example: maxBitrate 64 turns "a=mid:audio" into
     * "a=mid:audio", CRLF, "b=AS:64". With neither marker the SDP is returned unchanged.
     */
    private String adjustSdpBitrate(String sdp, int maxBitrate) {
        CallLogger.callTestingLog("adjustSdpBitrate called maxBitrate: " + maxBitrate, false);
        if (sdp.contains("a=mid:audio")) {
            return sdp.replace("a=mid:audio", "a=mid:audio\r\nb=AS:" + maxBitrate);
        } else if (sdp.contains("m=audio")) {
            StringBuilder modifiedSdp = new StringBuilder();
            for (String line : sdp.split("\r\n")) {
                modifiedSdp.append(line).append("\r\n");
                if (line.startsWith("m=audio")) {
                    modifiedSdp.append("b=AS:").append(maxBitrate).append("\r\n");
                }
            }
            return modifiedSdp.toString();
        }
        CallLogger.callTestingLog("a=mid:audio not found in SDP, returning original SDP", false);
        return sdp;
    }

    /**
     * Tracks the SDP steps of one connection. WebRTC calls it on its own threads, so it hands
     * follow-up work to the executor. isLocalSdpSet and isRemoteSdpSet record which set call is
     * pending, so onSetSuccess can tell a local success from a remote one.
     */
    public class SDPObserver implements SdpObserver {
        private JanusConnection janusConnection;
        private SessionDescription localSdp;
        private boolean isLocalSdpSet;
        private boolean isRemoteSdpSet;
        /**
         * Cached in setConnection and used only in log and error text. onCreateSuccess and
         * onSetSuccess read the live PeerConnection from the wrapper, which becomes null after
         * disposal.
         */
        private PeerConnection peerConnection;

        /**
         * Must be called before each renegotiated offer or answer, because onCreateSuccess reports
         * any create that finds localSdp already set.
         */
        public void clearLocalSdp() {

            Logger.i(TAG, " #avcall clearing Local SDP");
            localSdp = null;
        }

        public void setRemoteSdpSet(boolean remoteSdpSet) {
            isRemoteSdpSet = remoteSdpSet;
        }

        public void setConnection(JanusConnection janusConnection) {
            this.janusConnection = janusConnection;
            this.peerConnection = janusConnection.getPeerConnection();
        }

        /**
         * A leftover localSdp means an offer or answer was created without clearLocalSdp first,
         * and this is reported as an error for the handle. Otherwise the new SDP gets the ISAC and
         * video codec preferences and is kept for the later onLocalDescription event. It is then
         * set on the executor only if the connection is still live and the handle has no error.
         */
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            Logger.d(TAG, " #avcall  SDP onCreateSuccess : " + janusConnection.handleId);
            if (localSdp != null) {
                reportError("Multiple SDP create.", janusConnection.handleId);
                CallLogger.callTestingLog("Multiple SDP create localSdp NULL handleId: " + janusConnection.handleId, true);
                CallLogger.callLog(TAG, " #callflow  onCreateSuccess Multiple SDP create. handleId: " + janusConnection.handleId, false);
                return;
            }
            String sdpDescription = origSdp.description;
            if (callMediaManager.getPreferIsac()) {
                sdpDescription = SdpHelper.preferCodec(sdpDescription, AUDIO_CODEC_ISAC, true);
            }
            if (callMediaManager.isVideoCallEnabled()) {
                sdpDescription = SdpHelper.preferCodec(sdpDescription, SdpHelper.getSdpVideoCodecName(peerConnectionParameters), false);
            }

            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            localSdp = sdp;
            executor.execute(() -> {
                PeerConnection currentPeerConnection = janusConnection.getPeerConnection();
                if (currentPeerConnection != null && !errorHashMap.containsKey(janusConnection.handleId)) {
                    Logger.d(TAG, " #avcall  Set local SDP from " + sdp.type);
                    // Raised before setLocalDescription so the matching onSetSuccess sees it.
                    isLocalSdpSet = true;
                    CallLogger.callTestingLog("PeerConnection setLocalDescription() : " + sdp.type, false);
                    currentPeerConnection.setLocalDescription(janusConnection.getSdpObserver(), sdp);
                }
            });
        }

        /**
         * One observer serves both set calls, so the flags decide which success this is. A
         * publisher sets its own offer first, so the local flag is tested first and its success
         * sends the offer out; the later remote answer then drains queued candidates. A subscriber
         * sets the remote offer before its answer, so the remote flag comes first, and the local
         * answer's success both sends it and drains candidates. Nothing happens once the
         * connection is gone or the handle has an error.
         */
        @Override
        public void onSetSuccess() {
            CallLogger.callTestingLog("SDP onSetSuccess : " + peerConnection, false);

            Logger.i(TAG, " #avcall  SDP onSetSuccess : " + peerConnection);
            executor.execute(() -> {
                if (janusConnection.getPeerConnection() == null || errorHashMap.containsKey(janusConnection.handleId)) {
                    CallLogger.callTestingLog("SDP onSetSuccess return peerConnection NUll OR isError: " + errorHashMap.containsKey(janusConnection.handleId), true);
                    return;
                }
                if (janusConnection.isPublisher()) {
                    if (isLocalSdpSet) {
                        isLocalSdpSet = false;
                        Logger.d(TAG, " #avcall  Local SDP set successfully");
                        CallLogger.callTestingLog("Publisher Local SDP set successfully handleID: " + janusConnection.handleId, false);
                        events.onLocalDescription(localSdp, janusConnection.handleId);
                    } else if (isRemoteSdpSet) {
                        isRemoteSdpSet = false;
                        Logger.d(TAG, " #avcall  Remote SDP set successfully");
                        CallLogger.callTestingLog("Publisher Remote SDP set successfully handleID: " + janusConnection.handleId, false);
                        drainCandidates(janusConnection.getHandleId());
                    }
                } else {
                    if (isRemoteSdpSet) {
                        isRemoteSdpSet = false;
                        Logger.d(TAG, " #avcall  answer Remote SDP set successfully");
                        CallLogger.callTestingLog("Subscriber answer Remote SDP set successfully handleID: " + janusConnection.handleId, false);
                    } else if (isLocalSdpSet) {
                        isLocalSdpSet = false;
                        Logger.d(TAG, " #avcall  answer Local SDP set successfully");
                        CallLogger.callTestingLog("Subscriber answer Local SDP set successfully handleID: " + janusConnection.handleId, false);
                        events.onLocalDescription(localSdp, janusConnection.handleId);
                        drainCandidates(janusConnection.getHandleId());
                    }

                }
            });
        }

        /**
         * A failed create goes through reportError, which marks the handle so that later SDP work
         * on it stops.
         */
        @Override
        public void onCreateFailure(final String error) {
            CallLogger.callLog(TAG, " #callflow  createSDP error: handleId: " + janusConnection.handleId, false);
            reportError("createSDP error: " + error+"pc: "+peerConnection, janusConnection.handleId);

        }

        /**
         * A failed set leaves its pending flag raised. Once reportError marks the handle,
         * onSetSuccess ignores the handle anyway.
         */
        @Override
        public void onSetFailure(final String error) {
            CallLogger.callLog(TAG, " #callflow  onSetFailure error: handleId: " + janusConnection.handleId, false);
            reportError("setSDP error: " + error+"pc: "+peerConnection, janusConnection.handleId);


        }
    }

    /**
     * Receives connection-level callbacks on WebRTC threads. Callbacks that reach events or change
     * connection state are posted to the executor; onAddTrack hands remote tracks over directly on
     * the callback thread.
     */
    private class PCObserver implements PeerConnection.Observer {
        private JanusConnection connection;

        public void setConnection(JanusConnection connection) {
            this.connection = connection;
        }

        /**
         * Each local candidate is tagged with this connection's handle id before it goes to
         * events.
         */
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(() -> events.onIceCandidate(candidate, connection.getHandleId()));
        }

        /**
         * Removed candidates are passed on without a handle id.
         */
        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(() -> events.onIceCandidatesRemoved(candidates));
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Logger.d(TAG, " #avcall  SignalingState: " + newState);
            Logger.d(TAG, " #JanusDebugSocket  ICE_CHECKING onSignalingChange: " + newState + " +connection.handleId: " + connection.handleId);
        }

        /**
         * State changes arriving after close or closeOnRejoin are dropped. Otherwise the new state
         * is stored on the connection, and CONNECTED, DISCONNECTED, FAILED and CLOSED each raise
         * their own event. Other states, such as CHECKING, are only stored.
         */
        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            executor.execute(() -> {
                CallLogger.callTestingLog("IceConnectionState: " + newState + " +connection.handleId: " + connection.handleId, false);
                CallLogger.callLog(TAG, " #callflow  IceConnectionState: " + newState + " +connection.handleId: " + connection.handleId, false);
                Logger.d(TAG, " #avcall  #reconnection  IceConnectionState: " + newState + " PCObserver: " + this);
                if (isCloseCalled) {
                    Logger.i(TAG, " #avcall  #reconnection  skip IceConnectionState: " + newState);
                    return;
                }
                Logger.d(TAG, " #JanusDebugSocket  ICE_CHECKING IceConnectionState: " + newState + " +connection.handleId: " + connection.handleId);
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    connection.setCurrentIceConnectionState(PeerConnection.IceConnectionState.CONNECTED);
                    events.onIceConnected(connection);
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    connection.setCurrentIceConnectionState(PeerConnection.IceConnectionState.DISCONNECTED);
                    events.onIceDisconnected(connection);
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    connection.setCurrentIceConnectionState(PeerConnection.IceConnectionState.FAILED);
                    events.onIceFailed(connection);
                    String currentUserID = Prefs.getUserJID();
                    CallLogger.callLog(TAG, " #callflow  IceConnectionState:-- " + newState + "-------HandleID----" + connection.handleId + "----Current UserId---" + currentUserID, true);
                } else if (newState == PeerConnection.IceConnectionState.CLOSED) {
                    connection.setCurrentIceConnectionState(PeerConnection.IceConnectionState.CLOSED);
                    events.onIceClosed(connection);
                } else {
                    CallLogger.callLog(TAG, " #callflow  IceConnectionState:-- " + newState + "-------HandleID----" + connection.handleId, false);
                    connection.setCurrentIceConnectionState(newState);
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Logger.d(TAG, " #avcall  IceGatheringState: " + newState);
            Logger.d(TAG, " #JanusDebugSocket  #JANUS GATHERINHG_STATE:" + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Logger.d(TAG, " #avcall  IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            Logger.d(TAG, " #avcall  onAddStream: " + stream.toString());
            Logger.d(TAG, " #JanusDebugSocket  ICE_CHECKING onAddStream:  +connection.handleId: " + connection.handleId);
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            executor.execute(() -> {
                Logger.d(TAG, " #avcall  onRemoveStream " + stream.toString());
                Logger.d(TAG, " #JanusDebugSocket  ICE_CHECKING onRemoveStream:  +connection.handleId: " + connection.handleId);
            });
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            Logger.d(TAG, " #avcall  New Data channel " + dc.label());
        }

        /**
         * Only logged; in this class renegotiation is started explicitly through
         * createOffer(handleId, true).
         */
        @Override
        public void onRenegotiationNeeded() {
            Logger.d(TAG, " #avcall  onRenegotiationNeeded: " + connection.handleId);
            Logger.d(TAG, " #JanusDebugSocket  ICE_CHECKING onRenegotiationNeeded:  +connection.handleId: " + connection.handleId);
        }

        /**
         * Enables each incoming remote track and passes it to events with its connection, sorted
         * by type. A track that is neither video nor audio is only logged.
         */
        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            CallLogger.callTestingLog("SDK------onAddTrack received", false);
            Logger.d(TAG, " #avcall  onAddTrack");
            MediaStreamTrack track = rtpReceiver.track();
            final String msg = " #avcall  #calldebug  onAddTrack kind: " + track.kind() + " state: " + track.state() + " enabled: " + track.enabled();
            Logger.v(TAG, msg);
            if (track instanceof VideoTrack) {
                VideoTrack remoteVideoTrack = (VideoTrack) track;
                remoteVideoTrack.setEnabled(true);
                Logger.d(TAG, " #JanusDebugSocket  onRemoteVideoTrackAdded handleId:" + connection.handleId);
                events.onRemoteVideoTrackAdded(connection, remoteVideoTrack);
            } else if (track instanceof AudioTrack) {
                AudioTrack remoteAudioTrack = (AudioTrack) track;
                remoteAudioTrack.setEnabled(true);
                Logger.d(TAG, " #JanusDebugSocket  onRemoteAudioTrackAdded handleId:" + connection.handleId);
                events.onRemoteAudioTrackAdded(connection, remoteAudioTrack);
            }
        }
    }
}
