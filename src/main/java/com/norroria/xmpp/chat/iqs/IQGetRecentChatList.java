/*
 * Builds a get IQ in jabber:iq:user_activities asking for recent chats, with status="recent_chat"
 * and a limit attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.flycommons.FlyUtils;
import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetRecentChatList extends IQ {
    private final String limit;

    public IQGetRecentChatList(String limit){
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
        // The argument passes through FlyUtils.returnEmptyStringIfNull, and that stored value is
        // what the limit attribute carries.
        this.limit = FlyUtils.returnEmptyStringIfNull(limit);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "recent_chat");
        xml.attribute("limit",limit);
        xml.rightAngleBracket();

        return xml;
    }
}
