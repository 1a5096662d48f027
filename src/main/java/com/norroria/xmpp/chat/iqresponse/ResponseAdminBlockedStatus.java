/*
 * Describes an admin block on a chat as a packet extension. The three setters fill the chat type,
 * the block status and the JID, and toXML writes them as attributes of one empty admin_block
 * element in the urn:xmpp:receipts namespace. getElementName and getNamespace return the same name
 * and namespace that toXML writes by hand, so they must be changed together.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseAdminBlockedStatus implements ExtensionElement {
    private String adminBlockedStatus;
    private String adminBlockedJid;
    private String type;

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        // The element is half-opened by hand rather than from this extension, so the xmlns
        // attribute has to be added explicitly on the next line.
        xml.halfOpenElement("admin_block");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("chat_type", type);
        xml.attribute("block_status", adminBlockedStatus);
        xml.attribute("jid", adminBlockedJid);

        xml.closeEmptyElement();
        return xml;
    }

    public String getAdminBlockedStatus() {
        return adminBlockedStatus;
    }

    public String getAdminBlockedJid() {
        return adminBlockedJid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setAdminBlockedStatus(String adminBlockedStatus) {
        this.adminBlockedStatus = adminBlockedStatus;
    }

    public void setAdminBlockedJid(String adminBlockedJid) {
        this.adminBlockedJid = adminBlockedJid;
    }

    @Override
    public String getElementName() {
        return "admin_block";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
