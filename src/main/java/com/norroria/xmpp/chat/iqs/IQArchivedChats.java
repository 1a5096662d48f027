/*
 * Builds a get IQ in user_activities whose childless query carries only status all_archived_chats.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQArchivedChats  extends IQ {

    public IQArchivedChats() {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "all_archived_chats");
        xml.rightAngleBracket();
        return xml;
    }
}
