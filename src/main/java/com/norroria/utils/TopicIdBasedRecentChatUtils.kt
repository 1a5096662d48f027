/*
 * Merges a list of topic-based recent chats from the server into the local database, then launches
 * a background callback with the same list. For each entry it works out the peer JID, adds a
 * temporary roster row if one is missing, requests that peer's profile, inserts or updates the
 * recent-chat row, and inserts the last message or refreshes the stored one. The object keeps the
 * limit, the pagination flag and the topic id from the latest update call, and
 * getTopicIdBasedChatsFromDB reads them, so its result depends on which update call ran last.
 * Paged reads continue from a timestamp that the previous read stored in shared preferences.
 */
package com.norroria.utils

import android.Manifest
import android.os.Build

import com.google.gson.JsonObject
import com.norroria.TAG
import com.norroria.isPermissionAllowed
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.isGroupMessage
import com.norroria.api.getMessageDetail
import com.norroria.api.getSenderJid
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.Recent
import com.norroria.models.TopicChatListParams
import com.norroria.service.ReceivedMessageHandler
import com.norroria.service.UserOperations
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.TopicIdRecentChat

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object TopicIdBasedRecentChatUtils {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope or its other coroutines;
     * the job is public, so cancelling it stops all work launched on the scope.
     */
    val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * These three fields are overwritten on every update call and hold these defaults until the
     * first one; the topic id also scopes the auto_text time lookup while messages are stored.
     */
    private var limit = 20
    private var isPagination = false
    private var topicId = ""

    /**
     * For update the recent chat from meta recent chat list.
     * @param recentChats For getting the meta recent chat list.
     */
    fun updateTopicIdBasedRecentChats(isPaginate : Boolean,topicChatListParams: TopicChatListParams,recentChats: List<TopicIdRecentChat>,flyCallback: FlyCallback) {
        // Stored before the loop because the auto_text lookup in checkAndUpdateLastMessage reads
        // topicId while entries are processed.
        limit = topicChatListParams.limit
        isPagination = isPaginate
        topicId = topicChatListParams.topicId
        // Each entry runs roster, recent, then last message on the caller's thread; an exception
        // from any !! or number parse stops the loop, and the callback is then never launched.
        for (metaChat in recentChats) {
            val chatJid = getChatJID(metaChat)
            LogMessage.d(TAG, "TopicIdBasedRecentChatUtils chat id: $chatJid")
            val lastMessageTime = getLastMessageTime(metaChat)
            checkAndUpdateRoster(chatJid)
            checkAndUpdateRecent(chatJid, metaChat, lastMessageTime)
            checkAndUpdateLastMessage(chatJid, metaChat, lastMessageTime)
        }
        // Reached even for an empty list, so callers still get the callback.
        updateTopicIdBasedChatCallBack(recentChats,flyCallback)
    }

    /**
     * For get last message time for current chat.
     * @param metaChat For getting the single chat.
     */
    private fun getLastMessageTime(metaChat: TopicIdRecentChat): Long {
        LogMessage.d(TAG, "TopicIdBasedRecentChatUtils message time: ${metaChat.messageTime}")
        // toLong throws NumberFormatException when messageTime is not a plain integer; nothing
        // here catches it.
        return metaChat.messageTime.toLong()
    }

    /**
     * For get chat jid current chat.
     * @param metaChat For getting the single chat.
     */
    private fun getChatJID(metaChat: TopicIdRecentChat): String {
        // When the current user is the entry's user, the peer is messageFrom; otherwise it is the
        // user. For example, current user "a", user "a" and messageFrom "b" give b's JID. The !!
        // throws when the chosen field is null.
        return if (SharedPreferenceManager.instance.getCurrentUserId() == metaChat.user) FlyUtils.getJid(metaChat.messageFrom!!) else FlyUtils.getJid(
            metaChat.user!!
        )
    }

    /**
     * For check if roster is available or not for the given chat jid. if its not available then add new temp roster and get profile detail.
     * @param chatJid For get chat jid that we want to check roster is available or not.
     */
    private fun checkAndUpdateRoster(chatJid: String) {
        val roster = FlyDatabaseManager.ROSTER.getRoster(chatJid)
        // A roster row without a vcard counts as missing and gets a temporary one.
        if (roster == null || roster.vcard == null)
        {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils chat temp roster inserted: ${chatJid}"
            )
            UserOperations.insertTempRoster(chatJid, "chat")
        }
        LogMessage.d(
            TAG,
            "TopicIdBasedRecentChatUtils get profile called: ${chatJid}"
        )
        // The profile is requested for every entry, whether or not a roster row already existed.
        FlyXMPP.getXMPPController().getProfile(chatJid, false, null)
    }

    /**
     * For check if recent is available or not for the current chat jid. if its not available then add new recent chat and update data.
     * @param chatJid For get chat jid that we want to check recent is available or not.
     */
    private fun checkAndUpdateRecent(chatJid: String, metaChat: TopicIdRecentChat, lastMessageTime: Long) {
        val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(chatJid)
        if (recentChatOfUser != null) {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent chat not null: ${chatJid}"
            )
            // The last message id and time change only when the ids differ and the stored time is
            // not newer. For example, stored 1000 and incoming 1200 update the row, while incoming
            // 900 leaves it unchanged.
            if (recentChatOfUser.mid == null || recentChatOfUser.mid != metaChat.messageId) {
                if (recentChatOfUser.msgTime.toLong() <= lastMessageTime) {
                    recentChatOfUser.mid = getLastMessageId(metaChat)
                    recentChatOfUser.msgTime = lastMessageTime.toString()
                    LogMessage.d(
                        TAG,
                        "TopicIdBasedRecentChatUtils recent chat last message changed: ${chatJid}"
                    )
                }
            }
            // Unread, mute, archive, topic and metadata are refreshed on every pass, even when the
            // last message is unchanged; a null unread or archiveStatus throws.
            recentChatOfUser.unReadCount = metaChat.unread!!.toInt()
            recentChatOfUser.isUnread = metaChat.unread.toInt() > 0
            // Mute comes from the local status for this JID, not from the server entry.
            recentChatOfUser.roster.isMute = FlyCore.getChatMuteStatus(chatJid)
            recentChatOfUser.isArchive = metaChat.archiveStatus!!.toInt() != 0
            recentChatOfUser.topicId = metaChat.topicId
            recentChatOfUser.metaData = metaChat.metaData
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChatOfUser)
        } else {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent chat is null: ${chatJid}"
            )
            // A new row gets no mute value here, unlike the update branch.
            val recentChat = Recent()
            recentChat.jid = chatJid
            recentChat.mid = getLastMessageId(metaChat)
            recentChat.msgTime = lastMessageTime.toString()
            recentChat.unReadCount = metaChat.unread!!.toInt()
            recentChat.isUnread = metaChat.unread.toInt() > 0
            recentChat.isArchive = metaChat.archiveStatus!!.toInt() != 0
            recentChat.topicId = metaChat.topicId
            recentChat.metaData = metaChat.metaData
            FlyDatabaseManager.RECENT_CHAT.insertOrUpdateRecentChat(recentChat)
        }
    }

    private fun getLastMessageId(metaChat: TopicIdRecentChat): String {
        // Status "4" is the same value that marks the message deleted below; for it the recent row
        // gets an empty message id instead of the server's id.
        return if (metaChat.status != "4") {
            metaChat.messageId!!
        } else {
            ""
        }
    }

    /**
     * For check if last message is available or not for the current chat jid. if its not available then add new last message and update data.
     * @param chatJid For get chat jid that we want to check last message is available or not.
     */
    private fun checkAndUpdateLastMessage(chatJid: String, metaChat: TopicIdRecentChat, lastMessageTime: Long) {
        // Entries with messageType "0" or an empty type get no message row. A null type is not
        // "0", so the !! then throws.
        val notificationMessage = metaChat.messageType == "0"
        if (!notificationMessage && metaChat.messageType!!.isNotEmpty()) {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent chat last message not notification message: ${chatJid}"
            )
            // The lookup includes deleted rows, so a message deleted locally is not inserted
            // again.
            val existingMessage = FlyDatabaseManager.MESSAGE.getMessageIncludingDeleted(metaChat.messageId)
            if (existingMessage == null) {
                LogMessage.d(
                    TAG,
                    "TopicIdBasedRecentChatUtils recent chat last message not available in db: ${chatJid}"
                )
                val message = Message()
                // isCarbon and isSender are both true exactly when the current user is the entry's
                // user.
                message.isCarbon = metaChat.user == SharedPreferenceManager.instance.getCurrentUserId()
                message.isSender = metaChat.user == SharedPreferenceManager.instance.getCurrentUserId()
                message.isDeleted = getTopicIdDeletedMessageStatus(metaChat)
                message.setTranslated(false)
                message.chatType = metaChat.chatType
                message.chatUser = chatJid
                message.mid = metaChat.messageId
                message.msgTime = lastMessageTime.toString()
                message.broadcastMid = metaChat.messageId
                message.topicId = metaChat.topicId
                // Null metadata is stored as an empty JSON object, "{}".
                message.metaData = metaChat.metaData ?: JsonObject().toString()
                // Called before the status is set and before the auto_text check below, which
                // reads the message after this call.
                ReceivedMessageHandler.setMessageDetail(metaChat.message, message, message.isCarbon)
                message.status = getTopicIdMessageStatus(metaChat.status.toString())
                message.recall = metaChat.recallStatus == "1"
                // A one-to-one auto_text message is placed 100 after the sender's last stored
                // message in the current topic. For example, a last msgTime of 5000 gives 5100. It
                // keeps the server time when there is no such message.
                if (!message.isGroupMessage() && message.msgType.equals("auto_text")) {
                    val msgTime = FlyDatabaseManager.MESSAGE.getTopicIdBasedMessagesForUser(
                        message.getSenderJid(),
                        topicId
                    ).lastOrNull()?.msgTime?.toLong()
                    if (msgTime != null) message.msgTime = (msgTime + 100).toString()
                }
                LogMessage.d(
                    TAG,
                    "TopicIdBasedRecentChatUtils recent time: ${message.msgTime}"
                )
                // The message is stored first, and only then considered for media auto-download.
                FlyDatabaseManager.MESSAGE.insertLastMessage(message)
                topicIdUpdateCarbonMessage(message, chatJid)
            } else {
                // An existing message only gets its status and recall flag refreshed; its body and
                // time stay as stored.
                topicIdBasedUpdateExistingMessage(existingMessage, metaChat, chatJid)
            }
        }
    }

    private fun getTopicIdDeletedMessageStatus(metaChat: TopicIdRecentChat): Boolean {
        return metaChat.status == "4"
    }

    private fun topicIdUpdateCarbonMessage(message: Message, chatJid: String) {
        // Messages whose user is the current user go through the notification-permission check;
        // all others go through the media auto-download preference.
        if (message.isCarbon) {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent chat carbon auto download: ${chatJid}"
            )
            notificationPermissionChecking(message)
        } else {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent sent delivery status & auto download: ${chatJid}"
            )
            updateOtherUserTopicIdLastMessage(message)
        }
    }

    private fun autoDownloadMetaCarbonMessage(message: Message) {
        // Downloads only image, video, audio or file bodies that also have media JSON in their
        // detail.
        if (message.getMessageDetail()?.mediaFromJson != null && (message.msgBody.messageType == "image" || message.msgBody.messageType == "video" || message.msgBody.messageType == "audio" || message.msgBody.messageType == "file")) {
            ChatUserUtils.mediaAutoDownload(message)
        }
    }

    private fun topicIdBasedUpdateExistingMessage(existingMessage: Message,metaChat: TopicIdRecentChat,chatJid: String) {
        LogMessage.d(
            TAG,
            "TopicIdBasedRecentChatUtils recent chat last message is available in db: ${chatJid}"
        )
        // Compares the mapped status and the recall flag, and writes to the database only when
        // either one differs.
        if (existingMessage.status != getTopicIdMessageStatus(metaChat.status.toString()) || existingMessage.recall != (metaChat.recallStatus == "1")
        ) {
            LogMessage.d(
                TAG,
                "TopicIdBasedRecentChatUtils recent chat last message delivery status or recall changed: ${chatJid}"
            )
            existingMessage.status =
                getTopicIdMessageStatus(metaChat.status.toString())
            existingMessage.recall = metaChat.recallStatus == "1"
            FlyDatabaseManager.MESSAGE.updateMessage(existingMessage)
        }
    }

    private fun notificationPermissionChecking(message: Message) {
        // From API 33, POST_NOTIFICATIONS is a runtime permission; without it no auto-download
        // happens here.
        if (Build.VERSION.SDK_INT >= 33) {
            if (isPermissionAllowed(ChatManager.applicationContext, Manifest.permission.POST_NOTIFICATIONS))
                autoDownloadMetaCarbonMessage(message)
        } else {
            autoDownloadMetaCarbonMessage(message)
        }
    }

    private fun updateOtherUserTopicIdLastMessage(message: Message) {
        // Requires the stored auto-download preference and one of the four media types; it does
        // not check for media JSON.
        if (SharedPreferenceManager.instance.getBoolean("com.norroria.media_auto_download") && (message.msgBody.messageType == "image" || message.msgBody.messageType == "video" || message.msgBody.messageType == "audio" || message.msgBody.messageType == "file")) {
            ReceivedMessageHandler.downloadMediaTypeMessage(message)
        }
    }
    /**
     * For getting messageStatus from metaChat messageObj
     * @param status meta chat messageObj Status
     */
    private fun getTopicIdMessageStatus(status: String): String {
        // "2" maps to "S" and "1" to "D"; any other value maps to "A", including "null", which
        // callers produce from a null status through toString().
        return when (status) {
            "2" -> "S"
            "1" -> "D"
            else -> "A"
        }
    }

    /**
     * Callback for updating the meta recent chat if once all details are updated in recent chat and last message.
     *
     * @param recentChats if once all the logic for recent chat update gets completed it will give the list of meta recent chat.
     */
    private fun updateTopicIdBasedChatCallBack(recentChats: List<TopicIdRecentChat>,flyCallback: FlyCallback) {
        // Logged at error level only as a trace marker; the call just forwards.
        LogMessage.e("Recent_Chat_Topic_Id_Pagination","TOPIC_ID_RECENT_CHAT_UPDATE_CALLBACK_CHECK")
        recentChatDataCallback(recentChats,flyCallback)
    }

    /**
     * Checks whether recent chats of the given topic id are already stored in the DB.
     *
     * @param topicId topic id of the recent chats.
     * @param limit maximum number of recent chats to load.
     */
    fun initialTopicIdBasedRecentChatListAvailable(topicId: String, limit: Int = 40): Boolean {
        // Uses its own default limit of 40 and ignores the stored limit and topic fields.
        val topicIdRecentChats = FlyDatabaseManager.RECENT_CHAT.getInitialTopicIdBasedChatList(topicId,limit)
        return FlyUtils.isListExist(topicIdRecentChats)
    }

    private fun recentChatDataCallback(recentChats: List<TopicIdRecentChat>,flyCallback: FlyCallback) {
        LogMessage.e("Recent_Chat_Topic_Id_Pagination","META_RECENT_CHAT_UTIL_CALLBACK")
        // Returns at once; the closure runs later on the IO scope, after this method's caller has
        // moved on.
        scope.launch(block = TopicIdBasedRecentChatUtilsRecentChatDataCallbackClosure(recentChats, flyCallback))
    }

    internal fun getTopicIdBasedChatsFromDB(): List<Recent> {
        // Paged reads continue after the timestamp saved by the previous read, and the first page
        // starts from the top; both use the stored topic id and limit.
        val recentChats : List<Recent>? = if (isPagination) {
            val lastFetchedTime = SharedPreferenceManager.instance.getString("topicIdRecentChatLastFetchedTimeStamp")
            FlyDatabaseManager.RECENT_CHAT.getTopicIdRecentChatsNextSetOfLimits(topicId,limit,lastFetchedTime)
        } else {
            FlyDatabaseManager.RECENT_CHAT.getInitialTopicIdBasedChatList(topicId,limit)
        }
        // A null result from the database is treated as an empty list.
        val recentChatsList : List<Recent> = recentChats ?: emptyList()
        // Saves the last row's time as the cursor for the next page; an empty result leaves the
        // earlier cursor in place, so the next paged read repeats it.
        setTopicIdRecentChatLastFetchedTimestamp(recentChatsList)
        return recentChatsList
    }


    private fun setTopicIdRecentChatLastFetchedTimestamp(recentChats: List<Recent>) {
        if (recentChats.isNotEmpty()) {
            val lastChatTime = recentChats.last().msgTime
            // A null message time is stored as an empty string.
            val lastChatTimeStamp = lastChatTime ?: ""
            SharedPreferenceManager.instance.storeString("topicIdRecentChatLastFetchedTimeStamp", lastChatTimeStamp)
            LogMessage.e("Topic_Id_Recent_Chat","lastChatTimeStamp topicIdUtils------>$lastChatTimeStamp")
        }
    }
}
