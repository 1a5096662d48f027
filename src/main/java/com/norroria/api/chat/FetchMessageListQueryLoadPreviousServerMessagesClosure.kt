/*
 * Loads the previous page of a conversation from the server, as a suspend closure. Offline, it
 * clears the query's fetching flag and fails with FlyUtils' internet-not-available error and the
 * caller's resultMap. Online, it requests history anchored at query.getServerPreviousMessageID().
 * It then has query.getPrevMessagesFromDB deliver the page to flyCallback, ignoring the server
 * callback's arguments.
 */
package com.norroria.api.chat

import com.norroria.AppUtils
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

internal class FetchMessageListQueryLoadPreviousServerMessagesClosure(
    private val query: FetchMessageListQuery,
    private val flyCallback: FlyCallback,
    private val resultMap: HashMap<String, Any>,
    private val participantId : String,
    private val chatType : String,
    private val direction:String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
            query.setFetchingProgress(false)

            flyCallback.flyResponse(
                false, FlyUtils.
                flyErrorException(ErrorType.INTERNET_NOT_AVAILABLE), resultMap
            )
        } else {

            LogMessage.d(
                "Message_Pagination",
                "load Prev message getting from Server...."
            )

            // The fetching flag is not reset on this path; only the offline branch clears it.
            FlyCore.getChatHistory(
                query.fetchMessageListParams, participantId,
                query.getServerPreviousMessageID(),
                chatType,
                direction,
                FlyCallback { _, _, _ ->
                    query.getPrevMessagesFromDB(
                        flyCallback
                    )
                }
            )
        }

    }
}
