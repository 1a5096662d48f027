/*
 * Gives video size limits per participant count: one to six users get 480 by 640, any other count
 * gets half that in each dimension.
 */
package com.norroria.flycall.call.utils

import com.norroria.flycall.webrtc.api.VideoWidthHeightAdjuster

object DefaultVideoWidthHeightAdjuster : VideoWidthHeightAdjuster {
    override fun getVideoWidthConstraint(usersCount: Int): Int {
        return when (usersCount) {
            // Any count outside 1 to 6, including 0, falls to the smaller size.
            1, 2, 3, 4, 5 , 6 -> 480
            else -> {
                240
            }
        }
    }

    override fun getVideoHeightConstraint(usersCount: Int): Int {
        return when (usersCount) {
            1, 2, 3, 4, 5 , 6 -> 640
            else -> 320
        }
    }
}
