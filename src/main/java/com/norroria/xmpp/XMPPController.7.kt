/*
 * Sends XMPP IQ requests for groups, broadcasts, favourite messages, archive and busy settings and
 * contact blocking, all through FlyXMPP.sendIqWithResponseCallback with an anonymous
 * StanzaListener that handles the reply. Replies reach callers in one of two ways: methods that
 * take a StanzaResponseListener call its onSuccess or onFailure directly, while getGroups and the
 * broadcast calls pass parsed results to the listener fields held by the controller. A reply
 * counts as failed when its IQ.Type equals IQ.Type.error. Exceptions thrown while sending are
 * caught and logged, and some are also reported to the caller's listener. The listener fields are
 * read when a reply is handled, so their values at that moment decide who is told.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedChats
import com.norroria.xmpp.chat.iqresponse.ResponseIQ
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup
import com.norroria.xmpp.chat.iqs.IQArchiveUnArchiveChats
import com.norroria.xmpp.chat.iqs.IQArchivedChats
import com.norroria.xmpp.chat.iqs.IQArchivedSettings
import com.norroria.xmpp.chat.iqs.IQArchivedSettingsStatus
import com.norroria.xmpp.chat.iqs.IQBlockContact
import com.norroria.xmpp.chat.iqs.IQBroadcast
import com.norroria.xmpp.chat.iqs.IQBusySettings
import com.norroria.xmpp.chat.iqs.IQBusySettingsStatus
import com.norroria.xmpp.chat.iqs.IQFavouriteMessage
import com.norroria.xmpp.chat.iqs.IQGetBroadcasts
import com.norroria.xmpp.chat.iqs.IQGetGroups
import com.norroria.xmpp.chat.iqs.IQUnFavouriteAllMessage
import com.norroria.xmpp.chat.iqs.IQUnFavouriteMessage
import com.norroria.xmpp.chat.iqs.IQUpdateBroadcasts
import com.norroria.xmpp.chat.listener.BroadcastListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.models.ArchivedChatsListModel

/**
 * Holds no connection state of its own; every request goes through the static FlyXMPP. Results
 * come back only through the StanzaListener callbacks and never as return values, since every
 * method returns Unit.
 */
