/*
 * Writes a debug log line, tagged from the producer scope, when the small-media upload producer's
 * awaitClose block runs.
 */
package com.norroria.media

import com.norroria.FlyExtensions
import com.norroria.flycommons.LogMessage

import kotlinx.coroutines.channels.ProducerScope

internal fun logSmallMediaAwaitClose(scope: ProducerScope<UploadResult>) {
    LogMessage.d(
        FlyExtensions.getTAG(scope),
        "#chat#group#media #checkAndUploadSmallMediaFile awaitClose called"
    )
}
