/*
 * Gives the app one static entry point for network work, forwarding each call to one of two SDK
 * objects held in ResettableLazy wrappers. Every wrapper reads `.value` at call time instead of
 * keeping the instance, so calls made after `reinitialize` go through whatever the holders yield
 * then. Some calls also pass the registered FlyNetworkCallbackInterface, and those need
 * `setNetworkInterceptor` to have run first. `sendDeliveryStatus` is the only method that does its
 * own work, building and checking a tracker map before dispatch.
 */
package com.norroria.api.network

import com.norroria.TAG
import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Result
import com.norroria.flycommons.SingleLiveEvent
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flycommons.models.MetaData
import com.norroria.flycommons.models.MetaDataUserList
import com.norroria.flynetwork.FlyConfigNetworkSdk
import com.norroria.flynetwork.FlyNetworkCallbackInterface
import com.norroria.flynetwork.FlyNetworkSdk
import com.norroria.flynetwork.ResettableLazy
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.DeleteRequest
import com.norroria.flynetwork.model.ForwardRequest
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequestModel
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.flynetwork.model.register.RegisterRequestModel
import java.io.File
import kotlin.jvm.JvmStatic

object FlyNetwork {

    /**
     * Kotlin runs initializers in declaration order, so this block runs before `networkSdk` and
     * `configNetworkSdk` below are assigned; while `initialize()` is executing, both fields are
     * still null.
     */
    init {
        FlyNetworkCallbackInterfaceImpl.initialize()
    }

    /**
     * Holds the SDK used by every method except `initializeSDKWithLicenseKey`, which uses
     * `configNetworkSdk`.
     */
    private val networkSdk: ResettableLazy<FlyNetworkSdk> = ResettableLazy(FlyNetworkNetworkSdkClosure)
    private val configNetworkSdk: ResettableLazy<FlyConfigNetworkSdk> = ResettableLazy(FlyNetworkConfigNetworkSdkClosure)

    /**
     * Set only through `setNetworkInterceptor`. Any wrapper that passes this field throws Kotlin's
     * UninitializedPropertyAccessException if it is read before assignment. Wrappers that do not
     * pass it, such as `refreshAuthToken` or `logout`, are unaffected.
     */
    private lateinit var flyNetworkCallbackInterface: FlyNetworkCallbackInterface

    /**
     * Resets both holders together, so the next call of either kind, including a license-key
     * initialization, reads through a reset holder.
     */
    fun reinitialize() {
        networkSdk.reset()
        configNetworkSdk.reset()
    }

    /*** Registers the provided [FlyNetworkCallbackInterface] to handle network callbacks.
     * This method should be called internally to set the network interceptor for processing network responses.
     */
    internal fun setNetworkInterceptor(flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        // A later call replaces the earlier interface. Wrappers read the field on each call, so
        // the swap takes effect for every following request.
        this.flyNetworkCallbackInterface = flyNetworkCallbackInterface
    }

    @JvmStatic
    fun reportUserOrGroup(reportUser: ReportUser, flyCallback: FlyCallback) =
        networkSdk.value.reportUserOrGroup(reportUser, flyCallback)

