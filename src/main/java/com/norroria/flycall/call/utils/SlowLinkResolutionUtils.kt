/*
 * Maps an index to one of three fixed SlowLinkResolution presets; the downward and upward variants
 * also shrink the preset's width and height to the given limits. Each call to presets() builds new
 * objects, so clamping never touches the shared slowLinkResolutions list.
 */
package com.norroria.flycall.call.utils

import com.norroria.flycall.webrtc.models.SlowLinkResolution

object SlowLinkResolutionUtils {

    /*
         *  getDownwardSlowLink():
         *      is used for handling downward(Incoming) link
         *      on Receiver side
         *      to send data on Sender side
         *
         *  getUpwardSlowLink():
         *      is for handling upward(Outgoing) link
         *      on Sender side
         *      to send data on Receiver side
         */
    val slowLinkResolutions = presets()

    /**
     * Builds a new list on every call; callers pick entries by position 0 to 2, so the order
     * matters.
     */
    private fun presets() = arrayListOf(
        SlowLinkResolution(640, 480, 1800000, 30),
        SlowLinkResolution(640, 480, 1200000, 30),
        SlowLinkResolution(240, 160, 800000, 15),
    )

    /**
     * Index 0 or 1 returns that entry of the shared list, and any other value, negatives included,
     * falls back to entry 2, so the lookup stays in bounds.
     */
    fun getSlowLinkResolution(slowLinkResolutionIndex: Int): SlowLinkResolution {
        return when (slowLinkResolutionIndex) {
            0, 1 -> slowLinkResolutions[slowLinkResolutionIndex]
            else -> slowLinkResolutions[2]
        }
    }

    fun getDownwardSlowLink(
        slowLinkResolutionIndex: Int,
        width: Int,
        height: Int
    ): SlowLinkResolution {
        // Same mapping on a fresh copy, with width and height clamped separately: index 7 with
        // width 200 and height 100 picks 240x160 and returns 200x100.
        val slowLinkResolution = when (slowLinkResolutionIndex) {
            0, 1 -> presets()[slowLinkResolutionIndex]
            else -> presets()[2]
        }
        if (slowLinkResolution.height > height) slowLinkResolution.height = height
        if (slowLinkResolution.width > width) slowLinkResolution.width = width
        return slowLinkResolution
    }

    @JvmStatic
    fun getUpwardSlowLink(
        slowLinkResolutionIndex: Int,
        width: Int,
        height: Int
    ): SlowLinkResolution {
        // Here the fallback is entry 0, not 2: index 5 with limits 320x240 turns 640x480 into
        // 320x240.
        val slowLinkResolution = when (slowLinkResolutionIndex) {
            1, 2 -> presets()[slowLinkResolutionIndex]
            else -> presets()[0]
        }
        if (slowLinkResolution.height > height) slowLinkResolution.height =
            height
        if (slowLinkResolution.width > width) slowLinkResolution.width =
            width
        return slowLinkResolution
    }
}
