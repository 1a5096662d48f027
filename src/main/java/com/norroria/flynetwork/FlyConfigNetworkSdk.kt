/*
 * Fetches the SDK's license configuration. The license key is encrypted with the caller's key and
 * IV and sent through ConfigApiCalls in a coroutine. The reply goes down a success path, a failure
 * path or a no-internet path, and each path fills one shared result map and reports through the
 * caller's FlyCallback. On success the returned base URL is given a trailing slash and saved with
 * the trial flag in Prefs, and the network component is then rebuilt. If a logged-in user's stored
 * base URL differs from the new one, the session is logged out first, user state is cleared, the
 * SDK component is rebuilt and the start activity is opened.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.R
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.addParams
import com.norroria.api.ChatEventsManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.network.FlyNetwork
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequest
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequestModel
import com.norroria.flynetwork.model.licensedetails.LicenseDetailResponse
import com.norroria.getString
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.shadow.retrofit2.Response
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as a CoroutineScope on Dispatchers.IO with a SupervisorJob, so a failing child does not
 * cancel its siblings in that scope.
 */
internal class FlyConfigNetworkSdk(val context: Context,
                                   private val configApiCalls: ConfigApiCalls) : CoroutineScope {

    /**
     * Receives uncaught exceptions from the license request coroutine; it is built with
     * CoroutineExceptionHandler.Key as its context key.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        FlyConfigNetworkSdkSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Resolved on first use, then reused both as the result-map message and as the FlyException
     * text.
     */
    private val noInternetMessage by lazy {
        context.getString(R.string.fly_no_internet_toast_message)
    }

    /**
     * Used as the failure text, together with code 500, whenever the request or its handling
     * throws.
     */
    private val apiExceptionMessage by lazy {
        context.getString(R.string.fly_error_api_exception)
    }

    /**
     * Suspends the calling coroutine until the given block has run on Dispatchers.Main, so
     * callback delivery finishes before the caller goes on.
     */
    private suspend fun executeCodeInMainThread(function: () -> Unit) {
        withContext(Dispatchers.Main, FlyConfigNetworkSdkExecuteCodeInMainThreadClosure2(function))
    }

    fun initializeSDKWithLicenseKey(licenseDetailRequestModel: LicenseDetailRequestModel, initializeSDKCallback: FlyCallback) {
        LogMessage.d("FLyNetwork", "#apicall initializeSDKWithLicenseKey")
        // One map is shared by every outcome; each branch adds its entries to this same instance
        // and hands it to the callback.
        val licenseKeyResultMap = HashMap<String, Any>()
        val licenseDetailRequest = LicenseDetailRequest(licenseDetailRequestModel.licenseKey)
        // Connectivity is checked before anything is launched, so an offline call never starts the
        // coroutine.
        if (isInternetAvailable(context)) {
            // The scope is built only from exceptionHandler, so this coroutine is not a child of
            // job and runs on the default dispatcher until it switches.
            CoroutineScope(exceptionHandler).launch {
                try {
                    // An exception thrown while encrypting is caught below and reported like any
                    // request failure, as 500 with apiExceptionMessage.
                    val encryptedKey = FlyUtils.encryptString(
                        licenseDetailRequest.licenseKey,
                        licenseDetailRequestModel.encryptKey,
                        licenseDetailRequestModel.encryptIv
                    )
                    val licenseDetailResponse = configApiCalls.getLicenseConfigDetails(encryptedKey)
                    // A successful HTTP reply with a body can still carry an application-level
                    // status; only status 200 counts as success.
                    if (licenseDetailResponse.isSuccessful && licenseDetailResponse.body() != null) {
                        LogMessage.d("FLyNetwork", "#apicall getLicenseConfigDetails: success!!")
                        if (licenseDetailResponse.body()!!.status == 200) {
                            LogMessage.d("FLyNetwork", "#apicall getLicenseConfigDetails response Success")
                            licenseConfigSuccessResponse(licenseDetailResponse, licenseKeyResultMap, initializeSDKCallback)
                        } else {
                            LogMessage.d("FLyNetwork", "#apicall getLicenseConfigDetails failure response")
                            // If status or message is null, the !! throws, and the catch reports
                            // 500 in place of the server's values.
                            val errorCode = licenseDetailResponse.body()!!.status!!
                            val errorMessage = licenseDetailResponse.body()!!.message!!
                            apiCallFailure(
                                licenseKeyResultMap,
                                errorCode,
                                errorMessage,
                                initializeSDKCallback
                            )
                        }
                    } else {
                        LogMessage.d(
                            "FLyNetwork",
                            "#apicall getLicenseConfigDetails: failure!!"
                        )
                        // For transport-level failures the HTTP code and reason phrase are
                        // forwarded, for example 401 with its phrase; only 403 gets special
                        // handling in apiCallFailure.
                        apiCallFailure(
                            licenseKeyResultMap,
                            licenseDetailResponse.code(),
                            licenseDetailResponse.message(),
                            initializeSDKCallback
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.d("FLyNetwork", "#api call getLicenseConfigDetails: exception!!")
                    e.printStackTrace()
                    apiCallFailure(
                        licenseKeyResultMap,
                        500,
                        apiExceptionMessage,
                        initializeSDKCallback
                    )
                }
            }
        } else {
            sendNoInternetCallback(CommonDTO(licenseKeyResultMap, initializeSDKCallback))
        }
    }

    /**
     * Reads apiBaseUrl and trialMode with !!, so a reply without either field throws and is
     * reported through the catch block rather than as success.
     */
    private suspend fun licenseConfigSuccessResponse(licenseDetailResponse: Response<LicenseDetailResponse>, licenseKeyResultMap: HashMap<String, Any>, initializeSDKCallback: FlyCallback) {
        try {
            var baseUrl = licenseDetailResponse.body()?.data?.apiBaseUrl!!
            val trialLicence =
                licenseDetailResponse.body()?.data?.trialMode!!
            if (baseUrl.isNotEmpty() && baseUrl != "") {
                // For example, "api/v1" becomes "api/v1/", while a URL that already ends with a
                // slash is kept as it is.
                baseUrl = if (!baseUrl.endsWith("/", true)) "$baseUrl/" else baseUrl
                val previousBaseUrl = Prefs.getString("com.norroria.base_url")
                // A logged-in user on a different base url is logged out before the new url is stored
                if (SharedPreferenceManager.instance
                        .getBoolean("is_logged_in")
                ) {
                    // Logout happens only when a previous URL exists and differs; a first run or
                    // an unchanged URL falls through to the normal save.
                    if (!previousBaseUrl.isNullOrEmpty() && previousBaseUrl != baseUrl) {
                        logout(baseUrl, trialLicence, licenseKeyResultMap, initializeSDKCallback)
                        // Returning here skips the save and the success callback below, because
                        // logout does both itself once teardown is done.
                        return
                    }
                }
                Prefs.save("com.norroria.base_url", baseUrl)
                Prefs.save("is_trial_licence_key", trialLicence)
                // Runs only after the new URL and the trial flag have been written.
                ChatManager.sdkComponent.initializeBaseNetwork()
                LogMessage.d(
                    "FLyNetwork",
                    "#api licenseConfigSuccessResponse: apiBaseUrl from response:" + licenseDetailResponse.body()?.data?.apiBaseUrl
                )
                // The caller receives the normalised URL and the trial flag in the result map.
                licenseKeyResultMap.addParams(baseUrl, "com.norroria.base_url")
                licenseKeyResultMap.addParams(trialLicence, "is_trial_licence_key")
                licenseKeyResultMap.addMessage("License Config API Success")
                this.executeCodeInMainThread(
                    FlyConfigNetworkSdkLicenseConfigSuccessResponseClosure3(initializeSDKCallback, licenseKeyResultMap)
                )
            } else {
                // With an empty URL nothing is saved or rebuilt; only this message goes back.
                licenseKeyResultMap.addMessage("Base Url Empty")
                this.executeCodeInMainThread(
                    FlyConfigNetworkSdkLicenseConfigSuccessResponseClosure2(initializeSDKCallback, licenseKeyResultMap)
                )
            }
        } catch (e: Exception) {
            // Also covers failures thrown by initializeBaseNetwork, not only the missing response
            // fields.
            LogMessage.e("FLyNetwork", "#api Exception While parsing details from config api response")
            e.printStackTrace()
            this.executeCodeInMainThread(
                FlyConfigNetworkSdkLicenseConfigSuccessResponseClosure4(initializeSDKCallback, e, licenseKeyResultMap)
            )
        }
    }

    /**
     * Writes a status code and message into the map and delivers it on the main thread. For
     * example, 403 with the exact max-sessions text becomes 405 with a continue prompt. Any other
     * 403, or any other code such as 500, is passed through unchanged.
     */
    private suspend fun apiCallFailure(
        resultMap: HashMap<String, Any>,
        code: Int,
        message: String,
        initializeSDKCallback: FlyCallback
    ) {
        if (code == 403) {
            // The comparison is exact, so a 403 with any other wording keeps its 403 code and
            // server message.
            if (message == "You have reached maximum sessions allowed.") {
                resultMap.addHttpStatusCode(405)
                resultMap.addMessage("You have reached the maximum device limit, If you want to continue one of your device will logged out. Do you want to continue?")
            } else {
                resultMap.addHttpStatusCode(code)
                resultMap.addMessage(message)
            }

            this.executeCodeInMainThread(
                FlyConfigNetworkSdkApiCallFailureClosure2(initializeSDKCallback, resultMap)
            )
        } else {
            resultMap.addHttpStatusCode(code)
            resultMap.addMessage(message)
            this.executeCodeInMainThread(
                FlyConfigNetworkSdkApiCallFailureClosure3(initializeSDKCallback, resultMap)
            )
        }
    }

    /**
     * Runs synchronously on the calling thread, reporting failure with code 800 and putting the
     * same offline text in the map.
     */
    private fun sendNoInternetCallback(commonDTO: CommonDTO) {
        val resultMap = commonDTO.data
        resultMap.addMessage(noInternetMessage)
        val flyException = FlyException(noInternetMessage, 800)
        flyException.printStackTrace()
        commonDTO.flyCallback.flyResponse(false, flyException, commonDTO.data)
    }

    /**
     * Ends the current session through FlyNetwork.logout and then switches the SDK to the new base
     * URL.
     */
    private fun logout(
        baseUrl: String,
        trialLicence: Boolean,
        resultMapFail: HashMap<String, Any>,
        initializeSDKCallback: FlyCallback
    ) {
        LogMessage.v("FLyNetwork", "#chat logoutInitializedChatSDK")
        FlyNetwork.logout(object : FlyCallback {
            // The success and error arguments are ignored, so teardown and the switch to the new
            // URL run whether or not the logout call succeeded.
            override fun flyResponse(success: Boolean,error: Throwable?,data: HashMap<String, Any>) {
                try {
                    FlyCore.disconnectFromCallAndCloseServerConnection()
                    ChatManager.disconnect()
                    CallManager.setCurrentUserId("")
                    FlyCore.clearUserPreferenceFromChatSDK()
                    // The new URL and trial flag are saved only after the user preferences have
                    // been cleared.
                    Prefs.save("com.norroria.base_url", baseUrl)
                    Prefs.save("is_trial_licence_key", trialLicence)
                    resultMapFail.addParams(baseUrl, "com.norroria.base_url")
                    resultMapFail.addParams(trialLicence, "is_trial_licence_key")
                    ChatEventsManager.profileEventsListener?.onLoggedOut()
                    // Rebuilt after the new values are saved and listeners have been told of the
                    // logout, before the start activity is opened.
                    reintializeSDKComponent()
                    FlyCore.redirectToStartActivity()
                    // Reports success with the new URL and trial flag in the map, even though the
                    // user has been logged out.
                    initializeSDKCallback.flyResponse(true, null, resultMapFail)
                } catch (e: Exception) {
                    LogMessage.e("FLyNetwork", "#api Exception While parsing details from config api response")
                    e.printStackTrace()
                    // Any exception thrown during teardown is reported as code 805 with the
                    // network error text, using the same map.
                    initializeSDKCallback.flyResponse(
                        false, FlyException(
                            getString(R.string.fly_network_error),
                            805
                        ), resultMapFail)
                }
            }
        })
    }

    /**
     * Clears the dependency instance, creates the SDK component again and reinitialises
     * FlyNetwork; exceptions are only logged, so the logout path still goes on to redirect and
     * report success.
     */
    private fun reintializeSDKComponent() {
        try {
            ChatManager.sdkComponent.clearDIinstance()
            ChatManager.initializeSdkComponent()
            FlyNetwork.reinitialize()
        } catch (e: java.lang.Exception) {
            LogMessage.e("KSV_init", "#reintializeSDKComponent exception $e")
            LogMessage.e("FLyNetwork", "#reintializeSDKComponent exception $e")
        }
    }
}
