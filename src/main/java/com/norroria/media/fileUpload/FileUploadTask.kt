/*
 * Uploads a local file in fixed 5 MiB pieces through the chunk URLs from an earlier upload-request
 * response, then commits the upload to an Oracle or AWS commit endpoint chosen by that response's
 * storage field. uploadFile drives the whole run on the IO dispatcher: it opens the stream,
 * resumes from progress saved in MediaUploadHelper, runs processFileChunks, closes the stream and
 * then calls fileCommitProcess. Progress counters live in mutable fields shared by these steps and
 * are pushed to MediaUploadHelper after each successful chunk, so a later attempt can pick up
 * where this one stopped. Cancellation is polled through the listener before each chunk and before
 * the commit, and failures set isCancelledTask, which blocks the commit.
 */
package com.norroria.media.fileUpload

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.media.AwsFileCommitRequestModel
import com.norroria.flynetwork.model.media.AwsFileUploadRequestModel
import com.norroria.flynetwork.model.media.MediaUploadResponseModel
import com.norroria.media.MediaUploadHelper
import com.norroria.media.MediaUploadService
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Holds per-run mutable state, so one instance serves one upload; construction throws a
 * NullPointerException if requestUrlResponsemodel.data is null, because the fields below
 * dereference it with !!.
 */
