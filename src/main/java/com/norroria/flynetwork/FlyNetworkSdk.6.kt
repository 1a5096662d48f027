/*
 * Wraps three call-related server requests (saving a call log, deleting call logs, verifying a
 * push token) as fire-and-forget calls that report back through a FlyCallback. Each public method
 * first checks connectivity; when offline it reports a no-internet result at once, otherwise it
 * launches a coroutine on this scope with the shared exception handler. The request parameters are
 * built, sent through apiCalls, and the Retrofit Response goes to a private handler. The handler
 * fills a result map with status, message, params and body, then invokes the callback on the main
 * thread.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.model.calllogsync.CallLogSyncResponse
import com.norroria.flynetwork.model.verifyfcm.VerifyFcmResponse
import com.norroria.isInternetAvailable
import com.norroria.shadow.retrofit2.Response
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so every request launched here lives as long as that scope's
 * context does.
 */
class FlyNetworkSdk : CoroutineScope {

    /**
     * Used only to check connectivity before each request is launched.
     */
    private val context: Context

    val apiCalls: ApiCalls

    /**
     * Passed to every launch as a backstop for throwables that escape the per-request try/catch.
     */
    private val exceptionHandler: CoroutineExceptionHandler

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
                    flyNetworkCallbackInterface.deleteCallLogs(deleteCLResultMap)
                    deleteCLCallback.onResponse(true, null, deleteCLResultMap)
                }
            } else {
                executeCodeInMainThread {
                    deleteCLCallback.onResponse(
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
                    verifyCallback.onResponse(true, null, verifyResultMap)
                }
            } else {
                executeCodeInMainThread {
                    verifyCallback.onResponse(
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
}
