/*
 * Parses a blocked-list IQ that can carry either a list of JIDs or a server timestamp, and picks
 * which by the type attribute. parse collects item JIDs, members text and the timestamp's time
 * attribute until the closing tag at initialDepth. It then passes the three values to
 * responseBlockedList, which builds the result. A parse error is logged and then rethrown.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseBlockedList
import java.io.IOException

class BlockedUserListProvider : IqProvider<ResponseBlockedList>() {

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseBlockedList? {
        var type: String? = ""
        var serverTime: String? = ""
        val blockedJids: MutableList<String> = ArrayList()
        LogMessage.v("BlockedUserListProvider", "BlockedUserListProvider called")
        // Type is taken only when the parser starts on a query element.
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
                                val modifiedJid = parser.nextText()
                                blockedJids.add(modifiedJid)
                            }

                            "timestamp".equals(parser.name, ignoreCase = true) -> {
                                serverTime = parser.getAttributeValue(null, "time")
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
            // Rethrowing after logging makes the caller see the failure instead of a partial list.
            throw exception
        }
        return responseBlockedList(type, blockedJids, serverTime!!)
    }

    /**
     * A null type yields null. Type block_user yields the JID-list form. Any other type yields the
     * server-time form, and the collected JIDs are dropped.
     */
    private fun responseBlockedList(
        type: String?,
        blockedJids: MutableList<String>,
        serverTime: String?
    ): ResponseBlockedList? {
        val responseBlockedList: ResponseBlockedList
        if (type != null) {
            responseBlockedList = if (type == "block_user") {
                ResponseBlockedList(blockedJids, type)
            } else {
                ResponseBlockedList(serverTime, type)
            }
        } else {
            return null
        }
        return responseBlockedList
    }

}
