/*
 * Builds a receipts-namespace element whose tag name is the status string itself and which carries
 * a message id and a group id as attributes. All three values are final once constructed.
 */
package com.norroria.xmpp.chat;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class StatusExtension implements ExtensionElement {

    private final String status;
    private final String messageId;
    private final String groupId;

    public StatusExtension(String status, String messageId, String groupId) {
        this.status = status;
        this.messageId = messageId;
        this.groupId = groupId;
    }

    /**
     * The element name differs per instance, so toXML opens a tag named after whatever status was
     * passed in.
     */
    @Override
    public String getElementName() {
        return status;
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("id", messageId);
        xml.attribute("group_id", groupId);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
