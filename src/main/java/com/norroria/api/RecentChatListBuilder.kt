/*
 * Loads the recent chat list in pages and reports each page through a FlyCallback, either from the
 * local database or by calling FlyCore.getRecentChatHistory. loadRecentChatList fetches the first
 * page and nextSetOfData fetches the ones after it. Each call first checks the licence, then goes
 * to the server path only when both the feature flag and chatHistoryEnabled() are true. Local
 * paging keeps a cursor in lastChatTimeStamp, the msgTime of the last row returned, so local pages
 * must be requested in order on the same builder instance. The server path uses the preference
 * recentChatLastFetchedTimeStamp to decide whether to call the server or read the database.
 */
package com.norroria.api

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.addData
import com.norroria.FlyExtensions.addData
import com.norroria.addHttpStatusCode
import com.norroria.addMessage
import com.norroria.FlyExtensions.addMessage
import com.norroria.FlyExtensions.addHttpStatusCode
import com.norroria.api.ChatManager.applicationContext
import com.norroria.api.ChatManager.chatHistoryEnabled
import com.norroria.api.ChatManager.getAvailableFeatures
import com.norroria.api.models.ChatListType
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Recent
import com.norroria.models.RecentChatListParams
import com.norroria.utils.ChatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Runs as its own CoroutineScope on Dispatchers.IO, and every query is bounded by
 * recentChatListParams.limit.
 */
