/*
 * The topic, bulk-group and profile-detail members of FlyNetworkSdk. Nothing calls them, and the request
 * functions they start (deleteTopicRequest, bulkCreateGroupRequest, getProfileDetailRequest, ...) are in no
 * file, so this part stays out of the build (build/exclude.txt).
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
 * Starts topic, favourite-topic, bulk-group and profile-detail requests on a background coroutine,
 * and every member here follows the same shape. Each member builds a fresh result map and checks
 * connectivity against context. Only when a connection is reported does it launch a coroutine with
 * exceptionHandler, which passes this instance, the caller's arguments, the callback and the map
 * to a matching request function. The members keep no state between calls, and context,
 * exceptionHandler and the scope used by launch belong to the class itself. Results can reach the
 * caller only through the FlyCallback, because each member returns at once, before any request
 * work runs.
 */
class FlyNetworkSdk {

    /**
     * With no connection the method returns without launching anything and without touching
     * flyCallback. In that case the caller receives no reply from this method.
     */
    fun deleteTopic(topicId: String, flyCallback: FlyCallback) {
        // A new map per call means two requests running at the same time never write into the same
        // HashMap. The map is created before the connectivity check, so when offline it is simply
        // dropped.
        val resultMap = HashMap<String, Any>()
        // The check runs on the calling thread before any coroutine exists, so the offline case
        // costs no coroutine launch.
        if (FlyExtensions.isInternetAvailable(context)) {
            // exceptionHandler is added to the coroutine context. An exception escaping the
            // request then goes to that handler instead of to the caller, which has already
            // returned.
            launch(exceptionHandler) {
                // Inside the launch block a bare this refers to the coroutine's own scope. The
                // labelled this@FlyNetworkSdk is needed to pass the SDK instance itself.
                deleteTopicRequest(this@FlyNetworkSdk, topicId, flyCallback, resultMap)
            }
        }
    }

    /**
     * The subscribers list is passed by reference into a coroutine that runs later. Changes the
     * caller makes to that list after this method returns may therefore be seen by the request.
     */
    fun addTopicMembers(tId: String, subscribers: ArrayList<String>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                addTopicMembersRequest(this@FlyNetworkSdk, tId, subscribers, flyCallback, resultMap)
            }
        }
    }

    /**
     * Takes the same inputs as addTopicMembers and differs only in handing them to
     * removeTopicMembersRequest.
     */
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

    /**
     * Unlike removeTopicMembers, subscribers here is a single String rather than a list, and it
     * goes to deleteTopicMemberRequest unchanged.
     */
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

    /**
     * Takes topicIds as a list, whereas removeTopicsFromFavourite takes its ids as one nullable
     * String.
     */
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

    /**
     * The request function receives only the SDK instance, the callback and the empty result map.
     */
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

    /**
     * topicIds may be null and is passed on with both flags without any check here. How a null id
     * combines with removeAllTopics and isServerRemove is decided entirely by
     * removeTopicFromFavouriteRequest.
     */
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

    /**
     * metaData and subscribers may be null, and groupName and imageUrl are not checked. All of
     * them are forwarded exactly as given.
     */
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

    /**
     * Because userJIds is a vararg that comes before callback, the callback must be passed by name
     * at the call site, for example getUserProfileDetails("a", "b", callback = cb).
     */
    fun getUserProfileDetails(vararg userJIds: String, callback: FlyCallback) {

        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                // userJIds is passed without the spread operator, so the request receives one
                // Array<String>. A call with no ids passes an empty array rather than skipping the
                // request.
                getProfileDetailRequest(this@FlyNetworkSdk, callback, resultMap, userJIds)
            }
        }
    }

    /**
     * Takes the same inputs as getUserProfileDetails, including the rule that callback must be
     * named after the vararg. It differs only in handing the ids to mapProfileDetailsRequest.
     */
    fun getUsersProfileDetails(vararg userJIds: String, callback: FlyCallback) {

        val resultMap = HashMap<String, Any>()

        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                // As in getUserProfileDetails, the ids arrive as a single array, which is empty
                // when the caller lists none.
                mapProfileDetailsRequest(this@FlyNetworkSdk, callback, resultMap, userJIds)
            }
        }
    }
}
