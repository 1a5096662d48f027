/*
 * Wraps one chunk as an octet-stream body and sends it to the upload URL at the same index. It
 * resumes the continuation with true only when the response succeeds and the task has not been
 * cancelled in the meantime. On success the response is first recorded on the task through
 * addS3FileUploadedPart. A failed response reports its status code to the task's listener and is
 * logged twice. Runtime and IO exceptions are caught and also resume with false rather than
 * propagating.
 */
package com.norroria.media.fileUpload

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.ApiCalls
import com.norroria.shadow.okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.norroria.shadow.okhttp3.RequestBody
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads one chunk to its upload URL and resumes [continuation] with whether it succeeded.
 */
internal class FileUploadTaskSendChunkToServerInlinedSuspendCancellableCoroutineLambda1(
    private val continuation: CancellableContinuation<Boolean>,
    private val fileUploadTask: FileUploadTask,
    private val chunk: ByteArray,
    private val apiCalls: ApiCalls,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val requestBody: RequestBody =
                RequestBody.create("application/octet-stream".toMediaTypeOrNull(), chunk)
            // uploadUrls must be non-null and hold an entry at index; otherwise the resulting
            // RuntimeException is caught below and yields false.
            val s3Response = apiCalls.uploadBinaryData(fileUploadTask.uploadUrls!![index], requestBody)!!
            if (!s3Response.isSuccessful) {
                fileUploadTask.uploadTaskListener.errorCode(s3Response.code())
                LogMessage.d(
                    fileUploadTask.TAG,
                    "Failed to upload chunk $index error code " + s3Response.code()
                )
                CallLogger.speedTestLog(
                    " #FileUploadTask ", "Failed to upload chunk " + index + " error code " +
                            s3Response.code()
                )
                continuation.resume(false, null)
                return
            }
            // Checked only after the response arrives, so a chunk that completes after
            // cancellation is never recorded as uploaded.
            if (fileUploadTask.isCancelledTask) {
                LogMessage.d(fileUploadTask.TAG, "Cancelled task success response skip..")
                continuation.resume(false, null)
            } else {
                fileUploadTask.addS3FileUploadedPart(s3Response, index)
                continuation.resume(true, null)
            }
        } catch (re: java.lang.RuntimeException) {
            re.printStackTrace()
            continuation.resume(false, null)
        } catch (e: IOException) {
            e.printStackTrace()
            continuation.resume(false, null)
        }
    }
}
