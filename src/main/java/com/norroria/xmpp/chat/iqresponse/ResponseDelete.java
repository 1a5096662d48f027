/*
 * Reports a group deletion as an empty groupdelete element in urn:xmpp:receipts. The group id and
 * a type are filled through the setters and written as attributes.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseDelete implements ExtensionElement {
    /**
     * These fields are package-private, so code in this package can set them without the setters.
     */
    String groupId, type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        // The element is half-opened by hand and xmlns added as an attribute, so both must match
        // getElementName and getNamespace.
        xml.halfOpenElement("groupdelete");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("blocked_user", groupId);
        xml.attribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "groupdelete";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
