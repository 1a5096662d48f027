/*
 * Builds a get IQ in jabber:iq:mixgroupchat, addressed to the group's bare JID, whose query
 * carries only status="get_participants".
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQGetParticipants extends IQSubscribe {

    public IQGetParticipants(String jID) {
        super("query", "jabber:iq:mixgroupchat");
        setType(Type.get);
        try {
            // An unparsable jID is printed and swallowed, so the IQ is then sent with no explicit
            // recipient.
            setTo(JidCreate.entityBareFrom(jID));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_participants");
        xml.rightAngleBracket();
        return xml;
    }
}
