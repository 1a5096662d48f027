/*
 * Parses a group call extension into a GroupCallExtension that holds call attributes and two user
 * lists. Attributes are read from the starting mediacall element. The loop then passes each start
 * tag to xmlParserStartElementEvent, which uses the inviteUser field to decide whether a user
 * element's text goes to the invited list or the participant list. The loop ends at the closing
 * tag at initialDepth; exceptions are logged and the partly filled extension is returned.
 */
package com.norroria.xmpp.chat.providers

import android.util.Log
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.call.GroupCallExtension
import java.io.IOException

class GroupCallProvider : ExtensionElementProvider<GroupCallExtension?>() {

    /**
     * Mode flag shared by parse and xmlParserStartElementEvent: an invite tag sets it to true and
     * a users tag sets it to false. It is reset at the start of each parse and keeps its last
     * value afterwards.
     */
    var inviteUser: Boolean = false

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment): GroupCallExtension {
        val groupCallExtension = GroupCallExtension()
        val users: MutableList<String> = ArrayList()
        // Both lists are attached before parsing starts, so entries added before an exception are
        // still in the returned extension.
        groupCallExtension.users = users
        val inviteUsers = ArrayList<String>()
        groupCallExtension.inviteUsers = inviteUsers
        try {
            inviteUser = false
            var tag: String = parser.name
            // The call attributes are read only when the parser starts on mediacall; otherwise
            // this method does not set them.
            if ("mediacall" == tag) {
                groupCallExtension.roomId = parser.getAttributeValue(null, "room_id")
                groupCallExtension.groupId = parser.getAttributeValue(null, "group_id")
                groupCallExtension.callMode = parser.getAttributeValue(null, "call_mode")
                groupCallExtension.callTime = parser.getAttributeValue(null, "call_time")
                groupCallExtension.callType = parser.getAttributeValue(null, "call_type")
                groupCallExtension.callStatus = parser.getAttributeValue(null, "call_status")
                groupCallExtension.sessionStatus = parser.getAttributeValue(null, "session_status")
                groupCallExtension.callerName = parser.getAttributeValue(null, "caller_name")
                groupCallExtension.callMetaData = parser.getAttributeValue(null, "meta_data")
            }
            loop@ while (true) {
                val event = parser.next()
                // name can be null for non-element events, so it falls back to an empty string to
                // keep tag non-null for the comparisons.
                tag = parser.name ?: ""
                when (event) {
                    XmlPullParser.Event.START_ELEMENT -> xmlParserStartElementEvent(tag, inviteUsers, users, parser)

                    XmlPullParser.Event.END_ELEMENT -> if (parser.depth == initialDepth) {
                        break@loop
                    }

                    else -> continue@loop
                }
            }
        } catch (exception: java.lang.Exception) {
            LogMessage.e(exception)
        }
        Log.d("calls", "Meeting provider-> room id: ${groupCallExtension.roomId} group id: ${groupCallExtension.groupId} mode: ${groupCallExtension.callMode}  time: ${groupCallExtension.callTime}  type: ${groupCallExtension.callType}  status: ${groupCallExtension.callStatus} session status: ${groupCallExtension.sessionStatus} users: ${users.toString()} invited users: ${inviteUsers.toString()}call meta data: ${groupCallExtension.callMetaData}")
        return groupCallExtension
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun xmlParserStartElementEvent(tag: String, inviteParticipants: ArrayList<String>, participants: MutableList<String>, parser: XmlPullParser) {
        // Example: <invite><user>a</user></invite><users><user>b</user></users> puts a in
        // inviteParticipants and b in participants. A user before any invite or users tag counts
        // as a participant, because parse resets the flag to false.
        if ("invite".equals(tag, ignoreCase = true)) {
            inviteUser = true
        } else if ("users".equals(tag, ignoreCase = true)) {
            inviteUser = false
        }
        if ("user".equals(tag, ignoreCase = true)) {
            val user = parser.nextText()
            if (inviteUser) {
                inviteParticipants.add(user)
            } else {
                participants.add(user)
            }
        }
    }
}
