/*
 * Converts a roster result into a JSON array string, one JSON object per item element holding its
 * jid, name and subscription attributes. parseItem and parseProfile descend through nested profile
 * and vCard elements so that XmppUtils.parseVcard can add card fields to that same object. Each of
 * the three loops records its own depth and returns when an end tag at that depth appears, leaving
 * the parser just past the element it handled. Errors are logged rather than thrown, so the caller
 * gets whatever items were collected before a failure.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseIQRoster
import com.norroria.xmpp.chat.utils.XmppUtils

import java.io.IOException
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class RosterProvider : IqProvider<ResponseIQRoster?>() {

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(parser: XmlPullParser?, initialDepth: Int, iqData: IqData?, xmlEnvironment: XmlEnvironment?): ResponseIQRoster? {
        val users = JSONArray()
        try {
            while (true) {
                // A new object is made for every event, but only item start tags put it into the
                // array.
                val user = JSONObject()
                when (parser!!.next()) {
                    XmlPullParser.Event.START_ELEMENT -> if (parser.name.lowercase(Locale.getDefault()) == "item") {
                        // With org.json, putting a null value removes the key, so a missing
                        // attribute is simply absent from the object.
                        user.put("jid", parser.getAttributeValue(null, "jid"))
                        user.put("name", parser.getAttributeValue(null, "name"))
                        user.put("subscription", parser.getAttributeValue(null, "subscription"))
                        // parseItem consumes the rest of this item, so the outer loop resumes
                        // after its closing tag.
                        parseItem(parser, user)
                        users.put(user)
                    }
                    XmlPullParser.Event.END_ELEMENT ->
                        if (parser.depth == initialDepth) {
                            break
                        }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // The partly filled array is still returned below.
            LogMessage.e(e)
        }
        return ResponseIQRoster(users.toString())
    }

    @Throws(org.xmlpull.v1.XmlPullParserException::class, IOException::class)
    private fun parseItem(parser: XmlPullParser, jsonObject: JSONObject) {
        // Depth of the item start tag; its matching end tag reports the same depth, which is what
        // ends the loop.
        val depth = parser.depth
        try {
            while (true) {
                when (parser.next()) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("profile".equals(parser.name, true)) {
                            parseProfile(parser, jsonObject)
                        }
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        if (parser.depth == depth) {
                            break
                        }
                    }
                    null -> continue
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // An error here is swallowed, so the caller still adds the item with whatever fields
            // it got.
            LogMessage.e(e)
        }
    }

    @Throws(org.xmlpull.v1.XmlPullParserException::class, IOException::class)
    private fun parseProfile(parser: XmlPullParser, jsonObject: JSONObject) {
        // Same depth matching as parseItem, applied to the profile element.
        val depth = parser.depth
        try {
            while (true) {
                when (parser.next()) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("vCard".equals(parser.name, true)) {
                            XmppUtils.parseVcard(parser, jsonObject)
                        }
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        if (parser.depth == depth) {
                            break
                        }
                    }
                    null -> continue
                    else -> {}
                }
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }
}
