/*
 * Parses the blocklist IQ reply: the jids of its item elements make the ResponseBlockList.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseBlockList

class BlockListProvider : IqProvider<ResponseBlockList>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseBlockList {
        // Starts empty, so a reply with no item elements gives an empty list, not null.
        val blockedUsers = ArrayList<String>()
        try {
            loop@ while (true) {
                // A null event is skipped.
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        // Matched ignoring case at any depth inside the reply; two items give a
                        // two-entry list in document order.
                        if ("item".equals(parser.name, true)) {
                            blockedUsers.add(parser.getAttributeValue(null, "jid"))
                        }
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        // Stops at the closing tag at initialDepth, the element this parse began
                        // in.
                        if (parser.depth == initialDepth) {
                            break@loop
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Any exception, a null parser included, is only logged; jids read before it are still
            // returned.
            LogMessage.e(e)
        }
        return ResponseBlockList(blockedUsers)
    }
}
