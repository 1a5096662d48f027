/*
 * Collects the node attribute of every subscribe element inside an IQ reply into a JSON array and
 * returns it, serialized as a string, in a ResponseCreateGroup. Events are read until the element
 * that started at initialDepth closes, so subscribe elements at any nesting depth are gathered in
 * document order.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseCreateGroup
import org.json.JSONArray

class SubscribeProvider : IqProvider<ResponseCreateGroup>() {
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseCreateGroup {
        val groupId : JSONArray = JSONArray()
        try {
            loop@ while (true) {
                when (parser!!.next() ?: continue@loop) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        if ("subscribe".equals(parser.name, true)) {
                            val subscribe = parser.getAttributeValue(null, "node")
                            // Duplicates are kept, e.g. two subscribe elements for node g1 give
                            // ["g1","g1"].
                            groupId.put(subscribe)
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
            // On failure the array keeps the nodes read before the error, so a partial list is
            // returned.
            LogMessage.e(e)
        }
        return ResponseCreateGroup(groupId.toString())
    }
}
