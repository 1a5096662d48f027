/*
 * Copies every entry of one SharedPreferences into another, keeping each value's type, and wraps
 * editing so that each block of changes is applied in one go. copyTo walks the source's entries
 * and hands each one to the private set operator. set, clear and copyTo all write through edit,
 * which applies each block separately, so a copy of n entries makes n separate applies.
 */
package com.norroria.flycommons

import android.content.SharedPreferences
import com.norroria.TAG

/**
 * The source's entries are read once through all. Keys already in dest that are absent from the
 * source are kept.
 */
internal fun SharedPreferences.copyTo(dest: SharedPreferences) {
    for ((key, value) in all) {
        dest.set(key, value)
    }
}

private operator fun SharedPreferences.set(key: String, value: Any?) {
    this.let {
        // A null value of any type goes through putString, and Android treats a null string as
        // removing the key. For example, "a" mapped to null ends with "a" absent in dest.
        if (value == null || value is String) it.edit { putString(key, value as String?) }
        else when (value) {
            is Int -> it.edit { putInt(key, value) }
            is Boolean -> it.edit { putBoolean(key, value) }
            is Float -> it.edit { putFloat(key, value) }
            is Long -> it.edit { putLong(key, value) }
            is Set<*> -> it.edit { putStringSet(key, value.filterIsInstance<String>().toSet()) }
            else -> it.TAG.let { TAG ->
                LogMessage.v(TAG, "Unsupported Type: $value")
            }
        }
    }
}

/**
 * Removes every key in one apply.
 */
internal fun SharedPreferences.clear() {
    this.edit { clear() }
}

/**
 * apply() updates the in-memory preferences at once and writes them to disk in the background. It
 * reports no result, so a failed write is not seen here.
 */
inline fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
    this.edit().apply {
        operation(this)
        apply()
    }
}
