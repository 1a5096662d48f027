/*
 * Loads the recent chats for one topic id page by page, taking each page from the local database
 * when it holds one and otherwise asking the chat server over XMPP, and reports every outcome
 * through a FlyCallback. loadTopicBasedChatList serves the first page and
 * nextSetOfTopicBasedChatList serves each later one. The two calls share their paging cursor only
 * through the preference key "topicIdRecentChatLastFetchedTimeStamp": local fetches write it, and
 * the next-page call reads it back. Server results go to
 * TopicIdBasedRecentChatUtils.updateTopicIdBasedRecentChats along with the callback, with false
 * marking a first page and true a later page.
 */
package com.norroria.api

import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.models.TopicChatListParams
import com.norroria.utils.TopicIdBasedRecentChatUtils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.TopicIdRecentChat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class TopicChatListBuilder(private val topicChatListParams : TopicChatListParams) : CoroutineScope
{

    // Message time of the last chat in the most recent local page, used as the paging cursor; it
    // is persisted by saveLastFetchedChatTimeStamp and reloaded from preferences before each
    // next-page fetch.
    private var lastChatTimeStamp: String = ""
    // Each public call overwrites this with the limit from the params before using it.
    private var limit: Int = 40
    private var topicId : String = ""

    suspend fun loadTopicBasedChatList(flyCallback: FlyCallback) {
        LogMessage.d(FlyExtensions.getTAG(this), "#recent  loadMetaRecentChatList")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            // A zero or negative limit is rejected before any lookup; for example, limit 0 raises
            // INVALID_LIMIT, which the catch below reports as a failure.
            if (topicChatListParams.limit <= 0){
                FlyUtils.flyErrorThrow(ErrorType.INVALID_LIMIT)
            }
        } catch (e: FlyException) {
            // Licence errors and limit errors both end here: the callback gets the exception and
            // its message (an empty string when the message is null), and nothing is fetched.
            flyCallback.flyResponse(false, e, resultMap.apply { FlyExtensions.addMessage(this, e.message?:"") })
            return
        }

        limit = topicChatListParams.limit
        topicId = topicChatListParams.topicId

        // The local database is preferred when it already holds a first page for this topic and
        // limit; the server is tried only when the network is up and the XMPP session is
        // authenticated.
        if(TopicIdBasedRecentChatUtils.initialTopicIdBasedRecentChatListAvailable(topicId, limit)){
            LogMessage.e("Topic_Id_Recent_Chat","Initial message fetch from local DB")
            val recentChatList = FlyDatabaseManager.RECENT_CHAT.getInitialTopicIdBasedChatList(topicId, limit)
            // The last element's time becomes the cursor, so page order depends on the order the
            // database query returns; a null time is stored as an empty cursor.
            lastChatTimeStamp = recentChatList.last().msgTime?:""
            saveLastFetchedChatTimeStamp()
            // Rows for which getRecentModel returns null are dropped, so the delivered list can be
            // shorter than the page.
            FlyExtensions.addData(resultMap, recentChatList.mapNotNull { FlyCore.getRecentModel(it) })
            LogMessage.e("Topic_Id_Recent_Chat","LOCAL_DB TIMESTAMP---$lastChatTimeStamp")
            flyCallback.flyResponse(true, null, resultMap)
        } else if (AppUtils.isNetConnected(ChatManager.applicationContext) && FlyXMPP.isConnectedAndAuthenticated()){
            LogMessage.e("Topic_Id_Recent_Chat","Initial message fetch from MetaDataIQ")
            FlyXMPP.getXMPPController()
                .getRecentChatByTopicId(limit, topicId, "", object : StanzaResponseListener {
                    override fun onSuccess(resultData: Any?) {
                        // The raw server result goes into the map, but only its TopicIdRecentChat
                        // elements are passed on; a result that is not a list becomes an empty
                        // list.
                        FlyExtensions.addData(resultMap, resultData!!)
                        val metaDataIQRecentChats : List<TopicIdRecentChat> = (resultData as? List<*>)?.filterIsInstance<TopicIdRecentChat>() ?: listOf()
                        TopicIdBasedRecentChatUtils.updateTopicIdBasedRecentChats(false,topicChatListParams, metaDataIQRecentChats, flyCallback)
                    }

                    override fun onFailure(message: String) {
                        flyCallback.flyResponse(false, null, resultMap.apply { FlyExtensions.addMessage(this,message)})
                    }
                })
        } else {
            LogMessage.e(FlyExtensions.getTAG(ChatManager), "xmpp connect: no internet connection")
            // This branch means either no network, or a network without an authenticated XMPP
            // session; each case gets its own status code (800 or 900) and error type.
            if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
                FlyExtensions.addHttpStatusCode(resultMap, 800)
                FlyExtensions.addMessage(resultMap, ChatManager.applicationContext.getString(R.string.fly_no_internet_toast_message))
                flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INTERNET_NOT_AVAILABLE), resultMap)
            } else {
                FlyExtensions.addHttpStatusCode(resultMap, 900)
                FlyExtensions.addMessage(resultMap, ChatManager.applicationContext.getString(R.string.fly_chat_server_not_connected))
                flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.XMPP_NOT_CONNECTED), resultMap)
            }
        }
    }

    suspend fun nextSetOfTopicBasedChatList(flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()

        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            flyCallback.flyResponse(false, e, resultMap.apply { FlyExtensions.addMessage(this, e.message?:"") })
            return
        }

        limit = topicChatListParams.limit
        topicId = topicChatListParams.topicId
        // The cursor comes from preferences rather than the field, so a fresh builder can continue
        // where an earlier one stopped.
        lastChatTimeStamp = SharedPreferenceManager.instance.getString("topicIdRecentChatLastFetchedTimeStamp")

        // A non-empty set of chats after the cursor in the database sends the request to the local
        // fetch, which runs the same query again.
        if (nextSetOfTopicIdChatAvailable()) {
            LogMessage.e("Topic_Id_Recent_Chat","nextSetOfMetaRecentChat fetch from local")
            nextSetOfTopicIdChatFetchFromLocal(resultMap, flyCallback)
        } else {
            LogMessage.e("Topic_Id_Recent_Chat","nextSetOfMetaRecentChat fetch from server")
            nextSetOfTopicIdChatFetchFromServer(resultMap, flyCallback)
        }
    }

    private fun nextSetOfTopicIdChatAvailable(): Boolean {
        val nextSetOfTopicIdChatList = FlyDatabaseManager.RECENT_CHAT.getTopicIdRecentChatsNextSetOfLimits(topicId,limit, lastChatTimeStamp)
        return FlyUtils.isListExist(nextSetOfTopicIdChatList)
    }

    private suspend fun nextSetOfTopicIdChatFetchFromLocal(
        resultData: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) {
        try {
            // A null query result becomes an empty list; last() then throws, and the catch reports
            // that as failure 801.
            val recentList = FlyDatabaseManager.RECENT_CHAT.getTopicIdRecentChatsNextSetOfLimits(topicId,limit, lastChatTimeStamp)?: listOf()
            lastChatTimeStamp = recentList.last().msgTime?:""
            FlyExtensions.addData(resultData, recentList.mapNotNull { FlyCore.getRecentModel(it) })
            // The cursor is saved after it advances, so the next call continues after this page.
            saveLastFetchedChatTimeStamp()
            // Success is delivered on the main dispatcher, while a failure from the catch is
            // delivered on the calling coroutine's context.
            withContext(Dispatchers.Main.immediate) {
                flyCallback.flyResponse(true, null, resultData)
            }
        } catch (e: java.lang.Exception) {
            e.message?.let { FlyExtensions.addMessage(resultData, it) }
            // Any exception is wrapped in a FlyException with code 801, and the original message,
            // when present, is put into the result map.
            val exception = FlyException("Exception occurred while fetching the data from DB", 801)
            flyCallback.flyResponse(false, exception, resultData)
        }
    }

    private fun saveLastFetchedChatTimeStamp(){
        SharedPreferenceManager.instance.storeString("topicIdRecentChatLastFetchedTimeStamp", lastChatTimeStamp)
        LogMessage.e("Topic_Id_Recent_Chat"," Topic id builder lastChatTimeStamp------>$lastChatTimeStamp")
    }

    // The network is checked before XMPP, so when both are down the caller gets 800.
    private fun nextSetOfTopicIdChatFetchFromServer(data: HashMap<String, Any>, flyCallback: FlyCallback) {
        if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
            data.apply {
                FlyExtensions.addHttpStatusCode(this, 800)
                FlyExtensions.addMessage(this, ChatManager.applicationContext.getString(R.string.fly_no_internet_toast_message))
            }
            flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INTERNET_NOT_AVAILABLE), data)
            return
        }
        if (!FlyXMPP.isConnectedAndAuthenticated()) {
            data.apply {
                FlyExtensions.addHttpStatusCode(this, 900)
                FlyExtensions.addMessage(this, ChatManager.applicationContext.getString(R.string.fly_chat_server_not_connected))
            }
            flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.XMPP_NOT_CONNECTED), data)
            return
        }
        FlyXMPP.getXMPPController()
            .getRecentChatByTopicId(limit, topicId,lastChatTimeStamp, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    FlyExtensions.addData(data, resultData!!)
                    val metaDataIQRecentChats : List<TopicIdRecentChat> = (resultData as? List<*>)?.filterIsInstance<TopicIdRecentChat>() ?: listOf()
                    // True marks a next-page load; unlike the local path, this path does not
                    // advance the cursor field.
                    TopicIdBasedRecentChatUtils.updateTopicIdBasedRecentChats(true,topicChatListParams, metaDataIQRecentChats, flyCallback)
                }

                override fun onFailure(message: String) {
                    flyCallback.flyResponse(false, null, data.apply { FlyExtensions.addMessage(this, message) })
                }
            })
    }

    // Every access builds a new Job on Dispatchers.IO, so coroutines launched in this scope do not
    // share one parent job.
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
}
