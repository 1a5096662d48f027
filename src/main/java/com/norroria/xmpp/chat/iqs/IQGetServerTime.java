/*
 * Builds a get IQ in jabber:iq:user_activities with status="get_server_time"; no recipient is set
 * and the query has no content.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetServerTime extends IQ {

    public IQGetServerTime() {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_server_time");
        xml.rightAngleBracket();
        return xml;
    }
}