class XMPPController : IXMPPController {
    /**
     * Receives the parsed replies of the create, get, add, remove, update and delete broadcast
     * calls; while it is null those replies are parsed and then dropped.
     */
    private var broadcastListener: BroadcastListener? = null
    /**
     * Receives the successful getGroups replies; when it is null a success is ignored, but a
     * failure still reaches the caller's listener.
     */
    private var groupListener: GroupListener? = null
    /**
     * Receives the archived chat list from archivedList after every reply that parses, whether or
     * not that reply was an error.
     */
    private var rosterListener: RosterCallbackListener? = null
    /**
     * Sends IQGetGroups for the given jid. An error reply fails the caller's listener directly,
     * while a success hands stanzaId, groupModels and the caller's listener to groupListener, so
     * the caller's success depends on groupListener finishing it. The outer try covers send
     * failures and the inner try covers failures while handling the reply.
     */
    override fun getGroups(jid: String?, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "#group getGroups IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQGetGroups(jid),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        try {
                            // Throws ClassCastException when the reply is not a ResponseIQGroup;
                            // the catch below reports that as a failure.
                            val responseIQ = stanza as ResponseIQGroup
                            if (IQ.Type.error == responseIQ.type) {
                                LogMessage.d(TAG, "#group getGroups IQ response failure")
                                // The failure text comes from the app resources through
                                // FlyCommons.applicationContext, not from the server's error
                                // element.
                                listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_call_failure))
                            } else {
                                LogMessage.d(TAG, "#group getGroups IQ response success")
                                // The caller's listener is forwarded here rather than completed,
                                // leaving groupListener to decide how it ends.
                                groupListener?.onGroupGetGroupsCallback(
                                    (stanza as ResponseIQGroup).stanzaId,
                                    responseIQ.groupModels, listener
                                )
                            }

                        } catch (e: Exception) {
                            LogMessage.d(TAG, "#group exception getGroups IQ response failure")
                            LogMessage.e(TAG, e)
                            // Reached for exceptions thrown inside the callback, including a
                            // failed cast.
                            listener?.onFailure(e.localizedMessage!!)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // Reached when sending throws before any reply exists, so no callback will run for
            // this request.
            LogMessage.d(TAG, "#group exception getGroups send IQ failure")
            LogMessage.e(TAG, ex)
            listener?.onFailure(ex.localizedMessage!!)
        }
    }

    /**
     * Builds IQBroadcast with the action "create_broadcast", the users and the name, and takes no
     * caller listener. The reply goes only to broadcastListener.onCreateBroadcastResponse as
     * (isError, sender JID string, result); for example, an error reply from jid X yields (true,
     * "X", result).
     */
    override fun createBroadcast(
        broadcastId: String?,
        broadcastName: String?,
        broadcastUsers: List<String>?
    ) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "create_broadcast", broadcastUsers, broadcastName),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    // Casts the reply to ResponseIQ and derives isError by comparing its type with
                    // IQ.Type.error. Any exception here, such as a reply of another stanza type,
                    // is only logged, so no callback fires.
                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            // The field is read at reply time, so a listener set after sending
                            // still receives this reply.
                            if (broadcastListener != null)
                                broadcastListener!!.onCreateBroadcastResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            // A send failure is only logged and broadcastListener is not told.
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends IQGetBroadcasts with no arguments; the callback receives the error flag and
     * responseIQ.broadcasts, but no sender JID or result.
     */
    override fun getBroadcasts() {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQGetBroadcasts(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    // Same parsing as in createBroadcast; a failed cast is logged and no callback
                    // is made.
                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onGetBroadcastResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.broadcasts
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            // A send failure leaves broadcastListener without any callback for this request.
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Uses the three-argument IQBroadcast form with the action "remove_broadcast_users" and no
     * name. The reply goes to onBroadcastUsersRemoveResponse as (isError, sender, result).
     */
    override fun removeBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "remove_broadcast_users", broadcastUsers),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUsersRemoveResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Builds IQBroadcast with the action string "create_broadcast" and the users but no name. The
     * reply goes to onBroadcastUsersAddResponse, not to onCreateBroadcastResponse.
     */
    override fun addBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "create_broadcast", broadcastUsers),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUsersAddResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * The pattern for simple requests: the reply is cast to IQ, an error calls onFailure with the
     * server's descriptive text, and anything else calls onSuccess(true). The listener is
     * non-null, so both the reply paths and the send-failure path notify the caller.
     */
    override fun setFavouriteMessage(
        messageId: String?,
        toUser: String?,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(
            TAG, "#chat#group setFavouriteMessage for messageId: " +
                    messageId
        )
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQFavouriteMessage(messageId, toUser),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        // The cast inside the condition smart-casts stanza to IQ, which is why the
                        // branches can read stanza.error without casting again.
                        if (IQ.Type.error == (stanza as IQ).type) {
                            // Falls back to an empty string when the reply has no error element or
                            // the element has no descriptive text.
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // The caller hears about a send failure before it is logged; a null message becomes an
            // empty string.
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Maps status to the string "1" when true and "0" when false before building
     * IQArchiveUnArchiveChats for userJid. The reply handling is the same as in
     * setFavouriteMessage.
     */
    override fun setArchiveUnArchiveChat(
        userJid: String?,
        status: Boolean,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #ArchiveUnArchiveChat jid => $userJid")
        val archiveStatus =
            if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchiveUnArchiveChats(userJid, archiveStatus),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends the busy flag as "1" or "0" together with busyMessage unchanged. The reply handling is
     * the same as in setFavouriteMessage, including reporting send failures to the listener.
     */
    override fun setBusySettings(
        status: Boolean,
        busyMessage: String,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #BusySettings")
        val busyStatus = if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBusySettings(busyStatus, busyMessage),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Unlike the setters, a success passes the whole reply stanza to onSuccess, so the caller
     * reads the status from it. When the listener is null, nothing is reported in any path.
     */
    override fun busySettingsStatus(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Busy Settings Status IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBusySettingsStatus(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(stanza)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
            // The send failure reaches the caller's onFailure after it is logged.
            listener?.onFailure(ex.message!!)
        }
    }

    /**
     * Same reply handling as busySettingsStatus, using IQArchivedSettingsStatus and passing the
     * reply stanza on success. Here a send failure is only logged and the listener is not called.
     */
    override fun archivedSettingsStatus(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Archived Settings Status IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedSettingsStatus(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(stanza)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Casts the reply to ResponseArchivedChats and reports an error with its descriptive text, or
     * a success with the archived list. After either branch rosterListener receives the same list.
     * If the cast fails, the caller gets onFailure and rosterListener is skipped.
     */
    override fun archivedList(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Archived Chats List IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedChats(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        try {
                            val responseArchivedChats = stanza as ResponseArchivedChats

                            if (IQ.Type.error == (stanza as ResponseArchivedChats).type) {
                                LogMessage.d(TAG, "Archived Chats List IQ Result => Error")
                                // Unlike the other methods, there is no fallback for a missing
                                // error element or text here.
                                listener?.onFailure((stanza as ResponseArchivedChats).error.descriptiveText)
                            } else {
                                LogMessage.d(TAG, "Archived Chats List  IQ Result => Success")
                                // A null list is replaced with an empty ArrayList, so a successful
                                // caller always receives a list.
                                listener?.onSuccess(responseArchivedChats.archivedChatList ?: ArrayList<ArchivedChatsListModel>())
                            }
                            // Runs after the error branch too, so an error reply still gives
                            // rosterListener a list, usually the empty fallback.
                            rosterListener?.onArchivedChatsListCallback(responseArchivedChats.archivedChatList ?: ArrayList<ArchivedChatsListModel>())
                        } catch (ex: Exception) {
                            LogMessage.e(TAG, ex)
                            listener?.onFailure(ex.message!!)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // A send failure is only logged; neither listener is called.
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends the archived setting as "1" for true and "0" for false, then reports true or the error
     * text like setFavouriteMessage.
     */
    override fun setArchivedSettings(
        status: Boolean,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #ArchivedSettings")
        val statusValue = if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedSettings(statusValue),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Same request shape and reply handling as setFavouriteMessage, using IQUnFavouriteMessage for
     * messageId and toUser.
     */
    override fun updateUnFavouriteMessage(
        messageId: String?,
        toUser: String?,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(
            TAG, "#chat#group updateUnFavouriteMessage for messageId: " +
                    messageId
        )
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUnFavouriteMessage(messageId, toUser),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // In this method a send failure is only logged; the caller's listener gets no
            // callback.
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends IQUnFavouriteAllMessage with no arguments and handles the reply like
     * setFavouriteMessage; a send failure is only logged.
     */
    override fun updateUnFavouriteAllMessage(listener: StanzaResponseListener) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUnFavouriteAllMessage(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends IQUpdateBroadcasts with the action "broadcast_name_update" and the new name for jid.
     * The reply goes to onBroadcastUpdateResponse as (isError, sender, result).
     */
    override fun updateBroadcastName(jid: String?, name: String?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateBroadcasts(
                    jid,
                    "broadcast_name_update",
                    name
                ),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUpdateResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Uses the two-argument IQUpdateBroadcasts form with the action "delete_broadcast". The reply
     * goes to onBroadcastDeleteResponse, parsed like the other broadcast calls.
     */
    override fun deleteBroadcast(jid: String?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateBroadcasts(jid, "delete_broadcast"),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastDeleteResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends IQBlockContact for jid and on success returns the jid itself rather than the stanza.
     * Three catch blocks separate NotConnectedException and InterruptedException from other
     * exceptions; each one fails the listener, logs, prints the stack trace and writes a "#block"
     * line through CallLogger.callTestingLog.
     */
    override fun blockContact(jid : String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG,"Block Contact IQ : Jid => $jid ")
        try {
            // Called before the request is built and sent, so it has already run even when sending
            // then throws, and no path in this method reverses it.
            FlyXMPP.unRegisterCarbonIQRequestHandler(true)
            FlyXMPP.sendIqWithResponseCallback(IQBlockContact(jid),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(jid)
                        }
                    }
                })
        } catch (exception: SmackException.NotConnectedException) {
            // Reached when the connection is not available at send time.
            listener?.onFailure(exception.message!!)
            LogMessage.d(TAG, exception.message!!)
            exception.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$exception")
        } catch (exception: InterruptedException) {
            // Reached when the sending thread is interrupted.
            listener?.onFailure(exception.message!!)
            LogMessage.d(TAG, exception.message!!)
            exception.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$exception")
        } catch (e: Exception) {
            // Covers every other failure; unlike the two cases above, it logs through LogMessage.e
            // with the exception instead of LogMessage.d with its message.
            listener?.onFailure(e.message!!)
            LogMessage.e(TAG, e)
            e.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$e")
        }
    }

}
