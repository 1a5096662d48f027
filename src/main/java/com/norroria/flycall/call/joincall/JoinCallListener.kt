/*
 * Events of joining a call through a link, to the app's join screen: the room's users, the local
 * video track, a successful subscription and errors.
 */
package com.norroria.flycall.call.joincall

import com.norroria.flycommons.Error
import org.webrtc.VideoTrack

interface JoinCallListener {
    fun onUsersUpdated(usersList: List<String>)
    fun onLocalTrack(videoTrack: VideoTrack?)
    fun onSubscribeSuccess()
    fun onError(reason: Error)
}
