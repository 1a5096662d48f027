/*
 * ChatManager is the SDK-wide settings holder and a small set of chat operations. Most settings
 * are written to Prefs under fixed string keys by a setter and read back from Prefs by the
 * matching getter, so they survive restarts. Getters for required values throw FlyException with
 * code 799 when nothing is stored. Helper objects and the features callback are kept only in
 * memory. deleteCallLog validates its input, then either sends the delete over XMPP or queues it
 * as an offline action, and always deletes the local rows afterwards; metadata and topic calls
 * forward to FlyCore.
 */
package com.norroria.api

import android.content.Context
import android.text.TextUtils
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.MetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object ChatManager {

    /**
     * Read by deleteCallLog for the network check, so it must be assigned before that call;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    private var countryCode: String? = null

    private var profileName: String? = null

    private var mediaEncryptionEnabled: Boolean = false

    /**
     * Held only in memory and never persisted, so it stays null in each new process until
     * setMediaNotificationHelper is called again.
     */
    private var mediaNotificationHelper: MediaNotificationHelper? = null

    /**
     * Held only in memory like mediaNotificationHelper; getAdminBlockHelper returns null until it
     * is set.
     */
    private var adminBlockHelper: AdminBlockHelper? = null

    /**
     * Held only in memory; getAvailableFeaturesCallback returns null until
     * setAvailableFeaturesCallback runs.
     */
    private var availableFeaturesCallback: AvailableFeaturesCallback? = null

    private var isTrialLicense:Boolean = false

    private var baseUrl: String? = null

    /**
     * Returns false when jid is empty or no roster row exists for it; otherwise it returns the
     * stored mute flag of that roster entry.
     */
    @JvmStatic
    fun isMuted(jid : String) : Boolean {
        LogMessage.v("ChatManager","#chat #group isMuted jid => $jid")
        if(!TextUtils.isEmpty(jid)){
            val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
            if (roster != null) {
                return roster.isMute
            }
        }
        return false
    }


    /**
     * Accepts names of 1 to 32 characters, where length counts UTF-16 units; a 33-character name
     * throws code 799 before anything is saved.
     */
    @JvmStatic
    fun setUserProfileName(name: String) {
        if (name.isEmpty()) {
            throw FlyException("Profile Name  cannot be empty", 799)
        } else {
            if (name.length > 32) {
                throw FlyException("Profile Name  cannot be longer than 32 characters", 799)
            }
        }
        Prefs.save("profile_name", name)
        ChatManager.profileName = name
    }

    /**
     * Reads Prefs rather than the in-memory profileName, so a name saved in an earlier session is
     * still returned; it throws when none was ever saved.
     */
    @JvmStatic
    fun getUserProfileName(): String {
        if (Prefs.getString("profile_name").isEmpty()) {
            throw FlyException("Profile Name  cannot be empty. Set profile name by calling ChatManager.setUserProfileName()", 799)
        } else {
            return Prefs.getString("profile_name")
        }
    }

    /**
     * Reads the persisted "is_trial_licence_key" flag, which is separate from the in-memory value
     * that isTrialLicense() returns.
     */
    @JvmStatic
    fun isTrailLicenceKey(): Boolean {
        return Prefs.getBoolean("is_trial_licence_key")

    }


    /**
     * The stored flag decides whether setUserCountryISOCode and getUserCountryISOCode enforce a
     * country code.
     */
    @JvmStatic
    fun enableMobileNumberLogin(mobileNumberLogin: Boolean) {
        Prefs.save("enable_mobile_number_login" ,mobileNumberLogin)
    }

    @JvmStatic
    fun isMobileNumberLoginEnabled(): Boolean {
        return Prefs.getBoolean("enable_mobile_number_login")
    }

    /**
     * Only an empty name is rejected; spaces are stored as given and removed on read.
     */
    @JvmStatic
    fun setMediaFolderName(folderName: String) {
              if (folderName.isEmpty()) {
                  throw FlyException("Folder Name cannot be empty", 799)
              }
        Prefs.save("folder_name", folderName)
    }

    /**
     * Strips only the space character from the stored value, so "My Media" is returned as
     * "MyMedia"; tabs and other whitespace are kept.
     */
    @JvmStatic
    fun getMediaFolderName(): String {
        if (Prefs.getString("folder_name").isEmpty()) {
            throw FlyException("Folder Name cannot be empty. Set folder name by calling ChatManager.setMediaFolderName()", 799)
        } else {
            return Prefs.getString("folder_name").replace(" ", "")
        }
    }

    /**
     * Only emptiness is checked; the key is stored exactly as passed, with no length or format
     * validation.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun setMessageIVKey(messageIVKey: String) {
        if (messageIVKey.isEmpty()) {
            throw FlyException("Message IV Key cannot be empty", 799)
        }
        Prefs.save("i_vector", messageIVKey)
    }

    /**
     * Throws code 799 until setMessageIVKey has stored a non-empty value.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun getMessageIVKey(): String {
        if (Prefs.getString("i_vector").isEmpty()) {
            throw FlyException("Message IV Key cannot be empty. Set message iv key by calling ChatManager.setMessageIVKey()", 799)
        } else {
            return Prefs.getString("i_vector")
        }
    }

    /**
     * Stored under its own key, separate from the message IV key, so both must be set
     * independently.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun setProfileIVKey(profileIVKey: String) {
        if (profileIVKey.isEmpty()) {
            throw FlyException("Profile IV Key cannot be empty", 799)
        }
        Prefs.save("profile_i_vector", profileIVKey)
    }

    @Throws(FlyException::class)
    @JvmStatic
    fun getProfileIVKey(): String {
        if (Prefs.getString("profile_i_vector").isEmpty()) {
            throw FlyException("Profile IV Key cannot be empty. Set profile iv key by calling ChatManager.setProfileIVKey()", 799)
        } else {
            return Prefs.getString("profile_i_vector")
        }
    }

    /**
     * Validation applies only when mobile-number or email login is enabled; otherwise any string,
     * including an empty one, is saved. With login enabled, "IND" passes and "INDIA" throws
     * because 5 is greater than 3.
     */
    @JvmStatic
    fun setUserCountryISOCode(isoCode: String) {
        if (isMobileNumberLoginEnabled() || isEmailLoginEnabled()){
           when {
                TextUtils.isEmpty(isoCode) -> throw FlyException("Country code cannot be empty", 799)
                isoCode.length > 3 -> throw FlyException("ISO code of a country cannot be greater than 3 characters", 799)
            }
        }
        Prefs.save("countryCode", isoCode)
       this.countryCode = isoCode
    }

    /**
     * Throws only when a login mode is enabled and nothing is stored; with both modes off it may
     * return an empty string.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun getUserCountryISOCode(): String {
        if ((isMobileNumberLoginEnabled() || isEmailLoginEnabled())  && Prefs.getString("countryCode").isEmpty()) {
            throw FlyException("Country code cannot be empty. Set country code by calling ChatManager.setUserCountryISOCode()", 799)
        }
        return Prefs.getString("countryCode")
    }

    /**
     * To enable/disable media encryption.
     * @param enabled is to enable or disable media message encryption
     */
    @JvmStatic
    fun setMediaEncryption(enabled: Boolean) {
        // Persisted so that getMediaEncryption, which reads Prefs and not the field, reflects the
        // value after a restart.
        Prefs.save("media_encryption", enabled)
        mediaEncryptionEnabled = enabled
    }

   /**
     * To check the media encryption is enabled or not.
     * @return Boolean value of media encryption is enable or not.
     */
    @JvmStatic
    fun getMediaEncryption(): Boolean {
        return Prefs.getBoolean("media_encryption")
    }

    /**
     * To enable/disable private storage.
     * @param enabled is to enable or disable private storage.
     */
    @JvmStatic
    fun enablePrivateStorage(enabled: Boolean) {
        Prefs.save("media_private_directory", enabled)
    }

    /**
     * To check the private storage is enabled or not.
     * @return Boolean value of private storage is enable or not.
     */
    @JvmStatic
    fun isPrivateStorageEnable(): Boolean {
        return Prefs.getBoolean("media_private_directory")
    }

    /**
     * Pass the MediaNotification helper class.
     * @param mediaNotificationHelper pass the MediaNotification helper class.
     */
    @JvmStatic
    fun setMediaNotificationHelper(mediaNotificationHelper: MediaNotificationHelper) {
        this.mediaNotificationHelper = mediaNotificationHelper
    }

    /**
     * To get the MediaNotification helper class.
     * @return MediaNotification helper class.
     */
    @JvmStatic
    fun getMediaNotificationHelper(): MediaNotificationHelper? {
        return mediaNotificationHelper
    }

    /**
     * Pass the AdminBlockHelper helper class.
     * @param adminBlockHelper pass the AdminBlockHelper helper class.
     */
    @JvmStatic
    fun setAdminBlockHelper(adminBlockHelper: AdminBlockHelper) {
        this.adminBlockHelper = adminBlockHelper
    }

    /**
     * To get the AdminBlockHelper helper class.
     */
    @JvmStatic
    fun getAdminBlockHelper(): AdminBlockHelper? = adminBlockHelper

    /**
     * To set the [AvailableFeaturesCallback] call back
     */
    @JvmStatic
    fun setAvailableFeaturesCallback(availableFeaturesCallback: AvailableFeaturesCallback) {
        this.availableFeaturesCallback = availableFeaturesCallback
    }

    /**
     * To get the [AvailableFeaturesCallback]
     */
    @JvmStatic
    fun getAvailableFeaturesCallback(): AvailableFeaturesCallback? {
        return availableFeaturesCallback
    }


    /**
     * To logout Web User.
     * @param webUserToken is to logout Web user session.
     */
    @JvmStatic @Deprecated("This method is deprecated. Use logOutWebSessions instead.",
        ReplaceWith("WebLoginDataManager.logOutWebSessions(flyCallback)", "com.norroria.api.WebLoginDataManager")
    )
    /**
     * Fire-and-forget on GlobalScope: the method returns before the request runs and reports no
     * result or error to the caller.
     */
    fun logoutWebUser(webUserToken: String) {
        GlobalScope.launch {
            FlyXMPP.getXMPPController().logoutWebUser(webUserToken)
        }
    }
    /**
     * To get BaseURL
     * @return baseURL
     */
    @JvmStatic
    fun getBaseURL(): String? {
        return baseUrl
    }

    /**
     * To get the trial license information
     * @return value of the trial license
     */
    @JvmStatic
    fun isTrialLicense(): Boolean? {
        return isTrialLicense
    }
    /**
     * Returns whatever Prefs holds under "licenseKey"; no emptiness check is made here.
     */
    @JvmStatic
    fun getLicenseKey(): String? {
        return Prefs.getString("licenseKey")
    }

    /**
     * To check whether backup file encryption is enabled.
     * @return Boolean value of backup file encryption is enabled or not.
     */
    @JvmStatic
    internal fun getBackupFileEncryption(): Boolean {
        return Prefs.getBoolean("backup_file_encryption")
    }

    /**
     * To Delete call log by single or multiple selection
     *
     * @param isClearAll    - Pass true if you want to delete all call log
     * @param callId      - The list the calllogs to delete
     * @param chatActionListener - The listener that receives the result of the deletion.
     */
    @JvmStatic
    fun deleteCallLog(
        isClearAll: Boolean,
        callId: List<String>,
        chatActionListener: ChatActionListener
    ) {
        // Validation runs first: a missing licence or registration, or an empty id list without
        // clear-all, reports false through the listener and returns before any server or database
        // work.
        LogMessage.d("ChatManager", "#DeleteCallLog initiate")
        val jidsToDelete: String
        var clearMessageType = ""
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            if (callId.isEmpty() && !isClearAll) {
                LogMessage.d("ChatManager", "#DeleteCallLog callId list can't be empty")
                throw FlyException("callId list can't be empty", null, 803)
            }
        } catch (e: FlyException) {
            chatActionListener.onResponse(false, e.message.toString())
            return
        }
        // Clear-all sends the roomId of the most recent call log as the thread id; otherwise the
        // selected ids are joined, for example ["c1","c2"] becomes "c1,c2".
        if(isClearAll){
            clearMessageType = "clear_all"
            jidsToDelete = CallLogRoomDatabaseManager.getLastCallLog()?.roomId!!
        } else {
            clearMessageType = "clear_message"
            jidsToDelete = buildStringBuilder(callId)
        }
        val threadId = jidsToDelete
        val operationName = "com.contus.delete.callLog"
        val clearType = clearMessageType
        // Only a connected, authenticated session with a live network sends the request now. The
        // other two branches queue the same offline action, and on those paths the listener gets
        // no callback.
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            if (AppUtils.isNetConnected(applicationContext)) {
                FlyXMPP.getXMPPController().sendDeleteCallLog(threadId, clearType, Prefs.getUserJID(), object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.d(FlyExtensions.getTAG(this), "#DeleteCallLog delete success")
                            chatActionListener.onResponse(true, "CallLog delete success")
                        }
                        override fun onFailure(message: String) {
                            LogMessage.d(FlyExtensions.getTAG(this), "#DeleteCallLog delete failure")
                            // A server failure is also queued, so the deletion is kept for a later
                            // attempt instead of being dropped.
                            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
                            chatActionListener.onResponse(false, "CallLog delete Failure")

                        }
                    })
            } else {
                // Queue the call log deletion in the offline table
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
            }
        } else {
            // Queue the call log deletion in the offline table
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
        }
        // Runs on every path past validation, synchronously and without waiting for the server
        // reply, so local rows are removed even when the server request fails or is queued.
        deleteCallLogs(isClearAll, callId)
    }
    /**
     * Clear-all deletes by the callTime of the latest log, and nothing is deleted when that time
     * is null. All exceptions are logged and swallowed, so the caller never learns of a local
     * failure.
     */
    private fun deleteCallLogs(isClearAll : Boolean,callId: List<String>){
        try {
            if(isClearAll){
                val lastCallLog = CallLogRoomDatabaseManager.getLastCallLog()!!
                LogMessage.v("ChatManager", "#DeleteCallLog onDeleteCallLog Timestamp  => ${lastCallLog.callTime}")
                lastCallLog.callTime?.let { CallLogRoomDatabaseManager.deleteCallLogByTimestamp(it) }
            }else
                CallLogRoomDatabaseManager.deleteCallLogEntry(callId)
        } catch (e : ArrayIndexOutOfBoundsException){
            LogMessage.d("ChatManager", "#DeleteCallLog Error $e")
        } catch (e: Exception){
            LogMessage.d("ChatManager", "#DeleteCallLog Error $e")
        }
    }
    /**
     * Skips the comma after any element whose value equals the last element, compared by value and
     * not by position, so ["a","b"] yields "a,b".
     */
    private fun buildStringBuilder(objectList: List<String>): String {
        val sb = StringBuilder()
        for (obj in objectList) {
            sb.append(obj)
            if (objectList[objectList.size - 1] != obj) {
                sb.append(",")
            }
        }
        return sb.toString()
    }


    /**
     * To validate feature availability return boolean
     *
     * @param featureList- The list of features in [FeaturesList]
     * @return The Boolean value whether the feature is available or not
     */
    @JvmStatic
    fun validateFeatureAvailability(featureList: FeaturesList):Boolean{
        // The when is exhaustive over FeaturesList, so adding an enum constant will not compile
        // until a branch is added here. getAvailableFeatures() is called again on every check.
        val enabledFeatures = getAvailableFeatures()
        return when(featureList){
            FeaturesList.GROUP_CHAT -> enabledFeatures.isGroupChatEnabled()
            FeaturesList.IMAGE_ATTACHMENT -> enabledFeatures.isImageAttachmentEnabled()
            FeaturesList.VIDEO_ATTACHMENT -> enabledFeatures.isVideoAttachmentEnabled()
            FeaturesList.ATTACHMENT -> enabledFeatures.isAttachmentEnabled()
            FeaturesList.AUDIO_ATTACHMENT -> enabledFeatures.isAudioAttachmentEnabled()
            FeaturesList.DOCUMENT_ATTACHMENT -> enabledFeatures.isDocumentAttachmentEnabled()
            FeaturesList.CONTACT_ATTACHMENT -> enabledFeatures.isContactAttachmentEnabled()
            FeaturesList.LOCATION_ATTACHMENT -> enabledFeatures.isLocationAttachmentEnabled()
            FeaturesList.ONE_TO_ONE_CALL -> enabledFeatures.isOneToOneCallEnabled()
            FeaturesList.GROUP_CALL -> enabledFeatures.isGroupCallEnabled()
            FeaturesList.RECENT_CHAT_SEARCH -> enabledFeatures.isRecentChatSearchEnabled()
            FeaturesList.STAR_MESSAGE -> enabledFeatures.isStarMessageEnabled()
            FeaturesList.CLEAR_CHAT -> enabledFeatures.isClearChatEnabled()
            FeaturesList.DELETE_CHAT -> enabledFeatures.isDeleteChatEnabled()
            FeaturesList.TRANSLATION -> enabledFeatures.isTranslationEnabled()
            FeaturesList.BLOCK -> enabledFeatures.isBlockEnabled()
            FeaturesList.REPORT -> enabledFeatures.isReportEnabled()
            FeaturesList.DELETE_MESSAGE -> enabledFeatures.isDeleteChatEnabled()
            FeaturesList.VIEW_ALL_MEDIA -> enabledFeatures.isViewAllMediaEnabled()
            FeaturesList.CHAT_HISTORY -> enabledFeatures.isChatHistoryEnabled()
        }
    }
    /**
     * Get the MetaData
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun getMetaData(flyCallback: FlyCallback,) {
        // Forwards directly to FlyCore; the result arrives only through flyCallback.
        FlyCore.getMetaData(flyCallback)
    }

    /**
     * Update the MetaData
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun updateMetaData(
        metaData: List<MetaData> =listOf(),
        flyCallback: FlyCallback,
    ) {
        return FlyCore.updateMetaData(metaData, flyCallback)
    }

    /**
     * Create a Topic
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun createTopic(
        topicName: String,
        metaData: List<MetaData> =listOf(),
        flyCallback: FlyCallback,
    ) {
        return FlyCore.createTopic(topicName, metaData, flyCallback)
    }

    /**
     * To get topics by their ids
     */
    @JvmStatic
    fun getTopics(topicIds: ArrayList<String>, flyCallback: FlyCallback) {
        return FlyCore.getTopics(topicIds, flyCallback)
    }
}
