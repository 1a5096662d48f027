/*
 * Reads contacts and the signed-in user's own profile, and writes that own profile. Contact
 * lookups turn local roster and vcard rows into ProfileDetails, while the user's own jid is always
 * served from Prefs keys. Last-seen requests run XMPP queries on GlobalScope and report to a
 * LastSeenListener. Own-profile updates first pass licence, network and field checks, then may
 * upload a local image through FlyNetwork, and end in sendMyProfileData. That method queues an
 * offline action when XMPP is not authenticated and sends the profile over XMPP otherwise. Public
 * results reach a FlyCallback as a HashMap filled through addMessage and addData.
 */
package com.norroria.api.contacts

import android.content.Intent
import android.net.Uri
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.TAG
import com.norroria.addData
import com.norroria.FlyExtensions.addData
import com.norroria.addMessage
import com.norroria.FlyExtensions.addMessage
import com.norroria.emptyStringFE
import com.norroria.getData
import com.norroria.api.ChatManager
import com.norroria.api.ChatManager.applicationContext
import com.norroria.api.FlyCore
import com.norroria.api.GroupManager
import com.norroria.api.isAdminBlocked
import com.norroria.api.isBlocked
import com.norroria.api.isBlockedMe
import com.norroria.api.isGroupChat
import com.norroria.api.isUnknownContact
import com.norroria.api.network.FlyNetwork
import com.norroria.api.utils.ChatTimeFormatter
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Vcard
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import com.norroria.flynetwork.model.profile.Data
import com.norroria.helpers.ResourceHelper
import com.norroria.service.UserOperations
import com.norroria.utils.ImageCompressor
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.Profile
import java.io.File
import java.util.regex.Pattern
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jxmpp.jid.util.JidUtil

/**
 * A stateless singleton. Apart from exceptionHandler, all state it reads or writes lives in Prefs,
 * SharedPreferenceManager, FlyDatabaseManager or the XMPP controller.
 */
object ContactManager {

