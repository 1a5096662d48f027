/*
 * Turns a device contacts cursor into chat contacts. Each phone number is normalized and
 * validated, then mapped to a JID on the configured domain. Valid numbers are collected into a
 * deduplicated LocalContact list and matching Roster and Vcard rows. processRetrievedContact
 * resets the shared lists and the user JID, then runs getContactMobileNumber for each row; that
 * method calls addContacts and checkAndAddRosterAndVcard before it updates the contact list. When
 * a JID repeats, the entry whose display name sorts first wins, and removeSyncedContacts later
 * downgrades or clears the stored chat rosters.
 */
package com.norroria.utils

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.flycommons.Constants
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Vcard
import com.norroria.libPhone.PhoneNumberUtil
import com.norroria.libPhone.Phonenumber
import com.norroria.models.LocalContact

object DeviceContactOperation {
    private const val TAG = "DeviceContactOperation"

    private val userNameList = ArrayList<String>()

    /**
     * These lists and userJid are shared state, rebuilt at the start of every
     * processRetrievedContact call; the private helpers read them and throw if used before that
     * call has run once.
     */
    private lateinit var mobileNumberList: MutableList<LocalContact>

    private lateinit var rosterList: MutableList<Roster>

    private lateinit var vcardList: MutableList<Vcard>

    private lateinit var userJid: String

    suspend fun processRetrievedContact(
        phoneContacts : Cursor,
        context: Context,
        isFirstTime : Boolean
    ): List<LocalContact> {

        mobileNumberList = ArrayList()
        rosterList = ArrayList()
        vcardList = ArrayList()
        // The signed-in user's own JID, used later to keep that user out of the rosters and the
        // returned list.
        userJid = Prefs.getString("sender_user_jid")

        val phoneUtil = PhoneNumberUtil.createInstance(context)
        // Default region for numbers without an international prefix; falls back to "IN" when no
        // country code is stored.
        val countryCode = if (Prefs.getString("countryCode").isNotEmpty()) {
            Prefs.getString("countryCode")
        } else {
            "IN"
        }

        val phoneIdx: Int =
            phoneContacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val phoneNameIdx: Int =
            phoneContacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

        while (phoneContacts.moveToNext()) {
            val phoneNumber = phoneContacts.getString(phoneIdx)
            // Rows with no number, or with a number starting with "*", are skipped without
            // building any contact.
            if (phoneNumber.isNullOrEmpty()) continue

            if (phoneNumber.startsWith("*")) {
                LogMessage.d(TAG, "Invalid PhoneNumber: $phoneNumber")
                continue
            }

            val displayName = phoneContacts.getString(phoneNameIdx)

            try {
                // For example, "0044..." becomes "+44...", so a 00 international prefix parses as
                // a country code, while a national "0..." number loses its leading zeros and is
                // read in the default region.
                var validNumber = phoneNumber.replace("^00+".toRegex(), "+")
                validNumber = validNumber.replace("^0+".toRegex(), "")
                val number = phoneUtil.parse(validNumber, countryCode)
                val fetchedCountryCode = phoneUtil.getRegionCodeForCountryCode(number.countryCode)
                // Reparsing the national number under the region of the detected country code ties
                // the number to that region before isValidNumber checks it.
                val formattedNumber = phoneUtil.parse(number.nationalNumber.toString(), fetchedCountryCode)
                getContactMobileNumber(displayName, phoneUtil, formattedNumber, isFirstTime)
            } catch (e: Exception) {
                // A row that fails to parse is logged and skipped; the loop goes on with the next
                // row.
                LogMessage.e("Orbit Chat", e)
            }
        }
        // The caller's cursor is closed here, so it cannot be read again after this call.
        phoneContacts.close()

        // Rows are written only under mobile-number login without email login; otherwise they are
        // dropped, but the contact list is still returned.
        if (rosterList.isNotEmpty()
            && ChatManager.isMobileNumberLoginEnabled()
            && !ChatManager.isEmailLoginEnabled()
        ) {
            FlyDatabaseManager.ROSTER.insertRosterList(rosterList)
            FlyDatabaseManager.VCARD.insertVcardList(vcardList)
        } else {
            LogMessage.d(TAG, "No new contacts found")
        }
        return mobileNumberList
    }

    private fun getContactMobileNumber(
        displayName: String,
        phoneUtil: PhoneNumberUtil,
        phoneNumber: Phonenumber.PhoneNumber,
        isFirstTime: Boolean
    ) {
        // Invalid numbers and contacts with an empty display name produce nothing.
        if (phoneUtil.isValidNumber(phoneNumber)) {
            if (displayName.isNotEmpty()) {
                val contactMobileNo = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
                // An E.164 value such as "+441234" becomes "441234", the digits used both as the
                // JID local part and as the stored number.
                val unformattedPhoneNumber = contactMobileNo.replace("\\+".toRegex(), "")
                val userName = displayName.replace(",", "")

                val contactUserJid = "$unformattedPhoneNumber@${Constants.getDomain()}"
                // addContacts runs before mobileNumberList changes, so its duplicate check and the
                // one below both see the list as it was before this row.
                addContacts(contactUserJid, displayName, unformattedPhoneNumber, isFirstTime)

                // The user's own number is left out of the returned list.
                if (userJid.endsWith(contactUserJid)) {
                    return
                }
                val contact = LocalContact(userName, unformattedPhoneNumber)
                contact.jid = contactUserJid
                if (mobileNumberList.none { it.jid == contactUserJid }) {
                    mobileNumberList.add(contact)
                    userNameList.add(userName)
                } else {
                    // A duplicate replaces the stored entry only when its name sorts earlier. For
                    // example, stored "Zoe" and new "Adam" give "Zoe".compareTo("Adam") > 0, so
                    // Adam wins; the comparison is case-sensitive.
                    if (checkContactAscOrder(contactUserJid, displayName)) {
                        val i = mobileNumberList.indexOfFirst { it.jid == contactUserJid }
                        mobileNumberList[i] = contact
                        userNameList[i] = userName
                    }
                }
            }
        }
    }

