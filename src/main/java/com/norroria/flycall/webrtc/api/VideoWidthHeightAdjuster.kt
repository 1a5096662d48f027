/*
 * Supplies video width and height constraints chosen from the number of users in a call.
 */
package com.norroria.flycall.webrtc.api

interface VideoWidthHeightAdjuster {
    fun getVideoWidthConstraint(usersCount: Int): Int

    fun getVideoHeightConstraint(usersCount: Int): Int
}
