/*
 * Builds a set IQ, sent to the group's bare JID, that adds participants to a MIX group chat. The
 * query carries status add_participants and holds, in order, a subscriptions block of five node
 * namespaces, a participants list and the group nick.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQAddParticipants extends IQSubscribe {
    private final String groupName;
    private final List<String> participants;

    public IQAddParticipants(String groupJid, String groupName, List<String> participants) {
        super("query", "jabber:iq:mixgroupchat");
        setType(Type.set);
        try {
            setTo(JidCreate.entityBareFrom(groupJid));
        } catch (XmppStringprepException xmppStringprepException) {
            xmppStringprepException.printStackTrace();
        }
        this.groupName = groupName;
        // The list is kept by reference and read only at serialization, so later changes to it
        // show in the output.
        this.participants = participants;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "add_participants");
        xml.rightAngleBracket();

        xml.openElement("subscriptions");
        addSubscription(xml, "urn:xmpp:mix:nodes:messages");
        addSubscription(xml, "urn:xmpp:mix:nodes:presence");
        addSubscription(xml, "urn:xmpp:mix:nodes:participants");
        addSubscription(xml, "urn:xmpp:mix:nodes:info");
        addSubscription(xml, "urn:xmpp:mix:nodes:config");
        xml.closeElement("subscriptions");

        xml.halfOpenElement("participants");
        xml.rightAngleBracket();
        int size = participants.size();
        // Writes one participant element per entry, in list order; an empty list yields an empty
        // participants element.
        for (int i = 0; i < size; i++) {
            xml.element("participant", participants.get(i));
        }
        xml.closeElement("participants");

        xml.element("nick", groupName);

        return xml;
    }
}
