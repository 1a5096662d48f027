package com.norroria

import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException

object ChatSDK {

    lateinit var domainBaseUrl: String
        private set
    private var enableMobileNumberLogin = false
    lateinit var licenseKey: String
        private set
    private lateinit var storageFolderName: String
    private var useProfileName: Boolean = false
    private var maximumRecentChatPin : Int = 4
    private var groupConfig: GroupConfig? =
        GroupConfig.Builder().enableGroupCreation(true).setMaximumMembersInAGroup(250)
            .onlyAdminCanAddOrRemoveMembers(true).build()


    private fun networkComponentInitialize() {
        try {
            ChatManager.sdkComponent.initializeBaseNetwork()
        } catch (e: IllegalStateException) {
            LogMessage.e("CHATSDK_initialization_error", "networkComponentInitialize error : $e")
        }
    }
    data class Builder(
        private var domainBaseUrl: String? = null,
        private var storageFolderName: String? = null,
        private var licenseKey: String? = null,
        private var enableMobileNumberLogin: Boolean = false,
        private var isTrialLicenceKey: Boolean = true,
        private var maximumRecentChatPin: Int = 4,
        private var groupConfig: GroupConfig? = null,
        private var useProfileName: Boolean = false,
        private var ivKey: String? = null
    ) {

        /**
         * This value is no longer needed
         * @param useProfileName
         */
        @Deprecated("This value is no longer needed)")
        fun useProfileName(useProfileName: Boolean) = apply { this.useProfileName = useProfileName }

        /**
         * used to select licence key type,
         * if pass false the selected licence key type will be production
         * @param isTrialLicenceKey
         */
        fun setIsTrialLicenceKey(isTrialLicenceKey: Boolean) =
            apply { this.isTrialLicenceKey = isTrialLicenceKey }

        /**
         * Domain url will be needed for the SDK to perform server interactions
         * @param baseUrl is should be non-empty
         */
        fun setDomainBaseUrl(baseUrl: String) = apply { this.domainBaseUrl = baseUrl }

        /**
         * Folder name needs to be set for storing media items.
         * @param folderName if it is empty, the SDK will define the folder name
         */
        @Deprecated("This method moved to ChatManager.setMediaFolderName()")
        fun setMediaFolderName(folderName: String) =
            apply { this.storageFolderName = folderName }

        /**
         * For initialization of the chat sdk, the licence key is required.
         */
        fun setLicenseKey(licenseKey: String) = apply { this.licenseKey = licenseKey }

        /**
         * If login has to be Mobile Number based, set this Variable
         * @param mobileNumberLogin value as true, if login done on mobile number
         */
        @Deprecated("This method moved to ChatManager.enableMobileNumberLogin()")
        fun enableMobileNumberLogin(mobileNumberLogin: Boolean) =
            apply { this.enableMobileNumberLogin = mobileNumberLogin }

        /**
         * To set group configuration for creating new group
         * There are few configurations like Enabling group creation, limiting member add/remove
         * to admins, limiting the group participants count, etc.
         */
        fun setGroupConfiguration(groupConfig: GroupConfig) =
            apply { this.groupConfig = groupConfig }

        /**
         * we can set max pin count. If no value provided the pin count set to 4 by default .
         * @param maxPinChat Max pin count
         */
        @Deprecated("This method is deprecated.Use the ChatManager.setMaximumPinningForRecentChat() instead ")
        fun setMaximumPinningForRecentChat(maxPinChat: Int = 4) =
            apply { this.maximumRecentChatPin = maxPinChat }

        /**
         * optional, to set message ivkey.
         * set if used MessageIvkey
         */
        @Deprecated("This method moved to ChatManager.setMessageIVKey()")
        fun setIVKey(ivKey: String) =
            apply { this.ivKey = ivKey }

        /**
         * Initiates the chat sdk and with domain-specific call parameters and
         * performs the SDK initialization after builder validation
         */

        @Deprecated("Use the ChatManager.initializeSDK() instead to initialize SDK")
        fun build(): ChatSDK {
            if (domainBaseUrl.isNullOrEmpty())
                throw FlyException("Domain url cannot be empty", 799)
            if ((!domainBaseUrl!!.endsWith("/", true)) || (!domainBaseUrl!!.contains("http")))
                throw FlyException("Invalid Domain url", 799)
            if (licenseKey.isNullOrEmpty())
                throw FlyException("Invalid Licence key", 799)
            if(groupConfig==null){
                this.groupConfig = GroupConfig.Builder().enableGroupCreation(false)
                    .setMaximumMembersInAGroup(3)
                    .onlyAdminCanAddOrRemoveMembers(false).build()
            }
            Prefs.save("com.norroria.base_url", domainBaseUrl!!)
            storageFolderName =
                if (storageFolderName.isNullOrEmpty()) "MirrorFly" else storageFolderName!!
            Prefs.save("folder_name", storageFolderName!!)
            Prefs.save("licenseKey", licenseKey!!)
            Prefs.save("use_profile_name", useProfileName)
            Prefs.save("enable_mobile_number_login", enableMobileNumberLogin)
            Prefs.save("is_trial_licence_key", isTrialLicenceKey)

            if(!ivKey.isNullOrBlank())
                Prefs.save("i_vector", ivKey!!)

            // Falls back to the licence key when no profile vector is stored yet
            if (Prefs.getString("profile_i_vector").isNullOrBlank()) {
                Prefs.save("profile_i_vector", licenseKey!!)
            }

            networkComponentInitialize()
            ChatSDK.domainBaseUrl = this.domainBaseUrl!!
            ChatSDK.storageFolderName = this.storageFolderName!!
            ChatSDK.licenseKey = this.licenseKey!!
            ChatSDK.enableMobileNumberLogin = this.enableMobileNumberLogin
            ChatSDK.maximumRecentChatPin = this.maximumRecentChatPin
            ChatSDK.groupConfig = this.groupConfig!!
            return ChatSDK
        }
    }
    @Deprecated("This method moved to ChatManager.getMediaFolderName()")
    fun getMediaFolderName() = ChatSDK.storageFolderName
    @Deprecated("This method moved to ChatManager.isMobileNumberLoginEnabled()")
    fun isMobileNumberLoginEnabled():Boolean{
        return Prefs.getBoolean("enable_mobile_number_login")
    }
    fun getGroupConfiguration(): GroupConfig? {
        if(groupConfig == null){
            this.groupConfig = GroupConfig.Builder().enableGroupCreation(false)
                .setMaximumMembersInAGroup(3).onlyAdminCanAddOrRemoveMembers(false).build()
        }
        return groupConfig
    }

    @Deprecated("This method is deprecated.Use the ChatManager.getMaximumRecentPinChatCount() instead ")
    fun getMaximumRecentPinChatCount():Int = maximumRecentChatPin
}
