/*
 * Coroutine body that saves the busy flag from the received map to preferences, stores the busy
 * message through FlyCore, and logs the flag.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreGetBusySettingsStatusFromServerOnSuccessClosure1x1(
    private val data : Any?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Null or non-map data throws here, so nothing is saved.
            val dataMap = data as HashMap<*, *>
            val busyStatus = dataMap["busy_status"] == "1"
            val busyStatusMessage = dataMap["busy_message"]
            Prefs.save("com.norroria.is_busy_status_enabled", busyStatus)
            // A missing message is passed on as the text "null".
            FlyCore.updateBusyStatusMessageInDb(busyStatusMessage.toString())
            LogMessage.e(scope.TAG, "Busy Settings Status : "+busyStatus)
        } catch (e: Exception) {
            LogMessage.e(scope.TAG, "Busy Settings Status: "+e.message)
        }
    }
}
