/*
 * Reads the SDK's string resources through the application context that FlyCommons keeps.
 */
package com.norroria.helpers

import com.norroria.flycommons.FlyCommons

object ResourceHelper {

    @JvmStatic
    fun getString(resId: Int): String = FlyCommons.applicationContext.getString(resId)
}
