/*
 * Builds a get IQ in user_activities whose only attribute is status block_user, so the query names
 * no user.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQBlockedUsers extends IQ {
    public IQBlockedUsers() {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "block_user");
        xml.rightAngleBracket();
        return xml;
    }
}
