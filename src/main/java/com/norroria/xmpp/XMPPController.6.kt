/*
 * Builds outgoing XMPP stanzas for read receipts, receipt acknowledgements, register
 * notifications, last-seen mode and group management, and hands them to FlyXMPP. Most methods send
 * an IQ through sendIqWithResponseCallback with a stanza listener, which later turns the server
 * reply into onSuccess or onFailure on the caller's StanzaResponseListener. Exceptions thrown
 * while building or sending are caught in the same method, and most paths report them to the
 * caller's listener. Some replies are also passed to the shared groupListener field, which is
 * always reached through a safe call, so those notifications are skipped while it is null.
 */
package com.norroria.xmpp

import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.xmpp.chat.AcknowledgeExtension
import com.norroria.xmpp.chat.StatusExtension
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup
import com.norroria.xmpp.chat.iqs.IQAddParticipants
import com.norroria.xmpp.chat.iqs.IQCreateGroupNew
import com.norroria.xmpp.chat.iqs.IQGetGroupProfile
import com.norroria.xmpp.chat.iqs.IQGetMessage
import com.norroria.xmpp.chat.iqs.IQGetParticipants
import com.norroria.xmpp.chat.iqs.IQParticipants
import com.norroria.xmpp.chat.iqs.IQSetGroupInfo
import com.norroria.xmpp.chat.iqs.LastSeenIQ
import com.norroria.xmpp.chat.iqs.RegisterNotifyIQ
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.models.CreateGroupModel
import com.norroria.xmpp.chat.models.Profile
import com.norroria.xmpp.chat.utils.XmppUtils
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Implements IXMPPController and keeps no connection state of its own. Every send goes through the
 * FlyXMPP object.
 */
class XMPPController : IXMPPController {

    companion object {
        private val TAG: String = XMPPController::class.java.simpleName
    }

    /**
     * Receives parsed group replies from setGroupInfo and getParticipants. Nothing is delivered to
     * it while it is null.
     */
    private var groupListener: GroupListener? = null

