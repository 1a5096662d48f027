/*
 * Collects task ids from the service's status-update flow. For each id that has an entry in
 * taskHashMap, it runs that task's pending status list through updateMessageSeenAndDeliveredStatus
 * and passes every result to broadcastUpdatedMessageStatus. Lookup and update failures are logged
 * and dropped, so later ids keep being processed. Cancellation and errors raised on the broadcast
 * side still propagate.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal class MessageStatusServiceMessageStatusUpdateFlowListenerClosure(
    private val service: MessageStatusService
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // buffer() lets new ids queue up while an earlier id is still being processed.
        service.messageStausUpdateFlow.buffer().collect {
            // Each task id runs its pending status updates and relays every result to the listeners
            flow {
                var emitting = false
                try {
                    if (service.taskHashMap!!.isNotEmpty()) {
                        // Ids with no entry in taskHashMap are skipped without any log line.
                        if (service.taskHashMap!!.containsKey(it)) {
                            val requestObject = service.taskHashMap!!.get(it)
                            LogMessage.d(" #messageStatusUpdate ", "#Message Update Task Started----$it #messageStatusList Size ${requestObject?.messageStatusList?.size}")
                            service.updateMessageSeenAndDeliveredStatus(it, requestObject?.messageStatusList!!).collect {
                                emitting = true
                                emit(it)
                                emitting = false
                            }
                        }
                    }
                } catch (ce : CancellationException) {
                    throw ce
                } catch (ne : NullPointerException) {
                    // emitting is true only while emit runs, so an error thrown from
                    // broadcastUpdatedMessageStatus is rethrown rather than logged and swallowed.
                    if (emitting) throw ne
                    LogMessage.e(" #messageStatusUpdate ", "#Message Status Flow Task NullPointerException $ne")
                } catch (e : Exception) {
                    if (emitting) throw e
                    LogMessage.e(" #messageStatusUpdate ", "#Message Status Flow Task Exception $e")
                }
            }.collect {
                service.broadcastUpdatedMessageStatus(it.taskId, it.messageStatusList, it.isTaskCompleted)
            }
        }
    }
}
