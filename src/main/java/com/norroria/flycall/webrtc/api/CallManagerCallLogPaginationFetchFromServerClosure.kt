/*
 * Requests one page of call logs from the network SDK and hands the outcome to the caller's
 * listener through the shared result map. On success it stores the fetched logs through
 * CallLogManager and asks CallLogManager for a page of 20 local entries keyed by a call time. It
 * then saves the page progress in shared preferences and adds the local entries and the total page
 * count to the map. On failure the SDK's data is copied into the same map, and the listener gets
 * false.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flynetwork.model.calllog.CallLogResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches call logs from server with pagination
 */
internal class CallManagerCallLogPaginationFetchFromServerClosure(
    private val currentApiPageNumber: Int,
    private val processedResultData: HashMap<String, Any>,
    private val listener: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    /**
     * processedResultData belongs to the caller and is changed in place, then passed back to the
     * listener in both outcomes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val networkComponent = CallManager.networkComponent
        networkComponent.networkSdk.fetchCallLogs(
            0,
            currentApiPageNumber,
            20,
            object : FlyCallback {
                override fun flyResponse(response: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {
                    if (response) {
                        val callLogResponse = FlyExtensions.getData(data) as CallLogResponse
                        val callLogs = callLogResponse.data.callLogs
                        CallLogManager.processCallLogs(CallManager.getCurrentUserId(), callLogs)
                        // Logs stored locally are read back starting from the newest fetched call time
                        val callTime = if (callLogs.isNotEmpty()) callLogs[0].callTime else 0L
                        // If callTime is null, no local page is read and no data is added. An
                        // empty server page gives 0L, so the local read still runs with time 0.
                        val callLogsByPage = callTime?.let { CallLogManager.getCallLogsByPage(20, it) }
                        LogMessage.v("CALL_LOG", " #callLog  getCallLogs pageNumber:---TOTAL_PAGE----${callLogResponse.data.totalPages}")
                        // Both values are written under fixed keys, and each successful page
                        // overwrites them.
                        SharedPreferenceManager.instance.storeInt("call_log_last_page_fetched", currentApiPageNumber)
                        SharedPreferenceManager.instance.storeInt("call_log_total_page_size", callLogResponse.data.totalPages)
                        if (callLogsByPage != null) {
                            FlyExtensions.addData(processedResultData, callLogsByPage)
                        }
                        // total_pages is added even when no local entries were attached.
                        FlyExtensions.addParams(processedResultData, callLogResponse.data.totalPages, "total_pages")
                        listener.flyResponse(true, throwable, processedResultData)
                        LogMessage.v("CALL_LOG", " #callLog  getCallLogs pageNumber:---SERVER_POST_DATA_SUCCESS")
                    } else {
                        // The SDK's data is merged in unchanged, so the listener sees whatever
                        // fields the failed call supplied.
                        processedResultData.putAll(data)
                        listener.flyResponse(false, throwable, processedResultData)
                    }
                }
            })
    }
}
