/*
 * Parses a blocked-list IQ into a ResponseBlockedList holding JIDs and a type string. The type
 * comes from the starting element's attribute. The loop then walks forward, collecting JIDs from
 * item attributes and members text, until it reaches the closing tag at initialDepth. Parse errors
 * are logged and swallowed, so the caller gets whatever was collected before the failure.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.FlyExtensions
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseBlockedList

class BlockedMeUserListProvider : IqProvider<ResponseBlockedList>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseBlockedList? {
        var type: String? = ""
        val blockedJids: MutableList<String> = ArrayList()
        LogMessage.v(FlyExtensions.getTAG(this), "BlockedMeUserListProvider called")
        // The type attribute is read only when the parser starts on a query element; otherwise
        // type keeps its initial value.
        if ("query" == parser!!.name) {
            type = parser.getAttributeValue(null, "type")
        }
        try {
            loop@ while (true) {
                when (parser.next()) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        val name = parser.name
                        when {
                            "item".equals(name, ignoreCase = true) -> {
                                val jid = parser.getAttributeValue(null, "jid")
                                blockedJids.add(jid)
                            }

                            "members" == name -> {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag. So <members>b@x</members> adds b@x, and that end tag is
                                // never handled as a separate event.
                                val modifiedJid = parser.nextText()
                                blockedJids.add(modifiedJid)
                            }
                        }
                    }

                    XmlPullParser.Event.END_ELEMENT -> {
                        if (parser.depth == initialDepth) {
                            break@loop
                        }
                    }

                    else -> continue@loop
                }
            }
        } catch (exception: Exception) {
            LogMessage.e(exception)
        }
        return ResponseBlockedList(blockedJids, type)
    }
}
