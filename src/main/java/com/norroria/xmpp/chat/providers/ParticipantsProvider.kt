/*
 * Parses an XMPP extension element about group members into a ResponseAddParticipant. Each start
 * tag either changes the response directly or goes to updateStartElement, and each end tag goes to
 * updateEndElement. A Participant is built while its elements are read and is added to the list
 * when a closing tag arrives. One JSONObject gathers vcard and group profile fields across the
 * whole element, and Gson turns it into Contact objects. The loop stops once the parser returns to
 * initialDepth.
 */
package com.norroria.xmpp.chat.providers

import com.google.gson.Gson
import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.Contact
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseAddParticipant
import com.norroria.xmpp.chat.models.Participant
import com.norroria.xmpp.chat.utils.XmppUtils
import org.json.JSONObject

class ParticipantsProvider : ExtensionElementProvider<ResponseAddParticipant>() {
    /**
     * The entry currently being filled. Because it is a field, updateEndElement can still reach it
     * when the participant tag closes.
     */
    private var participant = Participant()
    /**
     * The publisher entry, built when publisher starts and added to the list when publisher ends.
     */
    private var sentUser = Participant()

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment): ResponseAddParticipant {

        val participants: MutableList<Participant> = ArrayList()

        val response = ResponseAddParticipant()
        // Shared by every participant, publisher and info branch, so a Contact made at any end tag
        // holds all fields gathered so far.
        val obj = JSONObject()

        try {
            loop@ while (true) {
                // If next() returns null, the loop asks again instead of stopping.
                when (parser.next() ?: continue) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        val name = parser.name
                        when {
                            "items" == name -> response.node = parser.getAttributeValue(null, "node")
                            "item".equals(name, ignoreCase = true) -> {
                                // Each item starts a new entry, so attributes from the previous
                                // item cannot carry over.
                                participant = Participant()
                                updateResponse(participant, response, parser)
                            }
                            else -> updateStartElement(name, parser, participants, obj, response, participant)
                        }
                    }

                    XmlPullParser.Event.END_ELEMENT -> {
                        updateEndElement(parser, response, obj, participants)

                        // The end tag is handled before this check, so the closing tag of the
                        // outer element is also passed to updateEndElement.
                        if (parser.depth == initialDepth) {

                            break@loop
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // A parse error is only logged, so the caller gets whatever was filled in before the
            // failure.
            LogMessage.e(e)
        }

        // obj becomes a Contact here only for profile updates, because for those the info
        // attributes are stored in obj.
        if ("group_profile_updated" == response.status) {
            response.contact = Gson().fromJson(obj.toString(), Contact::class.java)
        }
        response.participants = participants
        return response
    }

    private fun updateResponse(
        participant: Participant,
        response: ResponseAddParticipant,
        parser: XmlPullParser
    ) {
        // For the messages node, item attributes are skipped, since body later supplies the sender
        // and the text.
        if ("urn:xmpp:mix:nodes:messages" != response.node) {
            participant.id = parser.getAttributeValue(null, "id")
            participant.subscription = parser.getAttributeValue(null, "subscription")
            response.sentFrom = parser.getAttributeValue("", "publisher")
        }
        if ("urn:xmpp:mix:nodes:participants" == response.node) {
            response.adminUser = parser.getAttributeValue("", "admin_user")
        }
    }

    private fun updateStartElement(
        name: String,
        parser: XmlPullParser,
        participants: MutableList<Participant>,
        jsonObject: JSONObject,
        response: ResponseAddParticipant,
        participant: Participant
    ) {
        when {
            "participant".equals(name, ignoreCase = true) -> {
                // nick is stored as groupName.
                participant.jid = parser.getAttributeValue(null, "jid")
                participant.groupName = parser.getAttributeValue(null, "nick")
            }
            "body".equals(name, ignoreCase = true) -> parseMessage(response, parser, name)
            "retract".equals(name, ignoreCase = true) -> {
                // A retract swaps in a new entry with only an id. Its jid comes later from the jid
                // branch, which depends on the status set here.
                this.participant = Participant()
                this.participant.id = parser.getAttributeValue(null, "id")
                response.status = "remove_participant"
                response.sentFrom = parser.getAttributeValue("", "publisher")
            }
            "info".equals(name, ignoreCase = true) -> {
                this.participant = Participant()
                // new_admin takes priority. For example, info with new_admin="a" and
                // remove_admin="b" gives jid "a".
                this.participant.jid = parser.getAttributeValue(null, "new_admin") ?: parser.getAttributeValue(null, "remove_admin")

                // The entry is added right away, because no end tag handler covers info.
                participants.add(this.participant)
                response.sentFrom = parser.getAttributeValue(null, "done_by")
                response.status = parser.getAttributeValue(null, "status")
                groupProfileUpdatedElementParser(jsonObject, parser)
            }
            "publisher".equals(parser.name, ignoreCase = true) -> {
                sentUser = Participant()
                sentUser.jid = parser.getAttributeValue(null, "jid")
                sentUser.affiliation = "o"
                sentUser.id = parser.getAttributeValue(null, "item_id")
            }
            "vcard-temp".equals(parser.namespace, ignoreCase = true) -> XmppUtils.parseVcardObj(jsonObject, parser, parser.name)
            "jid" == parser.name && "remove_participant" == response.status -> {
                try {
                    this.participant.jid = parser.nextText()
                    LogMessage.e(TAG, "#participant provider parsed removed jid-->${this.participant.jid}")
                    participants.add(this.participant)
                } catch (e: Exception) {
                    // The entry is still added on failure, keeping the retracted id even without a
                    // jid.
                    participants.add(this.participant)
                    LogMessage.e(TAG, "#participant provider parsed error-->$e")
                }
            }
        }
    }


    /**
     * Null or empty values get the default. For example, a missing accessmode is stored as "0".
     */
    private fun JSONObject.putValueWithDefault(key: String, value: String?, defaultValue: String) {
        if (value.isNullOrEmpty()) {
            this.put(key, defaultValue)
        } else {
            this.put(key, value)
        }
    }

    /**
     * The keys here follow the field names that Gson will look for on Contact, and each missing
     * attribute gets a fixed default.
     */
    private fun groupProfileUpdatedElementParser(jsonObject: JSONObject, parser: XmlPullParser) {
        try {
            jsonObject.putValueWithDefault("accessMode", parser.getAttributeValue(null, "accessmode"), "0")
            jsonObject.putValueWithDefault("messageMode", parser.getAttributeValue(null, "messagemode"), "0")
            jsonObject.putValueWithDefault("history", parser.getAttributeValue(null, "history"), "0")
            jsonObject.putValueWithDefault("description", parser.getAttributeValue(null, "description"), "")
            jsonObject.putValueWithDefault("customFeatures", parser.getAttributeValue(null, "customfeatures"), "")
            jsonObject.putValueWithDefault("channelStatus", parser.getAttributeValue(null, "channel_status"), "1")
            jsonObject.putValueWithDefault("inviteUri", parser.getAttributeValue(null, "invite_uri"), "")
        } catch (e: Exception) {
            LogMessage.e("#participantProvider", "exception while parsing the groupUpdatedElement-->$e")
        }
    }

    private fun updateEndElement(
        parser: XmlPullParser,
        response: ResponseAddParticipant,
        jsonObject: JSONObject,
        participants: MutableList<Participant>
    ) {

        if ("participant" == parser.name) {

            val contact = Gson().fromJson(jsonObject.toString(), Contact::class.java)
            // The jid comes from the participant element, not from vcard data in obj.
            contact.jid = participant.jid
            participant.contact = contact
            participants.add(participant)
        } else if ("publisher" == parser.name
        ) {
            val contact = Gson().fromJson(jsonObject.toString(), Contact::class.java)
            // This uses response.sentFrom, not sentUser.jid, so the Contact has the item's
            // publisher attribute.
            contact.jid = response.sentFrom
            sentUser.contact = contact
            participants.add(sentUser)
        }
    }

    private fun parseMessage(response: ResponseAddParticipant, parser: XmlPullParser, tagName: String?) {
        try {
            // This check is case-sensitive, so an element named BODY that was routed here sets
            // nothing.
            if ("body" == tagName) {
                response.status = "message"
                response.messageId = parser.getAttributeValue(null, "message_id")
                response.sentFrom = parser.getAttributeValue(null, "sent_from")
                // nextText reads up to the end of body, so updateEndElement never sees that end
                // tag.
                response.messageBody = parser.nextText()
            }

        } catch (e: Exception) {
            LogMessage.e(e)
        }

    }
}
