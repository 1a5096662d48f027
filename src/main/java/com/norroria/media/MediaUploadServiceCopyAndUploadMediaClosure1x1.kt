/*
 * Copies the picked media into an upload file chosen by media type and lowercased extension, then
 * passes the copy to the compression-and-upload step and forwards its result into callbackFlow.
 * MediaUtils.copy reports through a listener: completion continues the pipeline on the given
 * scope, a memory error shows a toast and ends the flow with a failure result, and cancellation
 * only logs. Any exception thrown while setting up or copying clears service.copyfileJob and ends
 * callbackFlow with that same failure result.
 */
package com.norroria.media

import android.widget.Toast
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.runOnUiThread
import com.norroria.utils.MediaUtils
import java.io.File
import java.io.InterruptedIOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class MediaUploadServiceCopyAndUploadMediaClosure1x1(
    private val service: MediaUploadService,
    private val taskId: String,
    private val requestObject: MediaUploadService.RequestObject,
    private val callbackFlow: ProducerScope<UploadResult>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // A null requestObject.inputPath throws at the !! calls and is caught by the final
        // Exception branch, which gives the failure result.
        try {
            /** file extension */
            var extension =
                MediaUtils.getDotExtension(requestObject.inputPath!!)
            // Lowercasing means a name ending in ".JPG" and one ending in ".jpg" reach
            // getUploadFile with the same extension.
            extension = extension.lowercase(Locale.getDefault())
            CallLogger.speedTestLog(" #FileUploadTask ", "copyAndUploadMedia function executes-->")
            val file = service.getUploadFile(requestObject.mediaType, extension)
            val inputFile = File(requestObject.inputPath!!)
            val lister: MediaCopyOperationLister = object : MediaCopyOperationLister {
                override fun onCopyCompleted() {
                    // copyfileJob is cleared on completion, on memory error and in every catch
                    // branch, but not in onCancel.
                    service.copyfileJob = null
                    LogMessage.d(" #FileUploadTask ", "File Copy Completed..")
                    CallLogger.speedTestLog(" #FileUploadTask ", "File Copy Completed..--->")
                    requestObject.mediaUploadHelper.copyMediaFileCompleted(file?.absolutePath)
                    requestObject.mediaUploadHelper.fileToBeUploaded = file
                    // From here the task's inputPath points at the copy, so the next step reads
                    // the copied file; a null file leaves inputPath null.
                    requestObject.inputPath = file?.absolutePath
                    scope.launch {

                        // A cancellation flagged during the copy is checked only after the copy
                        // finishes, and it becomes a failure result instead of an upload.
                        if (!requestObject.isCancelled) {
                            LogMessage.d(" #FileUploadTask ", "Calling checkCompressionAndUploadMedia...")
                            service.checkCompressionAndUploadMedia(taskId, requestObject).collect {
                                callbackFlow.trySend(it)
                                // Closing inside collect means only the first emitted result
                                // reaches callbackFlow; any later trySend on the closed channel
                                // returns a failed result rather than throwing.
                                callbackFlow.close()
                            }
                        } else {
                            LogMessage.d(" #FileUploadTask ", "Calling error...")
                            callbackFlow.trySend(UploadResult(taskId, "", "", true))
                            callbackFlow.close()
                        }
                    }
                }

                override fun onMemoryError() {
                    service.copyfileJob = null
                    LogMessage.e(
                        " #FileUploadTask ",
                        "Not enough storage space on your device. Please free up space in your phone's memory."
                    )
                    // A Toast must be shown from the main thread, so it is posted through
                    // runOnUiThread.
                    runOnUiThread {
                        Toast.makeText(
                            service.mContext,
                            "Not enough storage space on your device. Please free up space in your phone's memory.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    callbackFlow.trySend(UploadResult(taskId, "", "", true))
                    callbackFlow.close()
                }


                // Unlike the other callbacks, this one sends no result, does not close
                // callbackFlow and does not clear copyfileJob.
                override fun onCancel() {
                    LogMessage.e(" #FileUploadTask ", "File Copy cancel..")
                }
            }
            MediaUtils.copy(inputFile, file, lister)
        } catch (exc: InterruptedException) {
            // All four catch branches do the same cleanup and differ only in their log text; the
            // CancellationException branch must stay above Exception, which it also extends.
            service.copyfileJob = null
            LogMessage.e(" #FileUploadTask ", "#InterruptedException File Cancelled try to copy $exc")
            callbackFlow.trySend(UploadResult(taskId, "", "", true))
            callbackFlow.close()
            return
        } catch (e: InterruptedIOException) {
            service.copyfileJob = null
            LogMessage.e(" #FileUploadTask ", "#InterruptedIOException File Cancelled try to copy $e")
            callbackFlow.trySend(UploadResult(taskId, "", "", true))
            callbackFlow.close()
            return
        } catch (e: CancellationException) {
            service.copyfileJob = null
            LogMessage.e(" #FileUploadTask ", "#CancellationException File Cancelled try to copy $e")
            callbackFlow.trySend(UploadResult(taskId, "", "", true))
            callbackFlow.close()
            return
        } catch (e: Exception) {
            service.copyfileJob = null
            LogMessage.e(" #FileUploadTask ", "#Exception File Cancelled try to copy $e")
            callbackFlow.trySend(UploadResult(taskId, "", "", true))
            callbackFlow.close()
            return
        }

    }
}
