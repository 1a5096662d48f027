/*
 * Consumes task ids from the service's upload flow and, for each id, runs one upload attempt and
 * broadcasts each result it emits. The buffer lets ids queue up while an earlier upload is still
 * running, and because collect handles one id at a time, the next id starts only after the
 * previous inner flow completes. The inner flow reads the shared taskHashMap, marks the request as
 * uploading, then takes one of three paths: copy then upload, compress then upload, or an
 * immediate result for a cancelled task. Any exception is turned into a result with an empty token
 * and key.
 */
package com.norroria.media

import com.norroria.api.ChatManager
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

/**
 * Listens to queued task ids and runs the upload for each, broadcasting every result.
 */
internal class MediaUploadServiceUploadFlowListenerClosure(
    private val service: MediaUploadService
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.uploadFlow
            .buffer()
            .collect { taskId ->
                flow {
                    try {
                        LogMessage.d(" #FileUploadTask ", "uploadflow called-->taskmap size--${service.taskUserHashMap?.size} --taskid already available--" + service.taskHashMap?.containsKey(taskId))
                        CallLogger.speedTestLog(" #FileUploadTask ", "uploadflow called-->taskmap size--${service.taskUserHashMap?.size} --taskid already available--" + service.taskHashMap?.containsKey(taskId))

                        // An id with no entry in the map emits nothing, so no broadcast is sent
                        // for it.
                        if (service.taskHashMap!!.isNotEmpty() && service.taskHashMap!!.containsKey(taskId)) {
                            val requestObject: MediaUploadService.RequestObject = service.taskHashMap!![taskId]!!
                            // The flag is set before any work starts, and both catch blocks clear
                            // it again if the upload throws.
                            requestObject.isCurrentlyUploading = true

                            LogMessage.d(
                                " #FileUploadTask ",
                                "Uploading Started task id: $taskId isCurrentlyUploading: ${requestObject.isCurrentlyUploading} isPrivateStorageEnabled:  ${ChatManager.isPrivateStorageEnable()}"
                            )
                            CallLogger.speedTestLog(" #FileUploadTask ", "Uploading Started task id: $taskId isCurrentlyUploading: ${requestObject.isCurrentlyUploading} isPrivateStorageEnabled:  ${ChatManager.isPrivateStorageEnable()}")

                            // isCancelled is not checked at this level before copying, so a
                            // request whose file still needs copying takes this path even when it
                            // is flagged as cancelled.
                            if (service.isFileNotCopied(requestObject)) {
                                CallLogger.speedTestLog(" #FileUploadTask ", "isfileNotcopied true and going to copy the media")
                                // The collector wraps this inner flow's collector, so each copy
                                // and upload result is emitted here and then broadcast.
                                service.copyAndUploadMedia(taskId, requestObject).collect(MediaUploadServiceUploadFlowListenerInvokeSuspendInlinedCollectLambda1x1x1x1(this))
                            } else if (!requestObject.isCancelled) {
                                service.checkCompressionAndUploadMedia(taskId, requestObject).collect(MediaUploadServiceUploadFlowListenerInvokeSuspendInlinedCollectLambda1x1x1x2(this))
                            } else {
                                // A cancelled request skips the upload but still emits a result
                                // with an empty token and key, so a broadcast goes out for it.
                                emit(UploadResult(taskId, "", "", true))
                            }
                        }
                    } catch (e: NullPointerException) {
                        LogMessage.e(" #FileUploadTask ", e.toString())
                        // Safe calls are used here because the map or the entry may be the null
                        // that caused the exception.
                        service.taskHashMap?.get(taskId)?.isCurrentlyUploading = false
                        emit(UploadResult(taskId, "", "", true))
                    } catch (e: Exception) {
                        LogMessage.e(" #FileUploadTask ", e.toString())
                        service.taskHashMap?.get(taskId)?.isCurrentlyUploading = false
                        emit(UploadResult(taskId, "", "", true))
                    }
                }.collect { result ->
                    service.broadcastUploadResponse(result.taskId, result.fileToken, result.encryptionKey)
                }
            }
    }
}
