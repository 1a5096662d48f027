/*
 * Reads a server-time IQ reply by walking parser events, keeping the time attribute of any
 * timestamp element it meets and stopping at the first closing tag of any element. The value, or
 * null when the attribute is absent, is wrapped in a ResponseIQSeverTime; errors are logged and
 * whatever was read so far is returned.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseIQSeverTime

class ServerTimeProvider : IqProvider<ResponseIQSeverTime>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseIQSeverTime {
        var serverTime: String? = null
        try {
            loop@ while (true) {
                // A null event is skipped and the loop asks for the next one; a null parser
                // throws, is caught below, and leaves serverTime at its starting value.
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if (parser.name.equals("timestamp", true)) {
                            serverTime = parser.getAttributeValue(null, "time")
                        }
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        // Parsing stops at the first closing tag
                        parser.depth
                        break@loop
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        return ResponseIQSeverTime(serverTime)
    }
}
