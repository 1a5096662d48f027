/*
 * Gathers the jid attribute of each item element in an IQ reply into a list, in document order,
 * and wraps it in a ResponseUnblockUser. Reading stops when a closing tag brings the parser back
 * to initialDepth, the depth of the element parsing began on; any error is logged and the jids
 * found up to that point are returned.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseUnblockUser

class UnblockProvider : IqProvider<ResponseUnblockUser>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseUnblockUser {
        val blockUsers: MutableList<String> = ArrayList()
        try {
            loop@ while (true) {
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("item".equals(parser.name, true)) {
                            // An item without a jid fails the non-null check on this assignment,
                            // which ends parsing through the catch below.
                            val name: String = parser.getAttributeValue(null, "jid")
                            blockUsers.add(name)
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
        return ResponseUnblockUser(blockUsers)
    }
}
