/*
 * Builds a get IQ in jabber:iq:mixgroupchat with status="get_roster_groups"; no recipient is set
 * on it.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetRosterGroups extends IQ {

    public IQGetRosterGroups() {
        super("query", "jabber:iq:mixgroupchat");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_roster_groups");
        xml.rightAngleBracket();
        return xml;
    }
}
