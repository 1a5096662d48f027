package com.norroria.api

import android.content.Context

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.emptyString
import com.norroria.emptyStringFE
import com.norroria.getHttpStatusCode
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.utils.Utils
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatManager {
    lateinit var applicationContext: Context

    @JvmStatic
    fun createOrUpdateChatTagdata(model: ChatTagModel, callback: FlyCallback) {
        FlyCore.createOrUpdateChatTagdata(model, callback)
    }

    @JvmStatic
    fun reorderChatTags(chatTags: List<ChatTagModel>, callback: FlyCallback) {
        FlyCore.reorderChatTags(chatTags, callback)
    }

    @JvmStatic
    fun getChatTagdata(callback: FlyCallback, isgetFromRecentChatPage: Boolean){
        FlyCore.getChatTagdata(callback, isgetFromRecentChatPage)
    }

    @JvmStatic
    fun deleteChatTag(deleteTagIdList: ArrayList<String>, callback: FlyCallback) {
        FlyCore.deleteChatTag(deleteTagIdList, callback)
    }

    @JvmStatic
    fun getAvailableFeatures(): Features {
        return try {
            val decrypted = FlyUtils.decryptString(FlyDatabaseManager.AVAILABLE_FEATURE.availableFeature, getShaKey())
                .run {
                    this.takeIf { it.isNotEmpty() }?.substringAfterLast("Content:")
                        ?: ""
                }
            when (decrypted.isEmpty()) {
                true -> {
                    defaultAvailableFeatures()
                }
                false -> {
                    Utils.getGSONInstance().fromJson(decrypted, Features::class.java)
                }
            }
        } catch (ex: Exception) {
            LogMessage.e("ChatManager", "Exception in Available features-->$ex")
            defaultAvailableFeatures()
        }
    }

    private fun defaultAvailableFeatures(): Features {
        return Features().apply {
            groupChatEnabled = true
            groupCallEnabled = true
            oneToOneCallEnabled = true
            recentChatSearchEnabled = true
            attachmentEnabled = true
            imageAttachmentEnabled = true
            videoAttachmentEnabled = true
            audioAttachmentEnabled = true
            documentAttachmentEnabled = true
            locationAttachmentEnabled = true
            contactAttachmentEnabled = true
            starMessageEnabled = true
            clearChatEnabled = true
            deleteChatEnabled = true
            translationEnabled = true
            blockEnabled = true
            reportEnabled = true
            deleteMessageEnabled = true
            viewAllMediaEnabled = true
            chatHistoryEnabled = true
        }
    }

    fun setRegisterDeviceType(deviceType: String = "android") {
        Prefs.save("deviceType",deviceType)
    }


    private fun getShaKey(): String {
        val licenseKey = Prefs.getString("licenseKey")
        val firstPart = licenseKey.reversed().substring(0, 3)
        val secondPart = licenseKey.substring(0, 3)
        return "$firstPart!@#\$#@!$secondPart"
    }

    /**
     * To Initialize SDK
     * validates the data and info in Boolean and message in String.
     *
     * @param licenseKey License key
     * @param initializeSDKCallback Initialise Response
     */
    @JvmStatic
    fun initializeSDK(licenseKey: String, initializeSDKCallback: FlyCallback){
        val data = HashMap<String, Any>()
        if (!AppUtils.isNetConnected(applicationContext)){
            data.addMessage(applicationContext.getString(R.string.fly_no_internet_toast_message))
            initializeSDKCallback.flyResponse(false, FlyException(
                applicationContext.getString(R.string.fly_no_internet_toast_message),
                800), data)
            return
        }
        if(licenseKey.isEmpty()){
            data.addMessage(applicationContext.getString(R.string.fly_invalid_license_key))
            initializeSDKCallback.flyResponse(false, FlyException(
                applicationContext.getString(R.string.fly_invalid_license_key),
                799), data)
            return
        }
        if (Prefs.getString("com.norroria.base_url").isEmpty() || Prefs.getBoolean("is_trial_licence_key") || Prefs.getString("licenseKey") != licenseKey){
            FlyCore.initializeSDK(licenseKey) { b, _, ob ->
                when(b){
                    true -> {
                        LogMessage.d("ChatManager", "#chat initializeSDK Details Fetched!!")
                        Prefs.save("licenseKey", licenseKey)
                        this@ChatManager.baseUrl = ob["com.norroria.base_url"] as? String ?: ""
                        isTrialLicense = ob["is_trial_licence_key"] as? Boolean ?: false
                        initializeSDKCallback.flyResponse(true, null, ob)
                    }

                    else -> {
                        LogMessage.d("ChatManager", "#chat initializeSDK failed!!")
                        when (ob.getHttpStatusCode()) {
                            400 -> {
                                checkBaseURLNotEmptyAndSendLogout {_,_,_->
                                    //Making Default Values
                                    Prefs.save("licenseKey", "")
                                    Prefs.save("com.norroria.base_url", "")
                                    Prefs.save("is_trial_licence_key", true)
                                    this@ChatManager.baseUrl = emptyStringFE()
                                    isTrialLicense = true
                                    initializeSDKCallback.flyResponse(false, null, ob)
                                }
                            }
                            else -> {
                                initializeSDKCallback.flyResponse(false, null, ob)
                            }
                        }
                    }
                }
            }
        }else {
            data.addMessage("License Key is not trial")
            initializeSDKCallback.flyResponse(true, null, data)
        }
    }

    private fun checkBaseURLNotEmptyAndSendLogout(flyCallback: FlyCallback) {
        try {
            if(Prefs.getString("com.norroria.base_url").isNotEmpty() && Prefs.getString("com.norroria.base_url") != emptyString()){
                LogMessage.d("ChatManager","#chat Base URL not empty!! send logout")
                FlyCore.logoutInitializedSdk(flyCallback)
            }else{
                LogMessage.d("ChatManager","Base URL is empty!!")
                flyCallback.flyResponse(false, null, HashMap())
            }
        }catch (e:Exception){
            LogMessage.d("ChatManager","Exception while logout during initialise sdk")
            flyCallback.flyResponse(false, e, HashMap())
        }
    }

    @JvmStatic
    fun setPrivateChat(jid: String, isPrivate: Boolean) {
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid)) {
            FlyDatabaseManager.RECENT_CHAT.updateUserPrivateChatStatus(jid, isPrivate)
        }
        else {
            LogMessage.e("FlyCore", "updateUserLockStatus() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }
    }

    @JvmStatic
    fun getPrivateChatList(): ArrayList<RecentChat> {
        LogMessage.v("FlyCore", "#chat #group #recent getPrivateChatList")
        val recentChatsList: ArrayList<RecentChat> =
            arrayListOf()
        val recentList = FlyDatabaseManager.RECENT_CHAT.privateChatUsersList
        for (recent in recentList?: emptyList()) {
            val recentChat = FlyCore.getRecentModel(recent)
            if(recentChat != null) {
                recentChatsList.add(recentChat)
            }
        }
        return recentChatsList
    }

    /**
     * To get all private chat user list via function callback.
     * @param flyCallback FlyResult
     */
    @JvmStatic
    fun getPrivateChatList(flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            data.addMessage(e.message ?: "")
            flyCallback.flyResponse(false, e, data)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val response = HashMap<String,Any>()
            try {
                LogMessage.d("ChatManager", "#privateChat  privateChatFetchFromLocal")
                val recentChatsList: ArrayList<RecentChat> = arrayListOf()
                val recentList = FlyDatabaseManager.RECENT_CHAT.privateChatUsersList
                for (recent in recentList?: emptyList()) {
                    val recentChat =  FlyCore.getRecentModel(recent)
                    if(recentChat != null) {
                        recentChatsList.add(recentChat)
                    }
                }
                response.addData(recentChatsList)
                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(true, null, response)
                }
            } catch (e: Exception) {
                LogMessage.e(e)
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(false, FlyException(
                        e.localizedMessage,
                        null,
                        807
                    ), response)
                }
            }
        }
    }

    @JvmStatic
    fun isPrivateChat(jid: String): Boolean {
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid))
            return FlyDatabaseManager.RECENT_CHAT.isPrivateChatUser(jid)
        else {
            LogMessage.e("FlyCore", "isUserLockStatus() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }
    }

}
