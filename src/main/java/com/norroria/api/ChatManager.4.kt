/*
 * Deletes messages for everyone, clears a chat and removes recent chats. Each public method first
 * checks the licence, the feature and the jid, and reports any failure through a
 * ChatActionListener instead of throwing. When the XMPP connection is authenticated, the request
 * goes to the server and the database changes wait for its callbacks. Otherwise the same request
 * is stored as an offline action row and the local tables change at once. Media revocation runs in
 * GlobalScope coroutines whose errors only reach exceptionHandler's log, and applicationContext
 * must be assigned before any public call because network checks and error strings read it.
 */
package com.norroria.api

import android.content.Context
import android.text.TextUtils
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.contacts.ContactManager
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.utils.MediaMessageSegregator
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ChatManager {
    /**
     * Must be set by the host before use; reading it unassigned throws
     * UninitializedPropertyAccessException, which the connectivity checks and string lookups below
     * would hit.
     */
    lateinit var applicationContext: Context

    /**
     * Handling the exception for coroutine
     * It will log the error if any exception occurs.
     */
    private val exceptionHandler = CoroutineExceptionHandler { contextOfException, error ->
        LogMessage.e("Coroutine", "CoroutineExceptionHandler handled $error in context $contextOfException")
    }

    /**
     * Delete selected messages id for everyone
     *
     * @param jid         The user jid or group jid whose chat need to be deleted.
     * @param listener    The listener instance.
     * @param messageIdList    The List of message Id need to be deleted.
     * @param deleteChatType   The Type of delete chat.
     * @param isMediaDelete    Whether the media files of the messages are deleted from storage.
     */
    @JvmStatic
    fun deleteMessagesForEveryone(
        jid: String,
        messageIdList: List<String>,
        deleteChatType: DeleteChatType,
        isMediaDelete: Boolean,
        listener: ChatActionListener
    ) {
        // A validation failure becomes a false response carrying the exception message, so nothing
        // in the database changes when the jid is invalid or the id list is empty.
        try {
            deleteMessageValidation(jid, messageIdList)
        } catch (exp: FlyException) {
            listener.onResponse(false, exp.message.toString())
            return
        }
        val allMessagesWithMedia = ArrayList<String>()
        // Every given id is unfavourited, whether or not the message has media.
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(messageIdList, false)
        // Only the ids that carry media are kept here; if none do, the revocation step is skipped
        // entirely.
        allMessagesWithMedia.addAll(MediaMessageSegregator(messageIdList).getClickedMessagesWithMedia())
        if (allMessagesWithMedia.isNotEmpty()) {
            // Online, media access is revoked right away. Offline, the ids are joined into one
            // comma-separated string (for example [a, b] becomes "a,b") and saved with the jid and
            // chat type as a single pending revoke action.
            if (AppUtils.isNetConnected(applicationContext)) {
                revokeAccessForMediaMessages(allMessagesWithMedia)
            } else {
                val joinedMessageIds = TextUtils.join(",", allMessagesWithMedia)
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteMessages(joinedMessageIds, jid, deleteChatType.toString(), "com.contus.revokemediaaccess")
            }
        }

        // Recall runs before the local delete because its result names the ids whose rows are
        // removed outright; the other ids remain as recalled rows.
        val deleteMessagesList = deleteRecallMessages(jid, deleteChatType.toString(), messageIdList)
        allMessagesWithMedia.clear()
        deleteMessagesEveryOne(jid, messageIdList, isMediaDelete, listener, deleteMessagesList)
    }

    /**
     * Checks run in order: licence, feature, jid, then list. The first one that fails throws and
     * decides the message. A jid passes if it is valid either as a user jid or as a group jid.
     */
    private fun deleteMessageValidation(jid: String, messageIdList: List<String>) {
        FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        FlyUtils.validateFeatureAvailability(FeaturesList.DELETE_MESSAGE)
        when {
            !ContactManager.isValidJid(jid) && !GroupManager.isValidGroupJid(jid) -> FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
            messageIdList.isEmpty() -> FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)
        }
    }

    private fun deleteMessagesEveryOne(
        jid: String,
        messageIdList: List<String>,
        isMediaDelete: Boolean,
        listener: ChatActionListener,
        deletedMessagelist: ArrayList<String>
    ) {
        // When isMediaDelete is true, stored files are removed for every given id, independent of
        // which rows are deleted below.
        if (isMediaDelete) {
            deleteMediaMessageFromStorage(messageIdList)
        }
        // When rows were removed, the recent chat is pointed at whatever message is now last,
        // taking its id and time. If no message is left, mid becomes null and msgTime keeps its
        // old value.
        if (deletedMessagelist.size > 0) {
            FlyDatabaseManager.MESSAGE.deleteMessages(deletedMessagelist)
            val lastMessage = FlyDatabaseManager.MESSAGE.getLastMessage(jid)
            val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
            // When archive settings are off, the chat is unarchived after any delete, in both
            // branches.
            if(!FlyCore.isArchivedSettingsEnabled()){
                recentChat?.archive = false
            }
            recentChat?.mid = lastMessage?.mid
            lastMessage?.let { recentChat?.msgTime = it.msgTime }

            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat!!)
            listener.onResponse(true, "success")
        } else {
            // No rows were removed, so mid and msgTime stay as they are and only the archive flag
            // may change.
            val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
            if(!FlyCore.isArchivedSettingsEnabled()){
                recentChat?.archive = false
            }
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat!!)
            listener.onResponse(true, "success")
        }
    }

    /**
     * The first id decides the chat user and chat type for the whole batch, so all ids are
     * expected to belong to one conversation.
     */
    private fun revokeAccessForMediaMessages(selectedMessagesWithMedia: List<String>) {
        val message = FlyDatabaseManager.MESSAGE.getMessage(selectedMessagesWithMedia[0])
        val chatType = message?.chatType
        val chatUser = message?.chatUser
        // The lookups and the XMPP request run off the calling thread; a thrown error is only
        // logged by exceptionHandler and the caller is not told.
        GlobalScope.launch(exceptionHandler) {
            // The recipients are every distinct jid among the messages plus the chat user, so the
            // chat partner is included even when absent from that list.
            val jidList: ArrayList<String> = FlyDatabaseManager.MESSAGE.getAllDifferentJidOfSelectedMessages(selectedMessagesWithMedia) as ArrayList<String>
            jidList.add(chatUser!!)
            val isGroupChat = FlyDatabaseManager.MESSAGE.getChatTypeFromMessageId(selectedMessagesWithMedia[0])
            // For group chats the target argument is the stored chatType value; otherwise it is
            // the chat user jid.
            FlyXMPP.getXMPPController().revokeMediaAccess(
                false,
                selectedMessagesWithMedia,
                jidList,
                if (isGroupChat == MessageType.GROUP_CHAT.name) chatType else chatUser, object : StanzaResponseListener {
                    // Only after the server accepts is each message's local media record cleared,
                    // with its url looked up first; a missing url becomes an empty string.
                    override fun onSuccess(resultData: Any?) {
                        selectedMessagesWithMedia.forEach { messageId ->
                            val mediaUrl = FlyDatabaseManager.MEDIA.getMediaUrl(messageId).orEmpty()
                            FlyDatabaseManager.MEDIA.clearMediaInDb(mediaUrl, messageId)
                        }
                    }

                    // On failure the media rows stay untouched and the event is only logged; no
                    // offline retry is queued here.
                    override fun onFailure(message: String) {
                        LogMessage.i("ChatManager", "deleteText #deleteMessages revokeMediaAccess failure$message")
                    }
                })
        }
    }

    /**
     * Method to Recall the messages based on the message id
     *
     * @param toJid         The user jid or group jid whose messages need to be deleted.
     * @param chatType      The Type of chat, it can be either type of "groupchat" or "chat".
     * @param markedMessages The List of message Id.
     */
    private fun deleteRecallMessages(toJid: String, chatType: String, markedMessages: List<String>): ArrayList<String> {
        LogMessage.v("ChatManager", "#chat #group deleteRecallMessages")
        // Collects the ids of messages whose delivery status is "N"; the caller deletes these rows
        // entirely.
        var deletedMessageList = ArrayList<String>()
        // The ids are sent to the server as one comma-separated string, for example [m1, m2, m3]
        // becomes "m1,m2,m3".
        val markedForDeleteIds = TextUtils.join(",", markedMessages)
        // chatType is compared to the literal "groupchat", so any other value takes the
        // single-chat path.
        if ("groupchat" == chatType) {
            // Offline, each message is handled at once. Online, only a failed send falls back to
            // the same per-message handling.
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                FlyXMPP.getXMPPController().sendGroupRecallStatus(
                    toJid,
                    "recall",
                    markedForDeleteIds,
                    object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.v("ChatManager", "#chat #group recall success $markedForDeleteIds")
                        }

                        override fun onFailure(message: String) {
                            handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, true)
                        }
                    }
                )
            } else {
                handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, true)
            }
        } else {
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                FlyXMPP.getXMPPController().sendRecallStatusForSingleChat(
                        markedForDeleteIds,
                        toJid,
                    object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.v("ChatManager", "#chat recall success $markedForDeleteIds")
                        }

                        override fun onFailure(message: String) {
                            handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, false)
                        }
                    }
                )
            } else {
                handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, false)
            }
        }
        // The recall content update applies to every marked id, regardless of connection state or
        // send outcome.
        FlyDatabaseManager.MESSAGE.updateRecallMessageContent(markedMessages)
        return deletedMessageList
    }
    /**
     * Handle offline recall log data while recall the message directly
     *
     * @param markedMessages         The list of message Ids need to store in insert query.
     * @param toJid      The Jid of the receiver.
     * @param chatType   The type of chatting.
     * @param deletedMessageList   The list of messages.
     * @param isGroup    whether group or single chat.
     */
    private fun handleOfflineDeletedRecallMessage(markedMessages: List<String>, toJid: String, chatType: String, deletedMessageList: ArrayList<String>, isGroup: Boolean) {
        // Each id is decided on its own, so one batch can mix collected ids with queued offline
        // actions.
        markedMessages.forEach { messageId ->
            offlineDeletedRecallMessageStatus(messageId, toJid, chatType, deletedMessageList, isGroup)
        }
    }

    private fun offlineDeletedRecallMessageStatus(messageId: String, toJid: String, chatType: String, deletedMessageList: ArrayList<String>, isGroup: Boolean) {
        // A message with status "N" is only added to the list. Every other message gets an offline
        // recall row, tagged for group or single chat by isGroup.
        if (FlyDatabaseManager.MESSAGE.getMessageDeliveryStatus(messageId) == "N") {
            deletedMessageList.add(messageId)
        } else if (isGroup) {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineRecallMessages(messageId, toJid, chatType, "com.contus.grouprecall")
        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineRecallMessages(messageId, toJid, chatType, "com.contus.sendrecall")
        }
    }

    /**
     * Clears the selected chat and its messages.
     *
     * @param toJid                             The user jid whose chat history need to be deleted.
     * @param chatTypeEnum                      The chat type group or chat.
     * @param clearChatExceptStarredMessages    Whether to delete the chat expect starred messages.
     * @param listener                          The listener instance.
     */
    @JvmStatic
    fun clearChat(
        toJid: String,
        chatTypeEnum: ChatTypeEnum,
        clearChatExceptStarredMessages: Boolean,
        listener: ChatActionListener
    ) {
        // Any failed check ends the call with a false response and no local change.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.CLEAR_CHAT)
            FlyUtils.validateJid(toJid)
        } catch (e: FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        // The id of the last acknowledged message bounds the clear on the server. When there is
        // none, mid is empty and only local data is cleared.
        val lastAcknowledgedMessage = FlyDatabaseManager.MESSAGE.getLastAcknowledgedMessage(toJid)
        val mid: String = if (lastAcknowledgedMessage != null) lastAcknowledgedMessage.mid else ""
        // The starred flag is sent as a string: true gives "1" and false gives "0".
        val isStarredMessage = if (clearChatExceptStarredMessages) "1" else "0"
        // Group chats are sent with the type "normal"; other types use the enum's toString. The
        // same value is later passed to revokeMediaAccess.
        val chatType = if (chatTypeEnum == ChatTypeEnum.groupchat) "normal" else chatTypeEnum.toString()
        try {
            // Only the part before '@' is sent, for example "u1@host" gives "u1".
            val jidParts = toJid.split("@")
            val isConnectedAndAuthenticated = FlyXMPP.isConnectedAndAuthenticated()
            // Exactly one of the three branches below answers the listener: online with a mid,
            // offline with a mid, or an empty mid.
            if (isConnectedAndAuthenticated && mid.isNotEmpty()) {
                FlyXMPP.getXMPPController().sendClearMessage(
                                jidParts[0], chatType, isStarredMessage,
                             "1", mid,
                     object : StanzaResponseListener {
                    // Online, the local clear waits for the server's success; on failure the local
                    // data stays.
                    override fun onSuccess(resultData: Any?) {
                        clearChatInDb(clearChatExceptStarredMessages, toJid)
                        FlyExtensions.runOnUiThread {
                            listener.onResponse(true, "clear chat success")
                        }
                    }

                    override fun onFailure(message: String) {
                        FlyExtensions.runOnUiThread {
                            listener.onResponse(false, "clear chat failure")
                        }
                    }
                })
            } else if (!FlyXMPP.isConnectedAndAuthenticated() && mid.isNotEmpty()) {
                // Offline, the request is queued with the same arguments and the local clear
                // happens immediately, so the caller sees success before the server is told.
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(jidParts[0], chatType, isStarredMessage, "1",
                    "com.contus.clear.messages", mid)
                clearChatInDb(clearChatExceptStarredMessages, toJid)
                FlyExtensions.runOnUiThread {
                    listener.onResponse(true, "clear chat success")
                }
            }
            if (mid.isEmpty()) {
                clearChatInDb(clearChatExceptStarredMessages, toJid)
                FlyExtensions.runOnUiThread {
                    listener.onResponse(true, "clear chat success")
                }
            }
            // Media revocation runs after every branch, including a failed server clear, because
            // it does not wait for the callbacks.
            revokeMediaAccess(toJid, chatType, clearChatExceptStarredMessages)
        } catch (exp: Exception) {
            // Unexpected errors thrown while sending or clearing are logged and reported as a
            // false response with the exception message.
            LogMessage.e(exp)
            listener.onResponse(false, exp.message.toString())
        }
    }

    /**
     * The recent chat's message is cleared first. The flag then chooses
     * deleteLeastLikedMessagesOfUser or deleteMessagesOfUser for the jid.
     */
    private fun clearChatInDb(clearChatExceptStarredMessages: Boolean, toJid: String) {
        FlyDatabaseManager.RECENT_CHAT.clearRecentChatMessage(toJid)
        if (clearChatExceptStarredMessages){
            FlyDatabaseManager.MESSAGE.deleteLeastLikedMessagesOfUser(toJid)
        } else {
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(toJid)
        }
    }

    private fun revokeMediaAccess(toJid: String, chatType: String, clearExceptStarredMessages: Boolean) {
        // Types other than "groupchat" are keyed by the id from Utils.getIdFromJid; "groupchat"
        // keeps the full jid.
        val jid = if ("groupchat" != chatType) Utils.getIdFromJid(toJid) else toJid
        val users = HashMap<String, String>()
        users[jid] = chatType
        // Online, the file paths are read in a coroutine and revoked in one request. Offline, a
        // single pending action records the jid, the type and the starred flag.
        if (AppUtils.isNetConnected(applicationContext)) {
            GlobalScope.launch(exceptionHandler) {
                // When starred messages are kept, only the paths from
                // getAllUnSelectedFileLocalPathFromEachUserChat are revoked.
                val mediaUrls: List<String> = if (clearExceptStarredMessages) {
                    FlyDatabaseManager.MESSAGE.getAllUnSelectedFileLocalPathFromEachUserChat(users.keys.toList())
                } else {
                    FlyDatabaseManager.MESSAGE.getAllFileLocalPathFromEachUserChat(users.keys.toList())
                }
                // No request is made when the chat has no media paths.
                if (mediaUrls.isNotEmpty()) {
                    FlyXMPP.getXMPPController().revokeMediaAccessForClearChat(mediaUrls, object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            // On success the paths are cleared locally as one comma-joined string.
                            FlyDatabaseManager.MEDIA.clearMediaInDb(mediaUrls.joinToString(","))
                        }

                        override fun onFailure(message: String) {
                            LogMessage.v("ChatManager", "clearChat #clearChat revokeMediaAccess failure$message")
                        }
                    })
                }
            }
        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineMediaRevokeAccess(jid, chatType, clearExceptStarredMessages, "com.contus.clearconversation")
        }
    }

    /**
     * Deletes the chat for each jid provided from recent chat and clear the chat of the jid from db
     *
     * @param recentChatJidList   the list of jid whose chat needs to be removed
     * @param chatActionListener the listener to listen the api response
     */
    @JvmStatic
    fun deleteRecentChats(
        recentChatJidList: List<String>,
        chatActionListener: ChatActionListener
    ) {
        // Checks run in order: licence, DELETE_CHAT feature (403), non-empty list (803), then
        // group membership. The first failure ends the call with a false response.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            if (!validateFeatureAvailability(FeaturesList.DELETE_CHAT))
                throw FlyException(applicationContext.getString(R.string.fly_error_forbidden_exception), null, 403)
            if (recentChatJidList.isEmpty())
                throw FlyException("JID list can't be empty", null, 803)
            checkUserIsInGroup(recentChatJidList)
        } catch (e: FlyException) {
            chatActionListener.onResponse(false, e.message.toString())
            return
        }
        // Maps the key (the id for user chats, the full jid for groups) to its roster type; media
        // revocation after the loop uses this map.
        val usersMap = HashMap<String, String>()
        recentChatJidList.forEach {
            // An invalid jid reports an error and returns from the whole method, because forEach
            // is inline. Later jids, media revocation and the recent-chat delete are skipped,
            // while earlier jids have already been sent or queued.
            if (ContactManager.isValidJid(it)) {
                // The roster entry and the recent chat must exist for each valid jid, since both
                // lookups are force-unwrapped.
                val chatType: String = FlyDatabaseManager.ROSTER.getRoster(it)!!.rosterType
                if ("groupchat" != chatType) {
                    val idFromJid = Utils.getIdFromJid(it)
                    usersMap[idFromJid] = chatType
                } else {
                    usersMap[it] = chatType
                }
                val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(it)!!
                // A null mid becomes an empty string.
                val mid = if (recentChatOfUser.mid != null) recentChatOfUser.mid else ""
                val jidParts = it.split("@")
                // Both flags are sent as "0", whereas clearChat sends "1" as the fourth argument.
                if (FlyXMPP.isConnectedAndAuthenticated()) {
                    FlyXMPP.getXMPPController().sendClearMessage(
                        jidParts[0], chatType,
                        "0",
                        "0", mid,
                        object : StanzaResponseListener {
                            // Online, the listener hears once per jid, so three jids give three
                            // responses.
                            override fun onSuccess(resultData: Any?) {
                                chatActionListener.onResponse(
                                    true,
                                    "deleteRecentChat success jid: ${jidParts[0]}"
                                )
                            }

                            override fun onFailure(message: String) {
                                chatActionListener.onResponse(
                                    false,
                                    "deleteRecentChat failure for jid: ${jidParts[0]}"
                                )
                                // A failed send is queued as an offline clear with an empty mid
                                // rather than the mid that was just sent.
                                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(
                                    jidParts[0], chatType,
                                    "0",
                                    "0",
                                    "com.contus.clear.messages", ""
                                )
                            }
                        }
                    )
                } else {
                    FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(jidParts[0], chatType,
                        "0",
                        "0",
                        "com.contus.clear.messages",
                        "")
                }
            } else {
                chatActionListener.onResponse(
                    false,
                    applicationContext.getString(R.string.fly_error_invalid_jid) + " " + 803
                )
                return
            }
        }
        // Both steps run only when every jid was valid, after all requests were sent or queued.
        revokeMediaAccessForRecentChats(usersMap)
        deleteSelectedRecent(recentChatJidList)
    }

}
