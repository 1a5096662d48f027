/*
 * Parses a vCard profile IQ into a ResponseIQGetProfile that wraps a JSONObject. An iq start tag
 * records its type attribute under is_error. Each start tag in the vcard-temp namespace is handed,
 * together with the shared profile object, to XmppUtils.parseVcardObj. Exceptions are logged, and
 * the profile built so far is still returned.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseIQGetProfile
import com.norroria.xmpp.chat.utils.XmppUtils
import org.json.JSONObject
import java.io.IOException

class GetVCardProvider : IqProvider<ResponseIQGetProfile>() {
    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseIQGetProfile {
        // All values go into this one object, so the is_error key sits alongside whatever
        // parseVcardObj writes.
        val profile = JSONObject()
        try {
            loop@ while (true) {
                when (parser!!.next()) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("iq".equals(parser.name, ignoreCase = true)) {
                            val errorType = parser.getAttributeValue(null, "type")
                            profile.put("is_error", errorType)
                        }
                        // The namespace check is case-insensitive and separate from the iq check,
                        // so a single start tag can trigger both.
                        if ("vcard-temp".equals(parser.namespace, ignoreCase = true)) {
                            XmppUtils.parseVcardObj(
                                profile,
                                parser,
                                parser.name
                            )
                        }
                    }

                    XmlPullParser.Event.END_ELEMENT -> {
                        // Parsing stops at the first closing tag
                        parser.depth
                        break@loop
                    }

                    else -> continue@loop
                }
            }
        } catch (exception: Exception) {
            LogMessage.e(exception)
        }
        return ResponseIQGetProfile(profile)
    }
}
