/*
 * Builds a set MIX create IQ from one string that holds the channel and the service domain.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQCreateGroup extends IQ {

    private String groupId;

    public IQCreateGroup(String from) {
        super("create", "urn:xmpp:mix:core:0");
        setType(Type.set);
        int atPosition = from.indexOf('@');
        try {
            setTo(JidCreate.domainBareFrom(from.substring(atPosition + 1)));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        this.groupId = from.substring(0, atPosition);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("channel", groupId);
        xml.setEmptyElement();
        return xml;
    }
}
