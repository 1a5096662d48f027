/*
 * Stores and queries chat contacts (rosters) and their profile cards (vcards) through the shared
 * database session, with no state of its own. Lookups return the first row for a jid. Contact data
 * from the server goes through insertOrUpdateRoster: a new jid gets a roster and a vcard, and an
 * existing jid is merged field by field by checkAndUpdateContact and then
 * updateRosterAndVCardInDB. A roster's isActiveType moves between live_contact, unknown_contact,
 * local_contact and deleted_contact through the changeRosterTo… methods and raw SQL resets. Block
 * flags are cleared in bulk by the reset methods and set again from jid lists by the update
 * methods.
 */
package com.norroria.flydatabase.controllers

import android.util.Log
import com.norroria.api.FlyCore
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.Contact
import com.norroria.flycommons.models.VcardDetails
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.GroupUserDao
import com.norroria.flydatabase.dao.RosterDao
import com.norroria.flydatabase.dao.VcardDao
import com.norroria.flydatabase.model.ChannelDetails
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Vcard

class RosterDatabaseManager {
    companion object {
        internal const val TAG = "RosterDatabaseManager"
        /**
         * These keywords are padded with spaces so that joining them with a table name and column
         * names gives valid SQL, such as " update <table> set <col>=? where <col>=?".
         */
        private const val UPDATE = " update "
        private const val SET = " set "
        private const val WHERE = " where "
    }