    /**
     * Synchronized on this instance, so concurrent receipt sends from different threads are built
     * and queued one at a time.
     */
    @Synchronized
    override fun sendMessageReadReceipt(messageId: String, toUser: String, groupId: String, listener: StanzaResponseListener?) {
        try {
            LogMessage.d(TAG, "#receipt sendMessageReadReceipt() messageId: $messageId")
            // When FlyXMPP reports no connection, nothing is sent and the listener gets no
            // callback at all.
            if (FlyXMPP.isConnected()) {
                // The filter is keyed on messageId, so only the reply for this receipt reaches
                // ReadReceiptStanzaListener.
                val readReceiptStanzaFilter = ReadReceiptStanzaFilter(messageId)
                // Each receipt gets a fresh random stanza id, so resending a receipt for the same
                // messageId still produces a distinct stanza.
                val message = StanzaBuilder.buildMessage(getRandomStanzaId())
                    .to(JidCreate.entityBareFrom(toUser))
                    .ofType(Message.Type.chat)
                    .addExtension(StatusExtension("seen", messageId, groupId))
                    .build()
                // ReadReceiptStanzaListener gets messageId, toUser and the nullable listener, and
                // reports the outcome when the matching reply arrives.
                FlyXMPP.sendStanzaWithResponseCallback(message, readReceiptStanzaFilter, ReadReceiptStanzaListener(messageId, toUser, listener))
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            // A failure reaches the listener only when the exception carries a message and the
            // listener is non-null. Otherwise it is only logged.
            e.message?.let {
                if (listener != null) {
                    listener.onFailure(it)
                }
            }

        }
    }

    /**
     * Acknowledges a received receipt. The JID parse and the send are not guarded by a connection
     * check, and any exception is only logged, so the caller never learns of a failure.
     */
    @Synchronized
    override fun sendAckForMessageReceipt(receiptStanzaId: String?, toUser: String?, receiptType: String?, time: String?, toJid: String?) {
        try {
            val message = StanzaBuilder.buildMessage(getRandomStanzaId())
                .setLanguage("en")
                .ofType(Message.Type.chat)
                .to(JidCreate.entityBareFrom(toJid))
                .addExtension(AcknowledgeExtension(receiptType, receiptStanzaId, time, toUser))
                .build()
            // Sent with plain sendMessage, with no response callback.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends a register_notify IQ of type set to the bare JID of toUser and waits for no reply.
     */
    override fun sendRegisterSuccess(toUser: String?) {
        try {
            val registerNotifyIQ = RegisterNotifyIQ("register_notify")
            registerNotifyIQ.type = IQ.Type.set
            registerNotifyIQ.to = JidCreate.entityBareFrom(toUser)
            FlyXMPP.sendStanza(registerNotifyIQ)
        } catch (e: SmackException.NotConnectedException) {
            // Only not-connected, interrupted and stringprep errors are caught here. Any other
            // exception propagates to the caller.
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message!!)
        } catch (e: XmppStringprepException) {
            LogMessage.d(TAG, e.message!!)
        }

    }

    /**
     * CreateGroupStanzaListener receives both the caller's listener and the model, so the reply
     * can be matched against the group that was requested.
     */
    override fun createGroup(createGroupModel: CreateGroupModel, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group createGroup IQ called " + FlyUtils.anyToString(createGroupModel))
        try {
            FlyXMPP.sendIqWithResponseCallback(IQCreateGroupNew(createGroupModel), CreateGroupStanzaListener(listener, createGroupModel))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }

    /**
     * groupJid is passed as both arguments of IQGetGroupProfile.
     */
    override fun getGroupProfile(groupJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group #profile getGroupProfile IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetGroupProfile(groupJid, groupJid), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        // If the reply is not a ResponseIQGroup, the cast throws, and the catch
                        // below reports that as a failure.
                        val groupProfileIQ = (stanza as ResponseIQGroup).groupVard
                        if (groupProfileIQ != null) {
                            LogMessage.d(TAG, "#group #profile getGroupProfile IQ response success groupJid => $groupJid")
                            // The group id is stamped from the requested JID before the profile is
                            // handed to the caller.
                            groupProfileIQ.groupId = groupJid
                            listener.onSuccess(groupProfileIQ)
                        } else {
                            // A reply without a group vcard counts as an unavailable group. The
                            // caller is told of the failure first, and only then is local data
                            // removed.
                            LogMessage.d(TAG, "#group #profile getGroupProfile IQ response failure groupJid => $groupJid")
                            listener.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                            // Group is unavailable, clear its local roster, chat and messages
                            removeUnavailableGroupRoster(groupJid)
                        }
                    } catch (e: Exception) {
                        listener.onFailure(e.localizedMessage!!)
                        LogMessage.e(TAG, e)
                    }

                }
            })
        } catch (e: Exception) {
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Deletes the roster entry, then the recent-chat row, then hard-deletes every message stored
     * for the JID. After this, the group has no local trace.
     */
    private fun removeUnavailableGroupRoster(groupJid: String) {
        FlyDatabaseManager.ROSTER.deleteRosterFromDB(groupJid)
        FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(groupJid)
        FlyDatabaseManager.MESSAGE.hardDeleteMessagesOfUser(groupJid)
    }

    /**
     * mode is passed to LastSeenIQ unchanged, and LastSeenStanzaListener handles the reply with
     * the same nullable listener.
     */
    override fun sendLastSeenStatus(mode: String?, listener: StanzaResponseListener?) {
        try {
            val lastSeenIQ = LastSeenIQ(mode)
            lastSeenIQ.type = IQ.Type.set
            FlyXMPP.sendIqWithResponseCallback(lastSeenIQ, LastSeenStanzaListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, e.message!!)
            listener?.onFailure(e.localizedMessage!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message!!)
            listener?.onFailure(e.localizedMessage!!)
        }
    }

    /**
     * The caller's listener always gets onSuccess("success") once any reply is parsed. Only
     * groupListener learns whether the IQ came back as an error.
     */
    override fun setGroupInfo(profile: Profile, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#profile setGroupInfo()")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQSetGroupInfo(profile), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    parseUpdateResult(stanza)
                }

                private fun parseUpdateResult(stanza: Stanza) {
                    // A reply of another stanza type makes this cast throw inside the callback,
                    // and neither listener is called.
                    val groupVardResult = stanza as ResponseIQGroup
                    LogMessage.d(TAG, "#group#profile setGroupInfo() success")
                    // The first argument is true when the reply's IQ type is error. The sender JID
                    // comes from the reply, not from the request.
                    groupListener?.onGroupUpdated(stanza.type == IQ.Type.error,
                            stanza.from.toString(), groupVardResult.result)
                    listener.onSuccess("success")
                }

            })
        } catch (e: Exception) {
            LogMessage.e(TAG, "#group#profile setGroupInfo() failure")
            LogMessage.e(TAG, e)
            listener.onFailure("failure: got exception")
        }

    }

    /**
     * AddParticipantsStanzaListener receives groupJid and the listener so it can report the
     * outcome for that group.
     */
    override fun addParticipants(groupJid: String, groupName: String, participants: MutableList<String>, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group addParticipants IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQAddParticipants(groupJid, groupName, participants), AddParticipantsStanzaListener(groupJid, listener))
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
            LogMessage.d(TAG, e.message!!)
            listener.onFailure(e.localizedMessage!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
            LogMessage.d(TAG, e.message!!)
            listener.onFailure(e.localizedMessage!!)
        }

    }

    /**
     * status is passed through as given, and the same IQParticipants type is used for exits and
     * admin changes with other status values.
     */
    override fun removeParticipant(groupJid: String, participantJid: String, status: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group removeParticipant IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, status), RemoveParticipantStanzaListener(groupJid, listener))
        } catch (e: Exception) {
            LogMessage.d(TAG, "#group removeParticipant IQ response failure groupJid => $groupJid")
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Asks for one message by id and chat type. GetMessageStanzaListener reports the result.
     */
    override fun getMessageBy(messageId: String, chatType: String, listener: StanzaResponseListener) {
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetMessage(chatType, messageId), GetMessageStanzaListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            // A null exception message is reported as an empty string, so the failure callback
            // still fires.
            listener.onFailure(e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * The resource part of userJid is stripped before it is sent, so the server always receives a
     * bare JID for the leaving participant.
     */
    override fun exitParticipantFromGroup(jid: String, userJid: String, status: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group exitParticipantFromGroup IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(jid, XmppUtils.getJidWithoutResource(userJid), status), ExitParticipantStanzaListener(jid, listener))
        } catch (e: Exception) {
            LogMessage.d(TAG, "#group exitParticipantFromGroup IQ response failure groupJid => $jid")
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Uses IQParticipants with the status make_admin. MakeAdminStanzaListener gets only the
     * listener, not the group JID.
     */
    override fun makeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#admin makeAdmin  group jid: $groupJid userJid: $participantJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, "make_admin"), MakeAdminStanzaListener(listener))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * Same request as makeAdmin but with the status remove_admin. RevokeAdminStanzaListener also
     * receives groupJid.
     */
    override fun revokeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#admin revokeAdmin  group jid: $groupJid userJid: $participantJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, "remove_admin"), RevokeAdminStanzaListener(groupJid, listener))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * The listener is nullable, so every report goes through a safe call and is dropped when no
     * listener is given.
     */
    override fun getParticipants(jid: String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "#group getParticipants IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetParticipants(jid), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        val groupVardResult = stanza as ResponseIQGroup
                        // An error-type reply becomes a generic failure string from resources, and
                        // groupListener is not told.
                        if (IQ.Type.error == groupVardResult.type) {
                            LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
                            listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_call_failure))
                        } else {
                            LogMessage.d(TAG, "#group getParticipants IQ response success groupJid => $jid")
                            // On success the caller's listener is only handed to groupListener, so
                            // completion depends on that listener. When groupListener is null,
                            // nothing is reported. A null participant list arrives as an empty
                            // list.
                            groupListener?.onGroupGetParticipants(stanza.from.toString(),
                                    groupVardResult.participants ?: emptyList(), groupVardResult.details, listener)
                        }
                    } catch (e: Exception) {
                        LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage!!)
                    }

                }

            })
        } catch (e: Exception) {
            // Failures while sending the request are logged and reported the same way as failures
            // while handling the reply.
            LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
            LogMessage.e(TAG, e)
            listener?.onFailure(e.localizedMessage!!)
        }

    }

}
