/*
 * Keeps per-conversation chat behaviour for the SDK in one singleton. Marking a chat read writes
 * an offline receipt and the seen status "S" for each unseen message, and sends a read receipt
 * only while XMPP is up. Typing states are deduplicated per jid before going to the XMPP
 * controller. Feature flags are stored in Prefs, and selected text messages can be copied to the
 * clipboard. getMessageActions resets a shared set of flags, narrows them message by message, then
 * copies them into a MessageActions, so those three steps must run in that order within one call.
 */
package com.norroria.api

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.MessageActions
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flycommons.Constants
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.DaoSession
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.utils.ChatUtils
import com.norroria.utils.MediaChecker
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.listener.TypingStatusListener

/**
 * The object keeps an application Context in a static field, which Android lint reports as a
 * possible leak.
 */
@SuppressLint("StaticFieldLeak")
object ChatManager {

    /**
     * Must be assigned before copyTextMessages, checkXmppConnectivity, or getMessageActions meets
     * a missing message; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    /**
     * Last chat state sent for each jid, shared by single and group chats, so updateChatState can
     * drop a state equal to the previous one.
     */
    private val chatStates = HashMap<String,ChatState>()

    /**
     * markAsRead limits its query to the fromMessageTimeStamp..toMessageTimeStamp window only when
     * the jid equals userJid and both stamps are non-empty.
     */
    private var userJid: String = ""
    private var fromMessageTimeStamp: String = ""
    private var toMessageTimeStamp: String = ""

    /**
     * Gives deleteAllTables access to every DAO; must be initialized before that runs.
     */
    lateinit var daoSession: DaoSession

    @JvmStatic
    fun markAsRead(jid: String) {
        // A jid passes if it is either a valid user jid or a valid group jid.
        if (!ContactManager.isValidJid(jid) && !GroupManager.isValidGroupJid(jid)) {
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        }
        LogMessage.d(
            "ChatManager",
            "#chat #group #fetchmsg - updateMessageSeenStatus jid: $jid is working in thread ${Thread.currentThread().name}"
        )
        // The time-window query applies only to the conversation set in userJid; every other jid
        // gets all of its unseen messages.
        val messages = if (jid == userJid && fromMessageTimeStamp.isNotEmpty() && toMessageTimeStamp.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.getUnSeenMessagesUsingFromTimeStampAndToTimeStamp(jid, fromMessageTimeStamp, toMessageTimeStamp)
        } else {
            FlyDatabaseManager.MESSAGE.getUnSeenSentMessages(jid)
        }
        var i = 0
        LogMessage.d("ChatManager", "#chat #group #fetchmsg -markAsRead size: ${messages.size} ")
        CallLogger.unReadLog("markAsRead size: ${messages.size}")
        if (messages.isNotEmpty()) {
            // For each message the offline receipt is stored first, then the local status is set,
            // so the receipt is kept even when the send below is skipped.
            for (message in messages) {
                i++
                FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
                LogMessage.d(
                    "ChatManager",
                    "#chat #group #fetchmsg -markAsRead updateMessageStatus: ${message.mid} MSG_SEEN"
                )
                CallLogger.unReadLog("markAsRead updateMessageStatus: ${message.mid}-->${message.msgBody.message} MSG_SEEN")
                // Status "S" is written whether or not the receipt can be sent now.
                FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
                // Sending needs both a connection and authentication; offline, only the stored
                // offline receipt remains.
                if (FlyXMPP.isConnectedAndAuthenticated()) {
                    sendSeenReceipt(message)
                }
                LogMessage.d(
                    "ChatManager",
                    "#chat #group #fetchmsg- updateMessageSeenStatus - messages remaining : ${messages.size - i} in thread ${Thread.currentThread().name}"
                )
            }
            LogMessage.d(
                "ChatManager",
                "#chat #group #fetchmsg updateMessageSeenStatus jid: $jid is completed in ${Thread.currentThread().name}"
            )
        }else {
            LogMessage.d("ChatManager","#chat #group #fetchmsg updateMessageSeenStatus - unseen messages not found for jid: $jid is working in thread ${Thread.currentThread().name}")
            CallLogger.unReadLog("updateMessageSeenStatus - unseen messages not found")
        }
        // Runs even when no unseen messages were found, so the recent-chat unseen marker is always
        // cleared.
        FlyDatabaseManager.RECENT_CHAT.clearUnseenMsgByUnreadMessageId(jid)
    }

