/*
 * Builds a set IQ in user_activities with status update_archive_chat for the chat with jid. The
 * status argument goes into archive_status, not the fixed status attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQArchiveUnArchiveChats extends IQ {
    private final String status;
    private final String toUser;

    public IQArchiveUnArchiveChats(String jid, String status) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.status = status;
        toUser = jid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "update_archive_chat");
        xml.attribute("archive_status", status);
        xml.attribute("to_user", toUser);
        xml.rightAngleBracket();
        return xml;
    }
}
