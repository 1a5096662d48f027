/*
 * Builds and sends XMPP stanzas for call signalling, typing states, delivered receipts, roster,
 * group roster and vCard profile requests. It also turns incoming group status and group composing
 * stanzas into listener callbacks. Outgoing messages are built with StanzaBuilder and handed to
 * FlyXMPP. Requests go through FlyXMPP.sendIqWithResponseCallback, whose StanzaListener reads the
 * reply either as JSON (via XmppUtils.parseResult and Gson) or as DOM XML. Results reach callers
 * through three nullable listener fields and the per-call StanzaResponseListener. Safe calls mean
 * a null listener simply drops the result.
 */
package com.norroria.xmpp

import com.google.gson.reflect.TypeToken
import com.norroria.R
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.TypingStatus
import com.norroria.flycommons.models.Contact
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.filter.StanzaFilter
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.MessageBuilder
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.shadow.xmpp.smackx.chatstates.packet.ChatStateExtension
import com.norroria.xmpp.call.CallContentExtension
import com.norroria.xmpp.call.CallDetails
import com.norroria.xmpp.chat.StatusExtension
import com.norroria.xmpp.chat.iqresponse.ResponseAddParticipant
import com.norroria.xmpp.chat.iqresponse.ResponseIQGetProfile
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp
import com.norroria.xmpp.chat.iqs.IQGetProfile
import com.norroria.xmpp.chat.iqs.IQGetRoster
import com.norroria.xmpp.chat.iqs.IQGetRosterGroups
import com.norroria.xmpp.chat.iqs.IQGroupComposing
import com.norroria.xmpp.chat.iqs.IQUpdateVCard
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.Participant
import com.norroria.xmpp.chat.models.Profile
import com.norroria.xmpp.chat.utils.XmppUtils
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.jxmpp.jid.impl.JidCreate
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * Implements IXMPPController; the only state it keeps is the three listener references, so one
 * instance routes all replies and incoming group events to the same listeners.
 */
class XMPPController:IXMPPController {

    companion object {
        /**
         * Log tag shared by every LogMessage call in this class.
         */
        val TAG: String = XMPPController::class.java.simpleName
    }

    /**
     * Target for the group events dispatched by handleGroupStatusMessage; while null, those events
     * are silently dropped.
     */
    private var groupListener: GroupListener? = null
    /**
     * Receives parsed roster and profile results; the caller's StanzaResponseListener is passed
     * along to it so it can complete the request.
     */
    private var rosterListener: RosterCallbackListener? = null
    /**
     * Receives group typing states parsed from composing stanzas.
     */
    private var typingStatusListener: TypingStatusListener? = null

    /**
     * Casts both extensions without checks, so an extension of another type throws
     * ClassCastException. The status string picks one callback, and every branch passes the stanza
     * id, the group jid (message.from) and the timestamp from the timestamp extension.
     */
    private fun handleGroupStatusMessage(channelContent: ExtensionElement, rsmExtension: ExtensionElement, message: Message) {

        val responseAddParticipant = channelContent as ResponseAddParticipant
        val getTimeStamp = rsmExtension as ResponseTimeStamp

        val timeStamp = getTimeStamp.timeStamp

        // The comparisons are written literal-first, so a null status matches none of them and
        // falls through to the final else branch.
        if ("group_profile_updated" == responseAddParticipant.status) {

            if (groupListener != null) {
                val contact: Contact = responseAddParticipant.contact
                // Overwrites the contact's jid with the stanza sender, so the listener gets the
                // group's jid rather than whatever the extension carried.
                contact.jid = message.from.toString()
                groupListener?.onGroupProfileUpdated(message.stanzaId, message.from.toString(), responseAddParticipant.sentFrom, timeStamp, contact)
            }

        } else if ("remove_participant" == responseAddParticipant.status) {

            // sentFrom is force-unwrapped, so a removal event without a sender throws before the
            // listener is reached.
            groupListener?.onGroupRemoveUser(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.participants,
                timeStamp,
                XmppUtils.getJidWithoutResource(responseAddParticipant.sentFrom!!),
                responseAddParticipant.adminUser
            )

        } else if ("new_admin_added" == responseAddParticipant.status) {

            // Only the first participant is used, so the extension must carry at least one; an
            // empty list throws IndexOutOfBoundsException.
            groupListener?.onGroupNewAdmin(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.sentFrom,
                responseAddParticipant.participants[0] as Participant,
                timeStamp
            )
        } else if ("remove_admin" == responseAddParticipant.status) {

            // Mirrors the new-admin branch: the first participant is the member who loses admin
            // rights.
            groupListener?.onGroupRevokeAdminAccess(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.sentFrom,
                responseAddParticipant.participants[0] as Participant,
                timeStamp
            )
        } else {
            // Any status not matched above is treated as participants joining, for example an
            // unknown value or null.
            groupListener?.onGroupNewUser(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.participants,
                timeStamp,
                XmppUtils.getJidWithoutResource(responseAddParticipant.sentFrom!!),
                responseAddParticipant.contact
            )
        }
    }