    /**
     * Group messages carry the group id taken from chatUser, and notification messages in a group
     * also send a participant-seen message; single chats pass "" as the group id.
     */
    private fun sendSeenReceipt(message : Message) {
        if ("groupchat" == message.chatType) {
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), Constants.getGroupId(message.chatUser), null)
            if (message.isNotificationMessage)
                FlyXMPP.getXMPPController().sendAddParticipantSeenMessage(message.chatUser, null)
        } else
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), "", null)
    }

    /**
     * Method is used to send typing status of invoking call
     * @param toUserJid  the jid value for which particular user or group, you need to send your typing status and need to display status in receiver side
     * @param chatType for single chat its "chat" for group its "groupchat"
     */
    @JvmStatic
    @Throws(FlyException::class)
    fun sendTypingStatus(
        toUserJid: String,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        LogMessage.d("ChatManager","#chat#group#typing sendTypingStatus jid: $toUserJid chatType: $chatType")
        // The chat type picks the validator, so a group jid sent as "chat" fails with JID_INVALID.
        // These checks sit outside the try block, so their errors are not caught by it.
        if (chatType == ChatTypeEnum.chat && !ContactManager.isValidJid(toUserJid)){
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } else if (chatType == ChatTypeEnum.groupchat && !GroupManager.isValidGroupJid(toUserJid)) {
            FlyUtils.flyErrorThrow(ErrorType.NOT_GROUP_JID)
        }

        // Errors while sending are only logged, so the caller gets no exception for a failed send.
        try {
            sendStatus(toUserJid, ChatState.composing, chatType, skipNewStateCondition)
        } catch (e: Exception) {
            LogMessage.e("ChatManager", e)
        }

    }

    /**
     * Method is used to stop the invoking of typing status and the state will be removed for receiver
     * @param toUserJid  the jid value for which particular user or group, you need to remove your typing status present in receiver side.
     * @param chatType for single chat its "chat" for group its "groupchat"
     */
    @JvmStatic
    fun sendTypingGoneStatus(
        toUserJid: String,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        // Same checks and error handling as sendTypingStatus, but this sends the gone state.
        LogMessage.d("ChatManager","#chat#group#typing sendTypingGoneStatus jid: $toUserJid chatType: $chatType")
        if (chatType == ChatTypeEnum.chat && !ContactManager.isValidJid(toUserJid)){
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } else if (chatType == ChatTypeEnum.groupchat && !GroupManager.isValidGroupJid(toUserJid)) {
            FlyUtils.flyErrorThrow(ErrorType.NOT_GROUP_JID)
        }

        try {
            sendStatus(toUserJid, ChatState.gone, chatType, skipNewStateCondition)
        } catch (e: Exception) {
            LogMessage.e("ChatManager", e)
        }

    }


    /**
     * With skipNewStateCondition true, updateChatState is never called, so chatStates keeps the
     * older state. For example, after a skipped "gone", a normal "composing" is still dropped if
     * "composing" was the last state stored.
     */
    private fun sendStatus(
        jid: String,
        chatState: ChatState,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        // Example: composing, composing, gone to one jid sends composing once and then gone; the
        // second composing is discarded.
        if (!skipNewStateCondition && !updateChatState(jid, chatState)) {
            //ignore the message, state remains as previous
            LogMessage.i("ChatManager","#chat#group#typing discarding chat state")
            return
        }

        if (ChatTypeEnum.groupchat == chatType) {
            FlyXMPP.getXMPPController().sendGroupTypingStatus(jid, chatState)
        } else {
            FlyXMPP.getXMPPController().sendChatTypingStatus(jid, chatState)
        }
    }

    /**
     * Returns true and stores the state when it differs from the stored one; a jid with no entry
     * compares null and so always returns true.
     */
    private fun updateChatState(messageTo: String, newState: ChatState): Boolean {
        return if (chatStates[messageTo] != newState) {
            chatStates[messageTo] = newState
            true
        } else false
    }

    /**
     * The argument defaults to false, so calling with no argument disables chat history.
     */
    @JvmStatic
    fun enableChatHistory(isEnable : Boolean = false) {
        Prefs.save("chat_history_enable", isEnable)
    }

    fun chatHistoryEnabled() : Boolean {
        return Prefs.getBoolean("chat_history_enable")
    }

    /**
     * Also defaults to false when no argument is given.
     */
    @JvmStatic
    fun emailLoginEnabled(isEnable : Boolean = false) {
        Prefs.save("email_login_enable", isEnable)
    }


    @JvmStatic
    fun isEmailLoginEnabled(): Boolean {
        return Prefs.getBoolean("email_login_enable")
    }


    @Throws(FlyException::class)
    fun copyTextMessages(messageIdList: List<String>) {
        // Messages are read in list order; missing and non-text messages are logged and skipped.
        LogMessage.d("ChatManager","#chat #group copyMessages: messageIds =>  $messageIdList")
        // An empty id list raises MESSAGE_ID_LIST_EMPTY.
        if (messageIdList.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)

        val stringBuilder = StringBuilder()

        for (index in messageIdList.indices) {
            val message: Message? = FlyDatabaseManager.MESSAGE.getMessage(messageIdList[index])
            if (message != null) {
                val messageDetail: MessageDetail? =
                    message.getMessageDetail()

                // A text message with no detail contributes an empty string.
                if (isTextMessage(message)) {
                    stringBuilder.append(
                        ChatUtils.getSpannedText(
                            messageDetail?.message ?: FlyExtensions.emptyStringFE()
                        )
                    )
                    // separate the copied texts with a new line
                    if (index != messageIdList.size - 1)
                        // The newline is added whenever the id is not last in the list, even if
                        // later ids are skipped. For example, ids [a, b, c] with c an image give
                        // "a\nb\n".
                        stringBuilder.append("\n")
                } else {
                    LogMessage.d(
                        "ChatManager",
                        "#chat copyMessages: Not a Text Message Id =>  ${messageIdList[index]}"
                    )
                }
            } else {
                LogMessage.d(
                    "ChatManager",
                    "#chat copyMessages: Message not available for message Id =>  ${messageIdList[index]}"
                )
            }
        }

        // If no id resolved to a text message, the clipboard is set to empty text.
        val clipData = ClipData.newPlainText("text", stringBuilder)
        val clipboard =
            applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clipData)
    }





    /**
     * Each canBe* flag starts true for a call, and its matching *Set latch freezes it once a
     * message turns it false. One message that fails a check therefore disables that action for
     * the whole selection.
     */
    private var canBeCopied = false

    private var canBeForwarded = false

    private var canBeShared = false
    private var canBeStarred = false
    private var canBeUnStarred = false

    private var canBeReplied = false
    private var canShowInfo = false
    private var canShowReport = false

    /**
     * Once true, getMessagesActionDetails returns MessageActions without copying any of the flags
     * into it.
     */
    private var containsRecalled = false

    private var canBeCopiedSet = false
    private var canBeForwardedSet = false

    private var canBeSharedSet = false
    private var canBeStarredSet = false
    private var canBeUnStarredSet = false



    /**
     * Every flag is reset here because the object keeps them between calls.
     */
    fun getMessageActions(messageIdList : List<String>): MessageActions {
        LogMessage.v("ChatManager","#chat #group getMessageActions messageIdList => $messageIdList")
        if (messageIdList.isEmpty())
            // An empty id list raises MESSAGE_ID_LIST_EMPTY before any flag is touched.
            FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)

        containsRecalled = false

        canBeStarred = true
        canBeStarredSet = false

        canBeUnStarred = true
        canBeUnStarredSet = false

        canBeShared = true
        canBeSharedSet = false

        canBeForwarded = true
        canBeForwardedSet = false

        canBeCopied = true
        canBeCopiedSet = false

        canBeReplied = true

        canShowInfo = true

        canShowReport = true

        for (messageId in messageIdList) {
            val message: Message? = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null) {
                if (isRecalled(message)) {
                    containsRecalled = true
                    // A recalled message stops the scan; the flags for the remaining messages are
                    // not checked.
                    break
                }

                // If copy action is already disabled then it need to be disabled for all
                if (!canBeCopiedSet)
                    // Copy survives only if every message found is a text message.
                    if (!isTextMessage(message)) {
                        canBeCopied = false
                        canBeCopiedSet = true
                    }

                setMessageActionValidations(message)
            } else {
                // A missing message is skipped here but still counts in the list size used by
                // getMessagesActionDetails.
                LogMessage.d(
                    "ChatManager",
                    "${applicationContext.getString(R.string.fly_error_message_not_available)}" +
                            " message id => $messageId"
                )
            }
        }
        return getMessagesActionDetails(messageIdList)
    }

    private fun setMessageActionValidations(message: Message) {

        // for Forward Validation
        // If forward action is already disabled then it need to apply remaining messages
        if (!canBeForwardedSet) {
            // Forward is disabled for an own message with status "N" or for a media message whose
            // file is absent.
            if (
                (message.isSender && message.status == "N")
                || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canBeForwarded = false
                canBeForwardedSet = true
            }
        }

        // for Share Validation
        // If share action is already disabled then it need to apply remaining messages
        if (!canBeSharedSet) {
            // Share is kept only if every message is media with its file present; any non-media
            // message disables it.
            if (
                (!isMediaMessage(message)
                        || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message)))
            ) {
                canBeShared = false
                canBeSharedSet = true
            }
        }

        // for Starred Validation
        // If starred action is already disabled then it need to be applied remaining messages.
        if (!canBeStarredSet) {
            // Star is disabled as soon as one message is already starred or is media with a
            // missing file.
            if (
                isStarred(message)
                || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canBeStarred = false
                canBeStarredSet = true
            }
        }
        if (!canBeUnStarredSet) {
            // Unstar stays enabled only if every message is starred.
            if (!isStarred(message)){
                canBeUnStarred = false
                canBeUnStarredSet = true
            }
        }

    }

    /**
     * method is to return the information about the action has to be enabled or disabled
     * @param messageIdList : message ids which has to check which action can be enabled
     */
    private fun getMessagesActionDetails(messageIdList: List<String>) : MessageActions {
        // Reply, info, copy and report are only decided for a single selected message; with two or
        // more ids they are all false. For example, [a, b] gives canBeCopied false even if both
        // are text.
        if (messageIdList.size == 1) {
            setMenuItemsValidations(
                FlyDatabaseManager.MESSAGE.getMessage(
                    messageIdList.first()
                )
            )
        } else {
            canBeReplied = false
            canShowInfo = false
            canBeCopied = false
            canShowReport = false
        }
        val messageActions =
            MessageActions()
        // With a recalled message, the result keeps whatever defaults MessageActions starts with.
        if (!containsRecalled) {
            messageActions.canBeCopied = canBeCopied
            messageActions.canBeForwarded = canBeForwarded
            messageActions.canBeShared = canBeShared
            messageActions.canBeFavourite = canBeStarred
            messageActions.canBeUnFavourite = canBeUnStarred
            messageActions.canBeReplied = canBeReplied
            messageActions.canShowMessageInfo = canShowInfo
            messageActions.canShowMessageReport = canShowReport
        }

        return messageActions
    }

    /**
     * method is used to validate the action has to performed for single message
     * @param message is the message
     */
    private fun setMenuItemsValidations(message: Message?) {
        // A null message leaves reply, info and report at the true values set in
        // getMessageActions.
        if (!containsRecalled && message != null) {
            // An own message with status "N" cannot be replied to.
            if (message.isSender && message.status == "N") {
                canBeReplied = false
            }
            // info is shown only for own messages, report only for received messages
            if (!message.isSender || message.status == "N"
                || isRecalled(message)
                || (isMediaMessage(message) && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canShowInfo = false
            }
            if (message.isSender){
                canShowReport = false
            }
        }
    }

    /**
     * [SDK] Sets the listener that receives typing status updates
     */
    @JvmStatic
    fun setTypingStatusListener(typingStatusListener: TypingStatusListener) {
        FlyXMPP.setTypingStatusListener(typingStatusListener)
    }

    /**
     * Unlike markAsRead, this sends each receipt without checking the connection, sends it before
     * writing status "S", ignores the time window and leaves the recent chat untouched.
     */
    private fun updateMessageSeenStatus(jid: String) {
        val messages = FlyDatabaseManager.MESSAGE.getUnSeenSentMessages(jid)
        for (message in messages) {
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), if ("groupchat" == message.chatType) Constants.getGroupId(message.chatUser) else "", null)
            FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
        }
    }

    @JvmStatic
    private fun deleteAllTables() {
        // Calls deleteAll on every DAO in daoSession, emptying each table while keeping its
        // schema.
        for (dao in daoSession.allDaos) {
            dao.deleteAll()
        }
    }

    /**
     * Method is used to check the XMPP connection status.
     * @return boolean to indicate XMPP connected or not.
     */
    internal fun checkXmppConnectivity(): Boolean {
        // Checks only isConnected, not authentication. When disconnected, it prints a FlyException
        // with code 900 instead of throwing it, then returns false.
        return if (!FlyXMPP.isConnected()) {
            FlyException(applicationContext.getString(R.string.fly_chat_server_not_connected), 900).printStackTrace()
            false
        } else true
    }
}
