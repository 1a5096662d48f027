/*
 * One handle attached to the video-room plugin: the local publisher's or a subscriber's for a
 * remote feed, with the user shown on it and the events its plugin messages raise.
 */
package com.norroria.flycall.call.janusvideoroom

import java.math.BigInteger
import org.json.JSONObject

class JanusHandle(val handleId: BigInteger) {

    interface HandleEvents {
        fun onJoined(handle: JanusHandle)
        fun onRemoteJsep(handle: JanusHandle, jsep: JSONObject)
        fun onLeaving(handle: JanusHandle)
    }

    var feedId: String? = null
    var display: String? = null
    var handleEvents: HandleEvents? = null
}
