/*
 * Registers a device user against the open API. registerUser checks connectivity, then builds a
 * JSON body on an IO coroutine, adds the optional userType and metaData fields, and turns the JSON
 * into a RegisterRequest with a key derived from the license key. The response is sent to the
 * success handler or to apiCallFailure. Every outcome, including the offline one, reports through
 * the same result map and FlyCallback.
 */
package com.norroria.flynetwork

import android.content.Context
import android.os.Build
import com.google.gson.JsonObject
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.MetaData
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.flynetwork.model.register.RegisterRequest
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.shadow.retrofit2.Response
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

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

    private val apiExceptionMessage: String by lazy {
        context.getString(R.string.fly_error_api_exception)

    }

    private val userNotRegisterExceptionMessage = "User not registered yet"
    internal val refreshAuthTokenExceptionMessage = "Refresh Auth Token Exception"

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

}
