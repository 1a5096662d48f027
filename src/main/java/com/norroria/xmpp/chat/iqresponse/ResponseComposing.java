package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseComposing implements ExtensionElement {

    private String type;
    private String groupId;

    public ResponseComposing(String type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public String getElementName() {
        // The element name comes from type, so type must be a valid XML element name.
        return type;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("group_id", groupId);
        xml.attribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }
}
