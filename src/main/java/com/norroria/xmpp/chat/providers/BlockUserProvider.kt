/*
 * Parses a block IQ pushed by the server (the user blocked someone on another session): the jid
 * of the item element is passed to ResponseCarbonBlockUser.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonBlockUser

class BlockUserProvider : IqProvider<ResponseCarbonBlockUser>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseCarbonBlockUser {
        // Starts as an empty string, so a push with no item element yields ResponseCarbonBlockUser
        // with "" rather than null.
        var blockUser = ""
        try {
            loop@ while (true) {
                // A null event is skipped and the next one read.
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        // Each item overwrites the last: with items for a and then b, b is
                        // returned.
                        if ("item".equals(parser.name, true)) {
                            blockUser = parser.getAttributeValue(null, "jid")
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
            // Any exception is only logged; the jid read before it, or "", is still returned.
            LogMessage.e(e)
        }
        return ResponseCarbonBlockUser(blockUser)
    }
}
