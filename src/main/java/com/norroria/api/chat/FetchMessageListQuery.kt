package com.norroria.api.chat

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.FlyMessenger
import com.norroria.api.GroupManager
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.ChatMessage
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.Recent

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  Initializing {@link FetchMessageListParams} model class
 *  @see FetchMessageListParams
 *
 */
class FetchMessageListQuery(internal val fetchMessageListParams: FetchMessageListParams): CoroutineScope {
    private var fetchingInProgress: Boolean = false
    private var nextMessageTimeStamp: String = ""
    private var previousMessageTimeStamp: String = ""
    internal var nextMessageID: String = ""
    private var previousMessageID: String = ""
    val SDK_DATA: String = "data"

    private val currentMessageList: ArrayList<ChatMessage> = arrayListOf()

    /**
     * It will load persistent chat history or conversation history from [nextMessageTimeStamp] to [previousMessageTimeStamp] in descending order.
     * @param flyCallback is the callback to listen to success and failure events.
     */
    fun loadMessages(flyCallback: FlyCallback) {
        LogMessage.d("Message_Pagination", "#chat #fetchmsg loadMessages currentMessageList size ${currentMessageList.size}")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        if (fetchMessageListParams.chatJid.isEmpty())
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
        if (!ContactManager.isValidJid(fetchMessageListParams.chatJid))
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_INVALID), resultMap)
        if (fetchMessageListParams.limit <= 0)
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap)
            if (ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()) {
                loadServerMessages(flyCallback)
            }
            else
                loadLocalMessages(flyCallback)
    }

    /**
     * @param flyCallback is the callback to listen to success and failure events.
     * load server history messages from [nextMessageTimeStamp] to [previousMessageTimeStamp] in descending order.
     */
    private fun loadServerMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadServerMessages")
        val resultMap = HashMap<String, Any>()
        if (!ChatManager.getAvailableFeatures().isChatHistoryEnabled) {
            return flyCallback.flyResponse(
                false,
                FlyUtils.flyErrorException(ErrorType.FEATURE_FORBIDDEN),
                resultMap
            )
        }
        checkAndFetchMessagesFromServer(flyCallback)
    }

    private fun loadInitialMessage(flyCallback: FlyCallback, messageId: String = ""){
        LogMessage.d("TAG", "#chat #fetchmsg loadInitialMessage messageId: $messageId")
        val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        val currentMessageList: ArrayList<ChatMessage> = arrayListOf()
        val localDBMessageList = loadDbMessageList(recentChatOfUser, messageId)
        LogMessage.d("TAG", "#chat #fetchmsg loadInitialMessage localDBMessageList size: ${localDBMessageList.size}")
        if (localDBMessageList.isNotEmpty()) {
            updateUnReadMessageId(recentChatOfUser, localDBMessageList)
            setPaginationMessageID(localDBMessageList, false, false)
            currentMessageList.addAll(FlyMessenger.convertListOfMessagesToListOfChatMessages(localDBMessageList))
        }
        else {
            updateUnReadMessageId(recentChatOfUser, null)
        }
        sendCallBackToUI(currentMessageList, flyCallback)
    }

    /**
     * Updates the unread message ID of the recent chat
     * @param localDBMessageList messages to search for the first unread message.
     */
    private fun updateUnReadMessageId(recentChat: Recent?, localDBMessageList: List<Message>?, isFromLoadNext: Boolean = false) {
        LogMessage.d("TAG", "#chat #fetchmsg updateUnReadMessageId localDBMessageList size: ${localDBMessageList?.size}")
        var isNextUnreadMessageAvailable: Boolean
        val firstNextUnreadMessageId: String = if (localDBMessageList != null) {
            val messageIndex = getUnreadMessageIndex(localDBMessageList, fetchMessageListParams.ascendingOrder, isFromLoadNext)
            if(messageIndex == -1)
                return
            localDBMessageList[messageIndex].mid
        }else{
            ""
        }
        val msgTime = FlyDatabaseManager.MESSAGE.getMessage(firstNextUnreadMessageId)?.msgTime  ?: "0"
        isNextUnreadMessageAvailable = FlyDatabaseManager.MESSAGE.getNextMessagesForUserByTime(fetchMessageListParams.chatJid, msgTime, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder).isNotEmpty()
        recentChat?.let { chat->
            CallLogger.unReadLog("FetchMessageList updateUnReadMessageId -->isnextunreadavailable-$isNextUnreadMessageAvailable::unreadcount: $${chat.unReadCount}")
            if (isNextUnreadMessageAvailable && chat.unReadCount != 0)
                chat.unreadMessageId = firstNextUnreadMessageId
            else
                chat.unreadMessageId = null

            LogMessage.d("TAG", "#chat #fetchmsg updateUnReadMessageId unreadMessageId : ${chat.unreadMessageId}")
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(chat)
        }
    }

    private fun getUnreadMessageIndex(messageList: List<Message>, ascendingOrder: Boolean, isFromLoadNext: Boolean): Int{
        var message_index = -1
        if((isFromLoadNext && ascendingOrder) || !isFromLoadNext) { // Searches backwards from the last message
            val iterator = messageList.listIterator(messageList.size)
            while (iterator.hasPrevious()) {
                val messageItr = iterator.previous()
                if ( !messageItr.isSender && messageItr.status != "S"
                        && messageItr.msgType != "notification" && !messageItr.msgType.equals("0", false)
                        && !messageItr.isDeleted) {
                    message_index = iterator.nextIndex()
                    break
                }
            }
        }else{ // For load next in descending order, searches forwards from the first message
            for ((i, messageItr) in messageList.withIndex()) {
                if (!messageItr.isSender && messageItr.status != "S"
                        && messageItr.msgType != "notification" && !messageItr.msgType.equals("0", false)
                        && !messageItr.isDeleted) {
                    message_index = i
                    break
                }
            }
        }

        return message_index
    }

    /**
     * Get the pagination direction forward, and backward
     */
    private fun getDirectionAndMessageId(fetchMessageListParams: FetchMessageListParams) : Triple<String, String, Int> {
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        val messageId = if(fetchMessageListParams.topicId.isNotEmpty()){
            getMessageIdByTopicId(fetchMessageListParams)
        } else {
            getMessageId(fetchMessageListParams, recentChat?.unreadMessageId)
        }
        val direction = if ((fetchMessageListParams.messageId.isEmpty() || messageId == recentChat?.unreadMessageId) &&
            recentChat?.unreadMessageId?.isNotEmpty() == true)
            "forward"
        else
            "backward"
        return Triple(messageId,direction, recentChat?.serverUnreadMessageCount ?: 0)
    }

    private fun checkAndFetchMessagesFromServer(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg checkAndFetchMessagesFromServer")

        val currentParticipantId = getParticipantID(fetchMessageListParams)
        val (messageId, direction, serverUnreadCount) = getDirectionAndMessageId(fetchMessageListParams)
        val chatType = getChatType(fetchMessageListParams.chatJid)
        setFetchingProgress(true)
        if (isInitialMessageAvailableFromDB(fetchMessageListParams)) { //Message is Available
            LogMessage.d("TAG", "#chat #fetchmsg isInitialMessageAvailableFromDB Available from Local DB..")
            loadInitialMessage(flyCallback, messageId)
        } else {
            launch(Dispatchers.IO, block = FetchMessageListQueryCheckAndFetchMessagesFromServerClosure(this, flyCallback,
                currentParticipantId, messageId, chatType, direction, serverUnreadCount))
        }
    }

    internal fun localDbMessageList(serverUnreadCount: Int, messageId: String): List<Message> {
        val recentChat =
            FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        val unReadCount = recentChat?.unReadCount ?: 0
        val unreadChatMessageId = recentChat?.unreadMessageId

        return if (fetchMessageListParams.topicId.isNotEmpty()) {
            getMessagesFromDBbyTopicId(fetchMessageListParams)
        } else if (fetchMessageListParams.messageId.isNotEmpty() && fetchMessageListParams.messageId != unreadChatMessageId) {
            getMessagesFromDB(fetchMessageListParams)
        } else if (getMessageType(messageId).isNotEmpty() && getMessageType(messageId) != "notification" && (serverUnreadCount > 0 || unReadCount > 0)) {
            getMessageByUnreadMessageId(fetchMessageListParams, messageId)
        } else {
            getMessagesFromDB(fetchMessageListParams)
        }
    }

    private fun getMessageType(messageId: String): String {
        LogMessage.d("TAG", "#chat #fetchmsg getMessageType")
        return FlyDatabaseManager.MESSAGE.getMessage(messageId)?.msgType ?: ""
    }

    /**
     * Gets the history messages based on previous time stamp and next time stamp [nextMessageTimeStamp] to [previousMessageTimeStamp] in descending order
     * @param flyCallback is the callback to listen to success and failure events.
     */
    private fun loadLocalMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadLocalMessages ")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        setFetchingProgress(true)
        val (messageId, _, _) = getDirectionAndMessageId(fetchMessageListParams)
        val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        val currentMessageList: ArrayList<ChatMessage> = arrayListOf()
        val localDBMessageList = loadDbMessageList(recentChatOfUser, messageId)
        if (localDBMessageList.isNotEmpty()) {
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalMessages localDBMessageList not empty!!")
            updateUnReadMessageId(recentChatOfUser, localDBMessageList)
            setPaginationMessageID(localDBMessageList, false, false)
            currentMessageList.addAll(FlyMessenger.convertListOfMessagesToListOfChatMessages(localDBMessageList))
        }
        else {
            updateUnReadMessageId(recentChatOfUser, null)
        }
        sendCallBackToUI(currentMessageList, flyCallback)
    }

    private fun loadDbMessageList(recentChat: Recent?, messageId: String): List<Message> {
        val unReadCount = recentChat?.unReadCount ?: 0
        val unreadChatMessageId = recentChat?.unreadMessageId
        return if (fetchMessageListParams.topicId.isNotEmpty()) {
            getMessagesFromDBbyTopicId(fetchMessageListParams)
        } else if (fetchMessageListParams.messageId.isNotEmpty() && messageId != unreadChatMessageId) {
            getMessagesFromDB(fetchMessageListParams)
        } else if (unReadCount > 0) {
            getMessageByUnreadMessageId(fetchMessageListParams, messageId)
        } else {
            getMessagesFromDB(fetchMessageListParams)
        }
    }

    private fun getMessagesFromDBbyTopicId(fetchMessageListParams: FetchMessageListParams): List<Message> {
        return when {
            fetchMessageListParams.messageTime.isNotBlank() -> {
                FlyDatabaseManager.MESSAGE.getTopicIdBasedMessagesForUserByTime(
                    fetchMessageListParams.chatJid,
                    fetchMessageListParams.messageTime,
                    fetchMessageListParams.inclusive,
                    fetchMessageListParams.limit,
                    fetchMessageListParams.ascendingOrder,
                    fetchMessageListParams.topicId
                )
            }

            fetchMessageListParams.messageId.isNotBlank() -> {
                FlyDatabaseManager.MESSAGE.getTopicIdBasedMessagesForUserByMessage(
                    fetchMessageListParams.chatJid,
                    fetchMessageListParams.messageId,
                    fetchMessageListParams.inclusive,
                    fetchMessageListParams.limit,
                    fetchMessageListParams.ascendingOrder,
                    fetchMessageListParams.topicId
                )
            }

            else -> {
                FlyDatabaseManager.MESSAGE.getTopicIdBasedInitialMessagesForUser(
                    fetchMessageListParams.chatJid,
                    fetchMessageListParams.limit,
                    fetchMessageListParams.ascendingOrder,
                    fetchMessageListParams.topicId
                )
            }

        }
    }

    private fun getMessageByUnreadMessageId(fetchMessageListParams: FetchMessageListParams, unreadMessageId: String): List<Message> {
        val defaultUnreadMessageId = "M" + fetchMessageListParams.chatJid
        LogMessage.d("TAG", "#chat #fetchmsg getMessageByUnreadMessageId called defaultUnreadMessageId: $defaultUnreadMessageId unreadMessageId: $unreadMessageId")
        if(FlyDatabaseManager.MESSAGE.isMessageExist(defaultUnreadMessageId)){
            LogMessage.d("TAG", "#chat #fetchmsg getMessageByUnreadMessageId defaultUnreadMessageId: $defaultUnreadMessageId using NextMessage getting..")
            return FlyDatabaseManager.MESSAGE.getNextMessagesForUserByUnreadMessageID(fetchMessageListParams.chatJid, defaultUnreadMessageId, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
        }

        LogMessage.d("TAG", "#chat #fetchmsg getMessageByUnreadMessageId unreadMessageId: $unreadMessageId using NextMessage getting..")
        return FlyDatabaseManager.MESSAGE.getNextMessagesForUserByUnreadMessageID(fetchMessageListParams.chatJid, unreadMessageId, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
    }

    private fun getMessagesFromDB(fetchMessageListParams: FetchMessageListParams): List<Message> {
        LogMessage.d("TAG", "#chat #fetchmsg getMessagesFromDB with fetchMessageListParams: $fetchMessageListParams")
        return when {
            fetchMessageListParams.messageTime.isNotBlank() -> {
                LogMessage.d("TAG", "#chat #fetchmsg getMessagesForUserByTime")
                FlyDatabaseManager.MESSAGE
                    .getMessagesForUserByTime(fetchMessageListParams.chatJid, fetchMessageListParams.messageTime, fetchMessageListParams.inclusive,
                        fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
            }
            fetchMessageListParams.messageId.isNotBlank() -> {
                LogMessage.d("TAG", "#chat #fetchmsg getMessagesForUserByMessage")
                FlyDatabaseManager.MESSAGE
                    .getMessagesForUserByMessage(fetchMessageListParams.chatJid,fetchMessageListParams.messageId, fetchMessageListParams.inclusive, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
            }
            else -> {
                LogMessage.d("TAG", "#chat #fetchmsg getInitialMessagesForUser")
                FlyDatabaseManager.MESSAGE.getInitialMessagesForUser(fetchMessageListParams.chatJid, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
            }
        }
    }

    /**
     * It will load further chat history or conversation history from [nextMessageTimeStamp] to [previousMessageTimeStamp] in descending order.
     * @param flyCallback is the callback to listen to success and failure events.
     */
    fun loadNextMessages(flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        LogMessage.d("TAG", "#chat #fetchmsg loadNextMessages")
        if (fetchMessageListParams.chatJid.isEmpty())
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
            if (fetchMessageListParams.limit <= 0)
                return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap)
        if(ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()){
                loadNextServerMessages(flyCallback)
        }else
            loadLocalNextMessages(flyCallback)
    }

    private fun loadNextServerMessages(flyCallback: FlyCallback) {
        LogMessage.d("Message_Pagination", "loadNextServerMessages() called nextMessageID:$nextMessageID isLastPageFetchedFromServer ${getLastPageFetched()}")
        val resultMap = HashMap<String, Any>()
        if (!ChatManager.getAvailableFeatures().isChatHistoryEnabled) {
            return flyCallback.flyResponse(
                false,
                FlyException(
                    ChatManager.applicationContext.getString(R.string.fly_error_forbidden_exception),
                    null,
                    403,
                ),
                resultMap
            )
        }

        val currentParticipantId = getParticipantID(fetchMessageListParams)
        val chatType = getChatType(fetchMessageListParams.chatJid)
        setFetchingProgress(true)
        if (nextMessageID.isBlank()) {
            loadInitialMessage(flyCallback)
        } else {
            if(isNextMessageAvailableFromDB()){ // Message is Available
                LogMessage.d("Message_Pagination", "load Next message getting from Local DB....")
                getNextMessagesFromDB(flyCallback)
            }else{
                launch(coroutineContext, block = FetchMessageListQueryLoadNextServerMessagesClosure(this, flyCallback,
                    resultMap, currentParticipantId, chatType, "forward"))
            }
        }
    }

    private fun loadLocalNextMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages nextMessageTimeStamp:$nextMessageTimeStamp")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages licence Key Not Configure Exception")
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        if (fetchMessageListParams.chatJid.isEmpty()){
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages JID Exception")
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
        }
        if (fetchMessageListParams.limit <= 0) {
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages limit Exception")
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap) }

        setFetchingProgress(true)
        if (nextMessageTimeStamp.isBlank()) {
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages nextMessageTime is Empty $nextMessageTimeStamp")
            loadLocalMessages(flyCallback)
        } else {
            LogMessage.d("TAG", "#chat #fetchmsg loadLocalNextMessages get from DB $nextMessageTimeStamp")
            getNextMessagesFromDB(flyCallback)
        }
    }

    internal fun getNextMessagesFromDB(flyCallback: FlyCallback, isComingFromServer: Boolean = false) {
        val currentMessageList: ArrayList<ChatMessage> = arrayListOf()
        LogMessage.d("Message_Pagination", "#chat #fetchmsg getNextMessagesFromDB nextMessageTimeStamp:$nextMessageTimeStamp")
        val localDbMessages = if (fetchMessageListParams.topicId.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.getTopicIdBasedNextMessagesForUserByTime(
                fetchMessageListParams.chatJid,
                nextMessageTimeStamp,
                fetchMessageListParams.limit,
                fetchMessageListParams.ascendingOrder,
                fetchMessageListParams.topicId
            )
        } else {
            FlyDatabaseManager.MESSAGE.getNextMessagesForUserByTime(
                fetchMessageListParams.chatJid,
                nextMessageTimeStamp,
                fetchMessageListParams.limit,
                fetchMessageListParams.ascendingOrder
            )
        }

        if (localDbMessages.isNotEmpty()) {
            setPaginationMessageID(localDbMessages, true, false)
            localDbMessages.forEach {
                if (!it.isDeleted) {
                    if (fetchMessageListParams.ascendingOrder) {
                        currentMessageList.add(FlyMessenger.convertMessageToChatMessageModel(it))
                    } else {
                        currentMessageList.add(
                            0,
                            FlyMessenger.convertMessageToChatMessageModel(it)
                        )
                    }
                }
            }
        }

        if (!isComingFromServer) {
            updateUnreadMessageidFromNextMessage(localDbMessages)
        }
        sendCallBackToUI(currentMessageList, flyCallback)
    }

    /**
     * Updates the unread messages
     * @param localDBMessageList message to be updated as unread.
     */
    private fun updateUnreadMessageidFromNextMessage(localDBMessageList: List<Message>) {
        var recentChatOfUser =
             FlyDatabaseManager.RECENT_CHAT
                .getRecentChatOfUser(fetchMessageListParams.chatJid)
        if (localDBMessageList.isNotEmpty())
            updateUnReadMessageId(recentChatOfUser, localDBMessageList, true)
        else
            updateUnReadMessageId(recentChatOfUser, null)
    }


    /**
     * Load previous history messages
     */
    fun loadPreviousMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadPreviousMessages ")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        if (fetchMessageListParams.chatJid.isEmpty())
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
        if (fetchMessageListParams.limit <= 0)
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap)
            if (ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()) {
                loadPreviousServerMessages(flyCallback)
            }
            else
                loadLocalPreviousMessages(flyCallback)
    }

    private fun loadPreviousServerMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadPreviousServerMessages previousMessageID:$previousMessageID")
        val resultMap = HashMap<String, Any>()
        if (fetchMessageListParams.chatJid.isEmpty())
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
        if (fetchMessageListParams.limit <= 0)
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap)
        if (!ChatManager.getAvailableFeatures().isChatHistoryEnabled) {
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.FEATURE_FORBIDDEN), resultMap)
        }

        val currentParticipantId = getParticipantID(fetchMessageListParams)
        val chatType = getChatType(fetchMessageListParams.chatJid)
        setFetchingProgress(true)
        if (previousMessageID.isBlank()) {
            getPrevMessageTimeStamp(flyCallback, true)
        }else{
            if(isPreviousMessageAvailableFromDB()){  // Message is Available
                LogMessage.d("Message_Pagination", "load Prev message getting from Local DB....")
                getPrevMessagesFromDB(flyCallback)
            }else{
                launch(coroutineContext, block = FetchMessageListQueryLoadPreviousServerMessagesClosure(this, flyCallback,
                    resultMap, currentParticipantId, chatType, "backward"))
            }
        }
    }

    /**
     * Returns the previous message ID, replacing the default unread message ID with the actual previous one
     */
    internal fun getServerPreviousMessageID() : String {
        try {
            val defaultUnreadMessageId = "M" + fetchMessageListParams.chatJid
            if (previousMessageID == defaultUnreadMessageId) {
                val localMessages =
                    FlyDatabaseManager.MESSAGE
                        .getPreviousMessageId(fetchMessageListParams.chatJid, previousMessageID)
                previousMessageID = if (localMessages.isNotEmpty())
                    localMessages.first().mid
                else
                    previousMessageID
            }
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), e)
        }
        return previousMessageID
    }

    private fun loadLocalPreviousMessages(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg loadLocalPreviousMessages previousMessageTimeStamp:$previousMessageTimeStamp ")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            FlyExtensions.addMessage(resultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, resultMap)
            return
        }
        if (fetchMessageListParams.chatJid.isEmpty())
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.JID_EMPTY), resultMap)
        if (fetchMessageListParams.limit <= 0){
            return flyCallback.flyResponse(false, FlyUtils.flyErrorException(ErrorType.INVALID_LIMIT), resultMap) }

        setFetchingProgress(true)
        if (previousMessageTimeStamp.isBlank()) {
            getPrevMessageTimeStamp(flyCallback, false)
        } else
            getPrevMessagesFromDB(flyCallback)
    }

    /**
     * Gets the messages based on time stamp
     *
     * @param flyCallback is the callback to listen to success and failure events.
     * @param isFetchFromServer if true we load history from server else from local message server
     */
    private fun getPrevMessageTimeStamp(flyCallback: FlyCallback, isFetchFromServer: Boolean) {
        try{
            LogMessage.d("TAG", "#chat #fetchmsg get nextmessageTimeStamp!!")
            val initialLocalMessages =
                FlyDatabaseManager.MESSAGE
                    .getInitialMessagesForUser(fetchMessageListParams.chatJid, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder)
            if (initialLocalMessages.isNotEmpty()) {
                setPaginationMessageID(initialLocalMessages, false, false)
                launch(coroutineContext) {
                    getPrevMessagesFromDB(flyCallback)
                }
            }else if (isFetchFromServer) {
                loadServerMessages(flyCallback)
            } else {
                loadLocalMessages(flyCallback)
            }
        } catch (e:Exception) {
            LogMessage.d(FlyExtensions.getTAG(this), e.toString())
        }

    }

    internal fun getPrevMessagesFromDB(flyCallback: FlyCallback) {
        LogMessage.d("TAG", "#chat #fetchmsg getPrevMessagesFromDB previousMessageTimeStamp: $previousMessageTimeStamp")
        val messageList: ArrayList<ChatMessage> = arrayListOf()
        val localMessages = if (fetchMessageListParams.topicId.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.getTopicIdBasedPreviousMessagesForUserByTime(
                fetchMessageListParams.chatJid,
                previousMessageTimeStamp,
                fetchMessageListParams.limit,
                fetchMessageListParams.ascendingOrder,
                fetchMessageListParams.topicId
            )
        } else {
            FlyDatabaseManager.MESSAGE.getPreviousMessagesForUserByTime(
                fetchMessageListParams.chatJid,
                previousMessageTimeStamp,
                fetchMessageListParams.limit,
                fetchMessageListParams.ascendingOrder,
                previousMessageID
            )
        }

        if (localMessages.isNotEmpty()) {
            LogMessage.d("TAG", "#chat #fetchmsg getPreviousMessagesForUserByTime size:${localMessages.size}")
            setPaginationMessageID(localMessages, false, true)
            localMessages.forEach {
                if (!it.isDeleted) {
                    messageList.add(0, FlyMessenger.convertMessageToChatMessageModel(it))
                }
            }
        }
        sendCallBackToUI(messageList, flyCallback)
    }

    internal fun sendCallBackToUI(messageList: ArrayList<ChatMessage>, flyCallback: FlyCallback) {
        val resultMap = HashMap<String, Any>()
        FlyExtensions.addData(resultMap, messageList)
        launch(mainThread) {
            setFetchingProgress(false)
            flyCallback.flyResponse(true, null, resultMap)
            LogMessage.d("Message_Pagination", "UI Callback sented Successfully..")
        }
        if (messageList.isNotEmpty())
            currentMessageList.addAll(messageList)
    }

    private val mainThread get() = Dispatchers.Main + Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * pagination message id and time based on history request
     */
    internal fun setPaginationMessageID(localDBMessageList: List<Message>, isNextPage: Boolean, isPreviousPage: Boolean) {
        LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID isNextPage:$isNextPage isPreviousPage: $isPreviousPage")
        when {
            isNextPage -> {
                if (fetchMessageListParams.ascendingOrder) {
                    nextMessageID = localDBMessageList.last().mid
                    nextMessageTimeStamp = localDBMessageList.last().msgTime
                } else {
                    nextMessageID = localDBMessageList.first().mid
                    nextMessageTimeStamp = localDBMessageList.first().msgTime
                }
                LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID isNextPage ")
            }

            isPreviousPage -> {
                setPreviousMessageID(false, localDBMessageList)
                LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID isPreviousPage ")
            }

            else -> {
                val ascending = fetchMessageListParams.ascendingOrder
                setPreviousMessageID(ascending, localDBMessageList)
                val newest = if (ascending) localDBMessageList.last() else localDBMessageList.first()
                nextMessageID = newest.mid
                nextMessageTimeStamp = newest.msgTime
                LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID else set previous true ")
            }
        }
        ChatManager.setMarkAsReadMessageIdAndJid(
            fetchMessageListParams.chatJid,
            previousMessageTimeStamp,
            nextMessageTimeStamp
        )
        LogMessage.d("Message_Pagination", "#chat #fetchmsg Pagination USERID--:${fetchMessageListParams.chatJid}")
        LogMessage.d("Message_Pagination", "#chat #fetchmsg Pagination PREV_ID---:$previousMessageID")
        LogMessage.d("Message_Pagination", "#chat #fetchmsg Pagination PREV_TIMESTAMP---:${previousMessageTimeStamp}")
        LogMessage.d("Message_Pagination", "#chat #fetchmsg Pagination NEXT_ID---:$nextMessageID")
        LogMessage.d("Message_Pagination", "#chat #fetchmsg Pagination NEXT_TIMESTAMP---:$nextMessageTimeStamp")
    }

    /**
     * Sets the previous message ID and time stamp from the current messages
     */
    private fun setPreviousMessageID(isFirst: Boolean, localDBMessageList: List<Message>) {
        LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID setPreviousMessageID isFirst:$isFirst ")
        try{
            if(ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()){
                previousMessageID = if (isFirst)
                    localDBMessageList.first().mid
                else
                    localDBMessageList.last().mid
                setPreviousMessageTimeStamp()
                LogMessage.d("#chatHistory", "previous MessageID after set :$previousMessageID ")
                LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID isChatHistoryEnabled previousMessageID: $previousMessageID ")
            } else{
                setLocalDBPreviousMessageID(isFirst, localDBMessageList)
            }
        }catch (e:Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
        }
    }
    private fun getPrevMsgId(isFirst: Boolean, localDBMessageList: List<Message>): String {
        try {
            return if (isFirst) {
                val firstMsgId = localDBMessageList.first().mid
                if (firstMsgId.contains("groupcreated") || firstMsgId == "M" + fetchMessageListParams.chatJid)
                    if (firstMsgId == "M" + fetchMessageListParams.chatJid)
                        getNextMessageIdFromUnreadMessage(localDBMessageList)
                    else
                        localDBMessageList[1].mid
                else
                    localDBMessageList.first().mid
            } else {

                val lastMsgId = localDBMessageList.last().mid
                LogMessage.d("#chatHistory", "previous MessageID:$lastMsgId")
                if (lastMsgId.contains("groupcreated") || lastMsgId == "M" + fetchMessageListParams.chatJid) {
                    if (lastMsgId == "M" + fetchMessageListParams.chatJid) {
                        getPreviousMessageIdFromUnreadMessage(localDBMessageList)
                    } else {
                        localDBMessageList[localDBMessageList.size - 1].mid
                    }
                } else {
                    localDBMessageList.last().mid
                }
            }

        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
        }
        return ""
    }

    private fun setPreviousMessageTimeStamp() {
        val getPreviousMessage = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(previousMessageID)
        getPreviousMessage?.let {
            previousMessageTimeStamp = it.msgTime
        }
    }

    private fun getPreviousMessageIdFromUnreadMessage(localDBMessageList: List<Message>): String {
        return try {
            localDBMessageList[localDBMessageList.size - 2].mid
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
            localDBMessageList[localDBMessageList.size - 1].mid
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
            localDBMessageList[localDBMessageList.size - 1].mid
        }
    }

    private fun getNextMessageIdFromUnreadMessage(localDBMessageList: List<Message>): String {
        return try {
            localDBMessageList[1].mid
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
            localDBMessageList.first().mid
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), e.toString())
            localDBMessageList.first().mid
        }
    }

    private fun setLocalDBPreviousMessageID(isFirst: Boolean,localDBMessageList: List<Message>) {
        LogMessage.d("TAG", "#chat #fetchmsg setLocalDBPreviousMessageID ")
        previousMessageID = if (isFirst)
            localDBMessageList.first().mid
        else
            localDBMessageList.last().mid
        setPreviousMessageTimeStamp()
        LogMessage.d("TAG", "#chat #fetchmsg setPaginationMessageID setLocalDBPreviousMessageID previousMessageID:$previousMessageID ")
    }

    /**
     * getting the next unread message ID
     */
    internal fun getNextUnreadMessageId(): String {
        val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        return if (fetchMessageListParams.messageId.isNotEmpty())
            nextMessageID
        else recentChatOfUser?.unreadMessageId ?: return nextMessageID
    }

    /**
     * Start check whether the next message available or not
     */
    private fun isNextMessageAvailableFromDB(): Boolean{
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)
        val roster = FlyDatabaseManager.ROSTER.getRoster(fetchMessageListParams.chatJid)
        val isMessageFetchedFromServer : Boolean = roster?.isMessageFetchedFromServer ?: false
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        if((recentChat!=null && recentChat.unreadMessageId!=null
                && recentChat.serverUnreadMessageCount > 0) || !isMessageFetchedFromServer)
            return false
        return hasNextMessages()
    }

    /**
     * Start check whether the next message available or not
     */
    fun hasNextMessages(): Boolean {
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)
        LogMessage.d("Message_Pagination", "hasNextMessages() timestamp $nextMessageTimeStamp....")

        return ((ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()) ||
                (if(nextMessageTimeStamp.isEmpty()) {
                    FlyDatabaseManager.MESSAGE.getInitialMessagesForUser(fetchMessageListParams.chatJid, fetchMessageListParams.limit, fetchMessageListParams.ascendingOrder).isNotEmpty()
                }else{
                    if(fetchMessageListParams.topicId.isNotEmpty())
                        FlyDatabaseManager.MESSAGE.hasNextMessagesByTopicId(fetchMessageListParams.chatJid,nextMessageTimeStamp, fetchMessageListParams.ascendingOrder, fetchMessageListParams.topicId) > 0
                    else
                        FlyDatabaseManager.MESSAGE.hasNextMessages( fetchMessageListParams.chatJid,nextMessageTimeStamp, fetchMessageListParams.ascendingOrder) > 0
                }))
    }

    private fun isPreviousMessageAvailableFromDB(): Boolean{
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)
        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(fetchMessageListParams.chatJid)
        val serverUnreadMessageCount = recentChat?.serverUnreadMessageCount ?: 0
        val roster = FlyDatabaseManager.ROSTER.getRoster(fetchMessageListParams.chatJid)
        val isMessageFetchedFromServer : Boolean = roster?.isMessageFetchedFromServer ?: false

        if(serverUnreadMessageCount <= 0 && isMessageFetchedFromServer)
            return hasPreviousMessageAvailable()
        else return false
    }
    /**
     * this function is used to check whether the Previous message available or not
     */
    private fun hasPreviousMessageAvailable():Boolean{
        LogMessage.d("TAG", "#chat #fetchmsg hasPreviousMessageAvailable ")
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)
        return !if (fetchMessageListParams.topicId.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE
                .hasPreviousMessagesByTopicId(
                    fetchMessageListParams.chatJid,
                    previousMessageTimeStamp,
                    fetchMessageListParams.ascendingOrder,
                    fetchMessageListParams.topicId
                ) <= limitCheck()
        } else {
            FlyDatabaseManager.MESSAGE
                .hasPreviousMessages(
                    fetchMessageListParams.chatJid,
                    previousMessageTimeStamp,
                    fetchMessageListParams.ascendingOrder
                ) <= limitCheck()
        }
    }

    /**
     * Check whether the Pagination Object has any previous history messages
     * @return true when the chat has any previous messages
     */
    fun hasPreviousMessages(): Boolean {

        if (fetchMessageListParams.chatJid.isEmpty())
            throw FlyException(FlyExtensions.getString(R.string.fly_error_empty_user_jid), 799)

        return ((ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled()) ||
                if (fetchMessageListParams.topicId.isNotEmpty()) {
                    FlyDatabaseManager.MESSAGE
                        .hasPreviousMessagesByTopicId(
                            fetchMessageListParams.chatJid,
                            previousMessageTimeStamp,
                            fetchMessageListParams.ascendingOrder,
                            fetchMessageListParams.topicId
                        ) > 0
                } else {
                    FlyDatabaseManager.MESSAGE
                        .hasPreviousMessages(
                            fetchMessageListParams.chatJid,
                            previousMessageTimeStamp,
                            fetchMessageListParams.ascendingOrder
                        ) > 0
                })


    }

    private fun limitCheck():Int {
        return if (ChatManager.getAvailableFeatures().isChatHistoryEnabled && ChatManager.chatHistoryEnabled())
            1
         else 0
    }

    fun isFetchingInProgress(): Boolean {
        return fetchingInProgress
    }

    /**
     * This function is used to fetch the current user has already
     * fetched many number of history message from server.
     * Using roster schema for getting the last page fetched status.
     */
    fun getLastPageFetched(): Boolean {
        LogMessage.d("TAG", "#chat #fetchmsg getLastPageFetched ")
        val roster = FlyDatabaseManager.ROSTER.getRoster(fetchMessageListParams.chatJid)
        val rosterMessageTotalRecord : Int = roster?.messageTotalRecord ?: 0
        return currentMessageList.size >= rosterMessageTotalRecord
    }

    private fun getParticipantID(param: FetchMessageListParams): String{
        val chatJid = param.chatJid
        if(chatJid.contains("@")) {
            val list = chatJid.split('@')
            if (list.size > 1)
                return list[0]
        }
        return ""
    }

    private fun getMessageIdByTopicId(param: FetchMessageListParams): String {
        var messageRecentId = param.messageId
        val messageByMessageId =
            FlyDatabaseManager.MESSAGE.getMessageByTopicId(param.messageId, param.topicId)

        messageRecentId = if (messageByMessageId == null) {
            FlyDatabaseManager.MESSAGE.getLastMessageByTopicId(param.chatJid, param.topicId)?.mid ?: ""
        } else {
            if(messageByMessageId.msgType == "notification") {
                FlyDatabaseManager.MESSAGE.getLastMessageExcludingNotificationTypeByTopicId(param.chatJid, param.topicId)!!.mid
            } else
                messageRecentId
        }
        return messageRecentId
    }

    private fun getMessageId(param: FetchMessageListParams, unreadMessageId: String? = null) : String {
        var messageRecentId = param.messageId
        val messageByMessageId = FlyDatabaseManager.MESSAGE.getMessage(param.messageId)

        messageRecentId = if (messageByMessageId == null) {
            if (unreadMessageId?.isNotEmpty() == true) {
                return unreadMessageId
            }
            else {
                FlyDatabaseManager.MESSAGE.getLastMessage(param.chatJid)?.mid ?: ""
            }
        } else {
            try {
                if (messageByMessageId.msgType == "notification")
                    FlyDatabaseManager.MESSAGE.getLastMessageExcludingNotificationType(param.chatJid)!!.mid
                else
                    messageRecentId
            }catch (e:Exception) {
                LogMessage.e(FlyExtensions.getTAG(this), e.toString())
                messageRecentId
            }
        }
        return messageRecentId
    }

    private fun getChatType(chatJid: String): String {
        return if (GroupManager.isValidGroupJid(chatJid)) "groupchat" else "singlechat"
    }

    private fun isInitialMessageAvailableByTopicId(param: FetchMessageListParams):Boolean{
        val messageByMessageId = FlyDatabaseManager.MESSAGE.getMessageByTopicId(param.messageId, param.topicId)
        return if ( messageByMessageId == null ) {

            FlyDatabaseManager.MESSAGE.getLastMessageByTopicId(param.chatJid, param.topicId)?.let { localDBMessageList ->
                previousMessageTimeStamp = localDBMessageList.msgTime
                hasPreviousHistoryMessages()
            }?:false

        } else {
            nextMessageTimeStamp = messageByMessageId.msgTime
            hasNextHistoryMessages()
        }
    }

    private fun isInitialMessageAvailableFromDB(param: FetchMessageListParams):Boolean{
        return if (param.topicId.isNotEmpty())
            isInitialMessageAvailableByTopicId(param)
         else
            isInitialMessageAvailable(param)
    }

    private fun isInitialMessageAvailable(param: FetchMessageListParams): Boolean {
        LogMessage.d("TAG", "#chat #fetchmsg isInitialMessageAvailable checking with message: ${param.messageId}")
        val messageByMessageId = FlyDatabaseManager.MESSAGE.getMessage(param.messageId)
        var isAvailable = if ( messageByMessageId == null ) {

            FlyDatabaseManager.MESSAGE.getLastMessage(param.chatJid)?.let { currentLastMessage ->
                LogMessage.d("TAG", "#chat #fetchmsg isInitialMessageAvailable currentLastMessage Id: ${currentLastMessage.mid}")
                previousMessageTimeStamp = currentLastMessage.msgTime
                hasPreviousHistoryMessages()

            } ?:false

        } else {
            nextMessageTimeStamp = messageByMessageId.msgTime
            hasNextHistoryMessages()
        }
        LogMessage.d("TAG", "#chat #fetchmsg checkAndFetchMessagesFromServer isMessageAvailable:$isAvailable")
        return isAvailable
    }

    /**
     * Method to check if the next history messages are available.
     *
     * This method checks the availability of the next history messages based on the currentFetchMessageListParams's chatJid,
     * nextMessageTimeStamp, and ascendingOrder. It takes into account whether the chatJid is empty, the topic ID is empty,
     * and whether the isMessageFetchedFromServer from rosterTable is set to true.
     *
     * @return Boolean value indicating if the next history messages are available.
     */
    private fun hasNextHistoryMessages(): Boolean {
        LogMessage.d("TAG", "#chat #fetchmsg hasNextHistoryMessages ")
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)

        val hasNextMessages: Long = if (fetchMessageListParams.topicId.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.hasNextMessagesByTopicId(fetchMessageListParams.chatJid, nextMessageTimeStamp, fetchMessageListParams.ascendingOrder, fetchMessageListParams.topicId)
        } else {
            FlyDatabaseManager.MESSAGE.hasNextMessages(fetchMessageListParams.chatJid, nextMessageTimeStamp, fetchMessageListParams.ascendingOrder)
        }

        val roster = FlyDatabaseManager.ROSTER.getRoster(fetchMessageListParams.chatJid)
        val isAvailable = roster?.isMessageFetchedFromServer == true && (hasNextMessages > 0 || roster.isMessageFetchedFromServer)

        LogMessage.d("TAG", "#chat #fetchmsg hasNextHistoryMessages isAvailable: $isAvailable for chatJid: ${fetchMessageListParams.chatJid}")

        return isAvailable
    }

    /**
     * Method to check if the previous history messages are available.
     *
     * This method checks the availability of the previous history messages based on the current FetchMessageListParams's chatJid,
     * previousMessageTimeStamp, and ascendingOrder. It takes into account whether the chatJid is empty, the topic ID is empty,
     * and whether the isMessageFetchedFromServer from rosterTable is set to true.
     *
     * @return Boolean value indicating if the previous history messages are available.
     */
    private fun hasPreviousHistoryMessages(): Boolean {
        LogMessage.d("TAG", "#chat #fetchmsg hasPreviousHistoryMessages previousMessageTimeStamp:$previousMessageTimeStamp")
        if (fetchMessageListParams.chatJid.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.JID_EMPTY)

        val previousMessages = if (fetchMessageListParams.topicId.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.hasPreviousMessagesByTopicId(fetchMessageListParams.chatJid, previousMessageTimeStamp, fetchMessageListParams.ascendingOrder, fetchMessageListParams.topicId)
        } else {
            FlyDatabaseManager.MESSAGE.hasPreviousMessages(fetchMessageListParams.chatJid, previousMessageTimeStamp, fetchMessageListParams.ascendingOrder)
        }

        val roster = FlyDatabaseManager.ROSTER.getRoster(fetchMessageListParams.chatJid)
        roster?.let {
            LogMessage.d("TAG", "#chat #fetchmsg hasPreviousHistoryMessages roster available isMessageFetchedFromServer: ${it.isMessageFetchedFromServer}")
        }
        val isAvailable = roster?.isMessageFetchedFromServer == true && previousMessages > 0
        LogMessage.d("TAG", "#chat #fetchmsg hasPreviousHistoryMessages isAvailable: $isAvailable for chatJid: ${fetchMessageListParams.chatJid}")

        return isAvailable
    }

    /**
     * Method to check if a message ID is valid.
     *
     * This method checks if a message with the given message ID exists in the database.
     *
     * @param messageId The message ID to check.
     * @return Boolean value indicating if the message ID is valid.
     */
    fun isValidMessageId(messageId: String): Boolean {
        val isValid = FlyDatabaseManager.MESSAGE.getMessage(messageId) != null
        LogMessage.d("TAG", "#chat #fetchmsg isValidMessageId isValid: $isValid for messageId: $messageId")
        return isValid
    }

    internal fun setFetchingProgress(isFetching: Boolean) {
        fetchingInProgress = isFetching
    }

}