class FileUploadTask(val apiCalls: ApiCalls,
                     val file: File,
                     val requestUrlResponsemodel: MediaUploadResponseModel,
                     val mediaUploadHelper: MediaUploadHelper,
                     val uploadTaskListener: MediaUploadService.MediaUploadTaskListener,
                     val taskId: String) {

    //Final variable
    private val CHUNK_SIZE : Int = 1024 * 1024 * 5
    /**
     * An empty commitUrl can let fileCommitProcess skip the commit, and the size of uploadUrls
     * caps how many chunks a resumed upload may still send.
     */
    var commitUrl = requestUrlResponsemodel.data!!.commitUrl
    var uploadUrls = requestUrlResponsemodel.data!!.uploadUrls

    internal val TAG = " #FileUploadTask "
    /**
     * Zero-based index of the next chunk to send; it is passed to sendChunkToServer and, after a
     * resume, starts at the helper's saved part count plus one.
     */
    var chunkNumber = 0
    /**
     * Starts at 0 rather than -1 so the read loop in processFileChunks runs at least once; read
     * sets it to -1 at end of stream, which ends the loop.
     */
    var bytesRead = 0

    /**
     * remaining counts bytes not yet uploaded and writtedData counts bytes uploaded so far; both
     * are seeded in uploadFile and fileTransferedDetailChecked and change only after a chunk
     * succeeds.
     */
    var remaining: Long = 0
    var writtedData: Long = 0
    /**
     * Set by exceptions, a missing file or cancellation; fileCommitProcess refuses to commit while
     * it is true.
     */
    internal var isCancelledTask = false
    var isProcessCompleted = false
    /**
     * Opened in uploadFile and closed in its finally block before the commit runs; the chunk
     * methods assume it is open.
     */
    var fis: FileInputStream? = null
    /**
     * ETag and chunk-number pairs for parts already stored, rebuilt from saved JSON on resume and
     * turned into the AWS commit body at the end.
     */
    var fileS3UploadRequestList = ArrayList<AwsFileUploadRequestModel>()

    /**
     * Returns false at once for a missing file; otherwise the result is whatever fileCommitProcess
     * returns, so a failed chunk or exception surfaces as false through the flags rather than as a
     * thrown error.
     */
    suspend fun uploadFile(): Boolean {
        return withContext(Dispatchers.IO){
            if (!file.exists()) {
                LogMessage.e(TAG, "File not found.")
                return@withContext false
            }

            LogMessage.d(TAG, "File Upload File Path..." + file.absolutePath)
            CallLogger.speedTestLog(TAG, "File Upload File Path..." + file.absolutePath)

            try {
                fis = file.inputStream()

                LogMessage.d(TAG, "Total URL---------" + uploadUrls!!.size)
                CallLogger.speedTestLog(TAG, "Total URL---------" + uploadUrls!!.size)

                // remaining must hold the full length before the resume check, which subtracts the
                // bytes already sent from it.
                remaining = file.length()

                // Needs fis to be open, since on resume it skips the stream past the uploaded
                // bytes.
                fileTransferedDetailChecked()

                LogMessage.d(
                    TAG, "Starting_Chunk_Number--------" + chunkNumber + "   Starting Writed Data  " + writtedData
                            + " Total File Size---------" + file.length()
                )
                CallLogger.speedTestLog(TAG, "Starting_Chunk_Number--------" + chunkNumber + "   Starting Writed Data  " + writtedData
                        + " Total File Size---------" + file.length())

                // Example: a 12 MiB file resumed at chunkNumber 2 with writtedData 10485760 still
                // sends its third chunk when there are three upload URLs; once every byte or URL
                // is used up, the upload counts as complete and goes straight to commit.
                if (chunkNumber < uploadUrls!!.size && writtedData < file.length()) {
                    isProcessCompleted = processFileChunks()
                } else {
                    isProcessCompleted = true
                }
            } catch (e: Exception) {
                // Exceptions escaping setup or processFileChunks mark the task cancelled, so
                // fileCommitProcess below returns false.
                LogMessage.e(TAG, "Exception $e")
                isCancelledTask = true
            } finally {
                // Close the input stream
                fis?.let { closeInputStreamQuietly(it) }
            }

            // Runs after the finally block, so the stream is already closed when committing.
            return@withContext fileCommitProcess()
        }
    }

    /**
     * Reads and sends one buffer per loop pass, returning true only when read reports end of
     * stream after every send succeeded.
     */
    private suspend fun processFileChunks(): Boolean {
        try {
            // One 5 MiB buffer is reused for every chunk; getChunkData copies out only the filled
            // part before sending.
            val buffer = ByteArray(CHUNK_SIZE)

            while (bytesRead != -1) {
                // A file removed mid-upload is treated like a cancellation: the thrown exception
                // is caught below as a RuntimeException.
                if (!file.exists()) {
                    LogMessage.e(TAG, "File not found...")
                    throw ConversionCanceledException() // Handle the inability to find the file...
                }

                // Polled before every read, so a cancel request takes effect at the next chunk
                // boundary.
                checkMediaProcessCancelled()

                bytesRead = fis!!.read(buffer)

                if (bytesRead != -1) {
                    LogMessage.d(TAG, "Chunk prepared starting $chunkNumber" + " TaskID " + taskId)
                    CallLogger.speedTestLog(TAG, "Chunk prepared starting $chunkNumber" + " TaskID " + taskId)
                    val chunkData = getChunkData(buffer, bytesRead)
                    val success = sendChunkToServer(apiCalls, chunkData, chunkNumber)

                    // Counters move only on success. Example for a 12 MiB file: writtedData goes
                    // 5242880, 10485760, 12582912 while chunkNumber goes 0, 1, 2.
                    if (success) {
                        writtedData += bytesRead.toLong()
                        remaining -= bytesRead.toLong()
                        LogMessage.d(TAG, "Chunk data size " + chunkData.size)
                        LogMessage.d(
                            TAG, "Response Success " + chunkNumber + " Writted Data  " + writtedData
                                    + "  remaining Data  " + remaining + "   file length  " + file.length()
                        )
                        CallLogger.speedTestLog(TAG, "Chunk data size " + chunkData.size
                                + " Response Success " + chunkNumber + " Writted Data  " + writtedData
                                + "  remaining Data  " + remaining + "   file length  " + file.length())

                        // Saving progress here is what fileTransferedDetailChecked reads back on
                        // the next attempt.
                        mediaUploadHelper.fileUploadedDataTransfer(writtedData, chunkNumber)
                        mediaUploadHelper.setRemainingBytes(remaining)
                        mediaUploadHelper.fileuploadProgressChange(writtedData, file.length())

                        chunkNumber++

                    } else {
                        // Reports the last successful part (chunkNumber - 1) and its byte total;
                        // returning false leaves isProcessCompleted false, which blocks the commit
                        // even though isCancelledTask is not set.
                        uploadTaskListener.fileTransferedData(writtedData, chunkNumber - 1)
                        LogMessage.d(TAG, "Failed to upload chunk $chunkNumber")
                        return false
                    }

                } else {
                    // All chunks uploaded, proceed to commit
                    LogMessage.d(TAG, "Last Chunk Checking $remaining")
                    CallLogger.speedTestLog(TAG, "Last Chunk Checking $remaining")

                    // Forces reported progress to 100 percent at end of stream.
                    mediaUploadHelper.fileuploadProgressChange(file.length(), file.length())
                    return true
                }
            }
        } catch (e: CancellationException) {
            LogMessage.e(TAG, "Cancellation Exception $e")
            isCancelledTask = true
            return false
        } catch (e: RuntimeException) {
            LogMessage.e(TAG, "Runtime Exception $e")
            isCancelledTask = true
            return false
        } catch (e: Exception) {
            LogMessage.e(TAG, "Exception $e")
            isCancelledTask = true
            return false
        }

        return true
    }

    /**
     * Commits only after a completed, uncancelled upload: an empty commitUrl with storage null or
     * oracle needs no commit, an empty commitUrl with at most one upload URL is also skipped, and
     * anything else commits with null storage treated as oracle.
     */
    suspend fun fileCommitProcess(): Boolean {
        return withContext(Dispatchers.IO){
            if (!isCancelledTask && isProcessCompleted) {
                return@withContext if (commitUrl!!.isEmpty() && (requestUrlResponsemodel.data!!.storage == null || requestUrlResponsemodel.data!!.storage == "oracle")) {
                    // Commit URL is empty, skipping its process...
                    true
                } else if (commitUrl!!.isEmpty() && uploadUrls!!.size <= 1) {
                    // skipping its process...
                    LogMessage.d(TAG, "AWS Commit Url SKIP....")
                    true
                } else {
                    commitRequestToServer(requestUrlResponsemodel.data!!.storage ?: "oracle")
                }
            } else {
                return@withContext false
            }
        }
    }

    /**
     * Example: a final 2097152-byte read yields a 2097152-byte array, so bytes left in the buffer
     * from the previous 5 MiB chunk are not sent.
     */
    private fun getChunkData(buffer: ByteArray, bytesRead: Int): ByteArray {
        return buffer.copyOf(bytesRead) // Keep only the bytes actually read
    }

    /**
     * Example: with 10485760 bytes saved for a 12 MiB file and a saved part count of 1, the stream
     * skips 10485760 bytes, chunkNumber becomes 2 and remaining 2097152; a saved count of 0 or
     * less leaves a fresh start.
     */
    private fun fileTransferedDetailChecked() {
        val fileTransferedChecked = mediaUploadHelper.fileTransferedData
        if (fileTransferedChecked > 0) {
            fis!!.skip(fileTransferedChecked)
            chunkNumber = mediaUploadHelper.fileUploadedPartCount + 1
            writtedData = fileTransferedChecked
            remaining -= fileTransferedChecked
            //Retrieved the previous uploaded part response for completing the final process
            getS3UploadedChunkRequestResponse(mediaUploadHelper.s3FileuploadedRequestResponse)
        }
    }

    /**
     * Only storage that is non-null and not oracle keeps part ETags; the saved JSON is appended to
     * fileS3UploadRequestList, and a parse failure is logged and leaves the list as it was.
     */
    private fun getS3UploadedChunkRequestResponse(response: String) : ArrayList<AwsFileUploadRequestModel> {
        if (requestUrlResponsemodel.data!!.storage != null && requestUrlResponsemodel.data!!.storage != "oracle") {
            try {
                val type = FileUploadTaskGetS3UploadedChunkRequestResponseListTypeClosure().type
                val model = Gson().fromJson<ArrayList<AwsFileUploadRequestModel>>(response, type)
                fileS3UploadRequestList.addAll(model)
            } catch (e: JsonSyntaxException) {
                LogMessage.e(TAG, "AwsFileUploadRequestModel class gson convert Exception $e")
            } catch (e: Exception){
                LogMessage.e(TAG, "AwsFileUploadRequestModel class gson convert Exception $e")
            }
        }
        return fileS3UploadRequestList
    }

    /**
     * Bridges the chunk upload into a suspend call: the block launched in its own IO scope
     * receives the continuation, this task, the bytes and the chunk number, so the Boolean result
     * depends on that block, and the job is handed to the cancellation callback registered on the
     * continuation.
     */
    suspend fun sendChunkToServer(
        apiCalls: ApiCalls,
        chunkData: ByteArray,
        chunkNumber: Int
    ): Boolean {

        // Create a suspend function that uses a coroutine to upload the chunk asynchronously
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            val job = CoroutineScope(Dispatchers.IO).launch(
                block = FileUploadTaskSendChunkToServerInlinedSuspendCancellableCoroutineLambda1(
                    continuation, this, chunkData, apiCalls, chunkNumber
                )
            )

            // Register cancellation callback with the job object
            continuation.invokeOnCancellation(FileUploadTaskSendChunkToServerClosure2x1(job))
        }
    }

    /**
     * Calls fd.sync() before close; an IOException is printed and swallowed so stream cleanup
     * never changes the upload result.
     */
    private fun closeInputStreamQuietly(fis: FileInputStream) {
        try {
            fis.fd.sync()
            fis.close()
            LogMessage.d(TAG, "File inputStream Closed..")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * For non-oracle storage, records the part's ETag header with its zero-based chunk number and
     * saves the whole list as JSON in the helper, which getS3UploadedChunkRequestResponse parses
     * on resume; errors are only logged.
     */
    internal fun addS3FileUploadedPart(response: Response<ResponseBody>, chunkNumber: Int){
        try {
            if (requestUrlResponsemodel.data!!.storage != null && requestUrlResponsemodel.data!!.storage != "oracle") {
                val getEtag = response.headers()["ETag"]
                val model = AwsFileUploadRequestModel(getEtag, chunkNumber)
                fileS3UploadRequestList.add(model)

                val getS3RequestModel = Gson().toJson(fileS3UploadRequestList)
                mediaUploadHelper.setS3UploadedRequestResponse(getS3RequestModel)

                LogMessage.d(TAG, "S3 uploaded file part stored successfully...")
                CallLogger.speedTestLog(TAG, "S3 uploaded file part stored successfully...")
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, "S3 uploaded file part store Exception $e")
            CallLogger.speedTestLog(TAG, "S3 uploaded file part store Exception $e")
        }
    }

    /**
     * Checks cancellation first; the resulting ConversionCanceledException is caught as a
     * RuntimeException and gives false. Non-oracle storage commits the collected parts through
     * AWS; oracle posts to commitUrl and passes an HTTP error code to the listener.
     */
    suspend fun commitRequestToServer(storage: String) : Boolean{
        return withContext(Dispatchers.IO){
            try {
                checkCommitProcessCanceled()
                if (storage != "oracle"){
                    LogMessage.d(TAG, "Commit Url AWS initiated..")
                    val requestModel = getS3FinalCommitRequestModel()
                    return@withContext if (requestModel == null){
                        false
                    }else{
                        fileUploadAWSCommitRequest(requestModel)
                    }
                } else{
                    LogMessage.d(TAG, "Commit Url Oracle initiated..")
                    val response = apiCalls.fileUploadFinalOracleCommitUrl(commitUrl!!)
                    if (response!!.isSuccessful) {
                        LogMessage.d(TAG, "Commit Url Oracle SUCCESS..")
                        return@withContext true
                    } else {
                        uploadTaskListener.errorCode(response.code())
                        LogMessage.d(TAG, "Commit Url Oracle FAILURE..")
                        return@withContext false
                    }
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
                LogMessage.e(TAG, "Commit Url Exception $e")
                return@withContext false
            } catch (e: IOException) {
                e.printStackTrace()
                LogMessage.e(TAG, "Commit Url IOException $e")
                return@withContext false
            }
        }
    }

    /**
     * Success needs both a successful HTTP response and a body status that prints as 200; only the
     * HTTP failure case reports a code to the listener, and any exception gives false.
     */
    suspend fun fileUploadAWSCommitRequest(requestModel: AwsFileCommitRequestModel) : Boolean{
        return withContext(Dispatchers.IO){
            return@withContext try {
                val response = apiCalls.fileUploadFinalAWSCommitUrl(requestModel)
                if (response.isSuccessful) {
                    if (response.body()!!.status.toString() == "200") {
                        LogMessage.d(TAG, "Commit Url AWS SUCCESS..")
                        true
                    } else {
                        LogMessage.d(TAG, "Commit Url AWS FAILURE..")
                        false
                    }
                } else {
                    uploadTaskListener.errorCode(response.code())
                    LogMessage.d(TAG, "Commit Url AWS FAILURE..")
                    false
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                LogMessage.e(TAG, "Commit Url AWS IOException $e")
                false
            }
        }
    }

    /**
     * Part numbers are shifted by one, so chunk 0 is sent as partNumber 1 and chunk 2 as 3, in
     * stored list order.
     */
    private fun getS3FinalCommitRequestModel() : AwsFileCommitRequestModel? {
        return try {
            val jsonArray = JsonArray()
            // Convert each uploaded part to a JsonObject and add it to the JsonArray
            for (waveForm in fileS3UploadRequestList) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("etag", waveForm.etag)
                jsonObject.addProperty("partNumber", waveForm.partNumber+1)
                jsonArray.add(jsonObject)
            }
            val requestModel = AwsFileCommitRequestModel(requestUrlResponsemodel.data!!.fileToken,
                requestUrlResponsemodel.data!!.uploadId, jsonArray)

            requestModel
        } catch (e: Exception) {
            LogMessage.e(TAG, "S3 commit request model Exception $e")
            null
        }
    }

    /**
     * Asks the listener whether this taskId was cancelled; the throw unwinds processFileChunks to
     * its RuntimeException handler.
     */
    private fun checkMediaProcessCancelled() {
        // Check if the cancellation flag is set
        if (uploadTaskListener.uploadTaskCancel(taskId)) {
            isCancelledTask = true
            LogMessage.e(TAG, "File Upload Now Cancelled..")
            throw ConversionCanceledException()
        }
    }

    /**
     * Same check as checkMediaProcessCancelled, used before the commit request.
     */
    private fun checkCommitProcessCanceled(){
        // Check if the cancellation flag is set
        if (uploadTaskListener.uploadTaskCancel(taskId)) {
            isCancelledTask = true
            throw ConversionCanceledException()
        }
    }

    /**
     * A RuntimeException, so processFileChunks and commitRequestToServer both catch it in their
     * RuntimeException branches.
     */
    class ConversionCanceledException : RuntimeException("upload cancelled")
}
