/*
 * Builds one delete request for messages, whole conversations or a profile, sends it, and reports
 * the server's answer to a listener on the main thread. The caller sets deleteType, and for that
 * type fileIds, toUsers and starred, plus revokeListener, then calls revokeAccess from a
 * coroutine. buildRequest reads those fields at send time, so they must be set first. The
 * companion helper turns stored message ids into media file URLs that can be used as fileIds.
 */
package com.norroria.utils

import android.content.Context
import android.util.Log
import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.DeleteRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteApiUtils {

    companion object {
        val TAG: String = "DeleteApiUtils"
        var context: Context = ChatManager.applicationContext

        /**
         * Ids missing from the database, or whose media fileUrl is null, are skipped, so three ids
         * with one text-only message give two URLs.
         */
        fun fileIdsForDeletion(messagesWithMedia: List<String>): List<String> {
            val fileIds = mutableListOf<String>()
            for (it in messagesWithMedia) {
                FlyDatabaseManager.MESSAGE.getMessage(it)?.let {
                    it.msgBody.media.fileUrl?.let { it1 -> fileIds.add(it1) }
                }
            }
            return fileIds;
        }
    }

    private var toUser: String? = null

    var chatType: String? = null

    fun setToUser(toUser: String?) {
        this.toUser = toUser
    }

    /* Flag to determine whether the batch contains starred messages //
    it should call delete API with isStarred as true*/
    var starred: Boolean = false

    var deleteType: DeleteType? = null

    var revokeListener: OnRevoke? = null

    var toUsers: Map<String, Any>? = null

    var fileIds: List<String>? = null

    /**
     * Only the two message-delete types send fileTokens, and only the two conversation-list types
     * send toUsers; a null deleteType leaves the request with no status.
     */
    private fun buildRequest(): DeleteRequest {
        val deleteRequest = DeleteRequest()
        if (null != deleteType) {
            when (deleteType) {
                DeleteType.DELETE_FOR_EVERYONE -> {
                    deleteRequest.fileTokens = fileIds?.toMutableList()
                    deleteRequest.status = "deleteForEveryone"
                }

                DeleteType.PROFILE -> {
                    deleteRequest.status = "profile"
                }

                DeleteType.DELETE_FOR_ME -> {
                    deleteRequest.fileTokens = fileIds?.toMutableList()
                    deleteRequest.status = "deleteForMe"
                }

                DeleteType.DELETE_ALL_CONVERSATION -> {
                    deleteRequest.status = "deleteAllConversation"
                }

                DeleteType.CLEAR_CONVERSATION -> {
                    deleteRequest.status = "deleteMultipleConversation"
                    deleteRequest.toUsers = toUsers
                    // When starred is false the flag is left at the request's default, unlike the
                    // multiple-conversation case below, which sets it to false.
                    if (starred) {
                        deleteRequest.isStarredMessage = true
                    }
                }

                DeleteType.DELETE_MULTIPLE_CONVERSATION -> {
                    deleteRequest.status = "deleteMultipleConversation"
                    deleteRequest.isStarredMessage = false
                    deleteRequest.toUsers = toUsers
                }

                else -> {}
            }
        }
        return deleteRequest
    }

    /**
     * The listener hears true for body status 200 and false for any status other than 401; an HTTP
     * failure, status 401 or a thrown exception (including a null body or listener) is only
     * logged, so the listener is never called.
     */
    suspend fun revokeAccess(apiCalls: ApiCalls) {
        val response = apiCalls.deleteMessages(buildRequest())
        if (response.isSuccessful) {
            try {
                val revoke = response.body()
                if (revoke!!.status.toString() == "200") {
                    // Main.immediate runs the callback on the main thread, directly if already
                    // there, so the listener can update UI.
                    withContext(Dispatchers.Main.immediate) {
                        revokeListener!!.isRevokeSuccessful(true)
                    }
                } else if (revoke.status.toString() == "401") {
                    LogMessage.e(TAG, "Token refresh error")
                } else {
                    withContext(Dispatchers.Main.immediate) {
                        revokeListener!!.isRevokeSuccessful(false)
                    }
                }

            } catch (e: Exception) {
                e.message?.let { Log.e(TAG, it) }
            }
        } else {
            Log.e(TAG, "Error happened in DeleteAPI")
        }
    }

    /**
     * As a fun interface, a lambda can be assigned to revokeListener.
     */
    fun interface OnRevoke {
        fun isRevokeSuccessful(isSuccessful: Boolean)
    }

    enum class DeleteType {
        DELETE_FOR_ME, DELETE_FOR_EVERYONE, DELETE_ALL_CONVERSATION, CLEAR_CONVERSATION, DELETE_MULTIPLE_CONVERSATION, PROFILE
    }

    /* Group chats keep the full jid, other chats use the bare id */
    public fun getToUser(): String? {
        return if (chatType == "groupchat") {
            toUser
        } else {
            val name = Utils.getIdFromJid(toUser)
            name
        }
    }
}
