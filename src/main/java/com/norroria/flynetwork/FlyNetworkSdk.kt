/*
 * The SDK's REST client: each public call makes a fresh result map, checks connectivity, then
 * launches its request on Dispatchers.IO (ApiCalls, the open ApiCalls for register/login, and
 * BackupApiCalls) and answers through the caller's FlyCallback or the FlyNetworkCallbackInterface.
 * Failures go through apiCallFailure / apiCallException, offline calls through
 * sendNoInternetCallback. The request bodies of many calls live in the FlyNetworkSdk*Closure,
 * *Lambda and *Coroutine classes beside this file; the *Request members below start them.
 */
package com.norroria.flynetwork

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addHttpStatusCode
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.returnEmptyIfNull
import com.norroria.R
import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.FlyUtils.getGSONInstance
import com.norroria.flycommons.FlyUtils.getUtfDecodedText
import com.norroria.flycommons.FlyUtils.keyText
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.Result
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.SingleLiveEvent
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.FileUploadResponse
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flycommons.models.MetaData
import com.norroria.flycommons.models.MetaDataUserList
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.flynetwork.model.DeleteRequest
import com.norroria.flynetwork.model.ForwardRequest
import com.norroria.flynetwork.model.MessageDeliveryResponse
import com.norroria.flynetwork.model.RefreshAuthTokenResponse
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import com.norroria.flynetwork.model.calllogsync.CallLogSyncResponse
import com.norroria.flynetwork.model.callupdate.CallLogUpdateResponse
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactsync.ContactSyncResponse
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.flynetwork.model.recentChat.Data
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.flynetwork.model.register.RegisterRequest
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.flynetwork.model.userlist.UserListResponse
import com.norroria.flynetwork.model.verifyfcm.VerifyFcmResponse
import com.norroria.isInternetAvailable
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
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.Lazy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.utils.ChatUtils
import com.norroria.api.WebLoginDataManager
import com.norroria.emptyString
import com.norroria.flydatabase.model.WebLogin
import com.norroria.flynetwork.model.ConfigDecodedData
import com.norroria.api.ChatManager

/**
 * Acts as its own CoroutineScope, so launch inside the class uses coroutineContext below.
 */
