/*
 * Builds a set IQ addressed to the given bare JID that joins a MIX channel with affiliation o. It
 * subscribes to five channel nodes and sends the group name as nick.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQAddGroupOwner extends IQSubscribe {
    private String groupJid;
    private String groupName;

    public IQAddGroupOwner(String from, String groupJid, String groupName) {
        super("client-join", "urn:xmpp:mix:pam:0");
        setType(Type.set);
        try {
            // If from does not parse as a bare entity JID, the stack trace is printed and
            // construction continues with no recipient set here.
            setTo(JidCreate.entityBareFrom(from));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        this.groupJid = groupJid;
        this.groupName = groupName;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("channel", groupJid);
        xml.attribute("affiliation", "o");
        xml.rightAngleBracket();

        // In Smack, XmlStringBuilder methods return the same builder, so xml1 and xml share one
        // buffer. Join stays open until the last line, so the subscriptions and the nick nest
        // inside it.
        XmlStringBuilder xml1 = xml.halfOpenElement("join");
        xml1.xmlnsAttribute("urn:xmpp:mix:core:0");
        xml1.rightAngleBracket();
        addSubscription(xml, "urn:xmpp:mix:nodes:messages");
        addSubscription(xml, "urn:xmpp:mix:nodes:presence");
        addSubscription(xml, "urn:xmpp:mix:nodes:participants");
        addSubscription(xml, "urn:xmpp:mix:nodes:info");
        addSubscription(xml, "urn:xmpp:mix:nodes:config");
        xml.openElement("nick");
        xml.escape(groupName);
        xml.closeElement("nick");
        xml1.closeElement("join");

        return xml;
    }
}
