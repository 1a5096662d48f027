/*
 * Collects the text of an IQ child element and wraps it in a ResponseIQ with a fixed namespace
 * string. Each text event overwrites the previous one, so only the last text before the end tag at
 * initialDepth is kept: <a>1</a><b>2</b> yields "2", and no text yields an empty string.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseIQ
import java.io.IOException

class ResultProvider : IqProvider<ResponseIQ?>() {

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(parser: XmlPullParser?, initialDepth: Int, iqData: IqData?, xmlEnvironment: XmlEnvironment?): ResponseIQ? {
        var text = ""
        while (true) {
            when (parser!!.next()) {
                XmlPullParser.Event.TEXT_CHARACTERS -> text = parser.text
                XmlPullParser.Event.END_ELEMENT ->
                    if (parser.depth == initialDepth) {
                        break
                    }
                null -> continue
                else -> {}
            }
        }
        return ResponseIQ(text, "jabber:iq:contactsync")
    }
}