    @JvmStatic
    fun registerUser(registermodel: RegisterRequestModel, flyCallback: FlyCallback) =
        networkSdk.value.registerUser(registermodel, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun registerTrialUser(registermodel: RegisterRequestModel, flyCallback: FlyCallback) =
        networkSdk.value.registerTrialUser(registermodel, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun refreshAuthToken(licenseKey: String, flyCallback: FlyCallback) =
        networkSdk.value.refreshAuthToken(licenseKey, flyCallback)

    @JvmStatic
    fun deleteAccount(reason: String, feedback: String, flyCallback: FlyCallback) =
        networkSdk.value.deleteAccount(reason, feedback, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun getUserList(
        searchName: String,
        pageNumber: Int,
        perPageResultSize: Int,
        metaData: MetaDataUserList,
        flyCallback: FlyCallback
    ) =
        networkSdk.value.getUserList(searchName, pageNumber, perPageResultSize, metaData, flyCallback, flyNetworkCallbackInterface)

    /**
     * `internal` limits this to callers inside the same module. It passes no callback interface,
     * so it does not depend on `setNetworkInterceptor`.
     */
    @JvmStatic
    internal fun getMetaData(flyCallback: FlyCallback) =
        networkSdk.value.getMetaData(flyCallback)

    @JvmStatic
    fun createTopic(topicName: String, metaData: List<MetaData>, flyCallback: FlyCallback) =
        networkSdk.value.createTopic(topicName, metaData, flyCallback)

    @JvmStatic
    fun getTopics(topicIds: ArrayList<String>, flyCallback: FlyCallback) =
        networkSdk.value.getTopics(topicIds, flyCallback)

    @JvmStatic
    fun updateMetaData(metaData: List<MetaData>, flyCallback: FlyCallback) =
        networkSdk.value.updateMetaData(metaData, flyCallback)

    /**
     * Uses a block body, so it returns Unit and drops any value the SDK call gives back.
     * Expression-bodied wrappers pass that value on instead.
     */
    @JvmStatic
    fun syncTrialContacts(licenseKey: String, flyCallback: FlyCallback) {
        networkSdk.value.syncTrialContacts(licenseKey, flyCallback, flyNetworkCallbackInterface)
    }

    @JvmStatic
    fun getConfigurationSettings(flyCallback: FlyCallback) {
        networkSdk.value.getConfigurationSettings(flyCallback,flyNetworkCallbackInterface)
    }

    /**
     * Maps delivery parameters onto tracker keys. The JID roles differ by `chatType`, and the
     * group case is checked before anything is logged or sent.
     */
    @JvmStatic
    fun sendDeliveryStatus(chatType: String, messageId: String, messageFromJid: String, messageToJid: String,
        isDeliveryStatus: Boolean, groupChatUserJid: String?, flyCallback: FlyCallback) {
        val messageTracker = HashMap<String, String>()
        messageTracker["messageId"] = messageId
        messageTracker["chatType"] = chatType
        // Always sent as the string "false". No parameter changes it.
        messageTracker["offline"] = "false"

        // Carries the Boolean as the text "true" or "false".
        messageTracker["carbon"] = isDeliveryStatus.toString()
        // The comparison is exact and case-sensitive. Every other value, not only a group type,
        // takes the else branch. For "chat", from "a" and to "b" give messageTo "a" and
        // messageFrom "b": the two JIDs are swapped.
        if (chatType == "chat") {
            messageTracker["messageTo"] = messageFromJid
            messageTracker["messageFrom"] = messageToJid
        } else {
            // A null or empty group member JID throws FlyException with code 803. Nothing is then
            // logged, and the SDK is never called.
            if(groupChatUserJid.isNullOrEmpty()) {
                throw FlyException("Argument groupChatUserJid cannot be empty or null for chat type groupchat", 803)
            }else {
                // After the check, `groupChatUserJid` smart-casts to String. Example: member "m",
                // from "a", to "g" give messageTo "m", messageFrom "a" and groupId "g".
                messageTracker["messageTo"] = groupChatUserJid
                messageTracker["messageFrom"] = messageFromJid
                messageTracker["groupId"] = messageToJid
            }

        }
        // Logged only on paths that passed validation, just before the map goes to the SDK.
        LogMessage.d(
            TAG,
            "#apicall sendDeliveryStatus  chatType => $chatType messageId => $messageId messageFromJid => $messageFromJid isDeliveryStatus => $isDeliveryStatus  groupChatUserJid => $groupChatUserJid "
        )
        networkSdk.value.sendDeliveryStatus(messageTracker, flyCallback, flyNetworkCallbackInterface)
    }

    @JvmStatic
    fun updateFirebaseToken(newFirebaseToken: String, flyCallback: FlyCallback) =
        networkSdk.value.updateFirebaseToken(newFirebaseToken, flyCallback)

    @JvmStatic
    fun logout(flyCallback: FlyCallback) =
        networkSdk.value.logout(flyCallback)

    @JvmStatic
    fun sessionLogout(socketIdList: ArrayList<String>, flyCallback: FlyCallback) =
        networkSdk.value.sessionLogout(socketIdList, flyCallback)

    /**
     * The pair of forward messages and requests is handed over intact. The SDK method name is
     * singular although this wrapper's is plural.
     */
    @JvmStatic
    fun forwardMediaMessages(messageAndRequestPair: Pair<List<ForwardMessage>, List<ForwardRequest>>, flyCallback: FlyCallback) =
        networkSdk.value.forwardMediaMessage(messageAndRequestPair, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun deleteMediaMessage(deleteRequest: DeleteRequest, flyCallback: FlyCallback) =
        networkSdk.value.deleteMediaMessage(deleteRequest, flyCallback)

    @JvmStatic
    fun verifyOTP(uniqueID: String, flyCallback: FlyCallback) =
        networkSdk.value.verifyOTP(uniqueID, flyCallback)

    @JvmStatic
    fun verifyToken(uniqueId: String, token: String, flyCallback: FlyCallback) =
        networkSdk.value.verifyToken(uniqueId, token, flyCallback)

    @JvmStatic
    fun getCallLogs(lastSyncedTime: Long, flyCallback: FlyCallback) =
        networkSdk.value.getCallLogs(lastSyncedTime, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun sendCallLog(
        callId: String,
        socketID: String,
        callType: String,
        endUserJid: String,
        callStatus: String,
        flyCallback: FlyCallback
    ) = networkSdk.value.sendCallLog(
        callId, socketID, callType, endUserJid, callStatus, flyCallback, flyNetworkCallbackInterface
    )

    /**
     * All IDs go to a single `deleteACallLog` call rather than one request per ID.
     */
    @JvmStatic
    fun deleteCallLog(
        callIds: List<String>,
        flyCallback: FlyCallback
    ) = networkSdk.value.deleteACallLog(
        callIds, flyCallback,flyNetworkCallbackInterface
    )

    /**
     * Passes both the typed request and the loose `data` map to the SDK's post call. `internal`
     * keeps it inside the module.
     */
    @JvmStatic
    internal fun syncCallLogs(
        callLogsPostRequest: CallLogsPostRequest,
        data: HashMap<String, Any>,
        flyCallback: FlyCallback
    ) = networkSdk.value.callLogPostRequest(
        callLogsPostRequest, data, flyCallback, flyNetworkCallbackInterface)

    /**
     * The SingleLiveEvent and `isFirstTime` are forwarded as given. The block body means callers
     * get Unit back.
     */
    @JvmStatic
    internal fun contactSync(
        contactSyncRequest: ContactSyncRequest, isFirstTime: Boolean, singleLiveEvent: SingleLiveEvent<Result<Boolean>>, flyCallback: FlyCallback){
            networkSdk.value.contactSync(contactSyncRequest, isFirstTime, singleLiveEvent, flyCallback, flyNetworkCallbackInterface)
    }

    @JvmStatic
    fun uploadFeedBackFile(filePath: String, flyCallback: FlyCallback) =
        networkSdk.value.uploadFeedBackFile(filePath,flyCallback,flyNetworkCallbackInterface)

    @JvmStatic
    fun sendFeedback(description: String, fileToken: String, version: String, flyCallback: FlyCallback) =
        networkSdk.value.sendFeedback(description, fileToken, version, flyCallback)

    @JvmStatic
    fun checkBackupAvailable(flyCallback: FlyCallback) =
        networkSdk.value.checkBackupAvailable(flyCallback)

    @JvmStatic
    fun uploadProfilePicture(fileToBeUploaded: File, flyCallback: FlyCallback) =
        networkSdk.value.uploadProfilePicture(fileToBeUploaded, flyCallback)

    @JvmStatic
    internal fun removeProfilePicture(flyCallback: FlyCallback) =
        networkSdk.value.removeProfilePicture(flyCallback)

    @JvmStatic
    fun sendContactUsInfo(contactUsRequest: ContactUsRequest, flyCallback: FlyCallback) =
        networkSdk.value.sendContactUsInfo(contactUsRequest, flyCallback)

    /**
     * Takes a listener as well as a callback, and forwards both with the filter parameters.
     */
    @JvmStatic
    fun getRecentChatFilterBased(chatListParams: ChatListParams,listener: RecentChatListener, flyCallback: FlyCallback) =
        networkSdk.value.getRecentChatFilterBased(chatListParams,listener, flyCallback,flyNetworkCallbackInterface)

    /**
     * `limit` and `isNextSetofData` are forwarded untouched. This wrapper does no paging itself.
     */
    @JvmStatic
    fun getRecentChat(listener: RecentChatListener, limit: Int, isNextSetofData: Boolean, flyCallback: FlyCallback) =
        networkSdk.value.getRecentChat(listener, limit, isNextSetofData, flyCallback, flyNetworkCallbackInterface)

    @JvmStatic
    fun getChatMessageHistory(model: ChatMessageRequestModel, listener: ChatMessageListener, flyCallback: FlyCallback) =
        networkSdk.value.getChatMessageHistory(model, listener, flyCallback, flyNetworkCallbackInterface)

    /**
     * The only call routed to `configNetworkSdk`, and it passes no callback interface.
     */
    @JvmStatic
    fun initializeSDKWithLicenseKey(licenseDetailRequestModel: LicenseDetailRequestModel, initializeSDKCallback: FlyCallback) =
        configNetworkSdk.value.initializeSDKWithLicenseKey(licenseDetailRequestModel, initializeSDKCallback)

    @JvmStatic
    fun createMeetLink(createMeetLinkCallback: FlyCallback) =
        networkSdk.value.createMeetLink(createMeetLinkCallback)

    @JvmStatic
    fun getChatSummaryForGroupChat(chatSummaryRequestModel: ChatSummaryRequestModel, chatSummaryCallBack: FlyCallback) =
        networkSdk.value.getChatSummaryForGroupChat(chatSummaryRequestModel, chatSummaryCallBack)

    /**
     * Forwards to `updateMuteStatusToServer` under a shorter name.
     */
    @JvmStatic
    internal fun updateMuteStatus(muteStatusRequestModel: MuteStatusRequestModel, muteStatusCallBack: FlyCallback) = networkSdk.value.
        updateMuteStatusToServer(muteStatusRequestModel, muteStatusCallBack)

    /**
     * Takes no FlyCallback and passes only the callback interface, so it needs
     * `setNetworkInterceptor` to have run first.
     */
    @JvmStatic
    internal fun getMuteChatUserDetails() = networkSdk.value.getMuteChatUserDetails(flyNetworkCallbackInterface)
}
