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
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addParams
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.MetaData
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.shadow.retrofit2.Response
import com.norroria.utils.ChatUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class FlyNetworkSdk : CoroutineScope {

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
                groupChatEnabled = isGroupChatEnabled(configObject)
                groupCallEnabled = isGroupCallEnabled(configObject)
                oneToOneCallEnabled = isOneToOneCallEnabled(configObject)
                recentChatSearchEnabled = isRecentChatSearchEnabled(configObject)
                attachmentEnabled = isAttachmentEnabled(configObject)
                imageAttachmentEnabled = isImageAttachmentEnabled(configObject)
                videoAttachmentEnabled = isVideoAttachmentEnabled(configObject)
                audioAttachmentEnabled = isAudioAttachmentEnabled(configObject)
                documentAttachmentEnabled = isDocumentAttachmentEnabled(configObject)
                contactAttachmentEnabled = isContactAttachmentEnabled(configObject)
                locationAttachmentEnabled = isLocationAttachmentEnabled(configObject)
                starMessageEnabled = isStarMessageEnabled(configObject)
                clearChatEnabled = isClearChatEnabled(configObject)
                deleteChatEnabled = isDeleteChatEnabled(configObject)
                translationEnabled = isTranslationEnabled(configObject)
                blockEnabled = isBlockEnabled(configObject)
                reportEnabled = isReportEnabled(configObject)
                deleteMessageEnabled = isDeleteMessageEnabled(configObject)
                viewAllMediaEnabled = isViewAllMediaEnabled(configObject)
                chatHistoryEnabled = isChatHistoryEnabled(configObject)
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
}
