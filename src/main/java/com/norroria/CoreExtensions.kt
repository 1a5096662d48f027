/*
 * Converts stored roster, server user-list and message records into the profile and message body
 * models used elsewhere, and builds backup file names from the saved username. Profile conversion
 * merges vcard or server fields with block and mute flags read from the roster. Message conversion
 * copies only the values that are set into a fresh MessageBody and hands media to a private
 * helper.
 */
package com.norroria

import com.norroria.api.ChatManager
import com.norroria.api.isAdminBlocked
import com.norroria.api.isBlocked
import com.norroria.api.isBlockedMe
import com.norroria.api.isGroupChat
import com.norroria.api.isUnknownContact
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.MediaDetail
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.Roster
import com.norroria.flynetwork.model.userlist.UserListData
import com.norroria.helpers.ResourceHelper
import com.norroria.models.ContactBody
import com.norroria.models.LocationBody
import com.norroria.models.MediaBody
import com.norroria.models.MeetingMessageBody
import com.norroria.models.MessageBody

/**
 * Returns true only if every named permission is granted; with no arguments, `all` returns true.
 */
fun getPermissionStatus(vararg permissions: String): Boolean {
    return permissions.all { permissionName -> CoreUtils.getPermissionStatus(permissionName) }
}

/**
 * Returns null when the roster has no vcard; otherwise copies the vcard fields and takes the
 * block, mute, group and saved-contact flags from the roster itself.
 */
fun Roster.getProfileDetail(): ProfileDetails? {
    val vcard = vcard ?: return null
    return ProfileDetails().apply {
        jid = vcard.jid
        image = vcard.image
        imagePrivacyFlag = vcard.imagePrivacyFlag
        nickName = vcard.nickName?: emptyStringFE()
        name = vcard.serverUserName?: emptyStringFE()
        email = vcard.email
        lastSeenPrivacyFlag = vcard.lastSeenPrivacyFlag
        mobileNumber = vcard.mobileNo
        mobileNUmberPrivacyFlag = vcard.mobileNumberPrivacyFlag
        muted = isMute
        blocked = isBlocked()
        blockedMe = isBlockedMe()
        adminBlocked = isAdminBlocked()

        groupProfile = isGroupChat()
        itSavedContact = isUnknownContact().not()
        contactType = isActiveType

        groupCreatedTime = vcard.createdAt ?: emptyStringFE()

        // Groups carry no status text; instead, a vcard status equal to the localized offline
        // string marks the group as offline.
        if (isGroupChat()) {
            status = emptyStringFE()
            groupInOfflineMode =
                vcard.status == ResourceHelper.getString(R.string.fly_offline)
        } else {
            status = vcard.status
        }
    }
}

/**
 * Reads the username from Prefs on each call, so a username of "u1" gives "Backup_u1", which the
 * functions below extend to "Backup_u1.txt" or "Backup_u1.crypto7".
 */
fun getAppNameWithUserName():String{
    return "Backup_" + Prefs.getString("username")
}

fun getNameForBackUp(): String {
        return "${getAppNameWithUserName()}.txt"
}

/**
 * Uses the same username with a different prefix, for example "NorroRia_u1".
 */
fun getBackupIdentifierWithUserName(): String{
    return  "NorroRia_" + Prefs.getString("username")
}

fun getEncryptedBackupFileName(): String{
    val fileNameForBackup = getAppNameWithUserName()
    return  "${fileNameForBackup}.crypto7"
}

/**
 * Builds a profile for a server user-list entry; the roster looked up by the derived jid supplies
 * the mute and block flags, each falling back to false when no roster exists.
 */
