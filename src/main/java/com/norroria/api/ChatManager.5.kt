/*
 * Clears conversations and forwards stored messages to one recipient or to several. The public
 * entry points first check the licence, feature, connectivity and inputs; a failed check is
 * reported through ChatActionListener with isSuccess false, and the method returns early.
 * Otherwise the selected IDs are split into media and non-media. Any media in the selection sends
 * the whole selection through a background access request, whose callback does the forwarding. A
 * selection with no media is loaded, sorted by time and forwarded at once. applicationContext must
 * be assigned before any call, because every path uses it for strings or connectivity checks.
 */
package com.norroria.api

import android.content.Context
import android.text.TextUtils
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.api.broadcast.BroadcastManager
import com.norroria.api.contacts.ContactManager
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.Roster
import com.norroria.service.UserOperations
import com.norroria.utils.ChatUtils
import com.norroria.utils.ForwardApiUtils
import com.norroria.utils.MediaMessageSegregator
import com.norroria.utils.Utils
import kotlin.comparisons.compareValues
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ChatManager {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, so every public method here depends on it being set
     * first.
     */
    lateinit var applicationContext: Context

    // Logs errors thrown in background coroutines
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogMessage.e("ChatManager", exception.message)
    }

    /**
     * These three fields are assigned together only by setMarkAsReadMessageIdAndJid, and each call
     * replaces the previous values.
     */
    private var fromMessageTimeStamp: String? = null

    private var toMessageTimeStamp: String? = null

    private var userJid: String? = null


    /**
     * throws exception if the user is still a member of any group in [recentChatJidList]
     */
    private fun checkUserIsInGroup(recentChatJidList: List<String>) {
        // Only reads data: the first group JID that still lists the current user as a member stops
        // the scan with a FlyException, so nothing in the list is touched by this check.
        recentChatJidList.forEach { jid ->
            if (GroupManager.isValidGroupJid(jid) && FlyDatabaseManager.GROUP_USER.isUserOfGroup(jid, Prefs.getUserJID())) {
                // 808 is the error code carried with the leave-then-delete message.
                throw FlyException(applicationContext.getString(R.string.fly_error_leave_then_delete), 808)
            }
        }
    }

    /**
     * When online, the revoke runs in a GlobalScope coroutine whose errors are only logged. When
     * offline, one queued action stores the keys and the values as comma-joined strings in the
     * map's iteration order, e.g. {a=x, b=y} gives "a,b" and "x,y".
     */
    private fun revokeMediaAccessForRecentChats(usersMap: HashMap<String, String>) {
        if (AppUtils.isNetConnected(applicationContext)) {
            GlobalScope.launch(exceptionHandler) {
                revokeMediaAccessForRecentChatsInBackground(usersMap)
            }
        } else
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineMediaRevokeAccess(TextUtils.join(",", usersMap.keys),TextUtils.join(",", usersMap.values),
                    false, "com.contus.clearmultipleconversation")
    }

    /**
     * For each JID, the messages and the recent-chat entry are removed first; the roster is read
     * afterwards only to decide whether the entry was a broadcast that must also be deleted.
     */
    private fun deleteSelectedRecent(recentList: List<String>) {
        for (i in recentList.indices) {
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(recentList[i])
            FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(recentList[i])
            val roster = FlyDatabaseManager.ROSTER.getRoster(recentList[i])
            if (roster?.rosterType == "broadcast") {
                var jid = recentList[i]
                // A bare user ID without "@" is turned into a full JID before it is handed to the
                // broadcast delete or the offline queue.
                if (!jid.contains("@"))
                    jid = Utils.getJidFromUser(recentList[i])
                // Online deletes the broadcast immediately; offline queues the deletion so it can
                // be replayed later.
                if (AppUtils.isNetConnected(applicationContext))
                    BroadcastManager.deleteBroadcast(jid)
                else
                    FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteGroupOrBroadCast(jid, "com.contus.delete.broadcast")
            }
        }
    }

    /**
     * Clears all the conversations
     *
     * @param chatActionListener callback for the result
     */
    @JvmStatic
    fun clearAllConversation(chatActionListener: ChatActionListener) {
        LogMessage.d("ChatManager", "#chat#group clearAllConversation()")
        // The checks run in this order: licence, then CLEAR_CHAT feature availability, then
        // internet. The first failure is the one reported.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.CLEAR_CHAT)
            FlyUtils.validateInternetAvailability(applicationContext)
        } catch (exception : FlyException) {
            chatActionListener.onResponse(isSuccess = false, ex = exception.message.toString())
            return
        }
        // The clearing work runs off the caller's thread, so this method returns before it
        // finishes; the listener is handed to the background routine.
        GlobalScope.launch(exceptionHandler) {
            clearAllConversationInBackground(chatActionListener)
        }
    }


    /**
     * Method used to forward the given messages to the given jid
     */
    @JvmStatic
    fun forwardMessages(messageIds: List<String>, toUser: String, chatType: ChatTypeEnum, listener: ChatActionListener) {
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateInternetAvailability(applicationContext)
            // An empty ID list is reported before the recipient is checked. The recipient must be
            // a valid user JID or group JID.
            if (messageIds.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            else if (!ContactManager.isValidJid(toUser) && !GroupManager.isValidGroupJid(toUser))
                FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } catch (e : FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        val messageIdsWithMedia = ArrayList<String>()
        val messageIdsWithoutMedia = ArrayList<String>()
        // Both lists come from the same segregator over the caller's IDs.
        val mediaMessageSegregator = MediaMessageSegregator(messageIds)
        messageIdsWithMedia.addAll(mediaMessageSegregator.getClickedMessagesWithMedia())
        messageIdsWithoutMedia.addAll(mediaMessageSegregator.getClickedMessagesWithoutMedia())
        // If any media is present, the full messageIds list, not just the media IDs, goes through
        // the access request. The non-media branch runs only when there is no media at all.
        if (messageIdsWithMedia.isNotEmpty()) {
            try {
                requestForwardAccess(messageIds, messageIdsWithMedia, toUser, chatType.toString(), object : ForwardApiUtils.OnAccessGranted {
                    override fun onAccessGranted(forwardMessageList: List<ForwardMessage>, isSuccess: Boolean) {
                        if (isSuccess) {
                            ChatUtils.forwardMessagesWithMedia(forwardMessageList, applicationContext)
                            listener.onResponse(isSuccess = true, ex = "media messages forwarding success")
                        } else {
                            listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
                        }
                    }

                })
            } catch (e: Exception) {
                LogMessage.e("ChatManager", e.message)
                listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
            }


        } else if (messageIdsWithoutMedia.isNotEmpty()) {
            val messageList = ArrayList<Message>()
            for (messageId in messageIdsWithoutMedia) {
                // The !! requires every ID to have a stored message; a missing one throws
                // NullPointerException here, outside any catch.
                val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
                messageList.add(message)
            }
            // Messages are sorted ascending by msgTime so they are forwarded in chat order, e.g.
            // times 300, 100, 200 are sent as 100, 200, 300.
            if (messageList.size > 1) {
                messageList.sortWith(Comparator { o1, o2 -> compareValues(o1.msgTime, o2.msgTime) })
            }
            ChatUtils.forwardMessages(messageList, toUser, chatType.toString(), applicationContext)
            listener.onResponse(isSuccess = true, ex = "forward messages success")
        }
    }

    private fun requestForwardAccess(messages: List<String>, messagesWithMedia: List<String>, toUser: String, chatType: String, onAccessGranted: ForwardApiUtils.OnAccessGranted) {
        // Media messages get a fresh message ID and their file URL and are added to both lists as
        // the same object. Non-media entries get empty ID and URL strings and appear only in
        // forwardMessages. The order follows the input IDs and is not sorted.
        val forwardMessages = ArrayList<ForwardMessage>()
        val forwardMediaMessages = ArrayList<ForwardMessage>()
        for (messageId in messages) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
            val messageBody = message.getMsgBody()
            if (messagesWithMedia.contains(messageId)) {
                // The recipient is reduced to the part before "@", e.g. "user1@host" becomes
                // "user1".
                val forwardMessage = ForwardMessage(FlyMessenger.generateMessageId(), messageId, messageBody.getMedia().getFileUrl(), message.getMsgTime(), toUser.split("@")[0], chatType)
                forwardMediaMessages.add(forwardMessage)
                forwardMessages.add(forwardMessage)
            } else
                forwardMessages.add(ForwardMessage("", messageId, "", message.getMsgTime(), toUser.split("@")[0], chatType))

        }
        GlobalScope.launch {
            requestForwardAccessInBackground(forwardMediaMessages, forwardMessages, onAccessGranted)
        }
    }

    /**
     * Method used to forward the given messages to multiple jidList
     */
    @JvmStatic
    fun forwardMessagesToMultipleUsers(messageIds: List<String>, jidList: List<String>, listener: ChatActionListener) {
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateInternetAvailability(applicationContext)
            // The message IDs are checked for emptiness before the JID list. Individual JIDs are
            // not validated here; unknown ones are resolved by getRostersList.
            if (messageIds.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            else if (jidList.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.JID_LIST_EMPTY)
        } catch (e : FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        val messageIdsWithMedia = ArrayList<String>()
        val messageIdsWithoutMedia = ArrayList<String>()
        val mediaMessageSegregator = MediaMessageSegregator(messageIds)
        messageIdsWithMedia.addAll(mediaMessageSegregator.getClickedMessagesWithMedia())
        messageIdsWithoutMedia.addAll(mediaMessageSegregator.getClickedMessagesWithoutMedia())
        // Recipients are resolved to rosters once, before branching, so both paths forward to the
        // same set.
        val rosterList = getRostersList(ArrayList(), jidList)
        if (messageIdsWithMedia.isNotEmpty()) {
            try {
                requestForwardAccess(messageIds, messageIdsWithMedia, rosterList, object : ForwardApiUtils.OnAccessGranted {
                    override fun onAccessGranted(forwardMessageList: List<ForwardMessage>, isSuccess: Boolean) {
                        if (isSuccess) {
                            ChatUtils.forwardMessagesWithMedia(forwardMessageList, applicationContext)
                            listener.onResponse(isSuccess = true, ex = "media messages forwarding success")
                        } else {
                            listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
                        }
                    }

                })
            } catch (e: Exception) {
                LogMessage.e("ChatManager", e.message)
                listener.onResponse(isSuccess = false, applicationContext.getString(R.string.fly_media_forward_failure_message))
            }

        } else if (messageIdsWithoutMedia.isNotEmpty()) {
            // Unlike the single-recipient path, retrieveMessageList skips IDs with no stored
            // message instead of throwing.
            forwardMessagesToRosterList(retrieveMessageList(messageIdsWithoutMedia), rosterList)
            listener.onResponse(isSuccess = true, ex = "forward messages success")
        }
    }

    private fun retrieveMessageList(messageIds: List<String>): List<Message> {
        val messageList = ArrayList<Message>()
        for (messageId in messageIds) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null)
                messageList.add(message)
        }
        if (messageList.size > 1)
            // sortBy is stable, so messages with equal msgTime keep their input order.
            messageList.sortBy { it.msgTime }
        return  messageList
    }

    /**
     * Every roster receives the whole sorted list, with its rosterType passed as the chat type.
     */
    private fun forwardMessagesToRosterList(messageList: List<Message>, rosterList: List<Roster>) {
        for (i in rosterList.indices) {
            ChatUtils.forwardMessages(messageList, rosterList[i].jid, rosterList[i].rosterType, applicationContext)
        }
    }


    /**
     * A JID with no roster gets a temporary roster of type "chat" inserted and read back. If it is
     * still missing, the JID is left out.
     */
    private fun getRostersList(rosterList: ArrayList<Roster>, jidList: List<String>) : List<Roster> {
        try {
            for (jid in jidList) {
                val roster: Roster? = FlyDatabaseManager.ROSTER.getRoster(jid)
                if (roster != null)
                    rosterList.add(roster)
                else {
                    UserOperations.insertTempRoster(jid, "chat")
                    val _roster: Roster? = FlyDatabaseManager.ROSTER.getRoster(jid)
                    if (_roster != null)
                        rosterList.add(_roster)
                }
            }
        } catch (e : Exception) {}
        return rosterList
    }

    private fun requestForwardAccess(messages: List<String>, messagesWithMedia: List<String>, rosterList: List<Roster>, onAccessGranted: ForwardApiUtils.OnAccessGranted) {
        val forwardMessages = ArrayList<ForwardMessage>()
        val forwardMediaMessages = ArrayList<ForwardMessage>()
        // This builds one ForwardMessage per message and roster pair, grouped by message, e.g. 2
        // messages and 3 rosters give 6 entries. Each media entry gets its own generated ID, so
        // every recipient's copy is distinct.
        for (messageId in messages) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
            val messageBody = message.getMsgBody()
            // A message whose body is null contributes no entries for any recipient.
            if (messageBody != null) {
                for (roster in rosterList) {
                    if (messagesWithMedia.contains(messageId)) {
                        val forwardMessage = ForwardMessage(FlyMessenger.generateMessageId(), messageId, messageBody.getMedia().getFileUrl(), message.getMsgTime(), roster.jid, roster.rosterType)
                        forwardMediaMessages.add(forwardMessage)
                        forwardMessages.add(forwardMessage)
                    } else {
                        forwardMessages.add(ForwardMessage("", messageId, "", message.getMsgTime(), roster.jid, roster.rosterType))
                    }
                }
            }
        }
        GlobalScope.launch {
            requestRosterForwardAccessInBackground(forwardMediaMessages, forwardMessages, onAccessGranted)
        }
    }

    /**
     * Only one range is held at a time: each call overwrites the JID and both timestamps from the
     * previous call.
     */
    internal fun setMarkAsReadMessageIdAndJid(jid : String,mFromMessageTimeStamp : String,mToMessageTimeStamp : String){
        this.fromMessageTimeStamp = mFromMessageTimeStamp
        this.toMessageTimeStamp = mToMessageTimeStamp
        this.userJid = jid
    }

}
