/*
 * Builds the request objects the network layer sends, from stored messages, rosters and the
 * device's contacts: call-log sync, media or conversation deletion, media forwarding and contact
 * sync. For contact sync, buildMobileContactSyncRequestData reads the phone contacts, and
 * processContactsToSync either adds all of them (forced) or uses processContacts to give each
 * contact key an (isActive, isInPhone) flag pair. That map is then split into three groups,
 * handled by updateNewOrLocalContacts, a delete loop and updateLiveContacts. The key is a jid or a
 * mobile number depending on isEmailLoginEnabled, and every lookup helper must follow the same
 * choice. Two of the helpers also write changed nicknames back through VCARD while the request is
 * built.
 */
package com.norroria.api

import com.norroria.CoreUtils
import com.norroria.api.ChatManager.isEmailLoginEnabled
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flydatabase.DatabaseUtils.getMessageId
import com.norroria.flydatabase.FlyDatabaseManager.Companion.MESSAGE
import com.norroria.flydatabase.FlyDatabaseManager.Companion.ROSTER
import com.norroria.flydatabase.FlyDatabaseManager.Companion.VCARD
import com.norroria.flydatabase.model.CallLogs
import com.norroria.flydatabase.model.Roster
import com.norroria.flynetwork.model.DeleteRequest
import com.norroria.flynetwork.model.ForwardRequest
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import com.norroria.flynetwork.model.contactsync.AddContactsItem
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactsync.DeleteContactsItem
import com.norroria.models.LocalContact
import com.norroria.utils.Utils
import com.norroria.utils.Utils.getIdFromJid
import kotlin.Pair

object FlyComposer {
    /**
     * Returns a CallLogsPostRequest whose callLogs property is set to a new, empty mutable list.
     */
    fun buildCallLogSyncRequestData(unSyncedCallLogs: List<CallLogs>): CallLogsPostRequest {
        val callLogsPostRequest = CallLogsPostRequest()
        val callLogs: MutableList<com.norroria.flynetwork.model.calllog.CallLogs> =
            mutableListOf()
        callLogsPostRequest.callLogs = callLogs
        return callLogsPostRequest
    }
    /**
     * Maps deleteType to a status: 0 and 1 also carry the file ids as fileTokens, 3 and 4 carry
     * toUsers, and 2 and 5 set only the status. Any other value returns the request with nothing
     * set. For example, type 4 gives "deleteMultipleConversation" with isStarredMessage false.
     */
    fun buildDeleteMediaRequestData(fileIds: List<String>, deleteType: Int, toUsers: Map<String, String>, clearExceptStarred: Boolean): DeleteRequest {
        val deleteRequest = DeleteRequest()
        when (deleteType) {
            0 -> {
                deleteRequest.fileTokens = fileIds.toMutableList()
                deleteRequest.status = "deleteForMe"
            }
            1 -> {
                deleteRequest.fileTokens = fileIds.toMutableList()
                deleteRequest.status = "deleteForEveryone"
            }
            2 -> {
                deleteRequest.status = "deleteAllConversation"
            }
            3 -> {
                deleteRequest.status = "deleteMultipleConversation"
                deleteRequest.toUsers = toUsers
                // When clearExceptStarred is false, isStarredMessage keeps whatever default
                // DeleteRequest gives it, unlike type 4, which sets false explicitly.
                if (clearExceptStarred) {
                    deleteRequest.isStarredMessage = true
                }
            }
            4 -> {
                deleteRequest.status = "deleteMultipleConversation"
                deleteRequest.isStarredMessage = false
                deleteRequest.toUsers = toUsers
            }
            5 -> deleteRequest.status = "profile"
        }
        return deleteRequest
    }