fun UserListData.getProfileDetail(): ProfileDetails {
    return ProfileDetails().apply {
        val jid = FlyUtils.getJid(this@getProfileDetail.userId?: emptyString())
        val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
        this.jid = jid
        this.image = this@getProfileDetail.image?: emptyString()
        this.thumbImage = this@getProfileDetail.thumbImage?: emptyString()
        // Each encrypted field is decrypted with the raw userId as its second argument, or with an
        // empty string when userId is null.
        this.nickName = FlyUtils.decryptProfileString( this@getProfileDetail.nickName?: emptyString(), this@getProfileDetail.userId?: emptyString())
        name = FlyUtils.decryptProfileString(this@getProfileDetail.nickName?: emptyString(), this@getProfileDetail.userId?: emptyString())
        email = FlyUtils.decryptProfileString(this@getProfileDetail.email?: emptyString(), this@getProfileDetail.userId?: emptyString())
        mobileNumber = FlyUtils.decryptProfileString( this@getProfileDetail.mobileNumber?: emptyString(), this@getProfileDetail.userId?: emptyString())
        status =this@getProfileDetail.status?: emptyString()
        imagePrivacyFlag =emptyStringFE()
        lastSeenPrivacyFlag = emptyStringFE()
        mobileNUmberPrivacyFlag = emptyStringFE()
        muted = roster?.isMute?: false
        blocked = roster?.isBlocked()?: false
        blockedMe = roster?.isBlockedMe()?: false
        // The entry reports admin blocking as an integer, and only exactly 1 counts as blocked.
        adminBlocked = this@getProfileDetail.isAdminBlocked == 1
        groupProfile =false
        itSavedContact =false
        contactType ="live_contact"
        groupCreatedTime = emptyStringFE()
    }
}

/**
 * Produces a new MessageBody; the text is copied only when not blank, and the contact, location,
 * media and meet sections are added only when the record has them.
 */
fun MessageDetail.convertMessageBodyModel(): MessageBody {
    val messageBody = MessageBody()
    // The session from ChatManager is assigned to the record before its contact, location, media
    // and meet fields are read below.
    daoSession = ChatManager.getDaoSession()
    if(!message.isNullOrBlank()){
        messageBody.message = message
    }
    messageBody.message_type = messageType
    messageBody.replyTo = replyTo
    messageBody.mentionedUsersIds = mentionedUsersIds
    // The sender nickname comes from the local profile name in Prefs, not from the record.
    messageBody.nickName = Prefs.getString("profile_name")
    contact?.let {
        messageBody.contact = ContactBody().apply {
            name = it.name
            active_status = it.activeStatus
            phone_number = it.phoneNumber
        }
    }
    location?.let {
        messageBody.location = LocationBody().apply {
            latitude = it.latitude
            longitude = it.longitude
        }
    }
    media?.let { messageBody.media = it.getMediaBody() }
    meet?.let {
        messageBody.meet = MeetingMessageBody().apply {
            title = it.meetTitle
            link = it.meetLink
            scheduledDateTime = it.meetScheduledDateTime
        }
    }

    return messageBody
}

/**
 * Copies media fields but skips zero dimensions, zero duration and blank strings, so those
 * MediaBody properties keep their own defaults.
 */
private fun MediaDetail.getMediaBody(): MediaBody {
    return MediaBody().apply {
        file_key = fileKey
        if (this@getMediaBody.androidHeight != 0)
            androidHeight = this@getMediaBody.androidHeight
        if (this@getMediaBody.androidWidth != 0)
            androidWidth = this@getMediaBody.androidWidth
        webHeight = this@getMediaBody.webHeight
        webWidth = this@getMediaBody.webWidth
        if(!this@getMediaBody.audioType.isNullOrBlank()) {
            audioType = this@getMediaBody.audioType
        }
        if(!this@getMediaBody.caption.isNullOrBlank()) {
            caption = this@getMediaBody.caption
        }
        if (this@getMediaBody.duration != 0L)
            duration = this@getMediaBody.duration

        if(!this@getMediaBody.fileName.isNullOrBlank()) {
            fileName = this@getMediaBody.fileName
        }
        file_size = fileSize
        if(!fileType.isNullOrBlank()) {
            file_type = this@getMediaBody.fileType
        }
        file_url = fileUrl
        // The local path is always sent empty, and a missing thumbnail becomes an empty string.
        local_path = ""
        thumb_image = thumbImage.orEmpty()
        isLargeFile = this@getMediaBody.isLargeFile
    }
}

fun emptyString(): String {
    return ""
}
