/*
 * Carries a group JID as the reply to a client-join request in the urn:xmpp:mix:pam:0 namespace.
 * It writes that JID into the jid attribute of an empty child element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseAddOwnerToGroup extends IQ {

    private String groupJid;

    public ResponseAddOwnerToGroup() {
        super("client-join", "urn:xmpp:mix:pam:0");
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String GroupJid) {
        this.groupJid = GroupJid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("jid", groupJid);
        // This closes the child as <client-join .../>, so nothing can be appended after it.
        xml.setEmptyElement();
        return xml;
    }
}