    /**
     * This method helps to parse the group chat composing from remote party
     */
    private fun parseGroupComposingMessage(stanza: Stanza, elementName: String) {
        // Serializes the stanza back to XML and re-parses it with a DOM parser, so the element's
        // attributes can be read without a dedicated provider.
        try {
            val xmlString = stanza.toXML().toString()
            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val document = builder.parse(InputSource(StringReader(xmlString)))

            // getElementsByTagName searches at any depth, and only the first match is used.
            val nodeList = document.getElementsByTagName(elementName)
            if (nodeList.length > 0) {
                val element = nodeList.item(0) as Element
                val typeValue = element.getAttribute("type")
                // DOM getAttribute returns an empty string when the attribute is missing, so
                // groupJid can be empty rather than null.
                val groupJid = element.getAttribute("group_id")

                typingStatusListener?.onGroupTypingStatus(groupJid, stanza.from.toString(), TypingStatus.fromString(typeValue))

            } else {
                LogMessage.d(TAG, "No 'composing or gone' element found in the stanza.")
            }
        } catch (e: Exception) {
            // Parse errors are logged and swallowed, and no typing callback fires.
            e.printStackTrace()
            LogMessage.e(TAG, "Error parsing composing message: ${e.message}")
        }
    }

    /**
     * The data flag decides whether to parse. checkMessage must be non-null when data is true;
     * otherwise the force-unwrap throws, and the catch below logs it.
     */
    private fun handleGroupComposingMessage(data: Boolean, checkMessage: String?, message: Stanza) {
        try {
            if (data) parseGroupComposingMessage(message,checkMessage!!) else LogMessage.d(TAG,"not a typing status element->")
        } catch (e: Exception) {
            LogMessage.e(TAG,"exception in handleGroupComposingMessage->$e")
        }
    }

