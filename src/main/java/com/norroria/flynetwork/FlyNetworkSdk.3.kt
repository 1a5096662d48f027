/*
 * Sends account, user-list and trial-contact requests through ApiCalls on background coroutines,
 * and reads a JSON configuration to store server endpoints and work out feature flags. Each public
 * call makes a new result HashMap. That map and the caller's FlyCallback are wrapped in a
 * CommonDTO, which goes to the success, failure or no-internet path. Connectivity is checked
 * before any request is launched, and offline calls are answered at once on the caller's thread.
 * getUserList is the only method that keeps state between calls: a single requestJob, so a newer
 * search replaces one still in flight. Its results are delivered on Dispatchers.Main.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.FlyExtensions.addData
import com.norroria.FlyExtensions.isInternetAvailable
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flycommons.models.MetaDataUserList
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.flynetwork.model.userlist.UserListResponse
import com.norroria.shadow.retrofit2.Response
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class FlyNetworkSdk(private val context: Context,
                    val apiCalls: ApiCalls,
                    private val exceptionHandler: CoroutineExceptionHandler,
                    private val scope : CoroutineScope) : CoroutineScope {

    /**
     * launch calls made on this class itself run on the IO pool. The context holds no Job, so the
     * coroutines launched by deleteAccount and syncTrialContacts have no parent to cancel them as
     * a group.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Holds only the most recent getUserList coroutine, and is replaced on every online call.
     * deleteAccount and syncTrialContacts never touch it.
     */
    private var requestJob : Job? = null

    /**
     * A key is saved only when its value has the expected JSON type. For example, if
     * signalServerDomain arrives as a number, it is skipped and whatever Prefs already held stays.
     * The stuns array's presence alone decides whether turns is read too, and both arrays are
     * stored as their JSON text via toString.
     */
    private fun prefSaveRegisterSuccessResponse(baseUrlResponse: JSONObject) {
        if (baseUrlResponse.has("signalServerDomain") && baseUrlResponse.get("signalServerDomain") is String) {
            val signalServerDomain = baseUrlResponse.getString("signalServerDomain")
            Prefs.save("signalServerDomain", signalServerDomain)
        }
        if (baseUrlResponse.has("callRoutingServer") && baseUrlResponse.get("callRoutingServer") is String) {
            val callRoutingServer = baseUrlResponse.getString("callRoutingServer")
            Prefs.save("callRoutingServer", callRoutingServer)
        }
        if (baseUrlResponse.has("stuns") && baseUrlResponse.get("stuns") is JSONArray) {
            val stuns = baseUrlResponse.getJSONArray("stuns")
            val turns = baseUrlResponse.getJSONArray("turns")
            Prefs.save("stuns", stuns.toString())
            Prefs.save("turns", turns.toString())
        }
    }

    /**
     * Every feature flag below follows this pattern: a missing key means enabled, and a present
     * key is read with getBoolean. For example, {"groupChat":false} gives false and {} gives true.
     * org.json's getBoolean also accepts the strings "true" or "false" in any case, and throws
     * JSONException for anything else.
     */
    private fun isGroupChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("groupChat")) {
            baseUrlResponse.getBoolean("groupChat")
        } else true
    }

    private fun isGroupCallEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("groupCall")) {
            baseUrlResponse.getBoolean("groupCall")
        } else true
    }

    /**
     * The JSON key is spelled one2oneCall, which differs from the method name.
     */
    private fun isOneToOneCallEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("one2oneCall")) {
            baseUrlResponse.getBoolean("one2oneCall")
        } else true
    }

    /**
     * The key is all lowercase apart from the S: recentchatSearch.
     */
    private fun isRecentChatSearchEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("recentchatSearch")) {
            baseUrlResponse.getBoolean("recentchatSearch")
        } else true
    }

    private fun isAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("attachment")) {
            baseUrlResponse.getBoolean("attachment")
        } else true
    }

    private fun isImageAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("imageAttachment")) {
            baseUrlResponse.getBoolean("imageAttachment")
        } else true
    }

    private fun isVideoAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("videoAttachment")) {
            baseUrlResponse.getBoolean("videoAttachment")
        } else true
    }

    private fun isAudioAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("audioAttachment")) {
            baseUrlResponse.getBoolean("audioAttachment")
        } else true
    }

    private fun isDocumentAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("documentAttachment")) {
            baseUrlResponse.getBoolean("documentAttachment")
        } else true
    }

    private fun isContactAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("contactAttachment")) {
            baseUrlResponse.getBoolean("contactAttachment")
        } else true
    }

    private fun isLocationAttachmentEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("locationAttachment")) {
            baseUrlResponse.getBoolean("locationAttachment")
        } else true
    }

    private fun isStarMessageEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("starMessage")) {
            baseUrlResponse.getBoolean("starMessage")
        } else true
    }

    private fun isClearChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("clearChat")) {
            baseUrlResponse.getBoolean("clearChat")
        } else true
    }

    private fun isDeleteChatEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("deleteChat")) {
            baseUrlResponse.getBoolean("deleteChat")
        } else true
    }

    private fun isTranslationEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("translation")) {
            baseUrlResponse.getBoolean("translation")
        } else true
    }

    private fun isBlockEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("block")) {
            baseUrlResponse.getBoolean("block")
        } else true
    }

    private fun isReportEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("report")) {
            baseUrlResponse.getBoolean("report")
        } else true
    }

    private fun isDeleteMessageEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("deleteMessage")) {
            baseUrlResponse.getBoolean("deleteMessage")
        } else true
    }

    /**
     * The key is plural, viewAllMedias, unlike the method name.
     */
    private fun isViewAllMediaEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("viewAllMedias")) {
            baseUrlResponse.getBoolean("viewAllMedias")
        } else true
    }

    private fun isChatHistoryEnabled(baseUrlResponse: JSONObject): Boolean {
        return if (baseUrlResponse.has("chatHistory")) {
            baseUrlResponse.getBoolean("chatHistory")
        } else true
    }

    /**
     * Only forwards to handleRegisterSuccessResponse. In that call shaString comes before
     * uniqueId, the reverse of this method's own parameter order, so keep the positions aligned
     * when changing either signature.
     */
    private suspend fun trialUserRegisterSuccessResponse(
        registerOtpResponse : Response<RegisterConfigResponse>,
        registerOtpResultMap : HashMap<String,Any?>,
        registerCallback: FlyCallback,
        uniqueId: String,
        shaString: String,
        deviceID: String,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ) {
        handleRegisterSuccessResponse(registerOtpResponse, registerOtpResultMap, registerCallback, shaString , uniqueId, deviceID, flyNetworkCallbackInterface)
    }
    /**
     * This method sends a request to delete the user's account from the server
     *
     * @param reason is the reason for deleting the account
     * @param feedback is the reason message description , guiding what exactly user want to append with given reason
     * @param registerCallback is java interface for returning delete user success and failure response
     */
    fun deleteAccount(
        reason: String,
        feedback: String,
        registerCallback: FlyCallback,
        flyNetworkCallbackInterface: FlyNetworkCallbackInterface
    ){
        LogMessage.d("FLyNetwork", "#apicall deleteAccount reason => $reason feedback =>  $feedback")
        // A fresh map per call keeps results from separate requests apart, and it stays empty on
        // the offline path.
        val deleteAccountResultMap = HashMap<String, Any?>()
        // When offline, no coroutine is started and the no-internet callback runs synchronously.
        if (context.isInternetAvailable()) {
            // Runs on Dispatchers.IO. Uncaught failures go to the injected exceptionHandler rather
            // than to registerCallback.
            launch(exceptionHandler){
                deleteAccountRequest(deleteAccountResultMap,registerCallback,reason,feedback)
            }
        } else {
            val commonDTO = CommonDTO(deleteAccountResultMap, registerCallback, )
            sendNoInternetCallback(commonDTO)
        }

    }

    fun getUserList(searchName:String,
                    pageNumber:Int,
                    perPageResultSize:Int,
                    metaData: MetaDataUserList,
                    userListCallback: FlyCallback,
                    flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("FLyNetwork", "#apicall getUserList searchName => $searchName pageNumber =>  $pageNumber perPageResultSize =>  $perPageResultSize")
        val userListResultMap = HashMap<String, Any?>()
        if (context.isInternetAvailable()) {
            // Cancel a still running user list request before starting a new one
            requestJob?.let { if (it.isActive) requestJob?.cancel()}
            // Uses the injected scope rather than this class's IO context, and passes no
            // exceptionHandler, so errors are handled by the try/catch here. For example, typing
            // "a" and then "ab" cancels the "a" job if it is still active, and a job is stored for
            // "ab".
            requestJob = scope.launch{
                try {
                    // The metaData key and value are passed to the API together with the search
                    // paging arguments.
                    val key=metaData.key
                    val value=metaData.value as List<String>
                    val response = apiCalls.getUserList(
                        searchName,
                        pageNumber,
                        perPageResultSize,key,value)
                    userListResponse(userListResultMap, userListCallback,
                        flyNetworkCallbackInterface, response)
                }
                catch (e:Exception){
                    LogMessage.d("FLyNetwork","#apicall getUserList response Exception")
                    apiCallFailure(userListResultMap,
                        500,
                        getApiExceptionMessage(),
                        userListCallback)

                }
            }


        } else {
            // The offline reply carries the still-empty map, so the caller gets no user data.
            val commonDTO = CommonDTO(userListResultMap, userListCallback)
            sendNoInternetCallback(commonDTO)
        }
    }

    /**
     * Has three outcomes. An HTTP success with a body whose status is 200 fills the map and calls
     * getUserListSuccess. An HTTP success whose body status is anything else reports that status
     * and body message; for example, HTTP 200 with body status 401 reports 401. A failed HTTP call
     * or a null body reports the HTTP code and message.
     */
    fun userListResponse(userListResultMap: HashMap<String, Any?>,
                         userListCallback: FlyCallback,
                         flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
                         userListResponse:Response<UserListResponse>) {
        // Moves onto the main thread, so both the success and failure callbacks run there
        // whichever thread delivered the response.
        CoroutineScope(Dispatchers.Main).launch {
            val userListApiResponse = userListResponse.body()
            // The body is read once before this check, so a non-2xx reply and a missing body both
            // take the HTTP-level failure branch.
            if (userListResponse.isSuccessful && userListApiResponse != null) {
                val status = userListApiResponse.status
                if (status == 200) {
                    LogMessage.d("FLyNetwork","#apicall getUserList response Success")
                    val data = userListApiResponse.data
                    // addData merges the response data into the same map that is then wrapped in
                    // the CommonDTO.
                    addData(userListResultMap, data!!)
                    val commonDTO = CommonDTO(userListResultMap, userListCallback)
                    flyNetworkCallbackInterface.getUserListSuccess(commonDTO)
                } else {
                    LogMessage.d("FLyNetwork","#apicall getUserList failure response")
                    // The body's status and message are used here, not the HTTP code, because the
                    // transport itself succeeded.
                    apiCallFailure(userListResultMap, status!!, userListApiResponse.message!!, userListCallback)
                }
            } else {
                LogMessage.d("FLyNetwork","#apicall getUserList response failure")
                apiCallFailure(userListResultMap, userListResponse.code(), userListResponse.message(), userListCallback)
            }
        }
    }

    fun syncTrialContacts(licenseKey: String,
                           registerCallback: FlyCallback,
                           flyNetworkCallbackInterface: FlyNetworkCallbackInterface
                           ){
        // The username is read from Prefs on the calling thread when the method is called, before
        // the connectivity check, and that value is passed into the request.
        val userName = Prefs.getString("username")
        val syncContactsResultMap = HashMap<String, Any?>()
        if (context.isInternetAvailable()) {
            // Runs on Dispatchers.IO with exceptionHandler receiving uncaught errors, the same way
            // as deleteAccount.
            launch(exceptionHandler){
                syncTrialContactsRequest(syncContactsResultMap,registerCallback,licenseKey, userName)
            }
        } else {
            // Offline handling matches the other requests: the empty map and callback go to
            // sendNoInternetCallback.
            val commonDTO = CommonDTO(syncContactsResultMap, registerCallback, )
            sendNoInternetCallback(commonDTO)
        }

    }


}
