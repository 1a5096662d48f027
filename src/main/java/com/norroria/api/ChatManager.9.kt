/*
 * ChatManager is a singleton of static-callable chat helpers: recent-chat checks, call-message
 * sending, group chat summaries, a recent-chat pin limit, and mute settings. To build summaries,
 * fetchChatSummaryForUnReadGroupChat reads unread group JIDs from the recent-chat store and loads
 * each group's text messages as "sender:text" lines. It calls FlyCore for a summary only when a
 * group has at least ten such lines and still has unread messages. Mute updates split and validate
 * JIDs, check group membership, then pass a MuteStatusRequestModel to a server helper. The global
 * mute flag is kept in shared preferences under a single key, and the pin limit is held in memory
 * only.
 */
package com.norroria.api

import android.content.Context
import android.util.Log
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.contacts.ContactManager
import com.norroria.flycall.webrtc.GroupCallDetails
import com.norroria.flycommons.Constants
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.utils.GroupMentionConvertUtils
import java.util.ArrayList
import kotlin.properties.Delegates

object ChatManager {
    private const val TAG = "ChatManager"
    /**
     * Must be assigned before fetchChatSummaryForUnReadGroupChat formats mention messages; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    private var baseUrl: String? = null

    private var containsRecalled by Delegates.notNull<Boolean>()
    private var canBeStarred by Delegates.notNull<Boolean>()
    private var canBeStarredSet by Delegates.notNull<Boolean>()
    private var canBeUnStarred by Delegates.notNull<Boolean>()
    private var canBeUnStarredSet by Delegates.notNull<Boolean>()
    private var canBeShared by Delegates.notNull<Boolean>()
    private var canBeSharedSet by Delegates.notNull<Boolean>()
    private var canBeForwarded by Delegates.notNull<Boolean>()
    private var canBeForwardedSet by Delegates.notNull<Boolean>()
    private var canBeCopied by Delegates.notNull<Boolean>()
    private var canBeCopiedSet by Delegates.notNull<Boolean>()
    private var canBeReplied by Delegates.notNull<Boolean>()
    private var canShowInfo by Delegates.notNull<Boolean>()
    private var canShowReport by Delegates.notNull<Boolean>()

    /**
     * Check whether the user/group is included in recent chat
     * @param jid          JID of user/group
     * @return Returns true if the user/group exists in recent chat
     * @throws        FlyException if the jid is invalid
     */
    @JvmStatic
    fun getIsRecentChatOfUser(jid: String): Boolean {
       //validating the jid
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid)) {
            //jid is valid
        } else {
            // A JID passes if it validates as either a user JID or a group JID; anything else is
            // rejected with error code 799, the code this object uses for every argument error.
            LogMessage.e("FlyCore", "isRecentChatUser() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }

        //check whether the user/group exists in recent chat
        return FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid) != null
    }

    /**
     * A method to send the call message for the given call
     * @param details   GroupCallDetail Object
     * @param users   List of user jids
     * @param invitedUsers    List of invited user jids
     * @param callMetaDataArray   List of callMetaData
     *
     */

    @JvmStatic
    fun sendCallMessage(details: GroupCallDetails, users: List<String>, invitedUsers: List<String>, callMetaDataArray: Array<CallMetaData>? =  arrayOf()) {
        // Arguments are forwarded unchanged; when the caller omits callMetaDataArray, an empty
        // array is passed rather than null.
        CallMessenger.sendCallMessage(details,users,invitedUsers,callMetaDataArray)
    }

    @JvmStatic
    fun getUnReadGroupChatJidForChatSummary() :List<String>{
        // A null result from the store becomes an empty list, so the summary loop simply runs zero
        // times.
        val unReadGroupChatJidForChatSummary = FlyDatabaseManager.RECENT_CHAT.getGroupJidForChatSummary() ?: emptyList()
        Log.d(TAG, "#chat #chatsummary getUnReadGroupChatJidForChatSummary: size: ${unReadGroupChatJidForChatSummary.size}")
        return unReadGroupChatJidForChatSummary
    }

    @JvmStatic
    fun getGroupChatCountEligibleForChatSummary(): Int {
        // The count comes straight from the recent-chat store and is not derived from the JID list
        // above.
        val groupChatCountEligibleForChatSummary = FlyDatabaseManager.RECENT_CHAT.getUnReadGroupJidEligibleForChatSummaryCount()
        Log.d(TAG, "#chat #chatsummary groupChatCountEligibleForChatSummary: $groupChatCountEligibleForChatSummary")
        return groupChatCountEligibleForChatSummary
    }

    /**
     * Reads the current unread count from the store on every call; nothing is cached here.
     */
    private fun getUnreadChatCountForJid(chatJid: String): Int {
        Log.d(TAG, "#chat #chatsummary getUnreadChatCountForJid: $chatJid")
        return FlyDatabaseManager.RECENT_CHAT.getUnReadMessageCountForJid(chatJid)
    }

    @JvmStatic
    fun fetchChatSummaryForUnReadGroupChat() {
        val unReadGroupJidForChatSummary = getUnReadGroupChatJidForChatSummary()
        for (unReadGroupJid in unReadGroupJidForChatSummary) {
            // Asks the message store for the group's initial batch with a limit of 20 and type
            // "text"; the loop below still filters again on msgType.
            val messageList: List<Message> =
                FlyDatabaseManager.MESSAGE.getMessagesForUserWithLimitInitialData(
                    unReadGroupJid,
                    20,
                    "text"
                );
            val conversationMsgList: ArrayList<String> = arrayListOf()
            for (message in messageList) {
                if (message.msgBody != null) {
                    // When a message has at least one mentioned user, the text comes from
                    // GroupMentionConvertUtils.formatMentionText, which needs applicationContext;
                    // otherwise the raw body text is used.
                    var msg: String =   if (message.msgBody.mentionedUsersIds != null && message.msgBody.mentionedUsersIds.size > 0) {
                        val msgBody = GroupMentionConvertUtils.formatMentionText(applicationContext, message).msgBody
                        val mentionMessage = msgBody.message;
                        getSenderName(message) + ":" + mentionMessage
                    } else {
                        getSenderName(message) + ":" + message.msgBody.message
                    }
                    Log.d(TAG, "#chatsummary message: $msg")
                    // A line is built for every message with a body, but only "text" messages are
                    // kept. For example, 12 messages including 3 of another type leave 9 lines,
                    // which is below the threshold.
                    if (message.msgType.equals("text")) {
                        conversationMsgList.add(msg)
                    }
                }
            }

            val joinToString = conversationMsgList.joinToString(separator = ",")
            Log.d(TAG, "#chatsummary conversationMsgList: $conversationMsgList")
            // a summary is requested only when there are at least 10 text messages
            if (conversationMsgList.size < 10) {
                Log.d(TAG, "#chatsummary no conversationMsgList is less then 10 text message: $conversationMsgList")
                // The group is skipped without any request, and the loop moves on to the next JID.
                continue
            } else {
                checkAndGetChatSummaryFromApi(conversationMsgList, unReadGroupJid)
            }
        }
    }

    private fun checkAndGetChatSummaryFromApi(
        conversationList: ArrayList<String>,
        unReadGroupJid: String
    ) {
        // Any exception is caught and logged here, so one failing group does not stop the caller's
        // loop over the remaining groups.
        try {
            Log.d(
                TAG,
                "#chatsummary conversationMsgList: $conversationList unReadGroupJid:$unReadGroupJid unReadCount ${getUnreadChatCountForJid(unReadGroupJid)}"
            )
            // The unread count is re-read at request time, and a count of zero means no summary is
            // requested even when ten or more lines were collected.
            if (getUnreadChatCountForJid(unReadGroupJid) > 0) {
                FlyCore.getChatSummaryForGroupJid(
                    conversationMsgs = conversationList,
                    jid = unReadGroupJid
                )
            } else {
                Log.d(
                    TAG,
                    "#chatsummary getChatSummaryFromApi:  no unread chat message so ignore " +
                            "unReadGroupJid:$unReadGroupJid"
                )
            }
        } catch (e: Exception) {
            Log.d(TAG, "#chatsummary checkAndGetChatSummaryFromApi: Error")
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getChatSummary(groupJid :String): String {
        Log.d(TAG, "#chatsummary getChatSummary:  groupJid:$groupJid")
        // This uses the one-argument FlyCore overload, unlike the list-taking form that requests a
        // new summary.
        return FlyCore.getChatSummaryForGroupJid(groupJid)
    }

    /**
     * Get the media image base url
     */
    @JvmStatic
    fun getImageUrl():String{
        // The URL is built by plain concatenation, so a base of "x/" yields "x/media/"; no
        // separator is inserted, so the configured base must already end with one.
        return if(Constants.getBaseUrl().isNotEmpty()){
            "${Constants.getBaseUrl()}media/"
        }else{
            // An empty base URL throws instead of returning a bare "media/" path.
            throw FlyException(FlyExtensions.getString(R.string.fly_domain_base_url_not_configured_error_message),799)
        }
    }

    /**
     * This is 0 until setMaximumPinningForRecentChat is called, and it is held only in memory for
     * the life of the process.
     */
    private var maximumRecentChatPin:Int = 0
    //set maximum pin chat count

    /**
     * To set Pinning limit for Recent Chats
     * @param maxPinChat   maximum allowed pin chat count(Default count is 4)
     * @return Returns SDK Instance
     */
    @JvmStatic
    fun setMaximumPinningForRecentChat(maxPinChat: Int = 4) : ChatManager {
        // No range check is made, so zero or negative values are stored as given; returning this
        // lets calls be chained.
        maximumRecentChatPin = maxPinChat
        return this
    }

    //get maximum pin chat count
    @JvmStatic
    fun getMaximumRecentPinChatCount() : Int {
        return maximumRecentChatPin
    }

    /**
     *Update the mute status of the given user and group chats
     *@param jidList     - List of user and group Jids
     *@param muteStatus   - true to mute (1), false to unmute (0)
     *@return No Return value
     */

    @JvmStatic
    fun updateChatMuteStatus(jidList: List<String>, muteStatus: Boolean) {

        // Check for validity of jidList
        val singleChatJidList = mutableListOf<String>()
        val groupChatJidList = mutableListOf<String>()
        // An empty list is rejected before any validation, so a server request never carries no
        // JIDs.
        if(jidList.isEmpty()) throw FlyException("jidList can't be empty",799)
        // As a side effect, this fills the two mutable lists, sorting each valid JID into the
        // single-chat or group-chat list.
        val isValidJidList = isValidJidList(jidList, singleChatJidList,groupChatJidList)
        if (isValidJidList.first) {
            //jid is valid
        } else {
            LogMessage.e("ChatManager", "updateUserMuteStatus() - invalid jid: ${isValidJidList.second}")
            throw FlyException("Invalid Jid: ${isValidJidList.second}", 799)

        }

        // Check for the current user availability for group jidList
        if (!isAvailableFromGroup(groupChatJidList)) {
            // Membership is checked only for group JIDs; single-chat JIDs need no such check.
            LogMessage.e("ChatManager", "#updateChatMuteStatus current user is not a member of the group")
            throw FlyException("Current user is not a member of the group", 799)
        }

        //call the recentChatMuteStatusUpdateToServer() to update the mute status to server
        val muteStatusRequestModel = MuteStatusRequestModel(false, if (muteStatus) 1 else 0, singleChatJidList, groupChatJidList)
        // The first model argument is false here and true in enableDisableMuteSettings, which
        // separates per-chat muting from the global setting; the Boolean is mapped to 1 or 0.
        MuteRecentChat.recentChatMuteStatusUpdateToServer(muteStatusRequestModel)
    }

    /**
     * The check stops at the first invalid JID and returns it as the second value. For example,
     * ["userA", "bad"] returns (false, "bad") with userA already added. A JID that passes the
     * group check goes to the group list first.
     */
    private fun isValidJidList(jidlist: List<String>, singleChatJidList: MutableList<String>, groupChatJidList: MutableList<String>): Pair<Boolean, String> {
        jidlist.forEach {
            if (ContactManager.isValidJid(it) || GroupManager.isValidGroupJid(it)) {
                if (GroupManager.isValidGroupJid(it))
                    groupChatJidList.add(it)
                else
                    singleChatJidList.add(it)
                //jid is valid
            } else {
                return Pair(false, it)
            }
        }
        return Pair(true, "")
    }

    /**
     * Returns false at the first group where the JID from Prefs.getUserJID() is not a member; an
     * empty list returns true.
     */
    private fun isAvailableFromGroup(groupChatJidList: List<String>): Boolean {
        try {
            groupChatJidList.forEach {
                if (!GroupManager.isMemberOfGroup(it, Prefs.getUserJID())) {
                    return false
                }
            }
        } catch (exception: Exception) {
            LogMessage.e("ChatManager", "#isAvailableFromGroup exception $exception")
        }

        return true
    }

    /**
     *muteStatus = false ->0,muteStatus = true ->1
     *@param muteStatus       - mute setting for all chats   - 0/1
     *@return No Return value
     */

    @JvmStatic
    fun enableDisableMuteSettings(muteStatus: Boolean) {
        //call the userNotificationMuteStatusUpdateToServer() to update the enableDisableMuteSettings() to server
        val muteStatusRequestModel = MuteStatusRequestModel(true, if (muteStatus) 1 else 0, emptyList())
        // The JID list is empty because this setting applies to all chats rather than to specific
        // ones.
        MuteUserNotification.userNotificationMuteStatusUpdateToServer(muteStatusRequestModel)
    }

    /**
     * Check for mute notification settings
     *@return true if mute enabled or false in other cases
     */
    @JvmStatic
    fun isMuteSettingsEnabled():Boolean{
        // Reads the same preference key that updateMuteNotification writes; no server call is
        // made.
        return Prefs.getBoolean("user_notification_mute_settings")
    }


    internal fun updateMuteNotification(isMute: Boolean){
        // Only stores the flag locally; it is internal, so only this module can change the value
        // that isMuteSettingsEnabled reports.
        SharedPreferenceManager.instance.storeBoolean("user_notification_mute_settings", isMute)
    }

    /**
     * To initialize and connect with chat server.
     *
     * @return Initialization status (true/false).
     */
    @JvmStatic
    fun connect(): Boolean {
        // Delegates to the overload that takes one argument, passing null.
        return connect(null)
    }
}
