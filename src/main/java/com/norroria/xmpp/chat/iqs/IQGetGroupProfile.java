/*
 * Builds a get IQ in mixgroupchat, addressed to the from JID, with status get_group_vcard. It
 * names the group by the local part of its JID.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQGetGroupProfile extends IQ {
    String groupJid;
    public IQGetGroupProfile(String from, String groupJid) {
        super("query", "jabber:iq:mixgroupchat");
        try {
            setTo(JidCreate.entityBareFrom(from));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        this.groupJid = groupJid.split("@")[0];
        this.setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_group_vcard");
        xml.attribute("group_id", groupJid);
        xml.rightAngleBracket();
        return xml;
    }
}
