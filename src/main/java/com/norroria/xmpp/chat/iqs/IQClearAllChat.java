/*
 * Builds a set IQ in user_activities with status clear_all. It passes the constructor argument as
 * the type attribute and always sends delete_type 1.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQClearAllChat extends IQ {
    private String chatType;

    public IQClearAllChat(String type) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        chatType=type;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("type", chatType);
        xml.attribute("status", "clear_all");
        xml.attribute("delete_type","1");
        xml.rightAngleBracket();
        return xml;
    }
}
