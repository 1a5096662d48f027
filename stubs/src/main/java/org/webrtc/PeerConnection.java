/*
 * Stand-in for org.webrtc.PeerConnection of the native WebRTC engine. No media flows: offers and
 * answers are plain SDP texts with one audio and/or video section, setting the local description
 * yields one loopback host candidate a section, the remote description's sending sections yield
 * remote tracks, and once both descriptions are set the ICE state goes to CONNECTED. Callbacks run
 * on one signalling thread, as the engine's do.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accepts any description and fakes every engine step, unlike WebRTC, which parses and checks SDP
 * and reports bad input through onSetFailure or onCreateFailure; configuration, stream ids and
 * constraints other than the two receive flags have no effect, and onSignalingChange, onAddStream
 * and onIceConnectionReceivingChange are never called.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
    public enum TcpCandidatePolicy { ENABLED, DISABLED }
    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }
    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }
    public enum KeyType { RSA, ECDSA }
    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }
    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private static final AtomicInteger nextPort = new AtomicInteger(50000);

    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean connected;
    private boolean disposed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    /**
     * Duplicates are accepted and no transceiver is made, so getTransceivers leaves out local
     * tracks; WebRTC creates a transceiver for each added track.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        localTracks.add(track);
        return new RtpSender(track);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean audio = hasLocal(MediaStreamTrack.AUDIO_TRACK_KIND) || wants(constraints, "OfferToReceiveAudio");
        boolean video = hasLocal(MediaStreamTrack.VIDEO_TRACK_KIND) || wants(constraints, "OfferToReceiveVideo");
        List<String> kinds = new ArrayList<>();
        if (audio) kinds.add(MediaStreamTrack.AUDIO_TRACK_KIND);
        if (video) kinds.add(MediaStreamTrack.VIDEO_TRACK_KIND);
        String sdp = sdp(kinds);
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            post(() -> sdpObserver.onCreateFailure("no remote description"));
            return;
        }
        String sdp = sdp(sections(remoteDescription.description));
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        post(() -> {
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            List<String> kinds = sections(description.description);
            for (int i = 0; i < kinds.size(); i++) {
                observer.onIceCandidate(new IceCandidate(String.valueOf(i), i,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + nextPort.getAndIncrement() + " typ host"));
            }
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectWhenReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        post(() -> {
            sdpObserver.onSetSuccess();
            for (String section : description.description.split("\r\nm=")) {
                if (!section.startsWith("audio") && !section.startsWith("video")) continue;
                // At most two remote tracks, one per kind, each named remote-audio or remote-video
                // rather than after the SDP's track id; onAddTrack gets no streams.
                if (!(section.contains("a=sendrecv") || section.contains("a=sendonly")) || transceivers.size() >= 2) continue;
                String id = "remote-" + section.substring(0, 5);
                if (containsTrack(id)) continue;
                MediaStreamTrack track = section.startsWith("audio") ? new AudioTrack(id) : new VideoTrack(id);
                RtpReceiver receiver = new RtpReceiver(track);
                transceivers.add(new RtpTransceiver(receiver));
                observer.onAddTrack(receiver, new MediaStream[0]);
            }
            connectWhenReady();
        });
    }

    /**
     * Always succeeds; WebRTC fails when no remote description is set yet.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        for (IceCandidate candidate : candidates) remoteCandidates.remove(candidate);
        return true;
    }

    public List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    /**
     * Fixed figures on every call, independent of any traffic.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        long now = System.currentTimeMillis() * 1000;
        Map<String, Object> outbound = new HashMap<>();
        outbound.put("packetsSent", 100L);
        outbound.put("packetsLost", 0L);
        Map<String, Object> pair = new HashMap<>();
        pair.put("currentRoundTripTime", 0.01);
        pair.put("availableOutgoingBitrate", 1_000_000.0);
        Map<String, RTCStats> stats = new HashMap<>();
        stats.put("RTCOutboundRTP", new RTCStats(now, "outbound-rtp", "RTCOutboundRTP", outbound));
        stats.put("RTCIceCandidatePair", new RTCStats(now, "candidate-pair", "RTCIceCandidatePair", pair));
        post(() -> callback.onStatsDelivered(new RTCStatsReport(now, stats)));
    }

    /**
     * Only keeps connectWhenReady from reporting CONNECTED; later calls on this object still run,
     * where WebRTC's rejects them once closed.
     */
    public void close() {
        disposed = true;
    }

    public void dispose() {
        disposed = true;
    }

    /**
     * CHECKING and CONNECTED are reported back to back and once only; no later state such as
     * DISCONNECTED or FAILED ever follows.
     */
    private void connectWhenReady() {
        if (!connected && !disposed && localDescription != null && remoteDescription != null) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    private boolean containsTrack(String id) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getReceiver().track().id().equals(id)) return true;
        }
        return false;
    }

    private boolean hasLocal(String kind) {
        for (MediaStreamTrack track : localTracks) {
            if (track != null && track.kind().equals(kind)) return true;
        }
        return false;
    }

    private static boolean wants(MediaConstraints constraints, String key) {
        return constraints != null && constraints.mandatory.contains(new MediaConstraints.KeyValuePair(key, "true"));
    }

    private static List<String> sections(String sdp) {
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) kinds.add(line.substring(2, line.indexOf(' ')));
        }
        return kinds;
    }

    private String sdp(List<String> kinds) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(Math.abs(System.identityHashCode(this)))
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (int i = 0; i < kinds.size(); i++) sdp.append(' ').append(i);
        sdp.append("\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            boolean audio = kinds.get(i).equals(MediaStreamTrack.AUDIO_TRACK_KIND);
            sdp.append("m=").append(kinds.get(i)).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(i).append("\r\n")
                    .append(hasLocal(kinds.get(i)) ? "a=sendrecv" : "a=recvonly").append("\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2" : "a=rtpmap:96 VP8/90000").append("\r\n");
        }
        return sdp.toString();
    }

    private static void post(Runnable runnable) {
        signalingThread.execute(runnable);
    }
}
