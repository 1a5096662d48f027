/*
 * One peer connection of a Janus handle (the publisher's or a subscriber's): its handle id, the
 * PeerConnection, its SDP observer, its last ICE state and whether it has been disposed.
 */
package com.norroria.flycall.call.janusvideoroom;

import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.PeerConnection;

public class JanusConnection {
    /**
     * Public as well as exposed through its getter and setter.
     */
    public BigInteger handleId;
    private PeerConnection peerConnection;
    private PeerConnectionClient.SDPObserver sdpObserver;
    private boolean publisher;
    /**
     * Starts at NEW until the peer connection reports a change.
     */
    private PeerConnection.IceConnectionState currentIceConnectionState = PeerConnection.IceConnectionState.NEW;
    /**
     * Atomic so a compareAndSet on it lets exactly one caller mark the connection disposed.
     */
    private final AtomicBoolean connectionDisposed = new AtomicBoolean(false);

    public BigInteger getHandleId() {
        return handleId;
    }

    public void setHandleId(BigInteger handleId) {
        this.handleId = handleId;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public PeerConnectionClient.SDPObserver getSdpObserver() {
        return sdpObserver;
    }

    public void setSdpObserver(PeerConnectionClient.SDPObserver sdpObserver) {
        this.sdpObserver = sdpObserver;
    }

    public boolean isPublisher() {
        return publisher;
    }

    public void setPublisher(boolean publisher) {
        this.publisher = publisher;
    }

    public PeerConnection.IceConnectionState getCurrentIceConnectionState() {
        return currentIceConnectionState;
    }

    public void setCurrentIceConnectionState(PeerConnection.IceConnectionState state) {
        this.currentIceConnectionState = state;
    }

    /**
     * Returns the AtomicBoolean itself, not its value, so callers can test and set it in one step.
     */
    public AtomicBoolean isConnectionDisposed() {
        return connectionDisposed;
    }
}
