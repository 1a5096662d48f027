/*
 * Fetches the server configuration and posts message delivery status over the network, running
 * each call as a coroutine on the IO dispatcher. Both public calls follow the same order: they
 * check connectivity, then check for a stored username, then make the request, and every failure
 * goes back to the caller's FlyCallback through shared result maps. For configuration, the
 * encrypted payload is decrypted, parsed twice (as a JSONObject and with Gson), and turned into a
 * feature set, saved preferences and stored web login records. Only after all of that is success
 * reported.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.api.WebLoginDataManager
import com.norroria.emptyString
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.FlyUtils.getGSONInstance
import com.norroria.flycommons.FlyUtils.getUtfDecodedText
import com.norroria.flycommons.FlyUtils.keyText
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flydatabase.model.WebLogin
import com.norroria.flynetwork.model.ConfigDecodedData
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.shadow.retrofit2.Response
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Acts as its own CoroutineScope. The injected exceptionHandler is passed to every launch, and
 * userNotRegisterExceptionMessage is the text thrown when no user is registered.
 */
class FlyNetworkSdk constructor(private val context: Context, val apiCalls: ApiCalls, private val exceptionHandler: CoroutineExceptionHandler,
                                private val userNotRegisterExceptionMessage: String): CoroutineScope
{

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
            groupChatEnabled = decodedData.groupChat ?: true
            groupCallEnabled =  decodedData.groupCall ?: true
            oneToOneCallEnabled = decodedData.one2oneCall ?: true
            recentChatSearchEnabled = decodedData.recentchatSearch ?: true
            attachmentEnabled = decodedData.attachment ?: true
            imageAttachmentEnabled = decodedData.imageAttachment ?: true
            videoAttachmentEnabled = decodedData.videoAttachment ?: true
            audioAttachmentEnabled = decodedData.audioAttachment ?: true
            documentAttachmentEnabled = decodedData.documentAttachment ?: true
            contactAttachmentEnabled = decodedData.contactAttachment ?: true
            locationAttachmentEnabled = decodedData.locationAttachment ?: true
            starMessageEnabled = decodedData.starMessage ?: true
            clearChatEnabled = decodedData.clearChat ?: true
            deleteChatEnabled = decodedData.deleteChat ?:true
            translationEnabled = decodedData.translation ?: true
            blockEnabled = decodedData.block ?: true
            reportEnabled = decodedData.report ?: true
            deleteMessageEnabled = decodedData.deleteMessage ?: true
            viewAllMediaEnabled = decodedData.viewAllMedias ?: true
            chatHistoryEnabled = decodedData.chatHistory ?: true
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
}