    /**
     * Builds both lists in the same order as messagesWithMedia, so index i of the first and second
     * lists describes the same message. The !! throws if any id has no stored message, and then
     * nothing is returned.
     */
    fun buildForwardMediaMessageRequestData(messagesWithMedia: List<String>,toUserForwarded:String,userChatType:String): Pair<List<ForwardMessage>,List<ForwardRequest>> {
        val forwardMediaMessages:MutableList<ForwardMessage> = mutableListOf()
        for (mediaMessage in messagesWithMedia){
            val message = MESSAGE.getMessage(mediaMessage)!!
            val mediaMessageBody = message.msgBody
            // Each forward gets a fresh id from getMessageId. The recipient is cut at the first
            // "@", so "12345@host" becomes "12345" and a value without "@" stays whole.
            val forwardMedia = ForwardMessage(
                getMessageId(), mediaMessage, mediaMessageBody.media.fileUrl,message.msgTime,toUserForwarded.split("@")[0],userChatType
            )
            forwardMediaMessages.add(forwardMedia)
        }
        val forwardMediaMessageRequest = mutableListOf<ForwardRequest>()
        for (mediaMessageData in forwardMediaMessages){
            // Pairs the media file URL with the newly generated message id, not the original
            // message id.
            val forwardMediaMessageData  = ForwardRequest(
                mediaMessageData.fileId, mediaMessageData.updatedMessageId, getIdFromJid(mediaMessageData.toUser),mediaMessageData.chatType
            )
            forwardMediaMessageRequest.add(forwardMediaMessageData)
        }
        return Pair(forwardMediaMessages,forwardMediaMessageRequest)
    }


    /**
     * isFirstTime controls the device contact read and is also passed on as forceDelete. The cast
     * throws ClassCastException if getDeviceContact returns a list that is not an ArrayList.
     */
    suspend fun buildMobileContactSyncRequestData(isFirstTime: Boolean): ContactSyncRequest {
        val contactsInPhone = CoreUtils.getDeviceContact(ChatManager.applicationContext, isFirstTime) as ArrayList<LocalContact>
        return processContactsToSync(isFirstTime, contactsInPhone)
    }

    private fun processContactsToSync(forceDelete: Boolean, localContactsInPhone: ArrayList<LocalContact>): ContactSyncRequest {
        // Key is the contact's jid, or its mobile number under email login. The pair is (isActive,
        // isInPhone).
        val processedContacts = HashMap<String, Pair<Boolean, Boolean>>() // Isactive, isInPhone
        val contactSyncRequest = ContactSyncRequest()
        val addContacts = ArrayList<AddContactsItem>()
        val deleteContacts = ArrayList<DeleteContactsItem>()
        // The non-forced path compares the phone with stored rosters: (false,true) entries become
        // additions, entries with isInPhone false become deletions, and (true,true) entries are
        // checked for renames.
        if (!forceDelete) {
            val rosterListInDb = ROSTER.getAllSingleChatRosters()
            processContacts(localContactsInPhone, processedContacts, rosterListInDb)
            val updateNewOrLocalContacts =
                processedContacts.filter { it.value.first.not() && it.value.second }
            // Takes both (true,false) and (false,false), so a stored contact missing from the
            // phone is deleted whether it was live or not.
            val deleteContactMobileNumber = processedContacts.filter { it.value.second.not() }
            val liveContacts = processedContacts.filter { it.value.first && it.value.second }
            updateNewOrLocalContacts(
                updateNewOrLocalContacts as Map<String, Pair<Boolean, Boolean>>,
                addContacts, localContactsInPhone, rosterListInDb
            )
            // The roster can be null here. Then the nickname is null, and under email login the
            // number comes from a null input.
            deleteContactMobileNumber.forEach { contact ->
                val roster = getRoster(rosterListInDb, contact)
                val oldContactMobileNumber = getDeletedContactMobileNumber(roster, contact)
                var oldNickName = roster?.vcard?.nickName
                deleteContacts.add(DeleteContactsItem(oldContactMobileNumber,oldNickName))
            }
            updateLiveContacts(
                liveContacts,
                addContacts,
                localContactsInPhone,
                rosterListInDb,
                deleteContacts
            )
            contactSyncRequest.addContacts = addContacts
            contactSyncRequest.deleteContacts = deleteContacts
            contactSyncRequest.forceDelete = forceDelete
            // contactPermission is set to true in both branches.
            contactSyncRequest.contactPermission = true
            return contactSyncRequest
        } else {
            // A forced sync sends every phone contact as an addition and an empty delete list.
            localContactsInPhone.forEach { contact ->
                val mobileNumber = contact?.mobileNumber
                val name = contact?.getname()
                addContacts.add(AddContactsItem(mobileNumber, name))
            }
            contactSyncRequest.addContacts = addContacts
            contactSyncRequest.deleteContacts = deleteContacts
            contactSyncRequest.forceDelete = forceDelete
            contactSyncRequest.contactPermission = true
            return contactSyncRequest

        }
    }

