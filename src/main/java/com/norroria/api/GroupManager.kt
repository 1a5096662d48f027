/*
 * Provides the group-chat entry points for creating groups, reading group profiles and member
 * lists, changing membership and admins, updating the group name or image, reading delivery and
 * read receipts, and replaying groups that were created offline. Most public methods run the same
 * checks in the same order: licence, the GROUP_CHAT feature flag, input format, the local roster
 * and group-user tables, internet, and then the XMPP connection. After those checks, the work is
 * handed to GlobalScope closures or to the XMPP controller. Callback-style methods report failures
 * as a FlyException plus a result map carrying the message; the synchronous query methods throw
 * FlyException instead. Group creation branches on connectivity: an online request goes straight
 * to the server, while an offline request is saved as an offline action that
 * createOfflineGroupInOnline later finds by groupId and replays through
 * validateImageFileAndCreateGroup.
 */
package com.norroria.api

import com.norroria.AppUtils
import com.norroria.CoreUtils
import com.norroria.R
import com.norroria.addData
import com.norroria.FlyExtensions.addData
import com.norroria.addMessage
import com.norroria.FlyExtensions.addMessage
import com.norroria.api.ChatManager.applicationContext
import com.norroria.api.ChatManager.checkXmppConnectivity
import com.norroria.api.ChatManager.validateFeatureAvailability
import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.models.MessageStatusDetail
import com.norroria.api.network.FlyNetwork
import com.norroria.api.utils.NameHelper
import com.norroria.emptyStringFE
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.GroupUser
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MsgStatus
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.flydatabase.model.Roster
import com.norroria.flydatabase.model.Vcard
import com.norroria.flynetwork.model.profile.Data
import com.norroria.getData
import com.norroria.getTAG
import com.norroria.helpers.ResourceHelper
import com.norroria.returnEmptyIfNull
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.runOnUiThread
import com.norroria.service.UserOperations
import com.norroria.utils.ImageCompressor
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.CreateGroupModel
import com.norroria.xmpp.chat.models.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.JvmStatic

object GroupManager {
    /**
     * Log tag for most methods here; the two roster-listing methods near the end log with
     * ChatManager.getTAG() instead.
     */
    private const val TAG = "GroupManager"
    /**
     * To set the name helper to get the name from user profile
     * @param helper implementation of the NameHelper
     */
    @JvmStatic
    @Deprecated(
        replaceWith = ReplaceWith("ChatManger.setNameHelper()", "com.norroria.api.ChatManger"),
        message = "This method moved to ChatManger.setNameHelper()"
    )
    /**
     * Pure delegation; GroupManager keeps no NameHelper of its own, so whatever ChatManager stores
     * is what every name lookup uses.
     */
    fun setNameHelper(helper: NameHelper) {
        ChatManager.setNameHelper(helper)
    }

    /**
     * This method is to check whether the groupJid is valid or not
     * @param groupJid jid of the group
     */
    @JvmStatic
    fun isValidGroupJid(groupJid: String): Boolean {
        // Any exception from the checks is logged and turned into false, so callers can treat this
        // as a plain predicate.
        return try {
            groupJid.contains("@") && groupJid.contains("mix.") && ContactManager.isValidJid(groupJid)
        } catch (e: Exception) {
            com.norroria.flycommons.LogMessage.e(TAG, "isValidGroupId: ${e.message}")
            false
        }
    }

