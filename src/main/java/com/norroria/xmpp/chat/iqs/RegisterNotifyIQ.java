/*
 * Builds a set IQ in jabber:iq:user_activities whose query has one attribute, status, set to
 * whatever value the caller passes.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class RegisterNotifyIQ extends IQ {

    private String status;

    public RegisterNotifyIQ(String status) {
        super("query", "jabber:iq:user_activities");
        this.status = status;
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The status is the whole request; there are no other attributes and no content.
        xml.attribute("status", status);
        xml.rightAngleBracket();
        return xml;
    }
}