    /**
     * First marks every phone contact (false,true). Then each roster either updates its key or
     * adds it. An existing key becomes (true,true) for "live_contact", stays (false,true) for
     * "unknown_contact" and is removed for "local_contact". Other types leave it unchanged, and a
     * null type skips that roster only. A key not yet in the map becomes (true,false) if live, is
     * left absent if unknown, and otherwise becomes (false,false). Example: a phone contact "A"
     * plus a live roster "A" gives (true,true).
     */
    private fun processContacts(localContactsInPhone: ArrayList<LocalContact>, processedContacts: HashMap<String, Pair<Boolean, Boolean>>, rosterListInDb: List<Roster>) {
        localContactsInPhone.forEach { contact ->
            if(!isEmailLoginEnabled()){
                processedContacts[contact.jid.trim()] = Pair(first = false, second = true)
            }else{
                processedContacts[contact.mobileNumber.trim()] = Pair(first = false, second = true)
            }
        }
        rosterListInDb.forEach { roster ->
            var jid: String? = if(!isEmailLoginEnabled()){
                roster.jid.trim()
            } else{
                val jid = roster.vcard?.mobileNo ?: roster.jid.trim()
                Utils.getMobileNumberWithoutPlus(jid)
            }
            // Rosters whose derived key is null or empty are left out of the map.
            if(!jid.isNullOrEmpty()){
                if (processedContacts.containsKey(jid)) {
                    when (roster.isActiveType ?: return@forEach) {
                        "unknown_contact" -> {
                            processedContacts[jid] = Pair(first = false, second = true)
                        }
                        "live_contact" -> {
                            processedContacts[jid] = Pair(first = true, second = true)
                        }
                        "local_contact" -> {
                            processedContacts.remove(jid)
                        }
                    }
                } else {
                    if(roster.isActiveType == "live_contact"){
                        processedContacts[jid] = Pair(first = true, second = false)
                    }else if(roster.isActiveType == "unknown_contact"){
                        processedContacts.remove(jid)
                    }else{
                        processedContacts[jid] = Pair(first = false,second = false)
                    }

                }
            }

        }
    }

    /**
     * For each new or local key, finds the phone contact and adds its number and name, both null
     * if no contact matches. It then sets the matching roster's vcard nickname to that name and
     * saves the vcard.
     */
    private fun updateNewOrLocalContacts(
        updateNewOrLocalContacts: Map<String, Pair<Boolean, Boolean>>, addContacts: ArrayList<AddContactsItem>,
        localContactsInPhone: ArrayList<LocalContact>, rosterListInDb: List<Roster>
    ) {
        updateNewOrLocalContacts.forEach { newContact ->
            val newContactMobileNumber = getUpdatedContactMobileNumber(localContactsInPhone, newContact)
            addContacts.add(AddContactsItem(newContactMobileNumber?.mobileNumber,newContactMobileNumber?.getname()))
            val roster = getRoster(rosterListInDb, newContact)
            roster?.vcard?.apply {
                nickName = newContactMobileNumber?.getname()
            }
            roster?.let {
                VCARD.insertVcardContact(it.vcard)
            }
        }
    }


    /**
     * Under email login the number comes from the roster's vcard or jid without the plus.
     * Otherwise the map key itself is trimmed.
     */
    private fun getDeletedContactMobileNumber(
        roster: Roster?,
        oldContact: Map.Entry<String, Pair<Boolean, Boolean>>
    ): String {
        return if (isEmailLoginEnabled()) {
            val mobileNumber = roster?.vcard?.mobileNo ?: roster?.jid
            Utils.getMobileNumberWithoutPlus(mobileNumber)
        } else {
            Utils.getTrimmedPhoneNumber(oldContact.key)
        }
    }

