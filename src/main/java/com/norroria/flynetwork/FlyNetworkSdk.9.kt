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

    fun deleteTopic(topicId: String, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                deleteTopicRequest(this@FlyNetworkSdk, topicId, flyCallback, resultMap)
            }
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
}