class FlyNetworkSdk(
    val context: Context, val openApiCalls: ApiCalls, val apiCalls: ApiCalls,
    val backupApiCalls: BackupApiCalls) : CoroutineScope {


    var requestJob: Job? = null

    /**
     * Uncaught coroutine failures are only printed here; registerUser catches its own exceptions
     * and turns them into callback failures.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
    private val scope = CoroutineScope(Dispatchers.IO + exceptionHandler)

    /**
     * Under a SupervisorJob, one failing launched call does not cancel the other calls launched in
     * this scope.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job + exceptionHandler

    /**
     * Both messages are read from resources only on first use, so building the object does not
     * touch resources.
     */
    private val noInternetMessage: String by lazy {
        context.getString(R.string.fly_no_internet_toast_message)

    }

    internal val apiExceptionMessage: String by lazy {
        context.getString(R.string.fly_error_api_exception)

    }

    private val userNotRegisterExceptionMessage = "User not registered yet"
    internal val refreshAuthTokenExceptionMessage = "Refresh Auth Token Exception"
    companion object {
        const val TAG = "FLyNetwork"
    }


    private fun updateMetadataObject(metadataList: List<MetaData>, dataMap: JsonObject) {
        for (data in metadataList) {
            dataMap.addProperty(data.key, data.value)
        }
    }

    internal fun createTopicMetadataObject(metadataList: List<MetaData>, dataMap: JsonObject) {
        val maxLimitMetadata = 3

        if (metadataList.isNotEmpty()) {
            val filteredMetadataList = ArrayList<MetaData>()
            filteredMetadataList.addAll(metadataList)

            if (metadataList.size > maxLimitMetadata) {
                // Keep only the first three elements
                filteredMetadataList.clear()
                for (i in 0 until maxLimitMetadata) {
                    filteredMetadataList.add(metadataList[i])
                }
            }

            for (data in filteredMetadataList) {
                dataMap.addProperty(data.key, data.value)
            }
        }
    }
    /**
     * This method sends a request to delete the user's account from the server
     *
     * @param reason is the reason for deleting the account
     * @param feedback is the reason message description , guiding what exactly user want to append with given reason
     * @param registerCallback is java interface for returning delete user success and failure response
     */
    fun deleteAccount(
        reason: String,
        feedback: String,
        registerCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ){
        LogMessage.d("FLyNetwork", "#apicall deleteAccount reason => $reason feedback =>  $feedback")
        // A fresh map per call keeps results from separate requests apart, and it stays empty on
        // the offline path.
        val deleteAccountResultMap = HashMap<String, Any>()
        // When offline, no coroutine is started and the no-internet callback runs synchronously.
        if (context.isInternetAvailable()) {
            // Runs on Dispatchers.IO. Uncaught failures go to the injected exceptionHandler rather
            // than to registerCallback.
            launch(exceptionHandler){
                deleteAccountRequest(deleteAccountResultMap,registerCallback,reason,feedback)
            }
        } else {
            val commonDTO = CommonDTO(deleteAccountResultMap, registerCallback, )
            sendNoInternetCallback(commonDTO)
        }

    }

    fun getUserList(searchName:String,
                    pageNumber:Int,
                    perPageResultSize:Int,
                    metaData: MetaDataUserList,
                    userListCallback: FlyCallback,
                    flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("FLyNetwork", "#apicall getUserList searchName => $searchName pageNumber =>  $pageNumber perPageResultSize =>  $perPageResultSize")
        val userListResultMap = HashMap<String, Any>()
        if (context.isInternetAvailable()) {
            // Cancel a still running user list request before starting a new one
            requestJob?.let { if (it.isActive) requestJob?.cancel()}
            // Uses the injected scope rather than this class's IO context, and passes no
            // exceptionHandler, so errors are handled by the try/catch here. For example, typing
            // "a" and then "ab" cancels the "a" job if it is still active, and a job is stored for
            // "ab".
            requestJob = scope.launch{
                try {
                    // The metaData key and value are passed to the API together with the search
                    // paging arguments.
                    val key=metaData.key
                    val value=metaData.value as List<String>
                    val response = apiCalls.getUserList(
                        searchName,
                        pageNumber,
                        perPageResultSize,key,value)
                    userListResponse(userListResultMap, userListCallback,
                        flyNetworkCallbackInterface, response)
                }
                catch (e:Exception){
                    LogMessage.d("FLyNetwork","#apicall getUserList response Exception")
                    apiCallFailure(userListResultMap,
                        500,
                        apiExceptionMessage,
                        userListCallback)

                }
            }


        } else {
            // The offline reply carries the still-empty map, so the caller gets no user data.
            val commonDTO = CommonDTO(userListResultMap, userListCallback)
            sendNoInternetCallback(commonDTO)
        }
    }

    /**
     * Has three outcomes. An HTTP success with a body whose status is 200 fills the map and calls
     * getUserListSuccess. An HTTP success whose body status is anything else reports that status
     * and body message; for example, HTTP 200 with body status 401 reports 401. A failed HTTP call
     * or a null body reports the HTTP code and message.
     */
    fun userListResponse(userListResultMap: HashMap<String, Any>,
                         userListCallback: FlyCallback,
                         flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
                         userListResponse:Response<UserListResponse>) {
        // Moves onto the main thread, so both the success and failure callbacks run there
        // whichever thread delivered the response.
        CoroutineScope(Dispatchers.Main).launch {
            val userListApiResponse = userListResponse.body()
            // The body is read once before this check, so a non-2xx reply and a missing body both
            // take the HTTP-level failure branch.
            if (userListResponse.isSuccessful && userListApiResponse != null) {
                val status = userListApiResponse.status
                if (status == 200) {
                    LogMessage.d("FLyNetwork","#apicall getUserList response Success")
                    val data = userListApiResponse.data
                    // addData merges the response data into the same map that is then wrapped in
                    // the CommonDTO.
                    addData(userListResultMap, data!!)
                    val commonDTO = CommonDTO(userListResultMap, userListCallback)
                    flyNetworkCallbackInterface.getUserListSuccess(commonDTO)
                } else {
                    LogMessage.d("FLyNetwork","#apicall getUserList failure response")
                    // The body's status and message are used here, not the HTTP code, because the
                    // transport itself succeeded.
                    apiCallFailure(userListResultMap, status!!, userListApiResponse.message!!, userListCallback)
                }
            } else {
                LogMessage.d("FLyNetwork","#apicall getUserList response failure")
                apiCallFailure(userListResultMap, userListResponse.code(), userListResponse.message(), userListCallback)
            }
        }
    }

    fun syncTrialContacts(licenseKey: String,
                           registerCallback: FlyCallback,
                           flyNetworkCallbackInterface: FlyNetworkCallbackInterface
                           ){
        // The username is read from Prefs on the calling thread when the method is called, before
        // the connectivity check, and that value is passed into the request.
        val userName = Prefs.getString("username")
        val syncContactsResultMap = HashMap<String, Any>()
        if (context.isInternetAvailable()) {
            // Runs on Dispatchers.IO with exceptionHandler receiving uncaught errors, the same way
            // as deleteAccount.
            launch(exceptionHandler){
                syncTrialContactsRequest(syncContactsResultMap,registerCallback,licenseKey, userName)
            }
        } else {
            // Offline handling matches the other requests: the empty map and callback go to
            // sendNoInternetCallback.
            val commonDTO = CommonDTO(syncContactsResultMap, registerCallback, )
            sendNoInternetCallback(commonDTO)
        }

    }

    // Follows the same connectivity check and registration check as getConfigurationSettings. The
    // response is then handled by updateDeliveryStatusResponse with the original params.
    fun sendDeliveryStatus(params: HashMap<String, String>, flyCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        val resultMapForMessageDelivered = HashMap<String, Any>()
        if (isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    val username: String? = Prefs.getString("username")
                    if (username.isNullOrEmpty()) {
                        throw FlyException(userNotRegisterExceptionMessage, 802)
                    } else {
                        val response = apiCalls.messageDelivery(params)
                        updateDeliveryStatusResponse(response, resultMapForMessageDelivered, params, flyCallback, flyNetworkCallbackInterface)
                    }
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall sendDeliveryStatus response Exception")
                    // Network errors, the 802 registration error and failures in response handling
                    // all reach flyCallback through apiCallException.
                    apiCallException(e, resultMapForMessageDelivered, flyCallback)
                }
            }
        } else {
            // Offline requests are not queued here; the caller is just told there is no internet.
            sendNoInternetCallback(CommonDTO(resultMapForMessageDelivered, flyCallback))
        }
    }

    /**
     * Expects a successful response to carry a body with non-null status and message, because the
     * !! assertions throw otherwise. A body status of 200 goes to flyNetworkCallbackInterface
     * instead of straight to deliveryCallback.
     */
    private suspend fun updateDeliveryStatusResponse(deliveryResponse: Response<MessageDeliveryResponse>, deliveryResultMap: HashMap<String, Any>, params: HashMap<String, String>, deliveryCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        if (deliveryResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall sendDeliveryStatus  response success ")

            // The map gets the body's status rather than the HTTP code, so a transport 200
            // carrying a body status of 500 is recorded as 500.
            addHttpStatusCode(deliveryResultMap, deliveryResponse.body()!!.status!!.toInt())
            addMessage(deliveryResultMap, deliveryResponse.body()!!.message!!)
            addParams(deliveryResultMap, params)
            // Continuing that example, body status 500 reaches the else branch, and the
            // FlyException there uses the HTTP message and code (200), not the body's values.
            if (200 == deliveryResponse.body()!!.status.toInt()) {

                addData(deliveryResultMap, deliveryResponse.body()!!.data)
                // The map and callback travel together in a CommonDTO, so the listener decides
                // when and how deliveryCallback is answered.
                flyNetworkCallbackInterface.deliveryStatusApiSuccess(CommonDTO(deliveryResultMap, deliveryCallback))
            } else {
                addMessage(deliveryResultMap, deliveryResponse.body()!!.message!!)
                executeCodeInMainThread {
                    deliveryCallback.flyResponse(false, FlyException(deliveryResponse.message(), deliveryResponse.code()), deliveryResultMap)
                }
            }
        } else {
            LogMessage.d("FLyNetwork", "#apicall sendDeliveryStatus response failure")
            // Non-2xx HTTP responses skip body parsing entirely and pass only the HTTP code and
            // message on.
            apiCallFailure(deliveryResultMap, deliveryResponse.code(), deliveryResponse.message(), deliveryCallback)
        }
    }

    fun updateFirebaseToken(newFirebaseToken: String, tokenCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall updateFirebaseToken ")
        val tokenResultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            // The username check and the request both run inside the try, so the 802 thrown for an
            // unregistered user goes through the same apiCallException path as network errors.
            launch(exceptionHandler) {
                try {
                    // The token can only be synced for a registered user
                    if (Prefs.getString("username").isNullOrEmpty()) {
                        throw FlyException(userNotRegisterExceptionMessage, 802)
                    }
                    val deviceType = FlyUtils.getDeviceType()
                    LogMessage.d("FLyNetwork", "#apicall registerUser  deviceType =>  $deviceType ")
                    // The device id comes from shared preferences, so the server sees whatever id
                    // was stored there earlier.
                    val deviceID = SharedPreferenceManager.instance.getString("common_api_device_Id")
                    val params = HashMap<String, String>()
                    params["deviceToken"] = newFirebaseToken
                    params["deviceType"] = deviceType
                    params["deviceId"] = deviceID
                    // The params go into the result map before the call, so they appear in the
                    // callback result on both success and failure.
                    addParams(tokenResultMap, params)
                    // If this suspending call throws, the sync flag below is never set and control
                    // jumps to the catch block.
                    val tokenResponse = apiCalls.updateFirebaseToken(params)
                    // The sync-needed flag is set to true as soon as a response arrives. Only the
                    // body-status-200 branch of updateFirebaseTokenResponse clears it, so an HTTP
                    // error or a non-200 body leaves it true.
                    Prefs.save("is_fcm_token_sync_needed", true)
                    updateFirebaseTokenResponse(tokenResponse, tokenResultMap, tokenCallback)

                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall updateFirebaseToken response Exception")
                    apiCallException(e, tokenResultMap, tokenCallback)
                }

            }
        } else {
            sendNoInternetCallback(CommonDTO(tokenResultMap, tokenCallback))
        }
    }

    private suspend fun updateFirebaseTokenResponse(tokenResponse: Response<DefaultResponse>, tokenResultMap: HashMap<String, Any>, tokenCallback: FlyCallback) {
        if (tokenResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall updateFirebaseToken response success")
            addHttpStatusCode(tokenResultMap, tokenResponse.body()!!.status!!)
            addMessage(tokenResultMap, tokenResponse.body()!!.message!!)
            if (tokenResponse.body()!!.status != null && 200 == tokenResponse.body()!!.status!!) {
                Prefs.save("is_fcm_token_sync_needed", false)
                // The whole Response object is stored as data, not just its body.
                addData(tokenResultMap, tokenResponse)
                // The success callback is posted through executeCodeInMainThread, like the failure
                // branch, so callers get both outcomes the same way.
                executeCodeInMainThread {
                    tokenCallback.flyResponse(true, null, tokenResultMap)
                }
            } else {
                addMessage(tokenResultMap, tokenResponse.body()!!.message!!)
                executeCodeInMainThread {
                    tokenCallback.flyResponse(false, FlyException(tokenResponse.message(), tokenResponse.code()), tokenResultMap)
                }
            }
        } else {
            LogMessage.d("FLyNetwork", "#apicall updateFirebaseToken response failure")
            apiCallFailure(tokenResultMap, tokenResponse.code(), tokenResponse.message(), tokenCallback)
        }
    }

    fun logout(logoutCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall logout ")
        // A fresh map per call keeps results from concurrent logouts apart, and the same map goes
        // to the no-internet callback.
        val logoutMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler){
                logoutRequest(logoutMap, logoutCallback)
            }
         } else {
            sendNoInternetCallback(CommonDTO(logoutMap, logoutCallback))
        }
    }

    /**
     * The socket id list is handed unchanged to sessionLogoutRequest, and an empty list is not
     * rejected here.
     */
    fun sessionLogout(socketIdList: ArrayList<String>, sessionLogoutCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall #session Logout ")
        val sessionLogoutMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                sessionLogoutRequest(socketIdList, sessionLogoutMap, sessionLogoutCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(sessionLogoutMap, sessionLogoutCallback))
        }
    }

    /**
     * uniqueId is written to the debug log before the request is made.
     */
    fun verifyOTP(uniqueId: String, otpCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall verifyOTP  uniqueId => $uniqueId ")
        val verifyOtpMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                verifyOtpRequest(uniqueId, verifyOtpMap, otpCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(verifyOtpMap, otpCallback))
        }
    }

    fun forwardMediaMessage(messageAndRequestPair : Pair<List<ForwardMessage>, List<ForwardRequest>>,
                                    forwardCallback: FlyCallback,
                                    flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        // The whole pair is logged through FlyUtils.anyToString before any validation.
        LogMessage.d("FLyNetwork", "#apicall forwardMediaMessage  messageRequestPair => " + FlyUtils.anyToString(messageAndRequestPair))
        val forwardResultMap = HashMap<String, Any>()
        // Only the message list is checked. An empty request list with a non-empty message list
        // still goes on to the request.
        if (messageAndRequestPair.first.isNullOrEmpty()) {
            addMessage(forwardResultMap, "List cannot be empty")
            // This error is reported directly on the calling thread, before the connectivity
            // check, and uses code 803.
            forwardCallback.flyResponse(false, FlyException("List cannot be empty", 803), forwardResultMap)
            return
        }
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                // The pair is passed as a whole, so forwardMediaMessageRequest receives both the
                // messages and their requests.
                forwardMediaMessageRequest(messageAndRequestPair, forwardResultMap, forwardCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(forwardResultMap, forwardCallback))
        }
    }

    fun deleteMediaMessage(deleteRequest: DeleteRequest, deleteCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall deleteMediaMessage  deleteRequest => ${FlyUtils.anyToString(deleteRequest)} ")
        // The delete request is passed unchanged to deleteMediaMessageRequest, and nothing is
        // checked here before the coroutine starts.
        val deleteResultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                deleteMediaMessageRequest(deleteRequest, deleteResultMap, deleteCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(deleteResultMap, deleteCallback))
        }
    }

    /**
     * lastSyncedTime, pageNumber and size go unchanged to fetchCallLogsRequest, which is why
     * paging is driven entirely by the caller.
     */
    fun fetchCallLogs(lastSyncedTime: Long, pageNumber: Int, size: Int, callLogCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall fetchCallLogs  lastSyncedTime => $lastSyncedTime pageNumber $pageNumber")
        val callLogsResultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                fetchCallLogsRequest(lastSyncedTime, pageNumber, size, callLogsResultMap, callLogCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(callLogsResultMap, callLogCallback))
        }
    }

    /**
     * Unlike fetchCallLogs, this variant passes no paging values and hands
     * flyNetworkCallbackInterface to the request helper along with the callback.
     */
    fun getCallLogs(lastSyncedTime : Long, callLogCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("FLyNetwork", "#apicall getCallLogs  lastSyncedTime => $lastSyncedTime ")
        val callLogResultMap = HashMap<String, Any>()
        if(FlyExtensions.isInternetAvailable(context)){
            launch(exceptionHandler) {
                getCallLogsRequest(lastSyncedTime, callLogResultMap, flyNetworkCallbackInterface, callLogCallback)
            }
        }else{
            // Without connectivity no coroutine is launched, and the empty map is reported through
            // sendNoInternetCallback.
            sendNoInternetCallback(CommonDTO(callLogResultMap, callLogCallback))
        }
    }

    /**
     *  This method is used to save call log.
     *
     */

    fun sendCallLog(callId: String, socketID: String, callType: String, endUserJid: String,
                     callStatus: String, sendCLCallback : FlyCallback,
                    flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall sendCallLog  callId => $callId socketId => $socketID  callType => $callType endUserJid => $endUserJid callStatus => $callStatus")
        // Connectivity is checked before launching, so an offline caller gets an immediate
        // no-internet callback and no coroutine is started.
        if (context.isInternetAvailable()) {
            // The map is created outside the coroutine so both the success path and the catch
            // block fill and report the same instance.
            val sendCLResultMap = hashMapOf<String, Any>()
            launch(exceptionHandler) {
                try {
                    val params = HashMap<String, Any>()
                    params["callId"] = callId
                    params["callState"] = callStatus
                    params["callType"] = callType
                    params["socketId"] = socketID
                    params["toUser"] = endUserJid
                    val sendCLResponse = apiCalls.sendCallLog(params)
                    // Status interpretation and callback dispatch are left to
                    // updateSendCallLogResponse; this coroutine only builds the request and
                    // catches failures.
                    updateSendCallLogResponse(
                        sendCLResponse,
                        sendCLResultMap,
                        params,
                        sendCLCallback,
                        flyNetworkCallbackInterface
                    )
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall sendCallLog response Exception")
                    // Network or parsing exceptions are turned into a failure callback carrying
                    // the partly filled result map.
                    apiCallException(e, sendCLResultMap, sendCLCallback)
                }
            }
        }
        else{
            val sendCLResultMap = hashMapOf<String, Any>()
            sendNoInternetCallback(CommonDTO(sendCLResultMap, sendCLCallback))
        }
    }

    /**
     *  This method is used to delete call log.
     *
     */
    fun deleteACallLog(callIds: List<String>, deleteCLCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("FLyNetwork", "#apicall deleteACallLog  callIds => $callIds")
        val deleteCLResultMap = hashMapOf<String, Any>()
        // The requested ids are stored before the connectivity check, so even the no-internet
        // result tells the caller which ids were asked for.
        deleteCLResultMap["call_ids"] = callIds
        if (context.isInternetAvailable()) {
            launch(exceptionHandler) {
                try {
                    val params = HashMap<String, Any>()
                    // An empty id list asks the server to delete every call log
                    if (callIds.isEmpty()){
                        params["callId "] = emptyList<String>()
                        // The delete_all flag lets listeners tell a full wipe from a partial
                        // delete, e.g. an empty list gives delete_all=true and no status param,
                        // while listOf("a","b") gives delete_all=false and status "delete".
                        deleteCLResultMap["delete_all"] = true
                    }else {
                        params["callId "] = FlyUtils.buildJsonArray(callIds)
                        params["status"] = "delete"
                        deleteCLResultMap["delete_all"] = false
                    }
                    val deleteCLResponse = apiCalls.deleteCalls(params)
                    updateDeleteCallLogResponse(
                        deleteCLResponse,
                        deleteCLResultMap,
                        params,
                        deleteCLCallback,
                        flyNetworkCallbackInterface
                    )
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall deleteACallLog response Exception")
                    apiCallException(e, deleteCLResultMap, deleteCLCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(deleteCLResultMap, deleteCLCallback))
        }
    }

    /**
     * Splits the outcome in three ways: a non-2xx HTTP response goes to apiCallFailure, a 2xx
     * response whose body status is not 200 fails with that body status, and only a body status of
     * 200 counts as success.
     */
    private suspend fun updateDeleteCallLogResponse(
        deleteCLResponse: Response<CallLogSyncResponse>,
        deleteCLResultMap: HashMap<String, Any>,
        params: HashMap<String, Any>,
        deleteCLCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        if (deleteCLResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall deleteACallLog response success")

            // Status, message and params are recorded before the body status is checked, so the
            // failure callback's map carries them too, e.g. HTTP 200 with body status 500 yields a
            // map holding 500 and the server message.
            deleteCLResultMap.addHttpStatusCode(deleteCLResponse.body()!!.status!!)
            deleteCLResultMap.addMessage(deleteCLResponse.body()!!.message!!)
            deleteCLResultMap.addParams(params)

            // Success is judged by the status inside the body, not the HTTP code, which has
            // already been confirmed as 2xx.
            if (HttpURLConnection.HTTP_OK == deleteCLResponse.body()!!.status!!) {
                deleteCLResultMap.addData(deleteCLResponse.body()!!)
                executeCodeInMainThread {
                    // The network listener is notified before the caller's callback, and both run
                    // inside the same main-thread block.
                    flyNetworkCallbackInterface.deleteCallLog(CommonDTO(deleteCLResultMap, deleteCLCallback))
                    deleteCLCallback.flyResponse(true, null, deleteCLResultMap)
                }
            } else {
                executeCodeInMainThread {
                    deleteCLCallback.flyResponse(
                        false,
                        FlyException(deleteCLResponse.body()!!.message, deleteCLResponse.body()!!.status!!),
                        deleteCLResultMap
                    )
                }
            }

        } else {
            LogMessage.d("FLyNetwork", "#apicall deleteACallLog response failure")
            // The HTTP code and reason phrase from the raw response are passed on, since no parsed
            // body is used on this path.
            apiCallFailure(
                deleteCLResultMap,
                deleteCLResponse.code(),
                deleteCLResponse.message(),
                deleteCLCallback
            )
        }
    }

    /**
     *  This method is used verify fcm token.
     *
     */
    fun verifyToken(uniqueId: String, token: String, verifyCallback : FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall verifyToken uniqueId => $uniqueId")
        val verifyResultMap = hashMapOf<String, Any>()
        if (context.isInternetAvailable()) {
            launch(exceptionHandler) {
                try {
                    // The emptiness check runs inside the try, so the thrown FlyException (code
                    // 803) reaches the caller through apiCallException like any network error. It
                    // is only reached when online; offline calls get the no-internet result
                    // whatever the arguments.
                    if(uniqueId.isEmpty() || token.isEmpty()){
                        throw FlyException("Unique Id or Token cannot be empty", 803)
                    }
                    val params = HashMap<String, Any>()
                    params["mobileNumber"] = uniqueId
                    params["googleToken"] = token
                    val verifyFcmResponse = apiCalls.verifyToken(params)
                    // The map is shared with the catch block, so an exception thrown while
                    // building the result still reports whatever was added before it.
                    verifyTokenResponse(verifyFcmResponse, verifyResultMap, params, verifyCallback)
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall verifyToken response Exception")
                    apiCallException(e, verifyResultMap, verifyCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(verifyResultMap, verifyCallback))
        }

    }

    /**
     * Follows the same three-way split as the delete handler but notifies only the caller's
     * callback, with no network listener involved.
     */
    private suspend fun verifyTokenResponse(
        verifyResponse: Response<VerifyFcmResponse>,
        verifyResultMap: HashMap<String, Any>,
        params: HashMap<String, Any>,
        verifyCallback: FlyCallback
    ) {
        if (verifyResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall verifyToken response success")

            verifyResultMap.addHttpStatusCode(verifyResponse.body()!!.status!!)
            verifyResultMap.addMessage(verifyResponse.body()!!.message!!)
            verifyResultMap.addParams(params)

            // A body status of 200 attaches the whole VerifyFcmResponse as data; any other body
            // status becomes a FlyException built from the body's message and status.
            if (HttpURLConnection.HTTP_OK == verifyResponse.body()!!.status!!) {
                verifyResultMap.addData(verifyResponse.body()!!)
                executeCodeInMainThread {
                    verifyCallback.flyResponse(true, null, verifyResultMap)
                }
            } else {
                executeCodeInMainThread {
                    verifyCallback.flyResponse(
                        false,
                        FlyException(verifyResponse.body()!!.message, verifyResponse.body()!!.status!!),
                        verifyResultMap
                    )
                }
            }

        } else {
            // A non-2xx HTTP response is handed to apiCallFailure with the response code and
            // message instead of body fields.
            LogMessage.d("FLyNetwork", "#apicall verifyToken response failure")
            apiCallFailure(
                verifyResultMap,
                verifyResponse.code(),
                verifyResponse.message(),
                verifyCallback
            )
        }
    }


    /**
     * Posts call logs. On success, the result map holds only the posted request, and the interface
     * decides what the callback receives.
     */
    fun callLogPostRequest(callLogsPostRequest: CallLogsPostRequest, resultMap: HashMap<String, Any>, clPostCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("$TAG","#apicall callLogPostRequest callLogsPostRequest => ${FlyUtils.anyToString(callLogsPostRequest)} ")
        val callLogPostResultMap = hashMapOf<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    val callLogPostResponse = apiCalls.syncCallLogs(callLogsPostRequest)
                    if (callLogPostResponse.isSuccessful) {
                        FlyExtensions.addParams(callLogPostResultMap, callLogsPostRequest)
                        flyNetworkCallbackInterface.callLogSyncSuccess(CommonDTO(callLogPostResultMap, clPostCallback))
                    } else {
                        apiCallFailure(
                            callLogPostResultMap,
                            callLogPostResponse.code(),
                            callLogPostResponse.message(),
                            clPostCallback
                        )
                    }
                } catch (e: Exception) {
                    apiCallException(e, callLogPostResultMap, clPostCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(callLogPostResultMap, clPostCallback))
        }
    }

    fun uploadFeedBackFile(filePath: String, feedbackCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("$TAG","#apicall uploadFeedBackFile filePath => $filePath ")
        val uploadFileResultMap = hashMapOf<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    // The empty-path check throws inside the try block, so a blank path is
                    // reported through apiCallException with code 803 and no request is sent.
                    val file = if (filePath.isNotEmpty()) {
                        File(filePath)
                    } else {
                        throw FlyException("File Path cannot be empty", 803)
                    }
                    // The part is always labelled image/jpeg, whatever the file actually contains.
                    val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                    // The multipart field name is "file", and the file's own name is used as the
                    // upload filename.
                    val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
                    // The response goes to feedbackFileUploadResponse along with the original
                    // path, and exceptions from the upload call itself fall through to the catch
                    // block below.
                    feedbackFileUploadResponse(apiCalls.uploadFeedbackMedia(body),uploadFileResultMap, filePath, feedbackCallback,flyNetworkCallbackInterface)
                } catch (e: Exception) {
                    LogMessage.d("$TAG","#apicall uploadFeedBackFile response failure")
                    apiCallException(e, uploadFileResultMap, feedbackCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(uploadFileResultMap, feedbackCallback))
        }
    }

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
        FlyExtensions.addMessage(commonDTO.data, noInternetMessage)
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
                807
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
                try {
                    val response = apiCalls.getMetaData()
                    if (response!!.isSuccessful) {
                        // isSuccessful already limits this to 2xx, so codes like 201 or 204 are
                        // reported as failures with the code as errorCode.
                        if (response.code() != 200) {
                            LogMessage.e(FlyExtensions.getTAG(this), response.message().toString())
                            flyCallback.flyResponse(
                                false,
                                FlyException(
                                    response.message(),
                                    response.code()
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
                    } else {
                        LogMessage.e(FlyExtensions.getTAG(this), response.message().toString())
                        flyCallback.flyResponse(false, FlyException(response.message(), response.code()), resultMap)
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
            metaDataList.add(i, MetaData(key, value))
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
            } finally {
                reader.close()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return s.toString()
    }

    fun updateMetaData(metaData: List<MetaData>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                val updateMetaDataJsonObject = JsonObject()
                updateMetadataObject(metaData, updateMetaDataJsonObject)
                try {
                    val updateMetaDataResponse = apiCalls?.updateMetaData(updateMetaDataJsonObject)
                    if (updateMetaDataResponse!!.isSuccessful && updateMetaDataResponse.code() == 200) {
                        val s = getStringFromRetrofitResponse(updateMetaDataResponse.body())
                        val updateMetaDataResponseObject = JSONObject(s)
                        responseJsonConversion(updateMetaDataResponseObject, flyCallback, updateMetaDataResponse.code(), resultMap)
                    } else {
                        LogMessage.e(FlyExtensions.getTAG(this), updateMetaDataResponse.message().toString())
                        flyCallback.flyResponse(false, FlyException(updateMetaDataResponse.message(), updateMetaDataResponse.code()), resultMap)
                    }
                } catch (e: Exception) {
                    LogMessage.e(FlyExtensions.getTAG(this), e.toString())
                    flyCallback.flyResponse(false, e, resultMap)
                }
            }
        } else {
            LogMessage.d("FLyNetwork", "#apicall updateMetaData response no internet exception")
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    fun getTopics(topicId: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                getTopicsRequest(this@FlyNetworkSdk, topicId, flyCallback, resultMap)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    fun topicResponseCallBack(
        jsonObject: JSONObject,
        flyCallback: FlyCallback,
        resultMap: HashMap<String, Any>,
        responseCode: Int
    ) {

        if (jsonObject.has("data")) {
            val dataObject: JSONObject = jsonObject.getJSONObject("data")
            val message = jsonObject.getString("message")
            FlyExtensions.addMessage(resultMap, message)
            FlyExtensions.addHttpStatusCode(resultMap, responseCode)
            FlyExtensions.addData(resultMap, dataObject)
            flyCallback.flyResponse(true, null, resultMap)
        } else {
            errorResponseCallBack(flyCallback, jsonObject, resultMap)
        }
    }

    fun createTopic(topicName:String,metaData: List<MetaData>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                createTopicRequest(this@FlyNetworkSdk, metaData, topicName, flyCallback, resultMap)
            }
        } else {
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    fun refreshAuthToken(licenseKey: String, refreshCallback: FlyCallback) {

        LogMessage.d("FLyNetwork", "#apicall auth token refresh")
        val userIdentifier = SharedPreferenceManager.instance.getString("username")
        val password = SharedPreferenceManager.instance.getString("password")
        val refreshResultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                refreshAuthTokenRequest(
                    flyNetworkSdk = this@FlyNetworkSdk,
                    password = password,
                    licenseKey = licenseKey,
                    userIdentifier = userIdentifier,
                    refreshResultMap = refreshResultMap,
                    refreshCallback = refreshCallback
                )
            }
        } else {
            LogMessage.d("FLyNetwork", "#apicall refresh auth token response no internet exception")
            sendNoInternetCallback(
                CommonDTO(
                    refreshResultMap,
                    refreshCallback
                )
            )
        }
    }

    suspend fun updateToken(
        refreshAuthTokenResponse: Response<RefreshAuthTokenResponse>,
        refreshResultMap: HashMap<String, Any>,
        refreshCallback: FlyCallback
    ) {
        val status = refreshAuthTokenResponse.body()!!.status
        if (status == null || 200 != status) {
            FlyExtensions.addMessage(refreshResultMap, refreshAuthTokenExceptionMessage)
            LogMessage.d("FLyNetwork", "Token Refresh status : failed")
            executeCodeInMainThread { refreshCallback.flyResponse(false, null, refreshResultMap) }
        } else {
            try {
                val data = refreshAuthTokenResponse.body()!!.data
                if (data != null) {
                    val token = data.token
                    // The stored token is encrypted with a key derived from the user name
                    val key = FlyUtils.keyText(
                        SharedPreferenceManager.instance.getString("username"),
                        3
                    )
                    val encryptedToken = FlyUtils.encryptString(token, key)
                    SharedPreferenceManager.instance.storeString("authToken", encryptedToken)
                    if (token != null) {
                        FlyExtensions.addData(
                            refreshResultMap,
                            token
                        )
                    }
                    FlyExtensions.addMessage(
                        refreshResultMap,
                        refreshAuthTokenResponse.message()
                    )
                    executeCodeInMainThread { refreshCallback.flyResponse(true, null, refreshResultMap) }
                } else {
                    FlyExtensions.addMessage(
                        refreshResultMap,
                        refreshAuthTokenResponse.body()!!.message!!
                    )
                    LogMessage.d("FLyNetwork", "Token Refresh status : failed")
                    executeCodeInMainThread { refreshCallback.flyResponse(false, null, refreshResultMap) }
                }
            } catch (e: Exception) {
                FlyExtensions.addMessage(refreshResultMap, refreshAuthTokenExceptionMessage)
                LogMessage.d("FLyNetwork", "#apicall refresh auth token response Exception: ${e.message}")
                executeCodeInMainThread { refreshCallback.flyResponse(false, null, refreshResultMap) }
            }
        }
    }

    suspend fun handleRecentChatFilterResponse(
        response: Response<ResponseBody>,
        chatListParams: ChatListParams,
        listener: RecentChatListener,
        flyCallback: FlyCallback,
        refreshResultMap: HashMap<String, Any>,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        try {
            if (response.isSuccessful && response.code() == 200) {
                val responseBodyString = response.body()?.string()
                if (responseBodyString != null) {
                    processRecentChatFilterResponseBody(
                        responseBodyString,
                        chatListParams,
                        listener,
                        flyCallback,
                        refreshResultMap,
                        flyNetworkCallbackInterface
                    )
                }
            } else {
                executeCodeInMainThread {
                    flyCallback.flyResponse(
                        false,
                        FlyException(response.message(), response.code()),
                        refreshResultMap
                    )
                }
            }
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this@FlyNetworkSdk), e.toString())
            flyCallback.flyResponse(false, e,refreshResultMap)
        }
    }

    private fun processRecentChatFilterResponseBody(
        responseBodyString: String,
        chatlistParams: ChatListParams,
        recentChatListener: RecentChatListener,
        recentChatCallback: FlyCallback,
        resultMap: HashMap<String, Any>,
        flyNetworkCallBack: FlyNetworkCallbackInterface
    ) {
        val responseJsonObject = JSONObject(responseBodyString)
        val dataObject = responseJsonObject.getString("data")
        val message = responseJsonObject.getString("message")
        val httpStatusCode = responseJsonObject.getString("status")

        val decryptedJson =
            FlyExtensions.returnEmptyIfNull(FlyUtils.getUtfDecodedText(decryptRecentChatFilterString(dataObject)))
        val dataObj =
            JSONObject(decryptedJson)
        LogMessage.logLongErrorMessage(FlyExtensions.getTAG(this@FlyNetworkSdk), "#recentChatFiltered Response-->$dataObj")
        val data=parseResponse(dataObj.toString())
        if( data != null) {
            FlyExtensions.addData(resultMap,data)
        }
        FlyExtensions.addMessage(resultMap, message)
        FlyExtensions.addHttpStatusCode(resultMap,httpStatusCode.toInt())
        flyNetworkCallBack.getRecentChatFilterSuccess(chatlistParams, recentChatListener,resultMap,recentChatCallback)
    }

    fun getRecentChatFilterBased(
        chatListParams: ChatListParams,
        listener: RecentChatListener,
        flyCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {

        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            scope.launch {
                getRecentChatFilterBasedRequest(
                    this@FlyNetworkSdk,
                    chatListParams,
                    listener,
                    flyCallback,
                    resultMap, flyNetworkCallbackInterface
                )
            }
        } else {
            LogMessage.d(
                "RecentChatFilter",
                "#chat #recentChatFilter #apicall response no internet exception"
            )
            sendNoInternetCallback(CommonDTO(resultMap, flyCallback))
        }
    }

    // Decrypts the API payload with a key derived from the stored license key
    private fun decryptRecentChatFilterString(dataObject: String): String {
        return FlyUtils.decryptAPIString(
            dataObject,
            FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
        )
    }

    /**
     * Gson maps the JSON keys onto the fields of Data by name; malformed JSON makes fromJson
     * throw, and that exception is not caught here.
     */
    private fun parseResponse(decodedResponse: String): Data {
        return Gson().fromJson(decodedResponse, Data::class.java)
    }

    fun getRecentChat(
        listener: RecentChatListener,
        limit: Int,
        isNextSetofData: Boolean,
        flyCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        // The map starts empty and goes to the request helper or, when offline, into the
        // CommonDTO, so callers always receive a mutable result map.
        val map = HashMap<String, Any>()
        if (context.isInternetAvailable()) {
            // This runs in the injected scope without exceptionHandler, so a failure inside
            // recentChatRequest is handled however that scope is configured.
            scope.launch {
                recentChatRequest(
                    this@FlyNetworkSdk,
                    limit,
                    map,
                    flyNetworkCallbackInterface,
                    listener,
                    isNextSetofData,
                    flyCallback
                )
            }
        } else {
            LogMessage.d(
                " #recentChatHistory ",
                "#chat #fetchRecentchat #apicall response no internet exception"
            )
            sendNoInternetCallback(CommonDTO(map, flyCallback))
        }
    }

    internal fun isSingleChat(chatType: String): Boolean {
        // The comparison is exact and case-sensitive, so "SingleChat" returns false.
        return chatType == "singlechat"
    }

    // Builds the query parameters for the message history request; metadata filters are optional
    internal fun passTopicParamsAsQueryMap(model: ChatMessageRequestModel): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["chatType"] = model.chatType
        map["participant"] = model.participant
        map["messageId"] = model.messageId
        map["direction"] = model.direction
        map["size"] = model.limit.toString()
        // A null metadata object or a null key leaves metadataKey out of the query entirely.
        model.messageMetaData?.key?.let { key ->
            map["metadataKey"] = key
        }
        // The values are sent as one comma-separated parameter; for example ["a","b"] becomes
        // "a,b", and an empty list still sends metadataValues with an empty value.
        model.messageMetaData?.value?.let { values ->
            map["metadataValues"] = values.joinToString(",")
        }
        map["topicId"] = model.topicId
        return map
    }

    fun getChatMessageHistory(
        model: ChatMessageRequestModel,
        listener: ChatMessageListener,
        flyCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        LogMessage.d(
            "FLyNetwork",
            "#chat #fetchmsg #apicall checkAndFetchMessagesFromServer getChatHistory ChatMessageRequestModel: $model"
        )
        val map = HashMap<String, Any>()
        // When offline, this method returns without launching a request or calling any listener or
        // callback.
        if (context.isInternetAvailable()) {
            scope.launch {
                chatMessageHistoryRequest(
                    this@FlyNetworkSdk,
                    model,
                    map,
                    flyNetworkCallbackInterface,
                    listener,
                    flyCallback
                )
            }
        }
    }

    fun convertUtfEncodedText(text: String): String {
        return try {
            // This is form encoding, so a space becomes '+' and reserved characters are
            // percent-escaped; for example "a b&c" becomes "a+b%26c". If encoding fails, the
            // result is an empty string.
            URLEncoder.encode(text, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            LogMessage.e(e)
            ""
        }
    }

    fun createMeetLink(createMeetLinkCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall createMeetLink ")
        val map = HashMap<String, Any>()
        if (context.isInternetAvailable()) {
            // The request is launched with exceptionHandler in this class's coroutineContext, so
            // an exception that escapes createMeetLinkRequest goes to that handler.
            launch(exceptionHandler) {
                createMeetLinkRequest(this@FlyNetworkSdk, map, createMeetLinkCallback)
            }
        } else {
            sendNoInternetCallback(CommonDTO(map, createMeetLinkCallback))
        }
    }

    fun getChatSummaryForGroupChat(
        chatSummaryRequestModel: ChatSummaryRequestModel,
        chatSummaryCallBack: FlyCallback
    ) {
        LogMessage.d(
            "FLyNetwork",
            "#apicall #chatsummary getChatSummaryForGroupChat  chatSummaryRequestModel:$chatSummaryRequestModel"
        )
        val map = HashMap<String, Any>()
        if (context.isInternetAvailable()) {
            launch(exceptionHandler) {
                // The request model is passed through unchanged; the helper fills the map and
                // answers chatSummaryCallBack.
                chatSummaryRequest(this@FlyNetworkSdk, chatSummaryRequestModel, map, chatSummaryCallBack)
            }
        } else {
            sendNoInternetCallback(CommonDTO(map, chatSummaryCallBack))
        }
    }

    fun updateMuteStatusToServer(muteRequestModel: MuteStatusRequestModel, flycallback: FlyCallback) {
        LogMessage.d(" #muteStatus ", "#mute #status #apicall initiate to server")
        if (context.isInternetAvailable()) {
            // The jid-to-id conversion runs on the calling thread before the coroutine starts. The
            // callback map, however, is filled from the original request, so callers get back the
            // jids they sent.
            val muteServerRequestModel = updateMuteServerRequestModel(muteRequestModel)
            launch(exceptionHandler) {
                val muteMap = HashMap<String, Any>()
                muteMap.addData(muteRequestModel)
                try {
                    val response = apiCalls.updateMuteStatus(muteServerRequestModel)
                    // Success needs both an HTTP 2xx response and a body status of 200. A null
                    // body makes !! throw, and the catch below turns that into a false response.
                    if (response.isSuccessful && response.body()!!.status == 200) {
                        LogMessage.d(
                            " #muteStatus ",
                            "#apicall updateMuteStatus response success"
                        )
                        flycallback.flyResponse(true, null, muteMap)
                    } else {
                        LogMessage.d(
                            " #muteStatus ",
                            "#apicall updateMuteStatus response failure : " + (response.body()?.message ?: "")
                        )
                        // The server's message is added to the map, or an empty string when the
                        // body or its message is null.
                        muteMap.addMessage(response.body()?.message ?: "")
                        flycallback.flyResponse(false, null, muteMap)
                    }
                } catch (e: Exception) {
                    LogMessage.d(
                        " #muteStatus ",
                        "#apicall updateMuteStatus response Exception : $e"
                    )
                    // An exception leaves the map without any message; only the false flag tells
                    // the caller it failed.
                    flycallback.flyResponse(false, null, muteMap)
                }
            }

        }
    }

    // The server expects plain ids, so the jids are reduced to their id part
    private fun updateMuteServerRequestModel(muteRequestModel: MuteStatusRequestModel): MuteStatusRequestModel {
        // The map calls keep the list order and build a new model, so muteRequestModel itself is
        // never changed.
        val updatedUserIdList = muteRequestModel.userIds.map { userJid ->
            FlyUtils.getIdFromJid(userJid)
        }
        val updatedGroupIdList = muteRequestModel.groupIds.map { groupJid ->
            FlyUtils.getIdFromJid(groupJid)
        }
        return MuteStatusRequestModel(
            muteSetting = muteRequestModel.muteSetting,
            action = muteRequestModel.action,
            userIds = updatedUserIdList,
            groupIds = updatedGroupIdList
        )
    }

    fun getMuteChatUserDetails(
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        LogMessage.d(
            " #muteStatus ",
            "#mute #status #userdetails #apicall initiated.. "
        )
        if (context.isInternetAvailable()) {
            launch(exceptionHandler) {
                try {
                    val response = apiCalls.getMuteUserDetails()

                    if (response.isSuccessful && response.body()!!.status == 200) {
                        LogMessage.d(
                            " #muteStatus ",
                            """"#mute #status #userdetails #apicall response success"""
                        )
                        // A missing mutedChats list becomes an empty list. The boolean is true
                        // only when muteSettingStatus equals 1, so 0 or null both become false.
                        flyNetworkCallbackInterface.getMuteChatUserListSuccess(
                            response.body()?.data?.mutedChats ?: emptyList(),
                            response.body()?.data?.muteSettingStatus == 1
                        )
                    } else {
                        LogMessage.d(
                            " #muteStatus ",
                            "#mute #status #userdetails #apicall response failure : " + (response.body()?.message ?: "")
                        )
                        // On failure the interface is not called; the only record is this stored
                        // preference flag set to false. The success path above does not write the
                        // flag.
                        SharedPreferenceManager.instance.storeBoolean(
                            "mute_status_api_success",
                            false
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.e(
                        " #muteStatus ",
                        "#mute #status #userdetails #apicall response Exception : $e"
                    )
                    SharedPreferenceManager.instance.storeBoolean(
                        "mute_status_api_success",
                        false
                    )
                }
            }
        }
    }

    // Request members that start the request bodies kept in their own classes.
    private suspend fun deleteAccountRequest(map: HashMap<String, Any>, callback: FlyCallback, reason: String, feedback: String) =
        FlyNetworkSdkDeleteAccountClosure(this, reason, feedback, map, callback).invoke(this)

    private suspend fun syncTrialContactsRequest(map: HashMap<String, Any>, callback: FlyCallback, licenseKey: String, userName: String) =
        SyncTrialContactsLambda(this, licenseKey, userName, map, callback).invoke(this)

    private suspend fun logoutRequest(map: HashMap<String, Any>, callback: FlyCallback) = LogoutCoroutine(this, map, callback).run()

    private suspend fun sessionLogoutRequest(socketIds: ArrayList<String>, map: HashMap<String, Any>, callback: FlyCallback) =
        SessionLogoutLambda(this, socketIds, map, callback).invoke(this)

    private suspend fun forwardMediaMessageRequest(pair: Pair<List<ForwardMessage>, List<ForwardRequest>>, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkForwardMediaMessageClosure(this, pair, map, callback).invoke(this)

    private suspend fun deleteMediaMessageRequest(request: DeleteRequest, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkDeleteMediaMessageClosure(this, request, map, callback).invoke(this)

    private suspend fun fetchCallLogsRequest(lastSyncedTime: Long, pageNumber: Int, size: Int, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkFetchCallLogsClosure(this, lastSyncedTime, pageNumber, size, map, callback).invoke(this)

    private suspend fun getCallLogsRequest(lastSyncedTime: Long, map: HashMap<String, Any>, networkCallback: FlyNetworkCallbackInterface, callback: FlyCallback) =
        FlyNetworkSdkGetCallLogsClosure(this, lastSyncedTime, map, networkCallback, callback).invoke(this)

    private suspend fun sendFeedbackRequest(description: String, fileToken: String, version: String, map: HashMap<String, Any>, callback: FlyCallback) =
        SendFeedbackLambda(this, description, fileToken, version, map, callback).invoke(this)

    private suspend fun removeProfilePictureRequest(map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkRemoveProfilePicture1(this, map, callback).invoke()

    private suspend fun checkBackupAvailableRequest(map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkCheckBackupAvailableClosure(this, map, callback).invoke(this)

    private suspend fun sendContactUsInfoRequest(request: ContactUsRequest, map: HashMap<String, Any>, callback: FlyCallback) =
        SendContactUsInfoLambda(this, request, map, callback).invoke(this)

    private suspend fun reportUserOrGroupRequest(reportUser: ReportUser, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkReportUserOrGroup1(this, reportUser, map, callback).invoke()

    private suspend fun getTopicsRequest(sdk: FlyNetworkSdk, topicIds: ArrayList<String>, callback: FlyCallback, map: HashMap<String, Any>) =
        FlyNetworkSdkGetTopicsClosure(sdk, topicIds, callback, map).invoke(this)

    private suspend fun createTopicRequest(sdk: FlyNetworkSdk, metaData: List<MetaData>, topicName: String, callback: FlyCallback, map: HashMap<String, Any>) =
        FlyNetworkSdkCreateTopicClosure(sdk, metaData, topicName, callback, map).invoke(this)

    private suspend fun refreshAuthTokenRequest(flyNetworkSdk: FlyNetworkSdk, password: String, licenseKey: String, userIdentifier: String,
                                                refreshResultMap: HashMap<String, Any>, refreshCallback: FlyCallback) =
        RefreshAuthTokenCoroutine(flyNetworkSdk, password, licenseKey, userIdentifier, refreshResultMap, refreshCallback).run()

    private suspend fun getRecentChatFilterBasedRequest(sdk: FlyNetworkSdk, chatListParams: ChatListParams, listener: RecentChatListener, callback: FlyCallback,
                                                        map: HashMap<String, Any>, networkCallback: FlyNetworkCallbackInterface) =
        FlyNetworkSdkGetRecentChatFilterBasedClosure(sdk, chatListParams, listener, callback, map, networkCallback).invoke(this)

    private suspend fun recentChatRequest(sdk: FlyNetworkSdk, limit: Int, map: HashMap<String, Any>, networkCallback: FlyNetworkCallbackInterface,
                                          listener: RecentChatListener, isNextSetofData: Boolean, callback: FlyCallback) =
        FlyNetworkSdkGetRecentChatClosure(sdk, limit, map, networkCallback, listener, isNextSetofData, callback).invoke(this)

    private suspend fun chatMessageHistoryRequest(sdk: FlyNetworkSdk, model: ChatMessageRequestModel, map: HashMap<String, Any>,
                                                  networkCallback: FlyNetworkCallbackInterface, listener: ChatMessageListener, callback: FlyCallback) =
        FlyNetworkSdkGetChatMessageHistoryClosure(sdk, model, map, networkCallback, listener, callback).invoke(this)

    private suspend fun createMeetLinkRequest(sdk: FlyNetworkSdk, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkCreateMeetLinkClosure(sdk, map, callback).invoke(this)

    private suspend fun chatSummaryRequest(sdk: FlyNetworkSdk, model: ChatSummaryRequestModel, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkGetChatSummaryForGroupChatClosure(sdk, model, map, callback).invoke(this)

    private suspend fun updateSendCallLogResponse(response: Response<CallLogUpdateResponse>, map: HashMap<String, Any>, params: HashMap<String, Any>,
                                                  callback: FlyCallback, networkCallback: FlyNetworkCallbackInterface) {
        if (!response.isSuccessful) return apiCallFailure(map, response.code(), response.message(), callback)
        map.addHttpStatusCode(response.body()!!.status!!)
        map.addMessage(response.body()!!.message)
        map.addParams(params)
        if (HttpURLConnection.HTTP_OK == response.body()!!.status) {
            map.addData(response.body()!!)
            executeCodeInMainThread { networkCallback.createCallLogSuccess(CommonDTO(map, callback)) }
        } else {
            executeCodeInMainThread { callback.flyResponse(false, FlyException(response.message(), 801), map) }
        }
    }

    // Callbacks of feedbackFileUploadResponse, apiCallFailure and apiCallException, run on the main thread.
    private fun feedbackUploadSuccessCallback(networkCallback: FlyNetworkCallbackInterface, map: HashMap<String, Any>, callback: FlyCallback) =
        FlyNetworkSdkFeedbackFileUploadResponseClosure2(networkCallback, map, callback).invoke()

    private fun feedbackUploadFailureCallback(callback: FlyCallback, response: Response<*>, map: HashMap<String, Any>) =
        FlyNetworkSdkFeedbackFileUploadResponseClosure3(callback, response, map).invoke()

    private fun apiCallFailureForbiddenCallback(callback: FlyCallback, map: HashMap<String, Any>) =
        FlyNetworkSdkApiCallFailureClosure2(callback, map).invoke()

    private fun apiCallFailureCallback(callback: FlyCallback, map: HashMap<String, Any>) =
        FlyNetworkSdkApiCallFailureClosure3(callback, map).invoke()

    private fun apiCallExceptionCallback(callback: FlyCallback, e: Exception, map: HashMap<String, Any>) =
        FlyNetworkSdkApiCallExceptionClosure2(callback, e, map).invoke()


    /**
     * Runs asynchronously and returns at once; the outcome arrives only through registerCallback
     * or, on success, the handlers given flyNetworkCallbackInterface.
     */
    fun registerUser(registermodel: RegisterRequestModel, registerCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d(
            "FLyNetwork", "#apicall registerUser  uniqueId =>  " + (registermodel.uniqueID)
        )
        // One map is shared by every outcome path, so success and failure handlers fill the same
        // instance before calling back.
        val registerResultMap: HashMap<String, Any> = HashMap()

        // The connectivity check runs on the caller's thread, before any coroutine starts.
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    val deviceType = FlyUtils.getDeviceType()
                    LogMessage.d("FLyNetwork", "#apicall registerUser  deviceType =>  $deviceType----UserType--${registermodel.userType}")
                    var jsondata = JSONObject()
                    jsondata.put("mobileNumber", registermodel.userId)
                    jsondata.put("deviceToken", registermodel.firebaseToken)
                    jsondata.put("deviceType", deviceType)
                    jsondata.put("deviceOsVersion", Build.VERSION.RELEASE)
                    jsondata.put("licenseKey", registermodel.licenseKey)
                    jsondata.put("mode", 0)
                    jsondata.put("userIdentifier", registermodel.userId)
                    jsondata.put("voipDeviceToken", registermodel.firebaseToken)
                    // forceRegister is copied from the model unchanged.
                    jsondata.put("forceRegister", registermodel.forceRegister)
                    jsondata.put("deviceId", registermodel.uniqueID)
                    // userType and metaData are added only when present, so the body omits those
                    // keys entirely when they are empty.
                    userTypeCheckingRegister(registermodel.userType, jsondata)
                    getMetadataObject(registermodel.metdataList, jsondata)
                    LogMessage.d("FLyNetwork", "#apicall registerUser  deviceType => --Param--${jsondata.names()}")
                    // shaString is also passed to the success handler, so the same derived key
                    // travels with the response.
                    val shaString = FlyUtils.keyText(registermodel.licenseKey, 3)
                    val sha1 = FlyUtils.encryptAPIString(jsondata.toString(), shaString)
                    var responsePostResponse =
                        openApiCalls.register(RegisterRequest(sha1))
                    // HTTP success alone is not enough; the body must be present and carry status
                    // 200, checked next.
                    if (responsePostResponse.isSuccessful && responsePostResponse.body() != null) {
                        val registerResponse = responsePostResponse.body()
                        if (registerResponse?.status != null && 200 == registerResponse.status) {
                            LogMessage.d("FLyNetwork", "#apicall registerUser response Success")
                            userRegisterSuccessResponse(
                                responsePostResponse,
                                registerResultMap,
                                registerCallback,
                                shaString,
                                registermodel.userId,
                                registermodel.uniqueID,
                                flyNetworkCallbackInterface
                            )
                        } else {
                            LogMessage.d("FLyNetwork", "#apicall registerUser failure response")
                            // A body with a non-200 status reports that status and message; if
                            // either is null, the forced unwrap throws and the catch below reports
                            // 500 instead.
                            apiCallFailure(
                                registerResultMap,
                                registerResponse!!.status!!,
                                registerResponse.message!!,
                                registerCallback
                            )
                        }
                    } else {
                        LogMessage.d("FLyNetwork", "#apicall registerUser response failure")
                        // Non-2xx HTTP responses, or a missing body, report the HTTP code and
                        // reason phrase.
                        apiCallFailure(
                            registerResultMap,
                            responsePostResponse.code(),
                            responsePostResponse.message(),
                            registerCallback
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#apicall registerUser response Exception")
                    apiCallFailure(
                        registerResultMap,
                        500,
                        apiExceptionMessage,
                        registerCallback
                    )
                }
            }
        } else {
            // When offline, no request is made and the shared map and callback go straight to the
            // no-internet path.
            sendNoInternetCallback(CommonDTO(registerResultMap, registerCallback))
        }
    }
    /**
     * An empty userType leaves the JSON unchanged, so the server receives no userType key.
     */
    private fun userTypeCheckingRegister(
        userType: String,
        json: JSONObject
    ) {
        if (userType.isNotEmpty()) {
            json.put("userType", userType)
        }
    }

    /**
     * Collects key/value pairs into a Gson JsonObject. For example, [(plan, gold), (region, eu)]
     * becomes {"plan":"gold","region":"eu"}. A repeated key keeps its last value, because
     * addProperty replaces earlier entries, and an empty list adds no metaData key.
     */
    private fun getMetadataObject(metdataList: List<MetaData>, json: JSONObject) {
        var metaDataObject = JsonObject()
        for (item in metdataList) {
            metaDataObject.addProperty(item.key, item.value)
        }
        if (metaDataObject.size() > 0) {
            json.put("metaData", metaDataObject)
        }
    }

    /**
     * Suspending pass-through that forwards all arguments unchanged to
     * handleRegisterSuccessResponse, keeping the coroutine context of the caller in registerUser.
     */
    private suspend fun userRegisterSuccessResponse(
        registerResponse: Response<RegisterConfigResponse>,
        registerResultMap: java.util.HashMap<String, Any>,
        registerCallback: FlyCallback, shaString: String, uniqueId: String, deviceID: String, flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        handleRegisterSuccessResponse(
            registerResponse,
            registerResultMap,
            registerCallback,
            shaString,
            uniqueId,
            deviceID,
            flyNetworkCallbackInterface
        )
    }

    @Throws(JSONException::class)
    private suspend fun handleRegisterSuccessResponse(registerResponse: Response<RegisterConfigResponse>, registerResultMap: HashMap<String, Any>, registerCallback: FlyCallback, shaString: String, uniqueId: String, deviceID: String, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        val dataResponse: String = registerResponse.body()!!.data!!
        val responseDataEncoded = FlyUtils.getUtfDecodedText(FlyUtils.decryptAPIString(dataResponse, shaString))
        val decodedResponse: String = responseDataEncoded.returnEmptyIfNull()
        val decodedResponseObject = JSONObject(decodedResponse)
        val userName = decodedResponseObject.getString("username")
        val password = decodedResponseObject.getString("password")
        val isNewUser = userName != SharedPreferenceManager.instance.getString("username")


        val commonDTO = CommonDTO(hashMapOf("username" to userName), registerCallback)
        flyNetworkCallbackInterface.checkAndClearLocalData(commonDTO)

        SharedPreferenceManager.instance.storeString("common_api_device_Id", deviceID)
        SharedPreferenceManager.instance.storeString("resource", "Mobile-${deviceID}")
        Prefs.save("username", userName)
        Prefs.save("is_logged_in", true)
        Prefs.save("is_message_detail_migration_done", true)
        Prefs.save("mobile_number", uniqueId)
        Prefs.save("password", password)
        Prefs.save("web_password", password)
        SharedPreferenceManager.instance.storeString("profileSyncedDate", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time))

        try {
            val configObject: JSONObject = decodedResponseObject.getJSONObject("config")
            val xmppDomain = configObject.getString("xmppDomain")
            val xmppHost = configObject.getString("xmppHost")
            val xmppPort = configObject.getString("xmppPort")
            val iv = configObject.getString("iv")
            val ivProfile = configObject.getString("ivProfile")

            prefSaveRegisterSuccessResponse(configObject)

            Features().apply {
                isGroupChatEnabled = isGroupChatEnabled(configObject)
                isGroupCallEnabled = isGroupCallEnabled(configObject)
                isOneToOneCallEnabled = isOneToOneCallEnabled(configObject)
                isRecentChatSearchEnabled = isRecentChatSearchEnabled(configObject)
                isAttachmentEnabled = isAttachmentEnabled(configObject)
                isImageAttachmentEnabled = isImageAttachmentEnabled(configObject)
                isVideoAttachmentEnabled = isVideoAttachmentEnabled(configObject)
                isAudioAttachmentEnabled = isAudioAttachmentEnabled(configObject)
                isDocumentAttachmentEnabled = isDocumentAttachmentEnabled(configObject)
                isContactAttachmentEnabled = isContactAttachmentEnabled(configObject)
                isLocationAttachmentEnabled = isLocationAttachmentEnabled(configObject)
                isStarMessageEnabled = isStarMessageEnabled(configObject)
                isClearChatEnabled = isClearChatEnabled(configObject)
                isDeleteChatEnabled = isDeleteChatEnabled(configObject)
                isTranslationEnabled = isTranslationEnabled(configObject)
                isBlockEnabled = isBlockEnabled(configObject)
                isReportEnabled = isReportEnabled(configObject)
                isDeleteMessageEnabled = isDeleteMessageEnabled(configObject)
                isViewAllMediaEnabled = isViewAllMediaEnabled(configObject)
                isChatHistoryEnabled = isChatHistoryEnabled(configObject)
            }.let(flyNetworkCallbackInterface::updateAvailableFeatureList)

            Prefs.save("xmppDomain", xmppDomain)
            Prefs.save("xmppHost", xmppHost)
            Prefs.save("xmppPort", xmppPort.toInt())
            Prefs.save("i_vector", iv)
            Prefs.save("profile_i_vector", ivProfile)
            Prefs.save("sender_user_jid", FlyUtils.getJid(userName))
            Prefs.save("is_logged_in", true)
            ChatUtils.sdkVersionChecking()
            CallManager.setCurrentUserId(FlyUtils.getJid(userName))
            val chatSummaryAiInterval = configObject.getInt("chatSummaryAiInterval")
            val callReconnectionTimeOut = configObject.getInt("callReconnectionTimeOut")
            Prefs.save("chatSummaryAiInterval", chatSummaryAiInterval)
            Prefs.save("callReconnectionTimeOut", callReconnectionTimeOut)
        } catch (e: JSONException) {
            LogMessage.d("FLyNetwork","#apicall handleRegisterSuccessResponse exception: $e")
        }

        val key = FlyUtils.keyText(userName, 3)
        val token = FlyUtils.encryptString(decodedResponseObject.getString(FlyConstants.TOKEN), key)
        Prefs.save("authToken", token)
        flyNetworkCallbackInterface.registerSuccess(CommonDTO(hashMapOf(), registerCallback))
        addMessage(registerResultMap, "Register Success")
        addData(registerResultMap, decodedResponseObject)
        addParams(registerResultMap, isNewUser,  "is_new_user")
        addParams(registerResultMap, FlyUtils.getJid(userName),  "userJid")
        executeCodeInMainThread {
            registerCallback.flyResponse(true, null, registerResultMap)
        }
    }

    fun registerTrialUser(
        registermodel: RegisterRequestModel,
        registerCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        val registerResultMap = HashMap<String, Any>()
        if (isInternetAvailable(context)) {
            launch(exceptionHandler) {

                try {
                    val tokenType = FlyUtils.getDeviceType()

                    LogMessage.d("FLyNetwork","#apicall registerUser  deviceType =>  $tokenType----UserType--${registermodel.userType}")
                    val hashMap = HashMap<String,Any>().apply {
                        put("mobileNumber", registermodel.userId)
                        put("deviceToken", registermodel.firebaseToken)
                        put("deviceType", tokenType)
                        put("deviceOsVersion", Build.VERSION.RELEASE)
                        put("licenseKey", registermodel.licenseKey)
                        put("mode", "")
                        put("userIdentifier", registermodel.userId)
                        put("voipDeviceToken", "")
                        put("forceRegister", registermodel.forceRegister.toString())
                        put("deviceId",registermodel.uniqueID)

                        userTypeCheckingTrialRegister(registermodel.userType, this)
                        getMetadataObjectTrialRegister(registermodel.metdataList, this)

                    }
                    val response = openApiCalls.registerTrialUser(
                        hashMap)
                    val shaString = FlyUtils.keyText(registermodel.licenseKey, 3)
                    if (response.isSuccessful && response.body() != null) {
                        if (200 == response.body()!!.status) {
                            LogMessage.d("FLyNetwork","#apicall registerTrialUser response Success")

                            trialUserRegisterSuccessResponse(
                                response,
                                registerResultMap,
                                registerCallback,
                                registermodel.userId,
                                shaString,
                                registermodel.uniqueID,
                                flyNetworkCallbackInterface
                            )
                        } else {
                            LogMessage.d("FLyNetwork","#apicall registerTrialUser failure response")

                            apiCallFailure(registerResultMap, response.body()!!.status!!, response.body()!!.message!!, registerCallback)
                        }
                    } else {
                        LogMessage.d("FLyNetwork","#apicall registerTrialUser response failure")

                        apiCallFailure(registerResultMap, response.code(), response.message(), registerCallback)
                    }
                } catch (e: java.lang.Exception) {
                    LogMessage.d("FLyNetwork","#apicall registerTrialUser response Exception")

                    apiCallException(e, registerResultMap, registerCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(registerResultMap, registerCallback))
        }
    }

    private fun userTypeCheckingTrialRegister(userType: String, dataMap: HashMap<String, Any>) {
        if (userType.isNotEmpty()){
            dataMap["userType"] =  userType
            LogMessage.d("FLyNetwork","#apicall registerUser  userTYpe =>HashMapData----  ${dataMap["userType"]}")
        }
    }

    private fun getMetadataObjectTrialRegister(metadataList: List<MetaData>, dataMap: HashMap<String, Any>){
        val registerMetaDataObject = JsonObject()
        for(data in metadataList) {
            registerMetaDataObject.addProperty(data.key, data.value)
        }
        if(registerMetaDataObject.size() > 0){
            dataMap["metaData"] =  registerMetaDataObject
            LogMessage.d("FLyNetwork","#apicall registerUser  metaData =>HashMapData----  ${dataMap["metaData"]}")
        }
    }


    /**
     * A key is saved only when its value has the expected JSON type. For example, if
     * signalServerDomain arrives as a number, it is skipped and whatever Prefs already held stays.
     * The stuns array's presence alone decides whether turns is read too, and both arrays are
     * stored as their JSON text via toString.
     */
    private fun prefSaveRegisterSuccessResponse(baseUrlResponse: JSONObject) {
        if (baseUrlResponse.has("signalServerDomain") && baseUrlResponse.get("signalServerDomain") is String) {
            val signalServerDomain = baseUrlResponse.getString("signalServerDomain")
            Prefs.save("signalServerDomain", signalServerDomain)
        }
        if (baseUrlResponse.has("callRoutingServer") && baseUrlResponse.get("callRoutingServer") is String) {
            val callRoutingServer = baseUrlResponse.getString("callRoutingServer")
            Prefs.save("callRoutingServer", callRoutingServer)
        }
        if (baseUrlResponse.has("stuns") && baseUrlResponse.get("stuns") is JSONArray) {
            val stuns = baseUrlResponse.getJSONArray("stuns")
            val turns = baseUrlResponse.getJSONArray("turns")
            Prefs.save("stuns", stuns.toString())
            Prefs.save("turns", turns.toString())
        }
    }

    /**
     * Every feature flag below follows this pattern: a missing key means enabled, and a present
     * key is read with getBoolean. For example, {"groupChat":false} gives false and {} gives true.
     * org.json's getBoolean also accepts the strings "true" or "false" in any case, and throws
     * JSONException for anything else.
     */
    private fun isGroupChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("groupChat")) {
            baseUrlResponse.getBoolean("groupChat")
        } else true
    }

    private fun isGroupCallEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("groupCall")) {
            baseUrlResponse.getBoolean("groupCall")
        } else true
    }

    /**
     * The JSON key is spelled one2oneCall, which differs from the method name.
     */
    private fun isOneToOneCallEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("one2oneCall")) {
            baseUrlResponse.getBoolean("one2oneCall")
        } else true
    }

    /**
     * The key is all lowercase apart from the S: recentchatSearch.
     */
    private fun isRecentChatSearchEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("recentchatSearch")) {
            baseUrlResponse.getBoolean("recentchatSearch")
        } else true
    }

    private fun isAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("attachment")) {
            baseUrlResponse.getBoolean("attachment")
        } else true
    }

    private fun isImageAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("imageAttachment")) {
            baseUrlResponse.getBoolean("imageAttachment")
        } else true
    }

    private fun isVideoAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("videoAttachment")) {
            baseUrlResponse.getBoolean("videoAttachment")
        } else true
    }

    private fun isAudioAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("audioAttachment")) {
            baseUrlResponse.getBoolean("audioAttachment")
        } else true
    }

    private fun isDocumentAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("documentAttachment")) {
            baseUrlResponse.getBoolean("documentAttachment")
        } else true
    }

    private fun isContactAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("contactAttachment")) {
            baseUrlResponse.getBoolean("contactAttachment")
        } else true
    }

    private fun isLocationAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("locationAttachment")) {
            baseUrlResponse.getBoolean("locationAttachment")
        } else true
    }

    private fun isStarMessageEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("starMessage")) {
            baseUrlResponse.getBoolean("starMessage")
        } else true
    }

    private fun isClearChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("clearChat")) {
            baseUrlResponse.getBoolean("clearChat")
        } else true
    }

    private fun isDeleteChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("deleteChat")) {
            baseUrlResponse.getBoolean("deleteChat")
        } else true
    }

    private fun isTranslationEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("translation")) {
            baseUrlResponse.getBoolean("translation")
        } else true
    }

    private fun isBlockEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("block")) {
            baseUrlResponse.getBoolean("block")
        } else true
    }

    private fun isReportEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("report")) {
            baseUrlResponse.getBoolean("report")
        } else true
    }

    private fun isDeleteMessageEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("deleteMessage")) {
            baseUrlResponse.getBoolean("deleteMessage")
        } else true
    }

    /**
     * The key is plural, viewAllMedias, unlike the method name.
     */
    private fun isViewAllMediaEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("viewAllMedias")) {
            baseUrlResponse.getBoolean("viewAllMedias")
        } else true
    }

    private fun isChatHistoryEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("chatHistory")) {
            baseUrlResponse.getBoolean("chatHistory")
        } else true
    }

    /**
     * Only forwards to handleRegisterSuccessResponse. In that call shaString comes before
     * uniqueId, the reverse of this method's own parameter order, so keep the positions aligned
     * when changing either signature.
     */
    private suspend fun trialUserRegisterSuccessResponse(
        registerOtpResponse : Response<RegisterConfigResponse>,
        registerOtpResultMap : HashMap<String, Any>,
        registerCallback: FlyCallback,
        uniqueId: String,
        shaString: String,
        deviceID: String,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        handleRegisterSuccessResponse(registerOtpResponse, registerOtpResultMap, registerCallback, shaString , uniqueId, deviceID, flyNetworkCallbackInterface)
    }


    // Results arrive asynchronously through configCallback. flyNetworkCallbackInterface only
    // receives the parsed feature set on success.
    fun getConfigurationSettings(configCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("FLyNetwork", "#apicall getConfigurationSettings  ")
        val configResultMap = HashMap<String, Any>()
        // When offline, no coroutine is started and the empty result map goes straight to the
        // no-internet callback.
        if (isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    val username: String? = Prefs.getString("username")
                    // A null or empty stored username throws code 802. The catch below turns this
                    // into the callback's error path, the same as any network failure.
                    if (username.isNullOrEmpty()) {
                        throw FlyException(userNotRegisterExceptionMessage, 802)
                    } else {
                        val configResponse = apiCalls.config()
                        updateConfigResponse(
                            configResponse,
                            configResultMap,
                            configCallback,
                            flyNetworkCallbackInterface
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.d(
                        "FLyNetwork",
                        "#apicall getConfigurationSettings  response Exception: $e"
                    )
                    // Also catches exceptions thrown inside updateConfigResponse, such as a null
                    // body or message hit by the !! operators, or a decrypted payload that is not
                    // valid JSON.
                    apiCallException(e, configResultMap, configCallback)
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(configResultMap, configCallback))
        }
    }

    // Splits the work on the HTTP result first and on the body's own status second. Only an HTTP
    // success whose body status is 200 reaches decryption.
    private suspend fun updateConfigResponse(configResponse: Response<RegisterConfigResponse>, configResultMap: HashMap<String, Any>, configCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        if (configResponse.isSuccessful) {
            LogMessage.d("FLyNetwork", "#apicall getConfigurationSettings  response success")
            // An HTTP success can still carry a non-200 status in the body. That case is reported
            // as a failure using the body's message and the HTTP code.
            when (configResponse.body()!!.status) {
                200 -> {
                    LogMessage.d("FLyNetwork", "#apicall getConfigurationSettings response  success")
                    // The decryption key comes from the stored username, so it must be the same
                    // username that was checked before the request.
                    val splitKey: String = keyText(Prefs.getString("username"), 3)
                    val decodedResponse = FlyUtils.decryptAPIString(
                        configResponse.body()!!.data, splitKey
                    )
                    val decodedData = returnEmptyIfNull(getUtfDecodedText(decodedResponse))
                    // The same decoded text is parsed twice: as a JSONObject, which is returned to
                    // the caller as data, and through Gson into typed fields used locally.
                    val decodedResponseObject = JSONObject(decodedData)
                    LogMessage.d(
                        "FLyNetwork",
                        "#apicall getConfigurationSettings response  success: $decodedResponseObject"
                    )

                    val configDecodedData = getGSONInstance().fromJson(decodedData, ConfigDecodedData::class.java)
                    updateConfigurationDetails(decodedResponseObject, configDecodedData, configResultMap, configResponse, configCallback, flyNetworkCallbackInterface)
                }
                else -> {
                    val message = configResponse.body()!!.message!!
                    addMessage(configResultMap, message)
                    executeCodeInMainThread {
                        configCallback.flyResponse(false, FlyException(message, configResponse.code()), configResultMap)
                    }
                }
            }
        }
        else {
            // Non-2xx HTTP responses use the HTTP code and reason phrase instead of any body
            // content.
            LogMessage.d("FLyNetwork", "#apicall getConfigurationSettings response failure")
            val code =  configResponse.code()
            val message = configResponse.message()
            apiCallFailure(configResultMap, code, message, configCallback)
        }
    }

    // Applies the typed config before the caller hears of success. Features, saved preferences and
    // web login rows are all updated before configCallback is invoked.
    private suspend fun updateConfigurationDetails(decodedResponseObject: JSONObject, decodedData: ConfigDecodedData, configResultMap: HashMap<String, Any>, configResponse: Response<RegisterConfigResponse>, configCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        // Every flag the server leaves out (null) defaults to true. A missing key therefore
        // enables that feature rather than disabling it.
        val availableFeatures =  Features().apply {
            isGroupChatEnabled = decodedData.groupChat ?: true
            isGroupCallEnabled =  decodedData.groupCall ?: true
            isOneToOneCallEnabled = decodedData.one2oneCall ?: true
            isRecentChatSearchEnabled = decodedData.recentchatSearch ?: true
            isAttachmentEnabled = decodedData.attachment ?: true
            isImageAttachmentEnabled = decodedData.imageAttachment ?: true
            isVideoAttachmentEnabled = decodedData.videoAttachment ?: true
            isAudioAttachmentEnabled = decodedData.audioAttachment ?: true
            isDocumentAttachmentEnabled = decodedData.documentAttachment ?: true
            isContactAttachmentEnabled = decodedData.contactAttachment ?: true
            isLocationAttachmentEnabled = decodedData.locationAttachment ?: true
            isStarMessageEnabled = decodedData.starMessage ?: true
            isClearChatEnabled = decodedData.clearChat ?: true
            isDeleteChatEnabled = decodedData.deleteChat ?:true
            isTranslationEnabled = decodedData.translation ?: true
            isBlockEnabled = decodedData.block ?: true
            isReportEnabled = decodedData.report ?: true
            isDeleteMessageEnabled = decodedData.deleteMessage ?: true
            isViewAllMediaEnabled = decodedData.viewAllMedias ?: true
            isChatHistoryEnabled = decodedData.chatHistory ?: true
        }
        // Hands the feature set to the caller-supplied interface before any preference is saved.
        flyNetworkCallbackInterface.updateAvailableFeatureList(availableFeatures)
        val chatSummaryAiInterval = decodedData.chatSummaryAiInterval
        val callReconnectionTimeOut = decodedData.callReconnectionTimeOut
        //Save the value in local storage
        chatSummaryAiInterval?.let { chatSummaryAiInterval.toInt() }?.let {
            // Saved only when the server sent a value. A null interval leaves any previously
            // stored value unchanged.
            Prefs.save("chatSummaryAiInterval",
                it
            )
        }
        callReconnectionTimeOut?.let { callReconnectionTimeOut.toInt() }?.let {
            Prefs.save("callReconnectionTimeOut",
                it
            )
        }
        // Runs in its own try/catch, so a malformed session entry cannot stop success from being
        // reported.
        updateQrCodeLoggedInDetails(decodedData)
        // The result map ends up with the body message plus the full decoded JSON object.
        val message = configResponse.body()!!.message!!
        addMessage(configResultMap, message)
        addData(configResultMap, decodedResponseObject)
        executeCodeInMainThread {
            configCallback.flyResponse(true, null, configResultMap)
        }
    }

    // Inserts a WebLogin row for each web session from the config whose socketId is not already
    // stored. Repeated config calls therefore do not duplicate rows.
    private fun updateQrCodeLoggedInDetails(decodedData: ConfigDecodedData) {
        try {
            val decodedDataGets = decodedData.webQrSessionDetails
            if(!decodedDataGets.isNullOrEmpty()) {
                for(dataGet in decodedDataGets) {
                    // socketId is both the duplicate check key and the value stored as
                    // qrUniqeToken.
                    val isDeviceIdAvailable = WebLoginDataManager.isWebLoginDetailsAvailable(dataGet.socketId)
                    if(!isDeviceIdAvailable) {
                        val webLoginDBModel = WebLogin()
                        val deviceOsVersion = dataGet.deviceOsVersion ?: emptyString()
                        // deviceOsVersion holds a JSON string, and browser and platform are read
                        // from it with optString. A missing key yields an empty string rather than
                        // an error.
                        val deviceOsJson = JSONObject(deviceOsVersion)
                        webLoginDBModel.qrUniqeToken = dataGet.socketId
                        webLoginDBModel.webBrowserName = deviceOsJson.optString("browser")
                        webLoginDBModel.osName = deviceOsJson.optString("platform")
                        webLoginDBModel.lastLoginTime = WebLoginDataManager.convertToDeviceLocalTime(dataGet.lastLoginAt)
                        WebLoginDataManager.insertWebLoginDetails(webLoginDBModel)
                    }
                }
            }
        }catch (e:Exception) { e.printStackTrace()
        }
    }


    /**
     * Syncs contacts. Errors reach both the SingleLiveEvent and syncCallback, while success goes
     * on to processcontactSyncResponse, which decides between the interface and the callback.
     */
    fun contactSync(contactSyncModel: ContactSyncRequest, isFirstTime:Boolean, singleLiveEvent: SingleLiveEvent<Result<Boolean>>, syncCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("$TAG","#apicall #contact contactSync contactSyncModel => ${FlyUtils.anyToString(contactSyncModel)}")
        val syncResultMap = hashMapOf<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    // Email-login mode sends the same request model to a separate endpoint, and
                    // both responses are read the same way.
                    val syncResponse = if (ChatManager.isEmailLoginEnabled()) {
                        apiCalls.contactSyncForEmailLogIn(contactSyncModel)
                    } else {
                        apiCalls.contanctSync(contactSyncModel)
                    }
                    if (syncResponse.isSuccessful) {
                        LogMessage.d("$TAG","#apicall #contact contactSync response success")
                        // The non-null assertions mean that an HTTP-successful response with a
                        // null body, status or message throws here. The catch block below picks it
                        // up and reports it through apiCallException.
                        FlyExtensions.addHttpStatusCode(syncResultMap, syncResponse.body()?.status!!)
                        FlyExtensions.addMessage(
                            syncResultMap,
                            syncResponse.body()?.message!!
                        )
                        // The request is added to the map so that callbacks receive what was sent
                        // along with the server's status and message.
                        FlyExtensions.addParams(syncResultMap, contactSyncModel)
                        processcontactSyncResponse(syncResultMap, syncResponse, isFirstTime,flyNetworkCallbackInterface, syncCallback)
                    } else {
                        LogMessage.d("$TAG","#apicall #contact contactSync response failure")
                        // The event gets a fixed network-error text with code 805, whatever the
                        // HTTP code was, and the callback gets the real code and message.
                        singleLiveEvent.postValue(
                            Result.Error(FlyException(
                                FlyExtensions.getString(
                                    R.string.fly_network_error
                                ), 805
                            ))
                        )
                        apiCallFailure(
                            syncResultMap,
                            syncResponse.code(),
                            syncResponse.message(),
                            syncCallback
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.d("$TAG","#apicall #contact contactSync response Exception")
                    singleLiveEvent.postValue(Result.Error(e))
                    apiCallException(e, syncResultMap, syncCallback)
                }
            }
        } else {
            // Offline errors use code 800 and setValue, which delivers at once on the calling
            // thread. Inside the coroutine, postValue is used so the value can be posted from any
            // thread.
            singleLiveEvent.setValue(Result.Error(FlyException(noInternetMessage, 800)))
            sendNoInternetCallback(CommonDTO(syncResultMap, syncCallback))
        }
    }


    // Only a body status of 200 counts as a completed sync; anything else is reported on the main thread.
    private suspend fun processcontactSyncResponse(
            syncResultMap: HashMap<String, Any>,
            syncResponse: Response<ContactSyncResponse>,
            isFirstTime: Boolean,
            flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
            syncCallback: FlyCallback
    ) {
        // This switch reads the status field of the body, not the HTTP code. For example, an HTTP
        // 200 whose body status is 400 takes the else branch, and the reported exception then
        // carries the HTTP message and code 200.
        when (syncResponse.body()!!.status!!) {
            200 -> {
                FlyExtensions.addData(syncResultMap, syncResponse.body()!!)
                // The flag records whether this sync was the first one, so contactSyncSuccess can
                // see it.
                syncResultMap[FlyConstants.IS_FIRST_TIME] = isFirstTime
                flyNetworkCallbackInterface.contactSyncSuccess(CommonDTO(syncResultMap, syncCallback))
            }
            else -> {
                // The failure callback is moved to the main thread, while success is passed on
                // from the coroutine's thread.
                executeCodeInMainThread {
                    syncCallback.flyResponse(false, FlyException(syncResponse.message(), syncResponse.code()), syncResultMap)
                }
            }
        }
    }
}
