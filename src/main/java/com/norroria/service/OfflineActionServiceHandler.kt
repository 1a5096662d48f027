/*
 * Replays user actions that were queued in the offline-action table while the client could not
 * reach the server. sendOfflineActions reads every stored OfflineAction and dispatches on its
 * actionType to a per-kind sender. Each sender pulls fields out of the action's JSON params and
 * hands them to the XMPP controller, the network layer, the group manager or the shared
 * DeleteApiUtils. Mute-chat actions are not sent one by one: they are gathered into two lists and
 * sent as batches after the loop. Some entries are deleted from the table right away, while the
 * listener callbacks here delete broadcast and group entries when the server answers, matching on
 * group_id. Call disconnect and busy actions take a separate path through sendOfflineCallMessage,
 * which opens a signalling socket; onDestroy cancels the coroutine scope and disconnects that
 * socket.
 */
package com.norroria.service

import android.text.TextUtils
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.GroupManager
import com.norroria.api.network.FlyNetwork
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.media.MediaUploadHelper
import com.norroria.shadow.socket.client.IO
import com.norroria.shadow.socket.client.Socket
import com.norroria.utils.DeleteApiUtils
import com.norroria.utils.DeleteApiUtils.DeleteType
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.Profile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.Logging
import java.io.File
import java.net.URISyntaxException
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * One deleteApiUtils instance serves every revoke request. Its fields are reassigned inside each
 * launched block right before revokeAccess, so each request must set every field it depends on
 * instead of relying on values left by an earlier one.
 */
