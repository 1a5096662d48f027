/*
 * App-wide state and helpers of the SDK: network reachability, whether a screen of the app is showing,
 * and the palette that contacts get their colour from.
 */
package com.norroria

import android.content.Context
import android.graphics.Color

object AppUtils {

    /** Set by the SDK's base activity as its screens start and stop. */
    @Volatile
    private var applicationVisible = false

    private val randomColors = intArrayOf(
        Color.parseColor("#E57373"), Color.parseColor("#F06292"), Color.parseColor("#BA68C8"),
        Color.parseColor("#7986CB"), Color.parseColor("#4FC3F7"), Color.parseColor("#4DB6AC"),
        Color.parseColor("#81C784"), Color.parseColor("#FFB74D"), Color.parseColor("#A1887F"),
        Color.parseColor("#90A4AE")
    )

    @JvmStatic
    fun isNetConnected(context: Context): Boolean = FlyExtensions.isInternetAvailable(context)

    @JvmStatic
    fun getRandomColorArray(): IntArray = randomColors.copyOf()

    @JvmStatic
    fun getRandomColorFromArray(): Int = randomColors.random()

    @JvmStatic
    fun setApplicationVisible(visible: Boolean) {
        applicationVisible = visible
    }

    @JvmStatic
    fun isApplicationVisible(): Boolean = applicationVisible
}
