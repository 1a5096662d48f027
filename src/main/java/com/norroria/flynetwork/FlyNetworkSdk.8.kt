/*
 * Sends feedback, profile-picture, backup-check, contact-us, report and metadata requests from a
 * coroutine scope that runs on Dispatchers.IO. Each public entry point makes a fresh result map,
 * checks connectivity through FlyExtensions.isInternetAvailable, and then either launches a
 * request coroutine with exceptionHandler or reports no internet at once. Response helpers fill
 * the map with status code, message and data through FlyExtensions, then pass it to the
 * FlyCallback on the main thread through executeCodeInMainThread. The lateinit fields context,
 * exceptionHandler and job are read on every call, so they must be assigned before any entry point
 * runs.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.FlyExtensions
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.FileUploadResponse
import com.norroria.flycommons.models.MetaData
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.shadow.okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.RequestBody
import com.norroria.shadow.okhttp3.RequestBody.Companion.asRequestBody
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Response
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * Being its own CoroutineScope lets every launch below inherit coroutineContext, so cancelling job
 * cancels every request still running.
 */
class FlyNetworkSdk : CoroutineScope {

    /**
     * Read only for the connectivity check made before each request.
     */
    private lateinit var context: Context

    private lateinit var apiCalls: ApiCalls
    /**
     * Passed to every launch, so an exception no request helper catches reaches this handler
     * instead of being rethrown by the coroutine.
     */
    private lateinit var exceptionHandler: CoroutineExceptionHandler
    private lateinit var scope: CoroutineScope
    /**
     * Read by the coroutineContext getter on each launch, so it must be set before the first
     * request.
     */
    private lateinit var job: CompletableJob

    /**
     * Success needs two checks: the HTTP response must be successful and the body's own status
     * must be 200. For example, HTTP 200 carrying a body status of 500 goes to
     * feedbackUploadFailureCallback with 500 stored in the map. The body is asserted non-null, so
     * a successful response with no body throws here.
     */
    private suspend fun feedbackFileUploadResponse(
        feedbackResponse: Response<FileUploadResponse>,
        feedbackResultMap: HashMap<String, Any>,
        filePath: String,
        feedbackCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        if (feedbackResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall uploadFeedBackFile response success")
            // The status stored is the one in the body, not the HTTP code.
            FlyExtensions.addHttpStatusCode(feedbackResultMap, feedbackResponse.body()!!.status)
            FlyExtensions.addMessage(feedbackResultMap, feedbackResponse.body()!!.message)
            // The uploaded path is echoed under the "filePath" key so the caller can tell which
            // file this result belongs to.
            FlyExtensions.addParams(feedbackResultMap, filePath, "filePath")
            if (200 == feedbackResponse.body()!!.status) {
                FlyExtensions.addData(feedbackResultMap, feedbackResponse.body()!!)
                executeCodeInMainThread {
                    feedbackUploadSuccessCallback(
                        flyNetworkCallbackInterface,
                        feedbackResultMap,
                        feedbackCallback
                    )
                }
            } else {
                executeCodeInMainThread {
                    feedbackUploadFailureCallback(
                        feedbackCallback,
                        feedbackResponse,
                        feedbackResultMap
                    )
                }
            }
        } else {
            // At the HTTP level the code and reason phrase go through apiCallFailure, which may
            // rewrite a 403 before the callback runs.
            LogMessage.d("FLyNetwork", "#apicall uploadFeedBackFile response failure")
            val responseCode = feedbackResponse.code()
            val responseString = feedbackResponse.message()
            apiCallFailure(feedbackResultMap, responseCode, responseString, feedbackCallback)
        }
    }

