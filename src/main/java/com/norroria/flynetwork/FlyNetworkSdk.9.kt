package com.norroria.flynetwork

import android.content.Context
import com.google.gson.JsonObject
import com.norroria.FlyExtensions
import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.MetaData
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.RefreshAuthTokenResponse
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Response
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class FlyNetworkSdk : CoroutineScope by MainScope() {

    private val TAG = FlyNetworkSdk::class.java.simpleName
    private val context: Context = FlyMessenger.context
    val apiCalls: ApiCalls? = FlyRetrofitApiClient.apiCalls
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogMessage.e("CoroutineException", exception.message)
    }

    private val refreshAuthTokenExceptionMessage = "Unable to refresh token, please connect with our support team"

     private fun updateMetadataObject(metaData: List<MetaData>?, updateMetaDataJsonObject: JsonObject) {
        val dataObject = updateMetaDataJsonObject.getAsJsonArray("data")
        metaData?.let { metaDataList ->
            for (metaDataItem in metaDataList) {
                val rootmetaDataJsonObject = JsonObject().apply {
                    metaDataItem.id?.let { addProperty("id", it) }
                    metaDataItem.key?.let { addProperty("key", it) }
                    metaDataItem.value?.let { addProperty("value", it) }
                    metaDataItem.type?.let { addProperty("type", it) }
                    metaDataItem.isAdmin?.let { addProperty("is_admin", it) }
                    metaDataItem.isVisible?.let { addProperty("is_visible", it) }
                }
                LogMessage.d(TAG, "#metadata rootmetaDataJsonObject--------$rootmetaDataJsonObject")
                dataObject.add(rootmetaDataJsonObject)
            }
        }
        updateMetaDataJsonObject.addProperty("data", dataObject.toString())
    }

    fun updateMetaData(metaData: List<MetaData>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                val updateMetaDataJsonObject = JsonObject()
                updateMetadataObject(metaData, updateMetaDataJsonObject)
                val updateMetaDataResponse = apiCalls?.updateMetaData(updateMetaDataJsonObject)
                try {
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
            sendNoInternetCallback(CommonDTO(resultMap = resultMap, flyCallBack = flyCallback))
        }
    }

    fun getTopics(topicId: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                getTopicsRequest(this@FlyNetworkSdk, topicId, flyCallback, resultMap)
            }
        }
    }

    fun deleteTopic(topicId: String, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                deleteTopicRequest(this@FlyNetworkSdk, topicId, flyCallback, resultMap)
            }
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

    fun addTopicMembers(tId: String, subscribers: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                addTopicMembersRequest(this@FlyNetworkSdk, tId, subscribers, flyCallback, resultMap)
            }
        }
    }

    fun removeTopicMembers(tId: String, subscribers: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                removeTopicMembersRequest(
                    this@FlyNetworkSdk,
                    tId,
                    subscribers,
                    flyCallback,
                    resultMap
                )
            }
        }
    }

    fun createTopic(topicName:String,metaData: List<MetaData>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                createTopicRequest(this@FlyNetworkSdk, metaData, topicName, flyCallback, resultMap)
            }
        }
    }

    fun deleteTopicMembers(tId: String, subscribers: String, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                deleteTopicMemberRequest(
                    this@FlyNetworkSdk,
                    tId,
                    subscribers,
                    flyCallback,
                    resultMap
                )
            }
        }
    }

    fun addTopicsToFavourite(topicIds: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                addTopicToFavouriteRequest(
                    this@FlyNetworkSdk,
                    topicIds,
                    flyCallback,
                    resultMap
                )
            }
        }
    }

    fun getFavouriteTopics(flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                getFavouriteTopicRequest(
                    this@FlyNetworkSdk,
                    flyCallback,
                    resultMap
                )
            }
        }
    }

    fun removeTopicsFromFavourite(topicIds: String?, removeAllTopics: Boolean, isServerRemove: Boolean, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                removeTopicFromFavouriteRequest(
                    this@FlyNetworkSdk,
                    topicIds,
                    removeAllTopics,
                    isServerRemove,
                    flyCallback,
                    resultMap
                )
            }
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
                    resultMap = refreshResultMap,
                    flyCallBack = refreshCallback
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

    fun createGroupBulk(
        metaData: List<MetaData>?,
        subscribers: ArrayList<String>?,
        groupName: String,
        imageUrl: String,
        flyCallback: FlyCallback
    ) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                bulkCreateGroupRequest(
                    this@FlyNetworkSdk,
                    metaData,
                    subscribers,
                    groupName,
                    imageUrl,
                    flyCallback,
                    resultMap
                )

            }
        }
    }

    fun getUserProfileDetails(vararg userJIds: String, callback: FlyCallback) {

        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                getProfileDetailRequest(this@FlyNetworkSdk, callback, resultMap, userJIds)
            }
        }
    }

    fun getUsersProfileDetails(vararg userJIds: String, callback: FlyCallback) {

        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                mapProfileDetailsRequest(this@FlyNetworkSdk, callback, resultMap, userJIds)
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
            sendNoInternetCallback(CommonDTO(resultMap = resultMap, flyCallBack = flyCallback))
        }
    }

    // Decrypts the API payload with a key derived from the stored license key
    private fun decryptRecentChatFilterString(dataObject: String): String? {
        return FlyUtils.decryptAPIString(
            dataObject,
            FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
        )
    }
}
