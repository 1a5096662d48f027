/*
 * Builds a mod_broadcast IQ with status get_my_broadcast. The constructor sets no type, so Smack's
 * IQ default, get, applies.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetBroadcasts extends IQ {

    public IQGetBroadcasts() {
        super("query", "jabber:iq:mod_broadcast");
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_my_broadcast");
        xml.rightAngleBracket();
        return xml;
    }
}