    /**
     * Sends the create-group request to the server in the background. It rechecks the internet and
     * XMPP connection itself, because validateImageFileAndCreateGroup reaches it on the
     * offline-replay path without checking first.
     */
    private fun createGroupIQCall(
        createGroupModel: CreateGroupModel,
        flyCallback: FlyCallback
    ) {
        // This one map is passed into the background closure on success, or filled with the error
        // message here, so the client receives a map either way.
        val resultData: HashMap<String, Any> = HashMap()
        if (AppUtils.isNetConnected(applicationContext) && checkXmppConnectivity()) {
            // The server round trip runs on Dispatchers.IO, so this method returns at once and the
            // client hears back only through flyCallback.
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerCreateGroupIQCallClosure(createGroupModel, resultData, flyCallback)
            )
        }else{
            // When offline at this point, nothing is saved for later. Unlike createGroup, this
            // path does not fall back to createGroupOfflineSave; it reports code 900 with the
            // server-not-connected message.
            val errorMessage = applicationContext.getString(R.string.fly_chat_server_not_connected)
            addMessage(resultData, errorMessage)
            flyCallback.flyResponse(
                false, FlyException(
                    applicationContext.getString(R.string.fly_chat_server_not_connected),
                    900
                ), resultData
            )
        }
    }

    /**
     * Persists the group request for later replay without any connectivity check. Callers choose
     * this path only after finding the internet or XMPP link down.
     */
    private fun createGroupOfflineSave(
        createGroupModel: CreateGroupModel,
        flyCallback: FlyCallback
    ) {
        GlobalScope.launch(
            Dispatchers.IO,
            block = GroupManagerCreateGroupOfflineSaveClosure(createGroupModel, flyCallback)
        )
    }

    /**
     * Creates the group with the local profile image file when it exists,
     * otherwise sends the group creation request directly.
     */
    internal fun validateImageFileAndCreateGroup(createGroupModel: CreateGroupModel, flyCallback: FlyCallback) {
        // Only a path under /storage/emulated/ that still exists on disk is treated as a local
        // image needing upload. Anything else goes straight to the server request as is: an empty
        // string, an upload file token, or a local path whose file was deleted. For example, ""
        // and a token both take the early return.
        if (!createGroupModel.groupProfileImage.startsWith("/storage/emulated/") || !File(createGroupModel.groupProfileImage).exists()) {
            createGroupIQCall(createGroupModel, flyCallback)
            return
        }
        // The stored groupId is passed below as groupJid, so the group is created with the same id
        // that the offline action recorded instead of a fresh one.
        val groupId = createGroupModel.groupId
        val groupName = createGroupModel.groupName
        val groupMembers = createGroupModel.groupMembers
        val groupProfileImage = File(createGroupModel.groupProfileImage)
        // Re-enters the File overload, which reruns licence, feature, name and member checks,
        // uploads the image, and then calls the String overload with the returned file token.
        createGroup(
            groupName,
            groupMembers,
            groupProfileImage,
            flyCallback,
            groupId
        )
    }
    /**
     * This method is used to check the group feature availability
     * @throws [FlyException] with code 403 when the group chat feature is not available
     */
    private fun checkFeatureAvailability() {
        // ChatManager.validateFeatureAvailability returns a Boolean; this wrapper turns false into
        // a thrown 403 so it can sit inside the callers' try blocks.
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT))
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
    }

    /**
     * This function throws [FlyException] when group name is empty
     * @throws [FlyException] with code 803 when group name is empty
     */
    private fun groupNameEmptyException(groupName: String) {
        // Only the empty string is rejected; a name of spaces passes this check.
        if (groupName.isEmpty()) throw FlyException(
            applicationContext.getString(R.string.fly_error_group_name_cannot_be_empty),
            803
        )
    }

    /**
     * Rejects member lists with fewer than two JIDs using code 799. The JIDs themselves are not
     * format-checked here.
     */
    private fun groupInvalidDataException(groupMembersJID: MutableList<String>) {
        // A list of size 0 or 1 fails; two or more pass.
        if (groupMembersJID.isEmpty() || groupMembersJID.size < 2) throw FlyException(
            applicationContext.getString(R.string.fly_error_invalid_jidList),
            799
        )
    }

    /**
     * This is overloading method of the create group to support group image as string
     * @param groupName - name of the group
     * @param groupMembersJID - jid list of users
     * @param groupImageId - group image id string
     * @param flyCallback - callback to return the operation result to client
     */
    @JvmStatic
    fun createGroup(
        groupName: String,
        groupMembersJID: MutableList<String>,
        groupImageId: String,
        flyCallback: FlyCallback,
        groupJid: String? = null
    ) {
        // Logs the group name, image id and full member list at debug level on every call.
        LogMessage.d(
            TAG,
            "#group createGroup groupName => " + groupName + " groupImageId => " + groupImageId + " groupMembersJID => " + groupMembersJID
        )

        // Collects the message of the first failing check below so the client gets it in the
        // result map as well as in the exception.
        val groupCreationResultMap: HashMap<String, Any> = HashMap()
        /** group chat Availability check */
        try {
            // The checks run in this order, and the first one to throw decides the error: licence,
            // then the feature flag (403), then the empty name (803), then the member count (799).
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            checkFeatureAvailability()
            /**group name empty exception*/
            groupNameEmptyException(groupName = groupName)
            /**group input data exception*/
            groupInvalidDataException(groupMembersJID = groupMembersJID)

        } catch (exception: FlyException) {
            addMessage(groupCreationResultMap, exception.message.orEmpty())
            flyCallback.flyResponse(
                false,
                exception,
                groupCreationResultMap
            )
            // Stops here so no group id is generated and nothing is saved or sent after a
            // validation failure.
            return
        }
        val createGroupModel = CreateGroupModel()
        // Uses the caller's groupJid verbatim when given; otherwise builds an id from the current
        // time in milliseconds followed by Utils.getIdFromJid of the user's JID. For example, a
        // time of 1000 and an id of u1 give "1000u1". Replays pass the stored groupId here, so the
        // id stays stable.
        groupJid?.let { createGroupModel.groupId = it } ?: run {
            createGroupModel.groupId =
                "" + System.currentTimeMillis() + Utils.getIdFromJid(Prefs.getUserJID())
        }

        createGroupModel.groupName = groupName
        // Here the image is a string id, such as an upload token, "", or a local path carried over
        // from the offline path. It is stored without checking.
        createGroupModel.groupProfileImage = groupImageId
        createGroupModel.groupMembers = groupMembersJID

        // The connectivity check picks the path. createGroupIQCall checks again, so a link that
        // drops between the two checks gets a 900 error rather than an offline save.
        if (AppUtils.isNetConnected(applicationContext) && checkXmppConnectivity()) {
            createGroupIQCall(createGroupModel, flyCallback)
        } else {
            createGroupOfflineSave(createGroupModel, flyCallback)
        }
    }

    /**
    This API is for creating new group.
     * @param groupName - name of the group
     * @param groupMembersJID - jid list of users
     * @param groupImageFile - file path of group image
     * @param flyCallback - callback to return the operation result to client
     */
    @JvmStatic
    @Suppress("KotlinConstantConditions", "SENSELESS_COMPARISON")
    fun createGroup(
        groupName: String,
        groupMembersJID: MutableList<String>,
        groupImageFile: File?,
        flyCallback: FlyCallback,
        groupJid: String? = null
    ) {
        // Logs the image's absolute path, or an empty string when no file was given.
        LogMessage.d(
            TAG,
            "#group createGroup groupName => " + groupName + " groupImageFile => " + (groupImageFile?.absolutePath
                ?: emptyStringFE()) + " groupMembersJID => " + groupMembersJID
        )
        val groupCreationResultMap: HashMap<String, Any> = HashMap()

        // Same validation order and error codes as the String overload. Both overloads run these
        // checks, so the upload path below validates twice.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            /**group chat Availability check*/
            checkFeatureAvailability()
            groupNameEmptyException(groupName = groupName)
            groupInvalidDataException(groupMembersJID = groupMembersJID)
        } catch (exception: FlyException) {
            addMessage(groupCreationResultMap, exception.message.orEmpty())
            flyCallback.flyResponse(
                false,
                exception,
                groupCreationResultMap
            )
            return
        }

        // The image is uploaded only when online. Offline, the file's path is saved in the model
        // and uploaded later by validateImageFileAndCreateGroup.
        if (AppUtils.isNetConnected(applicationContext) && checkXmppConnectivity()) {
            if (groupImageFile != null) {
                // A missing file fails with 799 only on the online path; offline, the path is
                // stored even if the file does not exist.
                if (!groupImageFile.exists()) {
                    val errorMessage =
                        applicationContext.getString(R.string.fly_file_not_available)
                    addMessage(groupCreationResultMap, errorMessage)
                    flyCallback.flyResponse(
                        false, FlyException(
                            applicationContext.getString(R.string.fly_file_not_available),
                            799
                        ), groupCreationResultMap
                    )
                    return
                }
                // The upload result decides the next step. The group request is sent only after
                // the image has a server file token.
                FlyNetwork.uploadProfilePicture(
                    groupImageFile,
                    object : FlyCallback {
                        override fun flyResponse(
                            success: Boolean,
                            flyThrowable: Throwable?,
                            data: HashMap<String, Any>
                        ) {
                            if (success) {
                                // The upload's data payload is cast to the profile upload Data
                                // model; its fileToken becomes the group image id.
                                val profileImageUploadResponse =
                                    getData(data) as Data
                                // Hands off to the String overload with the token. That overload
                                // repeats validation and the connectivity check, and saves offline
                                // with the token if the link has dropped since the upload.
                                createGroup(
                                    groupName,
                                    groupMembersJID,
                                    profileImageUploadResponse.fileToken,
                                    flyCallback,
                                    groupJid
                                )
                            } else {
                                // Upload failures go to the client with the upload's own throwable
                                // and data map, not groupCreationResultMap.
                                flyCallback.flyResponse(false, flyThrowable, data)
                            }
                        }
                    })
            } else {
                // With no image, the group is created with an empty image id through the same
                // String overload.
                createGroup(
                    groupName,
                    groupMembersJID,
                    emptyStringFE(),
                    flyCallback,
                    groupJid
                )
            }
        } else {
            // Offline id generation matches the String overload: the caller's groupJid if present,
            // otherwise milliseconds plus the user's id.
            val groupId = groupJid ?:
                "" + System.currentTimeMillis() + Utils.getIdFromJid(Prefs.getUserJID())
            val createGroupModel = CreateGroupModel()
            createGroupModel.groupId = groupId
            // The local absolute path is saved so that a later replay through
            // validateImageFileAndCreateGroup recognises the /storage/emulated/ prefix and uploads
            // the file.
            createGroupModel.groupProfileImage = groupImageFile?.absolutePath ?: emptyStringFE()
            createGroupModel.groupName = groupName
            createGroupModel.groupMembers = groupMembersJID
            createGroupOfflineSave(createGroupModel, flyCallback)
        }
    }

    /**
    This method is used to get the group profile
     * @param groupJid - jid of the group
     * @param fetchFromServer - flag to get the data from server
     * @param groupProfileCallback - callback to return the operation result to client
     * */
    @JvmStatic
    fun getGroupProfile(groupJid: String, fetchFromServer: Boolean, groupProfileCallback: FlyCallback) {
        // Checks run in this order: licence, feature (403), group JID format (799), then either
        // the server path or the local lookup. Each failure fills resultMap and returns.
        LogMessage.d(TAG, "#group getGroupProfile groupJid => $groupJid")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            groupProfileCallback.flyResponse(false, exception, resultMap)
            return
        }

        // Reported through the callback with 403 rather than thrown, unlike the synchronous query
        // methods further down.
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_forbidden_exception)
            addMessage(resultMap, errorMessage)
            groupProfileCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_forbidden_exception),
                    403
                ), resultMap
            )
            return
        }

        try {
            // throwInvalidGroupJid is wrapped here because it throws, and this method must answer
            // through the callback.
            throwInvalidGroupJid(groupJid)
        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            groupProfileCallback.flyResponse(
                false,
                exception,
                resultMap
            )
            return
        }

        // The server path needs both internet (800) and XMPP (900); it does not fall back to the
        // local copy when either is missing.
        if (fetchFromServer) {
            if (!AppUtils.isNetConnected(applicationContext)) {
                val errorMessage = FlyException(
                    applicationContext.getString(R.string.fly_no_internet_toast_message),
                    800
                )
                addMessage(resultMap, errorMessage.message.orEmpty())
                groupProfileCallback.flyResponse(false, errorMessage, resultMap)
                return
            }
            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(resultMap, errorMessage)
                groupProfileCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), resultMap
                )
                return
            }
            // The background closure owns the reply from here. The return below keeps the local
            // lookup from also answering the callback.
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerGetGroupProfileClosure(groupJid, resultMap, groupProfileCallback)
            )
            return
        }

        // Local path: reads the cached profile synchronously on the caller's thread and answers
        // before returning.
        val groupDetails = ContactManager.getProfileDetails(groupJid)
        // No cached profile means the group is unknown locally; this is reported as 807 with the
        // profile-not-available message.
        if (groupDetails == null) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_profile_date_not_available)
            addMessage(resultMap, errorMessage)
            groupProfileCallback.flyResponse(
                false,
                FlyException(errorMessage, 807),
                resultMap
            )
        } else {
            addData(resultMap, groupDetails)
            groupProfileCallback.flyResponse(true, null, resultMap)
        }
    }
    /**
    This method is used to get all the group from the database or server
     * @param getDataFromServer - flag to get the data from server
     * @param getGroupCallback - callback to return the operation result to client
     * */
    @JvmStatic
    fun getAllGroups(
        getDataFromServer: Boolean = false,
        getGroupCallback: FlyCallback
    ) {
        // Same licence and feature checks as getGroupProfile, but no JID to validate, since all
        // groups are listed.
        LogMessage.d(TAG, "#group getAllGroups")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            getGroupCallback.flyResponse(false, exception, resultMap)
            return
        }

        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_forbidden_exception)
            addMessage(resultMap, errorMessage)
            getGroupCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_forbidden_exception),
                    403
                ), resultMap
            )
            return
        }

        // A server fetch fails fast when offline (800) or when XMPP is down (900); it does not
        // serve the cached list instead.
        if (getDataFromServer) {
            if (!AppUtils.isNetConnected(applicationContext)) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_no_internet_toast_message)
                addMessage(resultMap, errorMessage)
                getGroupCallback.flyResponse(
                    false,
                    FlyException(
                        applicationContext.getString(R.string.fly_no_internet_toast_message),
                        800
                    ), resultMap
                )
                return
            }
            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(resultMap, errorMessage)
                getGroupCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), resultMap
                )
                return
            }
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerGetAllGroupsClosure(resultMap, getGroupCallback)
            )
        } else {
            // Local path: the database is read on IO, and the callback is posted to
            // Main.immediate. resultMap is filled before the Main launch, so the two coroutines
            // never write it at the same time.
            GlobalScope.launch(Dispatchers.IO) {
                addData(resultMap, getGroupsProfilesFromDB())
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    getGroupCallback.flyResponse(true, null, resultMap)
                }
            }
        }
    }

    /**
    This method is used to get the group members list from the group
     * @param getDataFromServer - flag to get the data from server
     * @param groupJid - jid of the group
     * @param groupMembersCallback - callback to return the operation result to client
     * */
    @JvmStatic
    fun getGroupMembersList(
        getDataFromServer: Boolean,
        groupJid: String,
        groupMembersCallback: FlyCallback
    ) {
        // Validates in this order: licence, feature (403), JID format (799), local roster present
        // (807), roster is a group (799). Only then does it pick the server or local source.
        LogMessage.d(TAG, "#group getGroupMembersList groupJid => $groupJid")
        val resultMap = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            groupMembersCallback.flyResponse(false, exception, resultMap)
            return
        }

        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_forbidden_exception)
            addMessage(resultMap, errorMessage)
            groupMembersCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_forbidden_exception),
                    403
                ), resultMap
            )
            return
        }

        // isValidGroupJid only tests the string's shape; the two roster checks below confirm that
        // the group is actually known locally.
        if (!isValidGroupJid(groupJid)) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_invalid_group_jid)
            addMessage(resultMap, errorMessage)
            groupMembersCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_invalid_group_jid),
                    799
                ), resultMap
            )
            return
        }

        // The group must exist in the local roster even for a server fetch, so a group never
        // synced locally cannot be fetched this way.
        val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
        if (roster == null) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_profile_date_not_available)
            addMessage(resultMap, errorMessage)
            groupMembersCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_profile_date_not_available),
                    807
                ), resultMap
            )
            return
        }

        if (!roster.isGroupChat()) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_invalid_group_jid)
            addMessage(resultMap, errorMessage)
            groupMembersCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_invalid_group_jid),
                    799
                ), resultMap
            )
            return
        }

        // The server is used only when requested and the network is up. If getDataFromServer is
        // true but the device is offline, the else branch serves the cached member list with
        // success = true.
        if (AppUtils.isNetConnected(applicationContext) && getDataFromServer) {
            if (!AppUtils.isNetConnected(applicationContext)) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_no_internet_toast_message)
                addMessage(resultMap, errorMessage)
                groupMembersCallback.flyResponse(
                    false,
                    FlyException(
                        applicationContext.getString(R.string.fly_no_internet_toast_message),
                        800
                    ), resultMap
                )
                return
            }

            // The network was up at the branch, but XMPP may still be down; that case is reported
            // as 900.
            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(resultMap, errorMessage)
                groupMembersCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), resultMap
                )
                return
            }
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerGetGroupMembersListClosure(groupJid, resultMap, groupMembersCallback)
            )
        } else {
            // Builds the member profiles on IO, then answers on Main.immediate, following the same
            // pattern as getAllGroups.
            GlobalScope.launch(Dispatchers.IO) {
                val groupMembersList = getGroupParticipantsProfile(groupJid)
                addData(resultMap, groupMembersList)
                GlobalScope.launch(Dispatchers.Main.immediate){
                    groupMembersCallback.flyResponse(true, null, resultMap)
                }
            }
        }
    }

    /**
     * This API is used to check whether the group members list needs to be fetched from the server.
     */
    @JvmStatic
    fun doesFetchingMembersListFromServedRequired(groupJid: String): Boolean {
        // Synchronous: throws FlyException instead of using a callback, and makes no licence
        // check. It reads only the local roster's isParticipantsSyncNeeded flag.
        LogMessage.d(TAG, "#group doesFetchingMembersListFromServedRequired groupJid => $groupJid")
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }

        throwInvalidGroupJid(groupJid)

        // A missing roster throws 807, so callers must be ready for exceptions besides the format
        // and feature ones.
        val groupDetails: Roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
            ?: throw FlyException(
                applicationContext.getString(R.string.fly_error_profile_date_not_available),
                807
            )

        if (!groupDetails.isGroupChat()) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_invalid_group_jid),
                799
            )
        }
        return groupDetails.isParticipantsSyncNeeded
    }

    /**
     * This function is to add users to the group
     * @param groupJid - jid of the group
     * @param newGroupMembersJidList - new members jid list
     */
    @JvmStatic
    fun addUsersToGroup(groupJid: String, newGroupMembersJidList: MutableList<String>, flyCallback: FlyCallback) {
        // Logs the group and the full list of JIDs to add.
        LogMessage.d(
            TAG,
            "#group addUsersToGroup groupJid => " + groupJid + " newGroupMembersJidList => " + newGroupMembersJidList
        )
        val addUserResultMap: HashMap<String, Any> = HashMap()

        // One try covers every step, so each thrown FlyException (803 empty list, 807, 799, 808
        // non-admin, 800 no internet) is reported by the catch at the bottom. The branches that
        // call the callback directly return on their own.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            /** group chat Availability check */
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_error_forbidden_exception)
                addMessage(addUserResultMap, errorMessage)
                flyCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_error_forbidden_exception),
                        403
                    ), addUserResultMap
                )
                return
            }
            /** group input data exception */
            if (newGroupMembersJidList.isEmpty()) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_error_group_members_validation_message),
                    803
                )
            }

            // validationForAddMembers has already reported its own failure through flyCallback, so
            // this method only returns.
            if (!validationForAddMembers(
                    groupJid,
                    newGroupMembersJidList,
                    addUserResultMap,
                    flyCallback
                )
            ) return

            // Membership and admin status are checked only after every new JID has passed, so the
            // first bad JID is reported even when the caller is not an admin.
            val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
                ?: throw FlyException(
                    applicationContext.getString(R.string.fly_error_profile_date_not_available),
                    807
                )
            if (!(roster.isGroupChat())) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_error_not_a_group_jid),
                    799
                )
            }

            // Looks up the current user's own row in the group to decide membership and admin
            // rights.
            val groupUser = FlyDatabaseManager.GROUP_USER.getGroupUser(groupJid, Prefs.getUserJID())

            // Not a member: the map gets the not-a-member string while the exception carries the
            // cannot-add-or-remove string, both with code 808.
            if (groupUser == null) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_not_a_group_member)
                addMessage(addUserResultMap, errorMessage)
                flyCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_error_cannot_perform_add_or_remove_action),
                        808
                    ), addUserResultMap
                )
                return
            }

            // Only an admin may add members; a member who is not an admin gets 808.
            if (!groupUser.isAdmin) throw FlyException(
                applicationContext.getString(R.string.fly_error_only_admin_can_perform_this_action),
                808
            )

            // Thrown so the catch reports it; the XMPP check below reports directly instead, but
            // both end in one callback.
            if (!AppUtils.isNetConnected(applicationContext)) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_no_internet_toast_message),
                    800
                )
            }

            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(addUserResultMap, errorMessage)
                flyCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), addUserResultMap
                )
                return
            }
            // The add request runs in the background closure, which receives the same result map
            // and callback.
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerAddUsersToGroupClosure3(groupJid, newGroupMembersJidList, addUserResultMap, flyCallback)
            )

        } catch (exception: FlyException) {
            addMessage(addUserResultMap, exception.message.orEmpty())
            flyCallback.flyResponse(false, exception, addUserResultMap)
            return
        }

    }
    /**
     * This function is to validate the group members list before adding them to the group
     * @param groupJid - jid of the group
     * @param newGroupMembersJidList - new members jid list
     * @param resultData - result map to hold the data
     * @return true if the validation is successful, otherwise false
     */
    private fun validationForAddMembers(
        groupJid: String,
        newGroupMembersJidList: MutableList<String>,
        resultData: HashMap<String, Any>,
        flyCallback: FlyCallback
    ): Boolean {
        // Validates the group JID and then each new member in list order. The first failing member
        // is reported through flyCallback and ends validation, so later members are not checked.
        if (!isValidGroupJid(groupJid)) {
            val errorMessage = applicationContext.getString(R.string.fly_error_invalid_group_jid)
            addMessage(resultData, errorMessage)
            flyCallback.flyResponse(
                false,
                FlyException(
                    applicationContext.getString(R.string.fly_error_invalid_group_jid),
                    803
                ), resultData
            )
            return false
        }
        // forEach is inline, so each return false below leaves validationForAddMembers itself, not
        // just the lambda.
        newGroupMembersJidList.forEach { jid ->
            if (!ContactManager.isValidJid(jid)) {
                val errorMessage = applicationContext.getString(R.string.fly_error_invalid_jid)
                addMessage(resultData, errorMessage)
                flyCallback.flyResponse(
                    false,
                    FlyException(
                        applicationContext.getString(R.string.fly_error_invalid_jid) + " " + jid,
                        799
                    ), resultData
                )
                return false
            }
            // The current user cannot add themselves; this fails with 808.
            if (Prefs.getUserJID() == jid) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_error_cannot_add_yourself_in_group)
                addMessage(resultData, errorMessage)
                flyCallback.flyResponse(
                    false,
                    FlyException(
                        applicationContext.getString(R.string.fly_error_cannot_add_yourself_in_group),
                        808
                    ), resultData
                )
                return false
            }
            // validate whether the user is already a part of the group
            if (FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, jid)) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_error_already_a_member_in_the_group)
                addMessage(resultData, errorMessage)
                flyCallback.flyResponse(
                    false,
                    FlyException(
                        applicationContext.getString(R.string.fly_error_already_a_member_in_the_group) + " " + jid,
                        808
                    ), resultData
                )
                return false
            }

            // The block check runs only when a local profile exists; a JID with no cached profile
            // skips it and passes.
            ContactManager.getProfileDetails(jid)?.let { profileDetails ->
                if (profileDetails.isBlocked || profileDetails.isBlockedMe) {
                    val errorMessage =
                        applicationContext.getString(R.string.fly_error_user_is_blocked)
                    addMessage(resultData, errorMessage)
                    flyCallback.flyResponse(
                        false,
                        FlyException(
                            applicationContext.getString(R.string.fly_error_user_is_blocked) + "user jid => $jid",
                            808
                        ), resultData
                    )
                    return false
                }
            }
        }
        // Reached only after every JID has passed all four checks.
        return true
    }
    /**
     * This function is to remove the member from the group
     * @param groupJid - jid of the group
     * @param removingGroupMemberJid - jid of the member to be removed
     * @param removeMemberCallback - callback to return the data back to the client
     */
    @JvmStatic
    fun removeMemberFromGroup(groupJid: String, removingGroupMemberJid: String, removeMemberCallback: FlyCallback) {
        // Logs both the group and the member being removed.
        LogMessage.d(
            TAG,
            "#group removeMemberFromGroup groupJid => $groupJid removingGroupMemberJid => $removingGroupMemberJid"
        )
        val removeMemberMap: HashMap<String, Any> = HashMap()
        // Like addUsersToGroup, one try routes every thrown FlyException to a single catch. The
        // feature and XMPP failures report directly and return.
        try {
            /** licence key validation*/
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()

            // group chat Availability check
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_error_forbidden_exception)
                addMessage(removeMemberMap, errorMessage)
                removeMemberCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_error_forbidden_exception),
                        403
                    ), removeMemberMap
                )
                return
            }

            // Validates the group JID format, the member JID, and that the member is not the
            // current user before any database lookup.
            validationForRemoveMember(groupJid, removingGroupMemberJid)

            // The group must be in the local roster and be a group chat; otherwise this throws 807
            // or 799.
            val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)

            if (roster == null) throw FlyException(
                applicationContext.getString(R.string.fly_error_profile_date_not_available),
                807
            )

            if (!roster.isGroupChat()) throw FlyException(
                applicationContext.getString(R.string.fly_error_not_a_group_jid),
                799
            )

            // check whether the user trying to modify is a member of the group
            val currentLoggedInUserId =
                FlyDatabaseManager.GROUP_USER.getGroupUser(groupJid, Prefs.getUserJID()) ?: throw FlyException(
                    applicationContext.getString(R.string.fly_error_cannot_perform_add_or_remove_action),
                    808
                )

            // check whether the user that needs to be removed is a member of the group
            val groupMember =
                FlyDatabaseManager.GROUP_USER.getGroupUser(groupJid, removingGroupMemberJid) ?: throw FlyException(
                    applicationContext.getString(R.string.fly_error_not_a_member_of_the_group),
                    808
                )

            // validate whether the person trying to remove the group member is a group admin
            if (!currentLoggedInUserId.isAdmin) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_error_only_admin_can_perform_this_action),
                    808
                )
            }

            // only an admin can remove another admin
            if (groupMember.isAdmin && !currentLoggedInUserId.isAdmin) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_error_only_admin_can_perform_this_action),
                    808
                )
            }
            /**Throw no Internet Error exception*/
            FlyCore.throwNoInternetException()
            /**Type identifier admin_remove_admin to remove Admin else admin_remove_participant*/
            val memberJson =
                if (groupMember.isAdmin) "admin_remove_admin" else "admin_remove_participant"

            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(removeMemberMap, errorMessage)
                removeMemberCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), removeMemberMap
                )
                return
            }
            // The closure receives the type identifier chosen above along with the shared map and
            // callback.
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerRemoveMemberFromGroupClosure3(groupJid, removingGroupMemberJid, memberJson, removeMemberMap, removeMemberCallback)
            )
        } catch (exception: FlyException) {
            addMessage(removeMemberMap, exception.message.orEmpty())
            removeMemberCallback.flyResponse(false, exception, removeMemberMap)
            return

        }
    }
    /**
     * This function is to validate the group member before removing them from the group
     * @param groupJid - jid of the group
     * @param groupMemberJid - jid of the member to be removed
     * @throws FlyException when the group JID or member JID is invalid or the member is the current user
     */
    private fun validationForRemoveMember(groupJid: String, groupMemberJid: String) {
        // Throws 799 for a malformed group JID before looking at the member.
        throwInvalidGroupJid(groupJid)
        // An empty or malformed member JID fails with 803.
        if (groupMemberJid.isEmpty() || !(ContactManager.isValidJid(groupMemberJid))) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_invalid_jid),
                803
            )
        }
        // current user jid validation
        if (Prefs.getUserJID() == groupMemberJid) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_cannot_remove_yourself_from_group),
                799
            )
        }
    }
    /**
     * This function is to validate the group roster
     * @param groupJid - jid of the group
     * @throws FlyException when the group data is not available or the jid is not a group
     */
    private fun validateGroupRoster(groupJid: String) {
        // Shared by leaveFromGroup, deleteGroup and getMembersCountOfGroup. It requires a cached
        // roster entry (807) that is a group chat (799), and throws otherwise.
        val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
                ?: throw FlyException(
                    applicationContext.getString(R.string.fly_error_profile_date_not_available),
                    807
                )
            if (!roster.isGroupChat()) throw FlyException(
                applicationContext.getString(R.string.fly_error_not_a_group_jid),
                799
            )
    }
    /**
     * This method is used to leave from the group
     * @param groupJid - jid of the group
     * @param userJid - jid of the user
     * @param flyCallback - callback to return the data back to the client
     */
    @JvmStatic
    fun leaveFromGroup(groupJid: String, userJid: String = "", flyCallback: FlyCallback) {
        // userJid defaults to "", which the next lines replace with the logged-in user's JID.
        LogMessage.d(TAG, "#group leaveFromGroup groupJid => $groupJid")
        val resultMap = HashMap<String, Any>()

        // An empty userJid means the current user leaves. A non-empty value makes that JID the one
        // leaving, and it is checked for format and membership below.
        val currentUserJId = userJid.ifEmpty { Prefs.getUserJID() }
        try {
            /** licence key validation*/
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()

            /*group chat Availability check*/
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
                val errorMessage = applicationContext.getString(R.string.fly_error_forbidden_exception)
                addMessage(resultMap, errorMessage)
                flyCallback.flyResponse(false, FlyException(applicationContext.getString(R.string.fly_error_forbidden_exception), 403), resultMap)
                return
            }
            // group input data exception
            if (groupJid.isEmpty()) throw FlyException(
                applicationContext.getString(R.string.fly_error_invalid_group_jid),
                803
            )
            // group data exception
            validateGroupRoster(groupJid)
            // This FlyException passes null as its middle argument, and ResourceHelper supplies
            // the message here.
            if (!ContactManager.isValidJid(currentUserJId)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_invalid_jid),
                null,
                799
            )
            // The leaving user must have a row in the group-user table; if not, this throws 808.
            val groupUser = FlyDatabaseManager.GROUP_USER.getGroupUser(groupJid, currentUserJId) ?: throw FlyException(
                applicationContext.getString(R.string.fly_error_not_a_member_of_the_group),
                808
            )

            if (!AppUtils.isNetConnected(applicationContext)) throw FlyException(
                applicationContext.getString(R.string.fly_no_internet_toast_message),
                800
            )
            // Admins and ordinary members leave with different type identifiers.
            val messageType: String = if (groupUser.isAdmin) "admin_exit_group" else "user_exit_group"
            if (!checkXmppConnectivity()) {
                val errorMessage =
                    applicationContext.getString(R.string.fly_chat_server_not_connected)
                addMessage(resultMap, errorMessage)
                flyCallback.flyResponse(
                    false, FlyException(
                        applicationContext.getString(R.string.fly_chat_server_not_connected),
                        900
                    ), resultMap
                )
                return
            }
            // The closure receives the resolved JID of the user leaving, not the raw userJid
            // argument.
            GlobalScope.launch(
                Dispatchers.IO,
                block = GroupManagerLeaveFromGroupClosure(groupJid, currentUserJId, messageType, resultMap, flyCallback)
            )

        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            flyCallback.flyResponse(false, exception, resultMap)
            return
        }
    }
    /**
     * This function is to delete the group from the database
     * @param groupJid - jid of the group
     * @param deleteCallback - callback to return the data back to the client
     */
    @JvmStatic
    fun deleteGroup(groupJid: String, deleteCallback: FlyCallback) {
        // Only a group the current user has already left can be deleted; see the membership check
        // below.
        LogMessage.d(TAG, "#group deleteGroup groupJid => $groupJid")
        val deleteGroupMap = HashMap<String, Any>()
        /** Check LicenceKey Validation*/
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (exception: FlyException) {
            addMessage(deleteGroupMap, exception.message.orEmpty())
            deleteCallback.flyResponse(false, exception, deleteGroupMap)
            return
        }
        // group chat Availability check
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMessage =
                applicationContext.getString(R.string.fly_error_forbidden_exception)
            addMessage(deleteGroupMap, errorMessage)
            deleteCallback.flyResponse(
                false, FlyException(
                    applicationContext.getString(R.string.fly_error_forbidden_exception),
                    403
                ), deleteGroupMap
            )
            return
        }
        // The second try covers only the group checks. The licence check above has its own try,
        // and the connectivity failures below report without throwing.
        try {
            // group input data exception
            if (!isValidGroupJid(groupJid)) throw FlyException(
                applicationContext.getString(R.string.fly_error_invalid_group_jid),
                803
            )
            // group data exception
            validateGroupRoster(groupJid)
            // Check User on Group and can not Delete the Data
            if (FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, Prefs.getUserJID())) {
                throw FlyException(
                    applicationContext.getString(R.string.fly_error_leave_then_delete),
                    808
                )
            }
        } catch (exception: FlyException) {
            addMessage(deleteGroupMap, exception.message.orEmpty())
            deleteCallback.flyResponse(false, exception, deleteGroupMap)
            return
        }
        //Check Internet Connection
        if (!AppUtils.isNetConnected(applicationContext)) {
            val errorMessage = applicationContext.getString(R.string.fly_no_internet_toast_message)
            addMessage(deleteGroupMap, errorMessage)
            deleteCallback.flyResponse(
                false,
                FlyException(errorMessage, 800),
                deleteGroupMap
            )
            return
        }

        if (!checkXmppConnectivity()) {
            val errorMessage =
                applicationContext.getString(R.string.fly_chat_server_not_connected)
            addMessage(deleteGroupMap, errorMessage)
            deleteCallback.flyResponse(
                false, FlyException(
                    applicationContext.getString(R.string.fly_chat_server_not_connected),
                    900
                ), deleteGroupMap
            )
            return
        }
        // Deletion on the server and locally is left to the closure on IO.
        GlobalScope.launch(
            Dispatchers.IO,
            block = GroupManagerDeleteGroupClosure(groupJid, deleteGroupMap, deleteCallback)
        )
    }

    /**
     * This API is for getting the group message delivered to list
     */
    @JvmStatic
    fun getGroupMessageDeliveredToList(messageId: String, deliveryListCallback: FlyCallback) {
        // The log text names the read-by list although this method returns the delivered list.
        LogMessage.d(TAG, "#group getGroupMessageReadByList messageId => $messageId")
        val groupMessageDeliveredToResultMap: HashMap<String, Any> = HashMap()
        try {

            // Failures raised in this block as FlyException are reported through the catch; the
            // message-id check goes through FlyUtils.flyErrorThrow.
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            // group chat feature check
            FlyUtils.validateFeatureAvailability(FeaturesList.GROUP_CHAT)

            if (messageId.isEmpty()) FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)

        } catch (throwable: FlyException) {
            addMessage(groupMessageDeliveredToResultMap, throwable.message.orEmpty())
            deliveryListCallback.flyResponse(false, throwable, groupMessageDeliveredToResultMap)
            return
        }
        // No dispatcher is given, so the block runs on Dispatchers.Default.
        GlobalScope.launch {
            // On failure, isValidGroupMessage calls the callback itself from this background
            // coroutine, not on Main; only the success reply below is posted to Main.immediate.
            if (!isValidGroupMessage(messageId, deliveryListCallback)) return@launch
            val messageStatusList: ArrayList<MessageStatusDetail> = ArrayList()
            val deliveredMsgStatuses =
                FlyDatabaseManager.MESSAGE_STATUS.getDeliveredMsgStatuses(messageId)
            // Each delivered status becomes a MessageStatusDetail with the member's profile,
            // inserting a temporary roster entry for unknown JIDs.
            addDeliveredStatusesToList(deliveredMsgStatuses, messageStatusList)
            addData(groupMessageDeliveredToResultMap, messageStatusList)
            GlobalScope.launch(Dispatchers.Main.immediate){
                deliveryListCallback.flyResponse(true, null, groupMessageDeliveredToResultMap)
            }
        }
    }
    /**
     * This function is to validate the group message from the database
     * @param messageId - id of the message
     * @param flyCallback - callback to return the data back to the client
     * @return true if the message is a valid group message sent by the current user, otherwise false
     */
    private fun isValidGroupMessage(messageId: String, flyCallback: FlyCallback): Boolean {
        // The message must exist, be a group message, have been sent by the current user, and not
        // be recalled. Failures are reported in that order.
        val errorMap = HashMap<String, Any>()
        // Read outside the try, so an exception from this database call is not turned into a
        // callback.
        val chatMessage: Message? = FlyDatabaseManager.MESSAGE.getMessage(messageId)
        // Catches Exception, not only FlyException, so whatever flyErrorThrow raises becomes a
        // false result with its message.
        try {
            if (chatMessage == null) {
                FlyUtils.flyErrorThrow(
                    ErrorType.MESSAGE_NOT_AVAILABLE
                )
            } else if (!chatMessage.isGroupMessage()) {
                FlyUtils.flyErrorThrow(
                    ErrorType.NOT_GROUP_CHAT
                )
            } else if (chatMessage.groupChatSender != Prefs.getUserJID()) {
                FlyUtils.flyErrorThrow(
                    ErrorType.GROUP_CHAT_SENDER_IS_NOT_CURRENT_USER
                )
            } else if (chatMessage.isRecalled()) {
                FlyUtils.flyErrorThrow(
                    ErrorType.IS_RECALLED
                )
            }
            // Reached only when none of the flyErrorThrow calls above throws.
            return true
        } catch (exception: Exception) {
            addMessage(errorMap, exception.message.orEmpty())
            flyCallback.flyResponse(false, exception, errorMap)
            return false
        }
    }
    /**
     * This function is to add the delivered status to the list
     * @param deliveredStatusList - list of the delivered status
     * @param messageStatusList - list of the message status
     */
    private fun addDeliveredStatusesToList(
        deliveredStatusList: List<MsgStatus>,
        messageStatusList: ArrayList<MessageStatusDetail>
    ) {
        // The output keeps the order of the database's delivered list, one entry per status row.
        deliveredStatusList.forEach { memberStatus ->
            val messageSentUserDetails = retrieveOrInsertMemberProfile(memberStatus.jid)
            messageStatusList.add(
                MessageStatusDetail(
                    memberStatus.mid,
                    memberStatus.jid,
                    MessageStatus.DELIVERED,
                    memberStatus.receivedTime,
                    messageSentUserDetails
                )
            )
        }
    }
    /**
     * This function is to get the member profile from the database
     * @param jid - jid of the member
     * @return ProfileDetails - profile details of the member
     */
    private fun retrieveOrInsertMemberProfile(jid: String): ProfileDetails {
        // Returns the cached profile, creating one first if needed. It inserts a temporary roster
        // row of type chat for an unknown JID and reads the profile again.
        var messageSentUserDetails = ContactManager.getProfileDetails(jid)
        if (messageSentUserDetails == null) {
            UserOperations.insertTempRoster(jid, "chat")
            messageSentUserDetails = ContactManager.getProfileDetails(jid)
        }
        // If the profile is still null after the insert, the !! throws NullPointerException inside
        // the caller's coroutine.
        return messageSentUserDetails!!
    }

    /**
     * This API is for getting the group message read by list
     */
    @JvmStatic
    fun getGroupMessageReadByList(messageId: String, readListCallback: FlyCallback) {
        // Same flow as getGroupMessageDeliveredToList, but it lists seen statuses.
        LogMessage.d(TAG, "#group getGroupMessageReadByList messageId => $messageId")
        val groupMessageReadByResultMap: HashMap<String, Any> = HashMap()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            // group chat feature check
            FlyUtils.validateFeatureAvailability(FeaturesList.GROUP_CHAT)
            if (messageId.isEmpty()) {
                FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            }
        } catch (throwable: FlyException) {
            addMessage(groupMessageReadByResultMap, throwable.message.orEmpty())
            readListCallback.flyResponse(false, throwable, groupMessageReadByResultMap)
            return
        }
        // Runs on Dispatchers.Default, and the failure reply from isValidGroupMessage comes from
        // this thread.
        GlobalScope.launch {
            if (!isValidGroupMessage(messageId, readListCallback)) return@launch
            val messageStatusList: ArrayList<MessageStatusDetail> = ArrayList()
            updateMessageStatusList(messageStatusList, messageId)
            addData(groupMessageReadByResultMap, messageStatusList)
            GlobalScope.launch(Dispatchers.Main.immediate){
                readListCallback.flyResponse(true, null, groupMessageReadByResultMap)
            }
        }
    }
    /**
     * This function is to get the message status list for the message
     * @param messageId - id of the message
     * @param messageStatusList - list of the message status
     */
    private fun updateMessageStatusList(
        messageStatusList: ArrayList<MessageStatusDetail>,
        messageId: String
    ) {
        // Builds one SEEN entry per seen status row, in the order the database returns them.
        val msgMemberStatusList = FlyDatabaseManager.MESSAGE_STATUS.getSeenMsgStatuses(messageId)
        for (memberStatus in msgMemberStatusList) {
            var messageReadByUserDetails: ProfileDetails? =
                ContactManager.getProfileDetails(memberStatus.jid)
            // Same temporary-roster insert as retrieveOrInsertMemberProfile, done inline.
            if (messageReadByUserDetails == null) {
                UserOperations.insertTempRoster(memberStatus.jid, "chat")
                messageReadByUserDetails = ContactManager.getProfileDetails(memberStatus.jid)
            }
            // A null or empty seen time becomes "", so MessageStatusDetail always gets a non-null
            // string.
            val seenTime: String =
                if (memberStatus.seenTime.isNullOrEmpty()) "" else memberStatus.seenTime
            messageStatusList.add(
                MessageStatusDetail(
                    memberStatus.mid,
                    memberStatus.jid,
                    MessageStatus.SEEN, seenTime,
                    messageReadByUserDetails!!
                )
            )
        }
    }

    /**
    This API is for getting the members count of the group
     * @param groupJid - jid of the group
     */
    @JvmStatic
    fun getMembersCountOfGroup(groupJid: String): Int {
        // Synchronous and throwing; there is no licence check here.
        LogMessage.d(TAG, "#group getMembersCountOfGroup groupJid => $groupJid")
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        throwInvalidGroupJid(groupJid)
        // The roster is read before validateGroupRoster so its sync flag can be checked below;
        // validateGroupRoster reads it a second time.
        val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
    /**  group data exception */
        validateGroupRoster(groupJid)
        // A pending participant sync is only logged; the method still returns the local count,
        // which may not yet match the server.
        if (roster?.isParticipantsSyncNeeded == true) {
            val message = applicationContext.getString(R.string.fly_error_participant_sync_pending) + " for group $groupJid"
            LogMessage.e(TAG,message)
        }
        // Counts rows in the local group-user table for this group.
        return FlyDatabaseManager.GROUP_USER.getGroupUsersCount(groupJid)
    }

    /**
     * Maps every group roster row to its cached profile. The !! on both the row and the profile
     * throws NullPointerException if either is missing, so a single gap fails the whole list.
     */
    internal fun getGroupsProfilesFromDB(): List<ProfileDetails> {
        val groupsProfiles: MutableList<ProfileDetails> = ArrayList()
        val groupRosters = FlyDatabaseManager.ROSTER.getGroupRosters()
        groupRosters.forEach {
            val profileDetails = ContactManager.getProfileDetails(it!!.jid)
            groupsProfiles.add(profileDetails!!)
        }
        return groupsProfiles
    }

    /**
     * Returns one profile per local group user, with isGroupAdmin set from that user's row.
     * Members without a cached profile are skipped, so the list can be shorter than
     * getGroupUsersCount.
     */
    internal fun getGroupParticipantsProfile(groupJid: String): MutableList<ProfileDetails> {
        val groupParticipantsProfiles: MutableList<ProfileDetails> = ArrayList()
        val groupParticipants = FlyDatabaseManager.GROUP_USER.getGroupUsers(groupJid)
        groupParticipants.forEach { groupUser ->
            if (groupUser.userJid == Prefs.getUserJID()) {
                val myProfile = ContactManager.getMyProfileFromPreference()
                val myProfileDetails = ProfileDetails()
                myProfileDetails.jid = groupUser.userJid
                myProfileDetails.image = myProfile.image
                myProfileDetails.nickName = myProfile.nickName
                myProfileDetails.name = myProfile.nickName
                myProfileDetails.email = myProfile.email
                myProfileDetails.status = myProfile.status
                myProfileDetails.isGroupAdmin = groupUser.isAdmin
                groupParticipantsProfiles.add(myProfileDetails)
                // return@forEach moves on to the next group user, so the contact lookup below is
                // skipped for the current user.
                return@forEach
            }
            val profileDetails = ContactManager.getProfileDetails(groupUser.userJid)
            // The cached profile object gets its isGroupAdmin flag set on the instance that is
            // added to the list.
            if (profileDetails != null) {
                profileDetails.isGroupAdmin = groupUser.isAdmin
                groupParticipantsProfiles.add(profileDetails)
            }
        }
        return groupParticipantsProfiles
    }

    /**
     * Synchronous; throws 403 when the feature is off, and has no licence check.
     */
    fun getUsersListToAddMembersInNewGroup() : List<ProfileDetails> {
        LogMessage.d(ChatManager.getTAG(), "#group getUsersListToAddMembersInNewGroup")
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        val newGroupUsers : MutableList<ProfileDetails> = ArrayList()
        val rosterList = FlyCore.getRosterListAsProfileDetailsList()
        rosterList.forEach { profileDetails ->
            if (!profileDetails.isBlocked && !profileDetails.isBlockedMe) {
                newGroupUsers.add(profileDetails)
            }
        }
        return newGroupUsers
    }

    /**
     * Validates the group as getGroupMembersList does, but throws FlyException instead of
     * answering through a callback.
     */
    fun getUsersListToAddMembersInOldGroup(groupJid: String): List<ProfileDetails> {
        LogMessage.d(ChatManager.getTAG(), "#group getUsersListToAddMembersInOldGroup: groupJid =>  $groupJid")
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        throwInvalidGroupJid(groupJid)
        val groupDetails = FlyDatabaseManager.ROSTER.getRoster(groupJid) ?: throw FlyException(
            applicationContext.getString(R.string.fly_error_profile_date_not_available),
            807
        )
        if (!groupDetails.isGroupChat()) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_not_a_group_jid),
                799
            )
        }
        val newGroupUsers : MutableList<ProfileDetails> = ArrayList()
        // Current members, including the current user's own entry, are excluded from the result by
        // JID match below.
        val groupParticipantsProfiles = getGroupParticipantsProfile(groupJid)
        val rosterList = FlyCore.getRosterListAsProfileDetailsList()
        rosterList.forEach { profileDetails ->
            if (!profileDetails.isBlockedMe) {
                // A linear search per roster contact, so the cost grows with contacts × members.
                val isUserMemberOfGroup = groupParticipantsProfiles.find { it.jid == profileDetails.jid } != null
                if (!isUserMemberOfGroup) newGroupUsers.add(profileDetails)
            }
        }
        return newGroupUsers
    }

    /**
     * This function is to validate the group roster
     * @param groupRoster - roster of the group
     * @param listener - callback to return the data back to the client
     * @return false after reporting the error when the group is not found or is an offline group, otherwise true
     */
    private fun groupUpdateValidation(groupRoster: Roster?, listener: ChatActionListener): Boolean {
        // Reports its own failure through the listener, so callers return on false without
        // responding again.
        if (groupRoster == null) {
            val message = ResourceHelper.getString(R.string.fly_error_group_info_not_found)
            listener.onResponse(false, message)
            return false
        }
        val groupVcard: Vcard = groupRoster.vcard
        // A group whose vcard status equals the fly_offline string counts as an offline group and
        // cannot be updated.
        if (groupVcard.status == applicationContext.getString(R.string.fly_offline)) {
            val message = ResourceHelper.getString(R.string.fly_error_offline_group)
            listener.onResponse(false, message)
            return false
        }
        return true
    }

    /**
     * This API is used to update the group name
     */
    @JvmStatic
    fun updateGroupName(groupJid: String, groupName: String, listener: ChatActionListener) {
        // Checks run in this order: licence, feature, JID format (799), empty name (803), then the
        // local roster and offline status. Every failure goes to listener.onResponse(false,
        // message).
        LogMessage.d(TAG, "#group updateGroupName groupJid: $groupJid groupName: $groupName")
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            // message.toString() turns a null message into the text "null" here. The validation
            // catch below uses ?: "" instead.
            listener.onResponse(false, e.message.toString())
            return
        }

        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMsg = applicationContext.getString(R.string.fly_error_forbidden_exception)
            listener.onResponse(false, errorMsg)
            return
        }

        try {
            if (!isValidGroupJid(groupJid)) throw FlyException(ResourceHelper.getString(R.string.fly_error_invalid_group_jid), null, 799)
            if (groupName.isEmpty()) throw FlyException(ResourceHelper.getString(R.string.fly_error_empty_profile_name), null, 803)
        } catch (e: Exception) {
            listener.onResponse(false, e.message ?: "")
            return
        }

        val groupRoster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
        if (!groupUpdateValidation(groupRoster, listener)) return

        // The current image and thumbnail are kept, so this update changes only the name.
        val groupImageUrl = groupRoster?.vcard?.image ?: emptyStringFE()
        val thumbImageUrl = groupRoster?.vcard?.thumbImage ?: emptyStringFE()
        updateGroupInfo(groupJid, groupName, groupImageUrl, thumbImageUrl, listener)
    }

    /**
    This is a API for overloading updateGroupProfileImage method
     @param groupJid - user jid of the group
     @param groupProfileImageUrl - profile image url string to update group profile image
     @param listener - callback to return the operation result to client
     */
    @JvmStatic
    fun updateGroupProfileImage(
        groupJid: String,
        groupProfileImageUrl: String,
        listener: ChatActionListener
    ) {
        // The URL overload: the string becomes the new image as is, without any upload.
        LogMessage.d(
            TAG,
            "#group updateGroupProfile groupJid: $groupJid profile image url: $groupProfileImageUrl"
        )

        /**  Check LicenceKey Validation*/
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }

        /** group chat Availability check  */
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMsg = applicationContext.getString(R.string.fly_error_forbidden_exception)
            listener.onResponse(false, errorMsg)
            return
        }

        /*check for validations*/
        try {
            if (!isValidGroupJid(groupJid)) throw FlyException(ResourceHelper.getString(R.string.fly_error_invalid_group_jid), null, 799)
            // An empty URL is rejected with 803; removing an image goes through
            // removeGroupProfileImage instead.
            if (groupProfileImageUrl.isEmpty()) throw FlyException(ResourceHelper.getString(R.string.fly_error_empty_profile_image), null, 803)
        } catch (e: Exception) {
            listener.onResponse(false, e.message ?: "")
            return
        }

        /** get group data from database */
        val groupRoster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
        if (!groupUpdateValidation(groupRoster, listener)) return

        // The current name and thumbnail from the vcard are kept; only the main image changes.
        val bestScreenName = groupRoster?.vcard?.nickName ?: emptyStringFE()
        val thumbImageUrl = groupRoster?.vcard?.thumbImage ?: emptyStringFE()
        /*create a connection to update the profile image*/
        updateGroupInfo(
            groupJid,
            bestScreenName,
            groupProfileImageUrl,
            thumbImageUrl,
            listener
        )
    }

    /**
     * method call to update group profile image from file
     * @param groupJid user jid of the group
     * @param groupProfileImageFile group image file path
     * @param listener callback interface for updating group profile image operation result
     */
    @JvmStatic
    fun updateGroupProfileImage(groupJid: String, groupProfileImageFile: File, listener: ChatActionListener) {
        // The File overload uploads when the network is up; otherwise it records the local path
        // and leaves the upload for later.
        LogMessage.d(TAG, "#group updateGroupProfile groupJid: $groupJid profile image url: ${groupProfileImageFile.absolutePath}")

        /**  Check LicenceKey Validation*/
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }

        // group chat Availability check
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMsg = applicationContext.getString(R.string.fly_error_forbidden_exception)
            listener.onResponse(false, errorMsg)
            return
        }

        //check for validations
        try {
            if (!isValidGroupJid(groupJid)) throw FlyException(ResourceHelper.getString(R.string.fly_error_invalid_group_jid), null, 799)
            // A missing file is rejected with 799 before any database or network work.
            if (!groupProfileImageFile.exists()) throw FlyException(ResourceHelper.getString(R.string.fly_error_group_profile_image_not_found), null, 799)
        } catch (e: Exception) {
            listener.onResponse(false, e.message ?: "")
            return
        }

        /* get group data from database */
        val groupRoster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
        if (!groupUpdateValidation(groupRoster, listener)) return

        /*upload image to server if network is available*/
        if (AppUtils.isNetConnected(applicationContext)) {
            // Uploads the resized copy when ImageCompressor returns one, otherwise the original
            // file.
            val imageFile: File = ImageCompressor.resizeImageFile(groupProfileImageFile, applicationContext) ?: groupProfileImageFile
            FlyNetwork.uploadProfilePicture(
                imageFile,
                object : FlyCallback {
                    override fun flyResponse(
                        success: Boolean,
                        flyThrowable: Throwable?,
                        data: HashMap<String, Any>
                    ) {
                        if (success) {
                            val profileImageUploadResponse = getData(data) as Data
                            // The thumbnail token comes from the upload response, or "" when the
                            // server gave none.
                            val thumbImage = profileImageUploadResponse.fileTokenThumb ?: ""
                            val bestScreenName = groupRoster?.vcard?.nickName ?: emptyStringFE()
                            // The name is read from the roster captured before the upload, so a
                            // rename made during the upload is overwritten by that earlier name.
                            updateGroupInfo(groupJid, bestScreenName, profileImageUploadResponse.fileToken, thumbImage, listener)
                        } else {
                            // Upload failures get a fixed message; the upload's own throwable and
                            // data are not passed on.
                            val message = ResourceHelper.getString(R.string.fly_error_profile_upload_api_failure)
                            listener.onResponse(false, message)
                        }
                    }
                })
        } else {
            // Offline, the local absolute path becomes the image value. updateGroupInfo then
            // records it in the offline action with its local-path flag set to false.
            val bestScreenName = groupRoster?.vcard?.nickName ?: emptyStringFE()
            val profileImageUrl = groupProfileImageFile.absolutePath
            val thumbImage = groupRoster?.vcard?.thumbImage ?: emptyStringFE()
            updateGroupInfo(groupJid, bestScreenName, profileImageUrl, thumbImage, listener)
        }
    }

    /**
    This method is used to remove the group profile image
    @param groupJid - user jid of the group
    @param listener - callback to return the operation result to client
     */
    @JvmStatic
    fun removeGroupProfileImage(groupJid: String, listener: ChatActionListener) {
        // The image is removed by sending empty image and thumbnail values; the current name is
        // kept.
        LogMessage.d(TAG, "#group removeGroupProfileImage groupJid: $groupJid")

        /**  Check LicenceKey Validation*/
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }

        /** group chat Availability check */
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            val errorMsg = applicationContext.getString(R.string.fly_error_forbidden_exception)
            listener.onResponse(false, errorMsg)
            return
        }

        /*check for validations*/
        if (!isValidGroupJid(groupJid)) {
            val errorMsg = applicationContext.getString(R.string.fly_error_invalid_group_jid)
            listener.onResponse(false, errorMsg)
            return
        }

        /*get group data from database*/
        val groupRoster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
        if (!groupUpdateValidation(groupRoster, listener)) return

        val bestScreenName = groupRoster?.vcard?.nickName ?: emptyStringFE()
        // Two empty strings let processGroupUpdate choose the icon-removed notice when the old
        // image differs.
        updateGroupInfo(groupJid, bestScreenName, emptyStringFE(), emptyStringFE(), listener)
    }

    /**
     * Only internet connectivity is checked here, not XMPP. Online, the XMPP controller sends the
     * new name, image and thumbnail. Offline, the change is queued as an offline action and
     * applied locally.
     */
    internal fun updateGroupInfo(groupJid: String, groupName: String, imgUrl: String, thumbImage: String, listener: ChatActionListener) {
        LogMessage.d(TAG, "#group updateGroupInfo groupJid: $groupJid groupName: $groupName")
        if (AppUtils.isNetConnected(applicationContext)) {
            val profile = Profile()
            profile.jid  = groupJid
            profile.nickName = groupName
            profile.image = imgUrl
            profile.thumbImage = thumbImage
            // The closure takes the listener and answers it once the XMPP request completes.
            FlyXMPP.getXMPPController().setGroupInfo(profile, GroupManagerUpdateGroupInfoClosure(listener))
        } else {
            // The roster is read before processGroupUpdate writes, so the change notice compares
            // against the old name and image.
            val roster = FlyDatabaseManager.ROSTER.getRoster(groupJid)
            // The boolean stored is false exactly when imgUrl is a local /storage/emulated/ path,
            // and true for an empty string or an uploaded token.
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineUpdateGroupInfo(groupJid, returnEmptyIfNull(groupName),
                returnEmptyIfNull(imgUrl), !imgUrl.startsWith("/storage/emulated/"), "com.contus.group.info.update")

            // Applies the change to the local roster and posts a notice message without waiting
            // for the server.
            processGroupUpdate(groupJid, groupName, returnEmptyIfNull(imgUrl), roster)
            // The listener is answered on the UI thread once the queued offline action and local
            // update are written.
            runOnUiThread(GroupManagerUpdateGroupInfoClosure2(listener))
        }
    }

    /**
     * Builds at most one notice message. A name change wins over an image change, so when both
     * change in one call only the name notice is written.
     */
    private fun processGroupUpdate(groupJid: String, groupName: String, imgUrl: String, group: Roster?) {
        var message = ""
        // Without a cached roster or vcard there is nothing to compare, so no notice is made and
        // nothing below runs.
        if (group != null && group.vcard != null) {
            if (CoreUtils.isDataModified(groupName, group.vcard.nickName)) {
                // The format arguments are the literal "You", then the old nickName, then the new
                // name.
                message = String.format(ResourceHelper.getString(R.string.fly_info_group_name_change), "You", group.vcard.nickName, groupName)
            } else if (imgUrl.isNotEmpty() && CoreUtils.isDataModified(imgUrl, group.vcard.image)) {
                message = String.format(ResourceHelper.getString(R.string.fly_info_group_icon_change), "You")
            } else if (imgUrl.isEmpty() && CoreUtils.isDataModified(imgUrl, group.vcard.image)) {
                message = String.format(ResourceHelper.getString(R.string.fly_info_group_icon_remove), "You")
            }
        }

        // The roster, message and recent-chat writes happen only when a notice was made; an update
        // with no detected change leaves the local roster untouched.
        if (message.isNotEmpty()) {
            val notificationMsg = Utils.getNotificationMessage(groupJid, message, Utils.getCurrentTime())
            val groupUpdate = Contact()
            groupUpdate.jid = groupJid
            groupUpdate.nickName = groupName
            groupUpdate.image = imgUrl

            // Writes only jid, nickName and image into the roster as a groupchat entry; the
            // thumbnail is not updated here.
            FlyDatabaseManager.ROSTER.insertOrUpdateRoster(groupUpdate, "groupchat")
            FlyDatabaseManager.MESSAGE.insertMessage(notificationMsg)
            // Points the group's recent-chat entry at the new notice message and its time.
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(notificationMsg.mid, notificationMsg.msgTime, groupJid, 0)
            // Hands the notice message to the UI thread through the closure.
            runOnUiThread(GroupManagerProcessGroupUpdateClosure2(notificationMsg))
        }
    }

    /**
     * Check whether the given user is a group admin or not
     * @param groupJid Group JID
     * @param userJid User JID
     * @return True if admin, else False
     */
    @JvmStatic
    fun isAdmin(groupJid: String, userJid: String): Boolean {
        // Synchronous; throws 403 when the feature is off. makeAdmin and revokeAdmin call it, so
        // the feature flag is checked again there.
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        val groupUserName = FlyDatabaseManager.GROUP_USER.getGroupUser(groupJid, userJid)
        // A user with no row in the group is reported as not an admin rather than as an error.
        return groupUserName != null && groupUserName.isAdmin
    }

    /**
     * This API is used to make admin to the group user
     * @param groupJid Group JID
     * @param userJid User JID
     * @param listener ChatActionListener
     */
    @JvmStatic
    fun makeAdmin(groupJid: String, userJid: String, listener: ChatActionListener) {
        // Every failure is reported as listener.onResponse(false, message). The feature-flag
        // failure here uses code 808, not the 403 used elsewhere.
        LogMessage.d(TAG, "#group#admin makeAdmin groupJid: $groupJid")

        try {

            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()

            /** group chat Availability check  */
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) throw FlyException(
               applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                808
            )

            // The checks run in this order: group JID format, target JID format, target
            // membership, caller is admin, target is not already admin.
            if (!isValidGroupJid(groupJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_invalid_group_id),
                null,
                799
            )

            if (!ContactManager.isValidJid(userJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_invalid_jid),
                null,
                799
            )

            if (!FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, userJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_not_a_member_of_the_group),
                null,
                808
            )

            if (!isAdmin(groupJid, Prefs.getUserJID())) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_only_admin_can_perform_this_action),
                null,
                808
            )

            // Promoting someone who is already an admin fails locally with 808 instead of reaching
            // the server.
            if (isAdmin(groupJid, userJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_user_is_already_an_admin),
                null,
                808
            )

        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }

        // On success the server's result is passed as text; a null result becomes the string
        // "null" through toString().
        FlyXMPP.getXMPPController().makeAdmin(groupJid, userJid, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                listener.onResponse(true, resultData.toString())
            }

            override fun onFailure(message: String) {
                listener.onResponse(false, message)
            }
        })
    }

    /**
    This API is used to revoke admin from the group user
     * @param groupJid Group JID
     * @param revokeAdminJid revoke Admin User JID
     * @param listener ChatActionListener
     */
    @JvmStatic
    fun revokeAdmin(groupJid: String, revokeAdminJid: String, listener: ChatActionListener) {
        // Mirrors makeAdmin, except that the last check requires the target to be an admin.
        LogMessage.d(TAG, "#group#admin revokeAdmin groupJid: $groupJid")

        try {

            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()

            // group chat Availability check
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                808
            )

            if (!isValidGroupJid(groupJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_invalid_group_id),
                null,
                799
            )

            if (!ContactManager.isValidJid(revokeAdminJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_invalid_jid),
                null,
                799
            )

            if (!FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, revokeAdminJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_not_a_member_of_the_group),
                null,
                808
            )

            if (!isAdmin(groupJid, Prefs.getUserJID())) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_only_admin_can_perform_this_action),
                null,
                808
            )

            // Revoking a non-admin fails locally with 808 and the user-is-not-an-admin message.
            if (!isAdmin(groupJid, revokeAdminJid)) throw FlyException(
                ResourceHelper.getString(R.string.fly_error_user_is_not_an_admin),
                null,
                808
            )

        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }

        // As with makeAdmin, the server's result text or failure message goes to the listener
        // unchanged.
        FlyXMPP.getXMPPController().revokeAdmin(groupJid, revokeAdminJid, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                listener.onResponse(true, resultData.toString())
            }

            override fun onFailure(message: String) {
                listener.onResponse(false, message)
            }
        })
    }

    /**
     * This method is used to get group user name
     * @param groupJid group jid
     * @return group user name string
     */
    @JvmStatic
    fun getGroupUsersNames(groupJid: String): String {
        // Synchronous; throws 403 when the feature is off. It reads only the local group-user
        // table.
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        val groupUserList: List<GroupUser> = FlyDatabaseManager.GROUP_USER.getGroupUsers(groupJid)
        val userNamesList: MutableList<String> = ArrayList()
        // Uses at most the first 10 group users, in the order the database returns them.
        groupUserList.take(10).forEach { user ->
            if (user.userJid.equals(SharedPreferenceManager.instance.getCurrentUserJid(), ignoreCase = true)) {
                userNamesList.add("You")
            } else {
                userNamesList.add(ContactManager.getDisplayName(user.userJid))
            }
        }
        return userNamesList.joinToString(",")
    }

    /**
     * This function is to update the GroupInfo on Group Mute Option Change
     */
    @JvmStatic
    fun updateGroupMuteStatus(jid: String, muteStatus : Boolean){
        // Changes only the local roster's mute option; nothing is sent to the server here.
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        } else {
            // A malformed group JID is logged and thrown as 799; the roster is left unchanged.
            if (isValidGroupJid(jid)) {
                FlyDatabaseManager.ROSTER.updateUserMuteOption(jid, muteStatus)
            } else {
                LogMessage.e(TAG, "updateGroupMuteStatus - invalid group jid: $jid")
                throw FlyException(
                    ResourceHelper.getString(R.string.fly_error_not_a_group_jid),
                    799
                )
            }
        }
    }

    /**
     * Synchronous membership test against the local group-user table; throws 403 when the feature
     * is off.
     */
    @JvmStatic
    fun isMemberOfGroup(groupJid: String, participantJid: String): Boolean {
        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }
        return FlyDatabaseManager.GROUP_USER.isUserOfGroup(groupJid, participantJid)
    }

    /**
     * Shared by the callback methods inside their try blocks and by the synchronous methods, where
     * the exception reaches the caller.
     */
    private fun throwInvalidGroupJid(groupJid: String) {
        if (!isValidGroupJid(groupJid)) throw FlyException(
            applicationContext.getString(R.string.fly_error_invalid_group_jid),
            799
        )
    }

    /**
     * This API is for creating the group in the server if the offline group creation has failed
     */
    @JvmStatic
    fun createOfflineGroupInOnline(groupJid: String, flyCallback: FlyCallback) {
        // Validates, then on IO searches the stored create-group offline actions for this group
        // and replays the first match online.
        LogMessage.d(TAG, "#group createOfflineGroupInOnline groupJid: $groupJid")

        val resultMap = HashMap<String, Any>()
        try {

            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()

            /** group chat Availability check */
            if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
                val errorMessage = applicationContext.getString(R.string.fly_error_forbidden_exception)
                addMessage(resultMap, errorMessage)
                flyCallback.flyResponse(false, FlyException(applicationContext.getString(R.string.fly_error_forbidden_exception), 403), resultMap)
                return
            }

            // Only the format is checked; the group need not be in the local roster, since an
            // offline-created group is found through its offline action.
            throwInvalidGroupJid(groupJid)

        } catch (exception: FlyException) {
            addMessage(resultMap, exception.message.orEmpty())
            flyCallback.flyResponse(false, exception, resultMap)
            return
        }
        // The scan and any replay start on IO; the not-found reply is posted to Main.immediate.
        GlobalScope.launch(Dispatchers.IO){
            /*check for the group jid in the offline data*/
            val offlineActions = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.create.group")
            var offlineData: OfflineAction? = null
            // return@run leaves this run block and so stops the forEach at the first matching
            // action.
            run {
                offlineActions.forEach {
                    try {
                        // Each action's params are parsed back into the CreateGroupModel that was
                        // saved offline.
                        val createGroupModel: CreateGroupModel = FlyUtils.getGSONInstance().fromJson(it.actionParams, CreateGroupModel::class.java)
                        // Stored groupIds are bare ids, not full JIDs, so the incoming JID is
                        // reduced with FlyUtils.getIdFromJid before comparing.
                        if (createGroupModel.groupId == FlyUtils.getIdFromJid(groupJid)) {
                            offlineData = it
                            return@run
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            // No matching action is reported with 808 and a message naming the JID.
            if (offlineData == null) {
                GlobalScope.launch(Dispatchers.Main.immediate){
                    val errorMessage = "Offline group data not available for the jid $groupJid"
                    addMessage(resultMap, errorMessage)
                    flyCallback.flyResponse(false, FlyException(errorMessage, 808), resultMap)
                }
            } else {
                // offlineData is a var captured by the lambda, so Kotlin cannot smart-cast it and
                // !! is needed even after the null check.
                createOfflineGroup(groupJid, offlineData!!, resultMap, flyCallback)
            }
        }
    }

    /**
     * Replays one stored create-group action, but only when FlyXMPP reports a live connection;
     * otherwise closure2 reports failure on Main.immediate.
     */
    private fun createOfflineGroup(groupJid: String, offlineGroupData: OfflineAction, onlineGroupResultMap : HashMap<String, Any>, flyCallback : FlyCallback) {
        /*attempt create the group in the server*/
        if (FlyXMPP.isConnected()) {
            // The action params are parsed again here, independently of the parse done during the
            // search.
            val createGroupModel: CreateGroupModel = FlyUtils.getGSONInstance().fromJson(offlineGroupData.actionParams, CreateGroupModel::class.java)
            /*check for the image availability and create the group*/
            validateImageFileAndCreateGroup(
                createGroupModel,
                GroupManagerCreateOfflineGroupClosure(groupJid, offlineGroupData, onlineGroupResultMap, flyCallback)
            )
        } else {
            GlobalScope.launch(
                Dispatchers.Main.immediate,
                block = GroupManagerCreateOfflineGroupClosure2(onlineGroupResultMap, flyCallback)
            )
        }
    }

    /**
    This API is for deleting the offline group in the database
    @param groupJid - jid of the group
     */
    @JvmStatic
    fun deleteOfflineGroup(groupJid: String) {
        // Fire and forget: after the synchronous checks, removal runs on IO with no callback, so
        // callers cannot tell whether anything was deleted.
        LogMessage.d(TAG, "#group deleteOfflineGroup groupJid: $groupJid")

        if (!validateFeatureAvailability(FeaturesList.GROUP_CHAT)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                403
            )
        }

        throwInvalidGroupJid(groupJid)

        GlobalScope.launch(Dispatchers.IO) {
            // First deletes the pending-creation message whose id
            // CoreUtils.getGroupCreationPendingMessageID derives from the group JID.
            FlyDatabaseManager.MESSAGE.deleteMessage(CoreUtils.getGroupCreationPendingMessageID(groupJid))
            val offlineActions = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType(
                "com.contus.create.group")
            run {
                offlineActions.forEach {
                    try {
                        val createGroupModel: CreateGroupModel = FlyUtils.getGSONInstance()
                            .fromJson(it.actionParams, CreateGroupModel::class.java)
                        // Uses the same id comparison as createOfflineGroupInOnline, and removes
                        // only the first matching action.
                        if (createGroupModel.groupId == FlyUtils.getIdFromJid(groupJid)) {
                            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(it)
                            return@run
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