    // True when the already stored contact's name sorts after the given display name
    private fun checkContactAscOrder(contactUserJid: String, displayName: String): Boolean {
        val existingContact = mobileNumberList.first { it.jid == contactUserJid }
        return existingContact.getname().compareTo(displayName) > 0
    }

    private fun addContacts(contactUserJid: String, displayName: String, unformattedPhoneNumber: String, isFirstTime: Boolean) {
        // No roster or Vcard is built for the signed-in user's own JID.
        if (userJid != contactUserJid) {
            val existingRoster = FlyDatabaseManager.ROSTER.getRoster(contactUserJid)
            val vCard = Vcard(contactUserJid)
            val roster: Roster
            // For a known roster, the defaults set first are overwritten by the stored block,
            // mute, blocked-me and active-type values, so local state survives a resync. The
            // nickname stays the device name only when isFirstTime is true.
            if (existingRoster != null) {
                roster = Roster()
                roster.jid = contactUserJid
                roster.isActiveType = "unknown_contact"
                roster.isMute = FlyCore.getChatMuteStatus(contactUserJid)
                roster.isBlock = false
                roster.setIsBlockedMe(false)
                roster.rosterType = "chat"
                vCard.nickName = displayName
                roster.isBlock = existingRoster.isBlock
                roster.isMute = FlyCore.getChatMuteStatus(existingRoster.jid)
                roster.setIsBlockedMe(existingRoster.blockedMe)
                roster.isActiveType = existingRoster.isActiveType
                if (existingRoster.colourCode != null) {
                    roster.colourCode = existingRoster.colourCode
                }
                roster.setMessageFetchedFromServer(existingRoster.isMessageFetchedFromServer)
                if (existingRoster.messageTotalRecord != null) {
                    roster.messageTotalRecord = existingRoster.messageTotalRecord
                }
                vCard.status = existingRoster.vcard?.status
                vCard.image = existingRoster.vcard?.image
                vCard.thumbImage = existingRoster.vcard?.thumbImage
                vCard.email = existingRoster.vcard?.email
                vCard.mobileNo = Utils.getFormattedPhoneNumber(unformattedPhoneNumber)
                if (!isFirstTime) {
                    vCard.nickName  = existingRoster.vcard?.nickName
                }
            } else {
                // A new JID starts as an unblocked unknown_contact chat roster, named from the
                // device contact.
                roster = Roster()
                roster.jid = contactUserJid
                roster.isActiveType = "unknown_contact"
                roster.isMute = FlyCore.getChatMuteStatus(contactUserJid)
                roster.isBlock = false
                roster.setIsBlockedMe(false)
                roster.rosterType = "chat"
                vCard.nickName = displayName
                LogMessage.d(TAG, "new user: $contactUserJid")
            }
            checkAndAddRosterAndVcard(roster, vCard, contactUserJid, displayName)
        }
    }

    private fun checkAndAddRosterAndVcard(
        roster: Roster,
        vCard: Vcard,
        contactUserJid: String,
        displayName: String
    ) {
        if (roster.rosterType.isNullOrBlank())  {
            return
        }
        // The first sighting of a JID appends its rows. Later sightings overwrite the rows at that
        // JID's index in mobileNumberList, under the same name-order rule as the returned list.
        if (mobileNumberList.none { it.jid == contactUserJid }) {
            rosterList.add(roster)
            vcardList.add(vCard)
        } else {
            if (checkContactAscOrder(contactUserJid, displayName)) {
                val i = mobileNumberList.indexOfFirst { it.jid == contactUserJid }
                rosterList[i] = roster
                vcardList[i] = vCard
            }
        }
    }

    /**
     * For chat rosters, those whose active type is neither live_contact nor unknown_contact lose
     * their Vcard. Live or unknown ones are stored back as unknown_contact.
     */
    fun removeSyncedContacts() {
        val rosterArrayList = FlyDatabaseManager.ROSTER.getRostersByChatType("chat")
        for (roster in rosterArrayList) {
            if (!roster.isActiveType.equals("live_contact") && !roster.isActiveType.equals("unknown_contact")) {
                FlyDatabaseManager.VCARD.deleteVcard(roster.jid)
            } else {
                roster.isActiveType = "unknown_contact"
                FlyDatabaseManager.ROSTER.insertRoster(roster)
            }
        }
        // deleteLocalContact runs only when at least one chat roster was found.
        if (rosterArrayList.isNotEmpty()) {
            FlyDatabaseManager.ROSTER.deleteLocalContact()
        } else {
            LogMessage.d(TAG, "No contacts found")
        }
    }
}
