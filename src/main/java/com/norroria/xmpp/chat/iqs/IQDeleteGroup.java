/*
 * Builds a set IQ in mixgroupchat, addressed to the group's bare JID, with status
 * user_delete_group. The group is named only by the recipient, since the query carries no group
 * id.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQDeleteGroup extends IQ {

    public IQDeleteGroup(String from) {
        super("query", "jabber:iq:mixgroupchat");
        setType(IQ.Type.set);
        try {
            setTo(JidCreate.entityBareFrom(from));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "user_delete_group");
        xml.rightAngleBracket();
        return xml;
    }
}
