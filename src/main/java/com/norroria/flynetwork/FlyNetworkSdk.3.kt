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
}
