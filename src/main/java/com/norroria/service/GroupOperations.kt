/*
 * Turns group events into stored state and notification messages: profile updates, participant
 * list responses, member adds and removals, and the "group created" entry. It also renders coded
 * notification models into display text. Incoming data is compared against the stored roster and
 * vcard to pick the notification text. The text becomes a Message through
 * Utils.getNotificationMessage, is written to the MESSAGE and RECENT_CHAT tables, and is then
 * passed to a closure launched on Dispatchers.Main.immediate. State is shared only through
 * FlyDatabaseManager tables, Prefs (the current user JID) and the "group_creating" shared
 * preference. Ordering matters in places: stored rows must be read before they are overwritten,
 * and sync flags are cleared only after the writes finish.
 */
package com.norroria.service

import android.content.Context

import com.norroria.CoreUtils
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.GroupManager
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.Contact
import com.norroria.flycommons.models.NotificationMessageModel
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Vcard
import com.norroria.utils.ChatUtils
import com.norroria.utils.GroupUtils
import com.norroria.utils.Utils
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Participant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Apart from TAG the object holds no fields. Every method works through the database and
 * preference singletons, so concurrent callers meet only at those stores.
 */
object GroupOperations {
    private val TAG = "GroupOperations"

    /**
     * Does nothing unless the group's vcard is already stored and no group creation is in
     * progress. Three outcomes are possible. A real profile change updates the roster and, when
     * the message is new, stores a notification. A channel-settings-only change updates the roster
     * alone. If no difference is detected, nothing is written at all, not even the roster.
     */
    fun handleGroupProfileUpdate(
        context: Context,
        stanzaId: String?,
        groupId: String?,
        updatedBy: String?,
        groupInfo: Contact,
        timestamp: String?
    ) {
        val groupMsgNotification: String
        // A non-empty value marks a group creation in progress; while it is set, profile updates
        // are ignored entirely.
        val isGroupCreating: String = SharedPreferenceManager.instance.getString("group_creating")
        // A pending offline "com.contus.group.info.update" action for this same group suppresses
        // the notification message, but the roster is still upserted below.
        val isOfflineGroupUpdate = isOfflineGroupUpdate(groupId)
        if (FlyDatabaseManager.VCARD.isVcardAvailable(groupId)
            && isGroupCreating.isEmpty()){
            // This must run before the roster upsert on the next lines. The text is derived by
            // comparing the stored roster with groupInfo; if the roster were written first, old
            // and new would match and the text would come back empty.
            val groupProfileUpdateNotificationText = getGroupProfileUpdateNotificationText(context,groupId,updatedBy,groupInfo)
            groupMsgNotification = groupProfileUpdateNotificationText
            //Check if groupMessageNotification is avoided in case group profile is not updated!
            if (groupMsgNotification.isNotEmpty() && !groupMsgNotification.contains(context.getString(R.string.fly_info_channel_settings_updated))) {
                val notificationMessageModel: Message = Utils.getNotificationMessage(stanzaId, groupId, groupMsgNotification, timestamp)
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupInfo, "groupchat", true)
                // Skips duplicate stanzas and groups with a pending offline update, so
                // re-delivered updates never create a second notification row.
                if (!FlyDatabaseManager.MESSAGE.isMessageExist(stanzaId) && !isOfflineGroupUpdate) {
                    // The sender's own update does not raise the unread count. For example, if
                    // updatedBy equals the current user's JID, updateRecentChat receives 0;
                    // otherwise it receives 1.
                    val isUnReadCount = Prefs.getUserJID() != updatedBy
                    FlyDatabaseManager.MESSAGE.insertMessage(notificationMessageModel)
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessageModel.mid, notificationMessageModel.msgTime, groupId, if (isUnReadCount) 1 else 0)
                    // Main.immediate runs the closure in place when already on the main thread,
                    // and dispatches to it otherwise.
                    GlobalScope.launch(Dispatchers.Main.immediate, block = GroupOperationsHandleGroupProfileUpdateClosure(notificationMessageModel))
                }
            } else if (groupMsgNotification.contains(context.getString(R.string.fly_info_channel_settings_updated))){
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupInfo, "groupchat", true)
            }
        }
    }

    /**
     * The when branches are tested in order and only the first match is used. If both the name and
     * the icon changed, only the name-change text is produced. The result is an empty string when
     * no branch matches, and whenever the group has no stored roster row.
     */
    private fun getGroupProfileUpdateNotificationText(context: Context, groupId: String?, updatedBy: String?, groupInfo: Contact): String {
        var notificationMessage = ""
        val oldGroupInfo: Roster? = FlyDatabaseManager.ROSTER.getRoster(groupId)
        val participantName = GroupUtils().getGroupOrParticipantName(updatedBy)
        when {
            // The name branch, like both icon branches, needs the stored roster to carry a vcard.
            oldGroupInfo?.vcard != null && oldGroupInfo.vcard.nickName != groupInfo.nickName -> {
                notificationMessage = String.format(context.getString(R.string.fly_info_group_name_change), participantName, oldGroupInfo?.vcard?.nickName, groupInfo.nickName)
            }
            // The inner if resolves to null when the new image is null, and to "" otherwise. This
            // condition is therefore true only for a non-null, non-empty new image. Example: image
            // "a.png" gives "a.png" != "", which is true; image null gives null != null, which is
            // false. CoreUtils.isDataModified must also report a difference from the stored image.
            oldGroupInfo?.vcard != null && groupInfo.image != (if (groupInfo.image == null) null else "") && CoreUtils.isDataModified(groupInfo.image, oldGroupInfo.vcard.image) -> {
                notificationMessage = String.format(context.getString(R.string.fly_info_group_icon_change), participantName)
            }
            // This mirrors the previous test. It is true when the new image is null (null == null)
            // or exactly "" ("" == ""). Combined with isDataModified, that counts as the icon
            // being removed.
            oldGroupInfo?.vcard != null && groupInfo.image == (if (groupInfo.image != null) "" else null) && CoreUtils.isDataModified(groupInfo.image, oldGroupInfo.vcard.image) -> {
                notificationMessage = String.format(context.getString(R.string.fly_info_group_icon_remove), participantName)
            }
            // Unlike the branches above, this one needs only a stored roster row, not its vcard.
            oldGroupInfo != null && isChannelSettingsUpdated(oldGroupInfo, groupInfo) -> {
                notificationMessage = context.getString(R.string.fly_info_channel_settings_updated)
            }
        }
        return notificationMessage
    }

    /**
     * Returns true if any of the five fields differ. The comparison uses Kotlin ==, so a null on
     * one side and "" on the other counts as a change.
     */
    private fun isChannelSettingsUpdated(oldGroupInfo: Roster, newGroupInfo: Contact): Boolean {
        return (oldGroupInfo.history == newGroupInfo.history
                && oldGroupInfo.accessMode == newGroupInfo.accessMode
                && oldGroupInfo.messageMode == newGroupInfo.messageMode
                && oldGroupInfo.description == newGroupInfo.description
                && oldGroupInfo.inviteUri == newGroupInfo.inviteUri)
                .not()
    }

    /**
     * Scans every offline action of the group-info-update type and stops at the first whose
     * "group_id" equals groupJid. The comparison is nullable ==, so a null groupJid matches an
     * action whose group_id reads back as null. An empty action list returns false.
     */
    private fun isOfflineGroupUpdate(groupJid: String?): Boolean {
        var isCurrentGroupProfileUpdate = false
        val list: List<OfflineAction> = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.group.info.update")
        if (list.isNotEmpty()) {
            for (updateAction in list) {
                val groupJidOffline: String? = updateAction.getJSONObjectData<String>("group_id", String::class.java)
                if (groupJidOffline == groupJid) {
                    isCurrentGroupProfileUpdate = true
                    break
                }
            }
        }
        return isCurrentGroupProfileUpdate
    }

    @Synchronized
    fun handleGetGroupParticipantsResponse(groupJid: String,
                                           participantlist: List<Participant>,
                                           groupDetails: Contact?,
                                           stanzaResponseListener: StanzaResponseListener?
    ) {
        // With no group details nothing is written, and the stanza listener is never notified
        // because the closure at the end is not reached.
        if (groupDetails == null)
            return

        //For handling all participants in the group user and roster user account.
        val allParticipantsList:MutableList<Participant> =  mutableListOf()
        // Takes a mutable copy so the caller's list is never modified.
        allParticipantsList.addAll(participantlist)

        //For handling group active participants (those with an affiliation) in the group user account.
        val activeUserList:MutableList<Participant> = mutableListOf()
        // Only participants with a non-null, non-empty affiliation count as active. Participants
        // without one are dropped from the group-user table after the delete below.
        for(participant in allParticipantsList){
            if(participant.affiliation!= null && participant.affiliation.isNotEmpty()){
                activeUserList.add(participant)
            }
        }

        //Updated group details in the DB
        groupDetails.jid = groupJid
        // The group row is written with the given JID and marked as not needing a roster sync
        // before its members are processed.
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupDetails, "groupchat")
        UserOperations.disableRosterSync(groupJid)


        // An empty response leaves the existing group users untouched. A non-empty response that
        // has no active participants clears the group's users and inserts none.
        if(allParticipantsList.isNotEmpty()) {
            //Delete all existing participants from DB
            FlyDatabaseManager.GROUP_USER.deleteGroupUsers(groupJid)
        }

        //Insert all active participants, updating their roster details only when a roster sync is needed.
        val currentUserID =  Prefs.getUserJID()
        // Every active participant gets a group-user row. Their roster contact is refreshed only
        // when UserOperations says a sync is needed, and never for the current user. Name,
        // nickname, mobile number and email are decrypted with the participant's JID before
        // storage.
        for(participant in activeUserList){
            if(UserOperations.doesRosterNeedSync(participant.jid) &&
                currentUserID != participant.jid){
                // The contact is stored under the participant's JID, so the JID is set on it
                // before the roster upsert.
                participant.contact.jid = participant.jid
                participant.contact.name = FlyUtils.decryptProfileString(participant.contact.name, participant.jid)
                participant.contact.nickName = FlyUtils.decryptProfileString(participant.contact.nickName,participant.jid)
                participant.contact.mobileNumber = FlyUtils.decryptProfileString(participant.contact.mobileNumber,participant.jid)
                participant.contact.email = FlyUtils.decryptProfileString(participant.contact.email,participant.jid)
                participant.contact.isAdminBlocked = participant.isAdminBlocked
                //Update the contacts from the roster
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(participant.contact, "chat")
                UserOperations.disableRosterSync(participant.jid)
            }
            //UPDATE THE PARTICIPANT DETAILS.
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(groupJid, participant.jid, participant.affiliation,
                participant.id)
        }
        // The participants-sync flag is cleared only after every group-user row is written, and
        // only then is the listener's closure launched.
        disableParticipantsSyncedNeeded(groupJid)
        GlobalScope.launch(Dispatchers.Main.immediate, block = GroupOperationsHandleGetGroupParticipantsResponseClosure(groupJid, stanzaResponseListener))
    }

    /**
     * Builds the exit text from the removed participant and the sender, then stores it. Unlike the
     * add path, there is no membership or duplicate check here. The unread count is 0 when the
     * current user sent the removal and 1 otherwise.
     */
    fun generateAndInsertUserRemovedNotification(context: Context?, stanzaId: String?, groupId: String?, participant: Participant, sentFrom: String?, timestamp: String?){
        val addedNotification: String = GroupUtils().getParticipantExitInfo(context, participant.jid, sentFrom)
        val notificationMessage: Message = Utils.getNotificationMessage(stanzaId, groupId, addedNotification, timestamp)
        val isUnReadCount = Prefs.getUserJID() != sentFrom
        FlyDatabaseManager.MESSAGE.insertMessage(notificationMessage)
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessage.mid, notificationMessage.msgTime, groupId, if (isUnReadCount) 1 else 0)
        GlobalScope.launch(Dispatchers.Main.immediate, block = GroupOperationsGenerateAndInsertUserRemovedNotificationClosure(notificationMessage))
    }

    /**
     * Looks up the message whose id is "groupcreated" plus the group JID. If its body text equals
     * createdInfoTxt, its time is moved to the epoch of timeStamp, it is saved, and the method
     * returns true. A missing message or a null body returns false with no write.
     */
    private fun doesGroupCreatedInfoExists(groupJid: String, createdInfoTxt: String?, timeStamp: String?): Boolean {
        val groupInfoNotification: Message? = FlyDatabaseManager.MESSAGE.getMessage("groupcreated" + groupJid)
        if (groupInfoNotification?.msgBody != null && groupInfoNotification.msgBody.getMessage() == createdInfoTxt) {
            groupInfoNotification.msgTime = Utils.getEpochTime(timeStamp)
            FlyDatabaseManager.MESSAGE.updateMessage(groupInfoNotification)
            return true
        }
        return false
    }

    /**
     * Three gates run in order. The current user must still be a member of the group. The group's
     * last message must not be later than the add time. The message id must not already be stored.
     * Only when all three pass is a notification inserted.
     */
    private fun generateAndInsertUserAddedNotification(context: Context, messageId: String?, groupJid: String, addedParticipant: Participant, messageSentTime: String, sentFromJid: String, adminContact: Contact){
        LogMessage.i(TAG, "#groupCreate is valid to skipping adding participant::: " + !GroupManager.isMemberOfGroup(groupJid, ChatManager.getCurrentUserJid()))
        //check if current user is a member of the group when group admin adds a participant
        if (!GroupManager.isMemberOfGroup(groupJid, ChatManager.getCurrentUserJid())) {
            LogMessage.i(TAG, "#groupCreate current user is not a member of the group. So skipped the added message process for -->"
                        + addedParticipant.jid
            )
            return
        }

        if (GroupManager.isMemberOfGroup(groupJid, ChatManager.getCurrentUserJid())) {
            //skip the add message if the last message in the group is newer than the participant add time
            val lastMessage = FlyDatabaseManager.MESSAGE.getLastMessage(groupJid)
            LogMessage.i(TAG, "#groupCreate last message time-->" + lastMessage?.msgTime + ": new participant added time->:" + messageSentTime)
            if (lastMessage != null && lastMessage.msgTime != null && lastMessage.msgTime.compareTo(messageSentTime) > 0) {
                LogMessage.i(TAG, "#groupCreate is valid to avoid to add the new participant->" + (lastMessage.msgTime.compareTo(messageSentTime) > 0))
                LogMessage.i(TAG, "#groupCreate avoided to add new participant user::" + addedParticipant.jid)
                return
            }
            LogMessage.e(TAG, "#groupCreate last msg time is empty-->")
        }

        if (!FlyDatabaseManager.MESSAGE.isMessageExist(messageId)) {
            // The resolved name may come back as "you" in any case. It is lowercased so the
            // formatted sentence reads "... added you".
            var userName = GroupUtils().getGroupOrParticipantName(addedParticipant.jid)

            if (userName.equals("you", true))
            {
                userName = userName.lowercase()
            }
            val addedNotification: String = getAddedNotification(context, sentFromJid, userName, adminContact)
            val notificationMessage: Message = Utils.getNotificationMessage(messageId, groupJid, addedNotification, messageSentTime)
            // Add notifications are stored as group chat messages with status "D", whichever
            // branch below inserts them.
            notificationMessage.chatType = "groupchat"
            notificationMessage.status = "D"

            //added participant is another user
            if (!userName.equals("you",true)){
                val isUnReadCount = Prefs.getUserJID() != sentFromJid
                FlyDatabaseManager.MESSAGE.insertMessage(notificationMessage)
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessage.mid, notificationMessage.msgTime, groupJid, if (isUnReadCount) 1 else 0)
            } else { //added participant is the current user
                notificationMessage.groupChatSender = sentFromJid
                FlyDatabaseManager.MESSAGE.insertMessage(notificationMessage)
                FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMessage.mid, notificationMessage.msgTime, groupJid, 1)
            }
            GlobalScope.launch(Dispatchers.Main.immediate, block = GroupOperationsGenerateAndInsertUserAddedNotificationClosure(notificationMessage))
        }
    }

    /**
     * The resolved admin name is replaced only when it contains the sender's bare id, ignoring
     * case. That happens when, for example, a name lookup of "12345@host" returns "12345". The
     * fallback order is: the profile nickname for a "live_contact"; then, on a trial licence,
     * adminContact.name or its nickName when name is null; otherwise the formatted phone number
     * from the JID's user part.
     */
    private fun getAddedNotification(context: Context, sentFromJid: String, addedParticipant: String, adminContact: Contact): String {
        var adminName = GroupUtils().getGroupOrParticipantName(sentFromJid)
        if (adminName.contains(FlyUtils.getIdFromJid(sentFromJid), true)) {
            val isTrailLicenceKey = ChatManager.isTrailLicenceKey()
            val sentFromContact: ProfileDetails? = ContactManager.getProfileDetails(sentFromJid)
            if (sentFromContact?.contactType == "live_contact")
            {
                adminName = sentFromContact.nickName
            } else if (isTrailLicenceKey) {
                adminName = if (adminContact.name == null) {
                    adminContact.nickName
                }else {
                    adminContact.name

                }
            } else {
                adminName = Utils.getFormattedPhoneNumber(ChatUtils.getUserFromJid(sentFromJid))
            }
        }
        return String.format(context.getString(R.string.fly_info_group_user_added), adminName, addedParticipant)
    }

    /**
     * True only when the new info is non-null and the profile exists with a non-null nickname; the
     * content of newParticipantInfo itself is never inspected.
     */
    private fun canInsertNewParticipantInfo(participantProfile: Vcard?, newParticipantInfo: String?): Boolean {
        return newParticipantInfo != null && participantProfile != null && participantProfile.nickName != null
    }

        /**
         * Stores at most one "group created" message per group. Its id is "groupcreated" plus the
         * group JID rebuilt from its bare id, and that rebuilt JID is used as the message's group.
         * The first-message lookup and the recent-chat update use groupId as passed in.
         */
        @JvmStatic
        @Synchronized
        fun insertGroupCreatedMessage(
            groupId: String,
            groupCreateTime: String? = null,
            isFromGroupCreation: Boolean,
            sentFromJid: String? = null
        ) {
            val messageId: String
            val groupInfoNotification: String
            val currentGroupId = FlyUtils.getGroupJid(FlyUtils.getIdFromJid(groupId))
            messageId = "groupcreated" + currentGroupId
            var firstMessageInGroup: Message? = FlyDatabaseManager.MESSAGE.getFirstMessage(groupId)
            // A time containing ":" is treated as a formatted date and converted to epoch; any
            // other value is used as is.
            var updatedGroupCreateTime = if (groupCreateTime?.contains(":") == true) FlyUtils.getEpochTime(groupCreateTime) else groupCreateTime
            LogMessage.i(TAG,"#groupCreate insertGroupCreatedMessage --> groupCreatedTime: $updatedGroupCreateTime")

            // One is subtracted so the entry sorts just before the message it accompanies. For
            // example, "1700000000500" becomes "1700000000499". A value that is still non-numeric
            // at this point makes toLong throw NumberFormatException.
            if (groupCreateTime != null) {
                //Set the group created time one less than given, so the group created msg is placed before the first message
                updatedGroupCreateTime = updatedGroupCreateTime?.let { it.toLong() - 1 }.toString()
                LogMessage.i(TAG,"#groupCreate Group created modify time -->${updatedGroupCreateTime} actual message insertion time::${firstMessageInGroup?.msgTime}")
            }
            // "You created this group" is used only when the current user sent it during creation;
            // every other case gets the generic text.
            groupInfoNotification =
                if (sentFromJid == Prefs.getUserJID() && isFromGroupCreation) {
                    ChatManager.applicationContext.getString(R.string.fly_info_you_created_this_group)
                } else {
                    ChatManager.applicationContext.getString(R.string.fly_info_group_created)
                }
                if (!FlyDatabaseManager.MESSAGE.isMessageExist(messageId)) {
                    val notificationMessageModel: Message = Utils.getNotificationMessage(
                        messageId,
                        currentGroupId,
                        groupInfoNotification,
                        updatedGroupCreateTime ?: firstMessageInGroup?.msgTime
                    )
                    // A message from group creation is stored as a delivered group chat message
                    // with its sender. Otherwise it gets status "S" and no sender.
                    if (isFromGroupCreation) {
                        notificationMessageModel.status = "D"
                        notificationMessageModel.groupChatSender = sentFromJid
                        notificationMessageModel.isSender = sentFromJid == Prefs.getUserJID()
                        //below changes for insert own group created msg
                        notificationMessageModel.chatType = "groupchat"
                    } else {
                        notificationMessageModel.status = "S"
                    }
                    // The message row is written only when the chat-history feature is unavailable
                    // or switched off. The recent-chat entry is still updated, with unread count
                    // 0, in every case.
                    if (!ChatManager.getAvailableFeatures().isChatHistoryEnabled() || !ChatManager.chatHistoryEnabled()) {
                        FlyDatabaseManager.MESSAGE.insertMessage(notificationMessageModel)
                    }
                    FlyDatabaseManager.RECENT_CHAT.updateRecentChat(
                        notificationMessageModel.mid,
                        notificationMessageModel.msgTime,
                        groupId,
                        0
                    )
                }
        }

    @JvmStatic
    internal fun doesRosterNeedParticipantSync(jid:String) : Boolean{
        return FlyDatabaseManager.ROSTER.doesThisRosterNeededParticipantsSync(jid)
    }

    @JvmStatic
    internal fun  disableParticipantsSyncedNeeded(groupJid: String){
        // Reads the group's roster row, flips the flag and saves it; if no row exists for that
        // JID, nothing happens.
        FlyDatabaseManager.ROSTER.getRoster(groupJid)?.apply {
            isParticipantsSyncNeeded = false
            update()
        }
    }

    @JvmStatic
    internal fun  enableParticipantsSyncedNeeded(groupJid: String){
        FlyDatabaseManager.ROSTER.getRoster(groupJid)?.apply {
            isParticipantsSyncNeeded = true
            update()
        }
    }


    /**
     * New user is added to the group this would trigger
     * @param groupJid group jid
     * @param newUserParticipantData new user participant(who is added to the group)  contact data.
     * @param sentUserParticipantData sender of the new user add message
     * @param stanzaId new message Id
     * @param updatedTimeStamp time stamp of the message
     * @param sentFrom message sent from this jid
     */
    internal fun onNewUserAddProcessing(
        groupJid: String, newUserParticipantData: Participant,sentUserParticipantData: Participant,
        stanzaId: String, updatedTimeStamp: String, sentFrom: String
    ) {
        val newUserJid = newUserParticipantData.jid
        val senderJid = sentUserParticipantData.jid
        val currentUser =  Prefs.getUserJID()
        // Roster contacts are refreshed for the new user and the sender only when UserOperations
        // reports a needed sync. The current user's own row is never touched here.
        if(newUserJid != currentUser){
            //Update the new user profile with its roster
            if(UserOperations.doesRosterNeedSync(newUserJid)){
                newUserParticipantData.contact.name = FlyUtils.decryptProfileString(newUserParticipantData.contact.name, newUserJid)
                newUserParticipantData.contact.nickName = FlyUtils.decryptProfileString(newUserParticipantData.contact.nickName, newUserJid)
                newUserParticipantData.contact.mobileNumber = FlyUtils.decryptProfileString(newUserParticipantData.contact.mobileNumber, newUserJid)
                newUserParticipantData.contact.email = FlyUtils.decryptProfileString(newUserParticipantData.contact.email, newUserJid)
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(newUserParticipantData.contact, "chat")
            }
        }
        if(senderJid != currentUser){
            //Update the sender profile with its roster
            if(UserOperations.doesRosterNeedSync(senderJid)) {
                sentUserParticipantData.contact.name = FlyUtils.decryptProfileString(sentUserParticipantData.contact.name, senderJid)
                sentUserParticipantData.contact.nickName = FlyUtils.decryptProfileString(sentUserParticipantData.contact.nickName, senderJid)
                sentUserParticipantData.contact.mobileNumber = FlyUtils.decryptProfileString(sentUserParticipantData.contact.mobileNumber, senderJid)
                sentUserParticipantData.contact.email = FlyUtils.decryptProfileString(sentUserParticipantData.contact.email, senderJid)
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(sentUserParticipantData.contact, "chat")
            }
        }

        // A self-add is stored as affiliation "o" and produces no notification. Any other add
        // stores the new member as "n", goes through the gated add notification, and adds a status
        // row for the new member to every non-notification message returned after the add time.
        if(senderJid == newUserJid){
            //New user added by himself, i.e. the creator of the group is inserted as owner.
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(groupJid, senderJid, "o", sentUserParticipantData.id)
        }else {
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(groupJid, newUserJid, "n", newUserParticipantData.id)
            //Insert new user add notification
            generateAndInsertUserAddedNotification(ChatManager.applicationContext, stanzaId, groupJid, newUserParticipantData, updatedTimeStamp, sentFrom, sentUserParticipantData.contact)
            var sentMessagesAfterAdd = FlyDatabaseManager.MESSAGE.getSentMessagesAfter(groupJid, updatedTimeStamp)
            for (sentMessage in sentMessagesAfterAdd) {
                if (sentMessage.msgType != "notification") {
                    FlyDatabaseManager.MESSAGE_STATUS.insertMessageStatus(sentMessage.mid, newUserJid, "groupchat")
                }
            }
        }
    }

    /**
     * Model codes "1" to "5" select the text. Any other code, and any exception raised while
     * building the text, leaves messageDetail.message as it was; an exception is only logged.
     */
    fun setNotificationTypeMessage(context: Context, messageDetail: MessageDetail, model: NotificationMessageModel) {
        try {
            when (model.message) { //when condition used to set the notification message
                "1" -> messageDetail.message = context.getString(if (model.fromUser == Prefs.getUserJID()) R.string.fly_info_you_created_this_group else R.string.fly_info_group_created)
                "2" -> messageDetail.message = getUserAddedMessage(model)
                "3" -> messageDetail.message = getRemovedUserMessage(model, context)
                "4" -> messageDetail.message = getGroupProfileUpdateMessage(model)
                "5" -> messageDetail.message = getAdminTypeMessage(model)
            }
        } catch (exception: Exception) {
            LogMessage.e("Recent_Chat_Pagination----Notification_type_Error---", exception.toString())
        }
    }

    /**
     * Checks the sender first. For example, a current user adding Bob yields "You added Bob".
     * Otherwise a current user who was added yields "<sender>  added  you", with the double spaces
     * kept as written.
     */
    private fun getUserAddedMessage(model: NotificationMessageModel): String {
        val fromJid = FlyUtils.getJid(model.fromUser)
        val toJid = FlyUtils.getJid(model.toUser)
        return when {
            fromJid == Prefs.getUserJID() -> "You added " + getToUserName(model)
            toJid == Prefs.getUserJID() -> getFromUserName(model) + "  added  you"
            else -> getFromUserName(model) + "  added  " + getToUserName(model)
        }
    }
    /**
     * Equal from and to JIDs mean a user left the group themselves. The current user leaving
     * yields "You left "; anyone else leaving yields "<name> left ".
     */
    private fun getRemovedUserMessage(chat: NotificationMessageModel, context: Context): String {
        val fromJid = FlyUtils.getJid(chat.fromUser)
        val toJid = FlyUtils.getJid(chat.toUser)
        return when {
            fromJid == Prefs.getUserJID() -> if (fromJid == toJid) "You left " else "You " + context.getString(R.string.fly_removed) + " " + getToUserName(chat)
            toJid == Prefs.getUserJID() -> getFromUserName(chat) + " " + context.getString(R.string.fly_removed) + " " + "you"
            fromJid == toJid -> getFromUserName(chat) + " left "
            else -> getFromUserName(chat) + " " + context.getString(R.string.fly_removed) + " " + getToUserName(chat)
        }
    }

    /**
     * A stored name is decrypted with the user's JID. When the name is empty, the raw fromUser
     * value is shown instead.
     */
    private fun getFromUserName(chat: NotificationMessageModel): String {
        val jid = FlyUtils.getJid(chat.fromUser)
        return if (chat.fromUserName.isNotEmpty()) FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.fromUserName), jid) else chat.fromUser
    }
    private fun getToUserName(chat: NotificationMessageModel): String {
        val jid = FlyUtils.getJid(chat.toUser)
        return if (chat.toUserName.isNotEmpty()) FlyUtils.decryptProfileString(Utils.returnEmptyStringIfNull(chat.toUserName), jid) else chat.toUser
    }

    /**
     * Compares the normalized JID of toUser with the current user, so "You are now admin " appears
     * only for the promoted user.
     */
    private fun getAdminTypeMessage(chat: NotificationMessageModel): String {
        return if (FlyUtils.getJid(chat.toUser) == Prefs.getUserJID())
            "You are now admin " else getToUserName(chat) + " is  now admin "
    }
    /**
     * Only the sender decides the wording; the change itself is not described.
     */
    private fun getGroupProfileUpdateMessage(chat: NotificationMessageModel): String {
        return if (FlyUtils.getJid(chat.fromUser) == Prefs.getUserJID())
            "You changed this Group's profile" else getFromUserName(chat) + " changed this Group's profile "
    }
}
