/*
 * Wraps the SDK's REST calls for the FCM token, logout, session logout, OTP, forwarding and
 * deleting media, and call logs, and turns each response into a FlyCallback result. Every public
 * method follows one path: build a fresh result map, check connectivity, then either report no
 * internet or launch a coroutine in this scope under exceptionHandler that runs a request helper.
 * Each helper fills the map with status, message, params and data before calling back. The result
 * map belongs to one call and is the same object the callback finally receives.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addHttpStatusCode
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.flynetwork.model.DeleteRequest
import com.norroria.flynetwork.model.ForwardRequest
import com.norroria.flynetwork.model.MessageDeliveryResponse
import com.norroria.shadow.retrofit2.Response
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope, so every launch below runs in this object's context, and failures
 * that escape a coroutine reach exceptionHandler.
 */
internal class FlyNetworkSdk(
    private val context: Context,
    val apiCalls: ApiCalls,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val userNotRegisterExceptionMessage: String
) : CoroutineScope {

    /**
     * Expects a successful response to carry a body with non-null status and message, because the
     * !! assertions throw otherwise. A body status of 200 goes to flyNetworkCallbackInterface
     * instead of straight to deliveryCallback.
     */
    private suspend fun updateDeliveryStatusResponse(deliveryResponse: Response<MessageDeliveryResponse>, deliveryResultMap: HashMap<String, Any?>, params: HashMap<String, String>, deliveryCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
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
        val tokenResultMap = HashMap<String, Any?>()
        if (FlyExtensions.isInternetAvailable(context)) {
            // The username check and the request both run inside the try, so the 802 thrown for an
            // unregistered user goes through the same apiCallException path as network errors.
            launch(exceptionHandler) {
                try {
                    // The token can only be synced for a registered user
                    if (Prefs.getString("username").isNullOrEmpty()) {
                        throw FlyException(userNotRegisterExceptionMessage, 802)
                    }
                    val deviceType = FlyUtils.deviceType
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

    private suspend fun updateFirebaseTokenResponse(tokenResponse: Response<DefaultResponse>, tokenResultMap: HashMap<String, Any?>, tokenCallback: FlyCallback) {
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
        val logoutMap = HashMap<String, Any?>()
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
        val sessionLogoutMap = HashMap<String, Any?>()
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
        val verifyOtpMap = HashMap<String, Any?>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                verifyOTPRequest(uniqueId, verifyOtpMap, otpCallback)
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
        val callLogsResultMap = HashMap<String, Any?>()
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
}
