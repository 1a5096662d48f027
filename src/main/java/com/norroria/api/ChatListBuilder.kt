/*
 * Loads one page of the recent chat list (single, group or archived chats) and reports it through
 * a FlyCallback. fetchChatList checks the licence and limit, then takes the server path when chat
 * history is enabled and the local database otherwise. Even the server path answers from the
 * database when matching rows exist. getFilteredDataAvailableInDb maps the list type to a query.
 */
package com.norroria.api

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.api.models.ChatListParams
import com.norroria.api.models.ChatListType
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Recent
import com.norroria.utils.ChatUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ChatListBuilder : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()
    suspend fun fetchChatList(chatListParams: ChatListParams, flyCallback: FlyCallback) {
        LogMessage.d(TAG, "#recentFilter  fetchFilteredRecentChat")
        val data = HashMap<String, Any>()
        try {
            // A licence or registration failure goes to the callback with success false and the
            // exception message, and no query runs.
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (exception: FlyException) {
            data.addMessage(exception.message ?: "")
            flyCallback.flyResponse(false, exception, data)
            return
        }

        // A limit of zero or less, e.g. 0, throws FlyException with code 799 to the caller instead
        // of using the callback.
        if (chatListParams.limit <= 0){
            throw FlyException(ChatManager.applicationContext.getString(R.string.fly_error_limit_is_not_valid), 799)
        }
        // Server history needs both the feature to be available and the chat history setting to be
        // on; if either is false, only local data is used.
        val chatHistoryEnabledStatus = ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()
        LogMessage.d(TAG, "#recentFilter chatHistoryEnabledStatus::$chatHistoryEnabledStatus")
        if (chatHistoryEnabledStatus) {
            fetchFilteredRecentChatFromServer(chatListParams, flyCallback)
        } else {
            fetchFilteredRecentChatFromLocal(chatListParams,data,flyCallback)
        }
    }


    private suspend fun fetchFilteredRecentChatFromServer(chatListParams: ChatListParams, flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        val filteredDataAvailableInDb = getFilteredDataAvailableInDb(chatListParams)

        // Rows already in the database win, so the server is asked only when the local query
        // returns nothing.
        val filteredDataNotAvailableInDB = filteredDataAvailableInDb.isEmpty()
        if (filteredDataNotAvailableInDB) {
            LogMessage.d(TAG, "#recentFilter  filteredDataNotAvailableInDB So fetchFilteredRecentChatFromServer")
            // Offline with nothing stored locally, the callback gets failure with status 800 and
            // the no-internet message.
            if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
                data.addHttpStatusCode(800)
                data.addMessage(ChatManager.applicationContext.getString(R.string.fly_no_internet_toast_message))
                flyCallback.flyResponse(false,
                    FlyException(ChatManager.applicationContext.getString(R.string.fly_no_internet_toast_message), null, 800), data)
                return
            }
            ChatUtils.sdkVersionChecking()
            FlyCore.getRecentChatHistoryByFilter(chatListParams, flyCallback)
        } else {
            fetchFilteredRecentChatFromLocal(chatListParams,data,flyCallback)
        }
    }

    private suspend fun fetchFilteredRecentChatFromLocal(chatListParams: ChatListParams, data: HashMap<String, Any>, flyCallback: FlyCallback) {
        LogMessage.d(TAG, "#recentFilter  fetchFilteredRecentChatFromLocal")
        val recentChatList = ArrayList<RecentChat>()
        val filteredDataAvailableInDb = getFilteredDataAvailableInDb(chatListParams)
        // Rows whose model is null are dropped, so 20 rows with 2 null models return 18 chats.
        for (recent in filteredDataAvailableInDb) {
            val recentModel = FlyCore.getRecentModel(recent)
            if (recentModel != null) {
                recentChatList.add(recentModel)
            }
        }
        data.addData(recentChatList)
        LogMessage.e("#RecentChatFilter", "#recentFilter recentChatFetchFromLocal DB_responseSize---" + filteredDataAvailableInDb.size)
        // The local result callback runs on the main dispatcher.
        withContext(Dispatchers.Main.immediate) {
            flyCallback.flyResponse(true, null, data)
        }
    }

    /**
     * As a when expression this must cover every ChatListType, so a new value needs a branch here;
     * archived chats use a separate query with no chat type string.
     */
    private fun getFilteredDataAvailableInDb(chatListParams: ChatListParams): List<Recent> = when(chatListParams.chatListType) {
        ChatListType.SingleChat -> FlyDatabaseManager.RECENT_CHAT.getFilteredRecentChat(
            chatListParams.limit,
            "chat",
            chatListParams.lastMessageTime
        )
        ChatListType.GroupChat -> FlyDatabaseManager.RECENT_CHAT.getFilteredRecentChat(
            chatListParams.limit,
            "groupchat",
            chatListParams.lastMessageTime
        )
        ChatListType.Archived -> FlyDatabaseManager.RECENT_CHAT.getFilteredArchivedChats(
            chatListParams.limit,
            chatListParams.lastMessageTime
        )
    }
}
