/*
 * Holds XML helpers for XMPP payloads in two styles. parseResult builds a DOM from a whole XML
 * string, using a factory that refuses DOCTYPE declarations and external entities, and returns the
 * text of the first result element. parseVcard instead walks a streaming parser already positioned
 * on a vCard element and hands each child start tag to parseVcardObj, which copies known fields
 * into a caller-owned JSONObject. getJidWithoutResource trims the resource part from a full jid.
 */
package com.norroria.xmpp.chat.utils

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONObject
import org.w3c.dom.CharacterData
import org.w3c.dom.Element
import org.xml.sax.InputSource

object XmppUtils {
    /**
     * Returns the text directly under the first result element, e.g. <iq><result>42</result></iq>
     * gives 42. Input without a result element fails the cast to Element, and null or malformed
     * input fails earlier; all of these are caught and leave result empty.
     */
    fun parseResult(xmlInput: String?): String {
        var result = ""
        try {
            val builder =
                getDocumentBuilderFactory().newDocumentBuilder()
            val stream = InputSource()
            stream.characterStream = StringReader(xmlInput)
            val doc = builder.parse(stream)
            result = getCharacterDataFromElement(
                doc.getElementsByTagName("result").item(0) as Element
            )
        } catch (e: Exception) {
           LogMessage.e(e)
        }
        return result
    }

    /**
     * Creates a new factory on each call. The features are set in order, so if the platform parser
     * rejects one, the later ones are skipped and the factory is returned as configured so far.
     */
    private fun getDocumentBuilderFactory(): DocumentBuilderFactory {
        val dbf = DocumentBuilderFactory.newInstance()
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false)
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: java.lang.Exception) {
            LogMessage.e("XmppUtils", "Couldn't set feature$e")
        }
        return dbf
    }

    /**
     * Only the first child node is read, so text split by a nested element returns just the part
     * before it; a null, childless or element-first node gives an empty string.
     */
    private fun getCharacterDataFromElement(e: Element?): String {
        val child = e?.firstChild
        return if (child is CharacterData) {
            child.data
        } else ""
    }

    @JvmStatic
    fun parseVcard(parser: XmlPullParser, jsonObject: JSONObject){
        // The depth at entry marks the vCard element itself, so the loop ends at its own closing
        // tag, not at a child's.
        val outerDepth = parser.depth
        try {
            loop@ while (true) {
                when (parser.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        // Known fields are consumed through their closing tag by nextText, so the
                        // loop never sees them end; unknown tags stay open and their children are
                        // visited too.
                        parseVcardObj(jsonObject, parser, parser.name)
                    }
                    XmlPullParser.Event.END_ELEMENT -> {
                        if (parser.depth == outerDepth) {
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
    }

    @JvmStatic
    fun parseVcardObj(jsonObject: JSONObject, parser: XmlPullParser, tagName: String?) {
        // Each match reads the element's text and stores it as a string under the same key, except
        // is_admin_blocked, which becomes isAdminBlocked; a repeated tag overwrites the earlier
        // value, and an element holding child elements makes nextText throw, leaving that field
        // unset.
        if (tagName != null) {
            try {
                when (tagName) {
                    "name" -> {
                        jsonObject.put("name", parser.nextText())
                    }
                    "nickName" -> {
                        jsonObject.put("nickName", parser.nextText())
                    }
                    "image" -> {
                        jsonObject.put("image", parser.nextText())
                    }
                    "thumbImage" -> {
                        jsonObject.put("thumbImage", parser.nextText())
                    }
                    "statusPrivacyFlag" -> {
                        jsonObject.put("statusPrivacyFlag", parser.nextText())
                    }
                    "lastSeenPrivacyFlag" -> {
                        jsonObject.put("lastSeenPrivacyFlag", parser.nextText())
                    }
                    "imagePrivacyFlag" -> {
                        jsonObject.put("imagePrivacyFlag", parser.nextText())
                    }
                    "status" -> {
                        jsonObject.put("status", parser.nextText())
                    }
                    "mobileNumber" -> {
                        jsonObject.put("mobileNumber", parser.nextText())
                    }
                    "mobileNumberPrivacyFlag" -> {
                        jsonObject.put("mobileNumberPrivacyFlag", parser.nextText())
                    }
                    "firstName" -> {
                        jsonObject.put("firstName", parser.nextText())
                    }
                    "sponsorGroup" -> {
                        jsonObject.put("sponsorGroup", parser.nextText())
                    }
                    "groupType" -> {
                        jsonObject.put("groupType", parser.nextText())
                    }
                    "groupLatitude" -> {
                        jsonObject.put("groupLatitude", parser.nextText())
                    }
                    "groupLongitude" -> {
                        jsonObject.put("groupLongitude", parser.nextText())
                    }
                    "groupCategory" -> {
                        jsonObject.put("groupCategory", parser.nextText())
                    }
                    "subscription" -> {
                        jsonObject.put("subscription", parser.nextText())
                    }
                    "is_admin_blocked" -> {
                        jsonObject.put("isAdminBlocked", parser.nextText())
                    }
                    "email" -> {
                        jsonObject.put("email", parser.nextText())
                    }
                    "created_at" -> {
                        jsonObject.put("created_at", parser.nextText())
                    }
                }
            } catch (e : Exception) {
                LogMessage.e(e)
            }
        }
    }

    /**
     * Keeps the text before the first slash, e.g. user@host/phone gives user@host; a jid with no
     * slash is returned as given.
     */
    fun getJidWithoutResource(jidResourse: String) : String {
        var jid = jidResourse
        if (jid.contains("/")) {
            jid = jid.split("/")[0]
        }
        return jid
    }

}
