/*
 * The app's settings (such as which permissions were asked before), kept in the SDK's preferences.
 */
package com.misarel.utils

import com.norroria.flycommons.Prefs

object SharedPreferenceManager {

    fun setBoolean(key: String, value: Boolean) = Prefs.save(key, value)
}
