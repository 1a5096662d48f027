/*
 * Builds a set IQ in jabber:iq:mixgroupchat, addressed to a group's bare JID. It carries a
 * caller-chosen status and one participant element holding the participant value as text.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQParticipants extends IQSubscribe {

    private String status;
    private String participant;

    /**
     * Unlike the other group IQs, this constructor throws XmppStringprepException to the caller
     * instead of printing it, so an IQ with a bad JID is never built.
     */
    public IQParticipants(String jID, String participant, String status) throws XmppStringprepException {
        super("query", "jabber:iq:mixgroupchat");
        setType(Type.set);
        setTo(JidCreate.entityBareFrom(jID));
        this.status = status;
        this.participant = participant;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", status);
        xml.rightAngleBracket();
        xml.halfOpenElement("participant");
        xml.rightAngleBracket();
        // The value sits between the tags; for example "bob" gives <participant>bob</participant>
        // inside the query.
        xml.append(participant);
        xml.closeElement("participant");
        return xml;
    }
}