    override fun sendCallMessage(callDetails: CallDetails) {
        // Stanza-building errors, such as a toUser that is not a valid bare jid, are caught and
        // only logged.
        try {
            // Create a new message stanza with the XMPP library
            val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(callDetails.msgId)

            // Extract the call data from the call details
            val socketId = callDetails.socketId
            // Every call field is copied unchanged into CallContentExtension in the same order as
            // its constructor parameters.
            val callId = callDetails.callId
            val callStatus = callDetails.callStatus
            val callTag = callDetails.callType
            val callerDevice = callDetails.callerDevice
            val callAttendedStatus = callDetails.callAttendedStatus
            // entityBareFrom accepts only a bare jid (local@domain); a jid with a resource or bad
            // syntax throws here.
            messageBuilder.to(JidCreate.entityBareFrom(callDetails.toUser))
            // Set the message type to chat
            messageBuilder.ofType(Message.Type.chat)
            // Create the call content extension and add it to the message
            val callExtension = CallContentExtension(
                socketId,
                callId,
                callStatus,
                callTag,
                callerDevice,
                callAttendedStatus
            )
            // The call payload travels as an extension on a chat-type message whose stanza id is
            // callDetails.msgId.
            messageBuilder.addExtension(callExtension)
            // Build and send the message
            val message = messageBuilder.build()
            // Sent without a response filter, so there is no acknowledgement and no callback.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * This function used to send the group typing status information to the remote party.
     * @param jid represents the remote party's jid.
     * @param status the chat state to send.
     */
    override fun sendGroupTypingStatus(jid: String, status: ChatState) {
        LogMessage.i(TAG, "#typing sendGroupTypingStatus")
        try {
            // Sends the ChatState's string form as the state inside an IQGroupComposing, with an
            // empty third argument.
            FlyXMPP.sendStanza(IQGroupComposing(jid, status.toString(), ""))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    override fun getRoster(listener: StanzaResponseListener?) {
        LogMessage.i(TAG, "#chat#group #contact getRoster ")
        try {
            // The reply is read as JSON from the roster namespace element; a null parse result
            // leaves an empty list, so rosterListener always gets a list.
            FlyXMPP.sendIqWithResponseCallback(
                IQGetRoster(),
                object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        val result = XmppUtils.parseResult(packet.toXML("jabber:iq:roster").toString())
                        var fragmentList: List<String> = ArrayList()
                        if (result != null) {
                            val type = object : TypeToken<List<String>>() {}.type
                            // A TypeToken is needed because Gson cannot recover the List<String>
                            // element type from the erased class alone.
                            fragmentList = FlyUtils.getGSONInstance().fromJson<List<String>>(result, type)
                        }
                        rosterListener?.onRosterCallback(fragmentList, listener)
                    }
                }
            )
        } catch (e: Exception) {
            // Only failures while sending the request reach here; errors thrown later inside
            // processStanza are not caught by this block.
            listener?.onFailure(e.localizedMessage as String)
            LogMessage.e(TAG, e)
        }
    }

    override fun getProfile(jid: String, isLiveUser: Boolean, listener: StanzaResponseListener?) {
        LogMessage.i(TAG, "#profile getProfile for: $jid")
        // Captured by the callback below and updated there once the reply arrives.
        var isDeletedContact = false
        try {
            FlyXMPP.getSubscriptionMode()
            FlyXMPP.sendIqWithResponseCallback(
                IQGetProfile(jid),
                object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        var profile: Profile? = null
                        // Safe cast: if the reply is another stanza type, type is null and the
                        // reply is still parsed as a vCard.
                        val iqGetProfile = packet as? ResponseIQGetProfile
                        val type = iqGetProfile?.type
                        if (IQ.Type.error == type) {
                            listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                        } else {
                            val result = XmppUtils.parseResult(
                                packet.toXML("vcard-temp").toString()
                            )
                            // An empty or "{}" vCard marks the contact as deleted, but the flow
                            // continues.
                            isDeletedContact = isVCardEmpty(result!!)
                            // "{}" is not empty, so it still becomes a Profile with default fields
                            // and is reported with isDeletedContact true. Only "" skips parsing
                            // and ends in onFailure.
                            if (result.isNotEmpty()) profile =
                                FlyUtils.getGSONInstance().fromJson(
                                    result,
                                    Profile::class.java
                                )
                            if (rosterListener != null && profile != null) {
                                // Stamps the requested jid onto the profile, because the parsed
                                // vCard JSON is not relied on to carry it.
                                profile.jid = jid
                                rosterListener?.onProfileCallback(profile, isLiveUser, listener, isDeletedContact)
                            } else {
                                // Reached when the parsed profile is null or no roster listener is
                                // set; both report the same generic IQ error.
                                listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            listener?.onFailure(e.localizedMessage as String)
            LogMessage.e(TAG, e)
        }
    }

    /**
     * "" and "{}" give true; "{\"name\":\"x\"}" and "{ }" give false, because the check is an
     * exact string comparison.
     */
    private fun isVCardEmpty(vCardResult: String): Boolean {
        return vCardResult.isEmpty() || vCardResult == "{}"
    }

    override fun getGroupRoster() {
        try {
            // Parsing runs later on the reply, outside the outer try, so it has its own try/catch
            // that logs Gson or parse errors.
            FlyXMPP.sendIqWithResponseCallback(
                IQGetRosterGroups(),
                StanzaListener { packet ->
                    try {
                        val response = XmppUtils.parseResult(packet.toXML("jabber:iq:roster").toString())
                        // Fully qualified GroupListBean type passed through a TypeToken so that
                        // Gson builds typed list elements.
                        val type = object : TypeToken<List<com.norroria.flycommons.models.GroupListBean>>() {}.type
                        FlyUtils.getGSONInstance().fromJson<List<com.norroria.flycommons.models.GroupListBean>>(response, type)
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                    }
                }
            )
        } catch (e:Exception) {
            LogMessage.e(TAG, e)
        }
    }

    override fun updateProfile(profile: Profile, listener: StanzaResponseListener?, isStatusUpdate: Boolean) {
        try {
            // The reply carries no payload of interest; only the iq type attribute decides success
            // or failure.
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateVCard(profile),object : StanzaListener {
                override fun processStanza(packet: Stanza) {
                    parseUpdateResult(packet)
                }

                private fun parseUpdateResult(packet: Stanza) {
                    // stanza is either <iq type="result"...> or <iq type="error"...>
                    try {
                        val factory = DocumentBuilderFactory.newInstance()
                        val builder = factory.newDocumentBuilder()
                        val input = InputSource()
                        input.characterStream = StringReader(packet.toXML("vcard-temp").toString())
                        val document = builder.parse(input)
                        val nodeList = document.getElementsByTagName("iq")
                        val iqElement = nodeList.item(0) as Element
                        // Status-only updates skip onProfileListener; full profile updates report
                        // true only for a "result" reply.
                        if (!isStatusUpdate) {
                            rosterListener?.onProfileListener("result".equals(iqElement.getAttribute("type"), ignoreCase = true))
                        }
                        // Case-insensitive, so "RESULT" also succeeds; "error" or a missing type
                        // (empty string) yields "Server failure".
                        if ("result".equals(iqElement.getAttribute("type"), ignoreCase = true)) {
                            listener?.onSuccess()
                        } else {
                            listener?.onFailure("Server failure")
                        }
                    } catch (e: java.io.IOException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    } catch (e: ParserConfigurationException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    } catch (e: SAXException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    }
                }
            }
            )
        } catch (e:Exception) {
            LogMessage.e(TAG, e)
            listener?.onFailure(e.localizedMessage as String)
        }
    }

    override fun sendChatTypingStatus(messageTo: String, chatState: ChatState) {
        try {
            // Each typing notification gets a fresh random stanza id, since no reply is matched
            // against it.
            val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(getRandomStanzaId())
            messageBuilder.to(JidCreate.entityBareFrom(messageTo))
            messageBuilder.ofType(Message.Type.chat)
            // Create the chat state extension and add it to the message
            val chatStateExtension = ChatStateExtension(chatState)
            messageBuilder.addExtension(chatStateExtension)
            // Build and send the message
            val message = messageBuilder.build()
            // Fire-and-forget, and errors are only logged at debug level.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Serializes concurrent receipt sends on this instance, so each builds and registers its
     * filter without interleaving.
     */
    @Synchronized
    override fun sendMessageDeliveredReceipt(
        messageId: String,
        toUser: String,
        groupId: String,
        listener: StanzaResponseListener?
    ) {
        try {
            LogMessage.d(TAG, "#receipt" + " sendMessageDeliveredReceipt() messageId: " + messageId)

            // When disconnected, nothing is sent and the listener is never called, neither success
            // nor failure.
            if (FlyXMPP.isConnected()) {
                val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(getRandomStanzaId())
                messageBuilder.to(JidCreate.entityBareFrom(toUser))
                messageBuilder.ofType(Message.Type.chat)
                // The receipt references the original message id and group id; the receipt stanza
                // itself uses a random id.
                messageBuilder.addExtension(StatusExtension("delivered", messageId, groupId))
                // Matches the server's reply for this delivered receipt
                val dFilter: StanzaFilter = object : StanzaFilter {
                    // Matches the reply by the original messageId, not by the receipt's random id.
                    // For example, a receipt for message "m1" completes only when a stanza with id
                    // "m1" arrives.
                    override fun accept(stanza: Stanza): Boolean {
                        return stanza.stanzaId == messageId
                    }
                }
                val stanza = messageBuilder.build()
                FlyXMPP.sendStanzaWithResponseCallback(stanza, dFilter, object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        LogMessage.d(TAG, "#receipt delivered receipt acknowledged messageId: $messageId toUser: $toUser")
                        // Success is reported only after that matching acknowledgement, not when
                        // the receipt is sent.
                        listener?.onSuccess()
                    }
                })
            }
        } catch (e: Exception) {
            // Failure is reported only when the exception has a message; otherwise the exception
            // is just logged.
            e.message?.let { listener?.onFailure(it) }
            LogMessage.e(TAG, e)
        }
    }
}