    fun sendFeedback(
        version: String,
        description: String,
        fileToken: String,
        sendFeedbackCallback: FlyCallback
    ) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall sendFeedback  version => $version description => $description"
        )

        // Each call gets its own map, so concurrent requests never write into the same result.
        val resultMap = HashMap<String, Any>()

        // Connectivity is checked once, when the call is made; a connection lost later shows up as
        // a failure or exception from the request itself.
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                sendFeedbackRequest(description, fileToken, version, resultMap, sendFeedbackCallback)
            }
        } else {
            // Without internet the callback runs at once on the calling thread, not on the main
            // dispatcher.
            sendNoInternetCallback(CommonDTO(resultMap, sendFeedbackCallback))
        }
    }

    fun uploadProfilePicture(
        fileToBeUploaded: File,
        profileUploadCallback: FlyCallback
    ) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall uploadProfilePicture  FilePath => ${fileToBeUploaded.absolutePath}"
        )

        // Holds the result for this upload only and is handed to the request coroutine.
        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                uploadProfilePictureRequest(fileToBeUploaded, resultMap, profileUploadCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, profileUploadCallback))
        }
    }

    fun removeProfilePicture(removeProfileCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall removeProfilePicture ")

        // Fresh map per call, filled only by the request helper or the no-internet path.
        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                removeProfilePictureRequest(resultMap, removeProfileCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, removeProfileCallback))
        }
    }

    fun checkBackupAvailable(checkBackupCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall checkBackupAvailable ")

        // Fresh map per call; on no internet it ends up holding only the message.
        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                checkBackupAvailableRequest(resultMap, checkBackupCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, checkBackupCallback))
        }
    }

    fun sendContactUsInfo(
        contactUsRequest: ContactUsRequest,
        sendFeedbackCallback: FlyCallback
    ) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall sendContactUsInfo  title => ${contactUsRequest.title} " +
                    "description => ${contactUsRequest.description}"
        )
        // Same flow as sendFeedback, but the whole ContactUsRequest is handed on to the request
        // helper.
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                sendContactUsInfoRequest(contactUsRequest, resultMap, sendFeedbackCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, sendFeedbackCallback))
        }
    }


    /**
     * Adds only a message, with no status code, then reports false with an INTERNET_NOT_AVAILABLE
     * exception and the map.
     */
    private fun sendNoInternetCallback(commonDTO: CommonDTO) {
        FlyExtensions.addMessage(commonDTO.data, getNoInternetMessage())
        val e = FlyUtils.flyErrorException(ErrorType.INTERNET_NOT_AVAILABLE)
        e.printStackTrace()
        commonDTO.flyCallback.flyResponse(false, e, commonDTO.data)
    }

    /**
     * Suspend function to execute the code in main  thread.
     * @param function Lambda function to execute.
     */
    suspend fun executeCodeInMainThread(function: () -> Unit) {
        // The caller suspends until function has finished on Dispatchers.Main, so the callbacks
        // below run before the request coroutine goes on.
        withContext(Dispatchers.Main) {
            function()
        }
    }

    /**
     * Override function from CoroutineScope interface. It is used to provide the coroutine context to the
     * coroutine builder.
     * @return CoroutineContext
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job


    /**
     * Generates MultipartRequestBody with given parameter.
     */
    fun generateMultiPartRequestBodyForProfileImage(fileToBeUploaded: File): RequestBody {
        // The file is streamed as the part body and always labelled image/jpeg, whatever its real
        // format.
        val requestFile: RequestBody = fileToBeUploaded.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val multiPartBuilder = MultipartBody.Builder()
        multiPartBuilder.setType(MultipartBody.FORM)
        // The form field is named "file" and the file's own name is sent as the filename.
        multiPartBuilder.addFormDataPart(
            "file",
            fileToBeUploaded.name,
            requestFile
        )
        // A plain text field sent next to the file in the same multipart form.
        multiPartBuilder.addFormDataPart("type", "profile")
        return multiPartBuilder.build()
    }

    /**
     * This function calls when api failed.
     *
     * @param resultMap : Hash Map of response object
     * @param msgWithHttpStatusCode : HttpStatusCode
     * @param message : String message
     * @param flyCallback : FlyCallback object
     */
    suspend fun apiCallFailure(
        resultMap: HashMap<String, Any>,
        msgWithHttpStatusCode: Int,
        message: String,
        flyCallback: FlyCallback
    ) {
        // Only a 403 whose message matches this exact text becomes the device-limit case. For
        // example, 403 with "You have reached maximum sessions allowed." is stored as 405 with the
        // longer prompt, while 403 with any other text keeps 403 and its message; both go to the
        // forbidden callback.
        if (403 == msgWithHttpStatusCode) {
            if ("You have reached maximum sessions allowed." == message) {
                FlyExtensions.addHttpStatusCode(resultMap, 405)
                FlyExtensions.addMessage(
                    resultMap,
                    "You have reached the maximum device limit, If you want to continue one of your device will logged out. Do you want to continue?"
                )
            } else {
                FlyExtensions.addHttpStatusCode(resultMap, msgWithHttpStatusCode)
                FlyExtensions.addMessage(resultMap, message)
            }
            executeCodeInMainThread {
                apiCallFailureForbiddenCallback(
                    flyCallback,
                    resultMap
                )
            }
        } else {
            // Every non-403 code is stored unchanged with its reason phrase and goes to the
            // general failure callback.
            FlyExtensions.addHttpStatusCode(resultMap, msgWithHttpStatusCode)
            FlyExtensions.addMessage(resultMap, message)
            executeCodeInMainThread { apiCallFailureCallback(flyCallback, resultMap) }
        }
    }


    /**
     * Exception support function definition.
     *
     * @param e An exception thrown by api call.
     * @param resultMap map to be passed on as DTO for better extensibility.
     * @param flyCallback callback notified of the failure on the main thread.
     */
    suspend fun apiCallException(
        e: Exception,
        resultMap: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) {
        LogMessage.e("FLyNetwork", e)
        // A null localizedMessage falls back to a fixed text, so the map always holds a message;
        // no status code is added on this path.
        FlyExtensions.addMessage(resultMap, e.localizedMessage ?: "Exception While hitting Api")
        executeCodeInMainThread { apiCallExceptionCallback(flyCallback, e, resultMap) }
    }

    /**
     * Same connectivity-then-launch flow as the other entry points, with the ReportUser passed on
     * unchanged.
     */
    fun reportUserOrGroup(
        reportUser: ReportUser,
        flyCallback: FlyCallback
    ) {
        LogMessage.d(FlyExtensions.getTAG(this), "#apicall Report User")
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                reportUserOrGroupRequest(reportUser, resultMap, flyCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    /**
     * Throws JSONException if the body has no "message" key; under getMetaData that is caught and
     * passed to the callback.
     */
    private fun errorResponseCallBack(
        flyCallback: FlyCallback,
        jsonObject: JSONObject,
        resultMap: HashMap<String, Any>
    ) {
        flyCallback.flyResponse(
            false,
            FlyException(
                jsonObject.getString("message"),
                errorCode = 807
            ),
            resultMap
        )
    }

    /**
     * Expects a body shaped like {"message":"ok","data":{"metaData":{"k":"v"}}}, which yields
     * status responseCode, message "ok" and data [MetaData("k","v")]. A body without "data" is
     * reported as an error with code 807. A "data" object without "metaData" throws JSONException
     * to the caller. The callback runs on the caller's thread.
     */
    fun responseJsonConversion(
        jsonObject: JSONObject,
        flyCallback: FlyCallback,
        responseCode: Int,
        resultMap: HashMap<String, Any>
    ) {
        // checks whether the response has "data" tag or not
        if (jsonObject.has("data")) {
            val data = jsonObject.getJSONObject("data")
            // Must be an object; an array or missing value here throws.
            val metaData = data.getJSONObject("metaData")
            val message = jsonObject.getString("message")
            val metaDataList = mutableListOf<Pair<String, String>>()
            val metaDataModel = arrayListOf<MetaData>()
            pairKeyValues(metaData, metaDataList)
            addFormedMetaDataAsList(metaDataModel, metaDataList)
            FlyExtensions.addMessage(resultMap, message)
            FlyExtensions.addHttpStatusCode(resultMap, responseCode)
            FlyExtensions.addData(resultMap, metaDataModel)
            flyCallback.flyResponse(true, null, resultMap)
        } else {
            errorResponseCallBack(flyCallback, jsonObject, resultMap)
        }
    }

    fun getMetaData(flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                // If getApiCalls() returns null, the !! below throws inside the try and the
                // exception is passed to the callback.
                val response = getApiCalls()?.getMetaData()
                try {
                    if (response!!.isSuccessful) {
                        // isSuccessful already limits this to 2xx, so codes like 201 or 204 are
                        // reported as failures with the code as errorCode.
                        if (response.code() != 200) {
                            LogMessage.e(FlyExtensions.getTAG(this), response.message().toString())
                            flyCallback.flyResponse(
                                false,
                                FlyException(
                                    response.message(),
                                    errorCode = response.code()
                                ),
                                resultMap
                            )
                        } else {
                            // The body text is read in full before parsing, and a parse error
                            // lands in the catch below.
                            val jsonObjectString = getStringFromRetrofitResponse(response.body())
                            val jsonObject = JSONObject(jsonObjectString)
                            responseJsonConversion(jsonObject, flyCallback, response.code(), resultMap)
                        }
                    }
                } catch (e: Exception) {
                    // Catches JSON parse errors, null assertions and errors thrown from
                    // responseJsonConversion, and reports them from this IO coroutine rather than
                    // the main thread.
                    LogMessage.e(FlyExtensions.getTAG(this), e.toString())
                    flyCallback.flyResponse(false, e, resultMap)
                }
            }
        } else {
            LogMessage.d("FLyNetwork", "#apicall getMetaData response no internet exception")
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    /**
     * Gets each value through getString, so numbers and booleans arrive as their string form.
     * Order follows keys() iteration, not the order in the text.
     */
    fun pairKeyValues(
        metaDataObject: JSONObject,
        keyValuePairList: MutableList<Pair<String, String>>
    ) {
        val keys = metaDataObject.keys()
        while (keys.hasNext()) {
            val keyStr = keys.next()
            val valueStr = metaDataObject.getString(keyStr)
            keyValuePairList.add(Pair(keyStr, valueStr))
        }
    }

    /**
     * Inserting at index i acts as an append only while metaDataList starts empty, as it does from
     * responseJsonConversion. For example, pairs [(a,1),(b,2)] become [MetaData(a,1),
     * MetaData(b,2)].
     */
    fun addFormedMetaDataAsList(
        metaDataList: ArrayList<MetaData>,
        keyValuePairList: MutableList<Pair<String, String>>
    ) {
        for (i in 0 until keyValuePairList.size) {
            val key = keyValuePairList[i].first
            val value = keyValuePairList[i].second
            metaDataList.add(i, MetaData(metaKey = key, metaVal = value))
        }
    }

    /**
     * Lines are joined with no separator, so "{\n\"a\":1\n}" reads as "{\"a\":1}", which is
     * harmless for JSON but drops line breaks inside values. An IOException is printed and
     * whatever text was read before it is returned.
     */
    fun getStringFromRetrofitResponse(response: ResponseBody?): String {
        val inputStream: InputStream?
        val s = StringBuilder()
        try {
            inputStream = response?.byteStream()
            val reader = BufferedReader(InputStreamReader(inputStream))
            try {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    s.append(line)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return s.toString()
    }

}
