/*
 * Serializes a self-closing mix element in the MIX core namespace that carries a jid and a group
 * message id. Both values are set through setters before toXML is called.
 */
package com.norroria.xmpp.chat;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class GroupMixExtension implements ExtensionElement {

     private String groupMessageId;
     private String jid;

    public String getGroupMessageId() {
        return groupMessageId;
    }

    public void setGroupMessageId(String groupMessageId) {
        this.groupMessageId = groupMessageId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("jid", jid);
        // The group message id is written under the attribute name submission-id, not a name
        // matching the field.
        xml.attribute("submission-id", groupMessageId);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "mix";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:mix:core:0";
    }
}
