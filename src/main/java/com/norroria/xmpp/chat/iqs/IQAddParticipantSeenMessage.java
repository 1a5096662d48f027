/*
 * Builds a set IQ in user_activities that sends the jid as to_user with status
 * update_unread_count, in a childless query.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQAddParticipantSeenMessage extends IQ {
    private String jid;

    public IQAddParticipantSeenMessage(String jid) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.jid = jid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("to_user", jid);
        xml.attribute("status", "update_unread_count");
        xml.rightAngleBracket();
        return xml;
    }

}
