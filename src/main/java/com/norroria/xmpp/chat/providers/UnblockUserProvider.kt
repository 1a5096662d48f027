/*
 * Parses an IQ reply listing users but keeps only one jid: each item element overwrites the
 * previous value, so the last item's jid is passed to ResponseCarbonUnblockUser. Parsing ends when
 * the element opened at initialDepth closes, and errors are logged.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonUnblockUser

class UnblockUserProvider : IqProvider<ResponseCarbonUnblockUser>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseCarbonUnblockUser {
        // With no item element read, this starting value is what gets returned.
        var blockUsers : String= ""
        try {
            loop@ while (true) {
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("item".equals(parser.name, true)) {
                            // A missing jid attribute throws at this non-null assignment, ends the
                            // loop and keeps the previously stored jid.
                            blockUsers = parser.getAttributeValue(null, "jid")
                        }
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        if (parser.depth == initialDepth) {
                            break@loop
                        }
                    }
                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        return ResponseCarbonUnblockUser(blockUsers)
    }
}
