/*
 * Call constants of the service: the direction value of an outgoing call and the period of the
 * connected-call duration timer (one tick a second).
 */
package com.norroria.flycall.webrtc

const val KEY_EXTRA_CALL_OUT_GOING = "outgoing_call"

object AppConstants {
    const val CALL_CONNECTED_DURATION_UPDATE_DELAY = 1000L
}
