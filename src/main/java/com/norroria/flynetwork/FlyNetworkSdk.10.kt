/*
 * Wraps the app's chat REST calls: recent chats, message history, meet links, group chat summaries
 * and mute status. Each public method first checks connectivity through the Context. When online,
 * it starts a coroutine that calls the request helpers or ApiCalls and returns results through
 * FlyCallback or FlyNetworkCallbackInterface. When offline, some methods hand an empty map to
 * sendNoInternetCallback and others return without any callback. Recent chats and history run in
 * the injected scope; the other requests run in this class's own coroutineContext with
 * exceptionHandler attached.
 */
package com.norroria.flynetwork

import android.content.Context
import com.google.gson.Gson
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.isInternetAvailable
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.flynetwork.model.recentChat.Data
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.Lazy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The class is a CoroutineScope because it exposes the injected coroutineContext, so the bare
 * launch calls below start in that context. This is a different scope from the separately injected
 * scope field.
 */
internal class FlyNetworkSdk(
    private val context: Context,
    val apiCalls: ApiCalls,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val scope: CoroutineScope,
    override val coroutineContext: CoroutineContext,
    private val noInternetMessageDelegate: Lazy<String>,
    private val apiExceptionMessageDelegate: Lazy<String>
) : CoroutineScope {

    /**
     * Delegating to the Lazy means the text is produced on the first read and the same value is
     * returned on every later read.
     */
    private val noInternetMessage: String by noInternetMessageDelegate
    private val apiExceptionMessage: String by apiExceptionMessageDelegate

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

    private fun isSingleChat(chatType: String): Boolean {
        // The comparison is exact and case-sensitive, so "SingleChat" returns false.
        return chatType == "singlechat"
    }

    // Builds the query parameters for the message history request; metadata filters are optional
    private fun passTopicParamsAsQueryMap(model: ChatMessageRequestModel): Map<String, String> {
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
}