    /**
     * Keeps every roster type except groupchat and broadcast. Each chained where adds a condition
     * that must also hold, and a SQL inequality is not true for NULL, so rows with no roster type
     * drop out as well.
     */
    fun getAllSingleChatRosters(): List<Roster> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.notEq("groupchat")).where(RosterDao.Properties.RosterType.notEq("broadcast")).list()
    }

    /**
     * Excludes unknown and local contacts, so live, deleted and any other active types are
     * returned.
     */
    fun getAllRosters(): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.IsActiveType.notEq("unknown_contact")).where(RosterDao.Properties.IsActiveType.notEq("local_contact")).list()
    }

    fun getRostersByChatType(chatType: String): List<Roster> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(chatType)).list()
    }

    fun getRosters(type: String): List<Roster?> {
        // Clearing the session after the query drops its cached entities. Later queries then build
        // fresh objects from the table, while the list already returned stays usable.
        val list = FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(type))
                .where(RosterDao.Properties.IsActiveType.eq("live_contact")).list()
        FlyDatabase.getDaoSession().clear()
        return list
    }

    fun getRosters(type: String, activeType: String): List<Roster?> {
        val list = FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(type))
                .where(RosterDao.Properties.IsActiveType.eq(activeType)).list()
        FlyDatabase.getDaoSession().clear()
        return list
    }

    /**
     * Keeps live contacts of the given type whose IsBlockedMe column equals 0, that is, contacts
     * that have not blocked the current user.
     */
    fun getRostersWithBlockedMe(type: String): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(type))
                .where(RosterDao.Properties.IsBlockedMe.eq(0)).where(RosterDao.Properties.IsActiveType.eq("live_contact")).list()
    }

    /**
     * The opposite filter: live chat contacts whose IsBlockedMe column equals 1.
     */
    fun rosterListWithBlockedMe(): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq("chat"))
                .where(RosterDao.Properties.IsBlockedMe.eq(1))
                .where(RosterDao.Properties.IsActiveType.eq("live_contact")).list()
    }

    // Get blocked contact list by me
    fun blockedRosters(): List<Roster?> {
        val where = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        // All three conditions are joined with and(), so the result is chat rosters blocked by the
        // current user that are not local contacts.
        return where.where(where.and(RosterDao.Properties.IsBlock.eq(1), RosterDao.Properties.RosterType.eq("chat"), RosterDao.Properties.IsActiveType.notEq("local_contact"))).list()
    }

    fun getUnBlockedContacts(type: String?): List<Roster?> {
        val where = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        return where.where(where.and(RosterDao.Properties.IsBlock.eq(0), RosterDao.Properties.RosterType.eq(type), RosterDao.Properties.IsActiveType.notEq("local_contact"))).list()
    }

    fun getUnblockedRosters(): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq("chat"))
                .where(RosterDao.Properties.IsActiveType.eq("live_contact")).where(RosterDao.Properties.IsBlock.eq(false)).list()
    }

    /**
     * There is no active-type filter here, so blocked unknown, local and deleted contacts are
     * included too.
     */
    fun getBlockedRosters(): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq("chat")).where(RosterDao.Properties.IsBlock.eq(true)).list()
    }

    fun getLocalRosters(type: String): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(type)).where(RosterDao.Properties.IsActiveType.eq("local_contact")).list()
    }

    /**
     * The result has one entry per input jid, in the same order, and null stands in for each
     * missing one. For example ["a","x"] where only "a" is stored gives [rosterA, null].
     */
    fun getRosters(usersList: List<String>): List<Roster?> {
        val rosterList = ArrayList<Roster?>()
        for (jid in usersList) {
            rosterList.add(getRoster(jid))
        }

        return rosterList
    }

    fun isRosterAvailable(jid: String?): Boolean {
        return getRoster(jid) != null
    }

    /**
     * This is a soft delete. The row and its vcard remain, and only isActiveType becomes
     * deleted_contact.
     */
    fun updateDeletedRoster(jid: String?) {
        val roster = getRoster(jid)
        roster?.let {
            roster.isActiveType = "deleted_contact"
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }


    /**
     * Only the first non-zero count is kept. A stored count of 0 is replaced by the given total,
     * and any later call leaves an already set count alone.
     */
    fun updateMessageCountRoster(jid: String?, totalMessageCount: Int) {
        val roster = getRoster(jid)
        roster?.let {
            if (roster.messageTotalRecord == 0) {
                roster.messageTotalRecord = totalMessageCount
                FlyDatabase.getDaoSession().rosterDao.update(roster)
            }
        }
    }

    fun updateMessageCountRoster(jid: String?) {
        val roster = getRoster(jid)
        roster?.let {
            roster.isMessageFetchedFromServer = true
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    /**
     * A null or empty jid returns null without a query. If several rows share a jid, the first row
     * in query order is used.
     */
    fun getRoster(jid: String?): Roster? {
        if (!jid.isNullOrEmpty()) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
            return if (list.isNotEmpty()) {
                list[0]
            } else {
                null
            }
        }
        return null
    }

    @Synchronized
    fun insertOrUpdateRoster(contact: Contact, rosterType: String, isNeedToUpdateChannelData: Boolean = false) {
        if (isRosterAvailable(contact.jid)) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(contact.jid)).list()
            checkAndUpdateContact(contact, list[0], isNeedToUpdateChannelData)
        } else {
            insertRoster(contact, rosterType)
            FlyDatabaseManager.VCARD.insertVCard(contact)
        }
    }

    private fun checkAndUpdateContact(contact: Contact, roster: Roster, isNeedToUpdateChannelData: Boolean) {
        // A roster without a vcard gets a new one. It is only saved if updateRosterAndVCardInDB
        // finds a non-empty nickname.
        val vcard = roster.vcard ?: Vcard()
        // The jid is non-null here because insertOrUpdateRoster only calls this for an existing
        // roster. A bare id gets the domain appended, so "alice" becomes "alice@" plus
        // Constants.getDomain().
        if (contact.jid?.contains("@")!!) {
            vcard.jid = contact.jid
        } else {
            vcard.jid = contact.jid + "@" + Constants.getDomain()
        }

        // The server name comes from the name first and the nickname second. If both are empty,
        // the stored serverUserName is kept.
        if (FlyUtils.returnEmptyStringIfNull(contact.getName()).isNotEmpty()) {
            vcard.serverUserName = contact.getName()
        } else if (FlyUtils.returnEmptyStringIfNull(contact.nickName).isNotEmpty()) {
            vcard.serverUserName = FlyUtils.returnEmptyStringIfNull(contact.nickName)
        }
        // A live contact keeps its existing nickname unless it is empty
        if (FlyUtils.returnEmptyStringIfNull(contact.isActiveType) == "live_contact" && vcard.nickName != null) {
            if (vcard.nickName.isEmpty())
                vcard.nickName = FlyUtils.returnEmptyStringIfNull(contact.nickName)
        } else {
            vcard.nickName = FlyUtils.returnEmptyStringIfNull(contact.nickName)
        }
        // A chat roster takes the contact's active type when one is given, or becomes
        // unknown_contact if it has none of its own. If a chat roster already has a type and the
        // contact gives none, the third branch runs and the stored type is replaced by
        // returnEmptyStringIfNull of the contact's value.
        if (roster.rosterType == "chat" && !contact.isActiveType.isNullOrEmpty()) {
            roster.isActiveType = contact.isActiveType
        } else if (roster.rosterType == "chat" && roster.isActiveType.isNullOrEmpty()) {
            roster.isActiveType = "unknown_contact"
        } else {
            roster.isActiveType = FlyUtils.returnEmptyStringIfNull(contact.isActiveType)
        }
        updateChanneldata(roster, isNeedToUpdateChannelData, contact)
        // The mute flag is read from FlyCore each time rather than carried over from the contact.
        roster.isMute = FlyCore.getChatMuteStatus(roster.jid)
        updateRosterAndVCardInDB(contact, roster, vcard)
    }

    /**
     * Channel fields are copied only when the caller asks for it. Otherwise the roster keeps its
     * stored channel values, unlike insertRoster, which always copies them.
     */
    private fun updateChanneldata(roster: Roster, isNeedToUpdateChannelData: Boolean, contact: Contact) {
        if (isNeedToUpdateChannelData) {
            //Update Channel data
            roster.messageMode = contact.messageMode
            roster.accessMode = contact.accessMode
            roster.history = contact.history
            roster.description = contact.description
            roster.customFeatures = contact.customFeatures
            roster.channelStatus = contact.channelStatus
            roster.inviteUri = contact.inviteUri
        }
    }

    /**
     * Fills in the remaining roster and vcard fields and writes both, in that order: roster
     * update, then vcard insertOrReplace.
     */
    private fun updateRosterAndVCardInDB(contact: Contact, roster: Roster, vcard: Vcard) {
        roster.subscription = FlyUtils.returnEmptyStringIfNull(contact.subscription)
        vcard.image = FlyUtils.returnEmptyStringIfNull(contact.image)
        vcard.thumbImage = FlyUtils.returnEmptyStringIfNull(contact.thumbImage)
        // A live contact with a stored colour other than null or 0 keeps it, unless the stored
        // value is -1. For example, stored 5 stays 5, while stored -1 or 0 takes
        // contact.colourCode. Non-live contacts always take the contact's colour.
        if (contact.isActiveType == "live_contact" && !(roster.colourCode == null || roster.colourCode == 0)) {
            if (roster.colourCode == -1) roster.colourCode = contact.colourCode
        } else {
            roster.colourCode = contact.colourCode
        }
        // A null admin flag leaves the stored value unchanged. "1" sets true, and any other string
        // sets false.
        if (contact.isAdminBlocked != null) {
            roster.isAdminBlocked = (contact.isAdminBlocked == "1")
        }
        // For unknown contacts other than the stored admin user, the nickname is replaced by the
        // id taken from the vcard jid. This overrides the nickname chosen in
        // checkAndUpdateContact.
        if (contact.isActiveType == "unknown_contact" && SharedPreferenceManager.instance.getString("adminUser") != contact.jid) {
            val userId = FlyUtils.getIdFromJid(vcard.jid)
            vcard.nickName = userId
        }
        vcard.email = FlyUtils.returnEmptyStringIfNull(contact.email)
        vcard.groupType = FlyUtils.returnEmptyStringIfNull(contact.groupType)
        vcard.imagePrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.imagePrivacyFlag)
        vcard.statusPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.statusPrivacyFlag)
        vcard.lastSeenPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.lastSeenPrivacyFlag)
        vcard.mobileNumberPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.mobileNumberPrivacyFlag)
        vcard.createdAt = FlyUtils.returnEmptyStringIfNull(contact.created_at)
        vcard.status = FlyUtils.returnEmptyStringIfNull(contact.status)
        vcard.mobileNo = FlyUtils.returnEmptyStringIfNull(contact.mobileNumber)
        // Nothing is written when the nickname is empty, and that includes the roster changes made
        // earlier such as active type, mute and colour. The in-memory entity still holds those
        // changes.
        if (FlyUtils.returnEmptyStringIfNull(vcard.nickName).isNotEmpty()) {
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vcard)
        }
    }

    /**
     * Applies the same active-type rule as checkAndUpdateContact, but based only on the contact. A
     * new chat roster with no type becomes unknown_contact. Both block flags start false, and the
     * channel data is always copied.
     */
    private fun insertRoster(contact: Contact, rosterType: String?) {
        val roster = Roster()
        roster.jid = contact.jid
        roster.rosterType = rosterType
        if (rosterType == "chat" && contact.isActiveType.isNullOrEmpty().not()) {
            roster.isActiveType = contact.isActiveType
        } else if (rosterType == "chat" && contact.isActiveType.isNullOrEmpty()) {
            roster.isActiveType = "unknown_contact"
        } else {
            roster.isActiveType = FlyUtils.returnEmptyStringIfNull(contact.isActiveType)
        }
        roster.isBlock = false
        roster.isBlockedMe = false
        roster.isMute = FlyCore.getChatMuteStatus(contact.jid)
        roster.subscription = FlyUtils.returnEmptyStringIfNull(contact.subscription)
        roster.colourCode = contact.colourCode
        roster.isSyncNeeded = contact.isSyncNeeded
        // The null check and the comparison mean only the exact string "1" gives true.
        roster.isAdminBlocked = contact.isAdminBlocked != null && contact.isAdminBlocked == "1"

        //channel data
        roster.messageMode = contact.messageMode
        roster.accessMode = contact.accessMode
        roster.history = contact.history
        roster.description = contact.description
        roster.customFeatures = contact.customFeatures
        roster.channelStatus = contact.channelStatus
        roster.inviteUri = contact.inviteUri
        FlyDatabase.getDaoSession().rosterDao.insertOrReplace(roster)
    }

    /**
     * The jid must not be null: the !! on the mute lookup throws before anything is inserted.
     */
    fun insertRoster(jid: String?, rosterType: String?, isActiveType: String?, subscription: String?, colourCode: Int) {
        val roster = Roster()
        roster.jid = jid
        roster.rosterType = rosterType
        roster.isActiveType = isActiveType
        roster.isBlock = false
        roster.isBlockedMe = false
        roster.isMute = FlyCore.getChatMuteStatus(jid!!)
        roster.subscription = subscription
        roster.colourCode = colourCode
        FlyDatabase.getDaoSession().rosterDao.insertOrReplace(roster)
    }

    fun changeContactType() {
        // The statement takes two bound values in order: the first ? is the new value and the
        // second is the one matched. The arguments below therefore turn every live_contact row
        // into unknown_contact in one statement.
        val q = UPDATE + RosterDao.TABLENAME + SET + RosterDao.Properties.IsActiveType.columnName + "=?" + WHERE + RosterDao.Properties.IsActiveType.columnName + "=?"
        FlyDatabase.getDaoSession().database.execSQL(q, arrayOf("unknown_contact", "live_contact"))
    }

    @Synchronized
    fun updateUnsentMessage(rosterInfo: Roster, unSentMessage: String?) {
        try {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(rosterInfo.jid)).list()
            if (list != null && list.isNotEmpty()) {
                val roster = list[0]
                val userInfo = roster.vcard
                userInfo.unSentMessage = unSentMessage
                // The vcard holds the draft text, and it is written before the roster.
                FlyDatabase.getDaoSession().vcardDao.update(userInfo)
                FlyDatabase.getDaoSession().rosterDao.update(roster)
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

    /**
     * The conditions passed to one where must all hold: live chat contacts that the user has not
     * blocked and whose jid is not in usersList.
     */
    fun getNonGroupRosters(usersList: List<String>?): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq("chat"), RosterDao.Properties.Jid.notIn(usersList), RosterDao.Properties.IsBlock.eq(false), RosterDao.Properties.IsActiveType.eq("live_contact")).list()
    }

    fun updateUserMuteOption(jid: String?, isMute: Boolean?) {
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
        if (!(list.isNullOrEmpty())) {
            val roster = list[0]
            // A null isMute throws here, but only when a roster with that jid exists.
            roster.isMute = isMute!!
            FlyDatabase.getDaoSession().update(roster)
        }
    }

    fun updateUserMuteOption(muteStatusUpdateUserList: List<Roster>) {
        // Writes the given entities as they are in one transaction. The caller must have set
        // isMute on each one already.
        FlyDatabase.getDaoSession().rosterDao.updateInTx(muteStatusUpdateUserList)
    }

    /**
     * Copies the channel settings and the mute flag onto the stored roster for channelDetails.jid.
     * As above, a null isMute throws only when that roster exists.
     */
    fun updateRosterDetails(isMute: Boolean?, channelDetails: ChannelDetails) {
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(channelDetails.jid)).list()
        if (!(list.isNullOrEmpty())) {
            val roster = list[0]
            roster.accessMode = channelDetails.accessMode
            roster.messageMode = channelDetails.messageMode
            roster.history = channelDetails.history
            roster.isMute = isMute!!
            roster.description = channelDetails.description
            roster.customFeatures = channelDetails.customFeatures
            roster.channelStatus = channelDetails.channelStatus
            roster.inviteUri = channelDetails.inviteUri
            FlyDatabase.getDaoSession().update(roster)
        }
    }

    fun deleteAllRoster() {
        LogMessage.d(TAG, "deleteAllRoster")
        // Roster rows are removed first, then all vcards through the VCARD manager.
        FlyDatabase.getDaoSession().rosterDao.deleteAll()
        FlyDatabaseManager.VCARD.deleteAllVcard()
    }

    fun deleteLocalContact() {
        LogMessage.d(TAG, "deleteLocalContact")
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.IsActiveType.eq("local_contact")).list()
        // Deletes every local_contact row in one batch transaction. An empty list deletes nothing.
        FlyDatabase.getDaoSession().rosterDao.deleteInTx(list)
    }

    fun changeRosterToUnknownContact(jid: String?) {
        val roster = getRoster(jid)
        roster?.let {
            // Deleted contacts keep their deleted state; all other rosters become unknown_contact.
            if (roster.isActiveType != "deleted_contact") {
                roster.isActiveType = "unknown_contact"
                FlyDatabase.getDaoSession().rosterDao.update(roster)
            }
        }
    }

    fun changeRosterToLocalContact(jid: String?) {
        val roster = getRoster(jid)
        roster?.let {
            // Same guard as above: a deleted contact is not turned into a local one.
            if (roster.isActiveType != "deleted_contact") {
                roster.isActiveType = "local_contact"
                FlyDatabase.getDaoSession().rosterDao.update(roster)
            }
        }
    }

    /**
     * This method has no deleted_contact guard, so it also turns a deleted contact back into a
     * live one.
     */
    fun changeRosterToLiveContact(jid: String?) {
        val roster = getRoster(jid)
        roster?.let {
            roster.isActiveType = "live_contact"
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    /**
     * The user name is turned into a jid first, and a null userName throws. An existing roster is
     * written back as it was loaded, and the profile data goes into the vcard. An unknown jid gets
     * a new unblocked unknown_contact chat roster first.
     */
    fun insertOrUpdateRoster(vcardDetails: VcardDetails) {
        val jid = FlyUtils.getJid(vcardDetails.userName!!)
        if (isRosterAvailable(jid)) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
            val roster = list[0]
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            FlyDatabaseManager.VCARD.insertUserInVCard(vcardDetails, jid)
        } else {
            val roster = Roster()
            roster.jid = jid
            roster.rosterType = "chat"
            roster.isActiveType = "unknown_contact"
            roster.isBlock = false
            roster.isBlockedMe = false
            roster.isMute = FlyCore.getChatMuteStatus(jid)
            FlyDatabase.getDaoSession().rosterDao.insertOrReplace(roster)
            FlyDatabaseManager.VCARD.insertUserInVCard(vcardDetails, jid)
        }
    }

    fun resetBlockedContactList() {
        // Sets IsBlock to 0 on every row where it is 1. This clears all of the user's blocks,
        // which updateBlockedContactList can then set again from a list.
        val q = UPDATE + RosterDao.TABLENAME + SET + RosterDao.Properties.IsBlock.columnName + "==?" + WHERE + RosterDao.Properties.IsBlock.columnName + "==?"
        FlyDatabase.getDaoSession().database.execSQL(q, arrayOf(0, 1))
    }

    fun resetBlockUserContactList() {
        val q = UPDATE + RosterDao.TABLENAME + SET + RosterDao.Properties.IsBlockedMe.columnName + "=?" + WHERE + RosterDao.Properties.IsBlockedMe.columnName + "=?"
        // Same pattern for IsBlockedMe: every true value is set to false.
        FlyDatabase.getDaoSession().database.execSQL(q, arrayOf(false, true))
    }

    /**
     * Updates every row with this jid, not just the first one.
     */
    fun updateAdminBlockedUsers(adminBlockedJid: String?, status: Boolean) {
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(adminBlockedJid)).list()
        for (roster in list) {
            roster.isAdminBlocked = status
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    /**
     * Only jids in the list are marked blocked, and rows not in the list are left as they are.
     * Clearing stale flags is done by resetBlockedContactList.
     */
    fun updateBlockedContactList(blockedContactList: List<String>?) {
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.`in`(blockedContactList)).list()
        for (roster in list) {
            roster.isBlock = true
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    /**
     * Marks each listed jid as having blocked the current user. Other rows are left unchanged, and
     * clearing is done by resetBlockUserContactList.
     */
    fun updateBlockingUsersContactList(blockingUsersContactList: List<String>?) {
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.`in`(blockingUsersContactList)).list()
        for (roster in list) {
            roster.isBlockedMe = true
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    /**
     * Sets the "blocked me" flag; updateUserThatIBlockedOrUnblocked sets the user's own block flag
     * instead.
     */
    fun updateUserBlockedOrUnblockedMeStatus(jid: String?, isBlocked: Boolean) {
        val roster = getRoster(jid)
        roster?.let {
            roster.isBlockedMe = isBlocked
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    fun updateUserThatIBlockedOrUnblocked(jid: String?, isBlocked: Boolean) {
        val roster = getRoster(jid)
        roster?.let {
            roster.isBlock = isBlocked
            FlyDatabase.getDaoSession().rosterDao.update(roster)
        }
    }

    fun insertRosterList(rosterList: List<Roster>) {
        // Inserts or replaces every roster in one transaction.
        FlyDatabase.getDaoSession().rosterDao.insertOrReplaceInTx(rosterList)
    }

    fun insertRoster(roster: Roster?) {
        FlyDatabase.getDaoSession().rosterDao.insertOrReplaceInTx(roster)
    }

    fun getRequiredContacts(contactType: String?, chatType: String?): MutableList<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(RosterDao.Properties.RosterType.eq(chatType)).where(RosterDao.Properties.IsActiveType.eq(contactType)).list()
    }

    fun getGroupAllRosters(): List<Roster?> {
        val rosterQueryBuilder = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        rosterQueryBuilder.where(RosterDao.Properties.RosterType.eq("groupchat"))
        // The join keeps only groups that have at least one GroupUser row with the same jid.
        rosterQueryBuilder.join(RosterDao.Properties.Jid, GroupUser::class.java, GroupUserDao.Properties.Jid)
        return rosterQueryBuilder.list()
    }

    fun getGroupRosters(): List<Roster?> {
        val rosterQueryBuilder = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        rosterQueryBuilder.where(RosterDao.Properties.RosterType.eq("groupchat"))
        // Narrows the join to membership rows whose member is the current user, so only groups the
        // user belongs to are returned.
        rosterQueryBuilder.join(RosterDao.Properties.Jid, GroupUser::class.java, GroupUserDao.Properties.Jid)
                .where(GroupUserDao.Properties.UserJid.eq(SharedPreferenceManager.instance.getCurrentUserJid()))
        return rosterQueryBuilder.list()
    }

    @Synchronized
    fun isMute(userJid: String?): Boolean {
        // Returns false when no roster exists for the jid.
        val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(userJid)).list()
        return !list.isNullOrEmpty() && list[0].isMute && list[0].isMute
    }

    /**
     * Returns chat rosters that are unblocked in both directions and are neither unknown nor local
     * contacts.
     */
    fun getRostersWithContusContact(): List<Roster?> {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder()
                .where(RosterDao.Properties.IsBlock.eq(0), RosterDao.Properties.IsBlockedMe.eq(0)).where(RosterDao.Properties.RosterType.eq("chat")).where(RosterDao.Properties.IsActiveType.notEq("unknown_contact"))
                .where(RosterDao.Properties.IsActiveType.notEq("local_contact")).list()
    }

    /**
     * Filters in memory with one membership query per group. userJID is only forced non-null
     * inside the lambda, so a null value throws only when at least one group roster exists.
     */
    fun getRostersWithGroupOnly(userJID: String?): List<Roster?>? {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder()
                .where(RosterDao.Properties.RosterType.eq("groupchat")).list().filter {
                    FlyDatabaseManager.GROUP_USER.isUserOfGroup(it.jid, userJID!!)
                }
    }

    /**
     * Keeps only broadcast lists that have at least one member row.
     */
    fun getRostersWithBroadCastOnly(): List<Roster?>? {
        return FlyDatabase.getDaoSession().rosterDao.queryBuilder()
                .where(RosterDao.Properties.RosterType.eq("broadcast")).list().filter {
                    FlyDatabaseManager.GROUP_USER.getGroupUsers(it.jid).isNotEmpty()
                }
    }

    /**
     * Defaults to true. An empty jid or a jid with no stored row counts as needing sync, and only
     * a stored roster can say no.
     */
    fun doesThisRosterNeededSync(jid: String): Boolean {
        if (jid.isNotEmpty()) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
            return if (list.isNotEmpty()) {
                list[0].isSyncNeeded
            } else {
                true
            }
        }
        return true
    }

    /**
     * Same default as above, for the participant list: true unless a stored roster has the flag
     * cleared.
     */
    fun doesThisRosterNeededParticipantsSync(jid: String): Boolean {
        if (jid.isNotEmpty()) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
            return if (list.isNotEmpty()) {
                list[0].isParticipantsSyncNeeded
            } else {
                true
            }
        }
        return true
    }

    /**
     * Does nothing for an empty jid or one with no row. Nothing here sets isSyncNeeded back to
     * true.
     */
    fun disableSyncForThisRoster(jid: String) {
        if (jid.isNotEmpty()) {
            val list = FlyDatabase.getDaoSession().queryBuilder(Roster::class.java).where(RosterDao.Properties.Jid.eq(jid)).list()
            if (list.isNotEmpty()) {
                val roster = list[0]
                roster.isSyncNeeded = false
                FlyDatabase.getDaoSession().rosterDao.update(roster)
            }
        }
    }

    fun getGroupUsersWithoutOwnRoster(jid: String?): MutableList<Roster?>? {

        val rosterQueryBuilder = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        // Leaves out the current user, compared after trimming, and sorts the result by jid in
        // ascending order.
        rosterQueryBuilder.where(RosterDao.Properties.Jid.notEq(SharedPreferenceManager.instance.getCurrentUserJid().trim()))
                .orderAsc(RosterDao.Properties.Jid)
        // Links each roster to membership rows by user jid and keeps those whose group jid equals
        // the argument.
        rosterQueryBuilder.join(VcardDao.Properties.Jid, GroupUser::class.java, GroupUserDao.Properties.UserJid)
                .where(GroupUserDao.Properties.Jid.eq(jid))

        val allList: MutableList<Roster?> = rosterQueryBuilder.list()
        val uniqueList: MutableList<Roster?> = ArrayList()

        // Removes duplicates and keeps the first occurrence, in sorted order. contains() makes
        // this quadratic in the list size.
        for (j in allList.indices) {
            if (!uniqueList.contains(allList[j])) {
                uniqueList.add(allList[j])
            }
        }
        return uniqueList
    }

    fun getGroupUsersWithoutCallMembers(jid: String?, userList: List<String>?): MutableList<Roster?>? {
        val rosterQueryBuilder = FlyDatabase.getDaoSession().rosterDao.queryBuilder()
        rosterQueryBuilder.where(RosterDao.Properties.Jid.notEq(SharedPreferenceManager.instance.getCurrentUserJid().trim()))
                .orderAsc(RosterDao.Properties.Jid)
        rosterQueryBuilder.join(VcardDao.Properties.Jid, GroupUser::class.java, GroupUserDao.Properties.UserJid)
                .where(GroupUserDao.Properties.Jid.eq(jid))

        val allList: MutableList<Roster?> = rosterQueryBuilder.list()
        // Every roster matching a trimmed entry is removed. For example, allList [a, b, a] with
        // userList [" a "] removes index 2, then index 0, and leaves [b].
        if (!userList.isNullOrEmpty()) {
            for (i in userList.indices) {
                Log.d(TAG, "getGroupUsersWithoutCallMembers: ${userList[i].trim()}")
                // Walk backwards so removals don't shift the entries still to be checked
                for (j in allList.indices.reversed()) {
                    if (allList[j]?.jid.equals(userList[i].trim())) {
                        allList.removeAt(j)
                    }
                }
            }
        }
        // Duplicates are removed after the call members are taken out, keeping the first
        // occurrence.
        val uniqueList: MutableList<Roster?> = ArrayList()

        for (j in allList.indices) {
            if (!uniqueList.contains(allList[j])) {
                uniqueList.add(allList[j])
            }
        }
        return uniqueList
    }

    fun getRostersWithoutCallMembers(userList: List<String>?): MutableList<Roster?> {
        // Returns live chat contacts that are unblocked in both directions, minus the call
        // members. Unlike the group version, no duplicates are removed.
        val allList = FlyDatabase.getDaoSession().rosterDao.queryBuilder().where(
                RosterDao.Properties.RosterType.eq("chat"),
                RosterDao.Properties.IsBlock.eq(false),
                RosterDao.Properties.IsBlockedMe.eq(0),
                RosterDao.Properties.IsActiveType.eq("live_contact")
        ).list()

        if (!userList.isNullOrEmpty()) {
            for (i in userList.indices) {
                Log.d(TAG, "getRostersWithoutCallMembers: ${userList[i].trim()}")
                // Walk backwards so removals don't shift the entries still to be checked
                for (j in allList.indices.reversed()) {
                    if (allList[j]?.jid.equals(userList[i].trim())) {
                        allList.removeAt(j)
                    }
                }
            }
        }
        return allList
    }

    fun deleteRosterFromDB(jid: String) {
        val roster = getRoster(jid)
        // Only a roster with a non-empty jid is deleted, together with the vcard stored under that
        // jid. Unknown jids are ignored.
        if (roster?.jid?.isNotEmpty() == true) {
            FlyDatabase.getDaoSession().rosterDao.delete(roster)
            FlyDatabaseManager.VCARD.deleteVcard(roster.jid)
        }
    }

    fun getRosterFromMobileNumber(mobileNumber: String?): Roster? {
        if (!mobileNumber.isNullOrEmpty()) {
            // The number must match exactly as stored. When several vcards share the number, the
            // first one's jid is used. Null is returned when there is no vcard or the vcard has no
            // roster.
            val vcardList = FlyDatabase.getDaoSession().queryBuilder(Vcard::class.java).where(VcardDao.Properties.MobileNo.eq(mobileNumber)).list()
            if (vcardList.isNotEmpty()) {
                val vcard = vcardList[0]
                return getRoster(vcard.jid)
            }
        }
        return null
    }

    /**
     * The roster stored under jid is changed to profile.jid and made live, and its vcard, if any,
     * is saved under the new jid. When no roster exists, a new unmuted, unblocked live chat roster
     * and a vcard with the mobile number are created.
     */
    fun changeRosterToLiveContact(jid: String?, profile: ProfileDetails) {
        val roster = getRoster(jid)
        if (roster != null) {
            roster.isActiveType = "live_contact"
            roster.vcard?.jid = profile.jid
            roster.vcard?.nickName = profile.nickName
            roster.jid = profile.jid
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            roster.vcard?.let { FlyDatabase.getDaoSession().vcardDao.insertOrReplace(it) }
        } else {
            val roster1 = Roster()
            roster1.jid = profile.jid
            roster1.isActiveType = "live_contact"
            roster1.isMute = false
            roster1.isBlock = false
            roster1.isBlockedMe = false
            roster1.rosterType = "chat"
            val vcard = Vcard(profile.jid)
            vcard.nickName = profile.nickName
            vcard.mobileNo = profile.mobileNumber
            FlyDatabase.getDaoSession().rosterDao.insertOrReplace(roster1)
            FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vcard)
        }
    }


    /**
     * An existing roster becomes live_contact, while a jid with no roster is created as
     * local_contact. Unlike changeRosterToLiveContact, the existing branch also writes the mobile
     * number. It creates a vcard when the roster has none.
     */
    fun insertLocalContactAfterServerSyncup(jid: String?, profile: ProfileDetails) {
        val roster = getRoster(jid)
        if (roster != null) {
            roster.isActiveType = "live_contact"
            roster.vcard?.jid = profile.jid
            roster.vcard?.nickName = profile.nickName
            roster.jid = profile.jid
            // A roster without a vcard gets a new one keyed by profile.jid, so the insertOrReplace
            // below always has a vcard to save.
            val vcard = roster.vcard ?: Vcard(profile.jid)
            vcard.nickName = profile.nickName
            vcard.mobileNo = profile.mobileNumber
            FlyDatabase.getDaoSession().rosterDao.update(roster)
            FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vcard)
        } else {
            val roster1 = Roster()
            roster1.jid = profile.jid
            roster1.isActiveType = "local_contact"
            roster1.isMute = false
            roster1.isBlock = false
            roster1.isBlockedMe = false
            roster1.rosterType = "chat"
            val vcard = Vcard(profile.jid)
            vcard.nickName = profile.nickName
            vcard.mobileNo = profile.mobileNumber
            FlyDatabase.getDaoSession().rosterDao.insertOrReplace(roster1)
            FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vcard)
        }
    }
}
