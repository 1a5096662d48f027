/*
 * Coroutine body that saves the received archived-settings flag to preferences and logs it; errors
 * are only logged.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreGetArchivedSettingsStatusFromServerOnSuccessClosure1x1(
    private val data : Any?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the string "1" yields true, and null data throws into the catch, so nothing is
            // saved.
            val status = data!! == "1"
            Prefs.save("com.norroria.is_archived_settings_enabled", status)
            LogMessage.e(scope.TAG, "Archived Settings Status : "+status)
        } catch (e: Exception) {
            LogMessage.e(scope.TAG, "Archived Settings Status: "+e.message)
        }
    }
}