class RecentChatListBuilder(private val recentChatListParams: RecentChatListParams) :
    CoroutineScope {

    /**
     * Cursor for local paging. It is empty before the first local fetch and again after a fetch
     * that returns no rows.
     */
    private var lastChatTimeStamp: String = ""

    val SDK_DATA = "data"

    /**
     * A licence failure is reported through the callback, but a limit of zero or less throws
     * FlyException code 799 to the caller instead.
     */
    suspend fun loadRecentChatList(flyCallback: FlyCallback) {

        LogMessage.d(TAG, "#recent  loadRecentChatList")
        val data = HashMap<String, Any>()

        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            addMessage(data, e.message ?: "")
            flyCallback.flyResponse(false, e, data)
            return
        }

        if (recentChatListParams.limit <= 0) {
            throw FlyException(applicationContext.getString(R.string.fly_error_limit_is_not_valid), 799)
        }

        LogMessage.d(TAG, "#recent chatHistoryEnabledStatus::" + (getAvailableFeatures().isChatHistoryEnabled && chatHistoryEnabled()))

        // History counts as enabled only when the feature is available and chatHistoryEnabled() is
        // also true.
        if (getAvailableFeatures().isChatHistoryEnabled && chatHistoryEnabled()) {
            recentChatFetchFromServer(recentChatListParams.limit, flyCallback)
        } else {
            recentChatFetchFromLocal(data, flyCallback)
        }
    }

    /**
     * The cursor comes from getRecentChatsWithArchive, which includes archived chats, while the
     * rows returned come from getRecentChatsWithLimits. Rows that getRecentModel maps to null are
     * dropped, so a page can hold fewer than limit chats.
     */
    private suspend fun recentChatFetchFromLocal(
        data: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) {

        LogMessage.d(TAG, "#recent  recentChatFetchFromLocal")
        val recentChatList: ArrayList<RecentChat> = arrayListOf()
        val recentChatDBList: List<Recent> = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithArchive(recentChatListParams.limit)
            ?: listOf()
        lastChatTimeStamp = if (recentChatDBList.isNotEmpty()) {
            recentChatDBList.last().msgTime
        } else {
            ""
        }
        // Saving the cursor here makes a later recentChatFetchFromServer read from the database
        // instead of calling the server again.
        if (getAvailableFeatures().isChatHistoryEnabled && chatHistoryEnabled()) {
            SharedPreferenceManager.instance.storeString("recentChatLastFetchedTimeStamp", lastChatTimeStamp)
        }
        val recentResponseDBList = FlyDatabaseManager.RECENT_CHAT.getRecentChatsWithLimits(recentChatListParams.limit)
            ?: listOf()

        for (recent in recentResponseDBList) {
            val recentChat: RecentChat? = FlyCore.getRecentModel(recent)
            recentChat?.let {
                recentChatList.add(it)
            }
        }

        addData(data, recentChatList)
        LogMessage.e(" #recentChatHistory ", "recentChatFetchFromLocal TIMESTAMP---$lastChatTimeStamp")
        LogMessage.e(" #recentChatHistory ", "recentChatFetchFromLocal DB_responseSize---${recentResponseDBList.size}")
        // The result is delivered on the main dispatcher, and immediate avoids a re-dispatch when
        // the caller is already on main.
        withContext(Dispatchers.Main.immediate)
        {
            flyCallback.flyResponse(true, null, data)
        }
    }

    private suspend fun recentChatFetchFromServer(limit: Int = 40,flyCallback: FlyCallback) {

        LogMessage.d(TAG, "#recent  recentChatFetchFromServer")
        val data = HashMap<String, Any>()

        // An empty stored timestamp means no local page has been saved yet, so the server is
        // queried. Otherwise the same local fetch as the non-history path runs.
        val lastFetchedTimeStamp = SharedPreferenceManager.instance.getString("recentChatLastFetchedTimeStamp")
        LogMessage.d(" #recentChatHistory ", "#recent lastChatTimeStamp---$lastFetchedTimeStamp")
        /**
         * Check the recentChatTimeStamp sharedPreference
         * If [isEmpty] is true don't check db and get messages from index previous recent chat sent by sdk
         * if [isEmpty] is false check db and get data based on [recentChatListParams.limit]
         * */
        if (lastFetchedTimeStamp.isEmpty()) {
            /**
             * Api service call to get recent chat list is done in this scenario
             **/
            if (AppUtils.isNetConnected(applicationContext)) {
                ChatUtils.sdkVersionChecking()
                // isLoadMore = false requests the first page. FlyCore answers the callback
                // directly, so nothing is added to data here.
                FlyCore.getRecentChatHistory(
                    limit,
                    isLoadMore = false,
                    flyCallback
                )
            } else {
                // With no network, the failure carries status 800 in data and in the FlyException,
                // together with the no-internet message.
                addHttpStatusCode(data, 800)
                val string = applicationContext.getString(R.string.fly_no_internet_toast_message)
                addMessage(data, string)
                flyCallback.flyResponse(
                    false,
                    FlyException(applicationContext.getString(R.string.fly_no_internet_toast_message), null, 800),
                    data
                )
            }
        } else {
            recentChatFetchFromLocal(data, flyCallback)
        }
    }

    /**
     * Reads one stored flag that says whether more recent chats are available overall.
     */
    fun hasNextRecentChat(): Boolean {
        return SharedPreferenceManager.instance.getBoolean("nextRecentDataAvailable")
    }

    /**
     * Reads the more-data flag for one list type, with a separate preference key for each
     * ChatListType value.
     */
    private fun hasNextRecentChat(chatListType: ChatListType): Boolean {
        return when (chatListType) {
            ChatListType.SingleChat -> {
                SharedPreferenceManager.instance.getBoolean("nextSingleRecentDataAvailable")
            }

            ChatListType.GroupChat -> {
                SharedPreferenceManager.instance.getBoolean("nextGroupRecentDataAvailable")
            }

            ChatListType.Archived -> {
                SharedPreferenceManager.instance.getBoolean("nextArchivedRecentDataAvailable")
            }
        }
    }

    suspend fun nextSetOfData(flyCallback: FlyCallback) {

        val data = HashMap<String, Any>()

        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            addMessage(data, e.message ?: "")
            flyCallback.flyResponse(false, e, data)
            return
        }

        LogMessage.d(" #recentChatHistory ", "#recent nextSetOfData")

        if (getAvailableFeatures().isChatHistoryEnabled && chatHistoryEnabled())
            nextSetOfDataFetchFromServer(flyCallback)
        else
            nextSetOfDataFetchFromLocal(data, flyCallback)

    }

    private suspend fun nextSetOfDataFetchFromLocal(
        data: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) {

        try {
            LogMessage.d(" #recentChatHistory ", "#recent nextSetOfDataFetchFromLocal")
            val recentChatList: ArrayList<RecentChat> = arrayListOf()
            // Fetches up to limit rows that come after the current cursor. An empty cursor is
            // passed as is.
            val recentResponseDB: List<Recent> =
                FlyDatabaseManager.RECENT_CHAT.getRecentChatsNextSetOfLimits(recentChatListParams.limit, lastChatTimeStamp)
                    ?: listOf()

            // The cursor moves to the last row of this page. For example, if the last row's
            // msgTime is T, the next call continues after T. An empty page resets the cursor to
            // empty.
            lastChatTimeStamp = if (recentResponseDB.isNotEmpty()) {
                recentResponseDB.last().msgTime
            } else {
                ""
            }

            for (recent in recentResponseDB) {
                val recentChat: RecentChat? = FlyCore.getRecentModel(recent)
                recentChat?.let {
                    recentChatList.add(it)
                }
            }

            addData(data, recentChatList)

            withContext(Dispatchers.Main.immediate)
            {
                flyCallback.flyResponse(true, null, data)
            }
        } catch (e: Exception) {
            e.message?.let {
                addMessage(data, it)
            }
            flyCallback.flyResponse(
                false,
                FlyException("Exception occurred while fetching the data from DB", 801),
                data
            )
        }

    }

    /**
     * Server paging with isLoadMore = true. The server keeps its own position, so
     * lastChatTimeStamp is not used here.
     */
    private fun nextSetOfDataFetchFromServer(flyCallback: FlyCallback) {

        LogMessage.d(" #recentChatHistory ", "#recent nextSetOfDataFetchFromServer")

        FlyCore.getRecentChatHistory(
            recentChatListParams.limit,
            isLoadMore = true,
            flyCallback
        )
    }

    /**
     * The getter builds a new Job on every access, so coroutines launched in this scope share no
     * parent job and cannot be cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()
}
