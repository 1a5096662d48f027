/*
 * Builds a set IQ in jabber:iq:user_activities that acknowledges an item by id, with
 * status="acknowledge".
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQMessageStanzaAcknowledge extends IQ {

    private String id;

    public IQMessageStanzaAcknowledge(String id) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.id = id;
    }


    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // This id is a query attribute, separate from the stanza id that the IQ element itself
        // carries.
        xml.attribute("id", id);
        xml.attribute("status", "acknowledge");
        xml.rightAngleBracket();
        return xml;
    }
}
