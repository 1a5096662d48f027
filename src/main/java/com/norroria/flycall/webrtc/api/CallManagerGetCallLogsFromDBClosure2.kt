package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.FlyCallback

/**
 * Class to notify call logs fetched from DB
 */
internal class CallManagerGetCallLogsFromDBClosure2(
    private val listener: FlyCallback,
    private val processedResultData: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        listener.flyResponse(true, null, processedResultData)
    }
}
