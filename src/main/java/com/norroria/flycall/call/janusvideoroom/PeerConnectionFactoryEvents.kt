/*
 * Tells a waiting client that CallMediaManager's peer connection factory is ready.
 */
package com.norroria.flycall.call.janusvideoroom

interface PeerConnectionFactoryEvents {
    fun peerConnectionFactoryReady()
}
