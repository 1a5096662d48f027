/*
 * One user's or group's profile as the SDK hands it to the app: the vcard fields (names, image,
 * contact details, privacy flags) and the roster state (mute, block, contact type, group and
 * channel settings). ContactManager and the extensions in CoreExtensions fill it from the
 * database; UserOperations writes it back.
 */
package com.norroria.api.contacts

class ProfileDetails {
    var jid: String = ""
    var name: String = ""
    var nickName: String = ""
    var image: String? = null
    var thumbImage: String? = null
    var email: String? = null
    var mobileNumber: String? = null
    var status: String? = null
    var imagePrivacyFlag: String? = null
    var statusPrivacyFlag: String? = null
    var lastSeenPrivacyFlag: String? = null
    var mobileNUmberPrivacyFlag: String? = null
    var muted: Boolean = false
    var isBlocked: Boolean = false
    var isBlockedMe: Boolean = false
    var isAdminBlocked: Boolean = false

    /*
     * The roster conversions assign the three flags above under these shorter names.
     */
    var blocked: Boolean
        get() = isBlocked
        @JvmName("setBlockedFlag") set(value) {
            isBlocked = value
        }
    var blockedMe: Boolean
        get() = isBlockedMe
        @JvmName("setBlockedMeFlag") set(value) {
            isBlockedMe = value
        }
    var adminBlocked: Boolean
        get() = isAdminBlocked
        @JvmName("setAdminBlockedFlag") set(value) {
            isAdminBlocked = value
        }
    var groupProfile: Boolean = false
    var groupInOfflineMode: Boolean = false
    var isGroupAdmin: Boolean = false
    var itSavedContact: Boolean = false
    var contactType: String? = null
    var groupCreatedTime: String = ""
    var accessMode: Int? = null
    var messageMode: Int? = null
    var history: Int? = null
    var description: String? = null
    var customFeatures: String? = null
    var channelStatus: Int = 0
    var inviteUri: String? = null
}
