/*
 * Keeps the per-jid vcard table in step with contacts and server user details, and answers name
 * and membership queries from it. The two insert paths look up an existing row by jid, reuse it or
 * build a new one, then overwrite the profile fields. They store the result with insertOrReplace.
 * Reads go through getVcard, which returns the first row for a jid, and the name lookups,
 * availability check and deleted-user update build on it. Group-member and search queries join
 * vcard rows with group-user and roster rows.
 */
package com.norroria.flydatabase.controllers

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.models.Contact
import com.norroria.flycommons.models.VcardDetails
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.dao.GroupUserDao
import com.norroria.flydatabase.dao.RosterDao
import com.norroria.flydatabase.dao.VcardDao
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Vcard
import com.norroria.shadow.greendao.query.DeleteQuery

class VcardDatabaseManager {


    /**
     * A null jid skips the query and yields null; otherwise the result is the first row for that
     * jid, or null.
     */
    fun getVcard(jid: String?): Vcard? {
        if (jid != null) {
            val vcardList = FlyDatabase.getDaoSession().vcardDao.queryBuilder().
                where(VcardDao.Properties.Jid.eq(jid)).list()
            if (vcardList.isNotEmpty()) {
                return vcardList[0]
            }
        }
        return null
    }

    /**
     * An existing row keeps its nickname while the other fields are overwritten. Null contact
     * fields are stored as empty strings.
     */
    fun insertVCard(contact: Contact) {
        val contactJid = contact.jid
        val listExistingVCard = FlyDatabase.getDaoSession().queryBuilder(Vcard::class.java).
            where(VcardDao.Properties.Jid.eq(contactJid)).list()

        var vCard: Vcard
        vCard = if (FlyUtils.isListExist(listExistingVCard)) {
            listExistingVCard[0]
        } else {
            val newVCard = Vcard()
            newVCard.jid = contactJid
            // A new vcard takes the nickname, falling back to the name
            val nickName = FlyUtils.returnEmptyStringIfNull(contact.nickName)
            newVCard.nickName = if (nickName.isEmpty()) FlyUtils.returnEmptyStringIfNull(contact.name) else nickName
            newVCard
        }
        vCard.image = FlyUtils.returnEmptyStringIfNull(contact.image)
        vCard.thumbImage = FlyUtils.returnEmptyStringIfNull(contact.thumbImage)
        // serverUserName prefers the name, then the nickname. If both are empty it is not assigned
        // here.
        if (FlyUtils.returnEmptyStringIfNull(contact.name).isNotEmpty()) {
            vCard.serverUserName = contact.name
        } else if (FlyUtils.returnEmptyStringIfNull(contact.nickName).isNotEmpty()) {
            vCard.serverUserName = FlyUtils.returnEmptyStringIfNull(contact.nickName)
        }
        vCard.email = FlyUtils.returnEmptyStringIfNull(contact.email)
        vCard.groupType = FlyUtils.returnEmptyStringIfNull(contact.groupType)
        vCard.imagePrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.imagePrivacyFlag)
        vCard.statusPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.statusPrivacyFlag)
        vCard.lastSeenPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.lastSeenPrivacyFlag)
        vCard.mobileNumberPrivacyFlag = FlyUtils.returnEmptyStringIfNull(contact.mobileNumberPrivacyFlag)
        vCard.createdAt = FlyUtils.returnEmptyStringIfNull(contact.created_at)
        vCard.status = FlyUtils.returnEmptyStringIfNull(contact.status)
        vCard.mobileNo = FlyUtils.returnEmptyStringIfNull(contact.mobileNumber)
        // For a reused row, insertOrReplace replaces the stored row with the same key.
        FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vCard)
    }

    fun insertVcardContact(vCard: Vcard) {
        FlyDatabase.getDaoSession().vcardDao.insertOrReplace(vCard)
    }

    /**
     * Returns live chat contacts from the roster whose joined vcard nickname contains the
     * lowercased key. For example, userKey "An" becomes the pattern %an%.
     */
    fun searchContact(userKey : String) : List<Roster>{
        val rosterList :List<Roster>
        FlyDatabase.getDaoSession().rosterDao.queryBuilder().also {
            it.where(RosterDao.Properties.RosterType.eq("chat")).where(
                RosterDao.Properties.IsActiveType.eq("live_contact"))
            val vcardQb = it.join(RosterDao.Properties.Jid, Vcard::class.java, VcardDao.Properties.Jid)
            vcardQb.where(VcardDao.Properties.NickName.like("%${userKey.lowercase()}%"))
            rosterList = it.list()
        }
        return rosterList
    }

    /**
     * Returns members of group jid, joined through group-user rows and sorted by nickname. The
     * join can yield a vcard more than once, so a jid set keeps only the first copy. A member is
     * kept only if a roster entry exists for it.
     */
    fun getGroupUsersVcard(jid: String?): List<Vcard> {
        val queryBuilder = FlyDatabase.getDaoSession().vcardDao.queryBuilder()
        queryBuilder.orderAsc(VcardDao.Properties.NickName)
        queryBuilder.join(VcardDao.Properties.Jid, GroupUser::class.java,
            GroupUserDao.Properties.UserJid).where(GroupUserDao.Properties.Jid.eq(jid))


        val groupUserList: List<Vcard> = queryBuilder.list()
        val uniqueList: ArrayList<Vcard> = arrayListOf()
        val uniqueListSet: HashSet<String> = hashSetOf()

        for (groupUser in groupUserList) {
            // check group user available in Roster DB
            if (!uniqueListSet.contains(groupUser.jid)){
                if (FlyDatabaseManager.ROSTER.getRoster(groupUser.jid) != null){
                    uniqueList.add(groupUser)
                    uniqueListSet.add(groupUser.jid)
                }
            }
        }
        return uniqueList
    }

    fun deleteAllVcard() {
        FlyDatabase.getDaoSession().vcardDao.deleteAll()
    }

    fun deleteVcard(jid: String?) {
        val vcardQB = FlyDatabase.getDaoSession().vcardDao.queryBuilder()
        val vcardDeleteQuery: DeleteQuery<Vcard>? = vcardQB.where(VcardDao.Properties.Jid.eq(jid)).buildDelete()
        vcardDeleteQuery?.executeDeleteWithoutDetachingEntities()
    }

    /**
     * True when a row exists, has a nickname, and its status is not the literal "Couldn't create.
     * Tap to retry." text.
     */
    fun isVcardAvailable(jid: String?): Boolean {
        val vCard = getVcard(jid)
        return vCard != null && vCard.nickName != null && (vCard.status == null || vCard.status != "Couldn't create. Tap to retry.")
    }

    /**
     * Falls back to the jid itself when no vcard exists. An existing vcard with a null nickname
     * yields null.
     */
    fun getGroupOrUserName(jid: String?): String? {
        val vCard: Vcard? = getVcard(jid)
        return if (vCard != null) vCard.nickName else jid
    }

    fun insertVcardList(vcardList: List<Vcard>) {
        FlyDatabase.getDaoSession().vcardDao.insertOrReplaceInTx(vcardList)
    }

    /**
     * Blanks the contact fields and sets the server name to "Deleted User"; the nickname and jid
     * stay. Nothing happens when no row exists.
     */
    fun updateDeletedVCard(jid: String?) {
        val vCard: Vcard? = getVcard(jid)
        if (vCard != null) {
            vCard.serverUserName = "Deleted User"
            vCard.mobileNo = ""
            vCard.email = ""
            vCard.image = ""
            vCard.status = ""
            vCard.thumbImage = ""
            insertVcardContact(vCard)
        }
    }

    /**
     * Unlike insertVCard, this overwrites an existing row's nickname. A new row starts with empty
     * group, privacy and creation fields. Nickname, email and mobile number pass through
     * FlyUtils.decryptProfileString with the jid, and the nickname result also fills
     * serverUserName.
     */
    fun insertUserInVCard(user: VcardDetails, jid: String) {
        val listExistingVCard = FlyDatabase.getDaoSession().queryBuilder(Vcard::class.java).
            where(VcardDao.Properties.Jid.eq(jid)).list()
        var vCard: Vcard
        vCard = if (FlyUtils.isListExist(listExistingVCard)) {
            listExistingVCard[0]
        } else {
            val newVCard = Vcard()
            newVCard.jid = jid
            newVCard.groupType = FlyExtensions.emptyStringFE()
            newVCard.imagePrivacyFlag = FlyExtensions.emptyStringFE()
            newVCard.statusPrivacyFlag = FlyExtensions.emptyStringFE()
            newVCard.lastSeenPrivacyFlag = FlyExtensions.emptyStringFE()
            newVCard.mobileNumberPrivacyFlag = FlyExtensions.emptyStringFE()
            newVCard.createdAt = FlyExtensions.emptyStringFE()
            newVCard
        }
        vCard.image = FlyUtils.returnEmptyStringIfNull(user.image)
        vCard.thumbImage = FlyUtils.returnEmptyStringIfNull(user.thumbImage)
        vCard.nickName = FlyUtils.decryptProfileString(user.nickName, jid)
        vCard.serverUserName = FlyUtils.decryptProfileString(user.nickName, jid)
        vCard.email = FlyUtils.decryptProfileString(user.email, jid)
        vCard.status = FlyUtils.returnEmptyStringIfNull(user.status)
        vCard.mobileNo = FlyUtils.decryptProfileString(user.mobileNumber, jid)
        insertVcardContact(vCard)
    }
}