    /**
     * Installed on the GlobalScope coroutines and withContext blocks that fetch last-seen times.
     * An exception thrown inside them only prints its stack trace here. The pending
     * LastSeenListener then gets neither onSuccess nor onFailure.
     */
    internal val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                println("Coroutine Exception ContactManager :  ${exception.stackTraceToString()}")
            }
        }

    /**
     * Searches the locally stored contacts for the given search term.
     *
     * @param searchTerm Search string to find contact
     * @return Returns the list of contacts with the matched search string.
     */
    @JvmStatic
    fun searchContact(searchTerm: String): MutableList<ProfileDetails> {
        LogMessage.v(TAG, "#chat #profile searchContact()"
                + " searchTerm: " + searchTerm + " ")
        // An empty term is rejected by throwing rather than by returning an empty list. Code 803
        // is used throughout this object for invalid input.
        if (searchTerm.isEmpty()) {
            throw FlyException(applicationContext.getString(R.string.fly_error_search_term_cannot_be_empty),
                    803)
        }
        val profileDetailsList = arrayListOf<ProfileDetails>()
        // Each matching vcard row is resolved again by jid through getProfileDetails. Rows whose
        // roster or vcard row is missing, or whose jid fails validation, give null and are
        // dropped, so the result can be shorter than the database hit list.
        val rosterList = FlyDatabaseManager.VCARD.searchContact(searchTerm)
        rosterList.forEach { roster ->
            getProfileDetails(roster.jid)?.let { profileDetails ->
                profileDetailsList.add(profileDetails)
            }
        }
        return profileDetailsList
    }

    /**
     * Fires a profile request with the live-user flag false and no callback. An invalid jid is
     * ignored silently, with no error and no request.
     */
    fun getUnknownProfile(userJid: String) {
        LogMessage.v(TAG, "#chat getUnknownProfile()" +
                " jid: $userJid")
        if (isValidJid(userJid)) {
            FlyXMPP.getXMPPController().getProfile(userJid, false, null)
        }
    }


    /**
     * Sends XMPP request to get the roster list from server.
     */
    fun getRoster() {
        LogMessage.v(TAG, "#chat getRoster()")
        // Passes no callback, so the roster reply is handled entirely inside the XMPP controller.
        FlyXMPP.getXMPPController().getRoster(null)
    }

    /**
     * Updates the stored profile details of the user.
     *
     * @param profileDetails Profile details of the user
     */
    @JvmStatic
    fun insertProfile(profileDetails: ProfileDetails) {
        LogMessage.v(TAG, "#chat insertProfile()"
                + " jid: " + profileDetails.jid)
        UserOperations.updateUserProfileDetails(profileDetails)
    }

    /**
     * Sends the register success and notifies all rosters of the current user.
     */
    fun sendNotifyAllRosters() {
        LogMessage.v(TAG, "#chat #contact sendNotifyAllRosters()")
        // Two different preference reads are used. The "username" value goes with the
        // register-success message, and the current user jid goes with the roster notification,
        // which is sent second.
        val userJid = SharedPreferenceManager.instance.getString("username")
        FlyXMPP.getXMPPController().sendRegisterSuccess(userJid)
        FlyXMPP.getXMPPController().sendNotifyAllRosters(SharedPreferenceManager.instance.getCurrentUserJid())
    }

    /**
     * Requests the profile of the given user jid as a live user.
     *
     * @param userJid Jid of the user
     */
    fun getProfileAsLiveUser(userJid: String) {
        LogMessage.v(TAG, "#chat getProfileAsLiveUser()"
                + " jid: $userJid")
        // Same as getUnknownProfile except that the second argument is true. Invalid jids are
        // again dropped without any report.
        if (isValidJid(userJid)) {
            FlyXMPP.getXMPPController().getProfile(userJid, true, null)
        }
    }

    /**
     * Get the display name to be shown on the UI for the given jid.
     *
     * @param jid Jid of the user
     * Returns the server user name on a trial licence, otherwise the nick name,
     * falling back to the id part of the jid.
     */
    @JvmStatic
    fun getDisplayName(jid: String): String {
        LogMessage.v(TAG, "#chat getDisplayName()"
                + " jid: " + jid)
        // An invalid jid yields an empty string, not the id part of the jid, so callers can't tell
        // it apart from an empty nickname.
        if (!isValidJid(jid)) return ""

        val friendName: String
        // The admin jid comparison ignores case, while the roster lookup uses the jid exactly as
        // given.
        val adminJID = SharedPreferenceManager.instance.getString("adminUser")
        val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
        val isTrailLicenceKey = ChatManager.isTrailLicenceKey()

        /*For the admin user the name is returned without falling back to the jid*/
        if (jid.equals(adminJID, ignoreCase = true) && roster != null && roster.vcard != null){
            val userName = if (isTrailLicenceKey){
                roster.vcard.serverUserName
            }else{
                roster.vcard.nickName
            }
            return userName
         }
        // A trial licence picks serverUserName, and any other licence picks nickName. A null
        // field, a missing roster row or a missing vcard falls back to FlyUtils.getIdFromJid.
        // Example: on a non-trial licence, a contact whose vcard nickName is null is shown by its
        // id part.
        friendName = if (roster != null && roster.vcard != null) {
                if(isTrailLicenceKey){
                    roster.vcard.serverUserName ?: FlyUtils.getIdFromJid(jid)
                }else {
                    roster.vcard.nickName ?: FlyUtils.getIdFromJid(jid)
                }
            } else {
                FlyUtils.getIdFromJid(jid)
            }
        return friendName
    }

    /**
     * It is used to invite the user by the unique mobile number of the user
     * via SMS in phone by user/.It wont send the message directly
     *
     * @param mobileNumber Mobile number of the user.
     * @param message      Message to be send to the user.
     */
    @JvmStatic
    fun inviteUserViaSMS(mobileNumber: String, message: String) {
        val context = applicationContext
        // An empty number throws FlyException 803 before any intent is built. The message text may
        // be empty.
        if (mobileNumber.isEmpty()) {
            throw FlyException("mobile number is empty or null",
                    803)
        }
        // ACTION_SENDTO with an smsto: URI opens an SMS app with the number and the sms_body extra
        // prefilled. The user still has to press send.
        val uri = Uri.parse("smsto:$mobileNumber")
        val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
        sendIntent.putExtra("sms_body", message)
        // Required because the activity is started from the application context, not from an
        // Activity. Android rejects startActivity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(sendIntent)
    }

    /**
     * The checks run in order: licence, network (800), then title (803). Each failure is reported
     * synchronously on the caller's thread and stops the call. The description is not checked and
     * may be empty.
     */
    @JvmStatic
    fun sendContactUsInfo(title: String, description: String, flyCallback: FlyCallback) {
            val sendContactResultMap = hashMapOf<String, Any>()
            try {
                FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            }catch (e: FlyException){
                addMessage(sendContactResultMap, e.message ?: "")
                flyCallback.flyResponse(false, e, sendContactResultMap)
                return
            }


            if (!AppUtils.isNetConnected(applicationContext)) {
                val messageString = applicationContext.
                getString(R.string.fly_no_internet_toast_message)
                addMessage(sendContactResultMap, messageString)
                flyCallback.flyResponse(false, FlyException(messageString, 800),
                    sendContactResultMap)
                return
            }
            if (title.isEmpty()) {
                addMessage(sendContactResultMap, "Title cannot be empty")
                flyCallback.flyResponse(false,
                    FlyException("Title cannot be empty", 803),
                    sendContactResultMap)
                return
            }

            val contactUsRequest = ContactUsRequest(title, description)

            // The server's own throwable and response map are not passed on. The caller sees only
            // the fixed messages set here, and code 801 on failure.
            FlyNetwork.sendContactUsInfo(contactUsRequest, object : FlyCallback {
                override fun flyResponse(isSuccess: Boolean,
                                         throwable: Throwable?, responseMap: HashMap<String, Any>) {
                    if (isSuccess) {
                        addMessage(sendContactResultMap, "ContactUs Info Update Success")
                        // Success is posted to the main thread. The failure branch below calls
                        // back on whatever thread FlyNetwork uses, so the two outcomes can arrive
                        // on different threads.
                        GlobalScope.launch(Dispatchers.Main) {
                        flyCallback.flyResponse(
                            true,
                            null,
                            sendContactResultMap
                        )}
                    } else {
                        addMessage(sendContactResultMap, "Send ContactUs Info failed")
                        flyCallback.flyResponse(false,
                            FlyException("Send ContactUs Info failed", 801),
                            sendContactResultMap)
                    }
                }
            })

    }

    /**
     * At most one of the two methods is called for each request. Pre-check failures arrive on the
     * caller's thread, and results of the XMPP lookup arrive on Dispatchers.Main.
     */
    interface LastSeenListener{
        fun onSuccess(lastSeenTime: String)
        fun onFailure(message: String)
    }

    /**
     * Gives the last seen time of the give user jid.
     *
     * @param jid Jid of the user
     * Returns last seen time of the given user
     */
    @Deprecated(
        "This method moved to ContactManager.getRegisteredUserLastSeenTime()",
        ReplaceWith("ContactManager.getRegisteredUserLastSeenTime()", "com.contusflysdk.api.contacts")
    )
    /**
     * The checks run in order: licence, bare-jid validity, network, then XMPP connection. This
     * variant returns the human-readable text from ChatTimeFormatter.getLastSeenTime, which needs
     * the application context.
     */
    @JvmStatic
    fun getUserLastSeenTime(jid: String, lastSeenListener: LastSeenListener) {
        LogMessage.d(TAG, "#chat getUserLastSeenTime()"
                + " jid: " + jid)
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            lastSeenListener.onFailure(e.message.toString())
            return
        }
        if (!isValidJid(jid)) {
            lastSeenListener.onFailure("Given jid is not valid")
            return
        }
        if (!AppUtils.isNetConnected(applicationContext)) {
            val messageString = applicationContext.
            getString(R.string.fly_no_internet_toast_message)
            lastSeenListener.onFailure(messageString)
            return
        }
        if (!FlyXMPP.isConnected()) {
            lastSeenListener.onFailure("Not connected to Chat Server")
            return
        }
        // getLastActivity is called directly inside a GlobalScope coroutine, which runs on the
        // default dispatcher when no dispatcher is given. This keeps the server round trip off the
        // caller's thread.
        GlobalScope.launch(exceptionHandler) {
            val lastActivity = FlyXMPP.getLastActivity(jid)
            if (lastActivity != null) {
                val lastSeenTime = ChatTimeFormatter.getLastSeenTime(applicationContext,
                    lastActivity.lastActivity, false)
                withContext(Dispatchers.Main + exceptionHandler) {
                    // The admin-blocked check reads the local roster after the server reply. A
                    // blocked contact is reported as success with an empty string, not as a
                    // failure, so the UI shows no last-seen value.
                    val isProfileBlocked = getProfileDetails(jid)?.isAdminBlocked ?: false
                    lastSeenListener.onSuccess(if (isProfileBlocked) emptyStringFE() else lastSeenTime)
                }
            } else {
                withContext(Dispatchers.Main + exceptionHandler) {
                    lastSeenListener.onFailure("last seen not available")
                }
            }
        }
    }


    /**
     * Gives the last seen time of the registered user jid.
     *
     * @param jid Jid of the user
     * Returns last seen time of the registered user
     */
    @JvmStatic
    fun getRegisteredUserLastSeenTime(jid: String, lastSeenListener: LastSeenListener) {
        LogMessage.d(TAG, "#chat getUserLastSeenTime()"
                + " jid: " + jid)
        if (!isValidJid(jid)) {
            lastSeenListener.onFailure("Given jid is not valid")
            return
        }
        if (!AppUtils.isNetConnected(applicationContext)) {
            val messageString = applicationContext.
            getString(R.string.fly_no_internet_toast_message)
            lastSeenListener.onFailure(messageString)
            return
        }
        if (!FlyXMPP.isConnected()) {
            lastSeenListener.onFailure("Not connected to Chat Server")
            return
        }

        // Same flow as getUserLastSeenTime: the lookup runs off the main thread, and the blocked
        // check and the listener call run on Main.
        GlobalScope.launch(exceptionHandler) {
            val lastActivity = FlyXMPP.getLastActivity(jid)
            if (lastActivity != null) {
                val lastSeenTime = ChatTimeFormatter.getLastSeenTimeStamp(
                    lastActivity.lastActivity, false)
                withContext(Dispatchers.Main + exceptionHandler) {
                    val isProfileBlocked = getProfileDetails(jid)?.isAdminBlocked ?: false
                    lastSeenListener.onSuccess(if (isProfileBlocked) emptyStringFE() else lastSeenTime)
                }
            } else {
                withContext(Dispatchers.Main + exceptionHandler) {
                    lastSeenListener.onFailure("last seen not available")
                }
            }
        }
    }

    /**
     * Returns null for an invalid jid, for a jid with no roster row, or for a roster row with no
     * vcard. The signed-in user's own jid is answered from preferences instead of the database.
     */
    @JvmStatic
    fun getProfileDetails(jid: String): com.norroria.api.contacts.ProfileDetails? {

        if (!isValidJid(jid)) return null

        if (Prefs.getUserJID() == jid) return getMyProfileData()

        val roster = FlyDatabaseManager.ROSTER.getRoster(jid) ?: return null
        // The elvis return makes vcard non-null from here on, so the !! below cannot throw.
        val vcard: Vcard? = roster.vcard ?: return null

        val profileDetails = com.norroria.api.contacts.ProfileDetails().apply {
            this.jid = vcard!!.jid
            image = vcard.image
            thumbImage = vcard.thumbImage
            imagePrivacyFlag = vcard.imagePrivacyFlag
            // Null nickName, serverUserName and createdAt become empty strings. email, mobile
            // number, images and status are copied as they are.
            nickName = vcard.nickName ?: emptyStringFE()
            name = vcard.serverUserName ?: emptyStringFE()
            email = vcard.email
            lastSeenPrivacyFlag = vcard.lastSeenPrivacyFlag
            mobileNumber = vcard.mobileNo
            mobileNUmberPrivacyFlag = vcard.mobileNumberPrivacyFlag
            muted = roster.isMute
            blocked = roster.isBlocked()
            blockedMe = roster.isBlockedMe
            isAdminBlocked = roster.isAdminBlocked
            groupProfile = roster.isGroupChat()
            // A contact counts as saved exactly when the roster does not mark it as unknown.
            itSavedContact = !roster.isUnknownContact()
            contactType = roster.isActiveType
            groupCreatedTime = vcard.createdAt ?: emptyStringFE()
            accessMode = roster.accessMode
            messageMode = roster.messageMode
            history = roster.history
            description = roster.description
            customFeatures = roster.customFeatures
            channelStatus = roster.channelStatus
            inviteUri = roster.inviteUri

            // For groups, status is always blanked, and groupInOfflineMode is set as a side effect
            // inside the apply block. Example: if a group's vcard status equals the localized
            // fly_offline string, the group is offline-mode and its status is empty. Non-group
            // profiles leave groupInOfflineMode at its default and keep the vcard status.
            status = if (roster.isGroupChat()) {
                groupInOfflineMode = vcard.status == ResourceHelper.getString(R.string.fly_offline)
                emptyStringFE()
            } else {
                vcard.status
            }

        }
        return profileDetails
    }

    /**
     * To validate the string as bare jid
     *
     * @param jid Bare jid of the user
     * Returns true if the string is a valid bare jid. Otherwise it will return false.
     */
    @JvmStatic
    fun isValidJid(jid: String): Boolean {
        // jxmpp's validateEntityBareJid throws for anything that is not an entity bare jid, for
        // example a string carrying a /resource part. Any exception is logged and mapped to false,
        // so callers never see the exception.
        return try {
            JidUtil.validateEntityBareJid(jid)
            true
        } catch (e: Exception) {
            LogMessage.e(TAG, "isValidJid: ${e.message}")
            false
        }
    }

    /**
     * Only a non-empty path under "/storage/emulated/" counts as a local image that needs
     * uploading. Any other value, such as a file token already on the server, is sent through
     * unchanged.
     */
    private fun profileImageNotEmpty(profile: Profile): Boolean {
        return profile.image != null && profile.image.isNotEmpty() && profile.image.startsWith("/storage/emulated/")
    }

    /**
     * To update the user profile if any changes made
     *
     * @param profile Profile details of the user
     */
    @JvmStatic
    fun updateMyProfile(profile: Profile, flyCallback: FlyCallback) {
        val updateProfileResultMap = hashMapOf<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        }catch (e: FlyException){
            addMessage(updateProfileResultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, updateProfileResultMap)
            return
        }

        if (!AppUtils.isNetConnected(applicationContext)) {
            val messageString = applicationContext.
            getString(R.string.fly_no_internet_toast_message)
            addMessage(updateProfileResultMap, messageString)
            flyCallback.flyResponse(false, FlyException(messageString, 800),
                updateProfileResultMap)
            return
        }
        if (profile.name.isNullOrEmpty()) {
            addMessage(updateProfileResultMap, "Name cannot be empty")
            flyCallback.flyResponse(false,
                FlyException("Name cannot be empty", 803),
                updateProfileResultMap)
            return
        } else if (isInvalidStatus(profile)) {
            // isInvalidStatus rejects only statuses longer than 140 characters. An empty or null
            // status passes here and is filled from Prefs just below.
            addMessage(updateProfileResultMap, "Status text cannot be empty or longer 140 characters")
            flyCallback.flyResponse(false,
                FlyException("Status text cannot be empty or longer 140 characters", 799),
                updateProfileResultMap)
            return
        } else if (isInvalidEmail(profile)) {
            val messageString = applicationContext.
            getString(R.string.fly_invalid_email)
            addMessage(updateProfileResultMap, messageString)
            flyCallback.flyResponse(false,
                FlyException(messageString, 799),
                updateProfileResultMap)
            return
        }

        if (profile.status.isNullOrEmpty()) {
            // A status left empty is replaced with the stored "user_status", so it is not cleared
            // on the server.
            profile.status = Prefs.getString("user_status")
        }
        if (profileImageNotEmpty(profile)) {
            val file = File(profile.image)
            // When a local path points at a file that no longer exists, the image is set to an
            // empty string and the rest of the profile is still sent.
            if (file.exists()) {
                FlyNetwork.uploadProfilePicture(file, object : FlyCallback {
                    override fun flyResponse(
                        isSuccess: Boolean,
                        throwable: Throwable?,
                        profileData: HashMap<String, Any>
                    ) {
                        if (isSuccess) {
                            // On upload success, the local path is replaced by the returned
                            // fileToken and the thumbnail by fileTokenThumb before sending. A
                            // success response without Data would throw at the !! here.
                            val data = getData(profileData) as Data?
                            profile.image = data!!.fileToken

                            val data1 = getData(profileData) as Data?
                            profile.thumbImage = data1!!.fileTokenThumb

                            LogMessage.d(
                                ContactManager.TAG, "profile thumb url: " + profile.thumbImage
                            )
                            // Only after the upload finishes does the profile go to
                            // sendMyProfileData, so the server never receives a local path.
                            sendMyProfileData(profile, flyCallback)
                        } else {
                            // Upload failure ends the update with code 801, and none of the text
                            // fields are sent.
                            addMessage(updateProfileResultMap, "Profile image upload failed")
                            flyCallback.flyResponse(false,
                                FlyException("Profile image upload failed", 801),
                                updateProfileResultMap)
                        }
                    }
                })
            } else {
                profile.image = emptyStringFE()
                sendMyProfileData(profile, flyCallback)
            }
        } else {
            sendMyProfileData(profile, flyCallback)
        }
    }

    private fun isInvalidEmail(profile: Profile): Boolean {
        return !profile.email.isNullOrEmpty() && !Pattern.compile("^[_A-Za-z0-9-%+$!&#\\+]+(\\.[_A-Za-z0-9-%+$!&#\\+]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,6})$").matcher(profile.email).matches()
    }

    /**
     * Length is counted by FlyCore.getLengthWithEmoji rather than String.length. Exactly 140
     * passes, and 141 fails.
     */
    private fun isInvalidStatus(profile: Profile) :Boolean{
        return if (!profile.status.isNullOrEmpty()) {
            val characterLength = FlyCore.getLengthWithEmoji(profile.status)
            if (characterLength > 140) {
                return true
            }else{
                return false
            }
        }else{
            return false
        }
    }

    /**
     * Encrypts the name, nickname, email and mobile fields first. When XMPP is not connected and
     * authenticated, the update is stored as an offline action, which does not include thumbImage.
     * The caller is then told of success on the main thread at once, with a decrypted copy, before
     * the server has the data. When connected, the XMPP controller sends the update and the
     * closure reports the result, carrying the "is_profile_logged" flag.
     */
    internal fun sendMyProfileData(profile: Profile, flyCallback: FlyCallback) {
        val profileData = getEncryptedProfiledata(profile)
        val updateProfileResultMap = java.util.HashMap<String, Any>()
        if (!FlyXMPP.isConnectedAndAuthenticated()) {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineProfileUpdate("com.contus.profile.update",
                profileData.name,
                profileData.nickName,
                profileData.status,
                profileData.image,
                profileData.mobileNumber,
                profileData.email)
            // The callback receives the decrypted copy, so callers see plain values even though
            // the encrypted ones were queued.
            addData(updateProfileResultMap, getDecryptedProfiledata(profileData))
            addMessage(updateProfileResultMap, "Profile Updated Success..")
            GlobalScope.launch(Dispatchers.Main) {
                flyCallback.flyResponse(true, null, updateProfileResultMap)
            }
        } else {
            val isSaveInServer = Prefs.getBoolean("is_profile_logged")
            FlyXMPP.getXMPPController().updateProfile(profileData, ContactManagerSendMyProfileDataClosure(
                isSaveInServer, profileData, updateProfileResultMap, flyCallback))
        }
    }

    /**
     * Same flow as sendMyProfileData, but it uses the status action key. The offline branch also
     * saves the new status into "user_status" right away. The online branch passes true as the
     * third argument and leaves the Prefs write to its closure.
     */
    internal fun updateMyProfileStatus(myProfile: Profile, flyCallback: FlyCallback) {

        val profileData = getEncryptedProfiledata(myProfile)
        val updateProfileResultMap = java.util.HashMap<String, Any>()
        if (!FlyXMPP.isConnectedAndAuthenticated()) {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineProfileUpdate("com.contus.profile.status",
                profileData.name,
                profileData.nickName,
                profileData.status,
                profileData.image,
                profileData.mobileNumber,
                profileData.email)
            Prefs.save("user_status", profileData.status)
            addData(
                updateProfileResultMap,
                getDecryptedProfiledata(profileData)
            )
            addMessage(
                updateProfileResultMap,
                "Profile Status Updated Success.."
            )
            GlobalScope.launch(Dispatchers.Main,
                block = ContactManagerUpdateMyProfileStatusClosure(
                    flyCallback,
                    updateProfileResultMap
                ))
        } else {
            FlyXMPP.getXMPPController().updateProfile(profileData, ContactManagerUpdateMyProfileStatusClosure2(
                profileData, updateProfileResultMap, flyCallback), true)
        }
    }

    /**
     * name, nickName and email become "" when empty and are encrypted otherwise. status, image and
     * thumbImage are passed in plain text, with null turned into "". The nickname falls back to
     * the name only when nickName is null. Example: nickName null and name "Ann" encrypts "Ann",
     * but nickName "" and name "Ann" encrypts "".
     */
    private fun getEncryptedProfiledata(myProfile: Profile): Profile {
        val profile = Profile()
        profile.name =
            if (myProfile.name.isNullOrEmpty()) "" else FlyUtils.encryptProfileString(myProfile.name)
        profile.nickName =
            if (myProfile.nickName.isNullOrEmpty() && myProfile.name.isNullOrEmpty()) "" else FlyUtils.encryptProfileString(
                myProfile.nickName?: myProfile.name)
        profile.status = FlyUtils.returnEmptyStringIfNull(myProfile.status)
        profile.image = FlyUtils.returnEmptyStringIfNull(myProfile.image)
        profile.thumbImage = FlyUtils.returnEmptyStringIfNull(myProfile.thumbImage)
        // The mobile number is encrypted with no empty check, unlike the other encrypted fields.
        profile.mobileNumber = FlyUtils.encryptProfileString(myProfile.mobileNumber)
        profile.email =
            if (myProfile.email.isNullOrEmpty()) "" else FlyUtils.encryptProfileString(myProfile.email)
        return profile
    }

    /**
     * Mirrors getEncryptedProfiledata field for field, except that nickName has no fallback to
     * name. An empty nickName stays empty.
     */
    internal fun getDecryptedProfiledata(myProfile: Profile): Profile {
        val profile = Profile()
        profile.name =
            if (myProfile.name.isNullOrEmpty()) "" else FlyUtils.decryptProfileString(myProfile.name)
        profile.nickName =
            if (myProfile.nickName.isNullOrEmpty()) "" else FlyUtils.decryptProfileString(myProfile.nickName)
        profile.status = FlyUtils.returnEmptyStringIfNull(myProfile.status)
        profile.image = FlyUtils.returnEmptyStringIfNull(myProfile.image)
        profile.thumbImage = FlyUtils.returnEmptyStringIfNull(myProfile.thumbImage)
        profile.mobileNumber = FlyUtils.decryptProfileString(myProfile.mobileNumber)
        profile.email =
            if (myProfile.email.isNullOrEmpty()) "" else FlyUtils.decryptProfileString(myProfile.email)
        return profile
    }

    /**
     * To update the user profile image
     *
     * @param profileImageFile Local path of the profile image to be uploaded.
     * @param imageUrl profile image url coming from app
    */
    @JvmStatic
    fun updateMyProfileImage( profileImageFile: File? = null, flyCallback: FlyCallback, imageUrl: String = "") {
        if (imageUrl.isNotEmpty()) {
            updateProfileImage(imageUrl, flyCallback)
            return
        }

        if (profileImageFile == null) {
            val updateProfileResultMap = hashMapOf<String, Any>()
            flyCallback.flyResponse(false, FlyException(applicationContext.
            getString(R.string.fly_error_file_not_available), null, 803), updateProfileResultMap)
            return
        }

        // The upload uses the resized file when resizeImageFile returns one, and the original file
        // otherwise.
        val compressedFile = ImageCompressor.resizeImageFile(profileImageFile, applicationContext)
        FlyNetwork.uploadProfilePicture(compressedFile?:profileImageFile, object : FlyCallback {
            override fun flyResponse(
                isSuccess: Boolean,
                throwable: Throwable?,
                profileData: java.util.HashMap<String, Any>
            ) {
                if (isSuccess) {
                    val data = getData(profileData) as Data?
                    val myProfile = getMyProfileFromPreference()

                    myProfile.image = data!!.fileToken
                    // A missing thumbnail token is set to "" before it is saved, so
                    // "profile_thumb_image" always holds a string.
                    if (data.fileTokenThumb == null) {
                        data.fileTokenThumb = ""
                    }
                    myProfile.thumbImage = data.fileTokenThumb
                    // The new tokens are written to Prefs before the profile is sent. If the later
                    // XMPP update fails, preferences already point at the new image.
                    Prefs.save("profile_image", data.fileToken)
                    Prefs.save("profile_thumb_image", data.fileTokenThumb)
                    sendMyProfileData(myProfile, flyCallback)
                } else {
                    // On failure, the network layer's throwable and map are passed straight to the
                    // caller.
                    flyCallback.flyResponse(false, throwable, profileData)
                }

            }
        })
    }

    /**
     * Reads the own profile from the local store (fetchFromServer false) for "sender_user_jid".
     * The closure receives that result along with the URL and continues the update from there.
     */
    private fun updateProfileImage(profileImageFile: String, flyCallback: FlyCallback) {
        val updateProfileResultMap = hashMapOf<String, Any>()
        getUserProfile(
            SharedPreferenceManager.instance.getString("sender_user_jid"),
            false,
            ContactManagerUpdateProfileImageClosure(profileImageFile, flyCallback, updateProfileResultMap))
    }

    /**
     * To remove the profile image of the user
    */
    @JvmStatic
    fun removeProfileImage(flyCallback: FlyCallback) {
        val removeProfileResultMap = hashMapOf<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        }catch (e: FlyException){
            addMessage(removeProfileResultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, removeProfileResultMap)
            return
        }

        FlyNetwork.removeProfilePicture(flyCallback)
    }

    /**
     * name and nickName both come from "profile_name", so in a profile built here they are always
     * equal.
     */
    internal fun getMyProfileFromPreference(): Profile {
        val myProfile = Profile()
        myProfile.name = Prefs.getString("profile_name")
        myProfile.nickName = Prefs.getString("profile_name")
        myProfile.mobileNumber = Prefs.getString("mobile_number")
        myProfile.image = Prefs.getString("profile_image")
        myProfile.thumbImage = Prefs.getString("profile_thumb_image")
        myProfile.email = Prefs.getString("email")
        myProfile.status = Prefs.getString("user_status")
        return myProfile
    }


    /**
     * Only identity, image, name, email, status and mobile number are filled in. Flags such as
     * muted, blocked and the privacy settings keep ProfileDetails defaults for the user's own
     * profile.
     */
    @JvmStatic
    fun getMyProfileData(): ProfileDetails {
        val myProfile = getMyProfileFromPreference()
        val profileDetails = com.norroria.api.contacts.ProfileDetails()
        profileDetails.jid = Prefs.getUserJID()
        profileDetails.image = myProfile.image
        profileDetails.thumbImage = myProfile.thumbImage
        profileDetails.nickName = myProfile.nickName
        profileDetails.name = myProfile.name
        profileDetails.email = myProfile.email
        profileDetails.status = myProfile.status
        profileDetails.mobileNumber = myProfile.mobileNumber
        return profileDetails
    }

    /**
     * To get the user profile from the server/data base based on the
     * fetchFromServer param.
     *
     * @param jid            Jid of the user
     * @param fetchFromServer true to get the profile of the user from server
     *                       otherwise it will get from the local database.
     * Returns the profile details of the given jid.
     */
    @JvmStatic
    fun getUserProfile(jid: String, fetchFromServer: Boolean,
                       flyCallback: FlyCallback) {
        // Forwards with saveAsFriend set to false.
        getUserProfile(jid,fetchFromServer,false,flyCallback)
    }

    /**
     * Licence, invalid-jid (803) and thrown connectivity failures are all caught as FlyException
     * at the bottom and reported synchronously. An XMPP connection that isn't up is reported with
     * code 900, and a missing local profile with 807.
     */
    @Deprecated("This method is deprecated")
    @JvmStatic
    fun getUserProfile(jid: String, fetchFromServer: Boolean, saveAsFriend: Boolean = false,
                       flyCallback: FlyCallback) {
        LogMessage.d(GroupManager.TAG, "#chat getUserProfile"
                + " jid => " + jid)
        val userProfileResultMap = hashMapOf<String, Any>()

        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            if (!isValidJid(jid)) {
                val messageString = applicationContext.getString(R.string.fly_error_invalid_jid
                )
                addMessage(userProfileResultMap, messageString)
                throw FlyException(applicationContext.getString(R.string.fly_error_invalid_jid),
                    803)
            } else {
                if (fetchFromServer) {
                    // The internet and XMPP checks apply only to the server path. A local read
                    // works offline.
                    FlyCore.throwNoInternetException()
                    if (!ChatManager.checkXmppConnectivity()) {
                        val messageString = applicationContext.
                        getString(R.string.fly_chat_server_not_connected)
                        addMessage(userProfileResultMap, messageString)
                        flyCallback.flyResponse(false,
                            FlyException(applicationContext.getString(R.string.fly_chat_server_not_connected),
                                900),
                            userProfileResultMap)
                        return
                    }
                    // The server fetch runs on Dispatchers.IO through the closure, which owns the
                    // result map and invokes the callback itself.
                    GlobalScope.launch(Dispatchers.IO,
                        block = ContactManagerGetUserProfileClosure(jid, saveAsFriend, userProfileResultMap, flyCallback))
                } else {
                    // The user's own jid is answered from preferences, and any other jid from the
                    // roster and vcard tables. A null from getProfileDetails becomes the 807
                    // failure below.
                    val myProfileData: com.norroria.api.contacts.ProfileDetails? =
                        if (Prefs.getUserJID() == jid) {
                            getMyProfileData()
                        } else {
                            getProfileDetails(jid)
                        }

                    if (myProfileData != null) {
                        addData(
                            userProfileResultMap,
                            myProfileData
                        )
                        flyCallback.flyResponse(true, null, userProfileResultMap)
                    } else {
                        val messageString = applicationContext.
                        getString(R.string.fly_error_profile_date_not_available)
                        addMessage(userProfileResultMap, messageString)
                        flyCallback.flyResponse(
                            false,
                            FlyException(messageString, 807),
                            userProfileResultMap
                        )
                    }
                }
            }
        } catch (e: FlyException) {
            // A null exception message becomes an empty string so that addMessage always receives
            // a value.
            addMessage(userProfileResultMap, e.message ?: "")
            flyCallback.flyResponse(false, e, userProfileResultMap)
        }
    }
}
