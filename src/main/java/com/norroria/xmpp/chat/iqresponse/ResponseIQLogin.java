/*
 * Answers a login query in jabber:iq:user_activities with an IQ whose result element holds the
 * type string given to the constructor.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseIQLogin extends IQ {

    private String type;

    public ResponseIQLogin(String type) {
        super("query", "jabber:iq:user_activities");
        this.type = type;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", type);
        return xml;
    }

}
