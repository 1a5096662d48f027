/*
 * A VideoSink that relays each frame to a target sink, which can be swapped or cleared at any
 * time. onFrame and setTarget are synchronized on the instance, so a frame never runs concurrently
 * with a target change.
 */
package com.norroria.flycall.webrtc

import com.norroria.TAG

import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class ProxyVideoSink : VideoSink {
    private var target: VideoSink? = null
    /**
     * Captured once, when the object is constructed.
     */
    var hashcode = hashCode()
    /**
     * Becomes true on the first frame, even one dropped for lack of a target; nothing in this
     * class sets it back to false.
     */
    var isFrameAvailable = false

    @Synchronized
    override fun onFrame(frame: VideoFrame) {
        isFrameAvailable = true
        if (target == null) {
            Logger.v(TAG, " #avcall   #video  Dropping frame in proxy because target is null.")
            return
        }
        target!!.onFrame(frame)
    }

    @Synchronized
    fun setTarget(target: VideoSink?) {
        this.target = target
        Logger.v(TAG, " #avcall   #video  hash: " + this.hashCode() + " this: " + this + " target: " + target)
    }
}