    /**
     * Returns the first roster whose derived number (email login) or exact jid equals the entry
     * key, or null if none does.
     */
    private fun getRoster(
        rosterListInDb: List<Roster>,
        contact: Map.Entry<String, Pair<Boolean, Boolean>>
    ) = if (isEmailLoginEnabled()) {
        rosterListInDb.find {
            val jid = it.vcard?.mobileNo ?: it.jid
            Utils.getMobileNumberWithoutPlus(jid) == contact.key
        }
    } else {
        rosterListInDb.find { it.jid == contact.key }
    }

    /**
     * Detects renames of live contacts. If none of the phone contacts with this key has the
     * roster's nickname, the first one is added under its phone name, the old nickname is sent for
     * deletion, and the vcard is updated. Example: nickname "Sam" with phone name "Samuel" adds
     * "Samuel", deletes "Sam" and stores "Samuel".
     */
    private fun updateLiveContacts(
        liveContacts: Map<String, Pair<Boolean, Boolean>>,
        addContacts: ArrayList<AddContactsItem>,
        localContactsInPhone: ArrayList<LocalContact>,
        rosterListInDb: List<Roster>,
        deleteContacts: ArrayList<DeleteContactsItem>,
    ) {
        liveContacts.forEach { newContact ->
            val roster = getRoster(rosterListInDb, newContact)
            val temp = if (!isEmailLoginEnabled()) {
                localContactsInPhone.filter { it.jid == newContact.key }
            } else {
                localContactsInPhone.filter { Utils.getMobileNumberWithoutPlus(it.mobileNumber) == newContact.key }
            }
            if (temp.isNotEmpty()) {
                // When the roster or its nickname is null, no name can match, so every live
                // contact found in the phone takes the rename path.
                val listNotExists = temp.none{it.getname().trim() == roster?.vcard?.nickName?.trim()}
                if(listNotExists) {
                    val contact = temp.first()
                    addContacts.add(AddContactsItem(contact.mobileNumber, contact.getname()))
                    deleteContacts.add(
                        DeleteContactsItem(
                            getUpdateLiveContact(temp),
                            roster?.vcard?.nickName
                        )
                    )
                    roster?.vcard?.nickName = temp.first().getname()
                    roster?.let { VCARD.insertVcardContact(it.vcard) }
                }
            }
        }
    }

    /**
     * Returns the matching LocalContact itself, not a number, or null when no phone contact has
     * this key.
     */
    private fun getUpdatedContactMobileNumber(
        localContactsInPhone: ArrayList<LocalContact>,
        newContact: Map.Entry<String, Pair<Boolean, Boolean>>
    ) = if (isEmailLoginEnabled()) {
        localContactsInPhone.find { Utils.getMobileNumberWithoutPlus(it.mobileNumber) == newContact.key }
    } else {
        localContactsInPhone.find { it.jid == newContact.key }
    }

    /**
     * Requires a non-empty list, because first() throws otherwise. updateLiveContacts calls it
     * only after checking isNotEmpty.
     */
    private fun getUpdateLiveContact(contact: List<LocalContact>): String {
        val mobileNumber = contact.first().mobileNumber
        return if (isEmailLoginEnabled()) {
            Utils.getMobileNumberWithoutPlus(mobileNumber)
        } else {
            mobileNumber
        }
    }

    /**
     * Message ids with no stored message are skipped, so the result can be shorter than the input
     * and its indexes may not line up with messageIds.
     */
    fun getListOfMediaUrlIdFromMessageIds(messageIds: List<String>): List<String> {
        val fileIds = mutableListOf<String>()
        for (messageId in messageIds){
            val message = MESSAGE.getMessage(messageId)
            if (message != null) {
                fileIds.add(message.msgBody.media.fileUrl)
            }
        }
        return fileIds
    }

}