class OfflineActionServiceHandler(private val apiCalls: ApiCalls, private val deleteApiUtils: DeleteApiUtils) : CoroutineScope,
    DeleteApiUtils.OnRevoke, IOfflineActionServiceHandler, MediaUploadHelper.OnUploadCompleted {

    companion object {
        /**
         * Used as the tag for every log line here and inside the cancellation message built in
         * onDestroy.
         */
        internal const val TAG = "OfflineActionServiceHandler"
    }

    /**
     * The SupervisorJob keeps a failure in one launched revoke request from cancelling the scope
     * or its sibling jobs. Failures are routed to exceptionHandler, which each launch passes
     * explicitly.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob()

    /**
     * Used only by the call-payload path. It stays null until sendOfflineCallMessage first runs,
     * is replaced on every later call, and is disconnected in onDestroy.
     */
    private var mSocket: Socket? = null
    /**
     * Only one thread at a time can run the dispatch loop. The callbacks, socket handlers and
     * coroutines it starts can still finish after it returns, and those can overlap a later call.
     */
    @Synchronized
    fun sendOfflineActions() {
        LogMessage.d(TAG, "sendOfflineActions")
        val offlineActions = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions()
        // When the table is empty or the XMPP layer is not initialised, nothing is sent and every
        // entry stays stored for a later call.
        if (offlineActions.isNotEmpty() && FlyXMPP.isInitialised()) {
            // These two lists collect the mute-chat entries during the loop, so any number of mute
            // toggles becomes at most two requests in sendMuteChatStatusToServer.
            val muteEnableChatUsersList = mutableListOf<String>()
            val muteDisableChatUsersList = mutableListOf<String>()
            for (offlineAction in offlineActions) {
                // Entries with a null type, or with a type that is not listed below, are skipped
                // and left in the table. Call disconnect and busy types are not handled here.
                // Several types share one handler: both recall types go to
                // sendOfflineRecallMessages, which chooses a path by chat_type. Both
                // clear-conversation types go to requestRevokeMediaAccess, and archive and
                // unarchive both go to updateUnArchiveChat.
                offlineAction.actionType?.let { action ->
                    when (action) {
                        "com.contus.group.info.update" -> sendOfflineGroupInfoUpdate(offlineAction)

                        "com.contus.delete.callLog" -> sendOfflineDeleteCallLog(offlineAction)

                        "com.contus.unfavouriteall.messages" -> sendOfflineUnFavouriteAllMessage(offlineAction)

                        "com.contus.mute.settings.update" -> sendMuteNotificationStatusUpdateToServer(offlineAction)

                        "com.contus.delete.group" -> sendOfflineDeleteGroup(offlineAction)

                        "com.contus.revoke.contact.sync" -> revokeContactSync(offlineAction)

                        "com.contus.sendrecall" -> sendOfflineRecallMessages(offlineAction)

                        "com.contus.delete.messages" -> sendOfflineDeleteMessages(offlineAction)

                        "com.contus.unfavourite.messages" -> sendOfflineUnFavouriteMessage(offlineAction)

                        "com.contus.grouprecall" -> sendOfflineRecallMessages(offlineAction)

                        "com.contus.clearmultipleconversation" -> requestRevokeMediaAccess(offlineAction)

                        "com.contus.favourite.messages" -> sendOfflineFavouriteMessage(offlineAction)

                        "com.contus.profile.update" -> updateUserProfile(offlineAction)

                        "com.contus.profile.status" -> updateUserProfileStatus(offlineAction)

                        "com.contus.clear.messages" -> sendOfflineClearMessages(offlineAction)

                        "com.contus.clearconversation" -> requestRevokeMediaAccess(offlineAction)

                        "com.contus.mute.chat.update" -> getMuteChatUserDetailsFromOfflinetable(offlineAction, muteEnableChatUsersList, muteDisableChatUsersList)

                        "com.contus.unarchive.chats" -> updateUnArchiveChat(offlineAction)

                        "com.contus.archive.chats" -> updateUnArchiveChat(offlineAction)

                        "com.contus.create.broadcast" -> sendOfflineCreateBroadcast(offlineAction)

                        "com.contus.revokemediaaccess" -> requestRevokeMediaAccessMessages(offlineAction)

                        "com.contus.delete.broadcast" -> sendOfflineDeleteBroadcast(offlineAction)

                        "com.contus.update.broadcast.name" -> sendOfflineBroadcastUpdate(offlineAction)
                    }
                }
            }
            // Runs after the whole loop so that the batches hold every mute entry. With both lists
            // empty it sends nothing.
            sendMuteChatStatusToServer(muteEnableChatUsersList, muteDisableChatUsersList)
        }
    }

    /**
     * A malformed signal-server URL makes IO.socket throw URISyntaxException. It reaches the
     * caller before any queued call entry is read.
     */
    @Throws(URISyntaxException::class)
    fun sendOfflineCallMessage() {
        // Disconnects any earlier socket before it is replaced, so only one socket is held at a
        // time.
        mSocket?.disconnect()
        // The socket is only created here. Each queued entry connects it in
        // sendOfflineCallPayload.
        mSocket = IO.socket(CallManager.getSignalServerUrl())
        // All disconnect entries are processed before any busy entry.
        sendOfflineCallDisconnect()
        sendOfflineCallBusy()
    }

    private fun sendOfflineCallDisconnect() {
        try {
            // Returns every stored entry of the call-disconnect type. Each one gets its own
            // connect call and its own "id" handler on the shared socket.
            val offlineActionEntryList =
                FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.call.disconnect")
            if (offlineActionEntryList.isNotEmpty()) {
                LogMessage.d(TAG, "#offline action SEND_OFFLINE_CALL_DISCONNECT")
                for (offlineAction in offlineActionEntryList) {
                    sendOfflineCallPayload(offlineAction)
                }
            }
        } catch (e: Exception) {
            // The failure is logged and swallowed so that the busy entries that follow are still
            // processed.
            LogMessage.e(TAG, e.toString())
        }
    }

    private fun sendOfflineCallBusy() {
        try {
            val offlineActionEntryList =
                FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.call.busy")
            if (offlineActionEntryList.isNotEmpty()) {
                LogMessage.d(TAG, "#offline action SEND_OFFLINE_CALL_BUSY")
                for (offlineAction in offlineActionEntryList) {
                    sendOfflineCallPayload(offlineAction)
                }
            }
        } catch (e: Exception) {
            // The failure is logged and swallowed. Entries that were not handed to the socket stay
            // in the table.
            LogMessage.e(TAG, e.toString())
        }
    }

    /**
     * Nothing is sent until the socket delivers an "id" event. The handler then builds the message
     * from the stored fields, emits it and deletes the entry. If that event never arrives, the
     * entry stays in the table for the next sendOfflineCallMessage.
     */
    private fun sendOfflineCallPayload(offlineAction: OfflineAction) {
        try {
            mSocket!!.connect().on("id") {
                LogMessage.d(TAG, "#offline socket connection success")
                // The room, call type, user and sender are read from the stored params. The sender
                // comes from the "id" key.
                val roomJid = offlineAction.getJSONObjectData("room_id", String::class.java)
                val callType = offlineAction.getJSONObjectData("callType", String::class.java)
                val userJid = offlineAction.getJSONObjectData("userJid", String::class.java)
                val fromJid = offlineAction.getJSONObjectData("id", String::class.java)
                // The payload always carries callType, userJid and a fixed callerDevice value of
                // "android".
                val payload = JSONObject()
                payload.put("callType", callType)
                payload.put("userJid", userJid)
                payload.put("callerDevice", "android")
                when (offlineAction.actionType) {
                    "com.contus.call.busy" -> {
                        // Busy entries go out with type "BUSY". Only this branch unregisters the
                        // "id" and "loginStatus" listeners after sending.
                        sendCallDisconnectMessage(roomJid, "BUSY", payload, fromJid)
                        mSocket!!.off("id")
                        mSocket!!.off("loginStatus")
                    }

                    "com.contus.call.disconnect" -> {
                        // Disconnect entries go out with type "ENDED".
                        sendCallDisconnectMessage(roomJid, "ENDED", payload, fromJid)
                    }
                }
                // Runs only inside the event handler, so an entry is removed only after its
                // message was handed to emit.
                FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
            }.on("loginStatus", OfflineActionServiceHandlerSendOfflineCallPayloadClosure2)
        } catch (e: Exception) {
            // Exceptions from connect or from registering a listener are logged here, and the
            // entry stays stored.
            LogMessage.e(TAG, "#offline sendOfflineDisconnectPayload exception--> " + e.message)
        }
    }

    /**
     * Wraps the payload in an envelope with the keys from, type, room and payload, and emits it on
     * the "message" event of the current socket.
     */
    private fun sendCallDisconnectMessage(room: String, type: String, payload: JSONObject, from: String?) {
        val obj = JSONObject()
        try {
            CallLogger.callLog(
                TAG,
                " #callflow " + " #offline " + "room-->" + room + "::type-->" + type + "::payload-->" + payload + "::from-->" + from
            )
            // A null sender becomes an empty string, so the envelope always has a "from" key.
            obj.put("from", from ?: "")
            obj.put("type", type)
            obj.put("room", room)
            obj.put("payload", payload)
            mSocket!!.emit("message", obj)
        } catch (e: Exception) {
            // This failure is logged through the WebRTC Logging class, not LogMessage.
            Logging.e(TAG, "#offline " + e)
        }
    }

    /**
     * The chat jid is taken from the "username" field.
     */
    private fun updateUnArchiveChat(offlineAction: OfflineAction) {
        val singleJid = offlineAction.getJSONObjectData("username", String::class.java)
        // The flag comes from the action type: the archive type gives true and the unarchive type
        // gives false.
        val isArchived = offlineAction.actionType == "com.contus.archive.chats"
        FlyCore.updateArchiveUnArchiveChat(singleJid, isArchived, OfflineActionServiceHandlerUpdateUnArchiveChatClosure(offlineAction))
    }

    /**
     * Serves both the clear-conversation type and the clear-multiple-conversations type.
     */
    private fun requestRevokeMediaAccess(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "requestRevokeMediaAccess")
        // Read as a boxed Boolean, so a missing field gives null, which is then assigned to
        // deleteApiUtils.starred.
        val isConversationStarred =
            offlineAction.getJSONObjectData("message_favourite", Boolean::class.javaObjectType)
        val userData = HashMap<String, String>()
        // roster_jid and chat_type hold comma-separated lists in the same order. For example,
        // "a,b" with "chat,groupchat" gives the map {a=chat, b=groupchat}. If a jid repeats, the
        // later type overwrites the earlier one.
        val chatJid = TextUtils.split(
            offlineAction.getJSONObjectData("roster_jid", String::class.java), ","
        )
        val chatType = TextUtils.split(
            offlineAction.getJSONObjectData("chat_type", String::class.java), ","
        )
        var i = 0
        for (jid in chatJid) {
            userData[jid] = chatType[i]
            i++
        }

        // The revoke runs off the calling thread. The entry is deleted only after revokeAccess
        // returns. If revokeAccess throws, the exception goes to exceptionHandler and the entry
        // stays.
        launch(exceptionHandler) {
            // The clear-conversation type maps to CLEAR_CONVERSATION. Every other type routed here
            // maps to DELETE_MULTIPLE_CONVERSATION.
            deleteApiUtils.deleteType = if (offlineAction.actionType == "com.contus.clearconversation") DeleteType.CLEAR_CONVERSATION else DeleteType.DELETE_MULTIPLE_CONVERSATION
            deleteApiUtils.starred = isConversationStarred
            deleteApiUtils.toUsers = userData
            // The outcome comes back through isRevokeSuccessful on this class.
            deleteApiUtils.revokeListener = this@OfflineActionServiceHandler
            deleteApiUtils.revokeAccess(apiCalls)
            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        }
    }

    /**
     * Builds a contact-sync request with forceDelete set to true and contactPermission set to
     * false. The current FlyCore sync state is passed along with it.
     */
    private fun revokeContactSync(offlineAction: OfflineAction) {
        val contactSyncData = ContactSyncRequest()
        contactSyncData.forceDelete = true
        contactSyncData.contactPermission = false
        FlyNetwork.contactSync(contactSyncData, true, FlyCore.contactSyncState, OfflineActionServiceHandlerRevokeContactSyncClosure(offlineAction))
    }

    /**
     * Handles the media-access revoke for single messages. The message ids in messages_to_delete
     * are split on commas and turned into file ids through DeleteApiUtils.fileIdsForDeletion.
     */
    private fun requestRevokeMediaAccessMessages(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "requestRevokeMediaAccess")
        val messagesToDelete = TextUtils.split(
            offlineAction.getJSONObjectData("messages_to_delete", String::class.java), ","
        )
        val toUser = offlineAction.getJSONObjectData("username", String::class.java)
        val chatType =
            offlineAction.getJSONObjectData("chat_type", String::class.java)
        // As in requestRevokeMediaAccess, the entry is deleted only after revokeAccess returns
        // without throwing.
        launch(exceptionHandler) {
            deleteApiUtils.deleteType = DeleteType.DELETE_FOR_ME
            deleteApiUtils.fileIds = DeleteApiUtils.fileIdsForDeletion(messagesToDelete.asList())
            deleteApiUtils.setToUser(toUser)
            deleteApiUtils.chatType = chatType
            deleteApiUtils.revokeListener = this@OfflineActionServiceHandler
            deleteApiUtils.revokeAccess(apiCalls)
            FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        }
    }

    private fun sendOfflineDeleteMessages(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineDeleteMessages")
        try {
            // Unlike the revoke path, messages_to_delete is passed as the raw comma-separated
            // string here, not as a split list.
            FlyXMPP.getXMPPController().sendDeleteMessage(
                offlineAction.getJSONObjectData(
                    "username", String::class.java
                ),
                offlineAction.getJSONObjectData(
                    "messages_to_delete", String::class.java
                ),
                offlineAction.getJSONObjectData(
                    "chat_type", String::class.java
                ),
                OfflineActionServiceHandlerSendOfflineDeleteMessagesClosure(offlineAction)
            )
        } catch (e: JSONException) {
            // A JSONException is printed and the entry stays in the table.
            e.printStackTrace()
        }
    }

    private fun sendOfflineRecallMessages(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineRecallMessages")
        try {
            // A chat_type of "groupchat" selects the group recall. Any other value, null included,
            // selects the single-chat recall.
            if ("groupchat" == offlineAction.getJSONObjectData(
                    "chat_type",
                    String::class.java
                )
            ) {
                // The group call takes the jid first, then the literal "recall", then the message
                // id. The single-chat call below takes the message id before the jid.
                FlyXMPP.getXMPPController().sendGroupRecallStatus(
                    offlineAction.getJSONObjectData(
                        "username",
                        String::class.java
                    ),
                    "recall",
                    offlineAction.getJSONObjectData(
                        "messageId",
                        String::class.java
                    ),
                    OfflineActionServiceHandlerSendOfflineRecallMessagesClosure(offlineAction)
                )
            } else {
                FlyXMPP.getXMPPController().sendRecallStatusForSingleChat(
                    offlineAction.getJSONObjectData(
                        "messageId",
                        String::class.java
                    ),
                    offlineAction.getJSONObjectData(
                        "username",
                        String::class.java
                    ),
                    OfflineActionServiceHandlerSendOfflineRecallMessagesClosure2(offlineAction)
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogMessage.e(e)
        }

    }

    private fun sendOfflineClearMessages(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineClearMessages")
        try {
            // When delete_type is the string "0", the chat is first sent an unarchive request
            // (false). The clear request below is sent in every case.
            if ("0" == offlineAction.getJSONObjectData("delete_type", String::class.java)) {
                val archiveIqResponseListener =
                    OfflineActionServiceHandlerSendOfflineClearMessagesIqResponseListenerClosure()
                FlyXMPP.getXMPPController().setArchiveUnArchiveChat(
                    offlineAction.getJSONObjectData(
                        "roster_jid",
                        String::class.java
                    ), false, archiveIqResponseListener
                )
            }
            FlyXMPP.getXMPPController().sendClearMessage(
                offlineAction.getJSONObjectData(
                    "roster_jid",
                    String::class.java
                ),
                offlineAction.getJSONObjectData("chat_type", String::class.java),
                offlineAction.getJSONObjectData(
                    "message_favourite",
                    String::class.java
                ),
                offlineAction.getJSONObjectData("delete_type", String::class.java),
                offlineAction.getJSONObjectData("last_msg_id", String::class.java),
                OfflineActionServiceHandlerSendOfflineClearMessagesClosure(offlineAction)
            )
        } catch (e: JSONException) {
            LogMessage.e(e)
        }

    }

    private fun sendOfflineDeleteBroadcast(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineDeleteBroadcast")
        try {
            // No callback is passed. The entry is removed by onBroadcastDeleteResponse when the
            // server answers without error.
            FlyXMPP.getXMPPController().deleteBroadcast(
                offlineAction.getJSONObjectData(
                    "group_id", String::class.java
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes the stored entry without sending any request.
     */
    private fun sendOfflineDeleteGroup(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineDeleteGroup")
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
    }

    private fun sendOfflineFavouriteMessage(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "#chat#group sendOfflineFavouriteMessage")
        try {
            // The message id and the chat jid from the params are passed with a callback built
            // from this action.
            FlyXMPP.getXMPPController().setFavouriteMessage(
                offlineAction.getJSONObjectData(
                    "messageId",
                    String::class.java
                ),
                offlineAction.getJSONObjectData("username", String::class.java),
                OfflineActionServiceHandlerSendOfflineFavouriteMessageClosure(offlineAction)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun sendOfflineUnFavouriteMessage(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "#chat#group sendOfflineUnFavouriteMessage")
        try {
            // Takes the same fields as sendOfflineFavouriteMessage, in the same order, but calls
            // the unfavourite request.
            FlyXMPP.getXMPPController().updateUnFavouriteMessage(
                offlineAction.getJSONObjectData(
                    "messageId",
                    String::class.java
                ),
                offlineAction.getJSONObjectData("username", String::class.java),
                OfflineActionServiceHandlerSendOfflineUnFavouriteMessageClosure(offlineAction)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun sendOfflineCreateBroadcast(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineCreateBroadcast")
        try {
            // user_list is split on commas into the member list. The entry is removed by
            // onCreateBroadcastResponse when the server answers without error.
            FlyXMPP.getXMPPController().createBroadcast(
                offlineAction.getJSONObjectData(
                    "group_id", String::class.java
                ),
                offlineAction.getJSONObjectData(
                    "group_name", String::class.java
                ),
                TextUtils.split(
                    offlineAction.getJSONObjectData(
                        "user_list", String::class.java
                    ), ","
                ).toList()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun sendOfflineBroadcastUpdate(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineBroadcastUpdate")
        try {
            // The entry is removed by onBroadcastUpdateResponse when the server answers without
            // error.
            FlyXMPP.getXMPPController().updateBroadcastName(
                offlineAction.getJSONObjectData("group_id", String::class.java),
                offlineAction.getJSONObjectData(
                    "group_name", String::class.java
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a queued group profile change. When XMPP is not connected, nothing is sent and the
     * entry stays. The "Image" flag and a file check decide between a plain info update and an
     * image upload.
     */
    private fun sendOfflineGroupInfoUpdate(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "sendOfflineGroupInfoUpdate")
        try {
            val profile = Profile()
            val groupJid = offlineAction.getJSONObjectData("group_id", String::class.java)
            profile.jid = groupJid
            profile.image = offlineAction.getJSONObjectData(
                "group_profile", String::class.java
            )
            profile.nickName = offlineAction.getJSONObjectData("group_name", String::class.java)
            val isNewProfileImage =
                offlineAction.getJSONObjectData("Image", Boolean::class.javaObjectType)
            if (FlyXMPP.isConnected()) {
                // A true flag sends the stored group_profile string as-is, through
                // updateGroupProfile.
                if (isNewProfileImage) {
                    updateGroupProfile(offlineAction, profile)
                } else {
                    // Otherwise group_profile is treated as a local path after escaped slashes are
                    // undone, so "\/a\/b.jpg" becomes "/a/b.jpg". An existing file is uploaded; a
                    // missing one falls back to the plain info update.
                    val groupProfileId = profile.image.replace("\\/", "/")
                    val imageFile = File(groupProfileId)
                    if (imageFile.exists()) {
                        GroupManager.updateGroupProfileImage(groupJid,
                            imageFile,
                            OfflineActionServiceHandlerSendOfflineGroupInfoUpdateClosure(offlineAction)
                        )
                    } else {
                        updateGroupProfile(offlineAction, profile)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun sendOfflineUnFavouriteAllMessage(offlineAction: OfflineAction) {
        try {
            // Reads nothing from the params. It sends a single unfavourite-all request with a
            // callback built from this action.
            FlyXMPP.getXMPPController().updateUnFavouriteAllMessage(OfflineActionServiceHandlerSendOfflineUnFavouriteAllMessageClosure(offlineAction))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun sendOfflineDeleteCallLog(offlineAction: OfflineAction) {
        LogMessage.d(TAG, "#DeleteCallLog sendOfflineDeleteCallLog")
        try {
            // Call ids, delete type and user jid are passed as the strings stored in the params.
            FlyXMPP.getXMPPController().sendDeleteCallLog(
                offlineAction.getJSONObjectData(
                    "call_ids",
                    String::class.java
                ),
                offlineAction.getJSONObjectData(
                    "call_log_delete_type",
                    String::class.java
                ),
                offlineAction.getJSONObjectData("user_jid", String::class.java),
                OfflineActionServiceHandlerSendOfflineDeleteCallLogClosure(offlineAction)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The nick name falls back to profile_name, then to empty. For example, username null with
     * profile_name "Ann" gives nickName "Ann". The other fields become empty strings when null.
     * Nothing is sent unless XMPP is connected and authenticated, and the entry stays in that
     * case.
     */
    private fun updateUserProfile(offlineAction: OfflineAction) {
        val name = offlineAction.getJSONObjectData("profile_name", String::class.java)
        val nickName = offlineAction.getJSONObjectData("username", String::class.java)
        val status = offlineAction.getJSONObjectData("user_status", String::class.java)
        val image = offlineAction.getJSONObjectData("image", String::class.java)
        val mobileNumber = offlineAction.getJSONObjectData("mobileNumber", String::class.java)
        val email = offlineAction.getJSONObjectData("email", String::class.java)
        val profile = Profile()
        profile.name = name ?: FlyExtensions.emptyStringFE()
        profile.nickName = nickName ?: name ?: FlyExtensions.emptyStringFE()
        profile.status = FlyUtils.returnEmptyStringIfNull(status)
        profile.image = FlyUtils.returnEmptyStringIfNull(image)
        profile.mobileNumber = FlyUtils.returnEmptyStringIfNull(mobileNumber)
        profile.email = FlyUtils.returnEmptyStringIfNull(email)
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().updateProfile(
                profile,
                OfflineActionServiceHandlerUpdateUserProfileClosure2(profile, offlineAction)
            )
        }
    }

    /**
     * Builds the profile exactly as updateUserProfile does. The only difference is the extra true
     * argument passed to updateProfile.
     */
    private fun updateUserProfileStatus(offlineAction: OfflineAction) {
        val name = offlineAction.getJSONObjectData("profile_name", String::class.java)
        val nickName = offlineAction.getJSONObjectData("username", String::class.java)
        val status = offlineAction.getJSONObjectData("user_status", String::class.java)
        val image = offlineAction.getJSONObjectData("image", String::class.java)
        val mobileNumber = offlineAction.getJSONObjectData("mobileNumber", String::class.java)
        val email = offlineAction.getJSONObjectData("email", String::class.java)
        val profile = Profile()
        profile.name = name ?: FlyExtensions.emptyStringFE()
        profile.nickName = nickName ?: name ?: FlyExtensions.emptyStringFE()
        profile.status = FlyUtils.returnEmptyStringIfNull(status)
        profile.image = FlyUtils.returnEmptyStringIfNull(image)
        profile.mobileNumber = FlyUtils.returnEmptyStringIfNull(mobileNumber)
        profile.email = FlyUtils.returnEmptyStringIfNull(email)
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().updateProfile(profile, OfflineActionServiceHandlerUpdateUserProfileStatusClosure2(profile, offlineAction), true)
        }
    }

    /**
     * A null image or thumbImage is sent as an empty string. The callers here never set
     * thumbImage, so it keeps whatever value a new Profile starts with.
     */
    private fun updateGroupProfile(offlineAction: OfflineAction, profile: Profile) {
        GroupManager.updateGroupInfo(profile.jid, profile.nickName, profile.image ?: FlyExtensions.emptyStringFE(), profile.thumbImage ?: FlyExtensions.emptyStringFE(),
            OfflineActionServiceHandlerUpdateGroupProfileClosure(offlineAction))
    }

    /**
     * Property initialisers run during construction, so this handler exists before any method can
     * launch work. It receives failures from both launched revoke blocks.
     */
    private val  exceptionHandler: CoroutineExceptionHandler =
        OfflineActionServiceHandlerSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)

    /**
     * This method is to remove the Broadcast offline action
     *
     * @param isError is true when there is any error occurred
     * @param jid     jid of the broadcast
     */
    override fun onCreateBroadcastResponse(isError: Boolean, jid: String) {
        // Removes only the first create-broadcast entry whose group_id matches, even if several
        // match. When the response is an error, every entry is kept.
        LogMessage.d(TAG, "onCreateBroadcastResponse $jid")
        val offlineActionEntryList =
            FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.create.broadcast")
        if (offlineActionEntryList.isNotEmpty() && !isError) {
            for (offlineAction in offlineActionEntryList) {
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == jid) {
                    FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
                    break
                }
            }
        }
    }

    /**
     * Logs the creation of a group
     *
     * @param groupId id of the group
     */
    override fun onGroupCreated(groupId: String) {
        // Only logs. No offline entry is read or removed.
        LogMessage.d(TAG, "onGroupCreated $groupId")
    }

    /**
     * Logs the update of a group
     *
     * @param isError is true when there is any error occurred
     * @param jid     jid of the group
     */
    override fun onGroupUpdated(isError: Boolean, jid: String) {
        // Only logs, even when isError is true.
        LogMessage.d(TAG, "onGroupUpdated $jid")
    }

    /**
     * Logs the addition of a group participant
     *
     * @param isError is true when there is any error occurred
     * @param jid     jid of the participant
     */
    override fun onGroupParticipantAdded(isError: Boolean, jid: String) {
        LogMessage.d(TAG, "onGroupParticipantAdded $jid")
    }

    /**
     * This method is to remove the Group Profile Update offline action
     *
     * @param jid jid of the group
     */
    override fun onGroupProfileUpdated(jid: String) {
        // There is no error flag here, so the first group-info-update entry whose group_id matches
        // is always removed.
        LogMessage.d(TAG, "onGroupProfileUpdated $jid")
        val offlineActionEntryList =
            FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.group.info.update")
        if (offlineActionEntryList.isNotEmpty()) {
            for (offlineAction in offlineActionEntryList) {
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == jid) {
                    FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
                    break
                }
            }
        }
    }

    /**
     * This method is to remove the Broadcast Update offline action
     *
     * @param isError true when there is any error occurred
     * @param jid     jid of the broadcast
     */
    override fun onBroadcastUpdateResponse(isError: Boolean, jid: String) {
        // Removes only the first matching entry, and only when there was no error.
        LogMessage.d(TAG, "onBroadcastUpdateResponse $jid")
        val offlineActionEntryList =
            FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.update.broadcast.name")
        if (offlineActionEntryList.isNotEmpty() && !isError) {
            for (offlineAction in offlineActionEntryList) {
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == jid) {
                    FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
                    break
                }
            }
        }
    }

    /**
     * This method is to remove the Broadcast Delete offline action
     *
     * @param isError true when there is any error occurred
     * @param jid     jid of the broadcast
     */
    override fun onBroadcastDeleteResponse(isError: Boolean, jid: String) {
        // Removes only the first matching entry, and only when there was no error.
        LogMessage.d(TAG, "onBroadcastDeleteResponse $jid")
        val offlineActionEntryList =
            FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType("com.contus.delete.broadcast")
        if (offlineActionEntryList.isNotEmpty() && !isError) {
            for (offlineAction in offlineActionEntryList) {
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == jid) {
                    FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
                    break
                }
            }
        }
    }

    /**
     * Provides a boolean value to determine whether the revoke is a success or not.
     *
     * @param isSuccessful A boolean value indicating if the revoke was successful.
     *                     - `true` if the revoke was successful.
     *                     - `false` if the revoke encountered a "server error".
     */
    override fun isRevokeSuccessful(isSuccessful: Boolean) {
        // Only logs. The revoke entries were already deleted in their coroutines after
        // revokeAccess returned.
        if (isSuccessful) LogMessage.d(TAG, "Revoke Successful") else LogMessage.d(TAG, "Server error, kindly try again later")
    }

    /**
     * callback listener for update GroupProfile information to xmpp
     *
     * @param response        profile url of the image
     * @param fileSize        size of the uploaded file
     * @param encodedImage    encoded image of the upload
     * @param groupProfileId  group_profile_id
     * @param encryptionKey   encryption key of the uploaded file
     */
    override fun onApiResponse(
        response: String?,
        fileSize: String,
        encodedImage: String?,
        groupProfileId: String?,
        encryptionKey: String
    ) {
        // The same upload result is applied to both the group-info-update and the
        // create-group-info-update types, in that order.
        LogMessage.d(TAG, "onApiResponse $groupProfileId")
        updateOfflineGroupDetails(response, groupProfileId,
            "com.contus.group.info.update")
        updateOfflineGroupDetails(response, groupProfileId,
            "com.contus.create.group.info.update")
    }

    private fun updateOfflineGroupDetails(
        response: String?,
        groupProfileId: String?,
        notifyUpdate: String
    ) {
        // Nothing is done when the upload gave no URL. Otherwise the first entry whose group_id
        // equals groupProfileId has its group info sent with the uploaded URL as the image.
        val offlineActionEntryList = FlyDatabaseManager.OFFLINE_ACTION.getOfflineActionByActionType(notifyUpdate)
        if (offlineActionEntryList.isNotEmpty() && response != null) {
            for (offlineAction in offlineActionEntryList) {
                LogMessage.d(
                    TAG, "onApiResponse offline jid " + offlineAction.getJSONObjectData(
                        "group_id", String::class.java
                    )
                )
                if (offlineAction.getJSONObjectData("group_id", String::class.java) == groupProfileId) {
                    val profile = Profile()
                    profile.image = response
                    profile.nickName = offlineAction.getJSONObjectData("group_name", String::class.java)
                    val jidFinal = offlineAction.getJSONObjectData(
                        "group_id",
                        String::class.java
                    )
                    // A stored id that already contains "@mix" is used as-is. Any other id, such
                    // as "abc", is expanded through Constants.getGroupJid.
                    profile.jid = if (jidFinal.contains("@mix")) jidFinal else Constants.getGroupJid(jidFinal)
                    FlyXMPP.getXMPPController().setGroupInfo(profile, OfflineActionServiceHandlerUpdateOfflineGroupDetailsClosure(offlineAction))
                    break
                }
            }
        }
    }

    /**
     * Reads the jid and status straight from actionParams. A true status adds the jid to the
     * enable list and a false one to the disable list. The entry itself is not deleted here.
     */
    private fun getMuteChatUserDetailsFromOfflinetable(
        offlineAction: OfflineAction,
        muteEnableChatUsersList: MutableList<String>,
        muteDisableChatUsersList: MutableList<String>
    ) {
        try {
            val jsonObj = JSONObject(offlineAction.actionParams)
            val userJidTemp = jsonObj.getString("Mute_Chat_UserJID")
            val isMuteStatusTemp = jsonObj.getBoolean("Mute_Chat_Status")
            if (isMuteStatusTemp)
                muteEnableChatUsersList.add(userJidTemp)
            else
                muteDisableChatUsersList.add(userJidTemp)

        } catch (e: Exception) {
            // Malformed JSON or a missing key leaves this entry out of both batches.
            LogMessage.e(" #muteStatus ", "#mute #offline #send server exception $e")
        }
    }

    /*
    #mute Send the Mute enable/disable status if there ere any offline mute status update
     */
    private fun sendMuteChatStatusToServer(
        muteEnableChatUsersList: MutableList<String>,
        muteDisableChatUsersList: MutableList<String>
    ) {
        try {
            if (muteEnableChatUsersList.isNotEmpty()) {
                var muteEnableSingleChatUserList = mutableListOf<String>()
                var muteEnableGroupChatUserList = mutableListOf<String>()
                for (jid in muteEnableChatUsersList) {
                    // Each jid goes to the group list when GroupManager.isValidGroupJid accepts
                    // it, otherwise to the single-chat list. For example, [u1, g1] with g1 a valid
                    // group jid gives single [u1] and group [g1].
                    if (GroupManager.isValidGroupJid(jid))
                        muteEnableGroupChatUserList.add(jid)
                    else
                        muteEnableSingleChatUserList.add(jid)
                }
                // Enable batches use status 1 with false as the first argument, and they are sent
                // before disable batches.
                val enableMuteParams = MuteStatusRequestModel(false, 1, muteEnableSingleChatUserList, muteEnableGroupChatUserList)
                updateMuteStatusToServer(enableMuteParams)
            }
            if (muteDisableChatUsersList.isNotEmpty()) {
                var muteEnableSingleChatUserList = mutableListOf<String>()
                var muteEnableGroupChatUserList = mutableListOf<String>()
                for (jid in muteDisableChatUsersList) {
                    if (GroupManager.isValidGroupJid(jid))
                        muteEnableGroupChatUserList.add(jid)
                    else
                        muteEnableSingleChatUserList.add(jid)
                }
                // Disable batches use status 0. The lists named "Enable" in this block hold the
                // disable jids.
                val disableMuteParams = MuteStatusRequestModel(false, 0, muteEnableSingleChatUserList, muteEnableGroupChatUserList)
                updateMuteStatusToServer(disableMuteParams)
            }
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#mute #chat #offline #send server exception $e")
        }
    }

    /*
    #mute send the mute status update to server if the network connected.
     */
    private fun updateMuteStatusToServer(muteParams: MuteStatusRequestModel) {
        try {
            // When there is no network, nothing is sent and nothing is retried here.
            if (AppUtils.isNetConnected(ChatManager.applicationContext))
                FlyNetwork.updateMuteStatus(muteParams, OfflineActionServiceHandlerUpdateMuteStatusToServerClosure())
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#mute #chat #offline #send server exception $e")
        }
    }

    /* #mute send the mute status update to server if there is any offline mute status update
         available and if the network connected.
     */
    private fun sendMuteNotificationStatusUpdateToServer(offlineAction: OfflineAction) {
        try {
            val jsonObj = JSONObject(offlineAction.actionParams)
            val muteSettingsStatusTemp = jsonObj.getBoolean("Mute_Settings_Status")
            // The settings-level request uses true as the first argument and carries no jid lists.
            // Its status is 1 when Mute_Settings_Status is true and 0 otherwise.
            val muteStatusRequestModel = MuteStatusRequestModel(true, if (muteSettingsStatusTemp) 1 else 0)
            if (AppUtils.isNetConnected(ChatManager.applicationContext))
                FlyNetwork.updateMuteStatus(muteStatusRequestModel, OfflineActionServiceHandlerSendMuteNotificationStatusUpdateToServerClosure())
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#mute #settings #offline #send server exception $e")
        }
    }

    /**
     * Cancelling the scope stops running revoke coroutines. Later launch calls on this handler are
     * cancelled before their blocks run, but the XMPP and network paths still work.
     */
    fun onDestroy() {
        coroutineContext.cancel(CancellationException("$TAG Destroyed"))
        mSocket?.disconnect()
    }
}
