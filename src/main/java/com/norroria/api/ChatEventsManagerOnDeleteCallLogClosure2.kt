/*
 * Callback that reports deleted call logs to the call log listener. The clear-all flag is read
 * when the callback runs, and a null flag counts as false.
 */
package com.norroria.api

import com.norroria.flycall.webrtc.api.CallLogManager
import java.util.concurrent.atomic.AtomicReference

internal class ChatEventsManagerOnDeleteCallLogClosure2(private val isClearAll: AtomicReference<Boolean?>, private val callIdList: ArrayList<String>): Function0<Unit> {
    override fun invoke() {
        CallLogManager.callLogsListener?.onCallLogsDeleted(isClearAll.get() == true, callIdList)
    }
}
